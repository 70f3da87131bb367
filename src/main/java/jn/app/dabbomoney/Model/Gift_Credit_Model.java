/*
 * A read-only record that Gson fills from the JSON keys currency, type, text, status and rs. Every
 * value stays a string, and a key missing from the JSON leaves its getter returning null.
 */
package jn.app.dabbomoney.Model;

import com.google.gson.annotations.SerializedName;

public class Gift_Credit_Model {
    @SerializedName("currency")
    private String currency;
    @SerializedName("type")
    private String type;
    @SerializedName("text")
    private String text;
    @SerializedName("status")
    private String status;
    @SerializedName("rs")
    private String rs;

    public String getCurrency() {
        return currency;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getStatus() {
        return status;
    }

    public String getRs() {
        return rs;
    }
}
