package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the posts: Status 200 means done, any other value comes with the reason in Message.
 */
public class ResponseSimpleDataModel {

    @Expose
    @SerializedName("Status")
    private int Status;

    @Expose
    @SerializedName("Message")
    private String Message;

    public int getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }
}
