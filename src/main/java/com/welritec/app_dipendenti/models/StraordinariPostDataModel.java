/*
 * Holds ID_OPERATORE and DAY_PERIODO texts, a DATA_DA and DATA_A pair of Dates, an ORE double and
 * a NOTE. Each field has a getter and setter whose names differ from the field name only in case.
 */
package com.welritec.app_dipendenti.models;

import java.util.Date;

public class StraordinariPostDataModel {

    private String ID_OPERATORE;
    private String DAY_PERIODO;
    /**
     * The setters store the caller's Date objects themselves, so mutating one afterwards changes
     * the value held here. Their text form on the wire depends on the serializer's date settings.
     */
    private Date DATA_DA;
    private Date DATA_A;
    private double ORE;
    private String NOTE;


    public String getNOTE() {
        return NOTE;
    }

    public void setNOTE(String data) {
        this.NOTE = data;
    }

    public String getId_operatore() {
        return ID_OPERATORE;
    }

    public String getDay_periodo() {
        return DAY_PERIODO;
    }

    public Date getData_da() {
        return DATA_DA;
    }

    public Date getData_a() {
        return DATA_A;
    }

    public double getOre() {
        return ORE;
    }

    public void setId_operatore(String data) {
        this.ID_OPERATORE = data;
    }

    public void setDay_periodo(String data) {
        this.DAY_PERIODO = data;
    }

    public void setData_da(Date data) {
        this.DATA_DA = data;
    }

    public void setData_a(Date data) {
        this.DATA_A = data;
    }

    public void setOre(double data) {
        this.ORE = data;
    }

}
