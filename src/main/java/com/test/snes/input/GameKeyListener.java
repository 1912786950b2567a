package com.test.snes.input;

/** Told whenever an input source changes its game key states. */
public interface GameKeyListener {
	void onGameKeyChanged();
}
