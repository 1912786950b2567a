/*
 * Checks that settings reach the running game. Changes made in the settings screen that the menu
 * opens apply when RESULT_OK comes back: keypad visibility, emulator options, key bindings and
 * scaling. A bad button size is reported and put back, and each scaling mode gives a set region.
 */
package com.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.view.View;

import com.free.snes2.superman.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SettingsTest extends GameTest {

	/**
	 * Returns the intent the game started; it builds GamePreferences and is passed back with the
	 * result.
	 */
	private Intent openSettings() {
		shadowOf(game).clickMenuItem(R.id.menu_settings);
		return shadowOf(game).getNextStartedActivity();
	}

	/**
	 * Opens the key dialog of the given preference and sends keyCode to it, which binds that key.
	 */
	private static void pressFor(GamePreferences settings, String key, int keyCode) {
		DialogPreference preference = (DialogPreference) settings.findPreference(key);
		preference.performClick(settings.getPreferenceScreen());
		preference.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void changedSettingsApplyOnReturn() throws Exception {
		start("1", true);
		Intent intent = openSettings();
		GamePreferences settings = Robolectric.buildActivity(GamePreferences.class, intent).setup().get();
		((CheckBoxPreference) settings.findPreference("enableVirtualKeypad")).setChecked(false);
		((CheckBoxPreference) settings.findPreference("soundEnabled")).setChecked(false);
		((ListPreference) settings.findPreference("scalingMode")).setValue("original");
		((ListPreference) settings.findPreference("maxFrameSkips")).setValue("4");
		pressFor(settings, "gamepad_a", KeyEvent.KEYCODE_X);
		pressFor(settings, "quickSave", KeyEvent.KEYCODE_S);
		// Returning RESULT_OK with the same intent makes the game apply the settings changed
		// above.
		shadowOf(game).receiveResult(intent, Activity.RESULT_OK, null);

		assertEquals(View.GONE, game.findViewById(R.id.keypad).getVisibility());
		assertEquals("false", core.options.get("soundEnabled"));
		assertEquals("4", core.options.get("maxFrameSkips"));
		assertEquals(256, core.region.width());
		game.onKeyDown(KeyEvent.KEYCODE_X, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X));
		assertEquals(0x80, core.keyStates);
		game.onKeyDown(KeyEvent.KEYCODE_S, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_S));
		// S is now the quick-save key, which writes superman.ss0 into the same storage folder as
		// superman.smc.
		assertTrue(new File(storage, "superman.ss0").exists());
	}

	@Test
	public void badButtonSizeToastsAndIsPutBack() throws Exception {
		start("1", true);
		Intent intent = openSettings();
		// This is written straight to preferences, so only the game's check on return sees it.
		prefs().edit().putString("buttonsize", "abc").commit();
		shadowOf(game).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals(game.getString(R.string.inputInt), ShadowToast.getTextOfLatestToast());
		assertEquals("60", prefs().getString("buttonsize", null));
	}

	@Test
	public void scalingModesGiveTheirRegions() throws Exception {
		start("1", true);
		EmulatorView view = (EmulatorView) game.findViewById(R.id.emulator);
		// The view is 512 x 300. Mode 0 centres 256 x 224: (512 - 256) / 2 = 128 and (300 - 224) /
		// 2 = 38. Mode 1 gives 342 x 299 with (512 - 342) / 2 = 85. Mode 2 fills the view.
		view.layout(0, 0, 512, 300);
		view.setScalingMode(0);
		assertEquals(new Rect(128, 38, 384, 262), core.region);
		view.setScalingMode(1);
		assertEquals(new Rect(85, 0, 427, 299), core.region);
		view.setScalingMode(2);
		assertEquals(new Rect(0, 0, 512, 300), core.region);
	}
}
