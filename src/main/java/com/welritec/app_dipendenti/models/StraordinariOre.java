/*
 * Pairs the DATA text with the ORE double, both mapped by Gson under those keys.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StraordinariOre implements Serializable {

    @Expose
    @SerializedName("DATA")
    private String data;

    @Expose
    @SerializedName("ORE")
    private double ore;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public double getOre() {
        return ore;
    }

    public void setOre(double ore) {
        this.ore = ore;
    }

}
