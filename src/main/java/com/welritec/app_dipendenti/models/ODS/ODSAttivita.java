/*
 * Holds one record that Gson fills from the keys CODICE, DESCR, SYS_CG and ID_ODS, plus a local
 * isChecked flag that the annotations do not map and that setChecked toggles.
 */
package com.welritec.app_dipendenti.models.ODS;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ODSAttivita implements Serializable {

    @SerializedName("CODICE")
    private String ID_ATTIVITA;
    @SerializedName("DESCR")
    private String DESCRIZIONE;
    @SerializedName("SYS_CG")
    private String SYS_CG;
    @SerializedName("ID_ODS")
    private String ID_ODS;

    /**
     * This field has no annotation, so Gson looks for a key literally named isChecked. When that
     * key is absent, the initializer leaves the flag false after parsing.
     */
    private boolean isChecked = false;


    public String getID_ATTIVITA() {
        return ID_ATTIVITA;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setID_ATTIVITA(String data) {
        this.ID_ATTIVITA = data;
    }

    public String getDESCRIZIONE() {
        return DESCRIZIONE;
    }

    public void setDESCRIZIONE(String data) {
        this.DESCRIZIONE = data;
    }

    public String getSYS_CG() {
        return SYS_CG;
    }

    public void setSYS_CG(String data) {
        this.SYS_CG = data;
    }


}
