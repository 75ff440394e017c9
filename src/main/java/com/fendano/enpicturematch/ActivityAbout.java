/*
 * Shows the static about screen from the activity_about layout and holds no state or logic of its
 * own.
 */
package com.fendano.enpicturematch;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityAbout extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

	}
}
