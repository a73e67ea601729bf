package com.welritec.app_dipendenti.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.delegate.SharedPreferenceSettings;

/**
 * The logged user and the chosen language, kept in the GENERAL_SETTINGS preferences so they
 * survive a restart of the process. Needs App.onCreate to have run.
 */
public class AccountUtil {

    private static final String LANGUAGE = "LANGUAGE";

    private static SharedPreferences settings() {
        return App.getInstance().getSharedPreferences(SharedPreferenceSettings.SHARED_ENDPOINT, Context.MODE_PRIVATE);
    }

    /**
     * The user name the login stored under SHARED_USERNAME, null before any login.
     */
    public static String getCurrentUser() {
        return settings().getString(SharedPreferenceSettings.SHARED_ENDPOINT_USERNAME, null);
    }

    /**
     * "it", "en", "es" or "nl"; "it" until the user picks another one.
     */
    public static String getCurrentLanguage() {
        return settings().getString(LANGUAGE, "it");
    }

    /**
     * Written at once (commit), because the caller ends the process right after.
     */
    public static void setCurrentLanguage(String language) {
        settings().edit().putString(LANGUAGE, language).commit();
    }
}
