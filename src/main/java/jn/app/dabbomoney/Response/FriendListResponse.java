/*
 * Wraps the JSON "data" array of a friend list reply; Gson maps each array element to a
 * Friend_Model, and the accessors expose the list.
 */
package jn.app.dabbomoney.Response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jn.app.dabbomoney.Model.Friend_Model;

public class FriendListResponse {
    @SerializedName("data")
    private ArrayList<Friend_Model> data;

    public ArrayList<Friend_Model> getData() {
        return data;
    }

    public void setData(ArrayList<Friend_Model> data) {
        this.data = data;
    }
}
