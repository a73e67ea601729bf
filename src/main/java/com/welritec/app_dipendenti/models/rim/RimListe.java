/*
 * Holds an ID_OPERATORE string and four request counters read from the JSON keys
 * RICHIESTE_SCADUTE, RICHIESTE_OGGI, RICHIESTE_IN_CORSO and RICHIESTE_CHIUSE, each with a plain
 * getter and setter.
 */
package com.welritec.app_dipendenti.models.rim;

import com.google.gson.annotations.SerializedName;

public class RimListe {

    @SerializedName("ID_OPERATORE")
    private String ID_OPERATORE;

    /**
     * The counters are primitive ints, so a key missing from the JSON leaves 0 rather than null,
     * and a value that is not an integer, such as 2.5, makes Gson fail the whole parse instead of
     * just this field.
     */
    @SerializedName("RICHIESTE_SCADUTE")
    private int RICHIESTE_SCADUTE;

    @SerializedName("RICHIESTE_OGGI")
    private int RICHIESTE_OGGI;

    @SerializedName("RICHIESTE_IN_CORSO")
    private int RICHIESTE_IN_CORSO;

    @SerializedName("RICHIESTE_CHIUSE")
    private int RICHIESTE_CHIUSE;

    public String getID_OPERATORE() {
        return ID_OPERATORE;
    }

    public void setID_OPERATORE(String ID_OPERATORE) {
        this.ID_OPERATORE = ID_OPERATORE;
    }

    public int getRICHIESTE_SCADUTE() {
        return RICHIESTE_SCADUTE;
    }

    public void setRICHIESTE_SCADUTE(int RICHIESTE_SCADUTE) {
        this.RICHIESTE_SCADUTE = RICHIESTE_SCADUTE;
    }

    public int getRICHIESTE_OGGI() {
        return RICHIESTE_OGGI;
    }

    public void setRICHIESTE_OGGI(int RICHIESTE_OGGI) {
        this.RICHIESTE_OGGI = RICHIESTE_OGGI;
    }

    public int getRICHIESTE_IN_CORSO() {
        return RICHIESTE_IN_CORSO;
    }

    public void setRICHIESTE_IN_CORSO(int RICHIESTE_IN_CORSO) {
        this.RICHIESTE_IN_CORSO = RICHIESTE_IN_CORSO;
    }

    public int getRICHIESTE_CHIUSE() {
        return RICHIESTE_CHIUSE;
    }

    public void setRICHIESTE_CHIUSE(int RICHIESTE_CHIUSE) {
        this.RICHIESTE_CHIUSE = RICHIESTE_CHIUSE;
    }
}
