/*
 * Wraps the JSON "data" array of a credit history reply, which Gson turns into a list of
 * Credit_Model entries, one per array element.
 */
package jn.app.dabbomoney.Response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jn.app.dabbomoney.Model.Credit_Model;

public class CreditHistoryResponse {
    @SerializedName("data")
    private ArrayList<Credit_Model> data;

    public ArrayList<Credit_Model> getData() {
        return data;
    }

    public void setData(ArrayList<Credit_Model> data) {
        this.data = data;
    }
}
