package com.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.PopupMenu;

import com.free.snes2.superman.Main;
import com.free.snes2.superman.R;
import com.game.util.T;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class GameSNesTest extends GameTest {

	private String lastRunningGame() {
		return game.getPreferences(0).getString("lastRunningGame", null);
	}

	private void pick(int menuItem, int item) {
		shadowOf(game).clickMenuItem(menuItem);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
	}

	@Test
	public void beginCopiesTheBundledRomLoadsItAndRuns() throws Exception {
		Main main = Robolectric.setupActivity(Main.class);
		main.findViewById(R.id.Button01).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(GameSNes.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());

		start(prefs().getString("FROM", null), true);
		try (InputStream asset = game.getAssets().open("superman.smc")) {
			assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(new File(rom).toPath()));
		}
		waitFrames(3);
	}

	@Test
	public void continueRestoresQuickSaveOfTheLastGame() throws Exception {
		start("1", true);
		waitFrames(2);
		controller.pause();
		long saved = core.frames;
		shadowOf(game).clickMenuItem(R.id.menu_quit);
		assertTrue(game.isFinishing());
		assertEquals(rom, lastRunningGame());

		Main main = Robolectric.setupActivity(Main.class);
		main.findViewById(R.id.Button02).performClick();
		start(prefs().getString("FROM", null), false);
		assertEquals(saved, core.frames);
		assertNull(lastRunningGame());

		// A last game that no longer loads falls back to the bundled ROM.
		String gone = new File(storage, "gone.smc").getPath();
		game.getPreferences(0).edit().putString("lastRunningGame", gone).commit();
		new File(storage, "gone.ss0").createNewFile();
		start("2", false);
		controller.saveInstanceState(new Bundle());
		assertEquals(rom, lastRunningGame());
	}

	@Test
	public void failedCopyOfTheRomPartsLeavesNoFile() throws Exception {
		T.gameFileNum = 2;
		try {
			start("1", false);
		} finally {
			T.gameFileNum = 1;
		}
		assertFalse(new File(rom).exists());
	}

	@Test
	public void missingRomToastsAndHidesGameMenu() throws Exception {
		prefs().edit().putString("filepath", new File(storage, "none.smc").getPath())
				.putInt("quickSave", KeyEvent.KEYCODE_F2).commit();
		start("3", true);
		assertEquals(game.getString(R.string.load_rom_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_F2, new KeyEvent(0, KeyEvent.KEYCODE_F2)));
		Menu menu = new PopupMenu(game, null).getMenu();
		game.onCreateOptionsMenu(menu);
		game.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.menu_reset).isVisible());
		assertTrue(menu.findItem(R.id.menu_settings).isVisible());
	}

	@Test
	public void savedSlotLoadsBackAfterResetAndEmptySlotIsIgnored() throws Exception {
		prefs().edit().putInt("quickLoad", KeyEvent.KEYCODE_F1).commit();
		start("1", true);
		waitFrames(2);
		controller.pause();
		long saved = core.frames;
		game.onKeyDown(KeyEvent.KEYCODE_F1, new KeyEvent(0, KeyEvent.KEYCODE_F1));
		assertEquals(saved, core.frames);
		pick(R.id.menu_save_state, 1);
		assertTrue(new File(storage, "superman.ss1").exists());
		shadowOf(game).clickMenuItem(R.id.menu_reset);
		assertEquals(0, core.frames);
		pick(R.id.menu_load_state, 1);
		assertEquals(saved, core.frames);
	}

	@Test
	public void backOpensQuitDialogWhoseItemsDoWhatTheySay() throws Exception {
		start("1", true);
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(0);
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(FileChooser.class.getName(), chooser.getComponent().getClassName());
		assertEquals(".smc", chooser.getStringArrayExtra("filters")[0]);
		assertFalse(game.isFinishing());

		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK));
		shadowOf(dialog).clickOnItem(1);
		assertTrue(new File(storage, "superman.ss0").exists());
		assertEquals(rom, lastRunningGame());
		assertTrue(game.isFinishing());
	}

	@Test
	public void emulationFollowsActivityDialogsAndMenu() throws Exception {
		start("1", true);
		assertFalse(core.paused);
		controller.pause();
		assertTrue(core.paused);
		controller.resume();
		assertFalse(core.paused);

		game.showDialog(3);
		assertTrue(core.paused);
		ShadowAlertDialog.getLatestDialog().cancel();
		shadowOf(game.getMainLooper()).idle();
		assertFalse(core.paused);

		Menu menu = new PopupMenu(game, null).getMenu();
		game.onPrepareOptionsMenu(menu);
		assertTrue(core.paused);
		game.onOptionsMenuClosed(menu);
		assertFalse(core.paused);

		controller.saveInstanceState(new Bundle());
		assertTrue(new File(storage, "superman.ss0").exists());
		assertEquals(rom, lastRunningGame());
	}
}
