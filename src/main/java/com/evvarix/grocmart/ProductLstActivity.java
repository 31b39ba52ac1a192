/*
 * Shows a shop's products in a grid. The "From" intent extra picks one of four server calls: a
 * category, top sellers, deals of the day, or a search. Top-seller and deal replies are copied
 * into ProductBean objects, so one adapter serves every source. A separate cart call runs in
 * onCreate and again on each post-resume, but only when a user id and a shop id are stored. It
 * fills the cart list that drives the toolbar badge and the product ids the adapter marks.
 * Whichever reply comes first creates the adapter, and later replies push the shared productBeans
 * and cartProductIdLst into it.
 */
package com.evvarix.grocmart;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.evvarix.grocmart.adapter.ProductListAdapter;
import com.evvarix.grocmart.helper.AutofitRecyclerView;
import com.evvarix.grocmart.helper.GlobalSharedPrefManager;
import com.evvarix.grocmart.models.CartDetailsBean;
import com.evvarix.grocmart.models.CartDetailsResponse;
import com.evvarix.grocmart.models.DealProductBean;
import com.evvarix.grocmart.models.DealProductResponse;
import com.evvarix.grocmart.models.GetProductsResponse;
import com.evvarix.grocmart.models.ProductBean;
import com.evvarix.grocmart.models.TopSellBean;
import com.evvarix.grocmart.models.TopSellProductResponse;
import com.evvarix.grocmart.retrofitpack.RetroClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ProductLstActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Collects the cart call's subscriptions so that onDestroy can drop a cart reply that arrives
     * late.
     */
    CompositeDisposable requests = new CompositeDisposable();
    AutofitRecyclerView productLstRv;
    /**
     * These are the products on screen. Whichever list call answers replaces the whole list, and
     * setToProductAdapter reads it.
     */
    ArrayList<ProductBean> productBeans;
    ProductListAdapter productListAdapter;
    RelativeLayout noRecordLay;
    ArrayList<TopSellBean> topSellBeans;
    ArrayList<DealProductBean> dealProductBeans;
    TextView textCartItemCount;
    /**
     * Static, so the last cart size written by setupBadge is shared by every instance of this
     * screen.
     */
    static int itemCount;
    boolean isCatProducts = false, isDealProducts = false, isTopSellProduct = false;
    SharedPreferences preferences;
    /**
     * An empty string means nothing is stored. The values are read from the GROCMART preferences
     * in onCreate.
     */
    String userId = "", vendorId = "", branchId = "";
    /**
     * Starts empty, so setupBadge hides the badge until the first cart reply replaces this list.
     */
    ArrayList<CartDetailsBean> cartDetailsBeans = new ArrayList<>();
    /**
     * Product ids of the cart rows. This same list object is handed to the adapter at creation and
     * on each manualChanges call.
     */
    ArrayList<String > cartProductIdLst = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_lst);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Products list");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        productLstRv = findViewById(R.id.product_lst_rv);
        noRecordLay = findViewById(R.id.no_records_lay);

        preferences = getSharedPreferences("GROCMART", Context.MODE_PRIVATE);
        userId = preferences.getString("userId", "");
        vendorId = preferences.getString("ShopId", "");
        branchId = preferences.getString("BranchId", "");

        // The cart call needs both a user and a shop, so guests skip it and keep the badge hidden.
        if (!userId.equalsIgnoreCase("") && !vendorId.equalsIgnoreCase("")) {
            getCartDetails();
        }
        productBeans = new ArrayList<>();
        topSellBeans = new ArrayList<>();
        dealProductBeans = new ArrayList<>();

        // shopId comes from the global preference manager, while vendorId above comes straight
        // from the "ShopId" preference key.
        String shopId = GlobalSharedPrefManager.getInstance(ProductLstActivity.this).getShopId();
        // With no "From" extra, no product call is made and the list stays empty.
        if (getIntent().getStringExtra("From") != null) {
            switch (getIntent().getStringExtra("From")) {
                // A category launch that has no CategoryId extra loads nothing.
                case "FromCategory":
                    String catId = getIntent().getStringExtra("CategoryId");
                    if (catId != null) {
                        getProducts(shopId, catId,"");
                    }
                    break;
                case "FromTopSell":
                    getTopSellProducts(shopId);
                    break;
                case "FromDeal":
                    getDealOfDayProducts(shopId);
                    break;
                // A search sends an empty category and the typed text as searchValue.
                case "search":
                    getProducts(shopId, "", getIntent().getStringExtra("searchValue"));
                    break;
                default:
                    // Any other source asks for products with a single-space category and no
                    // search text.
                    getProducts(shopId, " ","");
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cart answers that arrive after this screen is gone must not reach its views.
        requests.clear();
        super.onDestroy();
    }

    private void getCartDetails() {
        RetroClient.getApiService().cart(vendorId, branchId, userId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CartDetailsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                        // Registering the subscription lets the clear in onDestroy dispose it.
                        requests.add(d);
                    }

                    @Override
                    public void onNext(CartDetailsResponse value) {
                        if (value.isResponse()) {
                            // The cast assumes the response data is an ArrayList, and the new list
                            // replaces the old one, which also sets the badge count.
                            cartDetailsBeans = (ArrayList<CartDetailsBean>) value.getData();
                            // The ids are rebuilt from this response, so removed items lose their mark.
                            cartProductIdLst.clear();
                            Log.e("CartCount", "============ cart page bean " + cartDetailsBeans.size());
                            setupBadge();
                            // Only a category list carries CategoryId; the adapter needs it if
                            // this reply creates it.
                            String catId = getIntent().getStringExtra("CategoryId");
                            setToProductAdapter(catId != null ? catId : "", "");
                            if (cartDetailsBeans.size() > 0) {
                                for (int i = 0; i < cartDetailsBeans.size(); i++) {
                                    // Each cart row adds its product id, so a product appearing in
                                    // two rows is added twice.
                                    cartProductIdLst.add(cartDetailsBeans.get(i).getProductId());
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", "--" + e.getMessage());
                        // A failed cart call only shows a toast, and the previous badge and ids
                        // stay as they were.
                        makeToast("Please try again");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onPostResume() {
        // Refreshes the cart each time the screen comes back to the front, so the badge and cart
        // markers reflect changes made on the cart or details screens. As in onCreate, only when
        // a user and a shop are stored.
        if (!userId.equalsIgnoreCase("") && !vendorId.equalsIgnoreCase("")) {
            getCartDetails();
        }
        super.onPostResume();
    }

    private void getProducts(String shopId, String catId, String searchValue) {
        // Serves the category, search and default lists. Each caller passes an empty or
        // single-space string for the filter it does not use.
        RetroClient.getApiService().getProducts(shopId, catId, branchId, searchValue)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetProductsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(GetProductsResponse value) {
                        // On an unsuccessful response the server message and the no-records panel
                        // are shown, but the products already on screen are kept.
                        if (value.isResponse()) {
                            productBeans = (ArrayList<ProductBean>) value.getData();
                            // catId only takes effect when this call creates the adapter. If the
                            // cart reply created it first, it passed the same category.
                            setToProductAdapter(catId, "");
                            noRecordLay.setVisibility(View.GONE);
                        } else {
                            makeToast(value.getMessage());
                            noRecordLay.setVisibility(View.VISIBLE);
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

    public void makeToast(String message) {
        Toast.makeText(ProductLstActivity.this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Creates the adapter once, on the first call, with catId. Later calls only pass the current
     * productBeans and cartProductIdLst through manualChanges, so catId has no effect after
     * creation.
     */
    public void setToProductAdapter(String catId, String from) {
        if (productListAdapter != null) {
            productListAdapter.manualChanges(productBeans, cartProductIdLst);
        } else {
            productListAdapter = new ProductListAdapter(ProductLstActivity.this, productBeans, cartProductIdLst,catId);
            productLstRv.setItemAnimator(new DefaultItemAnimator());
            productLstRv.setAdapter(productListAdapter);

            // Tapping an item opens ProductDetails with that bean as the "ProductBean" extra, so
            // ProductBean has to be Parcelable or Serializable.
            productListAdapter.setOnItemClickListener(new ProductListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, ProductBean productBean) {
                    Intent i = new Intent(ProductLstActivity.this, ProductDetails.class);
                    i.putExtra("ProductBean", productBean);
                    startActivity(i);
                }
            });
        }
    }

    private void getTopSellProducts(String shopId) {
        RetroClient.getApiService().getTopSellingProducts(shopId, branchId,"0")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TopSellProductResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(TopSellProductResponse value) {
                        if (value.isResponse()) {
                            topSellBeans = (ArrayList<TopSellBean>) value.getData();
                            // A successful but empty list shows the no-records panel and leaves
                            // the adapter untouched.
                            if (topSellBeans.size() > 0) {
                                productBeans = convertTopSellToProduct(topSellBeans);
                                setToProductAdapter("","");
                                noRecordLay.setVisibility(View.GONE);
                            } else {
                                noRecordLay.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // A failed response only shows a toast, and the no-records panel keeps
                            // its current state.
                            makeToast(value.getMessage());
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

    private void getDealOfDayProducts(String shopId) {
        RetroClient.getApiService().getDealOfDayProducts(shopId, branchId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DealProductResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(DealProductResponse value) {
                        if (value.isResponse()) {
                            dealProductBeans = (ArrayList<DealProductBean>) value.getData();
                            if (dealProductBeans.size() > 0) {
                                productBeans = convertDealToProduct(dealProductBeans);
                                setToProductAdapter("","");
                                noRecordLay.setVisibility(View.GONE);
                            } else {
                                noRecordLay.setVisibility(View.VISIBLE);
                            }

                        } else {
                            makeToast(value.getMessage());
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
    }//End of getDealOfDayProducts Method

    /**
     * Builds one new ProductBean per top-seller, in the same order, copying nineteen fields one by
     * one. An empty input gives an empty list.
     */
    public ArrayList<ProductBean> convertTopSellToProduct(ArrayList<TopSellBean> topSellBeans) {
        ArrayList<ProductBean> productBeans = new ArrayList<>();
        for (int i = 0; i < topSellBeans.size(); i++) {
            ProductBean productBean = new ProductBean();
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
            productBeans.add(productBean);
        }
        return productBeans;
    }

    /**
     * Does the same copy as convertTopSellToProduct, except that category and stock become a
     * single space and status is turned into a String by joining it with an empty string.
     */
    public ArrayList<ProductBean> convertDealToProduct(ArrayList<DealProductBean> dealProductBeans) {
        ArrayList<ProductBean> productBeans = new ArrayList<>();
        for (int i = 0; i < dealProductBeans.size(); i++) {
            ProductBean productBean = new ProductBean();
            productBean.setCategoryId(" ");
            productBean.setDealPrice(dealProductBeans.get(i).getDealPrice());
            productBean.setEndDate(dealProductBeans.get(i).getEndDate());
            productBean.setEndTime(dealProductBeans.get(i).getEndTime());
            productBean.setIncreament(dealProductBeans.get(i).getIncreament());
            productBean.setInStock(dealProductBeans.get(i).getInStock());
            productBean.setPrice(dealProductBeans.get(i).getPrice());
            productBean.setProductDescription(dealProductBeans.get(i).getProductDescription());
            productBean.setProductId(dealProductBeans.get(i).getProductId());
            productBean.setProductImage(dealProductBeans.get(i).getProductImage());
            productBean.setProductName(dealProductBeans.get(i).getProductName());
            productBean.setRewards(dealProductBeans.get(i).getRewards());
            productBean.setStartDate(dealProductBeans.get(i).getStartDate());
            productBean.setStartTime(dealProductBeans.get(i).getStartTime());
            productBean.setStatus("" + dealProductBeans.get(i).getStatus());
            productBean.setStock(" ");
            productBean.setTitle(dealProductBeans.get(i).getTitle());
            productBean.setUnit(dealProductBeans.get(i).getUnit());
            productBean.setUnitValue(dealProductBeans.get(i).getUnitValue());
            productBeans.add(productBean);
        }
        return productBeans;
    }

    //Menu work
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The badge view exists only once the menu is built, so setupBadge runs here as well. A
        // cart reply that came earlier has already set itemCount.
        getMenuInflater().inflate(R.menu.menu_basket, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_basket);

        View actionView = menuItem.getActionView();
        textCartItemCount = actionView.findViewById(R.id.cart_badge);

        setupBadge();

        // Clicks on a custom action view do not reach onOptionsItemSelected by themselves, so the
        // layout's click is forwarded by hand.
        actionView.findViewById(R.id.cart_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle navigation icon press
        switch (item.getItemId()) {
            case R.id.action_basket:
                // Only a stored user may open the cart; guests get a toast instead.
                if (!userId.equalsIgnoreCase("")){
                    startActivity(new Intent(ProductLstActivity.this, MyCart.class));
                }else {
                    makeToast("Please login to your account!!");
                }
                return true;
            // The up arrow enabled in onCreate just closes this screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the badge at zero and shows the count otherwise, so three cart rows show "3".
     * itemCount is updated even before the menu has set textCartItemCount, in which case the view
     * is not touched.
     */
    private void setupBadge() {

        itemCount = cartDetailsBeans.size();

        if (textCartItemCount != null) {
            if (itemCount == 0) {
                // Changes visibility only when it differs, to avoid setting the same state again.
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                textCartItemCount.setText(String.valueOf(itemCount));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
