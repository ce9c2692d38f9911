/*
 * Settings screen host. It shows SettingsFragment with an up button and the settings title, and
 * its start helper also shows an interstitial ad.
 */
package com.renrotro.howtodrawanimals.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renrotro.howtodrawanimals.R;
import com.renrotro.howtodrawanimals.helpers.AdManager;
import com.renrotro.howtodrawanimals.ui.fragments.SettingsFragment;

public class SettingsActivity extends FragmentHostActivity {


	@Override
	public boolean showsUpButton() {
		return true;
	}

	@Override
	public Fragment createFragment() {
		return SettingsFragment.newInstance();
	}

	@Override
	public String getFragmentTag() {
		return "SettingsFragment";
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, SettingsActivity.class);
		context.startActivity(intent);
		// The interstitial is requested right after the settings screen is launched, so it shows
		// along with it.
		AdManager.showInterstitial();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super.onCreate, because the toolbar is configured there and setToolbarTitle
		// does nothing without an action bar.
		setToolbarTitle(R.string.settings);
	}
}
