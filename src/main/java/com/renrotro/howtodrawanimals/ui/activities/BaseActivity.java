/*
 * Shared base for the app's activities. onCreate applies theme and locale, caches the activity and
 * its support FragmentManager, and registers one receiver for app-wide broadcasts, which onDestroy
 * unregisters. Subclasses place fragments through showFragment. Back presses go to BaseFragment
 * children first. setContentView hides one ad container and starts banner and interstitial
 * loading. Theme or language broadcasts recreate the activity; UI and connectivity broadcasts
 * reach the onUiUpdate and onConnectivityChange hooks.
 */
package com.renrotro.howtodrawanimals.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.renrotro.howtodrawanimals.R;
import com.renrotro.howtodrawanimals.helpers.AdManager;
import com.renrotro.howtodrawanimals.helpers.ImagePicker;
import com.renrotro.howtodrawanimals.helpers.LocalBroadcasts;
import com.renrotro.howtodrawanimals.helpers.LocaleManager;
import com.renrotro.howtodrawanimals.helpers.PermissionHelper;
import com.renrotro.howtodrawanimals.helpers.ThemeManager;
import com.renrotro.howtodrawanimals.ui.fragments.BaseFragment;
import com.renrotro.howtodrawanimals.util.AppUtils;

import java.util.List;

public class BaseActivity extends AppCompatActivity {

	/**
	 * Set to this in onCreate, so it is null before onCreate runs.
	 */
	protected AppCompatActivity activity;
	/**
	 * Support FragmentManager cached in onCreate; showFragment and onBackPressed depend on it.
	 */
	protected FragmentManager fragmentManager;

	public void showFragment(Fragment fragment, String tag) {
		showFragment(fragment, tag, false);
	}

	public void showFragment(Fragment fragment, String tag, boolean backStack) {
		if (fragment != null) {
			if (!backStack) {
				// A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, so a
				// fragment shown without a back stack becomes the only screen.
				fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if (backStack) {
				// The four animations cover enter, exit, pop-enter and pop-exit, so pressing back
				// plays the reverse transition.
				transaction.setCustomAnimations(R.anim.second_in, R.anim.first_out, R.anim.first_in, R.anim.second_out);
				transaction.replace(R.id.fragmentsContainer, fragment, tag);
				transaction.addToBackStack(null);
			} else {
				transaction.replace(R.id.fragmentsContainer, fragment, tag);
			}
			transaction.commit();
		}
	}

	public void setToolbarTitle(CharSequence title) {
		if (activity.getSupportActionBar() != null && title != null) {
			activity.getSupportActionBar().setTitle(title);
		}
	}

	public void setToolbarTitle(int titleId) {
		setToolbarTitle(activity.getText(titleId));
	}

	/**
	 * Subclasses override this to pick which ad container setContentView hides and which banner
	 * placement AdManager loads.
	 */
	public boolean isTopAdLayout() {
		return true;
	}

	public CharSequence getToolbarTitle() {
		// Falls back to an empty string when there is no action bar or it has no title, so callers
		// never get null.
		return activity.getSupportActionBar() != null && activity.getSupportActionBar().getTitle() != null ? activity.getSupportActionBar().getTitle() : "";
	}

	public void onUiUpdate() {
	}

	public void onConnectivityChange() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ImagePicker.onActivityResult(requestCode, resultCode, data, activity);
	}

	@Override
	public void onBackPressed() {
		// The first BaseFragment that reports consumesBackPress() stops the default back handling.
		List<Fragment> fragments = fragmentManager.getFragments();
		if (fragments != null) {
			for (Fragment f : fragments) {
				if (f instanceof BaseFragment && ((BaseFragment) f).consumesBackPress()) {
					return;
				}
			}
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Theme and locale are applied before super.onCreate, ahead of any layout inflation in
		// subclasses.
		ThemeManager.getInstance().apply(this);
		activity = this;
		fragmentManager = getSupportFragmentManager();
		LocaleManager.apply(this);
		// Registered for the activity's whole life; onDestroy removes it.
		LocalBroadcasts.getInstance().registerAll(updateReceiver);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcasts.getInstance().unregister(updateReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumesOption = true;
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			// The up button calls the superclass back handler directly, so it skips the fragment
			// check in this class's onBackPressed.
			super.onBackPressed();
		} else if (itemId == R.id.action_settings) {
			SettingsActivity.start(this);
		} else {
			consumesOption = super.onOptionsItemSelected(item);
		}
		return consumesOption;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionHelper.onResult(activity, requestCode, permissions, grantResults);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The layout must be inflated first, because the lookups below search it for the ad
		// containers.
		if (isTopAdLayout()) {
			View vTopAdContainer = findViewById(R.id.adViewTopLayout);
			if (vTopAdContainer != null) {
				vTopAdContainer.setVisibility(View.GONE);
			}
		} else {
			View vAdContainer = findViewById(R.id.adViewLayout);
			if (vAdContainer != null) {
				vAdContainer.setVisibility(View.GONE);
			}
		}
		AdManager.loadBanner(activity, isTopAdLayout());
		AdManager.loadInterstitial(activity);
	}

	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (LocalBroadcasts.THEME_ACTION_UPDATED.equals(intent.getAction())) {
					// The theme recreation is posted 100 ms later, while a language change
					// recreates at once.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							AppUtils.AppActions.recreateActivity(activity);
						}
					}, 100);
				} else if (LocalBroadcasts.LANGUAGE_ACTION_UPDATED.equals(intent.getAction())) {
					AppUtils.AppActions.recreateActivity(activity);
				} else if (LocalBroadcasts.UI_ACTION_UPDATED.equals(intent.getAction())) {
					onUiUpdate();
				} else if (LocalBroadcasts.CONNECTIVITY_ACTION_CHANGED.equals(intent.getAction())) {
					AdManager.showBanner(activity);
					AdManager.loadInterstitialIfNeeded(activity, false);
					onConnectivityChange();
				}
			} catch (Exception e) {
				// Do nothing
			}
		}
	};
}
