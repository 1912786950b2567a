package com.test.snes.input;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;

/**
 * Hardware keys through the key map, and the tilt of the accelerometer as directions.
 */
public class Keyboard implements SensorEventListener {

	/** Tilt, in m/s^2 along an axis, past which a direction is held. */
	private static final float TILT = 3f;

	private final GameKeyListener listener;
	private final SensorManager sensorManager;
	private final SparseIntArray keyMap = new SparseIntArray();
	private int keyStates;
	private int sensorStates;

	public Keyboard(Context context, GameKeyListener listener) {
		this.listener = listener;
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void mapKey(int gameKey, int keyCode) {
		keyMap.put(keyCode, keyMap.get(keyCode) | gameKey);
	}

	public void clearKeyMap() {
		keyMap.clear();
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		int gameKey = keyMap.get(keyCode);
		if (gameKey == 0) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			keyStates |= gameKey;
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			keyStates &= ~gameKey;
		}
		listener.onGameKeyChanged();
		return true;
	}

	public int getKeyStates() {
		return keyStates | sensorStates;
	}

	public void reset() {
		keyStates = 0;
		sensorStates = 0;
	}

	public void registerSensor() {
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void unregisterSensor() {
		sensorManager.unregisterListener(this);
		sensorStates = 0;
		listener.onGameKeyChanged();
	}

	/** Held in landscape: the y axis tilts left and right, the x axis up and down. */
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		int states = 0;
		if (y < -TILT) {
			states |= 0x200;
		} else if (y > TILT) {
			states |= 0x100;
		}
		if (x < -TILT) {
			states |= 0x800;
		} else if (x > TILT) {
			states |= 0x400;
		}
		if (states != sensorStates) {
			sensorStates = states;
			listener.onGameKeyChanged();
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
