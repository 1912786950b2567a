package com.test.snes.input;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

/**
 * Trackball rolls, which arrive as DPAD direction keys. Way 1 holds a rolled direction for the
 * cache time and then releases it; way 2 holds it from key down to key up.
 */
public class Trackball {

	public boolean bolEnable = true;

	private final GameKeyListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable release = new Runnable() {
		public void run() {
			setKeyStates(0);
		}
	};
	private int keyStates;
	private int way = 1;
	/** In tenths of a second. */
	private int cacheTime = 1;

	public Trackball(GameKeyListener listener) {
		this.listener = listener;
	}

	public void setEnabled(boolean enable) {
		bolEnable = enable;
		reset();
	}

	public void switchTrackBallWay(int way) {
		this.way = way;
	}

	public void setCacheTime(int tenths) {
		cacheTime = tenths;
	}

	public boolean onKey(int keyCode, KeyEvent event) {
		int key;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			key = 0x800;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			key = 0x400;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			key = 0x200;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			key = 0x100;
			break;
		default:
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			setKeyStates(key);
			if (way == 1) {
				stopDpadKey1();
				handler.postDelayed(release, cacheTime * 100L);
			}
		} else if (way == 2 && event.getAction() == KeyEvent.ACTION_UP) {
			setKeyStates(keyStates & ~key);
		}
		return true;
	}

	public int getKeyStates() {
		return keyStates;
	}

	public void reset() {
		stopDpadKey1();
		keyStates = 0;
	}

	/** Cancels a pending release of way 1. */
	public void stopDpadKey1() {
		handler.removeCallbacks(release);
	}

	private void setKeyStates(int states) {
		if (keyStates != states) {
			keyStates = states;
			listener.onGameKeyChanged();
		}
	}
}
