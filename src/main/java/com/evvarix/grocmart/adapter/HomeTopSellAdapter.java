/*
 * Lists top-selling products in a RecyclerView. Each row shows the name, description, rupee price,
 * unit and image, plus either an add-to-cart button or an in-cart marker. Which one appears
 * depends on whether the row's product id is in the cart id list given to the constructor. Tapping
 * the add button hands the row's id, name and price to the registered OnItemClickListener. Tapping
 * elsewhere on the row opens ProductDetails with a ProductBean built from that row's TopSellBean.
 * manualChanges swaps in new product lists and redraws every row.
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
import com.evvarix.grocmart.models.DealProductBean;
import com.evvarix.grocmart.models.ProductBean;
import com.evvarix.grocmart.models.TopSellBean;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import java.util.ArrayList;

public class HomeTopSellAdapter extends RecyclerView.Adapter<HomeTopSellAdapter.MyViewHolder> {
    Context context;
    ArrayList<CartDetailsBean> cartDetailsBeans = new ArrayList<>();
    /**
     * Product ids already in the cart. contains is called on this list for each bound row, so each
     * lookup is linear in its size.
     */
    ArrayList<String> cartProductIdLst = new ArrayList<>();
    ArrayList<DealProductBean> dealProductBeans;
    SharedPreferences preferences;
    /**
     * Both fields are refreshed from the GROCMART preferences whenever a row view is created, and
     * stay empty strings when a key is missing.
     */
    String vendorId = "",userId="";
    /**
     * Null until setOnItemClickListener is called; add-to-cart taps do nothing while it is null.
     */
    OnItemClickListener onItemClickListener;
    private ArrayList<TopSellBean> topSellBeans;

    public HomeTopSellAdapter(Context context, ArrayList<TopSellBean> topSellBeans, ArrayList<DealProductBean> dealProductBeans, ArrayList<String> cartProductIdLst) {
        this.topSellBeans = topSellBeans;
        this.dealProductBeans = dealProductBeans;
        this.context = context;
        this.cartProductIdLst = cartProductIdLst;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped row's product id, name and price as the raw strings held in the
         * TopSellBean.
         */
        void onAddToCartClicked(String productId,String name, String price);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_list, parent, false);
        // Preferences are read here rather than in the constructor, so values saved after
        // construction are picked up when new row views are inflated.
        preferences = context.getSharedPreferences("GROCMART", Context.MODE_PRIVATE);
        vendorId = preferences.getString("ShopId","");
        userId = preferences.getString("userId", "");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final TopSellBean data = topSellBeans.get(position);

        // Every visibility is set on each bind because a recycled holder keeps whatever state its
        // previous product left.
        holder.addlayout.setVisibility(View.GONE);
        holder.linearLayout.setVisibility(View.VISIBLE);
        holder.productNameTv.setText(data.getProductName());
        holder.descriptionTv.setText(data.getProductDescription());
        holder.amtTv.setText("Rs. "+data.getPrice());
        // Joins the unit value and unit with a space; for example, "500" and "g" give "500 g".
        holder.unitTv.setText(data.getUnitValue()+" "+data.getUnit());

        // Exactly one of the in-cart marker and the add button is visible on any row.
        if (cartProductIdLst.contains(data.getProductId())){
            holder.addedCart.setVisibility(View.VISIBLE);
            holder.addToCart.setVisibility(View.GONE);
        }else {
            holder.addedCart.setVisibility(View.GONE);
            holder.addToCart.setVisibility(View.VISIBLE);
        }

        // The position is stored as a string tag and parsed back on click, so the handler uses the
        // position this view was last bound to.
        holder.addToCart.setTag(position + "");
        holder.addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = Integer.parseInt(view.getTag().toString());
                String productId = topSellBeans.get(pos).getProductId();
                // The name and price are read from the list at click time, so they match the list
                // as it stands at the tap.
                if (onItemClickListener != null)
                    onItemClickListener.onAddToCartClicked(productId,topSellBeans.get(pos).getProductName(),topSellBeans.get(pos).getPrice());
            }
        });

        holder.itemView.setTag(position + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = Integer.parseInt(view.getTag().toString());
                Intent intent = new Intent(context,ProductDetails.class);
                // The ProductBean travels as an Intent extra, so putExtra needs it to be
                // Serializable or Parcelable.
                intent.putExtra("ProductBean",convertTopSellToProduct(topSellBeans,pos));
                context.startActivity(intent);
            }
        });

        // Same image rule as the deal rows: a null, blank or one-character name starts no load and
        // clears the row's earlier image.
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
     * Holds every item_home_list view used by binding, looked up once when the row is inflated.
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
     * Replaces both product lists and redraws all rows with notifyDataSetChanged. The cart id list
     * stays the reference given to the constructor, so in-cart markers change only if the caller
     * edits that list.
     */
    public void manualChanges(ArrayList<TopSellBean> topSellBeans, ArrayList<DealProductBean> dealProductBeans, ArrayList<CartDetailsBean> cartDetailsBeans) {
        this.topSellBeans = topSellBeans;
        this.dealProductBeans = dealProductBeans;

        notifyDataSetChanged();
    }

    /**
     * Copies each listed field of the entry at pos into a new ProductBean. Only the iteration
     * where i equals pos copies anything, so a pos outside 0 to size-1 returns a ProductBean with
     * no fields set; for example, pos 5 in a 3-item list gives an empty bean.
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
