/*
 * Holds one credit entry that Gson fills from the JSON keys "type" and "credit". Both are strings,
 * and a missing key reads back as null.
 */
package jn.app.dabbomoney.Model;

import com.google.gson.annotations.SerializedName;

public class CreditData {
    @SerializedName("type")
    private String type;
    @SerializedName("credit")
    private String credit;

    public String getType() {
        return type;
    }

    public String getCredit() {
        return credit;
    }
}
