/*
 * Decodes a reply with a Status number and a Message array whose elements become PREVENTIVI
 * objects, each a CODICE and DESCR pair bound by key name.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RESPONSE_PREVENTIVI {

    @SerializedName("Status")
    private int Status;

    /**
     * Null when the key is missing, while an empty JSON array gives an empty list, so callers must
     * handle both before iterating.
     */
    @SerializedName("Message")
    private List<PREVENTIVI> Message;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public List<PREVENTIVI> getMessage() {
        return Message;
    }

    public void setMessage(List<PREVENTIVI> message) {
        Message = message;
    }

    public static class PREVENTIVI {

        @SerializedName("CODICE")
        @Expose
        private String CODICE;

        public String getCODICE() {
            return CODICE;
        }

        public void setCODICE(String CODICE) {
            this.CODICE = CODICE;
        }

        public String getDESCR() {
            return DESCR;
        }

        public void setDESCR(String DESCR) {
            this.DESCR = DESCR;
        }

        @SerializedName("DESCR")
        @Expose
        private String DESCR;
    }
}
