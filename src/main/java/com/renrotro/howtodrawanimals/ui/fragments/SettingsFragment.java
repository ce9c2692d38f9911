/*
 * Inflates the fr_settings layout and routes taps on all four rows to one click handler. The
 * handler tells the rows apart by comparing the clicked view with the stored row references. It
 * then opens the matching dialog, or sends feedback, with the host activity as context. The row
 * references are assigned in onCreateView, which is also where the listeners are attached, so a
 * click can never arrive before they are set.
 */
package com.renrotro.howtodrawanimals.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrotro.howtodrawanimals.R;
import com.renrotro.howtodrawanimals.util.AppUtils.AppActions;
import com.renrotro.howtodrawanimals.util.ThemeDialog;

/**
 * Four rows: theme, language, send feedback and about, each opening its dialog or chooser.
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These fields exist only so that onClick can compare views by identity. They stay null until
     * onCreateView runs.
     */
    private View themeRow;
    private View languageRow;
    private View feedbackRow;
    private View aboutRow;

    /**
     * The argument bundle is empty; nothing is put into it before it is attached.
     */
    public static SettingsFragment newInstance() {
        Bundle bundle = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is an inherited field. attachToRoot is false because the fragment manager adds
        // the returned view to the container itself.
        rootView = inflater.inflate(R.layout.fr_settings, container, false);

        themeRow = rootView.findViewById(R.id.themeRow);
        languageRow = rootView.findViewById(R.id.languageRow);
        feedbackRow = rootView.findViewById(R.id.feedbackRow);
        aboutRow = rootView.findViewById(R.id.aboutRow);

        themeRow.setOnClickListener(this);
        languageRow.setOnClickListener(this);
        feedbackRow.setOnClickListener(this);
        aboutRow.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Comparison is by reference, so a view that is none of the four rows falls through every
        // branch and nothing happens. Every branch uses the inherited hostActivity as its context.
        if (v == themeRow) {
            ThemeDialog.show(hostActivity);
        } else if (v == languageRow) {
            LanguageDialogFragment.show(hostActivity);
        } else if (v == feedbackRow) {
            AppActions.sendFeedback(hostActivity);
        } else if (v == aboutRow) {
            AboutDialogFragment.show(hostActivity);
        }
    }
}
