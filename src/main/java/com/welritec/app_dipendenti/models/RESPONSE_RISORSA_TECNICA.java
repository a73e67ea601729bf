/*
 * Holds one item decoded from JSON by Gson: five text fields and one whole-number count, each
 * bound to the key given in @SerializedName. The getters and setters store and return values
 * unchanged.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.SerializedName;

public class RESPONSE_RISORSA_TECNICA {

    /**
     * Kept as a String, so an identifier is passed on exactly as sent, leading zeros included;
     * Gson also reads a JSON number here as its text.
     */
    @SerializedName("ID_ENTITA")
    private String ID_ENTITA;
    @SerializedName("DESCR")
    private String DESCR;
    @SerializedName("MARCA")
    private String MARCA;
    @SerializedName("MODELLO")
    private String MODELLO;
    @SerializedName("N_SERIE")
    private String N_SERIE;
    /**
     * The only numeric field; a missing key leaves it at 0.
     */
    @SerializedName("NR_PRENOTAZIONI")
    private int NR_PRENOTAZIONI;

    public String getID_ENTITA() {
        return ID_ENTITA;
    }

    public void setID_ENTITA(String ID_ENTITA) {
        this.ID_ENTITA = ID_ENTITA;
    }

    public String getDESCR() {
        return DESCR;
    }

    public void setDESCR(String DESCR) {
        this.DESCR = DESCR;
    }

    public String getMARCA() {
        return MARCA;
    }

    public void setMARCA(String MARCA) {
        this.MARCA = MARCA;
    }

    public String getMODELLO() {
        return MODELLO;
    }

    public void setMODELLO(String MODELLO) {
        this.MODELLO = MODELLO;
    }

    public String getN_SERIE() {
        return N_SERIE;
    }

    public void setN_SERIE(String n_SERIE) {
        N_SERIE = n_SERIE;
    }

    public int getNR_PRENOTAZIONI() {
        return NR_PRENOTAZIONI;
    }

    public void setNR_PRENOTAZIONI(int NR_PRENOTAZIONI) {
        this.NR_PRENOTAZIONI = NR_PRENOTAZIONI;
    }
}
