/*
 * Shows the signed-in user's saved addresses in a list, using the userId stored in the "GROCMART"
 * preferences. The "From" extra says whether the screen was opened from the cart or from a product
 * page, and the matching cart total or product and quantity go to AddressAdapter. When the server
 * returns no addresses, AddAddress opens at once with the same extras. The add button opens the
 * same screen.
 */
package com.evvarix.grocmart;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmart.adapter.AddressAdapter;
import com.evvarix.grocmart.models.GetAddressBean;
import com.evvarix.grocmart.models.GetAddressResponse;
import com.evvarix.grocmart.models.ProductBean;
import com.evvarix.grocmart.retrofitpack.RetroClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MyAddresses extends AppCompatActivity {

    RelativeLayout rlParent;
    Toolbar toolbar;
    RecyclerView rvAddress;
    LinearLayoutManager linearLayoutManager;
    AddressAdapter addressAdapter;

    ArrayList<GetAddressBean> getAddressBeans = new ArrayList<>();
    SharedPreferences preferences;
    String userId = "";
    Button btnAddAddress;

    /**
     * Set only when opened from the cart; AddressAdapter receives it along with the total, product
     * and quantity below.
     */
    boolean getFrom = false;
    ProductBean getProductBean;
    String from = "";
    String getTotalPrice = "";
    String singleQty = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_addresses);

        rlParent = findViewById(R.id.rl_parent);
        toolbar = findViewById(R.id.toolbar);
        rvAddress = findViewById(R.id.rv_address);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Address");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // With no "From" extra, all origin fields keep their defaults: false, null and empty
        // strings.
        if (getIntent() != null && getIntent().getStringExtra("From") != null) {
            from = getIntent().getStringExtra("From");

            if (from.equalsIgnoreCase("FromCart")){
                getFrom = true;
                getTotalPrice = getIntent().getStringExtra("TotalPrice");
            }else if (from.equalsIgnoreCase("FromProductDetails")){
                // Stays null unless opened from product details; AddressAdapter gets whatever
                // value is here.
                getProductBean = (ProductBean) getIntent().getSerializableExtra("ProductBean");
                singleQty = getIntent().getStringExtra("SingleProductQty");

            }else {
                // An unknown "From" value only shows a toast; the list still loads.
                Toast.makeText(this, "Somethin went wrong!!", Toast.LENGTH_SHORT).show();
            }
        }

        preferences = getSharedPreferences("GROCMART", Context.MODE_PRIVATE);
        userId = preferences.getString("userId", "");
        Log.e("userId", "===== " + userId);
        btnAddAddress = findViewById(R.id.btn_add_address);

        btnAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intentAddAddress = new Intent(MyAddresses.this, AddAddress.class);
                // Copies every extra from the incoming intent, so AddAddress gets the same "From"
                // context and its values.
                intentAddAddress.putExtras(getIntent());
                startActivity(intentAddAddress);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

            }
        });

        // With no stored userId no request is made, and the list is never given an adapter.
        if (!userId.equalsIgnoreCase("")) {
            getAddress();
        }

    }

    private void getAddress() {
        RetroClient.getApiService().getAddress(userId).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GetAddressResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.e("error", "--subscribed");
            }

            @Override
            public void onNext(GetAddressResponse getAddressResponse) {
                if (getAddressResponse.isResponse()) {

                    // Replaces the list with the server data, so earlier entries are not kept.
                    getAddressBeans = (ArrayList<GetAddressBean>) getAddressResponse.getData();

                    if (getAddressBeans.size() > 0) {
                        setDetails();
                    } else {
                        // An empty list opens AddAddress automatically; this screen stays
                        // underneath, and the user returns to it with back.
                        Intent intentAddAddress = new Intent(MyAddresses.this, AddAddress.class);
                        intentAddAddress.putExtras(getIntent());
                        startActivity(intentAddAddress);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    }
                } else {
                    // A false response shows the server message and leaves the list as it was.
                    makeToast(getAddressResponse.getMessage());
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

    private void makeToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * The first call creates the layout manager and an adapter with the origin values; after that
     * the existing adapter gets the new list through manualChanges.
     */
    private void setDetails() {

        if (addressAdapter != null) {

            addressAdapter.manualChanges(getAddressBeans);

        } else {
            linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            rvAddress.setLayoutManager(linearLayoutManager);
            addressAdapter = new AddressAdapter(getAddressBeans, MyAddresses.this,getFrom,getProductBean,getTotalPrice,singleQty);
            rvAddress.setAdapter(addressAdapter);
        }

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // The toolbar's up arrow finishes the screen; the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
