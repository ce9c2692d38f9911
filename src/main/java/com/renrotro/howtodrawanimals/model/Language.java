/*
 * Lists the languages a user can pick, each with a stored numeric id, an ISO language code and a
 * string resource for its label. fromId maps a stored id back to a constant, and toString shows
 * the localized label, which suits display in pickers and lists.
 */
package com.renrotro.howtodrawanimals.model;

import com.renrotro.howtodrawanimals.R;
import com.renrotro.howtodrawanimals.app.AppInstance;

/**
 * Stores languages supported for the app and related data
 */
public enum Language {
    /**
     * DEFAULT and ENGLISH share the code "en", so only id tells them apart.
     */
    DEFAULT(1, "en", R.string.default_language),
    ENGLISH(2, "en", R.string.english_language),
    ARABIC(3, "ar", R.string.arabic_language);

    public final int id;
    public final String languageCode;
    public final int labelResId;

    Language(int id, String code, int labelResId) {
        this.id = id;
        this.languageCode = code;
        this.labelResId = labelResId;
    }

    /**
     * An id that matches no constant, such as 7, returns DEFAULT rather than null.
     */
    public static Language fromId(int id) {
        for (Language lang : Language.values()) {
            if (lang.id == id) {
                return lang;
            }
        }
        return DEFAULT;
    }

    @Override
    public String toString() {
        // Resolves the label through the application instance, so it needs AppInstance to be
        // initialised.
        return AppInstance.getInstance().getString(labelResId);
    }
}
