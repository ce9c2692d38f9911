/*
 * Shows a single-choice list of every Language value with the current language preselected.
 * Tapping a row only records the choice in the adapter. Confirming with the positive button
 * applies that choice through LocaleManager, and only when it differs from the language that was
 * active when the dialog opened. Touching outside the dialog closes it without applying anything.
 */
package com.renrotro.howtodrawanimals.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;

import com.renrotro.howtodrawanimals.R;
import com.renrotro.howtodrawanimals.helpers.LocaleManager;
import com.renrotro.howtodrawanimals.model.Language;
import com.renrotro.howtodrawanimals.util.AppUtils.AlertDialogs;

public class LanguageDialogFragment extends BaseFragment {

    public static LanguageDialogFragment newInstance() {
        Bundle bundle = new Bundle();
        LanguageDialogFragment fragment = new LanguageDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creates a fresh instance and shows it on the activity's support fragment manager under the
     * tag "LanguageDialogFragment".
     */
    public static void show(FragmentActivity activity) {
        newInstance().show(activity.getSupportFragmentManager(), "LanguageDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Captured once, so confirming compares against the language active when the dialog was
        // built.
        final Language old = LocaleManager.getInstance().getLanguage();
        final Language[] languages = Language.values();

        // Holds the pending choice in selected until the positive button reads it.
        class LanguageAdapter extends ArrayAdapter<Language> {
            Language selected;

            LanguageAdapter(Context context, Language[] languages, Language selected) {
                super(context, R.layout.list_item_single_choice, R.id.text, languages);
                this.selected = selected;
            }
        }

        final LanguageAdapter adapter = new LanguageAdapter(hostActivity, languages, old);

        Dialog dialog = AlertDialogs.createAlertDialogBuilder(hostActivity)
                .setTitle(R.string.pref_language_title)
                .setSingleChoiceItems(adapter, old.ordinal(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes languages, the same array the adapter shows.
                        adapter.selected = languages[which];
                    }
                })
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Language newLanguage = adapter.selected;
                        // Confirming the already active language does nothing.
                        if (old != newLanguage) LocaleManager.getInstance().setLanguage(newLanguage, true);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
