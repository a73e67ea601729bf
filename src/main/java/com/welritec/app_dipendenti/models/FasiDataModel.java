/*
 * Holds one JSON object read by Gson, copying the @SerializedName keys CODICE, DESCR, ID_TIPO,
 * POS, MILESTONE and RUOLO into same-named fields; the getters and setters only read and write
 * those fields, with no checks or conversions.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.SerializedName;

public class FasiDataModel  {

    @SerializedName("CODICE")
    private String CODICE;

    @SerializedName("DESCR")
    private String DESCR;

    @SerializedName("ID_TIPO")
    private String ID_TIPO;

    /**
     * POS is a primitive int, so a record without that key leaves it at 0 rather than null.
     */
    @SerializedName("POS")
    private int POS;

    @SerializedName("MILESTONE")
    private String MILESTONE;

    public String getCODICE() {
        return CODICE;
    }

    public void setCODICE(String CODICE) {
        this.CODICE = CODICE;
    }

    public String getDESCR() {
        return DESCR;
    }

    public void setDESCR(String DESCR) {
        this.DESCR = DESCR;
    }

    public String getID_TIPO() {
        return ID_TIPO;
    }

    public void setID_TIPO(String ID_TIPO) {
        this.ID_TIPO = ID_TIPO;
    }

    public int getPOS() {
        return POS;
    }

    public void setPOS(int POS) {
        this.POS = POS;
    }

    /**
     * RUOLO is declared after the accessors, but Gson maps it by its annotation, so its position
     * changes nothing when reading.
     */
    @SerializedName("RUOLO")
    private String RUOLO;

    public String getRUOLO() {
        return RUOLO;
    }

    public void setRUOLO(String RUOLO) {
        this.RUOLO = RUOLO;
    }

    public String getMILESTONE() {
        return MILESTONE;
    }

    public void setMILESTONE(String MILESTONE) {
        this.MILESTONE = MILESTONE;
    }
}
