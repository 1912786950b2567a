package com.melvilin.motion;

import android.view.MotionEvent;

/** Turns touches into the on-screen pad's key states. */
public interface IMotion
{
	void OnTouch(MotionEvent event);
}
