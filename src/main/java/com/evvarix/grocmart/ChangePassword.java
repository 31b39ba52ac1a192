/*
 * Sends the current and new password for the stored user id to the server and reports the result.
 * The button checks the two fields in order and calls changePassword only when both are non-empty.
 * The reply's message is always shown as a toast. On success, onBackPressed replaces this screen
 * with a new ProfileActivity, and the toolbar and system back take the same route.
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

import com.evvarix.grocmart.models.ChangePasswordResponse;
import com.evvarix.grocmart.retrofitpack.RetroClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Changes the password of the logged-in user. ProfileActivity finishes before opening this
 * screen, so leaving it opens ProfileActivity again.
 */
public class ChangePassword extends AppCompatActivity {

    Toolbar toolbar;
    EditText edtCurrentPassword, edtNewPassword;
    Button btnChangePassword;
    SharedPreferences preferences;
    /**
     * Read from the "userId" preference in onCreate; an empty string when nothing is stored.
     */
    String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        toolbar = findViewById(R.id.toolbar);
        edtCurrentPassword = findViewById(R.id.edt_current_password);
        edtNewPassword = findViewById(R.id.edt_new_password);
        btnChangePassword = findViewById(R.id.btn_change_password);

        preferences = getSharedPreferences("GROCMART", Context.MODE_PRIVATE);
        userId = preferences.getString("userId", "");

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Change Password");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares onBackPressed with the system back button, so both paths reopen
                // ProfileActivity.
                onBackPressed();
            }
        });

        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first empty field is flagged per tap, current password before new;
                // there is no trim, so a password of spaces passes this check.
                if (edtCurrentPassword.getText().toString().equalsIgnoreCase("")) {
                    edtCurrentPassword.setError("Required");
                } else if (edtNewPassword.getText().toString().equalsIgnoreCase("")) {
                    edtNewPassword.setError("Required");
                } else {
                    // Raw, untrimmed text is sent, so leading or trailing spaces stay part of both
                    // passwords.
                    changePassword(edtCurrentPassword.getText().toString(), edtNewPassword.getText().toString());
                }
            }
        });
    }

    private void changePassword(String currentPassword, String newPassword) {
        // Runs on a new thread with callbacks on the main thread, so the toast and navigation
        // happen on the UI thread.
        RetroClient.getApiService().changePassword(userId, currentPassword, newPassword).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ChangePasswordResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.e("error", "--subscribed");
            }

            @Override
            public void onNext(ChangePasswordResponse changePasswordResponse) {
                // The message is shown whether or not the change worked, so the user sees the
                // server's reason either way.
                makeToast(changePasswordResponse.getMessage());
                if (changePasswordResponse.isResponse()) {
                    // Leaves only on success; after a refusal the fields keep their text so the
                    // user can retry.
                    onBackPressed();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("error", "--" + e.getMessage());
                // A failed request keeps the user on this screen with the fields intact.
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

    @Override
    public void onBackPressed() {
        // Finishes before starting ProfileActivity so this screen is not left on the back stack.
        finish();
        startActivity(new Intent(ChangePassword.this, ProfileActivity.class));
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
