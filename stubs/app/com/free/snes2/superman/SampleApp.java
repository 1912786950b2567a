package com.free.snes2.superman;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the social game service's screen, which is an outside service and not rebuilt
 * here. It only says what it stands for.
 */
public class SampleApp extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Stand-in for the social game service");
		setContentView(text);
	}
}
