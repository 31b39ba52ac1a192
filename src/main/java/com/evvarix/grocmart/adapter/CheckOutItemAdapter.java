/*
 * A read-only list of checkout items showing name, quantity, unit price and a product image, with
 * no click handling; the list is fixed from construction.
 */
package com.evvarix.grocmart.adapter;

import android.content.Context;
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
import com.evvarix.grocmart.models.CartDetailsBean;

import java.util.ArrayList;

public class CheckOutItemAdapter extends RecyclerView.Adapter<CheckOutItemAdapter.MyViewHolder> {

    Context context;
    ArrayList<CartDetailsBean> cartDetailsBeans = new ArrayList<>();

    public CheckOutItemAdapter(ArrayList<CartDetailsBean> cartDetailsBeans, Context context) {
        this.context = context;
        this.cartDetailsBeans = cartDetailsBeans;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.check_out_item_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.txtProductName.setText(cartDetailsBeans.get(position).getProductName());
        // Qty and price are shown as the raw strings, with no parsing and no subtotal, unlike the
        // cart list.
        holder.txtProductQty.setText(cartDetailsBeans.get(position).getQty());
        holder.txtProductPrice.setText(cartDetailsBeans.get(position).getPrice());

        // The image name is appended without any check; if the load fails, the logo drawable is
        // shown instead.
        String imageUrl = "https://media.example/uploads/products/" + cartDetailsBeans.get(position).getProductImage();
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .error(R.drawable.logo1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        // fitCenter here overrides the centerCrop in the options, so images are scaled to fit
        // rather than cropped.
        Glide.with(holder.itemView)
                .load(imageUrl)
                .apply(requestOptions)
                .fitCenter()
                .into(holder.imgProduct);
    }

    @Override
    public int getItemCount() {
        return cartDetailsBeans.size();
    }

    /**
     * Holds the row views, looked up once when the layout is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtProductName, txtProductQty, txtProductPrice;
        ImageView imgProduct;

        public MyViewHolder(View itemView) {
            super(itemView);

            imgProduct = itemView.findViewById(R.id.img_product);
            txtProductName = itemView.findViewById(R.id.txt_product_name);
            txtProductQty = itemView.findViewById(R.id.product_qty);
            txtProductPrice = itemView.findViewById(R.id.txt_product_price);
        }
    }
}
