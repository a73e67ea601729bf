/*
 * Holds counts and hour totals decoded by Gson from the keys named in @SerializedName.
 * ID_OPERATORE, NR_APPROVATE, ORE_APPROVATE and NR_INAPPROVAZIONE have getters but no setters, so
 * only reflection-based decoding fills them.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.SerializedName;

public class StraordinariDataModel {

    @SerializedName("ID_OPERATORE")
    private String ID_OPERATORE;

    /**
     * Counts are int and hour totals are double, so, for example, 2 items with 5.5 hours are held
     * exactly as sent, and missing keys leave zero.
     */
    @SerializedName("NR_APPROVATE")
    private int NR_APPROVATE;

    @SerializedName("ORE_APPROVATE")
    private double ORE_APPROVATE;

    @SerializedName("NR_INAPPROVAZIONE")
    private int NR_INAPPROVAZIONE;

    @SerializedName("ORE_INAPPROVAZIONE")
    private double ORE_INAPPROVAZIONE;

    @SerializedName("ORE_DA_APPROVARE")
    private double ORE_DA_APPROVARE;

    public String getID_OPERATORE() {
        return ID_OPERATORE;
    }

    public int getNR_APPROVATE() {
        return NR_APPROVATE;
    }

    public double getORE_APPROVATE() {
        return ORE_APPROVATE;
    }

    public int getNR_INAPPROVAZIONE() {
        return NR_INAPPROVAZIONE;
    }

    public double getNOMINATIVO() {
        return ORE_INAPPROVAZIONE;
    }

    public double getORE_INAPPROVAZIONE() {
        return ORE_INAPPROVAZIONE;
    }

    public void setORE_INAPPROVAZIONE(double ORE_INAPPROVAZIONE) {
        this.ORE_INAPPROVAZIONE = ORE_INAPPROVAZIONE;
    }

    public double getORE_DA_APPROVARE() {
        return ORE_DA_APPROVARE;
    }

    public void setORE_DA_APPROVARE(double ORE_DA_APPROVARE) {
        this.ORE_DA_APPROVARE = ORE_DA_APPROVARE;
    }

}
