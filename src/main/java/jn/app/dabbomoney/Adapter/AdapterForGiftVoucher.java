/*
 * Lists redeemable vouchers from Voucher_Model records, showing a currency icon, a provider logo,
 * an amount and a credit cost, and lets the user pick one. On tap it compares the user's credit
 * balance, read as a string from SharedPreferences under Pref.USERCREDIT, with the voucher's cost.
 * It then either opens WithdrawActivity with the plan id, amount and currency as extras or shows a
 * dialog. The balance itself is not changed here.
 */
package jn.app.dabbomoney.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jn.app.dabbomoney.Activity.WithdrawActivity;
import jn.app.dabbomoney.Constant.CashManiaApplication;
import jn.app.dabbomoney.Constant.Pref;
import jn.app.dabbomoney.Model.Voucher_Model;
import jn.app.dabbomoney.R;

public class AdapterForGiftVoucher extends RecyclerView.Adapter<AdapterForGiftVoucher.MyViewHolder> {
    Context context;
    ArrayList<Voucher_Model> list;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    int row_index = -1;
    int[] image = {R.drawable.paytm, R.drawable.freecharge, R.drawable.paypal};

    public AdapterForGiftVoucher(Context homeActivity, ArrayList<Voucher_Model> list) {
        context = homeActivity;
        this.list = list;
        // The preferences are fetched once here, but the balance is read from them at each tap
        // rather than at bind time.
        preferences = CashManiaApplication.GetSharedPreferences(context);
        editor = preferences.edit();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_item, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Only the exact lowercase value "rs" selects the rupee icon; every other currency gets
        // the dollar icon.
        if (list.get(position).getCurrency().equals("rs")) {
            holder.currancy.setImageResource(R.drawable.rupee);
        } else {
            holder.currancy.setImageResource(R.drawable.doller);
        }
        // Same logo rule as the gift card history: "paypal" gives image[2], "freecharge" gives
        // image[1], any other non-empty type gives image[0], and null or empty sets nothing.
        if (list.get(position).getType() != null) {
            if (!list.get(position).getType().isEmpty()) {
                if (list.get(position).getType().equals("paypal")) {
                    holder.image.setImageResource(image[2]);
                } else if (list.get(position).getType().equals("freecharge")) {
                    holder.image.setImageResource(image[1]);
                } else {
                    holder.image.setImageResource(image[0]);
                }

            }
        }

        if (list.get(position).getRs() != null) {
            if (!list.get(position).getRs().isEmpty()) {
                holder.amount.setText(list.get(position).getRs());
            } else {
                holder.amount.setText(context.getString(R.string.not_applicable));
            }
        } else {
            holder.amount.setText(context.getString(R.string.not_applicable));
        }


        if (list.get(position).getT_credit() != null) {
            if (!list.get(position).getT_credit().isEmpty()) {
                // The click handler below parses this same string as an integer cost, so it is
                // expected to hold digits only.
                holder.credite.setText(list.get(position).getT_credit());
            } else {
                holder.credite.setText(context.getString(R.string.not_applicable));
            }
        } else {
            holder.credite.setText(context.getString(R.string.not_applicable));
        }

        holder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String usercredit = preferences.getString(Pref.USERCREDIT, "");
                // The balance is stored as a string, so it is parsed to an int before the
                // comparison.
                int u_credit = Integer.parseInt(usercredit);
                // A voucher without a credit cost (shown as "N/A") can't be redeemed.
                if (list.get(position).getT_credit() == null || list.get(position).getT_credit().isEmpty()) {
                    CashManiaApplication.ShowDialog(context, context.getString(R.string.somthing_wrong));
                    return;
                }
                int credit = Integer.parseInt(list.get(position).getT_credit());
                // Equality is enough: a balance of 300 against a cost of 300 opens the withdrawal,
                // while 299 shows the not_enough dialog.
                if (u_credit >= credit) {
                    // Only the plan id, amount and currency are passed as extras; no credit figure
                    // is sent from here.
                    Intent i = new Intent(context, WithdrawActivity.class);
                    i.putExtra(Pref.planId, list.get(position).getP_id());
                    i.putExtra(Pref.amount, list.get(position).getRs());
                    i.putExtra(Pref.currancy, list.get(position).getCurrency());
                    context.startActivity(i);
                } else {
                    CashManiaApplication.ShowDialog(context,context.getString(R.string.not_enough));

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView credite;
        TextView amount;
        LinearLayout main_layout;
        ImageView image, currancy;

        public MyViewHolder(View view) {
            super(view);

            credite = view.findViewById(R.id.credite);
            amount = view.findViewById(R.id.amount);
            main_layout = view.findViewById(R.id.main_layout);
            image = view.findViewById(R.id.image);
            currancy = view.findViewById(R.id.currancy);
        }

    }
}
