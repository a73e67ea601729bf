/*
 * Reads one JSON object of counters and hour totals through Gson, which fills the private fields
 * by reflection from their @SerializedName keys, so most fields need no setter. Only
 * ORE_INAPPROVAZIONE and ORE_DA_APPROVARE can be changed afterwards through setters. Field
 * declarations are interleaved with the accessors, which does not affect the mapping.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.SerializedName;

public class FeriePermessiDataModel {

    @SerializedName("ID_OPERATORE")
    private String ID_OPERATORE;

    /**
     * RESIDUO_FERIE_PERMESSI is a double, so a fractional amount keeps its fraction.
     */
    @SerializedName("RESIDUO_FERIE_PERMESSI")
    private double RESIDUO_FERIE_PERMESSI;

    /**
     * NR_ fields are ints and ORE_ fields are doubles; any key missing from the JSON leaves its
     * field at 0 or 0.0.
     */
    @SerializedName("NR_EFFETTUATE")
    private int NR_EFFETTUATE;

    public String getID_OPERATORE() {
        return ID_OPERATORE;
    }

    public double getRESIDUO_FERIE_PERMESSI() {
        return RESIDUO_FERIE_PERMESSI;
    }

    public int getNR_EFFETTUATE() {
        return NR_EFFETTUATE;
    }

    public double getORE_EFFETTUATE() {
        return ORE_EFFETTUATE;
    }

    public int getNR_PROGRAMMATE() {
        return NR_PROGRAMMATE;
    }

    public double getORE_PROGRAMMATE() {
        return ORE_PROGRAMMATE;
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

    @SerializedName("ORE_EFFETTUATE")
    private double ORE_EFFETTUATE;

    @SerializedName("NR_PROGRAMMATE")
    private int NR_PROGRAMMATE;

    @SerializedName("ORE_PROGRAMMATE")
    private double ORE_PROGRAMMATE;

    @SerializedName("NR_INAPPROVAZIONE")
    private int NR_INAPPROVAZIONE;

    @SerializedName("ORE_INAPPROVAZIONE")
    private double ORE_INAPPROVAZIONE;

    public double getORE_DA_APPROVARE() {
        return ORE_DA_APPROVARE;
    }

    public void setORE_DA_APPROVARE(double ORE_DA_APPROVARE) {
        this.ORE_DA_APPROVARE = ORE_DA_APPROVARE;
    }

    @SerializedName("ORE_DA_APPROVARE")
    private double ORE_DA_APPROVARE;
}
