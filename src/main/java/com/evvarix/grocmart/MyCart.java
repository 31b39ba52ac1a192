/*
 * Shows the signed-in user's cart for the shop and branch kept in preferences, lists its rows in a
 * RecyclerView, and keeps the total and the empty-cart or checkout layouts in step with the list.
 * cartDetailsBeans is the state that every lookup and the total read, and each successful fetch
 * replaces it. Plus, minus, typed quantities and deletes go to the server through updateCart. A
 * successful answer triggers a refetch through getCartDetails, which redraws the list and the
 * total. Checkout hands the displayed total text on to the address screen.
 */
package com.evvarix.grocmart;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmart.adapter.CartAdapter;
import com.evvarix.grocmart.helper.GlobalSharedPrefManager;
import com.evvarix.grocmart.models.Cart;
import com.evvarix.grocmart.models.CartDetailsBean;
import com.evvarix.grocmart.models.CartDetailsResponse;
import com.evvarix.grocmart.models.ProductBean;
import com.evvarix.grocmart.models.ProductBeanWithQuantity;
import com.evvarix.grocmart.models.UpdateCartResponse;
import com.evvarix.grocmart.retrofitpack.RetroClient;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCart extends AppCompatActivity {

    Toolbar toolbar;
    CompositeDisposable requests = new CompositeDisposable();
    RecyclerView rvCart;
    CartAdapter cartAdapter;
    LinearLayoutManager linearLayoutManager;
    RelativeLayout rlParent;

    LinearLayout lnCheckOut;
    TextView totalPriceTv;
    /**
     * Where the screen was opened from, read from the "from" extra. It is null when the extra is
     * absent, which onOptionsItemSelected treats as a plain finish.
     */
    String getFrom = "";
    LinearLayout noItemsInCartLay,bottomLay;
    Cart cart;
    SharedPreferences preferences;
    ArrayList<ProductBeanWithQuantity> productBeanWithQuantities;


    ArrayList<ProductBean>productBeans;
    ArrayList<CartDetailsBean> cartDetailsBeans = new ArrayList<>();

    /**
     * The cart is fetched only when shop id and user id are both non-empty; an empty branch id is
     * still sent.
     */
    String vendorId = "", userId = "", branchId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("MyCart");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getFrom = getIntent().getStringExtra("from");
        productBeans = new ArrayList<>();

        preferences = getSharedPreferences("GROCMART", MODE_PRIVATE);
        vendorId = preferences.getString("ShopId", "");
        userId = preferences.getString("userId", "");
        branchId = preferences.getString("BranchId", "");

        // Without a shop id and user id no request is made and changePriceAndDisplay never runs,
        // so the layouts stay as inflated.
        if (!vendorId.equalsIgnoreCase("") &&
                !userId.equalsIgnoreCase("")) {
            // The request starts before the views below are looked up. Its answer is delivered on
            // the main thread, so it runs only after onCreate returns and the views are set.
            getCartDetails();
        }
        totalPriceTv = findViewById(R.id.total_price);
        noItemsInCartLay = findViewById(R.id.no_items_in_cart_lay);
        bottomLay = findViewById(R.id.checkout_LL);

        rlParent = findViewById(R.id.rl_parent);
        rvCart = findViewById(R.id.rv_cart_items);
        lnCheckOut = findViewById(R.id.ln_checkout);

        lnCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing first takes the cart off the back stack, so going back from the
                // address screen does not return here.
                finish();
                Intent i = new Intent(MyCart.this, MyAddresses.class);
                i.putExtra("From", "FromCart");
                // The total is passed on as the displayed text, such as "25.0", not as a number.
                i.putExtra("TotalPrice", totalPriceTv.getText().toString());
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        GlobalSharedPrefManager.getInstance(MyCart.this).getShopId();
    }

    @Override
    protected void onDestroy() {
        // Answers that arrive after this screen is gone must not reach its views.
        requests.clear();
        super.onDestroy();
    }

    private void getCartDetails() {
        // Runs on a new thread and delivers on the main thread; the subscription is kept in
        // requests.
        RetroClient.getApiService().cart(vendorId, branchId, userId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CartDetailsResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.e("error", "--subscribed");
                requests.add(d);
            }

            @Override
            public void onNext(CartDetailsResponse response) {
                // Clearing before the check means a failed response leaves an empty list. The
                // changePriceAndDisplay call below then shows the empty-cart layout.
                cartDetailsBeans.clear();
                if (response.isResponse()) {
                    // The field now points to the list from the response, cast to ArrayList. An
                    // adapter built earlier still holds the old list until manualChanges passes it
                    // the new one.
                    cartDetailsBeans = (ArrayList<CartDetailsBean>) response.getData();
                    Log.e("CartCount","============ cart page bean "+cartDetailsBeans.size());
                    if (cartDetailsBeans.size() > 0) {
                        // Each non-empty fetch builds a fresh adapter and listener, including the
                        // refetch after every quantity change.
                        setToRecycler();
                    }

                }
                // An emptied cart builds no new adapter, so the old one is given the new list.
                if (cartAdapter != null) {
                    cartAdapter.manualChanges(cartDetailsBeans);
                }
               changePriceAndDisplay();
            }

            @Override
            public void onError(Throwable e) {
                Log.e("error", "--" + e.getMessage());
                makeToast("Please try again");

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void setToRecycler() {
        // The adapter gets the current list, and its rows report plus, minus, typed quantity and
        // delete back through the listener set below.
        cartAdapter = new CartAdapter(cartDetailsBeans, MyCart.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvCart.setLayoutManager(layoutManager);
        rvCart.setItemAnimator(new DefaultItemAnimator());
        rvCart.setAdapter(cartAdapter);

        cartAdapter.setOnItemClickListener(new CartAdapter.OnItemClickListener() {
            @Override
            public void onPlusClick(CartDetailsBean productBean) {

                String partNo = productBean.getProductId();
                // Updates address the cart row by its sno, while the lookups here match on product
                // id.
                String cartId = productBean.getSno();

                getProductRateById(partNo);
                // The current quantity comes from the local list, matched by product id, and is
                // rounded before adding one: quantity "2" gives 2, and "3" is sent. With no
                // matching row it reads 0 and sends 1.
                int qua = Math.round(getProductQuantityById(partNo));
                int newQua = qua + 1;

                // The local list is left as it is; the refetch after a successful update brings
                // the new quantity and total.
                updateQty(cartId, String.valueOf(newQua));

            }

            @Override
            public void onMinusClick(CartDetailsBean productBean) {

                String partNo = productBean.getProductId();
                String cartId = productBean.getSno();

                getProductRateById(partNo);
                // Example: quantity "3" sends "2", while quantity "1" sends nothing.
                int qua = Math.round(getProductQuantityById(partNo));
                int newQua = qua - 1;

                // quantity never drops below 1 here; removal goes through the delete action
                if (qua > 1) {
                    updateQty(cartId, String.valueOf(newQua));
                }

            }

            @Override
            public void onQuantityEtChanged(CartDetailsBean productBean, int quantity) {

                String partNo = productBean.getProductId();
                Log.e("inmain", "--" + partNo + "--" + quantity);
                getProductRateById(partNo);

                // Typed quantities below 1 are ignored. Accepted ones change the local list and the
                // total at once and are sent to the server, which refetches the cart.
                if (quantity >= 1) {
                    // When several rows share a product id, the lookup returns the last one, so
                    // only that row is changed.
                    if (getBeanClassById(partNo) != null)
                        getBeanClassById(partNo).setQty(String.valueOf(quantity));
                    cartAdapter.manualChanges(cartDetailsBeans);
                    changePriceAndDisplay();
                    updateQty(productBean.getSno(), String.valueOf(quantity));

                }
            }

            @Override
            public void onDeleteClick(CartDetailsBean productBean) {
                String sno = productBean.getSno();
                // Removal waits for the user to confirm in the dialog.
                onDeleteDialog(sno);
            }
        });
        // Recomputes the total and the layouts for the list the adapter was just given.
        changePriceAndDisplay();
    }

    /**
     * Sends the cart row id and the new quantity with the action "cart". A true response refetches
     * the whole cart, a false one shows the server's message, and a failed call shows a generic
     * toast and leaves the list unchanged.
     */
    private void updateQty(String cartId, String quantity) {
        RetroClient.getApiService().updateCart(cartId, quantity, "cart")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UpdateCartResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.e("error", "--subscribed");
            }

            @Override
            public void onNext(UpdateCartResponse response) {
                if (response.isResponse()) {
                    getCartDetails();
                } else {
                    makeToast(response.getMessage());

                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("error", "--" + e.getMessage());
                makeToast("Please try again");

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // A null origin just closes the screen. "home" or "productdetails", in any case, close
            // it and open that screen anew, ProductDetails with no extras. Any other value keeps
            // the screen open and shows a snackbar.
            if (getFrom != null) {
                if (getFrom.equalsIgnoreCase("home")) {
                    finish();
                    startActivity(new Intent(MyCart.this, HomeActivity.class));
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                } else if (getFrom.equalsIgnoreCase("productdetails")) {
                    finish();
                    startActivity(new Intent(MyCart.this, ProductDetails.class));
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                } else {
                    Snackbar.make(rlParent, "Invalid action!!", Snackbar.LENGTH_LONG).show();
                }
            } else {
                finish();
            }

        }
        // The superclass result is returned even when the home item was handled here.
        return super.onOptionsItemSelected(item);
    }

    public void makeToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Finds partNo among the map's keys ignoring case and returns its value, else 1. If two keys
     * match in different case, the one seen last in iteration wins. Example: {"A7"=4} with "a7"
     * gives 4, and a null value leaves 1.
     */
    public int getQuan(HashMap<String, Integer> la, String partNo) {
        int quan = 1;
        for (String id : la.keySet()) {
            if (partNo.equalsIgnoreCase(id)) {
                if (la.get(id) != null)
                    try {
                        quan = la.get(id);

                    } catch (Exception e) {
                        Log.e("error", "--" + e.getMessage());
                        return 1;
                    }
            }

        }
        return quan;
    }

    /**
     * Uses the same endpoint as updateQty with quantity "0" and action "remove". Success refetches
     * the cart, so the row disappears only after the server confirms.
     */
    public void deleteItem(String sno) {
        RetroClient.getApiService().updateCart(sno, "0", "remove")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UpdateCartResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.e("error", "--subscribed");
            }

            @Override
            public void onNext(UpdateCartResponse response) {
                if (response.isResponse()) {
                    getCartDetails();
                } else {
                    makeToast(response.getMessage());

                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("error", "--" + e.getMessage());
                makeToast("Please try again");

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Linear, case-insensitive match on product id that returns the last matching row, or null
     * when none matches.
     */
    public CartDetailsBean getBeanClassById(String partNo) {
        CartDetailsBean bean = null;
        for (int i = 0; i < cartDetailsBeans.size(); i++) {
            if (cartDetailsBeans.get(i).getProductId().equalsIgnoreCase(partNo)) {
                bean = cartDetailsBeans.get(i);
            }

        }
        return bean;
    }

    /**
     * Returns the last matching row's quantity, or 0 when none matches. The quantity is turned to
     * text first, so a null or non-numeric value makes parseFloat throw.
     */
    public float getProductQuantityById(String partNo) {
        float qua = 0;
        for (int i = 0; i < cartDetailsBeans.size(); i++) {
            if (cartDetailsBeans.get(i).getProductId().equalsIgnoreCase(partNo)) {
                qua = Float.parseFloat("" + cartDetailsBeans.get(i).getQty());

            }
        }
        return qua;
    }

    /**
     * The quantity is rounded to a whole number and multiplied by the exact price. Price "12.5"
     * with quantity "2" adds 25. The sum is shown as float text, e.g. "25.0".
     */
    public void changePriceAndDisplay() {
        float value = 0;
        for (int i = 0; i < cartDetailsBeans.size(); i++) {
            // A null or non-numeric price throws here, which stops the total and the layout
            // update.
            float rate = Float.parseFloat(cartDetailsBeans.get(i).getPrice());
            int quan = Math.round(Float.parseFloat("" + cartDetailsBeans.get(i).getQty()));
            float subTo = quan * rate;

            Log.e("rate", "--" + rate);
            Log.e("quan", "--" + quan);
            Log.e("subTo", "--" + subTo);

            value += subTo;
        }

        totalPriceTv.setText("" + value);

        // An empty list shows the empty-cart layout and hides the checkout bar; any row does the
        // reverse.
        if (cartDetailsBeans.size() < 1) {
            noItemsInCartLay.setVisibility(View.VISIBLE);
            bottomLay.setVisibility(View.GONE);
        } else {
            noItemsInCartLay.setVisibility(View.GONE);
            bottomLay.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns the last matching row's price, or 0 when none matches.
     */
    public float getProductRateById(String partNo) {
        float rate = 0;
        for (int i = 0; i < cartDetailsBeans.size(); i++) {
            Log.e("partNo", "--" + cartDetailsBeans.get(i).getProductId());
            if (cartDetailsBeans.get(i).getProductId().equalsIgnoreCase(partNo)) {
                rate = Float.parseFloat(cartDetailsBeans.get(i).getPrice());

            }

        }
        return rate;
    }

    public void onDeleteDialog(String sno) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyCart.this);
        builder.setMessage("Do you want to remove?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // deleteItem only starts the request, so the two calls after it still see the row
                // in the list. The row and the total change when the refetch after a successful
                // removal arrives.
                deleteItem(sno);
                changePriceAndDisplay();
                cartAdapter.manualChanges(cartDetailsBeans);

            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        // Only Yes or No close the dialog; back presses and outside taps do not.
        builder.setCancelable(false);
        builder.show();
    }
}
