package com.free.snes2.superman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private static boolean checked(Main main, int id) {
		return ((CompoundButton) main.findViewById(id)).isChecked();
	}

	@Test
	public void showsItsControlsAndKeepsTheSettings() {
		Main main = Robolectric.setupActivity(Main.class);
		for (int id : new int[] { R.id.Button01, R.id.Button02, R.id.Button03, R.id.Help,
				R.id.Button04, R.id.Button05, R.id.OffersButton, R.id.CheckBox01,
				R.id.CheckBox02, R.id.RadioButton01, R.id.RadioButton02, R.id.RadioButton03 }) {
			assertTrue(main.findViewById(id).isShown());
		}
		assertTrue(checked(main, R.id.RadioButton03));

		main.findViewById(R.id.CheckBox01).performClick();
		main.findViewById(R.id.CheckBox02).performClick();
		main.findViewById(R.id.RadioButton01).performClick();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
		assertFalse(prefs.getBoolean("soundEnabled", true));
		assertTrue(prefs.getBoolean("sensor", false));
		assertEquals("original", prefs.getString("scalingMode", null));

		main = Robolectric.setupActivity(Main.class);
		assertFalse(checked(main, R.id.CheckBox01));
		assertTrue(checked(main, R.id.CheckBox02));
		assertTrue(checked(main, R.id.RadioButton01));
	}

	@Test
	public void helpOpensItsDialogAndQuitFinishes() {
		Main main = Robolectric.setupActivity(Main.class);
		main.findViewById(R.id.Help).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowDialog.getLatestDialog().findViewById(android.R.id.content) != null);
		main.findViewById(R.id.Button03).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void buyAndMoreGamesViewTheirAddresses() {
		Main main = Robolectric.setupActivity(Main.class);
		main.findViewById(R.id.Button04).performClick();
		Intent buy = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		assertEquals("market.android.com", buy.getData().getHost());
		main.findViewById(R.id.Button05).performClick();
		Intent more = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(main.getString(R.string.moregamesadd), more.getDataString());
	}
}
