/*
 * Builds the navigation drawer list from two parallel arrays, one of icon resources and one of
 * labels, and highlights one row. A tap is passed to the owning BaseDrawerActivity through
 * selecteditem with the tapped position. The highlighted row is whichever index setselected last
 * stored, so the activity decides what appears selected. That row gets the selected_gray
 * background, white text, a white arrow and, for positions 0 to 8, a white variant of its icon.
 */
package jn.app.dabbomoney.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jn.app.dabbomoney.Activity.BaseDrawerActivity;
import jn.app.dabbomoney.R;

public class AdapterForDrawermenu extends RecyclerView.Adapter<AdapterForDrawermenu.MyViewHolder> {
    BaseDrawerActivity context;
    int[] drawerimage;
    String[] drawermenu;
    /**
     * -1 matches no position, so no row is highlighted until setselected is called.
     */
    int rowindex=-1;

    public AdapterForDrawermenu(BaseDrawerActivity homeWithDrawer, int[] drawerimage, String[] drawermenu) {
        context=homeWithDrawer;
        this.drawerimage=drawerimage;
        this.drawermenu=drawermenu;
        rowindex=-1;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.listofdrawermwnuitem,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // drawermenu and drawerimage are read at the same index, and getItemCount uses only
        // drawermenu's length, so drawerimage needs at least as many entries.
        holder.drawermenuname.setText(drawermenu[position]);
        // Setting the normal icon and arrow on every bind resets a recycled view; the selected
        // branch below then overwrites them for the highlighted row only.
        holder.drawermenuimg.setImageResource(drawerimage[position]);
        holder.arrow.setImageResource(R.drawable.arrow);

        holder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click itself leaves rowindex unchanged; the highlight moves only after
                // setselected stores a new index.
                notifyDataSetChanged();
                context.selecteditem(position);
            }
        });

        if (position==rowindex)
        {

                    holder.main_layout.setBackgroundColor(context.getResources().getColor(R.color.selected_gray));
                    holder.drawermenuname.setTextColor(context.getResources().getColor(R.color.white));
                    holder.arrow.setImageResource(R.drawable.arrow_white);

            // The white icon is chosen by rowindex, not taken from the icon array, so these
            // branches must follow the order of drawerimage; an index above 8 keeps the normal
            // icon set earlier.
            if(rowindex==0) {
                holder.drawermenuimg.setImageResource(R.drawable.ic_cart_white);
            }
            else if(rowindex==1) {
                holder.drawermenuimg.setImageResource(R.drawable.ic_tasks_white);
            }
            else if(rowindex==2) {
                holder.drawermenuimg.setImageResource(R.drawable.ic_gift_voucher_white);

            }
            else if(rowindex==3) {
                holder.drawermenuimg.setImageResource(R.drawable.ic_credit_card_white);

            }
            else if(rowindex==4) {
                holder.drawermenuimg.setImageResource(R.drawable.ic_gift_cart_white);


            }
            else if(rowindex==5) {
                holder.drawermenuimg.setImageResource(R.drawable.ic_friend_list_white);

            }
            else if(rowindex==6) {
                holder.drawermenuimg.setImageResource(R.drawable.ic_support_white);

            }
            else if(rowindex==7) {
                holder.drawermenuimg.setImageResource(R.drawable.ic_rate_us_white);

            }
            else if(rowindex==8) {
                holder.drawermenuimg.setImageResource(R.drawable.ic_logout_white);
            }

        }else{

                // Background, text colour and arrow are reset here so a recycled view loses an
                // earlier highlight; the icon was already reset at the top of the method.
                holder.main_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.drawermenuname.setTextColor(context.getResources().getColor(R.color.black_txt));
                holder.arrow.setImageResource(R.drawable.arrow);

            }


    }

    @Override
    public int getItemCount() {
        return drawermenu.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView drawermenuimg,arrow;
        TextView drawermenuname;
        LinearLayout main_layout;
        public MyViewHolder(View view) {

            super(view);

            drawermenuimg=view.findViewById(R.id.drawermenuimg);
            arrow=view.findViewById(R.id.arrow);
            drawermenuname=view.findViewById(R.id.drawermenuname);
            main_layout=view.findViewById(R.id.main_layout);

        }

    }
    /**
     * Does not notify the adapter itself; the new highlight appears at the next bind, such as the
     * one requested by a row click.
     */
    public void setselected(int i){
        rowindex=i;
    }
}
