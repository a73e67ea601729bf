/*
 * Decodes a JSON object with a Header of three counts and a Rows array of detailed entries into
 * one object graph through Gson. The outer class and both nested classes implement Serializable,
 * so the decoded result can also be written with Java serialization and handed on as one value.
 * That holds as long as the list Gson supplies is itself serializable, which is true of the
 * ArrayList it creates by default. The getters and setters store and return values unchanged and
 * leave all checks to callers.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding or removing a
 * field makes previously serialized copies unreadable.
 */
public class RimborsiSpesaDataModel implements Serializable {

    @SerializedName("Header")
    private Header Header;
    /**
     * Null when the Rows key is missing; the field shares its name with its element type, which
     * Java allows because types and variables live in separate namespaces.
     */
    @SerializedName("Rows")
    private List<Rows> Rows;

    public Header getHeader() {
        return Header;
    }

    public void setHeader(Header header) {
        Header = header;
    }


    public List<Rows> getRows() {
        return Rows;
    }

    public void setRows(List<Rows> rows) {
        Rows = rows;
    }

    /**
     * Holds three whole-number counts; a key missing from Header leaves its count at 0, and
     * nothing here enforces any relation among them.
     */
    public static class Header implements Serializable {

        @SerializedName("TOTALE")
        private int TOTALE;

        @SerializedName("APPROVATI")
        private int APPROVATI;

        public int getIN_APPROVAZIONE() {
            return IN_APPROVAZIONE;
        }

        public void setIN_APPROVAZIONE(int IN_APPROVAZIONE) {
            this.IN_APPROVAZIONE = IN_APPROVAZIONE;
        }

        @SerializedName("IN_APPROVAZIONE")
        private int IN_APPROVAZIONE;

        public int getAPPROVATI() {
            return APPROVATI;
        }

        public void setAPPROVATI(int APPROVATI) {
            this.APPROVATI = APPROVATI;
        }

        public int getTOTALE() {
            return TOTALE;
        }

        public void setTOTALE(int TOTALE) {
            this.TOTALE = TOTALE;
        }
    }

    /**
     * One element of the Rows array; keys absent from an element leave Strings null and numbers at
     * zero, so an element without KM, for example, reads back as 0 rather than failing.
     */
    public static class Rows implements Serializable {

        @SerializedName("ID_RIMBORSO")
        private int ID_RIMBORSO;
        @SerializedName("DT_RIMBORSO")
        private String DT_RIMBORSO;

        /**
         * A double, so an amount such as 12.5 keeps its fraction, subject to the usual binary
         * rounding of floating point.
         */
        @SerializedName("IMPORTO")
        private double IMPORTO;

        @SerializedName("STATO_RICHIESTA")
        private String STATO_RICHIESTA;

        @SerializedName("NOTE_RIMBORSO")
        private String NOTE_RIMBORSO;

        /**
         * An int, so a JSON value with a fractional part fails to parse instead of being rounded.
         */
        @SerializedName("KM")
        private int KM;

        /**
         * Numeric here, while URL_ALLEGATO below carries text; the two are read independently and
         * nothing ties one to the other.
         */
        @SerializedName("ALLEGATO")
        private int ALLEGATO;

        @SerializedName("DESCR_RIMBORSO")
        private String DESCR_RIMBORSO;

        @SerializedName("SOSTENUTE_DA")
        private String SOSTENUTE_DA;

        /**
         * An int code, separate from the text in STATO_RICHIESTA; both are copied as sent.
         */
        @SerializedName("STATO_APPROVAZIONE")
        private int STATO_APPROVAZIONE;

        @SerializedName("CLIENTE")
        private String CLIENTE;

        @SerializedName("COMMESSA")
        private String COMMESSA;

        @SerializedName("TIPO_PAGAMENTO")
        private String TIPO_PAGAMENTO;

        @SerializedName("TIPO_LUOGO")
        private String TIPO_LUOGO;

        @SerializedName("URL_ALLEGATO")
        private String URL_ALLEGATO;

        public String getTIPO_PAGAMENTO() {
            return TIPO_PAGAMENTO;
        }

        public void setTIPO_PAGAMENTO(String TIPO_PAGAMENTO) {
            this.TIPO_PAGAMENTO = TIPO_PAGAMENTO;
        }

        public String getTIPO_LUOGO() {
            return TIPO_LUOGO;
        }

        public void setTIPO_LUOGO(String TIPO_LUOGO) {
            this.TIPO_LUOGO = TIPO_LUOGO;
        }

        public String getURL_ALLEGATO() {
            return URL_ALLEGATO;
        }

        public void setURL_ALLEGATO(String URL_ALLEGATO) {
            this.URL_ALLEGATO = URL_ALLEGATO;
        }

        public int getID_RIMBORSO() {
            return ID_RIMBORSO;
        }

        public void setID_RIMBORSO(int ID_RIMBORSO) {
            this.ID_RIMBORSO = ID_RIMBORSO;
        }

        public String getDT_RIMBORSO() {
            return DT_RIMBORSO;
        }

        public void setDT_RIMBORSO(String DT_RIMBORSO) {
            this.DT_RIMBORSO = DT_RIMBORSO;
        }

        public double getIMPORTO() {
            return IMPORTO;
        }

        public void setIMPORTO(double IMPORTO) {
            this.IMPORTO = IMPORTO;
        }

        public String getSTATO_RICHIESTA() {
            return STATO_RICHIESTA;
        }

        public void setSTATO_RICHIESTA(String STATO_RICHIESTA) {
            this.STATO_RICHIESTA = STATO_RICHIESTA;
        }

        public String getNOTE_RIMBORSO() {
            return NOTE_RIMBORSO;
        }

        public void setNOTE_RIMBORSO(String NOTE_RIMBORSO) {
            this.NOTE_RIMBORSO = NOTE_RIMBORSO;
        }

        public int getKM() {
            return KM;
        }

        public void setKM(int KM) {
            this.KM = KM;
        }

        public int getALLEGATO() {
            return ALLEGATO;
        }

        public void setALLEGATO(int ALLEGATO) {
            this.ALLEGATO = ALLEGATO;
        }

        public String getDESCR_RIMBORSO() {
            return DESCR_RIMBORSO;
        }

        public void setDESCR_RIMBORSO(String DESCR_RIMBORSO) {
            this.DESCR_RIMBORSO = DESCR_RIMBORSO;
        }

        public String getSOSTENUTE_DA() {
            return SOSTENUTE_DA;
        }

        public void setSOSTENUTE_DA(String DESCR) {
            this.SOSTENUTE_DA = DESCR;
        }

        public int getSTATO_APPROVAZIONE() {
            return STATO_APPROVAZIONE;
        }

        public void setSTATO_APPROVAZIONE(int STATO_APPROVAZIONE) {
            this.STATO_APPROVAZIONE = STATO_APPROVAZIONE;
        }

        public String getCLIENTE() {
            return CLIENTE;
        }

        public void setCLIENTE(String CLIENTE) {
            this.CLIENTE = CLIENTE;
        }

        public String getCOMMESSA() {
            return COMMESSA;
        }

        public void setCOMMESSA(String COMMESSA) {
            this.COMMESSA = COMMESSA;
        }
    }
}
