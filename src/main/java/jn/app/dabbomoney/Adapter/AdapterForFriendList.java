/*
 * Binds a list of friends to rows of friend_item, each showing a name and a picture that Glide
 * loads. The adapter keeps the list it is given, so changes to that list appear only after the
 * usual RecyclerView notify calls. A null or empty name shows the not-applicable text, and a
 * picture that fails to load shows no_image.
 */
package jn.app.dabbomoney.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jn.app.dabbomoney.Model.Friend_Model;
import jn.app.dabbomoney.R;

public class AdapterForFriendList extends RecyclerView.Adapter<AdapterForFriendList.MyViewHolder> {
    Context context;
    ArrayList<Friend_Model> list;

    public AdapterForFriendList(Context homeActivity, ArrayList<Friend_Model> list) {
        context = homeActivity;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so its layout params apply, but not attached; RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String name = list.get(position).getName();
        if (name != null && !name.isEmpty()) {
            holder.name.setText(name);
        } else {
            holder.name.setText(context.getString(R.string.not_applicable));
        }
        Glide.with(context).load(list.get(position).getImage()).error(R.drawable.no_image).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each view once per row, so binding does not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            image = view.findViewById(R.id.image);
        }
    }
}
