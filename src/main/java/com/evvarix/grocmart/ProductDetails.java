/*
 * Shows one product passed in through the launching intent, loads the user's cart and the related
 * products for the product's category in the background, and lets the user pick a quantity, add
 * the product to the cart or go straight to checkout. Each network call runs on a new thread and
 * delivers its result on the main thread, where it updates views. The cart list returned by the
 * server drives both the toolbar badge (its entry count) and which buttons are shown. Actions that
 * need an account read the user id stored in shared preferences; an empty id sends the user to
 * login or shows a prompt instead.
 */
package com.evvarix.grocmart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evvarix.grocmart.adapter.RelatedProductsAdapter;
import com.evvarix.grocmart.helper.GlobalSharedPrefManager;
import com.evvarix.grocmart.models.AddToCartResponse;
import com.evvarix.grocmart.models.CartDetailsBean;
import com.evvarix.grocmart.models.CartDetailsResponse;
import com.evvarix.grocmart.models.ProductBean;
import com.evvarix.grocmart.models.RelatedItemBean;
import com.evvarix.grocmart.models.RelatedItemsResponse;
import com.evvarix.grocmart.retrofitpack.RetroClient;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Product screen; the views it touches are looked up once in onCreate, and every field below is
 * read or written only on the main thread.
 */
