/*
 * Lists branches, each row showing a store name and a rounded store image that Picasso loads from
 * the store uploads folder. Each row view is tagged with its position as a string, and its click
 * handler parses that tag back to find the branch.
 */
package com.evvarix.grocmart.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmart.R;
import com.evvarix.grocmart.models.AvailBranchesBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NearByShopsAdapter extends RecyclerView.Adapter<NearByShopsAdapter.MyViewHolder> {
    Context context;
    ArrayList<AvailBranchesBean> shopDetailsBeans;
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public NearByShopsAdapter(Context context, ArrayList<AvailBranchesBean> shopDetailsBeans) {
        this.context = context;
        this.shopDetailsBeans = shopDetailsBeans;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.near_by_shops_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.shopNameTv.setText(shopDetailsBeans.get(position).getStoreName());

        // The position is stored as a String, and onClick turns it back into an index with
        // Integer.parseInt.
        holder.itemView.setTag("" + position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = Integer.parseInt(view.getTag().toString());
                String branchId = ""+ shopDetailsBeans.get(pos).getBranchId();
            }
        });

        // The URL is the fixed store uploads path followed by the bean's user image name.
        String shopImagePath = "https://shop.example/uploads/store/" + shopDetailsBeans.get(position).getUserImage();
        Log.e("ShopPath", " =========== " + shopImagePath);

        // fit() waits for the view's measured size and centerCrop fills it. logo1 is shown while
        // loading and also when the load fails.
        Picasso.get().load(shopImagePath).fit().centerCrop()
                .placeholder(R.drawable.logo1)
                .error(R.drawable.logo1)
                .into(holder.shopIv);

    }

    /**
     * Carries the row position and the branch id. A listener is set through
     * setOnItemClickListener.
     */
    public interface OnItemClickListener{
        void onItemClick(int position, String branchId);
    }

    @Override
    public int getItemCount() {
        return shopDetailsBeans.size();
    }

    /**
     * Caches the rounded image and the name view of one inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView shopIv;
        public TextView shopNameTv;

        public MyViewHolder(View view) {
            super(view);
            shopIv = view.findViewById(R.id.img_near_by_shop);
            shopNameTv = view.findViewById(R.id.txt_near_shop_name);
        }
    }
}
