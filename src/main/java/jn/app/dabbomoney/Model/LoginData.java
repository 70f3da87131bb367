/*
 * Gson fills these ten string fields from the JSON keys of the same names. With no setters, an
 * instance only ever holds what was parsed, and keys missing from the JSON read back as null.
 */
package jn.app.dabbomoney.Model;

import com.google.gson.annotations.SerializedName;

/**
 * The user's profile as the server sends it at login and after a social credit.
 */
public class LoginData {
    @SerializedName("user_id")
    private String user_id;
    @SerializedName("email_id")
    private String email_id;
    @SerializedName("uniq_id")
    private String uniq_id;
    @SerializedName("first_name")
    private String first_name;
    @SerializedName("last_name")
    private String last_name;
    @SerializedName("image")
    private String image;
    @SerializedName("code")
    private String code;
    /**
     * The three status values arrive as strings, not booleans, so any check on them is a text
     * comparison.
     */
    @SerializedName("fb_status")
    private String fb_status;
    @SerializedName("whatup_status")
    private String whatup_status;
    @SerializedName("review_status")
    private String review_status;

    public String getUser_id() {
        return user_id;
    }

    public String getEmail_id() {
        return email_id;
    }

    public String getUniq_id() {
        return uniq_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getImage() {
        return image;
    }

    public String getCode() {
        return code;
    }

    public String getFb_status() {
        return fb_status;
    }

    public String getWhatup_status() {
        return whatup_status;
    }

    public String getReview_status() {
        return review_status;
    }
}
