/*
 * Holds one day of a leave request as Gson reads it from the server's JSON, filling each field by
 * its SerializedName key. The fields are then only read through the getters. Being Serializable, a
 * day can travel whole inside an Intent or a Bundle.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One day of a leave request: who, which day ("yyyy-MM-dd'T'HH:mm:ss"), from and to, and hours.
 */
public class FeriePermessiAltri implements Serializable {

    @Expose
    @SerializedName("OPERATORE")
    private String operatore;

    @Expose
    @SerializedName("DATA")
    private String data;

    @Expose
    @SerializedName("DALLE")
    private String dalle;

    @Expose
    @SerializedName("ALLE")
    private String alle;

    /**
     * A double keeps fractional hours, for example 1.5 for an hour and a half.
     */
    @Expose
    @SerializedName("ORE")
    private double ore;

    public String getOperatore() {
        return operatore;
    }

    public String getData() {
        return data;
    }

    public String getDalle() {
        return dalle;
    }

    public String getAlle() {
        return alle;
    }

    public double getOre() {
        return ore;
    }
}
