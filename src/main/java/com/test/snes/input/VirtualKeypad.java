/*
 * Draws an on-screen game controller and turns touches into a bitmask of held keys. initMotion
 * must run first: it creates the touch helper and, through initControls, the dpad and labelled
 * buttons, which setDpad and resetButtonsSize then place. onTouch hands raw events to the motion
 * helper. onDpadTouch and onTouchButtons take a touch position and action, edit the shared
 * keyStates field and notify the GameKeyListener, which can read the mask through getKeyStates.
 */
package com.test.snes.input;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melvilin.motion.IMotion;
import com.melvilin.motion.Motion;
import com.melvilin.motion.Motion5;
import com.free.snes2.superman.R;
import com.game.util.T;
import com.test.GameSNes;

import java.util.ArrayList;
import java.util.List;

public class VirtualKeypad extends View {

	private GameKeyListener gameKeyListener;

	/**
	 * Bitmask of held keys: each button adds its keyCode bits and the dpad adds the four direction
	 * bits.
	 */
	private int keyStates;
	/**
	 * Pixels around the dpad centre where no direction is reported; resetButtonsSize also uses it
	 * as the gap between the A, B, X and Y buttons.
	 */
	private static final int DEAD_ZONE = 20;
	
	public static VirtualKeypad instance;

	/**
	 * When true, dpad presses add runCode to the mask and dpad releases remove it.
	 */
	public boolean bolRun;

	public int buttonSize;

	public int lastX = 0;
	public int lastY = 0;
	public int lastX2 = 0;
	public int lastY2 = 0;

	public VirtualKeypad(Context context, AttributeSet attrs) {

		super(context, attrs);
		con = context;
	}

	public VirtualKeypad(Context context) {
		super(context);
		con = context;
	}

	public void initMotion() {

		// Publishes this view through the static instance before any control exists.
		instance = this;

		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR) {
			motion = new Motion5(this);
		} else {
			motion = new Motion(this);
		}

