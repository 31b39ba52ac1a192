/*
 * Shows subcategories in a grid of named, shape-masked images and reports a tap, with the item's
 * index and bean, to a listener set by the host. Images load from the category uploads path, with
 * the logo drawable used as both placeholder and error image.
 */
package com.evvarix.grocmart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evvarix.grocmart.R;
import com.evvarix.grocmart.models.SubCatDisplayBean;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import java.util.ArrayList;

public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.MyViewHolder> {

    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    OnItemClickListener onItemClickListener;
    Context context;
    private ArrayList<SubCatDisplayBean> subCatDisplayBeans;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public HomeCategoryAdapter(Context context, ArrayList<SubCatDisplayBean> subCatDisplayBeans) {
        this.subCatDisplayBeans = subCatDisplayBeans;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_grid_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        SubCatDisplayBean categoryDisplayBean = subCatDisplayBeans.get(position);
        // A null name leaves the text unchanged, so a recycled row can keep the name from its
        // previous binding.
        if (categoryDisplayBean.getName() != null) {
            holder.name.setText(categoryDisplayBean.getName());
        }
        // An image name that is null, blank or a single character is treated as missing: no load
        // is started and the row's earlier image is cleared.
        if (categoryDisplayBean.getImage() == null || categoryDisplayBean.getImage().trim().equalsIgnoreCase("") || categoryDisplayBean.getImage().length() <= 1) {
            // Clearing cancels any pending load for the recycled view and removes its old image.
            Glide.with(holder.itemView).clear(holder.image);
        } else {
            String imageUrl = "https://media.example/uploads/category/" + categoryDisplayBean.getImage();
            // The placeholder shows while loading and the error image after a failed load; both
            // use the logo.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.logo1)
                    .error(R.drawable.logo1)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);
            // fitCenter after the options overrides their centerCrop, so the image is scaled to
            // fit inside the view.
            Glide.with(holder.itemView)
                    .load(imageUrl)
                    .apply(requestOptions)
                    .fitCenter()
                    .into(holder.image);
        }

        // The tag holds the position as of this bind; the click parses it back and hands the bean
        // at that index to the listener.
        holder.itemView.setTag("" + position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int pos = Integer.parseInt(v.getTag().toString());
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(pos, subCatDisplayBeans.get(pos));
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return subCatDisplayBeans.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        /**
         * A masked image view from the shapeimageview library; Glide loads into it like a plain
         * ImageView.
         */
        PorterShapeImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.product_iv);
            name = itemView.findViewById(R.id.name);
        }
    }

    /**
     * Implemented by the host to act on a tapped subcategory.
     */
    public interface OnItemClickListener {

        void onItemClick(int position, SubCatDisplayBean subCatDisplayBean);
    }

}
