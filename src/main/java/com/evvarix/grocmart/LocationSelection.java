/*
 * Fetches the delivery locations the server offers and shows them in a list. onCreate sets the
 * title and starts getLocations right away. On a successful reply the list gets a layout manager
 * and a LocationLstAdapter built from the returned beans. A refusal shows the server's message and
 * a failed call shows a generic toast, and in both cases the list stays empty.
 */
package com.evvarix.grocmart;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmart.adapter.LocationLstAdapter;
import com.evvarix.grocmart.models.GetAvailableLocationBean;
import com.evvarix.grocmart.models.GetAvailableLocationResponse;
import com.evvarix.grocmart.retrofitpack.RetroClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Lists the delivery locations. LocationLstAdapter saves the tapped one and opens BranchsActivity.
 */
public class LocationSelection extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView rvLocation;
    LocationLstAdapter locationLstAdapter;
    /**
     * Starts empty and is replaced with the server's list on success; it is not appended to.
     */
    ArrayList<GetAvailableLocationBean> getAvailableLocationBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_selection);

        toolbar = findViewById(R.id.toolbar);
        rvLocation = findViewById(R.id.rv_location);

        setSupportActionBar(toolbar);
        // No navigation icon is set, so this screen has no toolbar back arrow, only the system
        // back button.
        getSupportActionBar().setTitle("Select Location");

        getLocations();
    }

    private void getLocations() {
        // No arguments are sent; the call runs on a new thread and reports back on the main
        // thread.
        RetroClient.getApiService().availableLocations().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GetAvailableLocationResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.e("error", "--subscribed");
            }

            @Override
            public void onNext(GetAvailableLocationResponse getAvailableLocationResponse) {
                // Layout manager and adapter are attached only here, so before a successful reply
                // the RecyclerView draws nothing.
                if (getAvailableLocationResponse.isResponse()) {
                    getAvailableLocationBeans = (ArrayList<GetAvailableLocationBean>) getAvailableLocationResponse.getData();
                    rvLocation.setLayoutManager(new LinearLayoutManager(LocationSelection.this));
                    locationLstAdapter = new LocationLstAdapter(LocationSelection.this, getAvailableLocationBeans);
                    rvLocation.setAdapter(locationLstAdapter);
                } else {
                    makeToast(getAvailableLocationResponse.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("error", "--" + e.getMessage());
                // The failure is logged under the tag "error" and only a generic message is shown,
                // with no retry.
                makeToast("Please try again");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void makeToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }
}
