/*
 * Holds one resource booking as mapped by Gson: the booking id, user fields, start and end times,
 * and status values. It shares most fields with the check-in record type. It adds USERNAME,
 * ID_ANAGEN, ID_COMMESSA, GLB_MILESTONE and GLB_FASE, and drops the check-in times and kilometre
 * fields. Accessors only read or replace fields.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.SerializedName;

public class RESPONSE_PRENOTAZIONI_RISORSA {

    @SerializedName("USERNAME")
    private String USERNAME;
    /**
     * ID_AGENDA_RT is an int, so an absent key gives 0, and a value outside the int range makes
     * the parse fail.
     */
    @SerializedName("ID_AGENDA_RT")
    private int ID_AGENDA_RT;
    @SerializedName("UTENTE")
    private String UTENTE;
    @SerializedName("STARTIME")
    private String STARTIME;
    @SerializedName("ENDTIME")
    private String ENDTIME;
    @SerializedName("SOGGETTO")
    private String SOGGETTO;
    @SerializedName("DESCRIZIONE")
    private String DESCRIZIONE;
    @SerializedName("STATO_CHECK")
    private int STATO_CHECK;
    @SerializedName("ALLDAY")
    private int ALLDAY;
    @SerializedName("ORARIO_PRENOTAZIONE")
    private String ORARIO_PRENOTAZIONE;
    @SerializedName("STATO")
    private String STATO;
    /**
     * ID_ANAGEN is an int here but a String in the presence items type, so the two types read the
     * same key differently.
     */
    @SerializedName("ID_ANAGEN")
    private int ID_ANAGEN;
    /**
     * ID_COMMESSA, GLB_MILESTONE and GLB_FASE are strings and stay null when the key is missing.
     */
    @SerializedName("ID_COMMESSA")
    private String ID_COMMESSA;
    @SerializedName("GLB_MILESTONE")
    private String GLB_MILESTONE;
    @SerializedName("GLB_FASE")
    private String GLB_FASE;

    public String getUSERNAME() {
         return USERNAME;
   }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public int getID_AGENDA_RT() {
        return ID_AGENDA_RT;
    }

    public void setID_AGENDA_RT(int ID_AGENDA_RT) {
        this.ID_AGENDA_RT = ID_AGENDA_RT;
    }

    public String getUTENTE() {
        return UTENTE;
    }

    public void setUTENTE(String UTENTE) {
        this.UTENTE = UTENTE;
    }

    public String getSTARTIME() {
        return STARTIME;
    }

    public void setSTARTIME(String STARTIME) {
        this.STARTIME = STARTIME;
    }

    public String getENDTIME() {
        return ENDTIME;
    }

    public void setENDTIME(String ENDTIME) {
        this.ENDTIME = ENDTIME;
    }

    public String getSOGGETTO() {
        return SOGGETTO;
    }

    public void setSOGGETTO(String SOGGETTO) {
        this.SOGGETTO = SOGGETTO;
    }

    public String getDESCRIZIONE() {
        return DESCRIZIONE;
    }

    public void setDESCRIZIONE(String DESCRIZIONE) {
        this.DESCRIZIONE = DESCRIZIONE;
    }

    public int getSTATO_CHECK() {
        return STATO_CHECK;
    }

    public void setSTATO_CHECK(int STATO_CHECK) {
        this.STATO_CHECK = STATO_CHECK;
    }

    public int getALLDAY() {
        return ALLDAY;
    }

    public void setALLDAY(int ALLDAY) {
        this.ALLDAY = ALLDAY;
    }

    public String getORARIO_PRENOTAZIONE() {
        return ORARIO_PRENOTAZIONE;
    }

    public void setORARIO_PRENOTAZIONE(String ORARIO_PRENOTAZIONE) {
        this.ORARIO_PRENOTAZIONE = ORARIO_PRENOTAZIONE;
    }

    public String getSTATO() {
        return STATO;
    }

    public void setSTATO(String STATO) {
        this.STATO = STATO;
    }

    public int getID_ANAGEN() {
        return ID_ANAGEN;
    }

    public void setID_ANAGEN(int ID_ANAGEN) {
        this.ID_ANAGEN = ID_ANAGEN;
    }

    public String getID_COMMESSA() {
        return ID_COMMESSA;
    }

    public void setID_COMMESSA(String ID_COMMESSA) {
        this.ID_COMMESSA = ID_COMMESSA;
    }

    public String getGLB_MILESTONE() {
        return GLB_MILESTONE;
    }

    public void setGLB_MILESTONE(String GLB_MILESTONE) {
        this.GLB_MILESTONE = GLB_MILESTONE;
    }

    public String getGLB_FASE() {
        return GLB_FASE;
    }

    public void setGLB_FASE(String GLB_FASE) {
        this.GLB_FASE = GLB_FASE;
    }
}
