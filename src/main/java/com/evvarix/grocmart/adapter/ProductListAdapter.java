/*
 * Shows products with name, price, unit and image, and lets a logged-in user add a product to the
 * cart through a network call. Cart state is the list of product ids in cartProductLst. Each bind
 * picks the add or added icon by checking that list, and a successful add appends the id and
 * rebinds all rows. Vendor, user and branch ids come from the "GROCMART" shared preferences when a
 * holder is created. Row taps go to an optional OnItemClickListener with the position and the
 * bean. Without a stored user id, tapping add sends the user to LoginActivity.
 */
package com.evvarix.grocmart.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evvarix.grocmart.LoginActivity;
import com.evvarix.grocmart.ProductLstActivity;
import com.evvarix.grocmart.R;
import com.evvarix.grocmart.models.AddToCartResponse;
import com.evvarix.grocmart.models.ProductBean;
import com.evvarix.grocmart.retrofitpack.RetroClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.MyViewHolder> {
    Context context;
    SharedPreferences preferences;
    ArrayList<ProductBean> productBeans;
    ArrayList<String> cartProductLst = new ArrayList<>();
    OnItemClickListener onItemClickListener;
    int[] productsImg = {R.drawable.test_product_1, R.drawable.test_product_2, R.drawable.test_product_3,
            R.drawable.test_product_4, R.drawable.test_product_5, R.drawable.test_product_6, R.drawable.test_product_7,
            R.drawable.test_product_8, R.drawable.test_product_9};
    /**
     * These start empty and are filled in onCreateViewHolder. addToCart and the login check read
     * them, so they hold whatever was stored when the last holder was created. An empty userId
     * means no one is logged in.
     */
    String vendorId = "";
    String userId = "";
    /**
     * Empty means no category. In that case a successful add does not restart the product screen.
     */
    String catId = "";
    String branchId = "";

    /**
     * cartProductLst holds ids of products already in the cart. Each row checks its own product id
     * against it with contains.
     */
    public ProductListAdapter(Context context, ArrayList<ProductBean> productBeans, ArrayList<String> cartProductLst, String catId) {
        this.context = context;
        this.productBeans = productBeans;
        this.cartProductLst = cartProductLst;
        this.catId = catId;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_row, parent, false);
        // Preferences are read again each time a row is inflated, so a value stored later takes
        // effect once RecyclerView inflates a new holder.
        preferences = context.getSharedPreferences("GROCMART", Context.MODE_PRIVATE);
        vendorId = preferences.getString("ShopId", "");
        userId = preferences.getString("userId", "");
        branchId = preferences.getString("BranchId", "");
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ProductBean productBean = productBeans.get(position);
        holder.producttNameTv.setText(productBean.getProductName());
        // For example, price "40" is shown as "Rs. 40".
        holder.rateTv.setText("Rs. " + productBean.getPrice());
        // For example, unit value "500" and unit "g" give "500 g".
        holder.quanDescTv.setText(productBean.getUnitValue() + " " + productBean.getUnit());

        // The icons show the "added" state only for products whose id is in the cart list.
        if (cartProductLst.contains(productBean.getProductId())) {
            holder.imgAddToCart.setVisibility(View.GONE);
            holder.imgAddedCart.setVisibility(View.VISIBLE);
        } else {
            holder.imgAddToCart.setVisibility(View.VISIBLE);
            holder.imgAddedCart.setVisibility(View.GONE);
        }

        holder.imgAddToWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A wish-list tap only shows this toast. It sends no request.
                makeToast("Will be added");
            }
        });

        // The position tag lets the handler find the product of whichever row the recycled view
        // currently shows.
        holder.imgAddToCart.setTag("" + position);
        holder.imgAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty userId is treated as logged out.
                if (!userId.equalsIgnoreCase("")) {
                    int pos = Integer.parseInt(view.getTag().toString());
                    String productId = productBeans.get(pos).getProductId();
                    // When the product id is null, no request is sent.
                    if (productId != null) {
                        addToCart(productId, productBeans.get(pos).getProductName(), productBeans.get(pos).getPrice());
                    }
                } else {
                    makeToast("Please login to your account and proceed!!");
                    // NEW_TASK together with CLEAR_TASK drops the current task so LoginActivity
                    // starts fresh. The cast on the next lines requires the context to be an
                    // Activity, or a ClassCastException is thrown.
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            }
        });

        // An image is only requested for a non-blank name longer than one character. Otherwise no
        // load is started for this row and its earlier image is cleared.
        if (productBeans.get(position).getProductImage() != null) {
            if (!productBeans.get(position).getProductImage().trim().equalsIgnoreCase("")
                    && productBeans.get(position).getProductImage().length() > 1) {
                String imagePath = "https://shop.example/uploads/products/" + productBeans.get(position).getProductImage();
                RequestOptions requestOptions = new RequestOptions()
                        .error(R.drawable.logo1)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH);
                // Glide ties the request to the row view, and loading into the same ImageView
                // replaces its earlier request. This keeps a recycled row from showing a late
                // image of another product. ALL caches both source and resized images, and logo1
                // shows on failure.
                Glide.with(holder.itemView).load(imagePath).apply(requestOptions).into(holder.productIv);
            } else {
                Glide.with(holder.itemView).clear(holder.productIv);
            }
        } else {
            Glide.with(holder.itemView).clear(holder.productIv);
        }

        // Parsed back to an index on click. When no listener has been set, row taps do nothing.
        holder.itemView.setTag("" + position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = Integer.parseInt(view.getTag().toString());
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(pos, productBeans.get(pos));
                }
            }
        });
    }

    /**
     * Sends vendor, user, product id, name, quantity "1", branch and price with type "cart". The
     * request runs on a new thread and the result arrives on the main thread, because onNext
     * changes views and starts activities.
     */
    private void addToCart(String proId, String proName, String price) {
        RetroClient.getApiService()
                .addToCart(vendorId, userId, proId, proName, "1", branchId, price, "cart")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddToCartResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(AddToCartResponse addToCartResponse) {
                        // On success the product joins the cart list and the rows are rebound, so
                        // whichever row shows it now gets the "added" icon, even if the tapped
                        // row's view was recycled meanwhile. When a category id was given, this
                        // screen is finished and ProductLstActivity is started again with the same
                        // category extras.
                        if (addToCartResponse.isResponse()) {
                            // An id that is already there is added again, and contains still just
                            // answers true.
                            cartProductLst.add(proId);
                            notifyDataSetChanged();
                            if (!catId.equalsIgnoreCase("")) {
                                ((Activity) context).finish();
                                Intent intent = new Intent(context, ProductLstActivity.class);
                                intent.putExtra("From", "FromCategory");
                                intent.putExtra("CategoryId", catId);
                                context.startActivity(intent);
                            }
                        } else {
                            makeToast(addToCartResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures log the message and ask the user to retry,
                        // and the cart list stays unchanged.
                        Log.e("error", "--" + e.getMessage());
                        makeToast("Please try again");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows a short toast with the adapter's context.
     */
    private void makeToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called from row taps with the tapped position and its bean.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, ProductBean productBean);
    }

    /**
     * Replaces both lists by reference and rebinds every row, so cart icons reflect cartProductLst.
     */
    public void manualChanges(ArrayList<ProductBean> productBeans, ArrayList<String> cartProductLst) {
        this.productBeans = productBeans;
        this.cartProductLst = cartProductLst;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The size of the current list, which manualChanges may have replaced.
        return productBeans.size();
    }

    /**
     * Holds the image and text views of one row, looked up once when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView productIv, imgAddToWishList, imgAddedToWishList, imgAddToCart, imgAddedCart;
        public TextView producttNameTv, rateTv, beforeRateTv, quanDescTv;

        public MyViewHolder(View view) {
            super(view);
            productIv = view.findViewById(R.id.product_iv);
            producttNameTv = view.findViewById(R.id.product_name_tv);
            rateTv = view.findViewById(R.id.rate_tv);
            quanDescTv = view.findViewById(R.id.quan_desc_tv);
            imgAddToWishList = view.findViewById(R.id.img_add_to_wishlist);
            imgAddedToWishList = view.findViewById(R.id.added_to_wishlist);
            imgAddToCart = view.findViewById(R.id.add_to_cart);
            imgAddedCart = view.findViewById(R.id.added_cart);
        }
    }
}
