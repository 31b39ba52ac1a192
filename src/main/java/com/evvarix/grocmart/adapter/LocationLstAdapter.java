/*
 * Shows the available locations as cards in a RecyclerView and highlights the card at
 * selectedPosition. Tapping a card closes the hosting activity, saves that card's location name
 * under LocationName in the GROCMART preferences, and opens BranchsActivity. manualChanges moves
 * the highlight by storing a new position and redrawing every row.
 */
package com.evvarix.grocmart.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmart.BranchsActivity;
import com.evvarix.grocmart.R;
import com.evvarix.grocmart.models.GetAvailableLocationBean;

import java.util.ArrayList;

public class LocationLstAdapter extends RecyclerView.Adapter<LocationLstAdapter.MyViewHolder> {
    Context context;
    OnItemClickListener onItemClickListener;
    ArrayList<GetAvailableLocationBean> getAvailableLocationBeans = new ArrayList<>();
    SharedPreferences.Editor editor;
    /**
     * -1 means no card is highlighted, since no bound position can equal it.
     */
    int selectedPosition=-1;

    public LocationLstAdapter(Context context, ArrayList<GetAvailableLocationBean> getAvailableLocationBeans) {
        this.context = context;
        this.getAvailableLocationBeans=getAvailableLocationBeans;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.location_list_row_one, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
       holder.locationNameTv.setText(getAvailableLocationBeans.get(position).getLocation());

        // Both branches set the background and text colour because recycled cards keep the colours
        // of the row they showed before.
        if (selectedPosition==position){
            holder.locationCv.setCardBackgroundColor(Color.parseColor("#4CAF50"));
            holder.locationNameTv.setTextColor(Color.WHITE);
        }
        else {
            holder.locationCv.setCardBackgroundColor(Color.WHITE);
            holder.locationNameTv.setTextColor(context.getResources().getColor(R.color.grey_80));
        }

        // The position is stored as a string tag and parsed back on click to find the tapped
        // location.
        holder.itemView.setTag(position + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = Integer.parseInt(view.getTag().toString());
                ((Activity)context).finish();
                editor = context.getSharedPreferences("GROCMART", Context.MODE_PRIVATE).edit();
                editor.putString("LocationName",getAvailableLocationBeans.get(pos).getLocation());
                // apply writes to disk in the background but updates the in-memory preferences at
                // once, so BranchsActivity can read the new name when it starts.
                editor.apply();
                Intent intent=new Intent(context, BranchsActivity.class);
                context.startActivity(intent);
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView locationNameTv;
        CardView locationCv;

        public MyViewHolder(View itemView) {
            super(itemView);

            locationNameTv = itemView.findViewById(R.id.location_name_tv);
            locationCv = itemView.findViewById(R.id.location_cv);
        }
    }

    /**
     * Redraws every row, not just the two that changed, so the old highlight is removed and the
     * new one is drawn in one pass.
     */
    public void manualChanges(int selectedPosition) {
        this.selectedPosition=selectedPosition;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getAvailableLocationBeans.size();
    }
}
