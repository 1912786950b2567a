package com.game.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.test.snes.input.VirtualKeypad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TTest {

	@Test
	public void buttonSizeMustBeANumberFrom20To120() {
		assertEquals(80, T.atoi(" 80 "));
		assertEquals(0, T.atoi("80px"));
		assertEquals(0, T.atoi(null));
		assertFalse(T.bolInside(19, 19, 121));
		assertTrue(T.bolInside(20, 19, 121));
		assertTrue(T.bolInside(120, 19, 121));
		assertFalse(T.bolInside(121, 19, 121));
	}

	@Test
	public void buttonsAcceptTouchesUpTo40PixelsAboveSelectAndStartOnlyInside() {
		VirtualKeypad keypad = new VirtualKeypad(RuntimeEnvironment.getApplication());
		VirtualKeypad.Control a = keypad.new Control("A");
		a.setRect(100, 100, 60, 40);
		assertTrue(a.checkTouched(100, 60));
		assertTrue(a.checkTouched(159, 139));
		assertFalse(a.checkTouched(100, 59));
		assertFalse(a.checkTouched(160, 100));
		assertFalse(a.checkTouched(159, 140));
		assertFalse(a.checkTouched(99, 100));

		VirtualKeypad.Control select = keypad.new Control("select");
		select.setRect(0, 50, 80, 34);
		assertTrue(select.checkTouched(0, 50));
		assertFalse(select.checkTouched(0, 49));
	}
}
