/*
 * Gson fills this wrapper from the "data" array of a voucher reply, one Voucher_Model per element,
 * and the accessors pass the list through unchanged.
 */
package jn.app.dabbomoney.Response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jn.app.dabbomoney.Model.Voucher_Model;

public class VoucherResponse {
    @SerializedName("data")
    private ArrayList<Voucher_Model> data;

    public ArrayList<Voucher_Model> getData() {
        return data;
    }

    public void setData(ArrayList<Voucher_Model> data) {
        this.data = data;
    }
}
