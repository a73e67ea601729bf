/*
 * Holds the account payload that Gson builds from JSON. It has a nested INFO_UTENTE record with
 * the user's identity fields and a set of integer flags, plus a list of MENU entries that each
 * carry a name and a visibility flag. Gson fills the fields directly by reflection, matching each
 * JSON key to the @SerializedName on the field, so the accessors serve only the code that reads
 * the result. Primitive int and boolean fields read 0 or false when their key is absent, while the
 * Strings, the nested object and the list stay null.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level object of the response; its two members are filled independently, so one may be
 * present while the other is null.
 */
public class AccountDataModel {


    /**
     * Nested record matched to the INFO_UTENTE JSON object; any int flag the server omits reads 0,
     * exactly as an explicit 0 would.
     */
    public static class INFO_UTENTE {
        /**
         * The JSON key comes from the annotation, not from the field name, so renaming a field
         * here does not change which key is read.
         */
        @SerializedName("AGENDA_TICKET")
        private int AGENDA_TICKET;

        public int getAGENDA_TICKET() {
            return AGENDA_TICKET;
        }

        public void setAGENDA_TICKET(int AGENDA_TICKET) {
            this.AGENDA_TICKET = AGENDA_TICKET;
        }

        @SerializedName("DIARIO_MODIFICA")
        private int DIARIO_MODIFICA;

        public int getDIARIO_MODIFICA() {
            return DIARIO_MODIFICA;
        }

        public void setDIARIO_MODIFICA(int DIARIO_MODIFICA) {
            this.DIARIO_MODIFICA = DIARIO_MODIFICA;
        }

        @SerializedName("ID_COMPANY")
        private int ID_COMPANY;

        public int getID_COMPANY() {
            return ID_COMPANY;
        }

        public void setID_COMPANY(int ID_COMPANY) {
            this.ID_COMPANY = ID_COMPANY;
        }

        @SerializedName("USERNAME")
        private String USERNAME;

        public String getUSERNAME() {
            return USERNAME;
        }

        public void setUSERNAME(String USERNAME) {
            this.USERNAME = USERNAME;
        }

        @SerializedName("NOMINATIVO")
        private String NOMINATIVO;

        public String getNOMINATIVO() {
            return NOMINATIVO;
        }

        public void setNOMINATIVO(String NOMINATIVO) {
            this.NOMINATIVO = NOMINATIVO;
        }

        @SerializedName("NOME")
        private String NOME;

        public String getNOME() {
            return NOME;
        }

        public void setNOME(String NOME) {
            this.NOME = NOME;
        }

        @SerializedName("COGNOME")
        private String COGNOME;

        public String getCOGNOME() {
            return COGNOME;
        }

        public void setCOGNOME(String COGNOME) {
            this.COGNOME = COGNOME;
        }

        /**
         * ID_OPERATORE is a String while ID_COMPANY is an int; if the server sends a number for
         * this key, Gson stores it in its text form.
         */
        @SerializedName("ID_OPERATORE")
        private String ID_OPERATORE;

        public String getID_OPERATORE() {
            return ID_OPERATORE;
        }

        public void setID_OPERATORE(String ID_OPERATORE) {
            this.ID_OPERATORE = ID_OPERATORE;
        }

        @SerializedName("EMAIL_ADDRESS")
        private String EMAIL_ADDRESS;

        public String getEMAIL_ADDRESS() {
            return EMAIL_ADDRESS;
        }

        public void setEMAIL_ADDRESS(String EMAIL_ADDRESS) {
            this.EMAIL_ADDRESS = EMAIL_ADDRESS;
        }

        /**
         * Kept as the raw string the server sends; nothing here checks its form, and it is null
         * when the key is missing.
         */
        @SerializedName("PROFILE_IMAGE")
        private String PROFILE_IMAGE;

        public String getPROFILE_IMAGE() {
            return PROFILE_IMAGE;
        }

        public void setPROFILE_IMAGE(String PROFILE_IMAGE) {
            this.PROFILE_IMAGE = PROFILE_IMAGE;
        }

        @SerializedName("CHK_DISATTIVA_GPS")
        private int CHK_DISATTIVA_GPS;

        public int getCHK_DISATTIVA_GPS() {
            return CHK_DISATTIVA_GPS;
        }

        public void setCHK_DISATTIVA_GPS(int CHK_DISATTIVA_GPS) {
            this.CHK_DISATTIVA_GPS = CHK_DISATTIVA_GPS;
        }

        @SerializedName("CHK_CHECKIN_QRCODE")
        private int CHK_CHECKIN_QRCODE;

        public int getCHK_CHECKIN_QRCODE() {
            return CHK_CHECKIN_QRCODE;
        }

        public void setCHK_CHECKIN_QRCODE(int CHK_CHECKIN_QRCODE) {
            this.CHK_CHECKIN_QRCODE = CHK_CHECKIN_QRCODE;
        }

