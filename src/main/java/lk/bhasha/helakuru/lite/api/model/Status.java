/*
 * Holds the code and description that Gson reads from a server status block; a code missing from
 * the reply stays 0.
 */
package lk.bhasha.helakuru.lite.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "Status" block of the app server's replies.
 */
public class Status implements Serializable {
    @SerializedName("code")
    private int code;
    @SerializedName("description")
    private String description;

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
