/*
 * Shows cart lines with name, unit price, quantity, a computed whole-number subtotal and a product
 * image, and hands plus, minus and delete taps to a listener set by the host. The adapter changes
 * no quantities itself: each tap passes that row's CartDetailsBean to the listener. New data
 * arrives through manualChanges, which redraws every row.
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
import com.evvarix.grocmart.models.CartDetailsBean;

import java.util.ArrayList;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.MyViewHolder> {

    Context context;
    ArrayList<CartDetailsBean> cartList;
    /**
     * May be null; every tap handler checks it, so taps before setOnItemClickListener do nothing.
     */
    OnItemClickListener onItemClickListener;
    String _quantity, _subtotal, _price;
    int pQuantity = 1;

    public CartAdapter(ArrayList<CartDetailsBean> cartList, Context context) {
        this.cartList = cartList;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        CartDetailsBean bean = cartList.get(position);
        _price = bean.getPrice();
        // Qty must be a plain integer string; a value such as "1.5" or an empty string throws
        // NumberFormatException here and aborts the bind.
        int quantity = Integer.parseInt(bean.getQty());
        holder.txtqty.setText("" + quantity);
        holder.txtPrice.setText(_price);
        holder.txtName.setText(bean.getProductName());

        // The subtotal is price times quantity truncated toward zero, e.g. price "12.5" and qty
        // "3" give 37.5, shown as 37.
        int subtotal = (int) (Double.parseDouble(bean.getPrice()) * Double.parseDouble("" + bean.getQty()));

        holder.txtsutotal.setText("" + subtotal);

        // An image name that is null, blank or a single character is treated as missing: nothing
        // is loaded and the row's earlier image is cleared.
        if (bean.getProductImage() == null || bean.getProductImage().trim().equalsIgnoreCase("") || bean.getProductImage().length() <= 1) {
            // Clearing matters because rows are recycled; without it a reused view would keep the
            // previous product's picture.
            Glide.with(holder.itemView).clear(holder.productIv);
        } else {
            String imageUrl = "https://media.example/uploads/products/" + bean.getProductImage();
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .error(R.drawable.logo1)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);
            // fitCenter applied after the options replaces their centerCrop transform, so the
            // image is scaled to fit rather than cropped.
            Glide.with(holder.itemView)
                    .load(imageUrl)
                    .apply(requestOptions)
                    .fitCenter()
                    .into(holder.productIv);
        }

        // Each button carries the bind-time position as a string tag. The click reads it back to
        // fetch the bean at that index, and manualChanges rebinds the tags whenever the list
        // changes.
        holder.plusImageView.setTag("" + position);
        holder.plusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int pos = Integer.parseInt(v.getTag().toString());
                if (onItemClickListener != null) {

                    onItemClickListener.onPlusClick(cartList.get(pos));


                }

            }
        });

        holder.minusImageView.setTag("" + position);
        holder.minusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int pos = Integer.parseInt(v.getTag().toString());
                if (onItemClickListener != null) {

                    onItemClickListener.onMinusClick(cartList.get(pos));


                }

            }
        });
        holder.deleteIv.setTag("" + position);
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int pos = Integer.parseInt(v.getTag().toString());
                if (onItemClickListener != null) {
                    onItemClickListener.onDeleteClick(cartList.get(pos));
                }

            }
        });
    }

    /**
     * Swaps in the new list reference and redraws all rows, refreshing quantities, subtotals and
     * tags.
     */
    public void manualChanges(ArrayList<CartDetailsBean> cartBeans) {
        this.cartList = cartBeans;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return cartList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtName, txtPrice, txtqty, txtsutotal;
        ImageView plusImageView, minusImageView, deleteIv, productIv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);


            plusImageView = itemView.findViewById(R.id.plusImageView);
            minusImageView = itemView.findViewById(R.id.minusImageView);
            deleteIv = itemView.findViewById(R.id.delete_iv);

            txtName = itemView.findViewById(R.id.itemNameTextView);
            txtPrice = itemView.findViewById(R.id.priceTextView);
            txtqty = itemView.findViewById(R.id.qtyTextView);
            txtsutotal = itemView.findViewById(R.id.attributeTextView);

            productIv = itemView.findViewById(R.id.product_iv);
        }
    }

    /**
     * Host callbacks for cart row actions; each receives the tapped row's bean.
     */
    public interface OnItemClickListener {
        void onPlusClick(CartDetailsBean cartDetailsBean);

        void onMinusClick(CartDetailsBean cartDetailsBean);

        void onDeleteClick(CartDetailsBean cartDetailsBean);

        void onQuantityEtChanged(CartDetailsBean cartDetailsBean, int quantity);
    }
}
