/*
 * Gson maps each JSON object's ID_COMMESSA and DESCR keys onto two strings, both null when absent.
 * The id's String type matches ID_COMMESSA in CheckOutQRPostData and CheckinNuovaPostData, so a
 * chosen entry's id can be copied straight into them.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.SerializedName;

public class CommesseDataModel {

    @SerializedName("ID_COMMESSA")
    private String ID_COMMESSA;

    public String getID_COMMESSA() {
        return ID_COMMESSA;
    }

    public void setID_COMMESSA(String ID_COMMESSA) {
        this.ID_COMMESSA = ID_COMMESSA;
    }

    @SerializedName("DESCR")
    private String DESCR;

    public String getDESCR() {
        return DESCR;
    }

    public void setDESCR(String DESCR) {
        this.DESCR = DESCR;
    }


}
