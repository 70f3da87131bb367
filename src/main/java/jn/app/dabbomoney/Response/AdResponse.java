/*
 * Gson fills the two strings from the JSON keys "image" and "image_url"; a key missing from the
 * JSON leaves null.
 */
package jn.app.dabbomoney.Response;

import com.google.gson.annotations.SerializedName;

public class AdResponse {
    @SerializedName("image")
    private String image;
    @SerializedName("image_url")
    private String image_url;

    public String getImage() {
        return image;
    }

    public String getImage_url() {
        return image_url;
    }
}