public class ProductDetails extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Holds the subscriptions of the cart and related-items requests so onDestroy can cancel them
     * together.
     */
    CompositeDisposable requests = new CompositeDisposable();
    RecyclerView rvRelated;
    TextView productNameTv, productDescTv, priceTv, unitTv, unitValTv;
    ImageView productIv;

    TextView productQtyTv, inCartTv;
    ImageView addIv, minusIv;
    Button txtBuyNow, txtAddToCart;

    RelatedProductsAdapter  relatedProductsAdapter;

    /**
     * Category of the shown product; stays empty, and nothing is loaded, when the passed product
     * has no usable category.
     */
    String getCatId = "";
    String shopId = "";
    String search = "";
    ProductBean getProductBean;
    /**
     * Static, so one value is shared by every instance of this screen; setupBadge rewrites it from
     * the current cart list size each time it runs.
     */
    static int itemCount;
    /**
     * Stays null until onCreateOptionsMenu inflates the basket action view, which is why
     * setupBadge checks it before use.
     */
    TextView textCartItemCount;
    ArrayList<RelatedItemBean> relatedItemBeans = new ArrayList<>();

    LinearLayout bottomLay;

    RelativeLayout rlParent;

    /**
     * Filled from the product and the quantity view just before addToCart, which reads these
     * fields when building its request.
     */
    String productId = "", productName = "", price = "", qty = "", userId = "";

    SharedPreferences preferences;

    /**
     * Replaced wholesale by the cart response; until that arrives it is empty, so the badge and
     * updateUI see no cart entries.
     */
    ArrayList<CartDetailsBean> cartDetailsBeans = new ArrayList<>();
    /**
     * Product ids taken from the cart response, used only by hideOrShowButton to test whether this
     * product is already in the cart.
     */
    ArrayList<String> cartProductIdLst = new ArrayList<>();

    String branchId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Product Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rvRelated = findViewById(R.id.rv_related);
        productNameTv = findViewById(R.id.product_name_tv);
        productDescTv = findViewById(R.id.product_description);
        unitTv = findViewById(R.id.unit_tv);
        unitValTv = findViewById(R.id.unit_val_tv);
        priceTv = findViewById(R.id.price_tv);
        productIv = findViewById(R.id.product_iv);

        productQtyTv = findViewById(R.id.product_qty_tv);
        bottomLay = findViewById(R.id.bottom_lay);
        inCartTv = findViewById(R.id.in_cart_tv);
        addIv = findViewById(R.id.add_iv);
        minusIv = findViewById(R.id.minus_iv);
        txtBuyNow = findViewById(R.id.txt_buynow);
        txtAddToCart = findViewById(R.id.txt_addtocart);

        // An empty userId marks a guest; every cart and checkout action below branches on it.
        preferences = getSharedPreferences("GROCMART", MODE_PRIVATE);
        userId = preferences.getString("userId","");
        branchId = preferences.getString("BranchId","");
        getProductBean = new ProductBean();
        shopId = GlobalSharedPrefManager.getInstance(this).getShopId();

        // Loading only starts when the extra is present and the product has a non-blank category
        // id; otherwise the screen keeps an empty ProductBean and shows the layout's defaults.
        if(getIntent().getSerializableExtra("ProductBean")!=null){
            getProductBean = (ProductBean) getIntent().getSerializableExtra("ProductBean");
            if(getProductBean!=null){
                if(getProductBean.getCategoryId()!=null&&!getProductBean.getCategoryId().trim().equalsIgnoreCase("")){
                    getCatId = getProductBean.getCategoryId();
                    if(!getCatId.equalsIgnoreCase("")){
                        // Both requests are only started here; bindTheValues runs at once while
                        // the cart list is still empty, so the in-cart state is settled later by
                        // the cart response and onResume.
                        getCartDetails();
                        getRelatedItems();
                        bindTheValues();
                    }
                }
            }
        }

        txtBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-in users go to address selection; guests are sent to login.
                if(!userId.equalsIgnoreCase("")){
                    if(getProductBean!=null){
                        // This screen is finished first so Back from the address screen does not
                        // return here; the quantity is passed as the displayed text, not as a
                        // number.
                        finish();
                        Intent intent = new Intent(ProductDetails.this, MyAddresses.class);
                        intent.putExtra("From", "FromProductDetails");
                        intent.putExtra("ProductBean", getProductBean);
                        intent.putExtra("SingleProductQty", productQtyTv.getText().toString());
                        startActivity(intent);
                    }
                }
                else{
                    Intent intent = new Intent(ProductDetails.this, LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes the existing back stack, leaving
                    // login as the only screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    makeToast("Please login to your account and proceed!!");
                }
            }
        });

        txtAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!userId.equalsIgnoreCase("")){
                    String value = productQtyTv.getText().toString();
                    try{
                        // If the quantity text is not a number, the exception skips the request
                        // and the badge refresh, but updateUI below still runs.
                        int count = Integer.parseInt(value);

                        productId = getProductBean.getProductId();
                        productName = getProductBean.getProductName();
                        price = getProductBean.getPrice();
                        qty = productQtyTv.getText().toString();

                        // The request is sent only when quantity, price, name and id are all
                        // non-empty; qty cannot be null because it comes from a CharSequence's
                        // toString.
                        if (!qty.equalsIgnoreCase("") && price != null && !price.equalsIgnoreCase("") &&
                                productName != null && !productName.equalsIgnoreCase("") &&
                                productId != null && !productId.equalsIgnoreCase("")) {

                            addToCart();
                        }

                        // Writes back the same count that was parsed; the badge still reflects the
                        // cart list held from the last cart response, which adding does not
                        // change.
                        productQtyTv.setText(""+count);
                        setupBadge();
                    }catch(NumberFormatException ex){
                        Log.e("Exception", " -- "+ex.getMessage());
                    }
                    updateUI();
                }
                else{
                    Intent intent = new Intent(ProductDetails.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    makeToast("Please login to your account and proceed!!");
                }
            }
        });

        minusIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = productQtyTv.getText().toString();

                try{
                    int qty = Integer.parseInt(value);
                    // Keeps the quantity at a floor of 1: "3" becomes "2", while "1" stays "1" and
                    // only updateUI runs.
                    if(qty>1){
                        qty--;
                        productQtyTv.setText(""+qty);
                        setupBadge();
                    }
                }catch(NumberFormatException ex){
                    Log.e("Exception", " -- "+ex.getMessage());
                }
                updateUI();
            }
        });

        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = productQtyTv.getText().toString();

                try{
                    int qty = Integer.parseInt(value);
                    // No upper bound is applied; "5" becomes "6" each tap.
                    qty++;
                    productQtyTv.setText(""+qty);
                    setupBadge();
                }catch(NumberFormatException ex){
                    Log.e("Exception", " -- "+ex.getMessage());
                }
                updateUI();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Answers that arrive after this screen is gone must not reach its views.
        requests.clear();
        super.onDestroy();
    }

    /**
     * Sends the fields filled by the add-to-cart handler plus the literal "cart" and shows the
     * server's message whether it reports success or not; a transport failure shows a retry toast.
     */
    private void addToCart() {
        Observable<AddToCartResponse> observable = RetroClient.getApiService().addToCart(shopId, userId, productId, productName, qty, branchId, price, "cart");
        // Work on a fresh thread, results on the main thread, so the toasts in the callbacks run
        // where the UI can be touched.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddToCartResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(AddToCartResponse addToCartResponse) {
                        if (addToCartResponse.isResponse()) {
                            makeToast(addToCartResponse.getMessage());
                        } else {
                            makeToast(addToCartResponse.getMessage());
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
     * Copies the product's text fields into the views, skipping any that are null so the layout's
     * default text stays, then refreshes the in-cart state.
     */
    public void bindTheValues(){
        // The image is requested only when the stored name is non-blank and longer than one
        // character.
        if(getProductBean.getProductImage()!=null&&!getProductBean.getProductImage().trim().equalsIgnoreCase("")&&
                getProductBean.getProductImage().length()>1){
            // The stored value is treated as a file name under a fixed uploads folder on the shop
            // server.
            String imagePath = "https://shop.example/uploads/products/"+getProductBean.getProductImage();
            // On a failed load the logo drawable is shown; DiskCacheStrategy.ALL keeps both the
            // downloaded and the transformed image on disk.
            RequestOptions options = new RequestOptions().centerCrop()
                    .error(R.drawable.logo1)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);

            Glide.with(productIv).load(imagePath)
                    .apply(options)
                    .fitCenter()
                    .into(productIv);
        }
        if(getProductBean.getProductName()!=null){
            productNameTv.setText(getProductBean.getProductName());
        }
        if(getProductBean.getPrice()!=null){
            priceTv.setText(getProductBean.getPrice());
        }
        if(getProductBean.getUnit()!=null){
            unitTv.setText(getProductBean.getUnit());
        }
        if(getProductBean.getUnitValue()!=null){
            unitValTv.setText(getProductBean.getUnitValue());
        }
        if(getProductBean.getProductDescription()!=null){
            productDescTv.setText(getProductBean.getProductDescription());
        }
        updateUI();
    }

    /**
     * Switches between the quantity/add bar and the in-cart label. For a cart of ids [A, B] and
     * product B, the first pass shows the bar, the second matches and hides it, then the loop
     * stops; with [A, C] the bar ends up shown.
     */
    public void updateUI(){
        if(getProductBean.getProductId()!=null){
            // With an empty cart list the loop does not run, so both views keep whatever
            // visibility they already had.
            for(int i=0;i<cartDetailsBeans.size();i++){
                if(cartDetailsBeans.get(i).getProductId().equalsIgnoreCase(getProductBean.getProductId())){
                    bottomLay.setVisibility(View.GONE);
                    inCartTv.setVisibility(View.VISIBLE);
                    break;
                }
                else{
                    bottomLay.setVisibility(View.VISIBLE);
                    inCartTv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Asks for products in the same category for this shop and branch, sending the search field as
     * it is.
     */
    private void getRelatedItems() {
        Observable<RelatedItemsResponse> observable = RetroClient.getApiService().getRelatedItems(shopId, getCatId, branchId, search);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RelatedItemsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                        requests.add(d);
                    }

                    @Override
                    public void onNext(RelatedItemsResponse relatedItemsResponse) {

                        if (relatedItemsResponse.isResponse()) {
                            // Replaces the list; an empty result leaves the horizontal list
                            // without an adapter, so nothing is drawn there.
                            relatedItemBeans = (ArrayList<RelatedItemBean>) relatedItemsResponse.getData();
                            if(relatedItemBeans.size()>0){
                                setRelatedItems();
                            }
                        } else {
                            makeToast(relatedItemsResponse.getMessage());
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
     * Builds a new adapter and horizontal layout manager every call, binding the list fetched by
     * getRelatedItems.
     */
    private void setRelatedItems() {

        relatedProductsAdapter = new RelatedProductsAdapter(ProductDetails.this, relatedItemBeans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ProductDetails.this, RecyclerView.HORIZONTAL, false);
        rvRelated.setLayoutManager(linearLayoutManager);
        rvRelated.setItemAnimator(new DefaultItemAnimator());
        rvRelated.setAdapter(relatedProductsAdapter);

    }

    public void makeToast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_basket, menu);
        // Final so the click listener below can hand this item to onOptionsItemSelected.
        final MenuItem menuItem = menu.findItem(R.id.action_basket);

        View actionView = menuItem.getActionView();
        textCartItemCount = actionView.findViewById(R.id.cart_badge);

        setupBadge();

        // A custom action view receives the taps itself, so they are forwarded by hand to reach
        // the basket branch of onOptionsItemSelected.
        actionView.findViewById(R.id.cart_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });

        return true;
    }



    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_basket) {
            // Guests only get a prompt here; they are not sent to the login screen.
            if (!userId.equalsIgnoreCase("")){
                Intent intent = new Intent(ProductDetails.this, MyCart.class);
                intent.putExtra("from","home");
                startActivity(intent);
            }
            else{
                makeToast("Please login to your account");
            }

            return true;
        }
        else if(id==android.R.id.home){
            // Up navigation closes this screen and opens a new home screen rather than returning
            // to whatever launched this one.
            finish();
            startActivity(new Intent(ProductDetails.this,HomeActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Requested only for a signed-in user; guests keep an empty cart list, so the badge stays
     * hidden.
     */
    private void getCartDetails() {
        if(userId!=null&&!userId.equalsIgnoreCase("")){
            Observable<CartDetailsResponse> observable = RetroClient.getApiService().cart(shopId, branchId, userId);
            observable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CartDetailsResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.e("error", "--subscribed");
                            requests.add(d);
                        }

                        @Override
                        public void onNext(CartDetailsResponse cartDetailsResponse) {

                            if (cartDetailsResponse.isResponse()) {
                                // The badge and button refresh below run only for a non-empty
                                // cart; an empty response leaves the views as they were.
                                cartDetailsBeans = ( ArrayList<CartDetailsBean>) cartDetailsResponse.getData();

                                Log.e("CartCount", "============ cart page bean "+cartDetailsBeans.size());

                                if (cartDetailsBeans.size()>0) {
                                    setupBadge();

                                    for(int i=0;i<cartDetailsBeans.size();i++){
                                        // Ids are appended, not replaced, so a second response
                                        // would add to the ids already held.
                                        cartProductIdLst.add(cartDetailsBeans.get(i).getProductId());
                                    }

                                    hideOrShowButton();
                                }
                            } else {
                                String msg = cartDetailsResponse.getMessage();
                                Log.e("cart", "--" + msg);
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
    }

    /**
     * Hides the add button and both quantity arrows when the cart already holds this product's id,
     * otherwise shows them; Buy Now is never touched.
     */
    private void hideOrShowButton() {
        if (cartProductIdLst.contains(getProductBean.getProductId())){
            txtAddToCart.setVisibility(View.GONE);
            minusIv.setVisibility(View.GONE);
            addIv.setVisibility(View.GONE);
        }
        else{
            txtAddToCart.setVisibility(View.VISIBLE);
            minusIv.setVisibility(View.VISIBLE);
            addIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The badge counts cart entries, not quantities: two entries of 3 units each show "2".
     */
    private void setupBadge() {

        itemCount = cartDetailsBeans.size();
        Log.e("Count", " ========== "+itemCount);
        if (textCartItemCount != null) {
            // A count of zero hides the badge instead of showing "0"; visibility is set only when
            // it differs from the current state.
            if (itemCount == 0) {
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                textCartItemCount.setText("" + itemCount);
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Refreshes the badge and in-cart views from the cart list already held; no new cart request
     * is made on return to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setupBadge();
        updateUI();
    }
}
