/*
 * Lists the items of a single order, each with name, quantity and price text and an image that
 * Glide loads from the products uploads folder. getItemViewType marks position 6 as TYPE_LAST, but
 * both types inflate product_details_row, so every row looks the same. DMYToYMD reorders a
 * dash-separated date string.
 */
package com.evvarix.grocmart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evvarix.grocmart.R;
import com.evvarix.grocmart.models.SingleOrderBean;

import java.util.ArrayList;

public class ProductLstAdapter extends RecyclerView.Adapter<ProductLstAdapter.PlaceViewHolder> {

    Context context;
    ArrayList<SingleOrderBean> singleOrderBeans = new ArrayList<>();

    /**
     * View type codes that getItemViewType returns and onCreateViewHolder checks.
     */
    static final int TYPE_CELL = 1;
    static final int TYPE_LAST = 2;


    public ProductLstAdapter(Context context, ArrayList<SingleOrderBean> singleOrderBeans) {
        this.context = context;
        this.singleOrderBeans = singleOrderBeans;
    }

    @NonNull
    @Override
    public PlaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // v would stay null only for a type other than these two, and getItemViewType returns no
        // other.
        View v = null;
        if (viewType == TYPE_CELL) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_details_row, parent, false);
        } else if (viewType == TYPE_LAST) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_details_row, parent, false);
        }
        return new PlaceViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull PlaceViewHolder holder, int position) {

        holder.itemView.setTag("" + position);
        holder.txtProductName.setText( singleOrderBeans.get(position).getProductName());
        holder.txtQty.setText(singleOrderBeans.get(position).getQty());
        holder.txtSubTotal.setText(singleOrderBeans.get(position).getPrice());

        // The request shows logo1 on failure, caches source and resized images on disk, and runs
        // at high priority.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .error(R.drawable.logo1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);

        // The URL is the fixed products uploads path followed by the item's image name.
        Glide.with(holder.itemView)
                .load("https://shop.example/uploads/products/" +singleOrderBeans.get(position).getProductImage())
                .apply(requestOptions)
                .fitCenter()
                .into(holder.imgProductPic);
    }

    @Override
    public int getItemCount() {
        return singleOrderBeans.size();
    }

    /**
     * Splits on "-" and joins the third, second and first parts with dashes, so "a-b-c" becomes
     * "c-b-a". Fewer than three parts throws ArrayIndexOutOfBoundsException, and any parts after
     * the third are dropped.
     */
    public String DMYToYMD(String inputDate) {
        String[] tokens = inputDate.split("-");
        String day = tokens[0];
        String month = tokens[1];
        String year = tokens[2];
        return year + "-" + month + "-" + day;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the seventh row, at position 6, gets TYPE_LAST.
        if (position == 6) {
            return TYPE_LAST;
        } else {
            return TYPE_CELL;
        }
    }

    /**
     * Caches the three text views and the image of one order item row.
     */
    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        TextView txtProductName, txtQty, txtSubTotal;
        ImageView imgProductPic;

        PlaceViewHolder(View itemView) {
            super(itemView);
            txtProductName = itemView.findViewById(R.id.txt_product_name);
            txtQty = itemView.findViewById(R.id.txt_qty);
            txtSubTotal = itemView.findViewById(R.id.txt_sub_total);
            imgProductPic = itemView.findViewById(R.id.img_product_image);
        }
    }
}
