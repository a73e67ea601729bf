/*
 * Holds one check-in record for a resource booking, read from JSON by Gson, with getters and
 * setters and no further logic. Times such as STARTIME, ORARIO_CHECKIN and ORARIO_CHECKOUT are
 * kept as raw strings, so callers do any parsing or comparison. It implements Serializable, so a
 * whole record can be passed through Java serialization.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field therefore makes previously serialized copies unreadable.
 */
public class RESPONSE_CHECKIN_RISORSE implements  Serializable {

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
    /**
     * STATO_CHECK and ALLDAY are ints, so an absent key leaves 0, which cannot be told apart from
     * a 0 that was actually sent.
     */
    @SerializedName("STATO_CHECK")
    private int STATO_CHECK;
    @SerializedName("ALLDAY")
    private int ALLDAY;
    @SerializedName("ORARIO_PRENOTAZIONE")
    private String ORARIO_PRENOTAZIONE;
    /**
     * STATO is a string, unlike the numeric STATO_CHECK, so the two are not interchangeable.
     */
    @SerializedName("STATO")
    private String STATO;
    @SerializedName("ORARIO_CHECKIN")
    private String ORARIO_CHECKIN;
    @SerializedName("ORARIO_CHECKOUT")
    private String ORARIO_CHECKOUT;
    @SerializedName("ENTITA")
    private String ENTITA;
    @SerializedName("ID_ENTITA")
    private String ID_ENTITA;
    /**
     * CHIEDI_KM is read as an int and KM_PRECEDENTI as a double, so a value like 12345.6 keeps its
     * fraction. Both default to 0 when absent.
     */
    @SerializedName("CHIEDI_KM")
    private int CHIEDI_KM;
    @SerializedName("KM_PRECEDENTI")
    private double KM_PRECEDENTI;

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

    public String getORARIO_CHECKIN() {
        return ORARIO_CHECKIN;
    }

    public void setORARIO_CHECKIN(String ORARIO_CHECKIN) {
        this.ORARIO_CHECKIN = ORARIO_CHECKIN;
    }

    public String getORARIO_CHECKOUT() {
        return ORARIO_CHECKOUT;
    }

    public void setORARIO_CHECKOUT(String ORARIO_CHECKOUT) {
        this.ORARIO_CHECKOUT = ORARIO_CHECKOUT;
    }

    public String getENTITA() {
        return ENTITA;
    }

    public void setENTITA(String ENTITA) {
        this.ENTITA = ENTITA;
    }

    public String getID_ENTITA() {
        return ID_ENTITA;
    }

    public void setID_ENTITA(String ID_ENTITA) {
        this.ID_ENTITA = ID_ENTITA;
    }

    public int getCHIEDI_KM() {
        return CHIEDI_KM;
    }

    public void setCHIEDI_KM(int CHIEDI_KM) {
        this.CHIEDI_KM = CHIEDI_KM;
    }

    public double getKM_PRECEDENTI() {
        return KM_PRECEDENTI;
    }

    public void setKM_PRECEDENTI(double KM_PRECEDENTI) {
        this.KM_PRECEDENTI = KM_PRECEDENTI;
    }
}
