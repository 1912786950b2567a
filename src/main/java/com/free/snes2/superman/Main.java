/*
 * Runs the launcher menu. It restores saved settings into two check boxes and a scaling radio
 * group, and writes every later change straight back to the default shared preferences. Button
 * clicks are routed to other activities. Each path that starts GameSNes first commits a "FROM"
 * string ("1" for begin, "2" for continue, "3" after a ROM is picked), then starts the game and
 * finishes this activity. The ROM chooser is started with request code 2, and onActivityResult
 * handles only that code.
 */
package com.free.snes2.superman;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.game.util.T;
import com.test.FileChooser;
import com.test.GameSNes;

public class Main extends Activity
		implements OnClickListener, OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener
{
	/**
	 * Read from this activity's own preference file, so it is null when never stored; it is passed
	 * to the chooser as the starting path.
	 */
	private String lastPickedGame;
	View buttonBegin;
	View buttonContinue, buttonPapaya;
	View buttonQuit;
	View buttonHelp, buttonBuy, buttonMore;
	CheckBox soundCheck, sensorCheck;
	RadioButton buttonOriginal, buttonProportional, buttonFullscreen;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.firstad);
		initViews();
	}
	
	private void initViews()
	{
		// getPreferences uses a file private to this activity, which is separate from the default
		// preferences that hold the settings and "FROM".
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
		lastPickedGame = pref.getString("lastPickedGame", null);
		buttonBegin = findViewById(R.id.Button01);
		buttonBegin.setOnClickListener(this);
		buttonQuit = findViewById(R.id.Button03);
		buttonQuit.setOnClickListener(this);
		buttonHelp = findViewById(R.id.Help);
		buttonHelp.setOnClickListener(this);
		buttonContinue = findViewById(R.id.Button02);
		buttonContinue.setOnClickListener(this);
		buttonBuy = findViewById(R.id.Button04);
		buttonBuy.setOnClickListener(this);
		buttonMore = findViewById(R.id.Button05);
		buttonMore.setOnClickListener(this);
		buttonPapaya = findViewById(R.id.OffersButton);
		buttonPapaya.setOnClickListener(this);
		// Needs the content view set above, because it looks up the setting widgets by id.
		initSetting();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	private void initSetting()
	{
		// Defaults when nothing is stored are sound on, sensor off and scaling "fullscreen".
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		soundCheck= (CheckBox)findViewById(R.id.CheckBox01);
		// The listener is attached before setChecked, so restoring a value that differs from the
		// layout's initial state fires onCheckedChanged and commits the same value again.
		soundCheck.setOnCheckedChangeListener(this);
		boolean soundEnabled = settings.getBoolean("soundEnabled", true);
		soundCheck.setChecked(soundEnabled);
		sensorCheck= (CheckBox)findViewById(R.id.CheckBox02);
		sensorCheck.setOnCheckedChangeListener(this);
		boolean sensor = settings.getBoolean("sensor", false);
		sensorCheck.setChecked(sensor);
		String strMode = settings.getString("scalingMode", "fullscreen");
		RadioGroup scalingMode = (RadioGroup)findViewById(R.id.RadioGroup01);
		// Registered before a button is checked below, so restoring the mode also writes
		// scalingMode back through onCheckedChanged(RadioGroup, int).
		scalingMode.setOnCheckedChangeListener(this);
		buttonOriginal = (RadioButton)findViewById(R.id.RadioButton01);
		buttonProportional = (RadioButton)findViewById(R.id.RadioButton02);
		buttonFullscreen = (RadioButton)findViewById(R.id.RadioButton03);
		// Any stored string other than "original" or "proportional" falls through to the
		// fullscreen button.
		if (strMode.equals("original"))
			buttonOriginal.setChecked(true);
		else if (strMode.equals("proportional"))
			buttonProportional.setChecked(true);
		else
			buttonFullscreen.setChecked(true);
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
        Intent intent = null;
        // The result code is ignored; results for request code 1 (the Papaya activity) match no
        // case and do nothing.
        switch (requestCode)
		{
		case 2:
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            Editor edit = pref.edit();
            // This put is committed only inside the inner branch, so a cancelled pick or a result
            // without "filepath" leaves the preferences unchanged.
            edit.putString("FROM", "3");
            if (data != null)
			{
                String fn = data.getStringExtra("filepath");
                if (fn != null)
				{
                    edit.putString("filepath", fn);
                    edit.commit();
                    // The path and "FROM" are committed before the game starts, and this menu then
                    // closes.
                    intent = new Intent(Main.this, GameSNes.class);
         			startActivity(intent);
         			finish();
                }
            }
            break;
        }
    }
	private void onLoadROM() 
	{
		// The chooser receives a title, a starting path that may be null and a list of accepted
		// extensions; request code 2 pairs it with onActivityResult.
		Intent intent = new Intent(this, FileChooser.class);
		intent.putExtra("title", getResources().getString(R.string.title_select_rom));
		intent.putExtra("filepath", lastPickedGame);
		intent.putExtra("filters", new String[]{".smc", ".sfc", ".fig", ".snes", ".zip" });
		startActivityForResult(intent, 2);
	}

	@Override
	public void onClick(View v)
	{
		// Dispatches on the clicked view's id; each branch matches one button registered in
		// initViews.
		int id = v.getId();
		if (id == R.id.Button01)
		{
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
			Editor edit = pref.edit();
			// commit() is synchronous, so the value is stored before the next activity starts.
			edit.putString("FROM", "1");
			edit.commit();
			Intent intent = new Intent(Main.this, GameSNes.class);
 			startActivity(intent);
 			finish();
		}
		else if (id == R.id.Button03)
		{
			finish();
		}
		else if (id == R.id.Help)
		{ 
			// The platform calls onCreateDialog once for id 1 and reuses that dialog on later
			// calls.
			showDialog(1);
		}
		else if (id == R.id.Button02)
		{ 
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
			Editor edit = pref.edit();
			// Same launch sequence as the begin button, but marked "2".
			edit.putString("FROM", "2");
			edit.commit();
			Intent intent = new Intent(Main.this, GameSNes.class);
 			startActivity(intent);
 			finish();
		}
		else if (id == R.id.Button04)
		{ 
			// Opens a store search through ACTION_VIEW; startActivity throws
			// ActivityNotFoundException if no app handles the URI.
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(
					"http://market.android.com/search?q=pname:com.free.nesgame.batman pub:free-games"));
			startActivity(it);
		}
		else if (id == R.id.Button05)
		{
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.moregamesadd)));
			startActivity(it);
		}
		else if (id == R.id.OffersButton)
		{ 
			// Opens SampleApp when either T check passes; otherwise opens Papaya with request code
			// 1.
			if(T.bolHasPapayaGame(this)||T.bolPaid)
			{
				
				Intent it = new Intent(this, SampleApp.class);
				startActivity(it);
			}
			else
			{
				Intent it = new Intent(this, Papaya.class);
				startActivityForResult(it, 1);
			}
		}
	}
	
	/**
	 * Ignores iID and always inflates the help layout into a plain AlertDialog.
	 */
	protected Dialog onCreateDialog(int iID)
	{ 
		View layout = getLayoutInflater().inflate(R.layout.help, null);
		return new AlertDialog.Builder(this).setView(layout).create();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		Editor edit = settings.edit();
		// Compares ids with the two known boxes; a change from any other button commits an empty
		// edit.
		if(buttonView.getId()==soundCheck.getId())
		{
			edit.putBoolean("soundEnabled", isChecked);
		}else if(buttonView.getId()==sensorCheck.getId())
		{
			edit.putBoolean("sensor", isChecked);
		}
		edit.commit();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		String str;
		// A cleared group reports -1, which also falls to "fullscreen".
		if (checkedId == buttonOriginal.getId())
			str = "original";
		else if (checkedId == buttonProportional.getId())
			str = "proportional";
		else
			str = "fullscreen";
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		Editor edit = settings.edit();
		edit.putString("scalingMode", str);
		edit.commit();
	}
}
