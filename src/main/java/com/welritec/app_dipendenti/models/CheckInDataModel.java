/*
 * Gson maps a JSON object with the keys "Header" and "Rows" onto this class and its two nested
 * classes through @SerializedName. Header holds the ints PROGRAMMATI and EFFETTUATI and the string
 * TOTALE_ORE. Each element of Rows holds one ID_AGENDA with its status ints, scheduled and
 * check-in/check-out time strings, notes, KM and the diary fields. The getters return the stored
 * values unchanged, except getTOTALE_ORE, which puts "-" in place of null.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CheckInDataModel {

    /**
     * This field is public as well as reachable through its accessors, so callers can set it
     * without setHeader. It shares its name with the nested type Header. It stays null when the
     * JSON has no "Header" key.
     */
    @SerializedName("Header")
    public Header Header;

    /**
     * This list is null, not empty, when the response has no "Rows" key, so code that loops over
     * getRows has to check for null first.
     */
    @SerializedName("Rows")
    public List<Rows> Rows;

    public CheckInDataModel.Header getHeader() {
        return Header;
    }

    public void setHeader(CheckInDataModel.Header header) {
        Header = header;
    }

    public List<CheckInDataModel.Rows> getRows() {
        return Rows;
    }

    public void setRows(List<CheckInDataModel.Rows> rows) {
        Rows = rows;
    }

    /**
     * The int fields here read 0 when their key is absent, so a 0 cannot be told apart from a
     * missing value. TOTALE_ORE is the only field in Header that gets a display default.
     */
    public static class Header {

        @SerializedName("PROGRAMMATI")
        private int PROGRAMMATI;

        public int getPROGRAMMATI() {
            return PROGRAMMATI;
        }

        public void setPROGRAMMATI(int PROGRAMMATI) {
            this.PROGRAMMATI = PROGRAMMATI;
        }

        @SerializedName("EFFETTUATI")
        private int EFFETTUATI;

        public int getEFFETTUATI() {
            return EFFETTUATI;
        }

        public void setEFFETTUATI(int EFFETTUATI) {
            this.EFFETTUATI = EFFETTUATI;
        }

        @SerializedName("TOTALE_ORE")
        private String TOTALE_ORE;

        /**
         * Returns "-" in place of null. For example, a Header parsed from {"PROGRAMMATI":3} gives
         * "-" here. An empty string from the JSON is returned unchanged.
         */
        public String getTOTALE_ORE() {
            return TOTALE_ORE==null?"-":TOTALE_ORE;
        }

        public void setTOTALE_ORE(String TOTALE_ORE) {
            this.TOTALE_ORE = TOTALE_ORE;
        }

    }

    /**
     * Rows is Serializable, so a single row can go through Java serialization on its own. This
     * works because every field is a primitive or a String. Neither Header nor the outer model
     * implements Serializable.
     */
    public static class Rows implements Serializable {

        /**
         * ID_AGENDA has the same name and int type as in CheckInPostData, CheckInUpdate and
         * CheckOutQRPostData, so a row's id can be passed into those directly.
         */
        @SerializedName("ID_AGENDA")
        private int ID_AGENDA;

        public int getID_AGENDA() {
            return ID_AGENDA;
        }

        public void setID_AGENDA(int ID_AGENDA) {
            this.ID_AGENDA = ID_AGENDA;
        }

        /**
         * STATO, STATO_CHECK and CHECK_CON_QRCODE are separate ints that read 0 when absent. This
         * class gives their values no meaning and places no limit on them.
         */
        @SerializedName("STATO")
        private int STATO;

        public int getSTATO() {
            return STATO;
        }

        public void setSTATO(int STATO) {
            this.STATO = STATO;
        }

        @SerializedName("SOGGETTO")
        private String SOGGETTO;

        public String getSOGGETTO() {
            return SOGGETTO;
        }

        public void setSOGGETTO(String SOGGETTO) {
            this.SOGGETTO = SOGGETTO;
        }

        @SerializedName("DESCRIZIONE")
        private String DESCRIZIONE;

        public String getDESCRIZIONE() {
            return DESCRIZIONE;
        }

        public void setDESCRIZIONE(String DESCRIZIONE) {
            this.DESCRIZIONE = DESCRIZIONE;
        }

        /**
         * The scheduled and check-in/check-out times are kept as the raw JSON strings with no
         * parsing, so any format the server sends passes through unchanged. Any time arithmetic
         * has to parse them elsewhere.
         */
        @SerializedName("STARTIME_CHECK_IN")
        private String STARTIME_CHECK_IN;

        public String getSTARTIME_CHECK_IN() {
            return STARTIME_CHECK_IN;
        }

        public void setSTARTIME_CHECK_IN(String STARTIME_CHECK_IN) {
            this.STARTIME_CHECK_IN = STARTIME_CHECK_IN;
        }

        @SerializedName("ENDTIME_CHECK_OUT")
        private String ENDTIME_CHECK_OUT;

        public String getENDTIME_CHECK_OUT() {
            return ENDTIME_CHECK_OUT;
        }

        public void setENDTIME_CHECK_OUT(String ENDTIME_CHECK_OUT) {
            this.ENDTIME_CHECK_OUT = ENDTIME_CHECK_OUT;
        }

        @SerializedName("STARTIME_PROGRAMMATO")
        private String STARTIME_PROGRAMMATO;

        public String getSTARTIME_PROGRAMMATO() {
            return STARTIME_PROGRAMMATO;
        }

        public void setSTARTIME_PROGRAMMATO(String STARTIME_PROGRAMMATO) {
            this.STARTIME_PROGRAMMATO = STARTIME_PROGRAMMATO;
        }

        @SerializedName("CHECK_CON_QRCODE")
        private int CHECK_CON_QRCODE;

        public int getCHECK_CON_QRCODE() {
            return CHECK_CON_QRCODE;
        }

        public void setCHECK_CON_QRCODE(int CHECK_CON_QRCODE) {
            this.CHECK_CON_QRCODE = CHECK_CON_QRCODE;
        }

        @SerializedName("ENDTIME_PROGRAMMATO")
        private String ENDTIME_PROGRAMMATO;

        public String getENDTIME_PROGRAMMATO() {
            return ENDTIME_PROGRAMMATO;
        }

        public void setENDTIME_PROGRAMMATO(String ENDTIME_PROGRAMMATO) {
            this.ENDTIME_PROGRAMMATO = ENDTIME_PROGRAMMATO;
        }

        @SerializedName("LOCATION")
        private String LOCATION;

        public String getLOCATION() {
            return LOCATION;
        }

        public void setLOCATION(String LOCATION) {
            this.LOCATION = LOCATION;
        }

        @SerializedName("RAGSOC")
        private String RAGSOC;

        public String getRAGSOC() {
            return RAGSOC;
        }

        public void setRAGSOC(String RAGSOC) {
            this.RAGSOC = RAGSOC;
        }

        @SerializedName("STATO_CHECK")
        private int STATO_CHECK;

        public int getSTATO_CHECK() {
            return STATO_CHECK;
        }

        public void setSTATO_CHECK(int STATO_CHECK) {
            this.STATO_CHECK = STATO_CHECK;
        }

        /**
         * KM and OREVIAGGIO are strings here, while OREINT is a double. CheckInUpdate holds
         * OREVIAGGIO as a double, so moving a value between the two needs a conversion.
         */
        @SerializedName("KM")
        private String KM;

        public String getKM() {
            return KM;
        }

        public void setKM(String KM) {
            this.KM = KM;
        }

        @SerializedName("OREVIAGGIO")
        private String OREVIAGGIO;

        public String getOREVIAGGIO() {
            return OREVIAGGIO;
        }

        public void setOREVIAGGIO(String OREVIAGGIO) {
            this.OREVIAGGIO = OREVIAGGIO;
        }

        /**
         * OREINT is a primitive double, so a missing key reads as 0.0, not null.
         */
        @SerializedName("OREINT")
        private double OREINT;

        public double getOREINT() {
            return OREINT;
        }

        public void setOREINT(double OREINT) {
            this.OREINT = OREINT;
        }

        @SerializedName("COMMESSA")
        private String COMMESSA;

        public String getCOMMESSA() {
            return COMMESSA;
        }

        public void setCOMMESSA(String COMMESSA) {
            this.COMMESSA = COMMESSA;
        }

        @SerializedName("FASE")
        private String FASE;

        public String getFASE() {
            return FASE;
        }

        public void setFASE(String FASE) {
            this.FASE = FASE;
        }

        /**
         * NOTE_CHECKIN, NOTE and NOTE_CHECKOUT are three independent strings. CheckInUpdate
         * carries NOTE_CHECKIN and NOTE_CHECKOUT under the same JSON keys.
         */
        @SerializedName("NOTE_CHECKIN")
        private String NOTE_CHECKIN;

        public String getNOTE_CHECKIN() {
            return NOTE_CHECKIN;
        }

        public void setNOTE_CHECKIN(String NOTE_CHECKIN) {
            this.NOTE_CHECKIN = NOTE_CHECKIN;
        }

        @SerializedName("NOTE")
        private String NOTE;

        public String getNOTE() {
            return NOTE;
        }

        public void setNOTE(String NOTE) {
            this.NOTE = NOTE;
        }

        @SerializedName("NOTE_CHECKOUT")
        private String NOTE_CHECKOUT;

        public String getNOTE_CHECKOUT() {
            return NOTE_CHECKOUT;
        }

        public void setNOTE_CHECKOUT(String NOTE_CHECKOUT) {
            this.NOTE_CHECKOUT = NOTE_CHECKOUT;
        }


        @SerializedName("LABEL")
        private String LABEL;

        public String getLABEL() {
            return LABEL;
        }

        public void setLABEL(String LABEL) {
            this.LABEL = LABEL;
        }


        @SerializedName("STATO_DIARIO")
        private String STATO_DIARIO;

        public String getSTATO_DIARIO() {
            return STATO_DIARIO;
        }

        public void setSTATO_DIARIO(String STATO_DIARIO) {
            this.STATO_DIARIO = STATO_DIARIO;
        }

        /**
         * ID_LAST_LOG_DIARIO has the same name and String type as the field in
         * CheckInUpdateViaggio, so a row's value can be copied there unchanged.
         */
        @SerializedName("ID_LAST_LOG_DIARIO")
        private String ID_LAST_LOG_DIARIO;

        public String getID_LAST_LOG_DIARIO() {
            return ID_LAST_LOG_DIARIO;
        }

        public void setID_LAST_LOG_DIARIO(String ID_LAST_LOG_DIARIO) {
            this.ID_LAST_LOG_DIARIO = ID_LAST_LOG_DIARIO;
        }


    }

}
