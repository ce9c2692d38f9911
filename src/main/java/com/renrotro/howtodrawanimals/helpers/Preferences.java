/*
 * Wraps SharedPreferences with one long-lived editor. getInstance() gives a shared wrapper over
 * the default preferences, while the public constructor can open a named private file. putInt()
 * writes through the editor and applies at once, and getInt() reads straight from the preferences.
 */
package com.renrotro.howtodrawanimals.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.renrotro.howtodrawanimals.app.AppInstance;

public class Preferences {
    private static Preferences instance;
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    private Preferences() {
        this(null);
    }

    public Preferences(String name) {
        // A null or empty name selects the default preferences; any other name opens that private
        // file.
        if (TextUtils.isEmpty(name)) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(AppInstance.getInstance());
        } else {
            this.prefs = AppInstance.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        this.editor = this.prefs.edit();
        this.editor.apply();
    }

    public static synchronized Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences();
        }
        return instance;
    }

    public int getInt(String key, int defVal) {
        return this.prefs.getInt(key, defVal);
    }

    public void putInt(String key, int value) {
        // apply() writes to disk asynchronously, but getInt() on the same preferences sees the
        // value at once.
        this.editor.putInt(key, value).apply();
    }
}
