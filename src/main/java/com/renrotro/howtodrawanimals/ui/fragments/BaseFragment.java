/*
 * Base for the app's fragments. It caches the host BaseActivity, the child FragmentManager and a
 * navigator over the items container. It listens for UI and connectivity broadcasts, which reach
 * overridable hooks. It saves the toolbar title and restores it when the fragment is destroyed.
 * BaseActivity asks it, through consumesBackPress, whether a back press is already handled.
 */
package com.renrotro.howtodrawanimals.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.renrotro.howtodrawanimals.R;
import com.renrotro.howtodrawanimals.helpers.FragmentNavigator;
import com.renrotro.howtodrawanimals.helpers.LocalBroadcasts;
import com.renrotro.howtodrawanimals.ui.activities.BaseActivity;

import java.util.List;

public class BaseFragment extends DialogFragment {

	protected FragmentManager fragmentManager;
	/**
	 * Cast in onCreate, so the host must extend BaseActivity or the cast throws.
	 */
	protected BaseActivity hostActivity;
	protected FragmentNavigator itemsHelper;
	protected View rootView;
	/**
	 * Title that onDestroy puts back on the host toolbar; null until onViewCreated runs.
	 */
	private CharSequence toolbarTitle;

	public boolean consumesBackPress() {
		// Looks at child fragments only one level deep, calling isBackHandled on each rather than
		// recursing into consumesBackPress.
		List<Fragment> fragments = fragmentManager.getFragments();
		if (fragments != null) {
			for (Fragment f : fragments) {
				if (f instanceof BaseFragment && ((BaseFragment) f).isBackHandled()) {
					return true;
				}
			}
		}
		return isBackHandled();
	}

	/**
	 * Subclasses return true to keep a back press from reaching the activity.
	 */
	public boolean isBackHandled() {
		return false;
	}

	public void onUiUpdate() {
	}

	public void onConnectivityChange() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostActivity = (BaseActivity) getActivity();
		fragmentManager = getChildFragmentManager();
		// The navigator works on the child FragmentManager, so it manages nested fragments inside
		// R.id.items_container.
		itemsHelper = new FragmentNavigator(fragmentManager, R.id.items_container);
		// Registered here. The matching unregister is in onDestroy().
		LocalBroadcasts.getInstance().register(LocalBroadcasts.UI_ACTION_UPDATED, updateReceiver);
		LocalBroadcasts.getInstance().register(LocalBroadcasts.CONNECTIVITY_ACTION_CHANGED, updateReceiver);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// On restore, the saved title is reapplied when it is not empty. Otherwise the host's
		// current title is remembered so onDestroy() can put it back.
		if (toolbarTitle == null && savedInstanceState != null) {
			toolbarTitle = savedInstanceState.getCharSequence("toolbar_title", "");
			if (!TextUtils.isEmpty(toolbarTitle)) {
				setTitle(toolbarTitle);
			}
		} else {
			toolbarTitle = hostActivity.getToolbarTitle();
		}
	}

	public void setTitle(CharSequence title) {
		hostActivity.setToolbarTitle(title);
	}

	public void setTitle(int titleId) {
		hostActivity.setToolbarTitle(titleId);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the host's current title, which may come from a nested fragment, and onViewCreated
		// reads it back on restore.
		outState.putCharSequence("toolbar_title", hostActivity.getToolbarTitle());
	}

	@Override
	public void onDestroy() {
		LocalBroadcasts.getInstance().unregister(updateReceiver);
		if (toolbarTitle != null) {
			// Puts back the title that was shown before this fragment, so a parent screen's title
			// returns after a child is removed.
			setTitle(toolbarTitle);
		}
		super.onDestroy();
	}

	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (LocalBroadcasts.UI_ACTION_UPDATED.equals(intent.getAction())) {
				onUiUpdate();
			} else if (LocalBroadcasts.CONNECTIVITY_ACTION_CHANGED.equals(intent.getAction())) {
				onConnectivityChange();
			}
		}
	};
}
