/*
 * Holds one credit entry as three strings that Gson fills from the JSON keys credit, credit_type
 * and cr_date; the getters and setters only read and write those fields.
 */
package jn.app.dabbomoney.Model;

import com.google.gson.annotations.SerializedName;

public class Credit_Model {
    @SerializedName("credit")
    private String credit;
    @SerializedName("credit_type")
    private String credit_type;
    /**
     * The date is kept as a raw string; nothing here parses or checks its format.
     */
    @SerializedName("cr_date")
    private String cr_date;

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getCredit_type() {
        return credit_type;
    }

    public void setCredit_type(String credit_type) {
        this.credit_type = credit_type;
    }

    public String getCr_date() {
        return cr_date;
    }

    public void setCr_date(String cr_date) {
        this.cr_date = cr_date;
    }
}
