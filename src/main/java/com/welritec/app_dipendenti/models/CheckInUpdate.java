/*
 * Gson maps ID_AGENDA, NOTE_CHECKIN, NOTE_CHECKOUT and OREVIAGGIO onto this holder under the same
 * keys, and the getters return the fields unchanged.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.SerializedName;

public class CheckInUpdate {

    @SerializedName("ID_AGENDA")
    private int ID_AGENDA;

    public int getID_AGENDA() {
        return ID_AGENDA;
    }

    public void setID_AGENDA(int ID_AGENDA) {
        this.ID_AGENDA = ID_AGENDA;
    }

    @SerializedName("NOTE_CHECKIN")
    private String NOTE_CHECKIN;

    public String getNOTE_CHECKIN() {
        return NOTE_CHECKIN;
    }

    public void setNOTE_CHECKIN(String NOTE_CHECKIN) {
        this.NOTE_CHECKIN = NOTE_CHECKIN;
    }

    @SerializedName("NOTE_CHECKOUT")
    private String NOTE_CHECKOUT;

    public String getNOTE_CHECKOUT() {
        return NOTE_CHECKOUT;
    }

    public void setNOTE_CHECKOUT(String NOTE_CHECKOUT) {
        this.NOTE_CHECKOUT = NOTE_CHECKOUT;
    }

    /**
     * OREVIAGGIO is a String in CheckInDataModel.Rows and CheckInPostData, but a double here. It
     * is therefore written as a JSON number, and it stays 0.0 when never set.
     */
    @SerializedName("OREVIAGGIO")
    private double OREVIAGGIO;

    public double getOREVIAGGIO() {
        return OREVIAGGIO;
    }

    public void setOREVIAGGIO(double OREVIAGGIO) {
        this.OREVIAGGIO = OREVIAGGIO;
    }
}
