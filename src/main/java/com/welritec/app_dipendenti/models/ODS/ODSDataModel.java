/*
 * Maps one JSON object: the Header key fills a Header with two ints and the TOTALE_ORE text, and
 * the Rows key fills a list of flat Rows records. Gson fills everything by reflection on the
 * annotated names, so the accessors only read or replace values after parsing. A missing key
 * leaves a reference field null and a primitive field 0. Callers of getHeader and getRows must
 * therefore handle null, while getTOTALE_ORE already turns a null into a dash.
 */
package com.welritec.app_dipendenti.models.ODS;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ODSDataModel {

    /**
     * This field is public, so code can also read or replace it without the accessors. It is null
     * when the JSON has no Header key.
     */
    @SerializedName("Header")
    public Header Header;
    /**
     * This is null, not empty, when the JSON lacks a Rows key. An empty JSON array yields an empty
     * list.
     */
    @SerializedName("Rows")
    public List<Rows> Rows;

    public ODSDataModel.Header getHeader() {
        return Header;
    }

    public void setHeader(ODSDataModel.Header data) {
        this.Header = data;
    }

    public List<Rows> getRows() {
        return Rows;
    }

    public void setRows(List<Rows> data) {
        this.Rows = data;
    }

    /**
     * Every field is a String, a primitive or a Boolean, and the class is static. A row can
     * therefore be written with Java serialization on its own, without its enclosing ODSDataModel,
     * which is not Serializable.
     */
    public static class Rows implements Serializable {

        /**
         * This field, STATO, STATO_CHECK and CHECK_CON_QRCODE all read 0 when their key is absent.
         * That cannot be told apart from an explicit 0 in the JSON.
         */
        @SerializedName("ID_AGENDA")
        private int ID_AGENDA;
        @SerializedName("STATO")
        private int STATO;
        @SerializedName("NOTA")
        private String NOTA;
        @SerializedName("DESCRIZIONE")
        private String DESCRIZIONE;
        @SerializedName("STARTIME_CHECK_IN")
        private String STARTIME_CHECK_IN;
        @SerializedName("ENDTIME_CHECK_OUT")
        private String ENDTIME_CHECK_OUT;
        @SerializedName("STARTIME_PROGRAMMATO")
        private String STARTIME_PROGRAMMATO;
        @SerializedName("ENDTIME_PROGRAMMATO")
        private String ENDTIME_PROGRAMMATO;
        @SerializedName("LOCATION")
        private String LOCATION;
        @SerializedName("RAGSOC")
        private String RAGSOC;
        @SerializedName("STATO_CHECK")
        private int STATO_CHECK;
        @SerializedName("CHECK_CON_QRCODE")
        private int CHECK_CON_QRCODE;
        /**
         * KM and OREVIAGGIO are kept as text. Gson also accepts a JSON number for a String field
         * and stores its written form, so 12.5 becomes "12.5".
         */
        @SerializedName("KM")
        private String KM;
        @SerializedName("OREVIAGGIO")
        private String OREVIAGGIO;
        /**
         * Parsed as a double, unlike the text fields around it. A JSON value of 1.5 gives 1.5, and
         * a missing key gives 0.0.
         */
        @SerializedName("OREINT")
        private double OREINT;
        @SerializedName("COMMESSA")
        private String COMMESSA;
        @SerializedName("FASE")
        private String FASE;
        @SerializedName("NOTE_CHECKIN")
        private String NOTE_CHECKIN;
        @SerializedName("NOTE_CHECKOUT")
        private String NOTE_CHECKOUT;
        @SerializedName("NOTE")
        private String NOTE;
        @SerializedName("LABEL")
        private String LABEL;
        @SerializedName("STATO_DIARIO")
        private String STATO_DIARIO;
        @SerializedName("ID_LAST_LOG_DIARIO")
        private String ID_LAST_LOG_DIARIO;
        /**
         * This is a boxed Boolean, so it stays null when the key is missing or the JSON value is
         * null. Unboxing it in that case, for example in an if condition, throws
         * NullPointerException; check for null first or compare with Boolean.TRUE.
         */
        @SerializedName("CAPOSQUADRA")
        private Boolean CAPOSQUADRA;

        public int getID_AGENDA() {
            return ID_AGENDA;
        }

        public void setID_AGENDA(int data) {
            this.ID_AGENDA = data;
        }

        public int getSTATO() {
            return STATO;
        }

        public void setSTATO(int data) {
            this.STATO = data;
        }

        public String getNOTA() {
            return NOTA;
        }

        public void setNOTA(String data) {
            this.NOTA = data;
        }

        public String getDESCRIZIONE() {
            return DESCRIZIONE;
        }

        public void setDESCRIZIONE(String data) {
            this.DESCRIZIONE = data;
        }

        public String getSTARTIME_CHECK_IN() {
            return STARTIME_CHECK_IN;
        }

        public void setSTARTIME_CHECK_IN(String data) {
            this.STARTIME_CHECK_IN = data;
        }

        public String getENDTIME_CHECK_OUT() {
            return ENDTIME_CHECK_OUT;
        }

        public void setENDTIME_CHECK_OUT(String data) {
            this.ENDTIME_CHECK_OUT = data;
        }

        public String getSTARTIME_PROGRAMMATO() {
            return STARTIME_PROGRAMMATO;
        }

        public void setSTARTIME_PROGRAMMATO(String data) {
            this.STARTIME_PROGRAMMATO = data;
        }

        public int getCHECK_CON_QRCODE() {
            return CHECK_CON_QRCODE;
        }

        public void setCHECK_CON_QRCODE(int data) {
            this.CHECK_CON_QRCODE = data;
        }

        public String getENDTIME_PROGRAMMATO() {
            return ENDTIME_PROGRAMMATO;
        }

        public void setENDTIME_PROGRAMMATO(String data) {
            this.ENDTIME_PROGRAMMATO = data;
        }

        public String getLOCATION() {
            return LOCATION;
        }

        public void setLOCATION(String data) {
            this.LOCATION = data;
        }

        public String getRAGSOC() {
            return RAGSOC;
        }

        public void setRAGSOC(String data) {
            this.RAGSOC = data;
        }

        public int getSTATO_CHECK() {
            return STATO_CHECK;
        }

        public void setSTATO_CHECK(int data) {
            this.STATO_CHECK = data;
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

        public double getOREINT() {
            return OREINT;
        }

        public void setOREINT(double data) {
            this.OREINT = data;
        }

        public String getCOMMESSA() {
            return COMMESSA;
        }

        public void setCOMMESSA(String data) {
            this.COMMESSA = data;
        }

        public String getFASE() {
            return FASE;
        }

        public void setFASE(String data) {
            this.FASE = data;
        }

        public String getNOTE_CHECKIN() {
            return NOTE_CHECKIN;
        }

        public void setNOTE_CHECKIN(String data) {
            this.NOTE_CHECKIN = data;
        }

        public String getNOTE() {
            return NOTE;
        }

        public void setNOTE(String data) {
            this.NOTE = data;
        }

        public String getNOTE_CHECKOUT() {
            return NOTE_CHECKOUT;
        }

        public void setNOTE_CHECKOUT(String data) {
            this.NOTE_CHECKOUT = data;
        }

        public String getLABEL() {
            return LABEL;
        }

        public void setLABEL(String data) {
            this.LABEL = data;
        }

        public String getSTATO_DIARIO() {
            return STATO_DIARIO;
        }

        public void setSTATO_DIARIO(String data) {
            this.STATO_DIARIO = data;
        }

        public String getID_LAST_LOG_DIARIO() {
            return ID_LAST_LOG_DIARIO;
        }

        public void setID_LAST_LOG_DIARIO(String data) {
            this.ID_LAST_LOG_DIARIO = data;
        }

        public Boolean getCAPOSQUADRA() {
            return CAPOSQUADRA;
        }

        public void setCAPOSQUADRA(Boolean data) {
            this.CAPOSQUADRA = data;
        }
    }

    /**
     * Carries the two counters and the TOTALE_ORE text that sit beside the row list. It is not
     * Serializable, so it cannot be written with Java serialization as Rows can.
     */
    public static class Header {
        @SerializedName("EFFETTUATI")
        private int EFFETTUATI;
        @SerializedName("PROGRAMMATI")
        private int PROGRAMMATI;
        /**
         * Stored exactly as received; only the getter substitutes a value for null.
         */
        @SerializedName("TOTALE_ORE")
        private String TOTALE_ORE;

        public int getPROGRAMMATI() {
            return PROGRAMMATI;
        }

        public void setPROGRAMMATI(int data) {
            this.PROGRAMMATI = data;
        }

        public int getEFFETTUATI() {
            return EFFETTUATI;
        }

        public void setEFFETTUATI(int data) {
            this.EFFETTUATI = data;
        }

        /**
         * Returns "-" when the field is null, for example when the JSON has no TOTALE_ORE key or
         * setTOTALE_ORE(null) was called. Any other value, including an empty string, comes back
         * unchanged.
         */
        public String getTOTALE_ORE() {
            return TOTALE_ORE == null ? "-" : TOTALE_ORE;
        }

        public void setTOTALE_ORE(String data) {
            this.TOTALE_ORE = data;
        }

    }


}
