/*
 * Holds one String ID_KEY with no Gson annotations, so under Gson's default naming its JSON key is
 * the field name.
 */
package com.welritec.app_dipendenti.models;

public class POST_STRAORD_DELETE_BY_ID {

    private String ID_KEY;

    public String getID_KEY() {
        return ID_KEY;
    }

    public void setID_KEY(String ID_KEY) {
        this.ID_KEY = ID_KEY;
    }
}
