/*
 * Gson maps the JSON "data" array of a gift card credit reply into this list of Gift_Credit_Model
 * items, which the getter and setter expose unchanged.
 */
package jn.app.dabbomoney.Response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jn.app.dabbomoney.Model.Gift_Credit_Model;

public class GiftCardCreditListResponse {
    @SerializedName("data")
    private ArrayList<Gift_Credit_Model> data;

    public ArrayList<Gift_Credit_Model> getData() {
        return data;
    }

    public void setData(ArrayList<Gift_Credit_Model> data) {
        this.data = data;
    }
}
