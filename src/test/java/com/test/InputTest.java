/*
 * Drives the game with touches, hardware keys, trackball timing and accelerometer tilt, and checks
 * the key-state bits the emulator holds after each step. The bits seen here are 0x80 A, 0x8000 B,
 * 0x100 right, 0x200 left, 0x400 down, 0x800 up and 0x4000 run.
 */
package com.test;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

/** Landscape 470x320: dpad 150 square at (0, 170), centre (75, 245); A at x 396, B at 316. */
public class InputTest extends GameTest {

	private int tap(int x, int y) {
		touch(ACTION_DOWN, x, y);
		int keys = core.keyStates;
		touch(ACTION_UP, x, y);
		return keys;
	}

	private void key(int action, int keyCode) {
		KeyEvent event = new KeyEvent(action, keyCode);
		if (action == KeyEvent.ACTION_DOWN) {
			game.onKeyDown(keyCode, event);
		} else {
			game.onKeyUp(keyCode, event);
		}
	}

	@Test
	public void padKeysTrackballAndTiltReachTheCore() throws Exception {
		prefs().edit().putInt("gamepad_right", KeyEvent.KEYCODE_D).commit();
		start("1", true);
		SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadowSensors = shadowOf(sensors);
		shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// The accelerometer exists only after start, so the activity is paused and resumed again
		// with it in place.
		controller.pause().resume();

		assertEquals(0x200, tap(20, 245));
		assertEquals(0x80, tap(420, 300));
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_K);
		assertEquals(0x80, core.keyStates);
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_K);
		assertEquals(0, core.keyStates);

		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(0x800, core.keyStates);
		touch(ACTION_DOWN, 20, 245);
		assertEquals(0x200, core.keyStates);
		// The gamepad_right preference, set before start, binds KEYCODE_D to right; right on top
		// of the touched left leaves no bits set.
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_D);
		assertEquals(0, core.keyStates);
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_D);
		touch(ACTION_UP, 20, 245);

		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// A y reading of -5 with z at gravity gives left, and the level reading after it clears
		// it.
		shadowSensors.sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, -5, 9.8f }).build());
		assertEquals(0x200, core.keyStates);
		shadowSensors.sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 9.8f }).build());
		assertEquals(0, core.keyStates);
	}

	@Test
	public void dpadDeadZoneRunToggleAndMultiTouchRelease() throws Exception {
		start("1", true);
		// The dead zone is per axis: x 55 is 20 px from the centre at 75 and gives nothing, while
		// 54 is 21 px away and gives left.
		assertEquals(0, tap(55, 245));
		assertEquals(0x200, tap(54, 245));
		// (95, 265) is 20 px off on each axis and gives nothing, though it is about 28 px away
		// overall; (96, 266) is 21 px off each way and gives right and down.
		assertEquals(0, tap(95, 265));
		assertEquals(0x100 | 0x400, tap(96, 266));

		// (430, 190) toggles run, so the next dpad tap also carries 0x4000; a second tap turns it
		// off.
		tap(430, 190);
		assertEquals(0x200 | 0x4000, tap(20, 245));
		tap(430, 190);
		assertEquals(0x200, tap(20, 245));

		touch(ACTION_DOWN, 420, 300);
		// 261 puts pointer 1 down on B at x 340 while A stays held; 262 lifts only pointer 1, and
		// 5 puts pointer 0 down on the dpad.
		touch(261, 420, 300, 340, 300);
		assertEquals(0x80 | 0x8000, core.keyStates);
		touch(262, 420, 300, 340, 300);
		assertEquals(0x80, core.keyStates);
		touch(5, 20, 245, 420, 300);
		assertEquals(0x80 | 0x200, core.keyStates);
		touch(ACTION_UP, 20, 245, 420, 300);

		tap(430, 190);
		touch(ACTION_DOWN, 20, 245);
		touch(261, 20, 245, 420, 300);
		assertEquals(0x4000 | 0x200 | 0x80, core.keyStates);
		// 6 lifts pointer 0, the dpad finger: left goes and the run bit goes with it, while A
		// stays.
		touch(6, 20, 245, 420, 300);
		assertEquals(0x80, core.keyStates);
	}

	@Test
	public void trackballHoldsForCacheTimeOrUntilKeyUp() throws Exception {
		// A cache of "3" holds a trackball press 300 ms after key up: the bit is still set at 299
		// ms and cleared at 300.
		prefs().edit().putString("trackballcache", "3").commit();
		start("1", true);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
		shadowOf(game.getMainLooper()).idleFor(Duration.ofMillis(299));
		assertEquals(0x100, core.keyStates);
		shadowOf(game.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(0, core.keyStates);

		// With newTrack off and the cache still at 3, a press stays held past a second and clears
		// only at key up.
		prefs().edit().putBoolean("newTrack", false).commit();
		start("1", true);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
		shadowOf(game.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0x200, core.keyStates);
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(0, core.keyStates);
	}
}
