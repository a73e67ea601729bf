/*
 * Collects the fields of one request that carries no ID_AGENDA, unlike CheckInPostData, but does
 * carry an ID_ANAGEN and an ID_COMMESSA. The other fields are coordinates, the strings
 * ACTION_TYPE, NOTE, OGGETTO, DESCRIZIONE, LABEL and GLB_FASE, a java.util.Date DT_CHECKIN, and
 * several ints. The accessors only store and return values. Nothing validates or links the fields,
 * so callers decide which combination to fill.
 */
package com.welritec.app_dipendenti.models;

import java.util.Date;

public class CheckinNuovaPostData {

    private int ID_ANAGEN;

    public int getID_ANAGEN() {
        return ID_ANAGEN;
    }

    public void setID_ANAGEN(int ID_ANAGEN) {
        this.ID_ANAGEN = ID_ANAGEN;
    }

    private String ID_COMMESSA;

    public String getID_COMMESSA() {
        return ID_COMMESSA;
    }

    public void setID_COMMESSA(String ID_COMMESSA) {
        this.ID_COMMESSA = ID_COMMESSA;
    }

    private double LATITUDINE;

    public double getLATITUDINE() {
        return LATITUDINE;
    }

    public void setLATITUDINE(double LATITUDINE) {
        this.LATITUDINE = LATITUDINE;
    }

    private double LONGITUDINE;

    public double getLONGITUDINE() {
        return LONGITUDINE;
    }

    public void setLONGITUDINE(double LONGITUDINE) {
        this.LONGITUDINE = LONGITUDINE;
    }

    private String ACTION_TYPE;

    public String getACTION_TYPE() {
        return ACTION_TYPE;
    }

    public void setACTION_TYPE(String ACTION_TYPE) {
        this.ACTION_TYPE = ACTION_TYPE;
    }

    private String NOTE;

    public String getNOTE() {
        return NOTE;
    }

    public void setNOTE(String NOTE) {
        this.NOTE = NOTE;
    }

    /**
     * OGGETTO and DESCRIZIONE are independent strings. CheckInDataModel.Rows has DESCRIZIONE but
     * names its other text field SOGGETTO, so values cannot be copied across by matching names.
     */
    private String OGGETTO;

    public String getOGGETTO() {
        return OGGETTO;
    }

    public void setOGGETTO(String OGGETTO) {
        this.OGGETTO = OGGETTO;
    }

    private String DESCRIZIONE;

    public String getDESCRIZIONE() {
        return DESCRIZIONE;
    }

    public void setDESCRIZIONE(String DESCRIZIONE) {
        this.DESCRIZIONE = DESCRIZIONE;
    }


    private String LABEL;

    public String getLABEL() {
        return LABEL;
    }

    public void setLABEL(String LABEL) {
        this.LABEL = LABEL;
    }

    private String GLB_FASE;

    public String getGLB_FASE() {
        return GLB_FASE;
    }

    public void setGLB_FASE(String GLB_FASE) {
        this.GLB_FASE = GLB_FASE;
    }

    /**
     * getDT_CHECKIN returns the stored Date object itself, so a caller that mutates it changes
     * this instance too. How the date is written out depends on the serializer's date settings,
     * not on this class.
     */
    private Date DT_CHECKIN;

    public Date getDT_CHECKIN() {
        return DT_CHECKIN;
    }

    public void setDT_CHECKIN(Date DT_CHECKIN) {
        this.DT_CHECKIN = DT_CHECKIN;
    }

    /**
     * AUTO_CHECKIN, AUTO_PROPRIA and CHECK_CON_QRCODE are plain ints that default to 0, and the
     * class places no limit on their values. CHECK_CON_QRCODE shares its name and type with the
     * field in CheckInDataModel.Rows.
     */
    private int AUTO_CHECKIN;

    public int getAUTO_CHECKIN() {
        return AUTO_CHECKIN;
    }

    public void setAUTO_CHECKIN(int AUTO_CHECKIN) {
        this.AUTO_CHECKIN = AUTO_CHECKIN;
    }

    private int AUTO_PROPRIA;

    public int getAUTO_PROPRIA() {
        return AUTO_PROPRIA;
    }

    public void setAUTO_PROPRIA(int AUTO_PROPRIA) {
        this.AUTO_PROPRIA = AUTO_PROPRIA;
    }

    /**
     * ID_TICKET is a String id, so it is null when unset, unlike the int ID_ANAGEN, which defaults
     * to 0.
     */
    private String ID_TICKET;

    public String getID_TICKET() {
        return ID_TICKET;
    }

    public void setID_TICKET(String ID_TICKET) {
        this.ID_TICKET = ID_TICKET;
    }

    private int CHECK_CON_QRCODE;

    public int getCHECK_CON_QRCODE() {
        return CHECK_CON_QRCODE;
    }

    public void setCHECK_CON_QRCODE(int CHECK_CON_QRCODE) {
        this.CHECK_CON_QRCODE = CHECK_CON_QRCODE;
    }
}
