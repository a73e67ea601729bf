/*
 * Holds the Gson-mapped reply that carries two lists of agenda entries under the JSON keys STATI
 * and TIPI. Gson fills the outer object and uses the generic List types to build one nested STATI
 * or TIPI object per array element. Both nested types have the same five fields, so each list is
 * read with the same key set. No logic runs here, and values stay as received until a caller reads
 * them.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RESPONSE_AGENDA_STATI_TIPI {

    @SerializedName("STATI")
    @Expose
    private List<STATI> STATI;
    @SerializedName("TIPI")
    @Expose
    private List<TIPI> TIPI;

    /**
     * The field and the nested class share the name STATI. Java keeps fields and types in separate
     * namespaces, so List<STATI> here names the nested class.
     */
    public List<STATI> getSTATI() {
        return STATI;
    }

    public void setSTATI(List<STATI> STATI) {
        this.STATI = STATI;
    }

    public List<TIPI> getTIPI() {
        return TIPI;
    }

    public void setTIPI(List<TIPI> TIPI) {
        this.TIPI = TIPI;
    }

    /**
     * Static so Gson can create it without an enclosing instance, which an inner class would need.
     */
    public static class TIPI {

        /**
         * Held as an int, so an absent or null EDITABLE stays 0. A non-numeric value makes Gson
         * fail the whole parse.
         */
        @SerializedName("EDITABLE")
        @Expose
        private int EDITABLE;
        @SerializedName("POS")
        @Expose
        private int POS;
        @SerializedName("VALUE")
        @Expose
        private String VALUE;
        @SerializedName("KEY")
        @Expose
        private String KEY;
        @SerializedName("TIPO_CONFIG")
        @Expose
        private String TIPO_CONFIG;

        public int getEDITABLE() {
            return EDITABLE;
        }

        public void setEDITABLE(int EDITABLE) {
            this.EDITABLE = EDITABLE;
        }

        public int getPOS() {
            return POS;
        }

        public void setPOS(int POS) {
            this.POS = POS;
        }

        public String getVALUE() {
            return VALUE;
        }

        public void setVALUE(String VALUE) {
            this.VALUE = VALUE;
        }

        public String getKEY() {
            return KEY;
        }

        public void setKEY(String KEY) {
            this.KEY = KEY;
        }

        public String getTIPO_CONFIG() {
            return TIPO_CONFIG;
        }

        public void setTIPO_CONFIG(String TIPO_CONFIG) {
            this.TIPO_CONFIG = TIPO_CONFIG;
        }

    }

    /**
     * Has the same field layout as TIPI, but the two are separate types, so a change to one is not
     * reflected in the other.
     */
    public static class STATI {

        @SerializedName("EDITABLE")
        @Expose
        private int EDITABLE;
        @SerializedName("POS")
        @Expose
        private int POS;
        @SerializedName("VALUE")
        @Expose
        private String VALUE;
        @SerializedName("KEY")
        @Expose
        private String KEY;
        @SerializedName("TIPO_CONFIG")
        @Expose
        private String TIPO_CONFIG;

        public int getEDITABLE() {
            return EDITABLE;
        }

        public void setEDITABLE(int EDITABLE) {
            this.EDITABLE = EDITABLE;
        }

        public int getPOS() {
            return POS;
        }

        public void setPOS(int POS) {
            this.POS = POS;
        }

        public String getVALUE() {
            return VALUE;
        }

        public void setVALUE(String VALUE) {
            this.VALUE = VALUE;
        }

        public String getKEY() {
            return KEY;
        }

        public void setKEY(String KEY) {
            this.KEY = KEY;
        }

        public String getTIPO_CONFIG() {
            return TIPO_CONFIG;
        }

        public void setTIPO_CONFIG(String TIPO_CONFIG) {
            this.TIPO_CONFIG = TIPO_CONFIG;
        }

    }
}
