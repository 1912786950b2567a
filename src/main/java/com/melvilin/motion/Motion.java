/*
 * Handles single-pointer touches for VirtualKeypad. On a press, the first control in controlList
 * that contains the point is acted on. The Dpad receives the coordinates, the run control flips
 * bolRun and its title colour, and any other control replaces the keypad's key state with its own
 * code. Moves reach the Dpad only while inside its bounds. Up, outside or cancel clears the key
 * state and every touched flag.
 */
package com.melvilin.motion;

import android.view.MotionEvent;

import com.test.snes.input.VirtualKeypad;
import com.test.snes.input.VirtualKeypad.Control;
import com.test.snes.input.VirtualKeypad.Dpad;

import java.util.List;

public class Motion implements IMotion
{
	VirtualKeypad keypad;

	public Motion(VirtualKeypad keyp)
	{
		keypad = keyp;
	}

	public void OnTouch(MotionEvent event)
	{
		int action = event.getAction();
		int X = (int) event.getX();
		int Y = (int) event.getY();
		List<Control> list = keypad.controlList;
		if (action == MotionEvent.ACTION_DOWN)
		{
			for (int i = 0; i < list.size(); i++)
			{
				Control control = list.get(i);
				if (control.checkTouched(X, Y))
				{
					if (control instanceof Dpad)
					{
						keypad.onDpadTouch(X, Y, action);
					}
					else
					{
						// -9999 marks the run toggle button
						if (control.keyCode == -9999)
						{
							keypad.bolRun = !keypad.bolRun;
							if (keypad.bolRun)
							{
								// Full-alpha white while running, translucent white (alpha 0x55)
								// while not.
								control.titleColor = 0xffffffff;
							}
							else
							{
								control.titleColor = 0x55ffffff;
							}
							keypad.postInvalidate();
						}
						else
						{
							// Replaces rather than ORs the state, so only one key can be held at a
							// time.
							keypad.setKeyStates(control.keyCode);
						}
					}
					control.bolTouched = true;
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
		else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_OUTSIDE || action == MotionEvent.ACTION_CANCEL)
		{
			keypad.setKeyStates(0);
			for (int i = 0; i < list.size(); i++)
			{
				Control control = list.get(i);
				control.bolTouched = false;
			}
		}
	}
}
