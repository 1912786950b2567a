/*
 * Robolectric shadow of Emulator whose public fields tests read: key states, options, surface
 * region and frame count. loadROM and resume wake a run loop that adds a frame about every 16 ms
 * while resumed with a ROM, and cleanUp ends it. saveState and loadState store only the frame
 * count.
 */
package com.test;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native SNES emulation core, an engine that is not rebuilt here: a Robolectric
 * shadow of Emulator's native methods. It loads the ROM file, counts frames on the run thread
 * while resumed with a ROM, draws each frame into the surface it is handed and plays it through
 * Media when sound is on, keeps the key states and options, and saves and restores the frame
 * count in a state file.
 */
@Implements(Emulator.class)
public class ShadowEmulator {

	public final Map<String, String> options = new HashMap<String, String>();
	public final Rect region = new Rect();
	public volatile int keyStates;
	public volatile long frames;
	public volatile boolean paused = true;
	private byte[] rom;
	private boolean stopped;
	private SurfaceHolder surface;
	private final Paint paint = new Paint();
	private final byte[] sound = new byte[32000 / 60 * 4];

	@Implementation
	protected boolean nativeInitialize(String libdir) {
		return true;
	}

	@Implementation
	protected synchronized void setSurface(SurfaceHolder holder) {
		surface = holder;
	}

	@Implementation
	protected synchronized void setSurfaceRegion(int x, int y, int w, int h) {
		region.set(x, y, x + w, y + h);
	}

	@Implementation
	protected void setOption(String name, boolean value) {
		options.put(name, Boolean.toString(value));
	}

	@Implementation
	protected void setOption(String name, String value) {
		options.put(name, value);
	}

	@Implementation
	protected synchronized boolean loadROM(String file) {
		try {
			byte[] data = Files.readAllBytes(new File(file).toPath());
			if (data.length == 0) {
				return false;
			}
			rom = data;
			frames = 0;
			notifyAll();
			return true;
		} catch (IOException | RuntimeException e) {
			return false;
		}
	}

	@Implementation
	protected synchronized void unloadROM() {
		rom = null;
	}

	@Implementation
	protected void run() {
		while (frame()) {
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private synchronized boolean frame() {
		try {
			while (!stopped && (paused || rom == null)) {
				wait();
			}
		} catch (InterruptedException e) {
			return false;
		}
		if (stopped) {
			return false;
		}
		frames++;
		if (surface != null) {
			Canvas canvas = surface.lockCanvas();
			if (canvas != null) {
				int b = rom[(int) (frames % rom.length)] & 0xff;
				paint.setColor(Color.rgb(b, keyStates >> 8 & 0xff, keyStates & 0xff));
				canvas.drawRect(region, paint);
				surface.unlockCanvasAndPost(canvas);
			}
		}
		if ("true".equals(options.get("soundEnabled"))) {
			if (!Media.test()) {
				Media.audioCreate(32000, 16, 2);
			}
			Media.audioPlay(sound, sound.length);
		}
		return true;
	}

	@Implementation
	protected synchronized void pause() {
		paused = true;
	}

	@Implementation
	protected synchronized void resume() {
		paused = false;
		notifyAll();
	}

	@Implementation
	protected void reset() {
		frames = 0;
	}

	@Implementation
	protected void setKeyStates(int states) {
		keyStates = states;
	}

	@Implementation
	protected synchronized boolean saveState(String file) {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeLong(frames);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Implementation
	protected synchronized boolean loadState(String file) {
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			frames = in.readLong();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Implementation
	protected synchronized void cleanUp() {
		stopped = true;
		notifyAll();
	}
}
