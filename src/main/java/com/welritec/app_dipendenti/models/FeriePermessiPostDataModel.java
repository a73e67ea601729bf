/*
 * Collects an operator id, DAY_PERIODO, a type code, date and time bounds, notes, an all-day flag
 * and an attachment string through setters and returns them through getters. It has no
 * @SerializedName annotations, so if Gson serializes it, the JSON keys are the field names exactly
 * as written, in upper case.
 */
package com.welritec.app_dipendenti.models;

import java.util.Date;

public class FeriePermessiPostDataModel  {

    private String ID_OPERATORE;
    private String DAY_PERIODO;
    private String CODICE_TIPOLOGIA;
    private Date DATA_DA;
    private Date DATA_A;
    /**
     * ORE_DA and ORE_A are full Date objects like DATA_DA and DATA_A; nothing here links the date
     * fields to the time fields or checks that a start comes before its end.
     */
    private Date ORE_DA;
    private Date ORE_A;
    private String NOTE;
    /**
     * ALLDAY is a boxed Boolean, so it can be null as well as true or false, and unboxing it while
     * it is unset throws NullPointerException.
     */
    private Boolean ALLDAY;
    private String ALLEGATO;

    public String getNOTE() {
        return NOTE;
    }

    public void setNOTE(String NOTE) {
        this.NOTE = NOTE;
    }

    public String getCodice_tipologia() {
        return this.CODICE_TIPOLOGIA;
    }
    public String getId_operatore() {
        return this.ID_OPERATORE;
    }
    public String getDay_periodo() {
        return this.DAY_PERIODO;
    }
    public Date getData_da() {
        return this.DATA_DA;
    }
    public Date getData_a() {
        return this.DATA_A;
    }
    public Date getOre_da() {
        return this.ORE_DA;
    }
    public Date getOre_a() {
        return this.ORE_A;
    }
    public Boolean getAllDay() { return this.ALLDAY; }
    public String getALLEGATO() {return  this.ALLEGATO;}

    public void setId_operatore(String data) {
        this.ID_OPERATORE = data;
    }

    public void setAllegato(String data) {
        this.ALLEGATO = data;
    }

    public void setDay_periodo(String data) {
        this.DAY_PERIODO = data;
    }
    public void setCodice_tipologia(String data) {
        this.CODICE_TIPOLOGIA = data;
    }
    public void setData_da(Date data) {
        this.DATA_DA = data;
    }
    public void setData_a(Date data) {
        this.DATA_A = data;
    }
    public void setOre_da(Date data) {
        this.ORE_DA = data;
    }
    public void setOre_a(Date data) {
        this.ORE_A = data;
    }
    public void setAllDay(Boolean data) {
        this.ALLDAY = data;
    }
}
