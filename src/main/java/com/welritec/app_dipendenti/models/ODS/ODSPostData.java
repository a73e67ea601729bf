/*
 * Holds the same ID_AGENDA, LATITUDINE, LONGITUDINE, ACTION_TYPE and text fields as
 * ODSPostAttivita, but without ID_LAST_LOG_DIARIO or the string list, and it is not Serializable.
 * With no annotations, a reflection-based serializer would use field names such as ACTION_TYPE as
 * keys.
 */
package com.welritec.app_dipendenti.models.ODS;

public class ODSPostData {

    /**
     * Stays 0 until setID_AGENDA runs, and the two doubles stay 0.0 until their setters run. A
     * forgotten setter therefore still yields a number rather than null.
     */
    private int ID_AGENDA;
    private double LATITUDINE;
    private double LONGITUDINE;
    private String ACTION_TYPE;
    private String NOTE;
    private String KM;
    private String OREVIAGGIO;
    private String LABEL;

    public int getID_AGENDA() {
        return ID_AGENDA;
    }

    public void setID_AGENDA(int ID_AGENDA) {
        this.ID_AGENDA = ID_AGENDA;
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

    public String getNOTE() {
        return NOTE;
    }

    public void setNOTE(String data) {
        this.NOTE = data;
    }

    public String getKM() {
        return KM;
    }

    public void setKM(String data) {
        this.KM = data;
    }

    public String getOREVIAGGIO() {
        return OREVIAGGIO;
    }

    public void setOREVIAGGIO(String data) {
        this.OREVIAGGIO = data;
    }

    public String getLABEL() {
        return LABEL;
    }

    public void setLABEL(String data) {
        this.LABEL = data;
    }

}
