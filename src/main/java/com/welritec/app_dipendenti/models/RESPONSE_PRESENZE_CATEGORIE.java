/*
 * Decodes a JSON reply holding a Status number and a Message array; Gson turns each array element
 * into a CATEGORIE with a code and a description, giving callers a list through getMessage().
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RESPONSE_PRESENZE_CATEGORIE {

    @SerializedName("Status")
    private int Status;

    @SerializedName("Message")
    private List<CATEGORIE> Message;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public List<CATEGORIE> getMessage() {
        return Message;
    }

    public void setMessage(List<CATEGORIE> message) {
        Message = message;
    }

    public static class CATEGORIE {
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
