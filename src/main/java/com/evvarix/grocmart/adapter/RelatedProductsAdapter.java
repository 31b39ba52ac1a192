/*
 * Shows related items as rows, each with the item name, its price after "Rs. " and an image loaded
 * with Glide from a fixed uploads path. Tapping a row finishes the current screen and opens
 * ProductDetails, passing a ProductBean copied field by field from the tapped RelatedItemBean. The
 * row position travels from binding to the click handler as a string tag on the item view.
 * getItemCount, binding and the copy step all read the same list held by the adapter.
 */
package com.evvarix.grocmart.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evvarix.grocmart.ProductDetails;
import com.evvarix.grocmart.R;
import com.evvarix.grocmart.models.ProductBean;
import com.evvarix.grocmart.models.RelatedItemBean;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import java.util.ArrayList;

public class RelatedProductsAdapter extends RecyclerView.Adapter<RelatedProductsAdapter.MyViewHolder> {
    Context context;
    /**
     * The empty initializer is always overwritten by the constructor. The adapter then keeps the
     * caller's list itself rather than a copy, so later changes to that list show up on the next
     * bind.
     */
    ArrayList<RelatedItemBean> relatedItemBeans = new ArrayList<>();


    public RelatedProductsAdapter(Context context, ArrayList<RelatedItemBean> relatedItemBeans) {
        this.context = context;
        this.relatedItemBeans = relatedItemBeans;

    }

    @Override
    public RelatedProductsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_items, parent, false);
        return new RelatedProductsAdapter.MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final RelatedItemBean relatedItemBean = relatedItemBeans.get(position);
        holder.productNameTv.setText(relatedItemBean.getProductName());
        holder.amtTv.setText("Rs. " + relatedItemBean.getPrice());

        // An image loads only when the name is non-null, not blank after trimming and longer than
        // one character. For example, "a" or "   " skips the load and takes the clear branch.
        if (relatedItemBean.getProductImage() != null && !relatedItemBean.getProductImage().trim().equalsIgnoreCase("") && relatedItemBean.getProductImage().length() > 1) {
            String urlStr = "https://store.example/uploads/products/" + relatedItemBean.getProductImage();
            // If the request fails, the logo drawable is shown. DiskCacheStrategy.ALL caches both
            // the fetched data and the decoded result on disk.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(R.drawable.logo1)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);
            Glide.with(holder.itemView)
                    .load(urlStr)
                    .apply(options)
                    .fitCenter()
                    .into(holder.image);
        } else {
            // View holders are reused, so without this clear a recycled row would keep the image
            // of the item it showed before.
            Glide.with(holder.itemView).clear(holder.image);
        }

        // The tag holds the position at bind time as a string, so the shared click handler can
        // tell which row was tapped.
        holder.itemView.setTag("" + position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads back the tag set above; for example, "3" becomes index 3 into
                // relatedItemBeans.
                int pos = Integer.parseInt(view.getTag().toString());

                ((Activity) context).finish();
                // Just above, the context is cast to Activity and finished, so this adapter must
                // be built with an Activity context. The finished screen leaves the back stack
                // before ProductDetails starts.
                Intent intent = new Intent(context, ProductDetails.class);
                // ProductDetails receives the copied bean under the "ProductBean" extra key.
                intent.putExtra("ProductBean", convertRelatedItemToProduct(relatedItemBeans, pos));
                context.startActivity(intent);


            }
        });
    }

    @Override
    public int getItemCount() {
        return relatedItemBeans.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView productNameTv, amtTv;
        PorterShapeImageView image;


        public MyViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.product_iv);
            productNameTv = itemView.findViewById(R.id.product_name_tv);
            amtTv = itemView.findViewById(R.id.amt_tv);

        }
    }


    /**
     * Walks the whole list and copies each listed field of the item at position into a new
     * ProductBean. If position is outside 0..size-1, no index matches and an empty ProductBean is
     * returned instead of an exception.
     */
    private ProductBean convertRelatedItemToProduct(ArrayList<RelatedItemBean> relatedItemBeans, int position) {

        ProductBean productBean = new ProductBean();

        for (int i = 0; i < relatedItemBeans.size(); i++) {

            if (i == position) {

                productBean.setCategoryId(relatedItemBeans.get(i).getCategoryId());
                productBean.setDealPrice(relatedItemBeans.get(i).getDealPrice());
                productBean.setEndDate(relatedItemBeans.get(i).getEndDate());
                productBean.setEndTime(relatedItemBeans.get(i).getEndTime());
                productBean.setIncreament(relatedItemBeans.get(i).getIncreament());
                productBean.setInStock(relatedItemBeans.get(i).getInStock());
                productBean.setPrice(relatedItemBeans.get(i).getPrice());
                productBean.setProductDescription(relatedItemBeans.get(i).getProductDescription());
                productBean.setProductId(relatedItemBeans.get(i).getProductId());
                productBean.setProductImage(relatedItemBeans.get(i).getProductImage());
                productBean.setProductName(relatedItemBeans.get(i).getProductName());
                productBean.setRewards(relatedItemBeans.get(i).getRewards());
                productBean.setStartDate(relatedItemBeans.get(i).getStartDate());
                productBean.setStartTime(relatedItemBeans.get(i).getStartTime());
                productBean.setStatus(relatedItemBeans.get(i).getStatus());
                productBean.setStock(relatedItemBeans.get(i).getStock());
                productBean.setTitle(relatedItemBeans.get(i).getTitle());
                productBean.setUnit(relatedItemBeans.get(i).getUnit());
                productBean.setUnitValue(relatedItemBeans.get(i).getUnitValue());
            }

        }

        return productBean;
    }
}
