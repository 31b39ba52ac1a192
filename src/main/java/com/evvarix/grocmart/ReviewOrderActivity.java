/*
 * Shows the order review screen and places the order. The "From" intent extra picks one of two
 * modes. In "SelectAddress" mode a single product arrives in the intent and its line total is
 * computed here. In "FromCart" mode the cart is fetched from the server and shown in a list. A
 * delivery area must be chosen from a server-loaded spinner, which sets the area id and adds that
 * area's charge to the shown total. Place Order then builds a JSON array of items and sends it,
 * but only when the chosen payment option is cash on delivery.
 */
package com.evvarix.grocmart;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.evvarix.grocmart.adapter.CheckOutItemAdapter;
import com.evvarix.grocmart.models.AvailableLocationBean;
import com.evvarix.grocmart.models.AvailableLocationResponse;
import com.evvarix.grocmart.models.CartDetailsBean;
import com.evvarix.grocmart.models.CartDetailsResponse;
import com.evvarix.grocmart.models.ProductBean;
import com.evvarix.grocmart.models.SendOrderResponse;
import com.evvarix.grocmart.retrofitpack.RetroClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Everything is set up in onCreate. The network answers arrive on the main thread and fill fields
 * that the Place Order click handler later reads, so an order placed before the answers come back
 * sees empty lists or an empty area id.
 */
