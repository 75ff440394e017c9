/*
 * Builds the start screen from its layout and ties each of its three buttons to the screen it
 * opens. A tap starts that screen with an explicit Intent and leaves this one running beneath it.
 */
package com.fendano.enpicturematch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The start screen: a button each for the no-time-limit levels, the hard levels and the about
 * screen.
 */
public class ActivityMain extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Each id must name a Button in activity_main, because the view found under it is passed
		// as a Button and the cast fails otherwise.
		openOnClick(findViewById(R.id.btnNoTimeLimit), ActivityNoTimeLimitLevels.class);
		openOnClick(findViewById(R.id.btnHard), ActivityHardLevels.class);
		openOnClick(findViewById(R.id.btnAbout), ActivityAbout.class);
	}

	private void openOnClick(Button button, final Class<?> activityClass) {
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(ActivityMain.this, activityClass));
			}
		});
	}
}
