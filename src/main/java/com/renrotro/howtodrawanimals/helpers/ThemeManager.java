/*
 * Keeps the selected theme id, saved under theme_type_pref_key with 3 as the default, and maps
 * each id to a Triplet of primary colour, accent colour and style resources. setTheme() accepts
 * only ids in the map; on a real change it saves the id and broadcasts THEME_ACTION_UPDATED.
 * apply() sets the stored style on an activity, which affects views created afterwards.
 */
package com.renrotro.howtodrawanimals.helpers;

import android.app.Activity;

import com.renrotro.howtodrawanimals.R;
import com.renrotro.howtodrawanimals.model.Triplet;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ThemeManager {
    private static ThemeManager instance;
    /**
     * A LinkedHashMap keeps insertion order, so iterating getThemes() yields ids 2, 1, 3, 4, 5, 6.
     */
    private static final HashMap<Integer, Triplet> themes = new LinkedHashMap<>();
    private int themeId;

    private ThemeManager() {
        this.themeId = Preferences.getInstance().getInt("theme_type_pref_key", 3);
    }

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public void setTheme(int themeId) {
        if (!themes.containsKey(themeId)) {
            throw new IllegalArgumentException("Invalid Theme");
        } else if (this.themeId != themeId) {
            this.themeId = themeId;
            Preferences.getInstance().putInt("theme_type_pref_key", this.themeId);
            LocalBroadcasts.getInstance().send(LocalBroadcasts.THEME_ACTION_UPDATED);
        }
    }

    public void apply(Activity activity) {
        if (activity != null) {
            activity.setTheme(themes.get(this.themeId).third);
        }
    }

    static {
        themes.put(2, new Triplet(R.color.colorPrimary6, R.color.colorAccent6, R.style.AppThemeLight6));
        themes.put(1, new Triplet(R.color.colorPrimary1, R.color.colorAccent1, R.style.AppThemeLight1));
        themes.put(3, new Triplet(R.color.colorPrimary3, R.color.colorAccent3, R.style.AppThemeLight3));
        themes.put(4, new Triplet(R.color.colorPrimary5, R.color.colorAccent5, R.style.AppThemeLight5));
        themes.put(5, new Triplet(R.color.colorPrimary2, R.color.colorAccent2, R.style.AppThemeLight2));
        themes.put(6, new Triplet(R.color.colorPrimary4, R.color.colorAccent4, R.style.AppThemeLight4));
    }

    public int getThemeId() {
        return this.themeId;
    }

    public HashMap<Integer, Triplet> getThemes() {
        return themes;
    }
}
