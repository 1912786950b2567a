/*
 * Hosts an SNES emulator and ties its native engine, input devices and save files to the Android
 * activity lifecycle. onCreate sets up the emulator, copies the bundled ROM out of the assets,
 * chooses which ROM to load from the "FROM" preference, and starts one background thread that runs
 * the emulator loop. Keyboard, trackball and on-screen keypad input are merged in onGameKeyChanged
 * and sent to the emulator. The emulator is paused and resumed through the shared resumeRequested
 * count, so every pause from a menu, dialog or lifecycle callback must be matched by a resume.
 * Save states sit beside the ROM as numbered files, and slot 0 is the quick-save slot that
 * restores the last running game.
 */
package com.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.free.snes2.superman.Papaya;
import com.free.snes2.superman.R;
import com.free.snes2.superman.SampleApp;
import com.game.util.T;
import com.test.snes.input.GameKeyListener;
import com.test.snes.input.Keyboard;
import com.test.snes.input.Trackball;
import com.test.snes.input.VirtualKeypad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class GameSNes extends Activity implements GameKeyListener,
		OnCancelListener {

	private static final int REQUEST_SETTINGS = 2;
	private static final int REQUEST_BROWSE_ROM = 1;

	private static final int DIALOG_QUIT_GAME = 1;
	private static final int DIALOG_LOAD_STATE = 2;
	private static final int DIALOG_SAVE_STATE = 3;
	public static GameSNes instance;

	/**
	 * Each direction mask covers two bits; GAMEPAD_DIRECTION, 768 | 3072 = 3840, tests whether any
	 * direction is pressed.
	 */
	private static final int GAMEPAD_LEFT_RIGHT = 768;
	private static final int GAMEPAD_UP_DOWN = 3072;
	private static final int GAMEPAD_DIRECTION = (GAMEPAD_LEFT_RIGHT | GAMEPAD_UP_DOWN);

	/**
	 * The emulator and its thread are static, so they outlive one activity instance; initEmulator
	 * and startJNIThread reuse them rather than create new ones.
	 */
	private static Emulator emulator;

	/**
	 * Pause/resume balance: resumeEmulator acts only when the old value is 0, and pauseEmulator
	 * only when the new value is 0. From start: loadGlobalSettings takes it to -1 and back to 0,
	 * onResume takes it to 1 and resumes, and onPause takes it to 0 and pauses.
	 */
	private static int resumeRequested;

	private static Thread emuThread;

	private EmulatorView emulatorView;
	private Keyboard keyboard;
	private Trackball trackball;
	private VirtualKeypad keypad;
	private boolean isMenuShowing;
	private String currentGame;
	private String lastPickedGame;

	private int quickLoadKey;
	private int quickSaveKey;

	public static boolean bolLiftChangeDir = false;

	/**
	 * Rebuilds one ROM file from num asset parts, named gamename.smc.part0 through part(num-1),
	 * written in index order. An existing file is kept as it is.
	 */
	private void writeNESFileLarge(String f, int num) {
		try {

			File file = new File(f);
			if (file.exists()) {
				return;
			}

			FileOutputStream fos = new FileOutputStream(f);
			for (int i = 0; i < num; i++) {
				InputStream is = this.getAssets().open(
						getString(R.string.gamename) + ".smc.part" + i);
				int l = is.available();
				byte[] buffer = new byte[l];
				is.read(buffer);
				is.close();
				fos.write(buffer);
			}
			fos.flush();
			fos.close();
			T.DEBUG("write bios to sdcard ok");
		} catch (Exception e) {
			e.printStackTrace();
			// A partly written file is removed, so the next start copies it again.
			new File(f).delete();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("onCreate");
		instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		T.SCREEN_HEIGHT = display.getHeight();
		T.SCREEN_WIDTH = display.getWidth();
		// Wide screens get a larger default keypad and button size; loadGlobalSettings uses these
		// values only when the user has saved none.
		if (T.SCREEN_WIDTH >= 800) {
			T.keypadsize = "1.5X";
			T.BUTTONSIZE = 80;
		}
		// When the native emulator cannot be set up, the activity finishes before any view,
		// listener or thread is created.
		if (!initEmulator()) {
			finish();
		} else {
			setContentView(R.layout.mainad);
			emulatorView = (EmulatorView) findViewById(R.id.emulator);
			emulatorView.setEmulator(emulator);

			keyboard = new Keyboard(this, this);
			trackball = new Trackball(this);
			keypad = (VirtualKeypad) findViewById(R.id.keypad);
			keypad.setGameKeyListener(this);

			keypad.initMotion();

			SharedPreferences prefs = getPreferences(MODE_PRIVATE);

			lastPickedGame = prefs.getString("lastPickedGame", null);
			loadGlobalSettings();

			SharedPreferences share = PreferenceManager
					.getDefaultSharedPreferences(this);
			String value = share.getString("FROM", "NULL");
			T.DEBUG("value=" + value);
			String f = Environment.getExternalStorageDirectory() + "/" + getString(R.string.gamename)
					+ ".smc";

			// Copy the bundled ROM out of the assets unless started with a picked file
			if (!value.equals("3")) {
				if (T.gameFileNum == 1) {
					writeNESFile(f);
				} else {
					writeNESFileLarge(f, T.gameFileNum);
				}
			}

			if (value.equals("1")) {
				loadROM(f);
			} else if (value.equals("2")) {
				String lastRunningGame = prefs.getString("lastRunningGame",
						null);
				if (lastRunningGame != null) {
					// The record is cleared before the restore is tried, so a later start in this
					// mode falls back to the bundled ROM unless the game is quick-saved again.
					saveLastRunningGame(null);
					File file = new File(getGameStateFile(lastRunningGame, 0));
					boolean stateExists = file.exists();
					// Errors are not shown here, because a failed restore falls back to loading
					// the bundled ROM.
					boolean romLoaded = loadROM(lastRunningGame, false);
					
					System.out.println("stateExists romLoaded="+stateExists+" "+romLoaded);
					if (stateExists && romLoaded) {
						quickLoad();
					} else {
						loadROM(f);
					}
				} else {
					loadROM(f);
				}
			} else {
				String file = share.getString("filepath", null);
				T.DEBUG("file" + file);
				loadROM(file);
			}
			startJNIThread();
		}
	}

	private void writeNESFile(String f) {
		try {
			File file = new File(f);
			if (file.exists()) {
				return;
			}
			InputStream is = this.getAssets().open(getString(R.string.gamename) + ".smc");
			int l = is.available();
			byte[] buffer = new byte[l];
			is.read(buffer);
			is.close();
			FileOutputStream fos = new FileOutputStream(f);
			fos.write(buffer);
			fos.flush();
			fos.close();
			T.DEBUG("write bios to sdcard ok");
		} catch (Exception e) {
			e.printStackTrace();
			// A partly written file is removed, so the next start copies it again.
			new File(f).delete();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// No thread was started when initialization failed, so there is nothing to clean up.
		if (isFinishing() && emuThread != null) {
			resumeRequested = 0;
			if (emulator != null) {
				Media.audioDestroy();
				emulator.cleanUp();
			}

			try {
				// The join waits for emulator.run() to return after cleanUp, so the thread does
				// not outlive the emulator's teardown.
				emuThread.join();
			} catch (InterruptedException ignored) {
			}
			emuThread = null;
		}
		// The process is killed on every destroy, finishing or not, which ends the emulator thread
		// along with it.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseEmulator();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(this);
		if (share.getBoolean("sensor", true)) {
			keyboard.registerSensor();
		}

		resumeEmulator();
		if (T.bolPaid) {
			this.findViewById(R.id.ad).setVisibility(View.GONE);
		}
		System.out.println("onResume");
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("onStop");
		trackball.stopDpadKey1();
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("lastPickedGame", lastPickedGame);
		editor.commit();
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(this);
		if (share.getBoolean("sensor", true)) {
			keyboard.unregisterSensor();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		System.out.println("onsave");
		if (currentGame != null) {
			// Quick-saving to slot 0 and recording the game here lets a start in mode "2" resume
			// at this point.
			quickSave();
			saveLastRunningGame(currentGame);
		}
		outState.putString("currentGame", currentGame);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
		case DIALOG_QUIT_GAME:
			dialog = createQuitGameDialog();
			break;
		case DIALOG_LOAD_STATE:
			dialog = createLoadStateDialog();
			break;
		case DIALOG_SAVE_STATE:
			dialog = createSaveStateDialog();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);

		switch (id) {
		case DIALOG_QUIT_GAME:
		case DIALOG_LOAD_STATE:
		case DIALOG_SAVE_STATE:
			// Each of these dialogs pauses while it is shown. A choice or a cancel (through
			// onCancel) makes the matching resume.
			pauseEmulator();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The trackball gets the key first, but only when enabled, then the keyboard mapping, and
		// then the framework.
		return (
				(trackball.bolEnable && trackball.onKey(keyCode, event))
						|| 
						keyboard.onKey(emulatorView, keyCode, event)
						|| 
						super.onKeyUp(keyCode, event));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean rc;

		if (trackball.bolEnable && trackball.onKey(keyCode, event)) {
			rc = true;
		} else if (keyboard.onKey(emulatorView, keyCode, event)) {
			rc = true;
		} else if (keyCode == quickLoadKey && currentGame != null) {
			quickLoad();
			rc = true;
		} else if (keyCode == quickSaveKey && currentGame != null) {
			quickSave();
			rc = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && currentGame != null) {
			showDialog(DIALOG_QUIT_GAME);
			rc = true;
		} else {
			rc = super.onKeyDown(keyCode, event);
		}

		return rc;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The flag makes sure one opening of the menu pauses only once, even when the menu is
		// prepared many times.
		if (!isMenuShowing) {
			isMenuShowing = true;
			pauseEmulator();
		}
		final boolean romLoaded = currentGame != null;
		// Game-only items such as save and load state are hidden until a ROM has loaded.
		menu.setGroupVisible(R.id.GAME_MENU, romLoaded);
		return true;
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
		if (isMenuShowing) {
			isMenuShowing = false;
			resumeEmulator();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The resume happens on selection because onOptionsMenuClosed finds the flag already
		// cleared and does not resume a second time.
		if (isMenuShowing) {
			isMenuShowing = false;
			resumeEmulator();
		}

		switch (item.getItemId()) {

		case R.id.menu_more: {
			String add = getString(R.string.moregamesadd);
			Intent it = new Intent(Intent.ACTION_VIEW,
					Uri.parse(add));
			startActivity(it);
		}
			break;

		case R.id.menu_sensor: {
			// The new check state is saved as "sensor", the preference that onResume and onStop
			// read to decide whether to register the sensor.
			item.setChecked(!item.isChecked());
			if (item.isChecked()) {
				keyboard.registerSensor();
			} else {
				keyboard.unregisterSensor();
				showEmpty(View.GONE);
			}
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("sensor", item.isChecked());
			editor.commit();
		}
			break;

		case R.id.menu_load_state:
			showDialog(DIALOG_LOAD_STATE);
			return true;
		case R.id.menu_papaya:{
			if (T.bolHasPapayaGame(this)) {
				Intent it = new Intent(this, SampleApp.class);
				startActivity(it);
			} else {
				Intent it = new Intent(this, Papaya.class);
				startActivityForResult(it, 0);
			}
		}
			break;
		case R.id.menu_save_state:
			showDialog(DIALOG_SAVE_STATE);
			return true;

		case R.id.menu_reset:
			emulator.reset();
			return true;

		case R.id.menu_settings: {
			Intent intent = new Intent(this, GamePreferences.class);
			intent.putExtra("name", getPackageName());
			String add = getString(R.string.moregamesadd);
			intent.putExtra("add", add);
			startActivityForResult(intent, REQUEST_SETTINGS);
		}
			return true;
		case R.id.menu_quit:
			if (currentGame != null) {
				quickSave();
				saveLastRunningGame(currentGame);
			}
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_BROWSE_ROM:
			if (resultCode == RESULT_OK) {
				// The picked path is kept so the file chooser opens there next time, and onStop
				// saves it.
				lastPickedGame = data.getStringExtra("filepath");
				loadROM(lastPickedGame);
			}
			break;
		case REQUEST_SETTINGS:
			loadGlobalSettings();
			break;
		}
	}

	/**
	 * Merges every input source into one bitmask. Trackball directions are used only when the
	 * keyboard and keypad press no direction; otherwise the trackball is reset. Example: if keys
	 * has both bits of 768 set, they are cleared, so those two directions press neither.
	 */
	public void onGameKeyChanged() {
		int keys = 0;

		keys |= keyboard.getKeyStates();
		keys |= keypad.getKeyStates();

		if ((keys & GAMEPAD_DIRECTION) != 0) {
			trackball.reset();
		} else {
			keys |= trackball.getKeyStates();
		}

		// opposite directions pressed together cancel each other
		if ((keys & GAMEPAD_LEFT_RIGHT) == GAMEPAD_LEFT_RIGHT) {
			keys &= ~GAMEPAD_LEFT_RIGHT;
		}

		if ((keys & GAMEPAD_UP_DOWN) == GAMEPAD_UP_DOWN) {
			keys &= ~GAMEPAD_UP_DOWN;
		}

		emulator.setKeyStates(keys);
	}

	public void onCancel(DialogInterface dialog) {
		resumeEmulator();
	}

	private boolean initEmulator() {
		if (emulator != null) {
			return true;
		}
		// The native libraries are looked up in the app's private lib directory, built from the
		// package name.
		String libdir = "/data/data/" + getPackageName() + "/lib";
		emulator = new Emulator();
		return emulator.initialize(libdir, "snes");
	}

	private void startJNIThread() {
		if (emuThread == null) {
			emuThread = new Thread() {
				public void run() {
					emulator.run();
				}
			};
			// The loop runs at minimum priority so that the UI thread takes precedence.
			emuThread.setPriority(Thread.MIN_PRIORITY);
			emuThread.start();
		}
	}

	/**
	 * Before resuming, every input device is reset and a zero or current key state is pushed, so a
	 * key held while paused does not stay pressed.
	 */
	private void resumeEmulator() {
		if (resumeRequested++ == 0) {
			keyboard.reset();
			keypad.reset();
			trackball.reset();
			onGameKeyChanged();
			emulator.resume();
		}
	}

	private void pauseEmulator() {
		if (--resumeRequested == 0) {
			emulator.pause();
		}
	}

	/**
	 * "original" maps to 0, "proportional" to 1, and any other string, including "fullscreen", to
	 * 2.
	 */
	private static int getScalingMode(String mode) {
		return (mode.equals("original") ? 0
				: mode.equals("proportional") ? 1 : 2); // fullscreen
	}

	private void saveLastRunningGame(String game) {
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("lastRunningGame", game);
		editor.commit();
	}

	private void loadGlobalSettings() {
		// The emulator is paused while options change and resumed at the end, so the count stays
		// balanced.
		pauseEmulator();

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		emulator.setOption("autoFrameSkip",
				prefs.getBoolean("autoFrameSkip", true));
		emulator.setOption("maxFrameSkips",
				Integer.toString(prefs.getInt("maxFrameSkips", 2)));
		emulator.setOption("transparencyEnabled", true);
		emulator.setOption("apuEnabled", prefs.getBoolean("apuEnabled", true));
		emulator.setOption("soundEnabled",
				prefs.getBoolean("soundEnabled", true));
		trackball.setEnabled(prefs.getBoolean("enableTrackball", true));
		keypad.setVisibility(prefs.getBoolean("enableVirtualKeypad", true) ? View.VISIBLE
				: View.GONE);
		emulatorView.setScalingMode(getScalingMode(prefs.getString(
				"scalingMode", "fullscreen")));
		GameSNes.bolLiftChangeDir = prefs.getBoolean("liftchangedir", false);
		keypad.setShowRun(prefs.getBoolean("showRun", true));
		boolean bolNewTrack = prefs.getBoolean("newTrack", true);
		if (bolNewTrack) {
			trackball.switchTrackBallWay(1);
		} else {
			trackball.switchTrackBallWay(2);
		}
		String trackballcache = prefs.getString("trackballcache", "1");
		// The trackball cache time is stored as a string preference and converted to a number
		// before use.
		trackball.setCacheTime(T.atoi(trackballcache));

		int[] gameKeys = GamePreferences.gameKeys;
		String[] prefKeys = GamePreferences.keyPrefKeys;
		int[] defaultKeys = GamePreferences.getDefaultKeys(this);

		keyboard.clearKeyMap();
		// Starts from an empty map, then maps each game key to its saved key code or to the
		// default at the same index; all three arrays line up by index.
		for (int i = 0; i < prefKeys.length; ++i) {
			keyboard.mapKey(gameKeys[i],
					prefs.getInt(prefKeys[i], defaultKeys[i]));
		}
		String defaultButtonSize = T.BUTTONSIZE + "";
		String keypadsize = prefs.getString("keypadsize", T.keypadsize);
		int size;
		// "1X" gives a D-pad of 150, "1.5X" gives 200, and any other value gives 240.
		if (keypadsize.equals("1X")) {
			size = 150;
		} else if (keypadsize.equals("1.5X")) {
			size = 200;
		} else {
			size = 240;
		}
		keypad.setDpad(size);
		String buttonsize = prefs.getString("buttonsize", defaultButtonSize);
		int Isize = T.atoi(buttonsize);
		// A button size of zero, or one that fails the range check against 19 and 121, is rejected
		// with a toast, and the keypad's current size is written back to the preference.
		if (Isize == 0 || !T.bolInside(Isize, 19, 121)) {
			Toast.makeText(GameSNes.this, R.string.inputInt, 1000)
					.show();

			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("buttonsize", keypad.buttonSize + "");
			editor.commit();
		} else {
			keypad.resetButtonsSize(Isize);
		}
		// A value of 0 is the default for the quick keys, so without a mapping they match only key
		// code 0.
		quickLoadKey = prefs.getInt("quickLoad", 0);
		quickSaveKey = prefs.getInt("quickSave", 0);
		resumeEmulator();
	}

	private Dialog createLoadStateDialog() {
		// A tap resumes after loading; a cancel resumes through onCancel, matching the pause in
		// onPrepareDialog.
		OnClickListener l = new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				loadGameState(which);
				resumeEmulator();
			}
		};

		return new AlertDialog.Builder(this).setTitle(R.string.load_state_title).setItems(R.array.game_state_slots, l)
				.setOnCancelListener(this).create();
	}

	private Dialog createSaveStateDialog() {
		OnClickListener l = new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				saveGameState(which);
				resumeEmulator();
			}
		};

		return new AlertDialog.Builder(this).setTitle(R.string.save_state_title).setItems(R.array.game_state_slots, l)
				.setOnCancelListener(this).create();
	}

	private Dialog createQuitGameDialog() {
		OnClickListener l = new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Option 0 resumes and opens the ROM chooser. Option 1 quick-saves and records the
				// game, then falls through to option 2, which finishes the activity.
				switch (which) {
				case 0:
					resumeEmulator();
					onLoadROM();
					break;
				case 1:
					quickSave();
					saveLastRunningGame(currentGame);
				case 2:
					finish();
					break;
				}
			}
		};

		return new AlertDialog.Builder(this).setTitle(R.string.quit_game_title).setItems(R.array.exit_game_options, l)
				.setOnCancelListener(this).create();
	}

	private boolean loadROM(String fname) {
		Media.test();
		return loadROM(fname, true);
	}

	/**
	 * Any current ROM is unloaded first, so after a failed load no game is loaded and currentGame
	 * stays null. failPrompt decides whether the failure toast is shown.
	 */
	private boolean loadROM(String fname, boolean failPrompt) {
		T.DEBUG("loadROM");
		unloadROM();
		T.DEBUG("unloadROM");
		if (!emulator.loadROM(fname)) {
			if (failPrompt)
				Toast.makeText(this, R.string.load_rom_failed,
						Toast.LENGTH_SHORT).show();
			return false;
		}

		currentGame = fname;
		return true;
	}

	private void unloadROM() {
		if (currentGame != null) {
			emulator.unloadROM();
			currentGame = null;
		}
	}

	private void onLoadROM() {
		Intent intent = new Intent(this, FileChooser.class);
		intent.putExtra("title", getResources().getString(R.string.title_select_rom));
		intent.putExtra("filepath", lastPickedGame);
		// Only these extensions are offered; the chosen path comes back through onActivityResult
		// under REQUEST_BROWSE_ROM.
		intent.putExtra("filters",
				new String[] { ".smc", ".sfc", ".fig", ".snes", ".zip" });
		startActivityForResult(intent, REQUEST_BROWSE_ROM);
	}

	private void saveGameState(int slot) {
		if (emulator != null) {
			String fname = getGameStateFile(currentGame, slot);
			emulator.saveState(fname);
		}
	}

	private void loadGameState(int slot) {
		String fname = getGameStateFile(currentGame, slot);
		// A slot with no file is ignored, so loading an empty slot leaves the running game
		// unchanged.
		if ((new File(fname)).exists()) {
			emulator.loadState(fname);
		}
	}

	private void quickSave() {
		saveGameState(0);
	}

	private void quickLoad() {
		loadGameState(0);
	}

	/**
	 * The text after the last dot is swapped for ".ss" plus the slot number, and a name with no
	 * dot just gets it appended. For example, "/sdcard/game.smc" with slot 0 gives
	 * "/sdcard/game.ss0".
	 */
	private static String getGameStateFile(String name, int slot) {
		int dot = name.lastIndexOf('.');
		if (dot >= 0)
			name = name.substring(0, dot);
		return name + ".ss" + slot;
	}

	public void showEmpty(int v) {
		View view = findViewById(R.id.empty);
		// The view is touched only when its visibility really changes.
		if (view.getVisibility() != v) {

			T.DEBUG("empty " + v);
			view.setVisibility(v);
		}
	}

	public void setFrameLayoutPadding(int i) {
		View view = findViewById(R.id.emulayout);
		view.setPadding(0, i, 0, 0);
	}

	/*
	 * 调用VirtualKeyPad中的onTouch函数，监听触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches reach the keypad only while it is visible, and the event is always reported as
		// consumed.
		if (keypad.getVisibility() == View.VISIBLE) {
			keypad.onTouch(null, ev);
		}
		return true;
	}
}
