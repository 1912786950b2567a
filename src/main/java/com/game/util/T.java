package com.game.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

/**
 * Screen values and small helpers shared by the start screen, the game screen and the on-screen
 * pad.
 */
public class T {

	/** Package of the social game that the Offers screens look for. */
	public static final String PAPAYA_GAME = "com.papaya.socialgame";

	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	public static String keypadsize = "1X";
	public static int BUTTONSIZE = 60;
	public static int gameFileNum = 1;
	public static boolean bolPaid = false;

	public static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public static void DEBUG(String msg) {
		Log.d("snes", msg);
	}

	public static boolean bolHasPapayaGame(Context context) {
		try {
			context.getPackageManager().getPackageInfo(PAPAYA_GAME, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The number in the string, or 0 when it holds none. */
	public static int atoi(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** Whether v lies strictly between min and max. */
	public static boolean bolInside(int v, int min, int max) {
		return v > min && v < max;
	}

	/** Whether the point (px, py) lies in the box at (x, y) of size w by h. */
	public static boolean inside(int x, int y, int w, int h, int px, int py) {
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	public static void setColor(int color) {
		paint.setColor(color);
	}

	public static void fillRect(Canvas can, int x, int y, int w, int h) {
		can.drawRect(x, y, x + w, y + h, paint);
	}

	/** Draws the text with (x, y) as its top left corner. */
	public static void drawString(Canvas can, String text, int x, int y) {
		can.drawText(text, x, y - paint.ascent(), paint);
	}

	public static int stringWidth(String text) {
		return (int) paint.measureText(text);
	}

	public static int getFontHeight() {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}
}
