/*
 * Main screen host. It shows MainFragment, uses the scroll layout except on large tablets and
 * releases the ad manager when destroyed.
 */
package com.renrotro.howtodrawanimals.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renrotro.howtodrawanimals.helpers.AdManager;
import com.renrotro.howtodrawanimals.ui.fragments.MainFragment;
import com.renrotro.howtodrawanimals.util.AppUtils;

public class MainActivity extends FragmentHostActivity {

	@Override
	public Fragment createFragment() {
		return MainFragment.newInstance();
	}

	@Override
	public String getFragmentTag() {
		return "MainFragment";
	}

	@Override
	public boolean showsUpButton() {
		return false;
	}

	@Override
	public boolean usesScrollLayout() {
		// Only large tablets get the layout without scroll behaviour.
		return !AppUtils.UiUtils.isTabletLarge();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Ads are released here, not in BaseActivity, so they are released only when this activity
		// is destroyed.
		AdManager.release();
		super.onDestroy();
	}
}