        @SerializedName("CHK_RAPPORTINO")
        private int CHK_RAPPORTINO;

        public int getCHK_RAPPORTINO() {
            return CHK_RAPPORTINO;
        }

        public void setCHK_RAPPORTINO(int CHK_RAPPORTINO) {
            this.CHK_RAPPORTINO = CHK_RAPPORTINO;
        }

        @SerializedName("CHK_SMART_WORKING")
        private int CHK_SMART_WORKING;

        public int getCHK_SMART_WORKING() {
            return CHK_SMART_WORKING;
        }

        public void setCHK_SMART_WORKING(int CHK_SMART_WORKING) {
            this.CHK_SMART_WORKING = CHK_SMART_WORKING;
        }

        @SerializedName("CHK_TIMBR_APP")
        private int CHK_TIMBR_APP;

        public int getCHK_TIMBR_APP() {
            return CHK_TIMBR_APP;
        }

        public void setCHK_TIMBR_APP(int CHK_TIMBR_APP) {
            this.CHK_TIMBR_APP = CHK_TIMBR_APP;
        }

        /**
         * The JSON key CHK_GEST_MISSIONI differs from the field and accessor name CHK_MISSIONE:
         * renaming the field leaves the wire key unchanged, while editing the annotation changes
         * which key is read.
         */
        @SerializedName("CHK_GEST_MISSIONI")
        private int CHK_MISSIONE;

        public int getCHK_MISSIONE() {
            return CHK_MISSIONE;
        }

        public void setCHK_MISSIONE(int CHK_MISSIONE) {
            this.CHK_MISSIONE = CHK_MISSIONE;
        }

        @SerializedName("CHK_TIMBR_QRCODE")
        private int CHK_TIMBR_QRCODE;

        public int getCHK_TIMBR_QRCODE() {
            return CHK_TIMBR_QRCODE;
        }

        public void setCHK_TIMBR_QRCODE(int CHK_TIMBR_QRCODE) {
            this.CHK_TIMBR_QRCODE = CHK_TIMBR_QRCODE;
        }

        @SerializedName("CHK_FASI_VISIBILI")
        private int CHK_FASI_VISIBILI;

        public int getCHK_FASI_VISIBILI() {
            return CHK_FASI_VISIBILI;
        }

        public void setCHK_FASI_VISIBILI(int CHK_FASI_VISIBILI) {
            this.CHK_FASI_VISIBILI = CHK_FASI_VISIBILI;
        }

        @SerializedName("DIARIO_CHECK_IN")
        private int DIARIO_CHECK_IN;

        public int getDIARIO_CHECK_IN() {
            return DIARIO_CHECK_IN;
        }

        public void setDIARIO_CHECK_IN(int DIARIO_CHECK_IN) {
            this.DIARIO_CHECK_IN = DIARIO_CHECK_IN;
        }

        @SerializedName("CHK_ABILITA_ORE_MINUTI")
        private int CHK_ABILITA_ORE_MINUTI;

        public int getCHK_ABILITA_ORE_MINUTI() {
            return CHK_ABILITA_ORE_MINUTI;
        }

        public void setCHK_ABILITA_ORE_MINUTI(int CHK_ABILITA_ORE_MINUTI) {
            this.CHK_ABILITA_ORE_MINUTI = CHK_ABILITA_ORE_MINUTI;
        }
    }


    /**
     * The field and the nested type share the name INFO_UTENTE, and Java tells them apart by
     * context; the getter returns the parsed nested object, or null when the key is absent.
     */
    @SerializedName("INFO_UTENTE")
    private INFO_UTENTE INFO_UTENTE;

    public INFO_UTENTE getINFO_UTENTE() {
        return INFO_UTENTE;
    }

    public void setINFO_UTENTE(INFO_UTENTE INFO_UTENTE) {
        this.INFO_UTENTE = INFO_UTENTE;
    }

    /**
     * One menu entry; Gson writes NOME and VISIBLE straight into these public fields, and the
     * getters and setters give the same access.
     */
    public static class MENU {
        @SerializedName("NOME")
        public String NOME;

        public String getNOME() {
            return NOME;
        }

        public void setNOME(String NOME) {
            this.NOME = NOME;
        }

        /**
         * A JSON true or false fills this; when the key is missing it reads false, the same as an
         * explicit false.
         */
        @SerializedName("VISIBLE")
        public boolean VISIBLE;

        public boolean isVISIBLE() {
            return VISIBLE;
        }

        public void setVISIBLE(boolean VISIBLE) {
            this.VISIBLE = VISIBLE;
        }
    }

    /**
     * Gson builds an ArrayList in the order of the JSON array; an absent key leaves the list null
     * rather than empty, so callers must check before iterating.
     */
    @SerializedName("MENU")
    private List<MENU> MENU;

    public List<MENU> getMENU() {
        return MENU;
    }

    public void setMENU(List<MENU> MENU) {
        this.MENU = MENU;
    }
}
