/*
 * About dialog. It inflates a view holding the app version, wraps it in an AlertDialog with a
 * title and an OK button, and can be shown over any FragmentActivity.
 */
package com.renrotro.howtodrawanimals.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renrotro.howtodrawanimals.R;
import com.renrotro.howtodrawanimals.util.AppUtils;

public class AboutDialogFragment extends BaseFragment {

	public static AboutDialogFragment newInstance() {
		Bundle fragmentArguments = new Bundle();
		AboutDialogFragment fragment = new AboutDialogFragment();
		fragment.setArguments(fragmentArguments);
		return fragment;
	}

	public static void show(FragmentActivity activity) {
		// The dialog is shown through the activity's support FragmentManager under the tag
		// "AboutDialogFragment".
		newInstance().show(activity.getSupportFragmentManager(), "AboutDialogFragment");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// hostActivity is set in BaseFragment.onCreate, which runs before onCreateDialog.
		LayoutInflater inflater = LayoutInflater.from(hostActivity);
		View viewAbout = inflater.inflate(R.layout.fr_about, null);
		((TextView) viewAbout.findViewById(R.id.versionText)).setText("v".concat(AppUtils.AppActions.getVersionName()));
		// A null listener on the positive button leaves only the dialog's default dismissal on
		// click.
		AlertDialog dialog = AppUtils.AlertDialogs.createAlertDialogBuilder(hostActivity).setTitle(R.string.pref_about_title).setView(viewAbout).setPositiveButton(android.R.string.ok, null).create();
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
}
