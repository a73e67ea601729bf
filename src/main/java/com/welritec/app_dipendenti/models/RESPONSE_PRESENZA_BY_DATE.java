/*
 * Holds a reply to a request for presence records by date. It has an integer Status and, under the
 * key Message, a list of presence rows rather than text. Gson builds one PRESENZE_ITEMS per array
 * element from the generic list type. Each row carries the amounts H_ORD, H_STRAORD, H_VIAGGIO and
 * ORE_TURNO as doubles, along with identifiers, a date string and state fields. Nothing is
 * computed here; callers read Status and walk the list.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RESPONSE_PRESENZA_BY_DATE {

    @SerializedName("Status")
    private int Status;

    /**
     * Despite its key name, Message is parsed as an array of objects. A JSON string here makes
     * Gson throw, and a missing key leaves the list null.
     */
    @SerializedName("Message")
    private List<RESPONSE_PRESENZA_BY_DATE.PRESENZE_ITEMS> Message;

    public int getStatus() {
        return Status;
    }

    /**
     * The parameter differs from the field only in case, so the bare assignment targets the field.
     * Renaming the parameter to Status would make it assign to itself.
     */
    public void setStatus(int status) {
        Status = status;
    }

    public List<RESPONSE_PRESENZA_BY_DATE.PRESENZE_ITEMS> getMessage() {
        return Message;
    }

    public void setMessage(List<RESPONSE_PRESENZA_BY_DATE.PRESENZE_ITEMS> message) {
        Message = message;
    }

    /**
     * Static nested, so Gson can instantiate it on its own for each list element.
     */
    public static class PRESENZE_ITEMS {

        /**
         * K3_RIGA, MODIFICABILE and ID_PREVENTIVO are ints and read 0 when absent.
         */
        @SerializedName("K3_RIGA")
        @Expose
        private int K3_RIGA;
        @SerializedName("TABLE_SOURCE")
        @Expose
        private String TABLE_SOURCE;
        @SerializedName("ID_OPERATORE")
        @Expose
        private String ID_OPERATORE;
        @SerializedName("DT_PRESENZA")
        @Expose
        private String DT_PRESENZA;
        /**
         * The hour fields are doubles, so half hours such as 7.5 are kept exactly. They default to
         * 0.0 when absent.
         */
        @SerializedName("H_ORD")
        @Expose
        private double H_ORD;
        @SerializedName("H_STRAORD")
        @Expose
        private double H_STRAORD;
        @SerializedName("ID_COMMESSA")
        @Expose
        private String ID_COMMESSA;
        @SerializedName("DESCR")
        @Expose
        private String DESCR;
        @SerializedName("NOME")
        @Expose
        private String NOME;
        /**
         * ID_ANAGEN is a String here, so a numeric JSON value such as 42 is stored as the text
         * "42".
         */
        @SerializedName("ID_ANAGEN")
        @Expose
        private String ID_ANAGEN;
        @SerializedName("MODIFICABILE")
        @Expose
        private int MODIFICABILE;
        @SerializedName("ID_PREVENTIVO")
        @Expose
        private int ID_PREVENTIVO;
        @SerializedName("TB_TIPOLOGIA")
        @Expose
        private String TB_TIPOLOGIA;
        @SerializedName("H_VIAGGIO")
        @Expose
        private double H_VIAGGIO;
        /**
         * INIZIO_STRAORD and DT_PRESENZA are kept as raw strings, and no date or time parsing
         * happens in this type.
         */
        @SerializedName("INIZIO_STRAORD")
        @Expose
        private String INIZIO_STRAORD;
        @SerializedName("ORE_TURNO")
        @Expose
        private double ORE_TURNO;
        @SerializedName("STATO")
        @Expose
        private String STATO;

        public String getTABLE_SOURCE() {
            return TABLE_SOURCE;
        }

        public void setTABLE_SOURCE(String TABLE_SOURCE) {
            this.TABLE_SOURCE = TABLE_SOURCE;
        }

        public String getID_OPERATORE() {
            return ID_OPERATORE;
        }

        public void setID_OPERATORE(String ID_OPERATORE) {
            this.ID_OPERATORE = ID_OPERATORE;
        }

        public String getSTATO() {
            return STATO;
        }

        public void setSTATO(String STATO) {
            this.STATO = STATO;
        }

        public double getORE_TURNO() {
            return ORE_TURNO;
        }

        public void setORE_TURNO(double ORE_TURNO) {
            this.ORE_TURNO = ORE_TURNO;
        }

        public String getINIZIO_STRAORD() {
            return INIZIO_STRAORD;
        }

        public void setINIZIO_STRAORD(String INIZIO_STRAORD) {
            this.INIZIO_STRAORD = INIZIO_STRAORD;
        }

        public double getH_VIAGGIO() {
            return H_VIAGGIO;
        }

        /**
         * This setter and the others whose parameter starts in lowercase assign the field without
         * "this" because the names differ only in case.
         */
        public void setH_VIAGGIO(double h_VIAGGIO) {
            H_VIAGGIO = h_VIAGGIO;
        }

        public String getTB_TIPOLOGIA() {
            return TB_TIPOLOGIA;
        }

        public void setTB_TIPOLOGIA(String TB_TIPOLOGIA) {
            this.TB_TIPOLOGIA = TB_TIPOLOGIA;
        }

        public int getID_PREVENTIVO() {
            return ID_PREVENTIVO;
        }

        public void setID_PREVENTIVO(int ID_PREVENTIVO) {
            this.ID_PREVENTIVO = ID_PREVENTIVO;
        }

        public String getID_ANAGEN() {
            return ID_ANAGEN;
        }

        public void setID_ANAGEN(String ID_ANAGEN) {
            this.ID_ANAGEN = ID_ANAGEN;
        }

        public int getMODIFICABILE() {
            return MODIFICABILE;
        }

        public void setMODIFICABILE(int MODIFICABILE) {
            this.MODIFICABILE = MODIFICABILE;
        }

        public String getDT_PRESENZA() {
            return DT_PRESENZA;
        }

        public void setDT_PRESENZA(String DT_PRESENZA) {
            this.DT_PRESENZA = DT_PRESENZA;
        }

        public int getK3_RIGA() {
            return K3_RIGA;
        }

        public void setK3_RIGA(int k3_RIGA) {
            K3_RIGA = k3_RIGA;
        }

        public double getH_ORD() {
            return H_ORD;
        }

        public void setH_ORD(double h_ORD) {
            H_ORD = h_ORD;
        }

        public double getH_STRAORD() {
            return H_STRAORD;
        }

        public void setH_STRAORD(double h_STRAORD) {
            H_STRAORD = h_STRAORD;
        }

        public String getID_COMMESSA() {
            return ID_COMMESSA;
        }

        public void setID_COMMESSA(String ID_COMMESSA) {
            this.ID_COMMESSA = ID_COMMESSA;
        }

        public String getDESCR() {
            return DESCR;
        }

        public void setDESCR(String DESCR) {
            this.DESCR = DESCR;
        }

        public String getNOME() {
            return NOME;
        }

        public void setNOME(String NOME) {
            this.NOME = NOME;
        }

    }
}
