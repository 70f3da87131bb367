/*
 * Holds one vocabulary entry from JSON: an id, a key word and its details text, all kept as
 * strings bound to v_id, key_word and details.
 */
package jn.app.dabbomoney.Response;

import com.google.gson.annotations.SerializedName;

public class VocabularyResponse {
    /**
     * The id stays a string, so comparisons on it are textual rather than numeric.
     */
    @SerializedName("v_id")
   private String v_id;
    @SerializedName("key_word")
    private String key_word;
    @SerializedName("details")
    private String details;

    public String getV_id() {
        return v_id;
    }

    public void setV_id(String v_id) {
        this.v_id = v_id;
    }

    public String getKey_word() {
        return key_word;
    }

    public void setKey_word(String key_word) {
        this.key_word = key_word;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
