/*
 * Groups constant preference key strings for stored credentials, a general settings group and a
 * Google sign-in entry; it has no logic.
 */
package com.welritec.app_dipendenti.delegate;

public class SharedPreferenceSettings {

    public static final String SHARED_ENDPOINT_USERNAME = "SHARED_USERNAME";
    public static final String SHARED_ENDPOINT_PASSWORD = "SHARED_PASSWORD";


    public static final String SHARED_ENDPOINT = "GENERAL_SETTINGS";

    public static final String GOOGLE_SIGN_IN = "GOOGLE_LOGIN";
}
