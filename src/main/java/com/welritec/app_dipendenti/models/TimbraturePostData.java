package com.welritec.app_dipendenti.models;

/**
 * Modello utilizzato per la chiamata api post della timbratura
 */

public class TimbraturePostData {

    /**
     * The class has no Gson annotations, so a reflection-based serializer emits these fields under
     * their own names, such as LATITUDINE and TB_CAUSALE, and writes the doubles as 0.0 if never
     * set.
     */
    private double LATITUDINE;
    private double LONGITUDINE;
    private String QRCODE;
    private String ACTION_TYPE;
    private String NOTE;
    private String TB_CAUSALE;
    private String CODICE_MISSIONE;
    /**
     * This is an int, not a boolean, and stays 0 until setCHK_MISSIONE runs. The setter accepts
     * any int without checking it.
     */
    private int CHK_MISSIONE;

    public String getTB_CAUSALE() {
        return TB_CAUSALE;
    }

    public void setTB_CAUSALE(String data) {
        this.TB_CAUSALE = data;
    }

    public String getNOTE() {
        return NOTE;
    }

    public void setNOTE(String data) {
        this.NOTE = data;
    }

    public double getLATITUDINE() {
        return LATITUDINE;
    }

    public void setLATITUDINE(double data) {
        this.LATITUDINE = data;
    }

    public double getLONGITUDINE() {
        return LONGITUDINE;
    }

    public void setLONGITUDINE(double data) {
        this.LONGITUDINE = data;
    }

    public String getACTION_TYPE() {
        return ACTION_TYPE;
    }

    public void setACTION_TYPE(String ACTION_TYPE) {
        this.ACTION_TYPE = ACTION_TYPE;
    }


    public String getCODICE_MISSIONE() {
        return CODICE_MISSIONE;
    }

    public void setCODICE_MISSIONE(String data) {
        this.CODICE_MISSIONE = data;
    }

    public int getCHK_MISSIONE() {
        return CHK_MISSIONE;
    }

    public void setCHK_MISSIONE(int data) {
        this.CHK_MISSIONE = data;
    }

    public String getQRCODE() {
        return QRCODE;
    }

    public void setQRCODE(String data) {
        this.QRCODE = data;
    }

}
