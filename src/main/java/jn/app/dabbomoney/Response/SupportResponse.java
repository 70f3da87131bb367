/*
 * The terms, policy and FAQ texts, filled by Gson from the keys tc, policy and faq. Each may hold
 * markup or be null.
 */
package jn.app.dabbomoney.Response;

import com.google.gson.annotations.SerializedName;

public class SupportResponse {
    @SerializedName("tc")
    private String tc;
    @SerializedName("policy")
    private String policy;
    @SerializedName("faq")
    private String faq;

    public String getTc() {
        return tc;
    }

    public String getPolicy() {
        return policy;
    }

    public String getFaq() {
        return faq;
    }
}
