/*
 * Template for activities that host a single fragment. Subclasses supply the up-button flag, the
 * fragment, its tag and an optional scroll layout. onCreate inflates the generic layout and
 * toolbar, and onPostCreate places the fragment.
 */
package com.renrotro.howtodrawanimals.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renrotro.howtodrawanimals.R;
import com.renrotro.howtodrawanimals.util.AppUtils;

public abstract class FragmentHostActivity extends BaseActivity {

	public abstract boolean showsUpButton();

	public boolean usesScrollLayout() {
		return false;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(usesScrollLayout() ? R.layout.ac_generic_with_scroll_behavior : R.layout.ac_generic);
		AppUtils.UiUtils.setupToolbar(activity, showsUpButton());
	}

	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// After recreation the FragmentManager has already restored the fragment, so a new one is
		// added only when the container is empty; this prevents a duplicate.
		if (fragmentManager.findFragmentById(R.id.fragmentsContainer) == null) {
			showFragment(createFragment(), getFragmentTag());
		}
	}

	public abstract Fragment createFragment();

	public abstract String getFragmentTag();
}