public class ReviewOrderActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Holds only the cart request's subscription, added in getCartDetails' onSubscribe, so that
     * onDestroy can cancel it.
     */
    CompositeDisposable requests = new CompositeDisposable();
    RelativeLayout rlParent, rlItems;
    TextView txtName, txtMobile, txtAddres, txtProductName, txtProductQty, txtProductPrice, txtTotal, txtDeliveryCharge;
    RecyclerView rvCheckoutItem;
    ImageView imProductPic;
    Button btnChangeDeliveryAddress, btnPlaceOrder;
    SharedPreferences preferences;

    /**
     * The "From" intent extra. "SelectAddress" means single-product mode and "FromCart" means cart
     * mode. onOptionsItemSelected and onBackPressed read it again from the intent.
     */
    String getFrom = "";
    String name = "", mobile = "", address = "", pincode = "";
    String vendorId = "", userId = "";
    String deliveryCharge = "";
    String branchId = "";
    /**
     * Empty means no delivery area is chosen, and Place Order refuses to continue while it stays
     * empty. It is set from the spinner's selected entry and reset to empty when the placeholder
     * is picked.
     */
    String socityId = "";
    /**
     * Order items sent to sendOrder. The Place Order handler rebuilds it on every tap.
     */
    JSONArray data = new JSONArray();
    /**
     * Wraps data under the key "data". It is written and logged in the click handler, while
     * sendOrder is given data itself.
     */
    JSONObject finalobject = new JSONObject();
    /**
     * These keep their empty initial values in this class and are passed to sendOrder unchanged.
     */
    String paymentId = "", couponCode = "", discountAmount = "";
    boolean cashOnDelivery = false;
    String locId = "";
    /**
     * clearCart starts as "No". It becomes "Yes" once a cart-mode order is built, and it is sent
     * to the server with the order.
     */
    String getSingleQty = "", clearCart = "No";
    /**
     * Replaced by the server's list in getCartDetails. Place Order turns each entry into one order
     * item.
     */
    ArrayList<CartDetailsBean> cartDetailsBeans = new ArrayList<>();
    /**
     * Server locations with a placeholder inserted at index 0, so a spinner position indexes this
     * list and availableArealst alike.
     */
    ArrayList<AvailableLocationBean> availableLocationBeans = new ArrayList<>();
    ArrayList<String> availableArealst = new ArrayList<>();
    ProductBean getProductBean;
    CheckOutItemAdapter checkOutItemAdapter;
    Spinner spAvailableArea;
    ArrayAdapter<String> arrayAdapter;
    RadioGroup rgrpPaymentOption;

    /**
     * Base amount for the total, as a string. In cart mode it comes from the "TotalPrice" extra;
     * in single-product mode setDetails computes quantity times price. calculateDeliveryCharge
     * adds the area charge to it.
     */
    String totalPrice, soName = "", paymentoption = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_order);

        toolbar = findViewById(R.id.toolbar);
        rlParent = findViewById(R.id.rl_parent);
        txtName = findViewById(R.id.title);
        txtMobile = findViewById(R.id.view);
        txtAddres = findViewById(R.id.txt_address);
        rvCheckoutItem = findViewById(R.id.rv_check_out_list);
        rlItems = findViewById(R.id.rl_items);
        imProductPic = findViewById(R.id.img_product);
        txtProductName = findViewById(R.id.txt_product_name);
        txtProductQty = findViewById(R.id.product_qty);
        txtProductPrice = findViewById(R.id.txt_product_price);
        txtTotal = findViewById(R.id.txt_total);
        spAvailableArea = findViewById(R.id.sp_available_area);
        txtDeliveryCharge = findViewById(R.id.txt_delivery_charge);
        rgrpPaymentOption = findViewById(R.id.rgrp_payment_option);

        // Shop, user and branch ids come from the "GROCMART" preferences. Without a shop id no
        // areas are loaded, so no area can be chosen and Place Order keeps asking for one.
        preferences = getSharedPreferences("GROCMART", Context.MODE_PRIVATE);
        vendorId = preferences.getString("ShopId", "");
        userId = preferences.getString("userId", "");
        branchId = preferences.getString("BranchId", "");
        if (!vendorId.equalsIgnoreCase("")) {
            getAvailableLocation();
        }


        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Review order");

        // When the extra is missing, neither mode's fields are filled and no toast is shown.
        getFrom = getIntent().getStringExtra("From");

        if (getFrom != null) {
            // Single-product mode: the address and product travel in the intent, and the one-item
            // panel replaces the list.
            if (getFrom.equalsIgnoreCase("SelectAddress")) {
                name = getIntent().getStringExtra("SelectedName");
                mobile = getIntent().getStringExtra("SelectedMobile");
                address = getIntent().getStringExtra("SelectedAddress");
                pincode = getIntent().getStringExtra("SelectedPin");
                locId = getIntent().getStringExtra("SelectedLocationId");
                getSingleQty = getIntent().getStringExtra("SingleProductQty");
                getProductBean = (ProductBean) getIntent().getSerializableExtra("ProductBean");

                rlItems.setVisibility(View.VISIBLE);
                rvCheckoutItem.setVisibility(View.GONE);

                Log.e("Pro", "======= " + getProductBean);
                // setDetails reads the bean's fields directly, so it runs only when a bean was
                // passed.
                if (getProductBean != null) {
                    setDetails();
                }

                txtName.setText(name);
                txtAddres.setText(address + " " + pincode);
                txtMobile.setText(mobile);
            } else if (getFrom.equalsIgnoreCase("FromCart")) {
                name = getIntent().getStringExtra("SelectedName");
                mobile = getIntent().getStringExtra("SelectedMobile");
                address = getIntent().getStringExtra("SelectedAddress");
                pincode = getIntent().getStringExtra("SelectedPin");
                locId = getIntent().getStringExtra("SelectedLocationId");
                totalPrice = getIntent().getStringExtra("TotalPrice");
                Log.e("Price", "========= " + totalPrice);
                rlItems.setVisibility(View.GONE);
                rvCheckoutItem.setVisibility(View.VISIBLE);

                // The cart fetch needs both the shop id and the user id. Without them the list
                // stays empty, and a cart order would be sent with an empty item array.
                if (!vendorId.equalsIgnoreCase("") && !userId.equalsIgnoreCase("")) {
                    getCartDetails();
                }

                txtName.setText(name);
                txtAddres.setText(address + " " + pincode);
                txtMobile.setText(mobile);
                // Shows the intent's total until an area is chosen, at which point the spinner
                // listener replaces it with total plus charge.
                txtTotal.setText("" + totalPrice);
            } else {
                Toast.makeText(this, "Try again!!", Toast.LENGTH_SHORT).show();
            }
        }


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnChangeDeliveryAddress = findViewById(R.id.btn_change_address);
        btnPlaceOrder = findViewById(R.id.btn_place_order);

        // Closes this screen and reopens the address list with the extras it needs to come back in
        // the same mode. Single-product mode sends the bean and quantity under
        // "FromProductDetails"; cart mode sends the total.
        btnChangeDeliveryAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFrom != null) {
                    if (getFrom.equalsIgnoreCase("SelectAddress")) {
                        // Read again from the intent so the bean forwarded is the one this screen
                        // was opened with.
                        getProductBean = (ProductBean) getIntent().getSerializableExtra("ProductBean");
                        finish();
                        startActivity(new Intent(ReviewOrderActivity.this, MyAddresses.class)
                                .putExtra("From", "FromProductDetails")
                                .putExtra("ProductBean", getProductBean)
                                .putExtra("SingleProductQty", getSingleQty));

                        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                    } else if (getFrom.equalsIgnoreCase("FromCart")) {
                        finish();
                        startActivity(new Intent(ReviewOrderActivity.this, MyAddresses.class)
                                .putExtra("From", "FromCart")
                                .putExtra("TotalPrice", totalPrice));

                        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                    } else {
                        Toast.makeText(ReviewOrderActivity.this, "Try again!!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Builds the item array first, then checks the area, a chosen payment option and cash on
        // delivery, in that order, before sending.
        btnPlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh array on each tap keeps repeated taps from piling up duplicate items.
                data = new JSONArray();

                if (getFrom.equalsIgnoreCase("FromCart")) {
                    clearCart = "Yes";
                    // Each cart line becomes one object with product_id, qty, unit_value, unit and
                    // price, so a cart of three lines yields three entries.
                    for (int i = 0; i < cartDetailsBeans.size(); i++) {
                        Log.e("product_id", "---" + cartDetailsBeans.get(i).getProductId());
                        JSONObject innerobject = new JSONObject();
                        try {
                            innerobject.put("product_id", cartDetailsBeans.get(i).getProductId());
                            innerobject.put("qty", cartDetailsBeans.get(i).getQty());
                            innerobject.put("unit_value", cartDetailsBeans.get(i).getUnitValue());
                            innerobject.put("unit", cartDetailsBeans.get(i).getUnit());
                            innerobject.put("price", cartDetailsBeans.get(i).getPrice());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        data.put(innerobject);
                    }
                } else if (getFrom.equalsIgnoreCase("SelectAddress")) {
                    JSONObject innerobject = new JSONObject();
                    try {
                        innerobject.put("product_id", getProductBean.getProductId());
                        // The quantity is taken from the displayed text, which setDetails filled
                        // from the "SingleProductQty" extra.
                        innerobject.put("qty", txtProductQty.getText().toString());
                        innerobject.put("unit_value", getProductBean.getUnitValue());
                        innerobject.put("unit", getProductBean.getUnit());
                        innerobject.put("price", getProductBean.getPrice());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    data.put(innerobject);
                }

                try {
                    finalobject.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("Data", "======= " + finalobject.toString());
                // getCheckedRadioButtonId gives -1 when nothing is checked, and findViewById
                // returns null for that id. The null check below uses this.
                int selectedId = rgrpPaymentOption.getCheckedRadioButtonId();
                RadioButton radioButton = findViewById(selectedId);
                if (socityId.equalsIgnoreCase("")) {
                    Toast.makeText(ReviewOrderActivity.this, "Please select Available area to delivery", Toast.LENGTH_SHORT).show();
                } else if (radioButton == null) {
                    Toast.makeText(ReviewOrderActivity.this, "Please select payment method", Toast.LENGTH_SHORT).show();
                } else {
                    paymentoption = radioButton.getText().toString();
                    Log.e("values", "====== " + socityId + " " + paymentoption);
                    // Matches the radio button's label text, ignoring case. Any other label
                    // reaches the toast below instead of sendOrder.
                    cashOnDelivery = paymentoption.equalsIgnoreCase("Cash on Delivery");

                    if (cashOnDelivery) {
                        sendOrder();
                    } else {
                        Toast.makeText(ReviewOrderActivity.this, "Please select cash on delivery to proceed", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });


    }

    /**
     * Sends the ids, the chosen area and payment label, and the item array, with work on a new
     * thread and delivery on the main thread. On a true response it closes this screen and opens
     * the success screen. On a false response it shows the server's message; on an error it shows
     * a retry prompt.
     */
    private void sendOrder() {
        RetroClient.getApiService().sendOrder(vendorId, branchId, userId, locId, socityId, paymentoption, data, paymentId, couponCode, discountAmount, clearCart)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SendOrderResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(SendOrderResponse sendOrderResponse) {
                        Log.e("result", "---" + sendOrderResponse.isResponse());
                        Log.e("msg", "---" + sendOrderResponse.getMessage());
                        if (sendOrderResponse.isResponse()) {
                            finish();
                            startActivity(new Intent(ReviewOrderActivity.this, CongratesActivity.class));
                            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                        } else {
                            makeToast(sendOrderResponse.getMessage());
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
     * Loads the shop's delivery areas. A non-empty list fills the spinner; an empty list or a
     * false response only shows a toast, which leaves socityId empty.
     */
    private void getAvailableLocation() {
        RetroClient.getApiService().getAvailableLocation(vendorId, "1")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AvailableLocationResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(AvailableLocationResponse availableLocationResponse) {
                        Log.e("result", "---" + availableLocationResponse.isResponse());
                        Log.e("msg", "---" + availableLocationResponse.getMessage());
                        if (availableLocationResponse.isResponse()) {
                            // The cast requires the response's data to be an ArrayList at runtime.
                            availableLocationBeans = (ArrayList<AvailableLocationBean>) availableLocationResponse.getData();
                            if (availableLocationBeans.size() != 0) {
                                setAreaSpinner();

                            } else {
                                Toast.makeText(ReviewOrderActivity.this, "No or ders found", Toast.LENGTH_LONG).show();

                            }
                        } else {
                            makeToast(availableLocationResponse.getMessage());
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
     * Builds a names list parallel to availableLocationBeans, so the spinner position chooses the
     * bean. For example, a server list [A, B] becomes [Select Area, A, B], and position 2 reads
     * B's id and charge.
     */
    private void setAreaSpinner() {
        // Placeholder entry shown first so that no area is chosen by default
        AvailableLocationBean mainData = new AvailableLocationBean();
        mainData.setSocityId("0");
        mainData.setSocityName("Select Area");
        availableLocationBeans.add(0, mainData);
        for (int i = 0; i < availableLocationBeans.size(); i++) {
            availableArealst.add(availableLocationBeans.get(i).getSocityName());
        }

        arrayAdapter = new ArrayAdapter<String>(ReviewOrderActivity.this, R.layout.spinner_item, availableArealst);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        spAvailableArea.setAdapter(arrayAdapter);
        spAvailableArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String select_area = parent.getSelectedItem().toString();
                // The placeholder is recognised by its label, so an area whose name equals "Select
                // Area" in any case would also be treated as no choice.
                if (!select_area.equalsIgnoreCase("Select Area")) {
                    deliveryCharge = availableLocationBeans.get(position).getDeliveryCharge();
                    socityId = availableLocationBeans.get(position).getSocityId();
                    soName = parent.getSelectedItem().toString();
                    txtDeliveryCharge.setVisibility(View.VISIBLE);
                    txtDeliveryCharge.setText("Delivery Charge for this area:" + availableLocationBeans.get(position).getDeliveryCharge());
                    // Reached only after deliveryCharge is set just above, which the sum needs.
                    calculateDeliveryCharge();
                } else {
                    // Clearing the id blocks Place Order again, and the total goes back to the
                    // amount without a charge.
                    socityId = "";
                    txtDeliveryCharge.setVisibility(View.GONE);
                    txtTotal.setText("" + totalPrice);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Both strings are parsed as doubles and summed, so both must hold numbers. For example, "250"
     * plus "30" gives 280.0, shown as "280.0" because a double is concatenated.
     */
    private void calculateDeliveryCharge() {
        Log.e("deliverycharge", "========== " + deliveryCharge + " " + totalPrice);
        double total = Double.parseDouble(totalPrice) + Double.parseDouble(deliveryCharge);
        txtTotal.setText("" + total);

    }

    /**
     * Fills the single-product panel, setting each field only when its value is present. It also
     * sets totalPrice, which the area spinner later builds on.
     */
    private void setDetails() {
        if (getProductBean.getProductName() != null) {
            txtProductName.setText(getProductBean.getProductName());
        }

        if (getSingleQty != null) {
            txtProductQty.setText("" + getSingleQty);
        }

        if (getProductBean.getPrice() != null) {
            if (getSingleQty != null) {
                // Integer product of quantity and unit price, so both must be whole-number
                // strings. For example, "3" and "40" give totalPrice "120".
                int price = Integer.parseInt(getSingleQty) * Integer.parseInt(getProductBean.getPrice());
                totalPrice = String.valueOf(price);
                txtProductPrice.setText("" + getProductBean.getPrice());
            }
        }

        // The product image file name is joined to the server's upload folder path. Glide caches
        // it on disk and shows the logo drawable if loading fails.
        if (getProductBean.getProductImage() != null) {
            String imageUrl = "https://store.example/uploads/products/" + getProductBean.getProductImage();
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .error(R.drawable.logo1)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);

            Glide.with(this).load(imageUrl).apply(requestOptions).fitCenter().into(imProductPic);
        }


    }

    @Override
    protected void onDestroy() {
        // Cart answers that arrive after this screen is gone must not reach its views.
        requests.clear();
        super.onDestroy();
    }

    /**
     * Fetches the cart for shop, branch and user and registers the subscription in requests. The
     * list is cleared first, then replaced on a true response, and the recycler is filled only if
     * items came back. A false response leaves the list empty with no message.
     */
    private void getCartDetails() {
        RetroClient.getApiService().cart(vendorId, branchId, userId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CartDetailsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                        requests.add(d);
                    }

                    @Override
                    public void onNext(CartDetailsResponse cartDetailsResponse) {
                        // Clearing before the check means a false response leaves no items from an
                        // earlier answer.
                        cartDetailsBeans.clear();

                        if (cartDetailsResponse.isResponse()) {
                            cartDetailsBeans = (ArrayList<CartDetailsBean>) cartDetailsResponse.getData();
                            Log.e("CartCount", "============ cart page bean " + cartDetailsBeans.size());
                            if (cartDetailsBeans.size() > 0) {
                                setToRecycler();
                            }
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
     * Builds a new adapter over the current list each time and shows it in a vertical list.
     */
    private void setToRecycler() {
        checkOutItemAdapter = new CheckOutItemAdapter(cartDetailsBeans, this);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvCheckoutItem.setLayoutManager(manager);
        rvCheckoutItem.setItemAnimator(new DefaultItemAnimator());
        rvCheckoutItem.setAdapter(checkOutItemAdapter);

    }

    private void makeToast(String message) {
        Toast.makeText(ReviewOrderActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The up button leaves by mode: single-product mode goes to the home screen and cart mode goes
     * to the cart. Both finish this screen first.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            getFrom = getIntent().getStringExtra("From");
            if (getFrom != null) {
                if (getFrom.equalsIgnoreCase("SelectAddress")) {
                    finish();
                    startActivity(new Intent(ReviewOrderActivity.this, HomeActivity.class));
                } else if (getFrom.equalsIgnoreCase("FromCart")) {
                    finish();
                    startActivity(new Intent(ReviewOrderActivity.this, MyCart.class));
                } else {
                    Toast.makeText(this, "Try again!!", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // The base class still runs after the mode-specific navigation.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the same routing as the up button. The base method is not called, so the screen closes
     * only in the two known modes.
     */
    @Override
    public void onBackPressed() {
        getFrom = getIntent().getStringExtra("From");
        if (getFrom != null) {
            if (getFrom.equalsIgnoreCase("SelectAddress")) {
                finish();
                startActivity(new Intent(ReviewOrderActivity.this, HomeActivity.class));
            } else if (getFrom.equalsIgnoreCase("FromCart")) {
                finish();
                startActivity(new Intent(ReviewOrderActivity.this, MyCart.class));
            } else {
                Toast.makeText(this, "Try again!!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
