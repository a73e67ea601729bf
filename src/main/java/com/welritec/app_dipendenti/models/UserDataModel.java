package com.welritec.app_dipendenti.models;

/**
 * Credentials of the logged user, as kept by the AccountManager.
 */
public class UserDataModel {

    private final String username;
    private final String password;

    public UserDataModel(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
