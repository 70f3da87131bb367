/*
 * Gson fills the single string from the JSON key "value", or leaves null.
 */
package jn.app.dabbomoney.Response;

import com.google.gson.annotations.SerializedName;

public class OfferResponse {
    @SerializedName("value")
    private String value;

    public String getValue() {
        return value;
    }
}
