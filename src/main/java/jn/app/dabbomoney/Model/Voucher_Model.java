/*
 * A read-only record that Gson fills from the JSON keys p_id, rs, t_credit, currency and type.
 * Amounts and ids stay strings, so they must be parsed before any arithmetic, and missing keys
 * read back as null.
 */
package jn.app.dabbomoney.Model;

import com.google.gson.annotations.SerializedName;

public class Voucher_Model {
    @SerializedName("p_id")
    private String p_id;
    @SerializedName("rs")
    private String rs;
    @SerializedName("t_credit")
    private String t_credit;
    @SerializedName("currency")
    private String currency;
    @SerializedName("type")
    private String type;

    public String getP_id() {
        return p_id;
    }

    public String getRs() {
        return rs;
    }

    public String getT_credit() {
        return t_credit;
    }

    public String getCurrency() {
        return currency;
    }

    public String getType() {
        return type;
    }
}
