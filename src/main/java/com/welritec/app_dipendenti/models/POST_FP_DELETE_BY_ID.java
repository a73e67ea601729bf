/*
 * Pairs an int K2_RIGA with a String ID_RICHIESTA, with no JSON annotations.
 */
package com.welritec.app_dipendenti.models;

public class POST_FP_DELETE_BY_ID {


    private int K2_RIGA;

    private String ID_RICHIESTA;

    public String getID_RICHIESTA() {
        return ID_RICHIESTA;
    }

    public void setID_RICHIESTA(String ID_RICHIESTA) {
        this.ID_RICHIESTA = ID_RICHIESTA;
    }

    public int getK2_RIGA() {
        return K2_RIGA;
    }

    public void setK2_RIGA(int k2_RIGA) {
        this.K2_RIGA = k2_RIGA;
    }



}
