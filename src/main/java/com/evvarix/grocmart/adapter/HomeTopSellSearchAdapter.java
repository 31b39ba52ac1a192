/*
 * Lists top-selling products found by a search, using the same item_home_list row as the home
 * list. Each row shows the name, description, rupee price, unit and image, and marks products
 * whose id is in the cart id list with an in-cart icon instead of the add button. Tapping the
 * row's txt_view text hands the id, name and price to the registered OnItemClickListener. Tapping
 * the rest of the row opens ProductDetails with a ProductBean converted from the TopSellBean.
 * manualChanges replaces the product list and both cart lists together before redrawing.
 */
package com.evvarix.grocmart.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evvarix.grocmart.ProductDetails;
import com.evvarix.grocmart.R;
import com.evvarix.grocmart.models.CartDetailsBean;
import com.evvarix.grocmart.models.ProductBean;
import com.evvarix.grocmart.models.TopSellBean;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import java.util.ArrayList;

public class HomeTopSellSearchAdapter extends RecyclerView.Adapter<HomeTopSellSearchAdapter.MyViewHolder> {
    Context context;
    private ArrayList<TopSellBean> topSellBeans;
    ArrayList<CartDetailsBean> cartDetailsBeans=new ArrayList<>();
    /**
     * Product ids already in the cart. Each bind checks its row's id against this list, so the
     * search results show the same in-cart state as the caller's list.
     */
    ArrayList<String> cartProductLst=new ArrayList<>();
    SharedPreferences preferences;
    /**
     * Stays null until setOnItemClickListener runs; clicks on txt_view are ignored until then.
     */
    OnItemClickListener onItemClickListener;
    /**
     * Both are reloaded from the GROCMART preferences each time a row view is inflated; each is an
     * empty string when its key is absent.
     */
    String vendorId = "",userId="";

    public interface OnItemClickListener {
        /**
         * Called with the tapped row's product id, name and price as the TopSellBean holds them.
         */
        void onAddToCartClicked(String productId,String name,String price);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public HomeTopSellSearchAdapter(Context context,ArrayList<TopSellBean> topSellBeans,ArrayList<CartDetailsBean> cartDetailsBeans,ArrayList<String> cartProductLst) {
        this.context=context;
        this.topSellBeans = topSellBeans;
        this.cartDetailsBeans=cartDetailsBeans;
        this.cartProductLst=cartProductLst;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_list, parent, false);
        // Reading here instead of in the constructor means a value saved after the adapter was
        // built is seen by rows inflated later.
        preferences = context.getSharedPreferences("GROCMART", Context.MODE_PRIVATE);
        vendorId = preferences.getString("ShopId","");
        userId = preferences.getString("userId", "");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final TopSellBean data = topSellBeans.get(position);

        // Recycled holders keep their last visibility settings, so each bind sets them all again.
        holder.addlayout.setVisibility(View.GONE);
        holder.linearLayout.setVisibility(View.VISIBLE);
        holder.productNameTv.setText(data.getProductName());
        holder.descriptionTv.setText(data.getProductDescription());
        holder.amtTv.setText("Rs. "+data.getPrice());
        // Unit value and unit are joined with one space; for example, "1" and "kg" show as "1 kg".
        holder.unitTv.setText(data.getUnitValue()+" "+data.getUnit());

        // The add button and the in-cart icon are shown in turn, never both on one row.
        if (cartProductLst.contains(data.getProductId())){
            holder.addedCart.setVisibility(View.VISIBLE);
            holder.addToCart.setVisibility(View.GONE);
        }else {
            holder.addedCart.setVisibility(View.GONE);
            holder.addToCart.setVisibility(View.VISIBLE);
        }

