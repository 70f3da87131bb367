package jn.app.dabbomoney.Model;

import com.google.gson.annotations.SerializedName;

/**
 * A user who signed up with this user's code.
 */
public class Friend_Model {
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
