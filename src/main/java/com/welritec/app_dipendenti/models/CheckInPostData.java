/*
 * Groups an int ID_AGENDA with LATITUDINE and LONGITUDINE and the strings ACTION_TYPE, NOTE, KM,
 * OREVIAGGIO and LABEL. Each getter returns the stored value unchanged. The class has no
 * serialization annotations, so a serializer that works from field names would use these names
 * exactly as spelled, and renaming a field would change them.
 */
package com.welritec.app_dipendenti.models;

public class CheckInPostData {

    private int ID_AGENDA;

    public int getID_AGENDA() {
        return ID_AGENDA;
    }

    public void setID_AGENDA(int ID_AGENDA) {
        this.ID_AGENDA = ID_AGENDA;
    }

    /**
     * The coordinates are primitives, so an unset one stays 0.0 rather than null and cannot be
     * told apart from a real 0.0.
     */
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

    /**
     * ACTION_TYPE is a free String, and the class does not restrict which values it may take.
     */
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


    private String KM;

    public String getKM() {
        return KM;
    }

    public void setKM(String KM) {
        this.KM = KM;
    }

    private String OREVIAGGIO;

    public String getOREVIAGGIO() {
        return OREVIAGGIO;
    }

    public void setOREVIAGGIO(String OREVIAGGIO) {
        this.OREVIAGGIO = OREVIAGGIO;
    }


    private String LABEL;

    public String getLABEL() {
        return LABEL;
    }

    public void setLABEL(String LABEL) {
        this.LABEL = LABEL;
    }
}
