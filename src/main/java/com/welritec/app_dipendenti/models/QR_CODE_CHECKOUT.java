/*
 * Holds the same three fields as QR_CODE_CHECKIN in a different order, with no annotations or
 * logic. Under Gson's default naming its keys are the field names, so both classes produce the
 * same set of keys.
 */
package com.welritec.app_dipendenti.models;

/**
 * CHECKOUT
 * modello dati del checkout tramite QR code
 */

public class QR_CODE_CHECKOUT {

    private int ID_ANAGEN;
    private String ID_COMMESSA;
    private String GLB_FASE;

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
