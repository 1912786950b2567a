/*
 * Base for the game-activity tests. start clears the activity's static emulator state, builds a
 * fresh activity and stores the ShadowEmulator behind its emulator in core, where subclasses read
 * key states, options, frames and region. stop ends the activity before each new start and after
 * every test.
 */
package com.test;

import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.lang.reflect.Field;

/** Starts the game screen in landscape, as the start screen does, and ends it after each test. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public abstract class GameTest {

	protected final File storage = Environment.getExternalStorageDirectory();
	protected final String rom = new File(storage, "superman.smc").getPath();
	protected ActivityController<GameSNes> controller;
	protected GameSNes game;
	protected ShadowEmulator core;

	protected static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** FROM as Main stores it; resumed or only created. */
	protected GameSNes start(String from, boolean resume) throws Exception {
		// A test may call start more than once, so the earlier activity is ended first.
		stop();
		prefs().edit().putString("FROM", from).commit();
		// The game screen kills its process when destroyed, so each start finds no emulator.
		setStatic("emulator", null);
		setStatic("emuThread", null);
		setStatic("resumeRequested", 0);
		controller = Robolectric.buildActivity(GameSNes.class).create();
		if (resume) {
			controller.start().resume().visible();
		}
		game = controller.get();
		// This is read after create, so core is the shadow of the emulator that this activity's
		// static field now holds.
		Field f = GameSNes.class.getDeclaredField("emulator");
		f.setAccessible(true);
		core = Shadow.extract(f.get(null));
		return game;
	}

	private static void setStatic(String name, Object value) throws Exception {
		Field f = GameSNes.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	@After
	public void stop() {
		// The field is null once the activity has ended, so a repeated call, as from start and
		// then @After, does nothing.
		if (controller != null) {
			game.finish();
			controller.pause().stop().destroy();
			controller = null;
		}
	}

	/**
	 * Polls the frame count that the run thread advances, at most 500 times at 10 ms (about 5 s),
	 * then fails and shows the count it reached.
	 */
	protected void waitFrames(long n) throws InterruptedException {
		for (int i = 0; i < 500 && core.frames < n; i++) {
			Thread.sleep(10);
		}
		assertTrue("frames " + core.frames, core.frames >= n);
	}

	/** A touch on the game screen; xy holds each pointer's x and y. */
	protected void touch(int action, int... xy) {
		// touch(a, 20, 245, 420, 300) gives pointer 0 at (20, 245) and pointer 1 at (420, 300);
		// the integer division drops an odd last value.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// The action is passed unchanged, so callers give pointer-indexed codes such as 261, which
		// is ACTION_POINTER_DOWN (5) for pointer 1 (256).
		game.onTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}
}
