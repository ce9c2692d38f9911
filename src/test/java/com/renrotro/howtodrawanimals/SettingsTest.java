/*
 * Robolectric tests that drive SettingsActivity through its four rows and check what each choice
 * leaves behind in preferences, the configuration and already open screens. Each test calls
 * openSettings first, which stores the controller in the settings field; tapForDialog then clicks
 * a row and fetches the dialog fragment by its tag. The theme and language tests build
 * MainActivity before Settings so they can check that a screen already open takes on the saved
 * choice. The waits, the started-intent reads, app and gridTitles come from AppHarness.
 */
package com.renrotro.howtodrawanimals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrotro.howtodrawanimals.helpers.ImageRepository;
import com.renrotro.howtodrawanimals.model.ImageInfo;
import com.renrotro.howtodrawanimals.ui.activities.MainActivity;
import com.renrotro.howtodrawanimals.ui.activities.SettingsActivity;
import com.renrotro.howtodrawanimals.util.AppUtils.TintUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppHarness {

    /**
     * Only openSettings sets this, so any helper that reads it needs openSettings called earlier
     * in the same test. The theme test expects get() to return a new instance once the activity
     * has been recreated.
     */
    private ActivityController<SettingsActivity> settings;

    private SettingsActivity openSettings() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        return settings.get();
    }

    /** Taps a settings row and returns the dialog it opened under the tag. */
    private AlertDialog tapForDialog(int row, String tag) {
        // The click goes through settings.get(), not a saved reference, so it reaches whichever
        // instance is current.
        settings.get().findViewById(row).performClick();
        // DialogFragment.show commits its transaction later rather than during the click, so the
        // wait has to come before the tag lookup.
        idleFor(100);
        DialogFragment fragment = (DialogFragment) settings.get().getSupportFragmentManager().findFragmentByTag(tag);
        // If no fragment has that tag, this fails with a NullPointerException rather than an
        // assertion error.
        return (AlertDialog) fragment.getDialog();
    }

    private static String text(Dialog dialog, int id) {
        // An id missing from the dialog gives a NullPointerException, and a view that is not a
        // TextView gives a ClassCastException.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowsFourRowsEachOpeningItsPart() {
        SettingsActivity activity = openSettings();
        assertEquals("Settings", activity.getSupportActionBar().getTitle());
        List<String> rows = new ArrayList<>();
        // The rows are compared as a list, so their order on screen matters as well as their text.
        for (int id : new int[]{R.id.themeRow, R.id.languageRow, R.id.feedbackRow, R.id.aboutRow}) {
            rows.add(((TextView) activity.findViewById(id)).getText().toString());
        }
        assertEquals(Arrays.asList("Choose a theme", "Language", "Feedback", "About"), rows);

        // No dialog is dismissed, so each later row is tapped while the earlier dialogs are still
        // open.
        assertTrue(tapForDialog(R.id.themeRow, "ThemesDialog").isShowing());
        assertTrue(tapForDialog(R.id.languageRow, "LanguageDialogFragment").isShowing());
        assertTrue(tapForDialog(R.id.aboutRow, "AboutDialogFragment").isShowing());
        // Feedback opens no dialog; it is checked through the chooser intent it starts.
        activity.findViewById(R.id.feedbackRow).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
    }

    @Test
    public void themeChoiceIsSavedAndOpenScreensRecreateInIt() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        openSettings();
        AlertDialog dialog = tapForDialog(R.id.themeRow, "ThemesDialog");
        RecyclerView circles = findRecycler(dialog.getWindow().getDecorView());
        assertEquals(6, circles.getChildCount());
        // Ids in the dialog's order are 2, 1, 3, 4, 5, 6; the current theme 3 carries the check mark.
        assertNull(((ImageView) circles.getChildAt(1)).getDrawable());
        assertNotNull(((ImageView) circles.getChildAt(2)).getDrawable());

        // By the order above, child 1 is theme 1, so the check mark should move onto it.
        circles.getChildAt(1).performClick();
        idleFor(100);
        assertNotNull(((ImageView) circles.getChildAt(1)).getDrawable());
        SettingsActivity before = settings.get();
        // The theme is saved and the screens recreated only on the positive button; the click
        // above only moves the mark.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(200);

        // A default of 0 means a missing key fails here rather than passing by accident.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("theme_type_pref_key", 0));
        assertNotSame(before, settings.get());
        int primary1 = ContextCompat.getColor(app, R.color.colorPrimary1);
        assertEquals(primary1, TintUtils.resolveThemeAttribute(settings.get(), R.attr.colorPrimary));
        // MainActivity was built before Settings, so this shows it was recreated in theme 1 as
        // well.
        assertEquals(primary1, TintUtils.resolveThemeAttribute(main.get(), R.attr.colorPrimary));
    }

    private static RecyclerView findRecycler(View view) {
        // Depth-first search that returns the first RecyclerView found, or null. A view that is
        // not a ViewGroup ends the loop at once.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void languageChoiceIsSavedAndListReloadsInIt() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        openSettings();
        AlertDialog dialog = tapForDialog(R.id.languageRow, "LanguageDialogFragment");
        // Clicking position 2 should store 3, so the test expects the stored value to be the
        // position plus one.
        dialog.getListView().performItemClick(null, 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);

        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("language_locale", 0));
        assertEquals("ar", main.get().getResources().getConfiguration().locale.getLanguage());
        assertTrue(gridTitles(main.get()).containsAll(Arrays.asList("أسد", "بومة", "قطة", "كلب")));
        List<String> reloaded = new ArrayList<>();
        // The assertion below reads the list straight away, so the test relies on loadImages
        // calling back before it returns.
        ImageRepository.getInstance().loadImages(images -> {
            for (ImageInfo image : images) {
                reloaded.add(image.getTitleText());
            }
        });
        assertEquals(Arrays.asList("أسد", "بومة", "قطة", "كلب"), reloaded);
    }

    @Test
    public void aboutShowsTitleAndVersion() {
        openSettings();
        AlertDialog dialog = tapForDialog(R.id.aboutRow, "AboutDialogFragment");
        assertEquals("About", text(dialog, R.id.alertTitle));
        assertEquals("v1.0.8", text(dialog, R.id.versionText));
    }

    @Test
    public void feedbackMailsWithVersionedSubjectOrShowsToast() {
        SettingsActivity activity = openSettings();
        activity.findViewById(R.id.feedbackRow).performClick();
        // The chooser carries the mail intent in EXTRA_INTENT, which is where the subject is read
        // from.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Feedback How to Draw Animals v1.0.8 Android", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With this set, Robolectric's startActivity throws ActivityNotFoundException when nothing
        // resolves the intent, which sends the second click down the toast path.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.feedbackRow).performClick();
        idle();
        // The idle() call lets the posted toast be shown before its text is read.
        assertEquals("No app found to do this", ShadowToast.getTextOfLatestToast());
    }
}
