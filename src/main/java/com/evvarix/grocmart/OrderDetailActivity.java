/*
 * Shows one order's header details and its product lines, both fetched using the sale id passed in
 * the launching intent. onCreate binds the views and, when the id is present, starts two
 * independent network calls. The orderDetails call fills the header text views through setDetails,
 * and the singelOrder call fills the product list through setToRecycler. Both calls run off the
 * main thread and deliver their results on it, and both subscriptions go into one
 * CompositeDisposable that onDestroy clears. Failures and negative server answers appear as
 * toasts.
 */
package com.evvarix.grocmart;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmart.adapter.ProductLstAdapter;
import com.evvarix.grocmart.models.OrdersBean;
import com.evvarix.grocmart.models.OrdersResponse;
import com.evvarix.grocmart.models.SingleOrderBean;
import com.evvarix.grocmart.models.SingleOrderResponse;
import com.evvarix.grocmart.retrofitpack.RetroClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends AppCompatActivity {

    TextView txtOrderId;
    /**
     * Holds both request subscriptions so that onDestroy can cancel them in one step.
     */
    CompositeDisposable requests = new CompositeDisposable();
    TextView txtOrderAmount;
    TextView txtOrderStatus;
    TextView txtOrderDate;
    TextView txtOrderPaymentMode;
    TextView txtUserName;
    TextView txtUserMobile;
    TextView txtUserEmail;
    TextView txtAddress;
    TextView txtDeliveryChargeAmount;
    Spinner spDeliveryBoy;
    Spinner spStatus;
    LinearLayout conAssignDeliveryBoy;
    LinearLayout conStatusChange;
    RecyclerView productDetailsRv;
    ProductLstAdapter productLstAdapter;
    Toolbar toolbar;
    /**
     * Replaced wholesale by the product-line data of the single-order call; the list adapter is
     * built on this list.
     */
    ArrayList<SingleOrderBean> singleOrderBeans = new ArrayList<>();
    /**
     * Sale id from the intent extra "saleId"; it is null when the extra is absent.
     */
    String getSaleId = "";
    /**
     * Replaced by the data of the order-details call; setDetails reads only its first element.
     */
    ArrayList<OrdersBean> ordersBeans = new ArrayList<>();
    SharedPreferences preferences;
    ArrayAdapter<String> spinnerArrayAdapter;
    ArrayAdapter<String> deliveryBoyAdapter;
    List<String> deliveryboylist = new ArrayList<>();
    String vendorId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        txtOrderId = findViewById(R.id.txt_order_id);
        txtOrderAmount = findViewById(R.id.txt_order_amount);
        txtOrderDate = findViewById(R.id.txt_order_date);
        txtOrderStatus = findViewById(R.id.txt_order_status);
        txtOrderPaymentMode = findViewById(R.id.txt_order_payment_mode);
        txtUserName = findViewById(R.id.txt_order_user_name);
        txtUserMobile = findViewById(R.id.txt_order_user_mobile);
        txtUserEmail = findViewById(R.id.txt_order_user_email);
        txtAddress = findViewById(R.id.txt_address);
        txtDeliveryChargeAmount = findViewById(R.id.delivery_charge_tv);
        spDeliveryBoy = findViewById(R.id.sp_delivery_boy);
        spStatus = findViewById(R.id.sp_status);
        conAssignDeliveryBoy = findViewById(R.id.con_assign_delivery_boy);
        conStatusChange = findViewById(R.id.con_status_change);
        getSaleId = getIntent().getStringExtra("saleId");
        Log.e("saleId", "============== " + getSaleId);
        // Both requests need the sale id; without it no request is made and the screen keeps its
        // layout defaults.
        if (getSaleId != null) {
            getOrders();
            getSingleOrder();
        }
        // This view is bound after the requests start, which works because results are posted to
        // the main thread and so run only after onCreate returns.
        productDetailsRv = findViewById(R.id.product_details_rv);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The navigation icon, back handler and title are set only when an action bar exists after
        // setSupportActionBar.
        if (getSupportActionBar() != null) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            getSupportActionBar().setTitle("Orders Details");
        }
    }

    @Override
    protected void onDestroy() {
        // Answers that arrive after this screen is gone must not reach its views.
        requests.clear();
        super.onDestroy();
    }

    /**
     * Requests the order header for the sale id. A positive answer with at least one element fills
     * the header views, a positive empty answer shows "No orders found", and a negative answer
     * shows the server's message.
     */
    private void getOrders() {
        // The call runs on a fresh thread and its callbacks are observed on the main thread,
        // because they touch views.
        RetroClient.getApiService().orderDetails(
                getSaleId
        ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrdersResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                        requests.add(d);
                    }

                    @Override
                    public void onNext(OrdersResponse mOrdersResponse) {
                        Log.e("result", "---" + mOrdersResponse.isResponse());
                        Log.e("msg", "---" + mOrdersResponse.getMessage());
                        if (mOrdersResponse.isResponse()) {
                            ordersBeans = (ArrayList<OrdersBean>) mOrdersResponse.getData();
                            if (ordersBeans.size() != 0) {
                                setDetails();
                            } else {
                                Toast.makeText(OrderDetailActivity.this, "No orders found", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            makeToast(mOrdersResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", "--" + e.getMessage());
                        // Any network or parsing failure ends in a generic retry toast; the error
                        // text goes only to the log.
                        makeToast("Please try again");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Copies the first order's fields into the header views; it is only called when the list is
     * non-empty.
     */
    private void setDetails() {
        txtOrderId.setText(ordersBeans.get(0).getSaleId());
        txtOrderAmount.setText(ordersBeans.get(0).getTotalAmount());
        txtOrderDate.setText(ordersBeans.get(0).getOnDate());
        String status = ordersBeans.get(0).getStatus();
        // Status codes map as 0 Pending, 1 Confirm, 2 In Progress, 3 Cancel and 4 Delivered, so
        // "2" shows In Progress. Any other value leaves the status view unchanged and shows a "No
        // Status" toast.
        if (status.equalsIgnoreCase("0")) {
            txtOrderStatus.setText("Pending");
        } else if (status.equalsIgnoreCase("1")) {
            txtOrderStatus.setText("Confirm");
        } else if (status.equalsIgnoreCase("2")) {
            txtOrderStatus.setText("In Progress");
        } else if (status.equalsIgnoreCase("3")) {
            txtOrderStatus.setText("Cancel");
        } else if (status.equalsIgnoreCase("4")) {
            txtOrderStatus.setText("Delivered");
        } else {
            Toast.makeText(this, "No Status", Toast.LENGTH_SHORT).show();
        }
        txtOrderPaymentMode.setText(ordersBeans.get(0).getPaymentMethod());
        txtUserName.setText(ordersBeans.get(0).getUserFullname());
        // Concatenating with an empty string makes the argument text whatever type the getter
        // returns, and a null becomes the text "null".
        txtUserMobile.setText("" + ordersBeans.get(0).getUserPhone());
        txtUserEmail.setText("" + ordersBeans.get(0).getEmail());
        txtAddress.setText(ordersBeans.get(0).getDeliveryAddress());
        txtDeliveryChargeAmount.setText(ordersBeans.get(0).getDeliveryCharge());
    }


    /**
     * Requests the product lines of the sale. A positive non-empty answer builds the list, a
     * positive empty answer changes nothing, and a negative answer shows the server's message.
     */
    private void getSingleOrder() {
        RetroClient.getApiService().singelOrder(
                getSaleId
        ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SingleOrderResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                        requests.add(d);
                    }

                    @Override
                    public void onNext(SingleOrderResponse singleOrderResponse) {
                        Log.e("result", "---" + singleOrderResponse.isResponse());
                        Log.e("msg", "---" + singleOrderResponse.getMessage());
                        if (singleOrderResponse.isResponse()) {
                            singleOrderBeans = (ArrayList<SingleOrderBean>) singleOrderResponse.getData();
                            if (singleOrderBeans.size() != 0) {
                                setToRecycler();
                            }
                        } else {
                            makeToast(singleOrderResponse.getMessage());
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
     * Builds a fresh vertical layout manager and adapter on the current singleOrderBeans each time
     * it is called.
     */
    private void setToRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        productLstAdapter = new ProductLstAdapter(OrderDetailActivity.this, singleOrderBeans);
        productDetailsRv.setLayoutManager(linearLayoutManager);
        productDetailsRv.setAdapter(productLstAdapter);
    }

    private void makeToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
