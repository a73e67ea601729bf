/*
 * Models an agenda response with two lists. AppuntSettimana entries carry only a date string, and
 * AppuntGiorno entries carry the full details of each appointment, from times and location to
 * hours, kilometres, state and type with their colour strings. Every field has both @Expose and
 * @SerializedName, so parsing gives the same result whether or not the Gson instance is limited to
 * exposed fields. Gson fills the private fields by reflection, and the accessors only serve code
 * that uses the parsed objects.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AgendaAppuntamento {

    /**
     * Holds one date for the weekly view; the value is the raw string from the server and is not
     * parsed here.
     */
    public static class AppuntSettimana {
        @Expose
        @SerializedName("DATA_APPUNTAMENTO")
        private String DATA_APPUNTAMENTO;

        public String getDATA_APPUNTAMENTO() {
            return DATA_APPUNTAMENTO;
        }

        public void setDATA_APPUNTAMENTO(String DATA_APPUNTAMENTO) {
            this.DATA_APPUNTAMENTO = DATA_APPUNTAMENTO;
        }
    }

    /**
     * One appointment of the day. Fields declared as int or double read 0 when their key is
     * missing, whereas the String fields and the boxed OREVIAGGIO stay null.
     */
    public static class AppuntGiorno {
        @Expose
        @SerializedName("ID_AGENDA")
        private int ID_AGENDA;
        @Expose
        @SerializedName("AUTO_PROPRIA")
        private int AUTO_PROPRIA;
        /**
         * STARTIME, ENDTIME, ORA_INIZIO and ORA_FINE are four independent strings; nothing in this
         * class parses them or keeps them in step.
         */
        @Expose
        @SerializedName("STARTIME")
        private String STARTIME;
        @Expose
        @SerializedName("ENDTIME")
        private String ENDTIME;
        @Expose
        @SerializedName("SOGGETTO")
        private String SOGGETTO;
        @Expose
        @SerializedName("LOCATION")
        private String LOCATION;
        /**
         * ALLDAY, IS_MODIF, STATO and TIPO are plain ints whose meaning rests on the values the
         * server sends; 0 is also what a missing key gives.
         */
        @Expose
        @SerializedName("ALLDAY")
        private int ALLDAY;
        /**
         * ID_COMMESSA and ID_TICKET are Strings while ID_AGENDA and ID_ANAGEN are ints; a numeric
         * JSON value for a String field is read as its text.
         */
        @Expose
        @SerializedName("ID_COMMESSA")
        private String ID_COMMESSA;
        @Expose
        @SerializedName("ID_ANAGEN")
        private int ID_ANAGEN;
        @Expose
        @SerializedName("OREFATT")
        private double OREFATT;
        /**
         * A boxed Double, unlike OREFATT and KM, so it is null when the key is missing or null;
         * unboxing that, as in double h = getOREVIAGGIO(), throws a NullPointerException.
         */
        @Expose
        @SerializedName("OREVIAGGIO")
        private Double OREVIAGGIO;
        @Expose
        @SerializedName("KM")
        private double KM;
        @Expose
        @SerializedName("GLB_MILESTONE")
        private String GLB_MILESTONE;
        @Expose
        @SerializedName("GLB_FASE")
        private String GLB_FASE;
        @Expose
        @SerializedName("NOTE")
        private String NOTE;
        @Expose
        @SerializedName("DESCR")
        private String DESCR;
        @Expose
        @SerializedName("DESCR_EST")
        private String DESCR_EST;
        @Expose
        @SerializedName("ORA_INIZIO")
        private String ORA_INIZIO;
        @Expose
        @SerializedName("ORA_FINE")
        private String ORA_FINE;
        @Expose
        @SerializedName("IS_MODIF")
        private int IS_MODIF;
        @Expose
        @SerializedName("STATO")
        private int STATO;
        /**
         * The colour strings are stored as received; nothing here checks their format.
         */
        @Expose
        @SerializedName("STATO_COLORE")
        private String STATO_COLORE;
        @Expose
        @SerializedName("TIPO")
        private int TIPO;
        @Expose
        @SerializedName("TIPO_COLORE")
        private String TIPO_COLORE;
        @Expose
        @SerializedName("ID_TICKET")
        private String ID_TICKET;

        public String getID_TICKET() {
            return ID_TICKET;
        }

        public void setID_TICKET(String ID_TICKET) {
            this.ID_TICKET = ID_TICKET;
        }

        public String getTIPO_COLORE() {
            return TIPO_COLORE;
        }

        public void setTIPO_COLORE(String TIPO_COLORE) {
            this.TIPO_COLORE = TIPO_COLORE;
        }

        public int getTIPO() {
            return TIPO;
        }

        public void setTIPO(int TIPO) {
            this.TIPO = TIPO;
        }

        public String getSTATO_COLORE() {
            return STATO_COLORE;
        }

        public void setSTATO_COLORE(String STATO_COLORE) {
            this.STATO_COLORE = STATO_COLORE;
        }

        public int getSTATO() {
            return STATO;
        }

        public void setSTATO(int STATO) {
            this.STATO = STATO;
        }

        public int getIS_MODIF() {
            return IS_MODIF;
        }

        public void setIS_MODIF(int IS_MODIF) {
            this.IS_MODIF = IS_MODIF;
        }

        public String getORA_FINE() {
            return ORA_FINE;
        }

        public void setORA_FINE(String ORA_FINE) {
            this.ORA_FINE = ORA_FINE;
        }

        public String getORA_INIZIO() {
            return ORA_INIZIO;
        }

        public void setORA_INIZIO(String ORA_INIZIO) {
            this.ORA_INIZIO = ORA_INIZIO;
        }

        public String getDESCR_EST() {
            return DESCR_EST;
        }

        public void setDESCR_EST(String DESCR_EST) {
            this.DESCR_EST = DESCR_EST;
        }

        public String getDESCR() {
            return DESCR;
        }

        public void setDESCR(String DESCR) {
            this.DESCR = DESCR;
        }

        public String getNOTE() {
            return NOTE;
        }

        public void setNOTE(String NOTE) {
            this.NOTE = NOTE;
        }

        public String getGLB_FASE() {
            return GLB_FASE;
        }

        public void setGLB_FASE(String GLB_FASE) {
            this.GLB_FASE = GLB_FASE;
        }

        public String getGLB_MILESTONE() {
            return GLB_MILESTONE;
        }

        public void setGLB_MILESTONE(String GLB_MILESTONE) {
            this.GLB_MILESTONE = GLB_MILESTONE;
        }

        public double getKM() {
            return KM;
        }

        /**
         * The int argument is widened to double, so 12 is stored as 12.0; deserialization writes
         * the double field directly and keeps any fraction the JSON has.
         */
        public void setKM(int KM) {
            this.KM = KM;
        }

        public Double getOREVIAGGIO() {
            return OREVIAGGIO;
        }

        public void setOREVIAGGIO(Double OREVIAGGIO) {
            this.OREVIAGGIO = OREVIAGGIO;
        }

        public double getOREFATT() {
            return OREFATT;
        }

        /**
         * As with setKM, an int argument such as 3 becomes 3.0, while Gson writes fractional hours
         * straight into the field.
         */
        public void setOREFATT(int OREFATT) {
            this.OREFATT = OREFATT;
        }

        public String getID_COMMESSA() {
            return ID_COMMESSA;
        }

        public void setID_COMMESSA(String ID_COMMESSA) {
            this.ID_COMMESSA = ID_COMMESSA;
        }

        public int getID_ANAGEN() {
            return ID_ANAGEN;
        }

        public void setID_ANAGEN(int ID_ANAGEN) {
            this.ID_ANAGEN = ID_ANAGEN;
        }

        public int getALLDAY() {
            return ALLDAY;
        }

        public void setALLDAY(int ALLDAY) {
            this.ALLDAY = ALLDAY;
        }

        public String getLOCATION() {
            return LOCATION;
        }

        public void setLOCATION(String LOCATION) {
            this.LOCATION = LOCATION;
        }

        public String getSOGGETTO() {
            return SOGGETTO;
        }

        public void setSOGGETTO(String SOGGETTO) {
            this.SOGGETTO = SOGGETTO;
        }

        public String getENDTIME() {
            return ENDTIME;
        }

        public void setENDTIME(String ENDTIME) {
            this.ENDTIME = ENDTIME;
        }

        public String getSTARTIME() {
            return STARTIME;
        }

        public void setSTARTIME(String STARTIME) {
            this.STARTIME = STARTIME;
        }

        public int getID_AGENDA() {
            return ID_AGENDA;
        }

        public void setID_AGENDA(int ID_AGENDA) {
            this.ID_AGENDA = ID_AGENDA;
        }

        public int getAUTO_PROPRIA() {
            return AUTO_PROPRIA;
        }

        public void setAUTO_PROPRIA(int AUTO_PROPRIA) {
            this.AUTO_PROPRIA = AUTO_PROPRIA;
        }
    }

    /**
     * Both lists come back null rather than empty when their key is absent, and they keep the
     * order of the JSON arrays.
     */
    @Expose
    @SerializedName("AppuntSettimana")
    private List<AppuntSettimana> AppuntSettimana;
    @Expose
    @SerializedName("AppuntGiorno")
    private List<AppuntGiorno> AppuntGiorno;

    public List<AppuntGiorno> getAppuntGiorno() {
        return AppuntGiorno;
    }

    /**
     * Assigns without this., which works because the parameter name differs in case from the
     * field.
     */
    public void setAppuntGiorno(List<AppuntGiorno> appuntGiorno) {
        AppuntGiorno = appuntGiorno;
    }

    public List<AppuntSettimana> getAppuntSettimana() {
        return AppuntSettimana;
    }

    public void setAppuntSettimana(List<AppuntSettimana> appuntSettimana) {
        AppuntSettimana = appuntSettimana;
    }
}
