/*
 * Shows a list of answer strings, each rendered from HTML markup, and tracks one chosen row.
 * Tapping a row stores its position in row_index and calls notifyDataSetChanged, so every visible
 * row is rebound: the tapped row gets fill_background and all the others get ligt_gray_back.
 * getrowindex reports the chosen position, or -1 while nothing has been tapped.
 */
package jn.app.dabbomoney.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jn.app.dabbomoney.R;

public class AdapterForAnslist extends RecyclerView.Adapter<AdapterForAnslist.MyViewHolder> {
    Context context;
    ArrayList<String> anslist;
    /**
     * -1 matches no position, so every row starts with the gray background.
     */
    int row_index=-1;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    public AdapterForAnslist(Context homeActivity, ArrayList<String> anslist) {
        context=homeActivity;
        this.anslist=anslist;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.ans_item,parent,false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
       holder.itemname.setText(Html.fromHtml(anslist.get(position)));

       holder.main_layout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               row_index=position;
               // A full rebind is needed because the previously chosen row must lose its highlight
               // as well as the new one gaining it.
               notifyDataSetChanged();
           }
       });
       // Both branches set a background, so a recycled view never keeps the highlight of the row
       // it showed before.
       if (position==row_index){
           holder.main_layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.fill_background));
       }else {
           holder.main_layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ligt_gray_back));

       }
    }

    @Override
    public int getItemCount() {
        return anslist.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView itemname;
        LinearLayout main_layout;


        public MyViewHolder(View view) {
            super(view);
            itemname=view.findViewById(R.id.itemname);
            main_layout=view.findViewById(R.id.main_layout);
        }
    }
    public  int getrowindex(){
        return row_index;
    }
}
