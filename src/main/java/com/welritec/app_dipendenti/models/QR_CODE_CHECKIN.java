/*
 * Three-field bean with no Gson annotations or logic. Under Gson's default naming its JSON keys
 * are the field names, and an unset ID_ANAGEN reads 0 while the unset Strings read null.
 */
package com.welritec.app_dipendenti.models;

/**
 * CHECKIN
 * modello dati del checkin tramite QR code
 */

public class QR_CODE_CHECKIN {

    private String ID_COMMESSA;
    private String GLB_FASE;
    private int ID_ANAGEN;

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

    public String getGLB_FASE() {
        return GLB_FASE;
    }

    public void setGLB_FASE(String GLB_FASE) {
        this.GLB_FASE = GLB_FASE;
    }

}
