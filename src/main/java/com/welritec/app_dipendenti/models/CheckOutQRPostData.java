/*
 * Holds an int ID_AGENDA and ID_ANAGEN, an ID_COMMESSA string, two coordinates, and the strings
 * GLB_FASE, NOTE, OREVIAGGIO, LABEL and KM. There are no serialization annotations and no logic
 * beyond the plain accessors. Implementing Serializable lets a filled instance go through Java
 * serialization, which works because every field is a primitive or a String.
 */
package com.welritec.app_dipendenti.models;

import java.io.Serializable;

public class CheckOutQRPostData implements Serializable {

    private int ID_AGENDA;

    public int getID_AGENDA() {
        return ID_AGENDA;
    }

    public void setID_AGENDA(int ID_AGENDA) {
        this.ID_AGENDA = ID_AGENDA;
    }

    /**
     * ID_ANAGEN is an int while ID_COMMESSA is a String. These match the types used for the same
     * names in CheckinNuovaPostData and CommesseDataModel.
     */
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

    /**
     * The coordinates are primitive doubles, so left unset they stay 0.0, which cannot be told
     * apart from a real 0.0.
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


    private String GLB_FASE;

    public String getGLB_FASE() {
        return GLB_FASE;
    }

    public void setGLB_FASE(String GLB_FASE) {
        this.GLB_FASE = GLB_FASE;
    }

    private String NOTE;

    public String getNOTE() {
        return NOTE;
    }

    public void setNOTE(String NOTE) {
        this.NOTE = NOTE;
    }

    /**
     * OREVIAGGIO is a String here, not the double used in CheckInUpdate.
     */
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

    private String KM;

    public String getKM() {
        return KM;
    }

    public void setKM(String KM) {
        this.KM = KM;
    }
}
