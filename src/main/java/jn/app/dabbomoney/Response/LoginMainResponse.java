/*
 * Carries the body of a login reply as Gson parses it: a LoginData object under "data", a list of
 * CreditData under "credit_details", and plain strings for the token, credit, time, video link,
 * logo address and sharing text. Each accessor only reads or writes its field, with no checks or
 * conversion, so a key missing from the JSON leaves that field null.
 */
package jn.app.dabbomoney.Response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jn.app.dabbomoney.Model.CreditData;
import jn.app.dabbomoney.Model.LoginData;

public class LoginMainResponse {
    /**
     * Each SerializedName ties a field to its JSON key, so a Java field can be renamed as long as
     * the annotation value stays the same.
     */
    @SerializedName("data")
    private LoginData data;
    @SerializedName("credit_details")
    private ArrayList<CreditData> credit_details;
    @SerializedName("user_token")
    private String user_token;
    /**
     * The credit arrives as a string, not a number, so callers must parse it before doing
     * arithmetic.
     */
    @SerializedName("credit")
    private String credit;
    @SerializedName("time")
    private String time;
    @SerializedName("youtube")
    private String youtube;
    @SerializedName("logo_url")
    private String logo_url;

    @SerializedName("sharing_text")
    private String sharing_text;

    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }

    public ArrayList<CreditData> getCredit_details() {
        return credit_details;
    }

    public void setCredit_details(ArrayList<CreditData> credit_details) {
        this.credit_details = credit_details;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSharing_text() {
        return sharing_text;
    }

    public void setSharing_text(String sharing_text) {
        this.sharing_text = sharing_text;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }
}
