/*
 * Lets the user add a delivery address or edit an existing one, depending on whether a location id
 * arrived with the intent. In edit mode it first fetches that address with getOne and fills the
 * form with it. The save button checks the required fields, then saveAddress sends either
 * editAddress or addAddress with the trimmed form values. Both network calls run off the main
 * thread and deliver results on it. A server refusal or a failed call shows a toast and leaves the
 * form as it was.
 */
package com.evvarix.grocmart;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evvarix.grocmart.models.AddAddressResponse;
import com.evvarix.grocmart.models.GetOneAddressBean;
import com.evvarix.grocmart.models.GetOneAddressResponse;
import com.evvarix.grocmart.retrofitpack.RetroClient;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Adds an address, or edits the one whose location id comes in the "edit" extra. On success it
 * opens MyAddresses with the extras it was given, which loads the list again.
 */
public class AddAddress extends AppCompatActivity {

    Toolbar toolbar;
    EditText edtPincode, edtSociety, edtHouseNo, edtReceiverName, edtReceiverMobile, edtAlternateMobile, edtState;
    Button btnSaveAddress;
    SharedPreferences preferences;
    /**
     * Read once in onCreate from the "userId" preference; it stays an empty string when nothing is
     * stored, and that value is still sent with every call.
     */
    String userId = "";
    /**
     * null when adding a new address.
     */
    String locationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);

        toolbar = findViewById(R.id.toolbar);
        edtPincode = findViewById(R.id.edt_pincode);
        edtSociety = findViewById(R.id.edt_society);
        edtHouseNo = findViewById(R.id.edt_house_no);
        edtReceiverName = findViewById(R.id.edt_receiver_name);
        edtReceiverMobile = findViewById(R.id.edt_receiver_mobile);
        edtAlternateMobile = findViewById(R.id.edt_alternate_mobile);
        edtState = findViewById(R.id.edt_state);
        btnSaveAddress = findViewById(R.id.btn_save_address);

        preferences = getSharedPreferences("GROCMART", Context.MODE_PRIVATE);
        userId = preferences.getString("userId", "");
        // Absent extra gives null, which sets add mode for the title, the prefetch below and the
        // endpoint chosen in saveAddress.
        locationId = getIntent().getStringExtra("edit");

        setSupportActionBar(toolbar);
        // Non-null here because a toolbar was installed as the action bar on the line before.
        getSupportActionBar().setTitle(locationId != null ? "Edit Address" : "Add Address");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Only edit mode prefetches; the fields fill in when the reply arrives, so anything typed
        // before then is overwritten by setText.
        if (locationId != null) {
            getAddress();
        }

        btnSaveAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The alternate mobile number is optional; every other field is required.
                EditText[] required = {edtPincode, edtSociety, edtHouseNo, edtReceiverName, edtReceiverMobile, edtState};
                // Every field is checked instead of stopping at the first, so each empty one shows
                // its error at once; with pincode " " and state "", both get "Required" (trim
                // makes spaces count as empty) and nothing is saved.
                boolean empty = false;
                for (EditText editText : required) {
                    if (editText.getText().toString().trim().equalsIgnoreCase("")) {
                        editText.setError("Required");
                        empty = true;
                    }
                }
                if (!empty) {
                    saveAddress();
                }
            }
        });
    }

    private void getAddress() {
        // The request runs on a new thread and its callbacks come back on the main thread, where
        // touching the EditTexts is allowed.
        RetroClient.getApiService().getOne(userId, locationId).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GetOneAddressResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.e("error", "--subscribed");
            }

            @Override
            public void onNext(GetOneAddressResponse getOneAddressResponse) {
                if (getOneAddressResponse.isResponse()) {
                    ArrayList<GetOneAddressBean> getOneAddressBeans = (ArrayList<GetOneAddressBean>) getOneAddressResponse.getData();
                    // Only the first bean is used; an empty list leaves the form blank and shows
                    // no message.
                    if (getOneAddressBeans.size() > 0) {
                        GetOneAddressBean bean = getOneAddressBeans.get(0);
                        edtPincode.setText(bean.getPincode());
                        edtSociety.setText(bean.getSocityId());
                        edtHouseNo.setText(bean.getHouseNo());
                        edtReceiverName.setText(bean.getReceiverName());
                        edtReceiverMobile.setText(bean.getReceiverMobile());
                        edtAlternateMobile.setText(bean.getAlternateMobile());
                        edtState.setText(bean.getState());
                    }
                } else {
                    // A refusal shows the server's own message; a failed request goes to onError
                    // below instead.
                    makeToast(getOneAddressResponse.getMessage());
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

    private void saveAddress() {
        // Values are trimmed the same way as in the validation, so what was checked is what gets
        // sent.
        String pincode = edtPincode.getText().toString().trim();
        String society = edtSociety.getText().toString().trim();
        String houseNo = edtHouseNo.getText().toString().trim();
        String receiverName = edtReceiverName.getText().toString().trim();
        String receiverMobile = edtReceiverMobile.getText().toString().trim();
        String alternateMobile = edtAlternateMobile.getText().toString().trim();
        String state = edtState.getText().toString().trim();

        Observable<AddAddressResponse> call;
        // Both calls take the same values in the same order, except that the edit call also passes
        // locationId just before state.
        if (locationId != null) {
            call = RetroClient.getApiService().editAddress(userId, pincode, society, houseNo, receiverName, receiverMobile, alternateMobile, locationId, state);
        } else {
            call = RetroClient.getApiService().addAddress(userId, pincode, society, houseNo, receiverName, receiverMobile, alternateMobile, state);
        }

        call.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AddAddressResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.e("error", "--subscribed");
            }

            @Override
            public void onNext(AddAddressResponse addAddressResponse) {
                if (addAddressResponse.isResponse()) {
                    // Finishing first keeps this form from staying under the list that opens next.
                    finish();
                    // The checkout extras come back with the list, which replaces the one beneath;
                    // "edit" stays behind, so the list's "Add new address" adds one.
                    Intent list = new Intent(AddAddress.this, MyAddresses.class).putExtras(getIntent())
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    list.removeExtra("edit");
                    startActivity(list);
                    // Slides the opposite way to forward navigation, so the move reads as going
                    // back.
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                } else {
                    makeToast(addAddressResponse.getMessage());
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
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }
}
