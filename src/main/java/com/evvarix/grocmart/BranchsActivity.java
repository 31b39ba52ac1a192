/*
 * Shows the branches of the location saved in preferences and handles back navigation to the
 * location picker. onCreate reads "LocationName", uses it as the toolbar title, then getBranches
 * asks the server for that location's branches. The list gets its layout manager and a
 * BranchAdapter only after a successful reply. Both back paths go through onBackPressed, which
 * finishes this screen and opens LocationSelection.
 */
package com.evvarix.grocmart;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmart.adapter.BranchAdapter;
import com.evvarix.grocmart.models.AvailBranchesBean;
import com.evvarix.grocmart.models.AvailBranchsResponse;
import com.evvarix.grocmart.retrofitpack.RetroClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Lists the branches of the saved LocationName. BranchAdapter saves the tapped branch and opens
 * HomeActivity.
 */
public class BranchsActivity extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView rvBranches;
    BranchAdapter branchAdapter;
    ArrayList<AvailBranchesBean> availBranchesBeans = new ArrayList<>();
    SharedPreferences preferences;
    /**
     * Empty when no location has been saved, in which case the title is blank and the empty string
     * is sent as the query.
     */
    String location = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branchs);

        toolbar = findViewById(R.id.toolbar);
        rvBranches = findViewById(R.id.rv_branches);

        preferences = getSharedPreferences("GROCMART", Context.MODE_PRIVATE);
        location = preferences.getString("LocationName", "");

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(location);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation icon routes through onBackPressed so it behaves the same as the
                // system back button.
                onBackPressed();
            }
        });

        getBranches();
    }

    private void getBranches() {
        // The fetch runs on a new thread; the observer is called on the main thread so it can set
        // up the RecyclerView.
        RetroClient.getApiService().branches(location).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AvailBranchsResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.e("error", "--subscribed");
            }

            @Override
            public void onNext(AvailBranchsResponse availBranchsResponse) {
                // Until a successful reply arrives the RecyclerView has no adapter and shows
                // nothing; on success the field is replaced by the server's list.
                if (availBranchsResponse.isResponse()) {
                    availBranchesBeans = (ArrayList<AvailBranchesBean>) availBranchsResponse.getData();
                    rvBranches.setLayoutManager(new LinearLayoutManager(BranchsActivity.this));
                    branchAdapter = new BranchAdapter(BranchsActivity.this, availBranchesBeans);
                    rvBranches.setAdapter(branchAdapter);
                } else {
                    // A refusal shows the server's message and leaves the list empty.
                    makeToast(availBranchsResponse.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("error", "--" + e.getMessage());
                // Network or parsing failures only get a generic toast, with no retry.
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

    /**
     * LocationSelection finished itself before opening this screen, so back opens it again.
     */
    @Override
    public void onBackPressed() {
        finish();
        // A fresh LocationSelection is started, so it fetches its location list again.
        startActivity(new Intent(BranchsActivity.this, LocationSelection.class));
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
