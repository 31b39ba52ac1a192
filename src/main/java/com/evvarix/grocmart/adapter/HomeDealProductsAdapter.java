/*
 * Shows deal products in a RecyclerView, one row per entry of the list passed to the constructor.
 * Each row is inflated from deal_products_row and bound by position. Binding fills the product
 * name, a price with a "Rs. " prefix, and an image that Glide loads from a fixed upload URL plus
 * the entry's image file name. The adapter keeps a reference to the caller's list rather than a
 * copy, so the row count always follows that list's current size.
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
import com.evvarix.grocmart.models.DealProductBean;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import java.util.ArrayList;

public class HomeDealProductsAdapter extends RecyclerView.Adapter<HomeDealProductsAdapter.MyViewHolder> {
    Context context;
    private ArrayList<DealProductBean> dealProductBeans;

    public HomeDealProductsAdapter(Context context, ArrayList<DealProductBean> dealProductBeans) {
        this.dealProductBeans = dealProductBeans;
        this.context = context;
    }

    /**
     * Looks up the image, name and price views once per inflated row, so later binds reuse them
     * without searching the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView amtTv,productNameTv;
        PorterShapeImageView image;

        public MyViewHolder(View view) {
            super(view);

            image = view.findViewById(R.id.product_iv);
            productNameTv = view.findViewById(R.id.product_name_tv);
            amtTv = view.findViewById(R.id.amt_tv);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.deal_products_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        DealProductBean data = dealProductBeans.get(position);

        holder.productNameTv.setText(data.getProductName());
        // The price string is shown as given after the prefix; for example, price "40" becomes
        // "Rs. 40".
        holder.amtTv.setText("Rs. "+data.getPrice());

        // An image load starts only when the file name is non-null, non-blank and longer than one
        // character. Otherwise no request is made and the row's earlier image is cleared.
        if (data.getProductImage()!=null&&!data.getProductImage().trim().equalsIgnoreCase("") && data.getProductImage().length()>1){
            // The file name is appended to the base URL exactly as stored, with no encoding.
            String url = "https://shop.example/uploads/products/"+data.getProductImage();
            // A failed load shows the logo1 drawable. DiskCacheStrategy.ALL keeps both the
            // downloaded data and the decoded result on disk, and HIGH priority moves these
            // requests ahead of lower-priority ones.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .error(R.drawable.logo1)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);
            Glide.with(holder.itemView)
                    .load(url)
                    .apply(requestOptions)
                    .fitCenter()
                    .into(holder.image);
        } else {
            // Clearing is needed because rows are recycled; without it, a reused view would keep
            // the picture of the product it showed before.
            Glide.with(holder.itemView).clear(holder.image);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the live list each time, so a caller that changes the list must notify the adapter
        // itself.
        return dealProductBeans.size();
    }


}
