/*
 * Holds the values Gson reads or writes under the JSON keys ID_AGENDA, NOTE_CHECKIN, NOTE_CHECKOUT
 * and OREVIAGGIO, each with a plain getter and setter and no checks.
 */
package com.welritec.app_dipendenti.models.ODS;

import com.google.gson.annotations.SerializedName;

public class ODSUpdate {

    /**
     * The int here and the double below stay 0 when their key is absent, so a zero cannot be told
     * apart from a missing value; the two note Strings stay null instead.
     */
    @SerializedName("ID_AGENDA")
    private int ID_AGENDA;

    @SerializedName("NOTE_CHECKIN")
    private String NOTE_CHECKIN;

    @SerializedName("NOTE_CHECKOUT")
    private String NOTE_CHECKOUT;

    @SerializedName("OREVIAGGIO")
    private double OREVIAGGIO;


    public int getID_AGENDA() {
        return ID_AGENDA;
    }

    public void setID_AGENDA(int ID_AGENDA) {
        this.ID_AGENDA = ID_AGENDA;
    }

    public String getNOTE_CHECKIN() {
        return NOTE_CHECKIN;
    }

    public void setNOTE_CHECKIN(String NOTE_CHECKIN) {
        this.NOTE_CHECKIN = NOTE_CHECKIN;
    }

    public String getNOTE_CHECKOUT() {
        return NOTE_CHECKOUT;
    }

    public void setNOTE_CHECKOUT(String NOTE_CHECKOUT) {
        this.NOTE_CHECKOUT = NOTE_CHECKOUT;
    }

    public double getOREVIAGGIO() {
        return OREVIAGGIO;
    }

    public void setOREVIAGGIO(double OREVIAGGIO) {
        this.OREVIAGGIO = OREVIAGGIO;
    }
}
