package com.test;

import android.view.SurfaceHolder;

/**
 * The Java side of the native SNES emulation core. initialize loads the core's library; the
 * rest of the work is native.
 */
public class Emulator {

	public boolean initialize(String libdir, String engine) {
		try {
			System.loadLibrary(engine);
		} catch (UnsatisfiedLinkError e) {
			return false;
		}
		return nativeInitialize(libdir);
	}

	private native boolean nativeInitialize(String libdir);

	public native void setSurface(SurfaceHolder holder);

	public native void setSurfaceRegion(int x, int y, int w, int h);

	public native void setOption(String name, boolean value);

	public native void setOption(String name, String value);

	public native boolean loadROM(String file);

	public native void unloadROM();

	/** Runs the emulation until cleanUp; called on the emulation thread. */
	public native void run();

	public native void pause();

	public native void resume();

	public native void reset();

	public native void setKeyStates(int states);

	public native boolean saveState(String file);

	public native boolean loadState(String file);

	public native void cleanUp();
}
