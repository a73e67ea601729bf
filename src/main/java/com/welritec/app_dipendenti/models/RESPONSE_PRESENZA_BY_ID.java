/*
 * Maps one JSON reply into Java objects: Gson reads the Status number and a single nested Message
 * object, matching each field to the key named in its @SerializedName. The nested class carries
 * the record's own values, and callers reach them through getMessage() and the plain getters and
 * setters below. Those getters and setters add no checks or conversions, so the JSON key strings
 * are the only contract with the server.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RESPONSE_PRESENZA_BY_ID {

    /**
     * The parameter type and the field share the name Message; Java keeps type names and variable
     * names apart, so the bare Message on the left is the field.
     */
    public void setMessage(Message message) {
        Message = message;
    }

    public Message getMessage() {
        return Message;
    }

    public void setStatus(int status) {
        Status = status;
    }
    public int getStatus() {
        return Status;
    }

    /**
     * Stays null when the reply has no Message key or sends it as JSON null, so callers must check
     * it before reading nested values.
     */
    @SerializedName("Message")
    @Expose
    private Message Message;

    /**
     * A primitive, so a missing key leaves it at 0 rather than null, and that 0 cannot be told
     * apart from a real zero sent by the server.
     */
    @SerializedName("Status")
    @Expose
    private int Status;

    public static class Message {

        @SerializedName("DESCR")
        @Expose
        private String DESCR;
        @SerializedName("DT_PRESENZA")
        @Expose
        private String DT_PRESENZA;
        @SerializedName("ID_ANAGEN")
        @Expose
        private int ID_ANAGEN;
        @SerializedName("ID_COMMESSA")
        @Expose
        private String ID_COMMESSA;
        @SerializedName("NOME")
        @Expose
        private String NOME;
        /**
         * Flags and identifiers such as this one are int, so a JSON value with a fractional part
         * fails to parse here, while the hour fields below are double.
         */
        @SerializedName("MODIFICABILE")
        @Expose
        private int MODIFICABILE;
        @SerializedName("TB_TIPOLOGIA")
        @Expose
        private String TB_TIPOLOGIA;
        /**
         * Hours are double, so a value such as 7.5 is kept with its fraction; a missing key leaves
         * 0.0.
         */
        @SerializedName("H_ORD")
        @Expose
        private double H_ORD;
        @SerializedName("H_STRAORD")
        @Expose
        private double H_STRAORD;
        @SerializedName("ID_PREVENTIVO")
        @Expose
        private int ID_PREVENTIVO;
        @SerializedName("K3_RIGA")
        @Expose
        private int K3_RIGA;
        @SerializedName("H_VIAGGIO")
        @Expose
        private double H_VIAGGIO;
        @SerializedName("INIZIO_STRAORD")
        @Expose
        private String INIZIO_STRAORD;
        @SerializedName("CHK_SMART_WORKING")
        @Expose
        private int CHK_SMART_WORKING;

        public int getCHK_SMART_WORKING() {
            return CHK_SMART_WORKING;
        }

        public void setCHK_SMART_WORKING(int CHK_SMART_WORKING) {
            this.CHK_SMART_WORKING = CHK_SMART_WORKING;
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

        public int getMODIFICABILE() {
            return MODIFICABILE;
        }

        public void setMODIFICABILE(int MODIFICABILE) {
            this.MODIFICABILE = MODIFICABILE;
        }

        public String getNOME() {
            return NOME;
        }

        public void setNOME(String NOME) {
            this.NOME = NOME;
        }

        public int getID_ANAGEN() {
            return ID_ANAGEN;
        }

        public void setID_ANAGEN(int ID_ANAGEN) {
            this.ID_ANAGEN = ID_ANAGEN;
        }

        public String getDESCR() {
            return DESCR;
        }

        public void setDESCR(String DESCR) {
            this.DESCR = DESCR;
        }

        public String getID_COMMESSA() {
            return ID_COMMESSA;
        }

        public void setID_COMMESSA(String ID_COMMESSA) {
            this.ID_COMMESSA = ID_COMMESSA;
        }

        public double getH_STRAORD() {
            return H_STRAORD;
        }

        public void setH_STRAORD(double h_STRAORD) {
            H_STRAORD = h_STRAORD;
        }

        public double getH_ORD() {
            return H_ORD;
        }

        public void setH_ORD(double h_ORD) {
            H_ORD = h_ORD;
        }

        public int getK3_RIGA() {
            return K3_RIGA;
        }

        public void setK3_RIGA(int k3_RIGA) {
            K3_RIGA = k3_RIGA;
        }

        public String getDT_PRESENZA() {
            return DT_PRESENZA;
        }

        public void setDT_PRESENZA(String DT_PRESENZA) {
            this.DT_PRESENZA = DT_PRESENZA;
        }

    }
}
