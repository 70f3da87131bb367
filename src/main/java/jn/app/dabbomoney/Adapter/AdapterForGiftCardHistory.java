/*
 * Binds Gift_Credit_Model records into history rows showing a currency icon, a payment provider
 * logo, a description text, a status and an amount. Currency and type strings are compared with
 * fixed values to pick drawables, and the status "Pending" is coloured differently from every
 * other status. Text fields fall back to the not_applicable string when null or empty. The adapter
 * only reads the list it was given.
 */
package jn.app.dabbomoney.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jn.app.dabbomoney.Model.Gift_Credit_Model;
import jn.app.dabbomoney.R;

public class AdapterForGiftCardHistory extends RecyclerView.Adapter<AdapterForGiftCardHistory.MyViewHolder> {
    Context context;
    ArrayList<Gift_Credit_Model> list;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    int row_index = -1;
    int[] img = {R.drawable.plus, R.drawable.minus};
    /**
     * Logo lookup used in onBindViewHolder: index 2 for "paypal", 1 for "freecharge", 0 for any
     * other non-empty type.
     */
    int[] image = {R.drawable.paytm, R.drawable.freecharge, R.drawable.paypal};

    public AdapterForGiftCardHistory(Context homeActivity, ArrayList<Gift_Credit_Model> list) {
        context = homeActivity;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_card_item, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Only the exact lowercase value "rs" selects the rupee icon; any other currency,
        // including "RS", falls through to the dollar icon.
        if (list.get(position).getCurrency().equals("rs")) {
            holder.currancy.setImageResource(R.drawable.rupee);
        } else {
            holder.currancy.setImageResource(R.drawable.doller);
        }
        // When the type is null or empty, no logo is set in this bind, so the ImageView keeps
        // whatever drawable it already had.
        if (list.get(position).getType() != null) {
            if (!list.get(position).getType().isEmpty()) {
                if (list.get(position).getType().equals("paypal")) {
                    holder.image.setImageResource(image[2]);
                } else if (list.get(position).getType().equals("freecharge")) {
                    holder.image.setImageResource(image[1]);
                } else {
                    // For example, "paytm" or an unrecognised value such as "bank" lands here and
                    // shows image[0].
                    holder.image.setImageResource(image[0]);
                }


            }
        }


        if (list.get(position).getText() != null) {
            if (!list.get(position).getText().isEmpty()) {
                holder.convertcredit.setText(list.get(position).getText());
            } else {
                holder.convertcredit.setText(context.getString(R.string.not_applicable));
            }
        } else {
            holder.convertcredit.setText(context.getString(R.string.not_applicable));
        }


        if (list.get(position).getStatus() != null) {
            if (!list.get(position).getStatus().isEmpty()) {
                holder.status.setText(list.get(position).getStatus());
                // The comparison is exact and case-sensitive, so "pending" would get the light_sky
                // colour like any other status.
                if (list.get(position).getStatus().equals("Pending")) {
                    holder.status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                } else {
                    holder.status.setTextColor(context.getResources().getColor(R.color.light_sky));
                }

            } else {
                holder.status.setText(context.getString(R.string.not_applicable));
            }
        } else {
            holder.status.setText(context.getString(R.string.not_applicable));
        }
        if (list.get(position).getRs() != null) {
            if (!list.get(position).getRs().isEmpty()) {
                // The amount is shown as the raw string from the model, with no number formatting.
                holder.amount.setText(list.get(position).getRs());
            } else {
                holder.amount.setText(context.getString(R.string.not_applicable));
            }
        } else {
            holder.amount.setText(context.getString(R.string.not_applicable));
        }
        holder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image, plus_minus, currancy;
        TextView amount, status;
        TextView convertcredit;
        LinearLayout main_layout;

        public MyViewHolder(View view) {
            super(view);
            amount = view.findViewById(R.id.amount);
            status = view.findViewById(R.id.status);
            convertcredit = view.findViewById(R.id.convertcredit);
            main_layout = view.findViewById(R.id.main_layout);
            image = view.findViewById(R.id.image);
            plus_minus = view.findViewById(R.id.plus_minus);
            currancy = view.findViewById(R.id.currancy);

        }

    }
}