		// Controls exist only after this call, and setDpad, resetButtonsSize, draw and setShowRun
		// all use them.
		initControls();

	}

	public void setDpad(int buttonsize) {
		dpad.resetRect(buttonsize);
	}

	public void resetButtonsSize(int buttonsize) {
		// A, B, X and Y form a row leading left from the right edge. Each sits left of the
		// previous one by that button's width plus DEAD_ZONE, so with A at x=500 and width 100, B
		// lands at 380. Widths read back may already have been widened to fit a title.
		buttonSize = buttonsize;

		// a button
		controlA.setRect(T.SCREEN_WIDTH - buttonsize - 14, T.SCREEN_HEIGHT
				- T.BUTTONSIZE, buttonsize, T.BUTTONSIZE);

		// B button
		controlB.setRect((controlA.x - controlA.w) - DEAD_ZONE, (controlA.y),
				controlA.w, controlA.h);

		// x button
		controlX.setRect((controlB.x - controlB.w) - DEAD_ZONE, (controlB.y),
				controlB.w, controlB.h);

		// Y Button
		controlY.setRect((controlX.x - controlX.w) - DEAD_ZONE, (controlX.y),
				controlX.w, controlX.h);

		// select button
		controlSelect.setRect((controlSelect.x), (controlSelect.y), controlSelect.w,
				(buttonsize - T.BUTTONSIZE) / 2 + 30);

		// start button
		controlStart.setRect((controlSelect.x), (controlSelect.y
				+ controlSelect.h + 20), controlSelect.w, controlSelect.h);

		// Tl button
		controlL.setRect(T.SCREEN_WIDTH - T.BUTTONSIZE, (T.SCREEN_HEIGHT / 2)
				- 90, T.BUTTONSIZE
				+ ((buttonsize - T.BUTTONSIZE) / 2), (buttonsize - T.BUTTONSIZE)
				/ 2 + 30);

		// Tr Button
		controlR.setRect(controlL.x, (controlL.y + controlL.h + 20),
				controlL.w, controlL.h);

		// RUN stacks 20 pixels under TR. With buttonsize 120 and T.BUTTONSIZE 80 it gets width 100
		// and height 50, and setRect keeps h at 50 because that is already half the width.
		controlRun.setRect(controlL.x, (controlR.y + controlR.h + 20),
				T.BUTTONSIZE + ((buttonsize - T.BUTTONSIZE) / 2),
				(buttonsize - T.BUTTONSIZE) / 2 + 30);
		
		T.DEBUG("resetButtonSize" + buttonsize);
	}

	/**
	 * Shared translucent fill drawn behind every button title.
	 */
	static int backColor = 0x55cfd0d1;

	/**
	 * Adds controls in drawing order, with the dpad first so that later buttons paint over it. A,
	 * B, X and Y get no position here, so resetButtonsSize must run before they are placed.
	 */
	private void initControls() {

		T.DEBUG("initcontrols");
		controlList = new ArrayList<Control>();
		int w = 80;
		int h = 34;

		dpad = new Dpad();
		controlList.add(dpad);

		int titleSize = 30;
		// Y Button
		controlY = new Control("Y");
		controlX = new Control("X");
		controlB = new Control("B");
		controlA = new Control("A");

		// setTextSize runs while x and w are still zero, so the title offsets are recomputed when
		// setRect later runs.
		controlY.keyCode=16384;
		controlY.setTextSize(titleSize);
		controlList.add(controlY);

		// x button
		controlX.keyCode=64;
		controlX.setTextSize(titleSize);
		controlList.add(controlX);

		// B button
		controlB.keyCode=32768;
		controlB.setTextSize(titleSize);
		controlList.add(controlB);

		controlA.keyCode=128;
		controlA.setTextSize(titleSize);
		controlList.add(controlA);

		// TL button
		controlL = new Control("TL");
		controlL.setRect(T.SCREEN_WIDTH - 50, (T.SCREEN_HEIGHT / 2) - 90, 50,
				30);
		controlL.keyCode=32;
		controlL.setTextSize(20);
		controlList.add(controlL);

		// Tr button
		controlR = new Control("TR");
		controlR.setRect(controlL.x, controlL.y + controlL.h + 20, controlL.w,
				controlL.h);
		controlR.keyCode=16;
		controlR.setTextSize(controlL.titleSize);
		controlList.add(controlR);
		
		//Run button
		controlRun = new Control("RUN");
		controlRun.setRect(controlL.x, controlR.y + controlR.h + 20, controlL.w,
				controlL.h);
		controlRun.keyCode=-9999;
		controlRun.setTextSize(controlL.titleSize);
		controlRun.titleColor = 0x55ffffff; 
		controlList.add(controlRun);

		// select button
		controlSelect = new Control("select");
		// Select and start skip setRect's height floor, so they keep h=34 unless the title needs
		// more.
		controlSelect.setRect(0, 50, w, h);
		controlSelect.keyCode=8192;
		controlSelect.setTextSize(30);
		controlList.add(controlSelect);

		// start button
		controlStart = new Control("start");
		controlStart.setRect((controlSelect.x), (controlSelect.y
				+ controlSelect.h + 20), controlSelect.w, controlSelect.h);
		controlStart.keyCode=4096;
		controlStart.setTextSize(controlSelect.titleSize);
		controlList.add(controlStart);

	}

	/**
	 * Returns a copy of keyStates with the four direction bits cleared and leaves the field
	 * unchanged, so callers must commit the result through setKeyStates.
	 */
	private int releaseDirectionKeys() {
		int key = keyStates;

		// clear left, right, up and down
		key &= ~0x200;
		key &= ~0x100;
		key &= ~0x800;
		key &= ~0x400;
		return key;

	}

	/**
	 * Paints controls in list order, so the dpad bitmap lies under the buttons added after it.
	 */
	public void draw(Canvas can) {
		for (int i = 0; i < controlList.size(); i++) {
			controlList.get(i).draw(can);
		}
	}

	public List<Control> controlList;

	private Control controlA;

	private Control controlB;

	private Control controlX;

	private Control controlY;

	private Control controlL;

	private Control controlR;

	private Control controlRun;
	
	/**
	 * Same value as controlY.keyCode. In run mode that bit rides along with a dpad direction, and
	 * a dpad release with run on clears it even while Y is held.
	 */
	private static int runCode = 16384;
	
	public class Control {

		public Control() {

		}
		public Control(String string) {
			this.title=string;
		}
		public int action;
		String title;
		int x, y, w, h;
		int strX, strY;
		public int keyCode;
		public boolean bolTouched;
		boolean bolHide;
		public int titleColor=Color.WHITE;
		Rect rect;
		private int titleSize;

		/**
		 * Buttons other than select and start get a height of at least half their width, e.g.
		 * w=100 and h=30 give h=50. rect is set before setTextSize may widen w or h, so rect can
		 * be smaller than the drawn box.
		 */
		public void setRect(int rx, int ry, int rw, int rh) {
			x = rx;
			y = ry;
			h = rh;
			w = rw;
			if (rect == null) {
				rect = new Rect();
			}

			if (!title.equals("select") && !title.equals("start")) {
				// button
				if (h < w / 2) {
					h = w / 2;
				}
			}

			rect.set(x, y, x + w, y + h);

			setTextSize(this.titleSize);

		}

		private void setTextSize(int strSize) {
			this.titleSize = strSize;
			T.paint.setTextSize(strSize);
			// Centres the title in the current box. These offsets are taken before the growth
			// below, so a grown box keeps the old offsets until the next setRect.
			strX = x + (w - T.stringWidth(title)) / 2;
			strY = y + (h - T.getFontHeight()) / 2 - 4;
			
			// grow to fit the text height
			if(h-4<strSize){
				h=(strSize+4);	
			}
			T.paint.setTextSize(strSize);
			// grow to fit the text width
			if (T.stringWidth(title) > (w - 4)) {
				w=(T.stringWidth(title)+4);
			}
		}

		public void draw(Canvas can) {
			if (bolHide) {
				return;
			}
			// Colors and text size go onto the shared T.paint before each use, because the other
			// controls and the dpad change it too.
			T.setColor(backColor);
			T.fillRect(can, x, y, w, h);
			T.setColor(titleColor);
			T.paint.setTextSize(titleSize);
			T.drawString(can, title, strX, strY);
		}

		/**
		 * Select and start use their exact rect. The dpad, whose title is null, tests the point
		 * moved down 10 pixels. Other buttons use a box reaching 40 pixels above their top, so a
		 * touch slightly above still hits. Hidden controls never report a hit.
		 */
		public boolean checkTouched(int curX, int curY) {

			if (bolHide) {
				return false;
			}

			if (title != null) {
				if (title.equals("select") || title.equals("start")) {
					return rect.contains(curX, curY);
				}
			}else{
				return rect.contains(curX,curY+10);
			}
			return T.inside(x, y - 40, w, h + 40, curX,
					curY);
		}

	}

	public class Dpad extends Control {

		private Bitmap bitmap;

		/**
		 * Uses the outer view's stored context. rect starts at the bitmap's own size, anchored in
		 * the bottom-left corner.
		 */
		public Dpad() {
			super();
			bitmap = BitmapFactory.decodeResource(con.getResources(),
					R.drawable.keypad);
			rect = new Rect(0, T.SCREEN_HEIGHT - bitmap.getHeight(),
					bitmap.getWidth(), T.SCREEN_HEIGHT);
		}

		/**
		 * Replaces that size with a buttonsize square, e.g. 150 on a 480-high screen spans y 330
		 * to 480.
		 */
		public void resetRect(int buttonsize) {
			rect
					.set(0, T.SCREEN_HEIGHT - buttonsize, buttonsize,
							T.SCREEN_HEIGHT);
		}

		public void draw(Canvas can) {
			if (bolHide) {
				return;
			}
			// Draws at alpha 119 of 255 on the shared paint, with the bitmap stretched to rect.
			T.paint.setAlpha(119);
			can.drawBitmap(bitmap, null, rect, T.paint);
		}

		public int getWidth() {
			return rect.right - rect.left;
		}

		public int getHeight() {
			return rect.bottom - rect.top;
		}

		public int getLeft() {
			return rect.left;
		}

		public int getTop() {
			return rect.top;
		}
	}

	public void setGameKeyListener(GameKeyListener gameKeyListener) {
		this.gameKeyListener = gameKeyListener;
	}

	/**
	 * Gets the current game key states.
	 * 
	 * @return the game key states
	 */
	public int getKeyStates() {
		return keyStates;
	}

	public void reset() {
		keyStates = 0;
	}

	/**
	 * Notifies only when the mask actually changes, so repeated identical moves cause no callback.
	 * gameKeyListener must already be set.
	 */
	public void setKeyStates(int keyStates) {
		if (this.keyStates != keyStates) {
			this.keyStates = keyStates;
			gameKeyListener.onGameKeyChanged();
		}
	}

	/**
	 * Expects a point relative to the dpad's top-left and compares it with the centre plus or
	 * minus DEAD_ZONE. For a 200 by 200 dpad the centre is 100,100: point 60.4,150 rounds to
	 * 60,150, which is left of 80 and below 120, giving 0x200 | 0x400. A diagonal therefore sets
	 * two bits.
	 */
	private int getGameKey(float x, float y) {

		int key = 0;

		int ix = (int) (x + 0.5f);
		int iy = (int) (y + 0.5f);

		int cx = dpad.getWidth() / 2;
		int cy = dpad.getHeight() / 2;

		// left / right
		if (ix < cx - DEAD_ZONE) {
			key |= 0x200;
		} else if (ix > cx + DEAD_ZONE) {
			key |= 0x100;
		}
		// up / down
		if (iy < cy - DEAD_ZONE) {
			key |= 0x800;
		} else if (iy > cy + DEAD_ZONE) {
			key |= 0x400;
		}

		return key;
	}

	public boolean onDpadTouch(int x, int y, int action) {
		// Converts to the dpad-relative coordinates that getGameKey expects.
		x -= dpad.getLeft();
		y -= dpad.getTop();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Touch down sets the dpad direction and keeps the other held button bits.
			int key = releaseDirectionKeys() | getGameKey(x, y);
			if (bolRun) {
				key |= runCode;
			}
			setKeyStates(key);
			
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			key = releaseDirectionKeys();
			// The run code added with the direction is released with it.
			if (bolRun) {
				key &= ~runCode;
			}
			setKeyStates(key);
			
			// Clears bolTouched on every control, not only the dpad.
			for (int i = 0; i < controlList.size(); i++) {
				controlList.get(i).bolTouched = (false);
			}
			break;
		case MotionEvent.ACTION_MOVE:

			// While GameSNes.bolLiftChangeDir is set, moving the finger keeps the direction chosen
			// at touch down.
			if (GameSNes.bolLiftChangeDir) {
				break;
			}
			key = releaseDirectionKeys();

			key |= getGameKey(x, y);
			
			if (bolRun) {
				key |= runCode;
			}

			setKeyStates(key);
			
			break;
		default:
			// Any other action leaves the mask alone and returns false.
			return false;
		}

		return true;
	}

	/**
	 * Edits keyStates directly rather than through setKeyStates, so the listener is called on
	 * every action, even one that changes nothing. Each call sets or clears only its own bits, so
	 * different held buttons combine.
	 */
	void onTouchButtons(int x, int y, int action, int keycode) {
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			keyStates |= keycode;
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE: {
			keyStates &= ~keycode;
			break;
		}
		}
		gameKeyListener.onGameKeyChanged();
	}

	public static void debug(String string) {

	}

	public Dpad dpad;

	private Control controlStart;

	private Control controlSelect;

	private IMotion motion;

	private Context con;

	/**
	 * Hands every event to the motion helper and always reports it as consumed.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		motion.OnTouch(event);

		return true;
	}

	/**
	 * Hiding the run button also turns run mode off, so directions stop carrying runCode. Showing
	 * it leaves bolRun as it was.
	 */
	public void setShowRun(boolean bolShow) {
		controlRun.bolHide=!bolShow;
		if(!bolShow){
			bolRun=false;
		}
	}

}
