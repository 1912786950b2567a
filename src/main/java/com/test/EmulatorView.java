package com.test;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface the emulation core draws into. The scaling mode gives the region: 0 the original
 * 256x224 centred, 1 as large as fits with the aspect kept, centred, 2 the whole view.
 */
public class EmulatorView extends SurfaceView implements SurfaceHolder.Callback {

	private static final int WIDTH = 256;
	private static final int HEIGHT = 224;

	private Emulator emulator;
	private int scalingMode;

	public EmulatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setEmulator(Emulator emulator) {
		this.emulator = emulator;
	}

	public void setScalingMode(int mode) {
		scalingMode = mode;
		updateRegion(getWidth(), getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateRegion(w, h);
	}

	private void updateRegion(int w, int h) {
		int rw = WIDTH;
		int rh = HEIGHT;
		if (scalingMode == 2) {
			rw = w;
			rh = h;
		} else if (scalingMode == 1) {
			rw = Math.min(w, h * WIDTH / HEIGHT);
			rh = rw * HEIGHT / WIDTH;
		}
		emulator.setSurfaceRegion((w - rw) / 2, (h - rh) / 2, rw, rh);
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		emulator.setSurface(holder);
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		emulator.setSurface(null);
	}
}
