/*
 * Lists the signed-in user's orders. onCreate reads the user id from preferences and fetches the
 * orders only when it is non-empty. The answer arrives on the main thread and either fills the
 * RecyclerView or shows a toast for an empty list, a refused request or a failed call. The fetch's
 * subscription is held in requests and cleared on destroy. Both the system back button and the
 * toolbar's up arrow go to HomeActivity instead of the previous screen.
 */
package com.evvarix.grocmart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmart.adapter.MyOrderLstadpater;
import com.evvarix.grocmart.models.OrdersBean;
import com.evvarix.grocmart.models.OrdersResponse;
import com.evvarix.grocmart.retrofitpack.RetroClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MyOrders extends AppCompatActivity {

    Toolbar toolbar;
    CompositeDisposable requests = new CompositeDisposable();
    RecyclerView rvMyOrders;
    MyOrderLstadpater myOrderLstadpater;
    SharedPreferences preferences;
    String userId = "";
    /**
     * Replaced by the response's list on success, and that list is what the adapter is given.
     */
    ArrayList<OrdersBean> ordersBeans = new ArrayList<>();
    RelativeLayout rlParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Orders");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        preferences = getSharedPreferences("GROCMART", MODE_PRIVATE);
        userId = preferences.getString("userId", "");
        if (!userId.equalsIgnoreCase("")) {
            // The fetch starts before rvMyOrders is looked up. Its answer is posted to the main
            // thread, so it runs only after onCreate returns.
            getMyOrders();
        }
        Log.e("Id","======= "+userId);

        rvMyOrders = findViewById(R.id.rv_my_orders);

    }

    @Override
    protected void onDestroy() {
        // Answers that arrive after this screen is gone must not reach its views.
        requests.clear();
        super.onDestroy();
    }

    private void getMyOrders() {
        RetroClient.getApiService().myOrders(userId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<OrdersResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.e("error", "--subscribed");
                requests.add(d);
            }

            @Override
            public void onNext(OrdersResponse response) {
                Log.e("result",  "---" + response.isResponse());
                Log.e("msg",  "---" + response.getMessage());
                if (response.isResponse()) {
                    // The response's data is cast to ArrayList and replaces the field.
                    ordersBeans = (ArrayList<OrdersBean>) response.getData();
                  if (ordersBeans.size() != 0) {
                        setToRecycler();

                    } else {
                        // A successful response with no orders sets no adapter, so the list stays
                        // blank apart from this toast.
                        Toast.makeText(MyOrders.this, "No or ders found", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A false response shows the server's message.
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

    private void makeToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a new layout manager and adapter over ordersBeans each time it is called.
     */
    public void setToRecycler(){

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(MyOrders.this,LinearLayoutManager.VERTICAL,false);
        rvMyOrders.setLayoutManager(linearLayoutManager);
        myOrderLstadpater=new MyOrderLstadpater(MyOrders.this,ordersBeans);
        rvMyOrders.setAdapter(myOrderLstadpater);

    }

    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(MyOrders.this, HomeActivity.class);
        // CLEAR_TOP with NEW_TASK brings up HomeActivity and removes activities above an existing
        // one in the task. This screen is finished first, so back from home does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow leads to HomeActivity in the same way as onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            finish();
            Intent intent = new Intent(MyOrders.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        // The superclass result is returned even when the up arrow was handled here.
        return super.onOptionsItemSelected(item);
    }
}