        // The add action is on the txt_view text, not the add_to_cart icon. Its position travels
        // as a string tag that is parsed back on click.
        holder.txtView.setTag(position + "");
        holder.txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = Integer.parseInt(view.getTag().toString());
                String productId = topSellBeans.get(pos).getProductId();
                // A row whose product id is null produces no callback, even when a listener is
                // set.
                if (productId!=null&&onItemClickListener != null)
                    onItemClickListener.onAddToCartClicked(productId,topSellBeans.get(pos).getProductName(),topSellBeans.get(pos).getPrice());
            }
        });

        holder.itemView.setTag(position + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = Integer.parseInt(view.getTag().toString());
                Intent intent = new Intent(context,ProductDetails.class);
                // The converted ProductBean goes into the Intent as an extra under the key
                // "ProductBean", so ProductDetails can read it from the extras.
                intent.putExtra("ProductBean",convertTopSellToProduct(topSellBeans,pos));
                context.startActivity(intent);
            }
        });

        // No load starts for a null, blank or one-character image name. The row's earlier image is
        // then cleared.
        if (data.getProductImage()!=null&&!data.getProductImage().trim().equalsIgnoreCase("") && data.getProductImage().length()>1){
            String url = "https://shop.example/uploads/products/"+data.getProductImage();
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
            Glide.with(holder.itemView).clear(holder.image);
        }
    }

    @Override
    public int getItemCount() {
        return topSellBeans.size();
    }

    /**
     * Caches each item_home_list view once per inflated row so binding can set them directly.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView amtTv,productNameTv,descriptionTv,unitTv,txtView;
        PorterShapeImageView image;
        LinearLayout linearLayout,addlayout;
        ImageView addToCart,addToWishList,addedCart,addedWishList;

        public MyViewHolder(View view) {
            super(view);

            image = view.findViewById(R.id.product_iv);
            productNameTv = view.findViewById(R.id.product_name_tv);
            amtTv = view.findViewById(R.id.amt_tv);
            descriptionTv = view.findViewById(R.id.description_tv);
            unitTv = view.findViewById(R.id.unit_tv);
            linearLayout=view.findViewById(R.id.linear);
            addlayout = view.findViewById(R.id.addlayout);
            txtView=view.findViewById(R.id.txt_view);
            addToCart = view.findViewById(R.id.add_to_cart);
            addedCart = view.findViewById(R.id.added_cart);
            addToWishList = view.findViewById(R.id.add_to_wishlist);
            addedWishList = view.findViewById(R.id.added_wishlist);
        }
    }

    private void makeToast(String string) {
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces the product list and both cart lists, then redraws all rows. After this call,
     * in-cart icons follow the new id list.
     */
    public void manualChanges(ArrayList<TopSellBean> topSellBeans, ArrayList<CartDetailsBean> cartDetailsBeans,ArrayList<String> cartProductLst) {
        this.topSellBeans = topSellBeans;
        this.cartDetailsBeans = cartDetailsBeans;
        this.cartProductLst=cartProductLst;

        notifyDataSetChanged();
    }

    /**
     * Builds a new ProductBean from the entry at pos by copying each field one by one. Nothing is
     * copied unless some i equals pos, so an out-of-range pos such as 4 in a 2-item list returns a
     * bean with every field unset.
     */
    private ProductBean convertTopSellToProduct(ArrayList<TopSellBean> topSellBeans,int pos) {
        ProductBean productBean = new ProductBean();
        for (int i=0;i<topSellBeans.size();i++){
            if (i==pos){
                productBean.setCategoryId(topSellBeans.get(i).getCategoryId());
                productBean.setDealPrice(topSellBeans.get(i).getDealPrice());
                productBean.setEndDate(topSellBeans.get(i).getEndDate());
                productBean.setEndTime(topSellBeans.get(i).getEndTime());
                productBean.setIncreament(topSellBeans.get(i).getIncreament());
                productBean.setInStock(topSellBeans.get(i).getInStock());
                productBean.setPrice(topSellBeans.get(i).getPrice());
                productBean.setProductDescription(topSellBeans.get(i).getProductDescription());
                productBean.setProductId(topSellBeans.get(i).getProductId());
                productBean.setProductImage(topSellBeans.get(i).getProductImage());
                productBean.setProductName(topSellBeans.get(i).getProductName());
                productBean.setRewards(topSellBeans.get(i).getRewards());
                productBean.setStartDate(topSellBeans.get(i).getStartDate());
                productBean.setStartTime(topSellBeans.get(i).getStartTime());
                productBean.setStatus(topSellBeans.get(i).getStatus());
                productBean.setStock(topSellBeans.get(i).getStock());
                productBean.setTitle(topSellBeans.get(i).getTitle());
                productBean.setUnit(topSellBeans.get(i).getUnit());
                productBean.setUnitValue(topSellBeans.get(i).getUnitValue());
            }
        }
        return productBean;
    }
}
