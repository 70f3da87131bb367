/*
 * Binds a list of Credit_Model records into rows showing a credit type label, a date and an
 * amount. The type arrives as a numeric string, which is parsed and used as an index into the name
 * array to pick the label. Each of the three fields falls back to the not_applicable string
 * resource when its value is null or empty, so every bind writes text into all three views.
 */
package jn.app.dabbomoney.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jn.app.dabbomoney.Model.Credit_Model;
import jn.app.dabbomoney.R;

public class AdapterForCreditHistory extends RecyclerView.Adapter<AdapterForCreditHistory.MyViewHolder> {
    Context context;
    ArrayList<Credit_Model> list;
    // indexed by the numeric credit type
    String[] name = {"", "Sign up", "Social Sharing", "App Install", "Daily Checkin", "Invite Friends Limits", "Invite Friends", "Correct answer", "Vocabulary", "Hot Offer", "", "", "", "", "", "Wrong answer"};

    public AdapterForCreditHistory(Context homeActivity, ArrayList<Credit_Model> list) {
        context = homeActivity;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.credit_item, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String Date = list.get(position).getCr_date();
        String Type = list.get(position).getCredit_type();
        String Amount = list.get(position).getCredit();

        // Null and empty are checked separately before parsing because Integer.parseInt throws on
        // either; both cases show not_applicable instead.
        if (Type != null) {
            if (!Type.isEmpty()) {
                // For example, a type of "7" gives array_pos 7 and the label "Correct answer",
                // while "15" gives "Wrong answer".
                int array_pos = Integer.parseInt(list.get(position).getCredit_type());
                holder.checkin_item.setText(name[array_pos]);
            } else {
                holder.checkin_item.setText(context.getResources().getString(R.string.not_applicable));
            }

        } else {
            holder.checkin_item.setText(context.getResources().getString(R.string.not_applicable));

        }


        if (Date != null) {
            if (!Date.isEmpty()) {
                // The date string is shown exactly as received, with no parsing or formatting.
                holder.date.setText(Date);
            } else {
                holder.date.setText(context.getResources().getString(R.string.not_applicable));

            }
        } else {
            holder.date.setText(context.getResources().getString(R.string.not_applicable));

        }

        if (Amount != null) {
            if (!Amount.isEmpty()) {
                // The amount is also displayed as the raw string from the model, not as a number.
                holder.amount.setText(Amount);
            } else {
                holder.amount.setText(context.getResources().getString(R.string.not_applicable));

            }
        } else {
            holder.amount.setText(context.getResources().getString(R.string.not_applicable));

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

        TextView checkin_item;
        TextView date, time, amount;
        LinearLayout main_layout;

        public MyViewHolder(View view) {
            super(view);

            checkin_item = view.findViewById(R.id.checkin_item);
            date = view.findViewById(R.id.date);
            time = view.findViewById(R.id.time);
            amount = view.findViewById(R.id.amount);
            main_layout = view.findViewById(R.id.main_layout);

        }


    }
}
