/*
 * Brief entry screen. It applies the base setup, shows the splash layout, then opens MainActivity
 * and finishes itself.
 */
package com.renrotro.howtodrawanimals.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.renrotro.howtodrawanimals.R;

public class SplashActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_splash);
		Intent intent = new Intent(activity, MainActivity.class);
		startActivity(intent);
		// Finishing removes the splash from the task, so back from MainActivity does not return to
		// it.
		finish();
	}
}
