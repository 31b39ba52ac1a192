/*
 * Lists shops as selectable rows, each with an image, a name and a selection marker, and reports
 * taps through an optional listener with the row position and the shop's store id. A tap does not
 * change the selection by itself. The caller passes the chosen index to manualChanges, which
 * stores it and rebinds every row so that only the matching row is drawn green. The position
 * reaches the click handler as a string tag on the item view.
 */
package com.evvarix.grocmart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evvarix.grocmart.R;
import com.evvarix.grocmart.models.ShopDetailsBean;

import java.util.ArrayList;

public class ShopLstAdapter extends RecyclerView.Adapter<ShopLstAdapter.MyViewHolder> {
    OnItemClickListener onItemClickListener;
    Context context;
    ArrayList<ShopDetailsBean> shopDetailsBeans;
    /**
     * A value of -1 matches no row, so every row is drawn in the grey style until manualChanges
     * sets a real position.
     */
    int selectedPosition = -1;

    public ShopLstAdapter(Context context, ArrayList<ShopDetailsBean> shopDetailsBeans) {
        this.context = context;
        this.shopDetailsBeans = shopDetailsBeans;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * shopId holds the tapped shop's store id as a string.
         */
        void onItemClick(int position, String shopId);
    }

    @Override
    public ShopLstAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_lst_row, parent, false);
        return new ShopLstAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        // Stores the position at bind time as a string for the click handler below to parse back.
        holder.itemView.setTag("" + position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = Integer.parseInt(view.getTag().toString());

                // The store id is turned into a string by concatenation; for example, a store id
                // of 12 is passed as "12".
                String shopId = "" + shopDetailsBeans.get(pos).getStoreId();
                // The listener is optional; if none is set, a tap does nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(pos, shopId);
                }


            }
        });
        // The image loads only for a non-null name longer than one character that is not blank
        // after trimming. Otherwise the row's earlier image is cleared.
        if (shopDetailsBeans.get(position).getStoreImage() != null && !shopDetailsBeans.get(position).getStoreImage().trim().equalsIgnoreCase("") && shopDetailsBeans.get(position).getStoreImage().length() > 1) {
            String urlStr = "https://store.example/uploads/store/" + shopDetailsBeans.get(position).getStoreImage();
            // Logs the full image URL at error level on every bind that loads an image.
            Log.e("ShopPath", " =========== " + urlStr);

            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(R.drawable.logo1)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);
            Glide.with(holder.itemView)
                    .load(urlStr)
                    .apply(options)
                    .fitCenter()
                    .into(holder.shopIv);


        } else {
            // Clearing stops a recycled holder from showing the previous shop's image.
            Glide.with(holder.itemView).clear(holder.shopIv);
        }
        // Each bind sets both the highlighted and the plain style, so a reused holder never keeps
        // the highlight from another row.
        if (selectedPosition == position) {
            holder.selectIv.setBackgroundResource(R.drawable.rect_green_round);
            holder.shopNameTv.setBackgroundColor(Color.parseColor("#4CAF50"));
            holder.shopNameTv.setTextColor(Color.WHITE);

        } else {
            holder.selectIv.setBackgroundResource(R.drawable.rect_grey_round);
            holder.shopNameTv.setBackgroundColor(Color.WHITE);
            holder.shopNameTv.setTextColor(context.getResources().getColor(R.color.grey_80));
        }


        // When the name is null, the row shows no name.
        if (shopDetailsBeans.get(position).getStoreName() != null) {
            holder.shopNameTv.setText(shopDetailsBeans.get(position).getStoreName());
        } else {
            holder.shopNameTv.setText("");
        }
    }

    /**
     * Replaces the selection and redraws all rows with notifyDataSetChanged, which highlights the
     * new row and removes the highlight from the old one. A value that matches no position, such
     * as -1, clears the highlight entirely.
     */
    public void manualChanges(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return shopDetailsBeans.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView shopNameTv;
        ImageView shopIv, selectIv;


        public MyViewHolder(View itemView) {
            super(itemView);
            shopIv = itemView.findViewById(R.id.shop_iv);
            selectIv = itemView.findViewById(R.id.select_iv);
            shopNameTv = itemView.findViewById(R.id.shop_name_tv);

        }
    }
}
