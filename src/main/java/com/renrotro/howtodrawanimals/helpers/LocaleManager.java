/*
 * Decides the app locale and pushes it into an activity's resources. currentLocale() uses the
 * stored Language when it is ARABIC or ENGLISH, and the system locale for any other value. apply()
 * installs that locale as the JVM default and in the activity's configuration. setLanguage()
 * stores the choice and, when asked, broadcasts LANGUAGE_ACTION_UPDATED and reloads the image
 * list.
 */
package com.renrotro.howtodrawanimals.helpers;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.renrotro.howtodrawanimals.model.Language;
import com.renrotro.howtodrawanimals.util.AppUtils.AppActions;
import com.renrotro.howtodrawanimals.util.AppUtils.LocaleUtils;

import java.util.Locale;

public final class LocaleManager {
    private static LocaleManager instance;

    private LocaleManager() {
    }

    public static synchronized LocaleManager getInstance() {
        if (instance == null) {
            instance = new LocaleManager();
        }
        return instance;
    }

    public static void apply(Activity activity) {
        applyLocale(activity, getInstance().currentLocale());
    }

    public static void applyLocale(Activity activity, Locale locale) {
        // Skipped when the JVM default already matches, so repeated calls leave the configuration
        // alone.
        if (!locale.equals(Locale.getDefault())) {
            Locale.setDefault(locale);
            Configuration config = activity.getResources().getConfiguration();
            // setLocale() exists only from Jelly Bean MR1 on; older releases take the public
            // locale field.
            if (AppActions.isJellyBeanMr1OrLater()) {
                config.setLocale(locale);
            } else {
                config.locale = locale;
            }
            activity.getBaseContext().getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
        }
    }

    private Locale systemLocale() {
        if (AppActions.isAtLeastNougat()) {
            // The result is not used; the legacy locale field is returned below
            Resources.getSystem().getConfiguration().getLocales().get(0);
        }
        return Resources.getSystem().getConfiguration().locale;
    }

    public Locale localeOf(String language) {
        // Builds a locale from the language code alone, with no country part.
        return new Locale(language);
    }

    public void setLanguage(Language language, boolean notify) {
        LocaleUtils.setLanguageLocale(language);
        // Without notify the language is stored, but receivers and the loaded image list are left
        // as they are.
        if (notify) {
            LocalBroadcasts.getInstance().send(LocalBroadcasts.LANGUAGE_ACTION_UPDATED);
            ImageRepository.reset();
        }
    }

    public Language getLanguage() {
        return LocaleUtils.getLanguageLocale();
    }

    public Locale currentLocale() {
        Locale current;
        Language language = getLanguage();
        switch (language) {
            case ARABIC:
            case ENGLISH:
                current = localeOf(language.languageCode);
                break;
            default:
                current = systemLocale();
                break;
        }
        return current;
    }
}
