/*
 * Handles multi-touch for VirtualKeypad. A press by the first or second pointer ORs the touched
 * control's key code into the keypad state, so several keys can be held together. Each pressed
 * control records in `action` which pointer pressed it, and the matching pointer-up clears only
 * that control's bits. A full up, outside or cancel clears all key state and every touched flag.
 * The press branches also store pointer positions in lastX/lastY (and lastX2/lastY2) and request a
 * redraw.
 */
package com.melvilin.motion;

import android.view.MotionEvent;

import com.test.snes.input.VirtualKeypad;
import com.test.snes.input.VirtualKeypad.Control;
import com.test.snes.input.VirtualKeypad.Dpad;

import java.util.List;

public class Motion5 implements IMotion
{
	VirtualKeypad keypad;
	
	public Motion5(VirtualKeypad keyp)
	{
		keypad = keyp;
	}

	public void OnTouch(MotionEvent event)
	{
		int action = event.getAction();
		int X = (int) event.getX();
		int Y = (int) event.getY();
		List<Control> list = keypad.controlList;
		// getAction is not masked, so the pointer index stays in the value: a raw
		// ACTION_POINTER_DOWN matches only pointer index 0, and index 1 arrives as
		// ACTION_POINTER_2_DOWN below. X and Y always come from pointer 0.
		if (action == MotionEvent.ACTION_DOWN||action==MotionEvent.ACTION_POINTER_DOWN)
		{
			
			keypad.lastX = (int)event.getX(0);
			keypad.lastY = (int)event.getY(0);
			keypad.postInvalidate();
			for (int i = 0; i < list.size(); i++)
			{
				Control control = list.get(i);
				// Skips controls already held by the other pointer, so one finger cannot press the
				// same control twice.
				if (!control.bolTouched && control.checkTouched(X, Y))
				{

					if (control instanceof Dpad)
					{
						keypad.onDpadTouch(X, Y, MotionEvent.ACTION_DOWN);
					}
					else
					{
						// -9999 marks the run toggle button
						if (control.keyCode == -9999)
						{
							keypad.bolRun = !keypad.bolRun;
							if (keypad.bolRun)
							{
								control.titleColor = 0xffffffff;
							}
							else
							{
								control.titleColor = 0x55ffffff;
							}
						}
						else
						{
							int keyCode = keypad.getKeyStates();
							// Adds this key without dropping the others; for example, state 0x01
							// with control code 0x04 becomes 0x05.
							keyCode |= control.keyCode;
							keypad.setKeyStates(keyCode);
						}
					}
					control.bolTouched = true;
					// A press from ACTION_DOWN is also tagged as a pointer-0 press, which is the
					// tag the ACTION_POINTER_UP branch looks for.
					control.action=MotionEvent.ACTION_POINTER_DOWN;
					

					break;
				}
			}

		}
		else if (action == MotionEvent.ACTION_MOVE)
		{

			if (keypad.dpad.checkTouched(X, Y))
			{
				keypad.onDpadTouch(X, Y, action);
			}
		}
		else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_OUTSIDE
				|| action == MotionEvent.ACTION_CANCEL )
		{
			keypad.setKeyStates(0);
			for (int i = 0; i < list.size(); i++)
			{
				Control control = list.get(i);
				control.bolTouched = false;
				// Every control is stamped with the ending action, which matches neither press tag
				// until it is pressed again.
				control.action= action;
			}
		}else if(action==MotionEvent.ACTION_POINTER_2_DOWN)
		{
			keypad.lastX = (int)event.getX(0);
			keypad.lastY = (int)event.getY(0);
			keypad.lastX2 = (int)event.getX(1);
			keypad.lastY2 = (int)event.getY(1);
			keypad.postInvalidate();
			for (int i = 0; i < list.size(); i++)
			{
				Control control = list.get(i);
				// Uses pointer index 1 coordinates, unlike the X and Y above, which belong to
				// pointer 0.
				if (!control.bolTouched && control.checkTouched((int)event.getX(1), (int)event.getY(1)))
				{

					
					if (control instanceof Dpad)
					{
						keypad.onDpadTouch((int)event.getX(1), (int)event.getY(1), MotionEvent.ACTION_DOWN);
					}
					else
					{
						if (control.keyCode == -9999)
						{
							keypad.bolRun = !keypad.bolRun;
							if (keypad.bolRun)
							{
								control.titleColor = 0xffffffff;
							}
							else
							{
								control.titleColor = 0x55ffffff;
							}
						}
						else
						{
							 
							int keyCode = keypad.getKeyStates();
							keyCode |= control.keyCode;
							keypad.setKeyStates(keyCode);
						}
					}
					control.bolTouched = true;
					control.action=MotionEvent.ACTION_POINTER_2_DOWN;

					break;
				}
			}
		}else if(action==MotionEvent.ACTION_POINTER_UP)
		{

			for (int i = 0; i < list.size(); i++)
			{
				Control control = list.get(i);
				// Releases only the first held control tagged as pressed by pointer 0, then stops.
				if ( control.bolTouched&&control.action == MotionEvent.ACTION_POINTER_DOWN )
				{
					if (control instanceof Dpad)
					{
						// The Dpad release is given pointer 0's coordinates.
						keypad.onDpadTouch(X, Y, MotionEvent.ACTION_UP);
					}
					else
					{
						int keyCode = keypad.getKeyStates();
						// Clears only this control's bits; for example, 0x05 with code 0x04 leaves
						// 0x01.
						keyCode &= ~control.keyCode;
						keypad.setKeyStates(keyCode);
					}
					control.bolTouched = false;
					control.action=MotionEvent.ACTION_POINTER_UP;
					break;
				}
			}
		}else if(action==MotionEvent.ACTION_POINTER_2_UP)
		{

			for (int i = 0; i < list.size(); i++)
			{
				Control control = list.get(i);
				// Same release as above for the control pressed by the second pointer, using that
				// pointer's coordinates for the Dpad.
				if ( control.bolTouched&&control.action==MotionEvent.ACTION_POINTER_2_DOWN )
				{
					if (control instanceof Dpad)
					{
						keypad.onDpadTouch((int)event.getX(1), (int)event.getY(1), MotionEvent.ACTION_UP);
					}
					else
					{
						int keyCode = keypad.getKeyStates();
						keyCode &= ~control.keyCode;
						keypad.setKeyStates(keyCode);
					}
					control.bolTouched = false;
					control.action=MotionEvent.ACTION_POINTER_2_UP;
					break;
				}
			}
		}
	}
}
