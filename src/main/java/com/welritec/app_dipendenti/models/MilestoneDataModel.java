/*
 * Gson record for JSON keys ID, DESCR and ID_COMMESSA, exposed through plain getters and setters.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.SerializedName;

public class MilestoneDataModel {

    /**
     * The JSON key is ID, not ID_MILESTONE, so getID_MILESTONE returns the value sent under ID.
     */
    @SerializedName("ID")
    private String ID_MILESTONE;

    @SerializedName("DESCR")
    private String DESCR;

    @SerializedName("ID_COMMESSA")
    private String ID_COMMESSA;

    public String getID_MILESTONE() {
        return ID_MILESTONE;
    }

    public void setID_MILESTONE(String ID_MILESTONE) {
        this.ID_MILESTONE = ID_MILESTONE;
    }

    public String getDESCR() {
        return DESCR;
    }

    public void setDESCR(String DESCR) {
        this.DESCR = DESCR;
    }

    public String getID_COMMESSA() {
        return ID_COMMESSA;
    }

    public void setID_COMMESSA(String ID_COMMESSA) {
        this.ID_COMMESSA = ID_COMMESSA;
    }
}
