/*
 * Gson data bean whose Java-style field names differ from the upper-case JSON keys given in
 * @SerializedName. Renaming a field is therefore harmless, but editing a key string changes the
 * JSON. The two chk fields are ints rather than booleans and serialize as numbers, and
 * dataScadenza is a String sent exactly as set.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostAttivita {

    @SerializedName("ID_RESPONSABILE")
    @Expose
    private String idResponsabile;
    @SerializedName("DATA_SCADENZA")
    @Expose
    private String dataScadenza;
    @SerializedName("NOTA")
    @Expose
    private String nota;
    @SerializedName("DESCRIZIONE")
    @Expose
    private String descrizione;
    /**
     * The key is CHK_INVIA_MAIL, whatever the field name says.
     */
    @SerializedName("CHK_INVIA_MAIL")
    @Expose
    private int chkInviaEmail;
    @SerializedName("CHK_VISIBILE_AGENDA")
    @Expose
    private int chkVisibileAgenda;

    public String getIdResponsabile() {
        return idResponsabile;
    }

    public void setIdResponsabile(String idResponsabile) {
        this.idResponsabile = idResponsabile;
    }

    public String getDataScadenza() {
        return dataScadenza;
    }

    public void setDataScadenza(String dataScadenza) {
        this.dataScadenza = dataScadenza;
    }

    public String getNota() {
        return nota;
    }

    public void setNota(String nota) {
        this.nota = nota;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public int getChkInviaEmail() {
        return chkInviaEmail;
    }

    /**
     * The parameter is named shkInviaEmail, so the assignment still targets the field
     * chkInviaEmail.
     */
    public void setChkInviaEmail(int shkInviaEmail) {
        this.chkInviaEmail = shkInviaEmail;
    }

    public int getChkVisibileAgenda() {
        return chkVisibileAgenda;
    }

    public void setChkVisibileAgenda(int chkVisibileAgenda) {
        this.chkVisibileAgenda = chkVisibileAgenda;
    }

}
