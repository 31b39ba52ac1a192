/*
 * Runs the second step of sign-in, where the user enters a password for an email passed in by the
 * previous screen. Each keystroke filters the input and shows a strength message. Sign-in posts
 * the email and password through RetroClient, stores the first returned LoginBean and opens
 * HomeActivity. The same screen can request a password-reset link through a dialog. Back and the
 * back arrow both return to LoginActivity with the email, so that screen can show it again.
 */
package com.evvarix.grocmart;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evvarix.grocmart.helper.GlobalSharedPrefManager;
import com.evvarix.grocmart.helper.PasswordStrength;
import com.evvarix.grocmart.models.ForgetPasswordResponse;
import com.evvarix.grocmart.models.LoginBean;
import com.evvarix.grocmart.models.LoginResponse;
import com.evvarix.grocmart.retrofitpack.RetroClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class LoginSec extends AppCompatActivity {

    SharedPreferences.Editor editor;

    TextView signUp, txtError, txtForgetPassword;
    ImageView back, imgSignIn;
    EditText edtPassword;
    String getEmail = "", email = "", password = "", forgetEmail = "";
    // Rejects input that consists of one of the listed special characters
    private InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The whole inserted text must be a substring of the list to be rejected: typing "#"
            // is dropped because "" is returned, while pasting "a#" is kept because "a#" is not in
            // the list; returning null accepts the text unchanged.
            if (source != null && "~#^|$%&*!=< >%{}[]`".contains("" + source))
                return "";
            return null;
        }

    };
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_sec);

        back = findViewById(R.id.back);
        edtPassword = findViewById(R.id.edt_password);
        txtError = findViewById(R.id.txt_error);

        edtPassword.setFilters(new InputFilter[]{filter});
        // setFilters replaces the whole array, so this call decides the active filters: the
        // character filter plus a 12-character cap.
        edtPassword.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(12)});

        txtForgetPassword = findViewById(R.id.txt_forget_password);
        imgSignIn = findViewById(R.id.img_sing_in);

        signUp = findViewById(R.id.signUp);

        // Can be null if the caller sent no "userEmail" extra; the value is passed unchanged to
        // the login call and back to LoginActivity.
        getEmail = getIntent().getStringExtra("userEmail");
        // "From" only changes feedback: "RegisterPage" shows a toast after sign-up, "LoginFirst"
        // only logs, and other values do nothing.
        if (getIntent().getStringExtra("From") != null) {
            String from = getIntent().getStringExtra("From");

            if (from != null) {
                if (from.equalsIgnoreCase("LoginFirst")) {
                    Log.e("from", "-- login page");
                } else if (from.equalsIgnoreCase("RegisterPage")) {
                    Toast.makeText(this, "Registered Successfully,Enter password to continue", Toast.LENGTH_SHORT).show();
                }
            }
        }

        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen is finished before LoginActivity starts, so going back from there
                // does not return here; the email is sent under the key "email".
                finish();

                Intent intentEditProfile = new Intent(LoginSec.this, LoginActivity.class);
                intentEditProfile.putExtra("email", getEmail);
                startActivity(intentEditProfile);
            }
        });


        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Runs on every change, including deletions, so txtError always shows the strength
                // message for the current text.
                calculatePasswordStrength(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                Intent intentReg = new Intent(LoginSec.this, RegisterActivity.class);
                startActivity(intentReg);
            }
        });

        imgSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (edtPassword.getText().toString().equalsIgnoreCase("")) {
                    edtPassword.setError("Required");
                } else if (edtPassword.getText().length() > 0) {

                    // Clears the strength message so it does not stay on screen during the
                    // request.
                    txtError.setText("");

                    email = getEmail;
                    password = edtPassword.getText().toString();

                    // Disabling the button stops a second request while this one runs; both onNext
                    // and onError turn it back on and hide the progress bar.
                    imgSignIn.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);

                    loginCall(email, password);

                } else {
                    txtError.setText("Empty values are not accepted");
                }
            }
        });


        txtForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(LoginSec.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setCancelable(true);
                dialog.setContentView(R.layout.send_mail);

                Button btn_send = dialog.findViewById(R.id.btn_send);
                final EditText edtForgetEmail = dialog.findViewById(R.id.edt_forget_email);

                // MATCH_PARENT makes the dialog span the screen width.
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(params);

                final EditText edtEmail = dialog.findViewById(R.id.edt_email);
                btn_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (edtForgetEmail.getText().toString().equalsIgnoreCase("")) {
                            edtForgetEmail.setError("Required");
                        } else {
                            // sendLink reads this field rather than taking a parameter, so it must
                            // be set before the call.
                            forgetEmail = edtForgetEmail.getText().toString();

                            sendLink();
                            // The dialog closes at once; the result arrives later as a toast.
                            dialog.dismiss();
                        }
                    }
                });

                dialog.show();
            }
        });
    }

    /**
     * Posts forgetEmail to the reset endpoint; the call runs on a new thread and the result is
     * handled on the main thread. A true response shows a fixed confirmation, a false one shows
     * the server's error text, and a failure shows a retry message.
     */
    private void sendLink() {

        RetroClient.getApiService().forgetPassword(forgetEmail).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ForgetPasswordResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.e("error", "--subscribed");

            }

            @Override
            public void onNext(ForgetPasswordResponse forgetPasswordResponse) {
                if (forgetPasswordResponse.isResponse()){
                    makeToast("Reset password link has been sent your mail..");
                }else {
                    makeToast(forgetPasswordResponse.getError());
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


    public void loginCall(final String finalEmail, final String finalPassword) {

        // The request runs on a new thread, and the callbacks run on the main thread so they can
        // change views.
        RetroClient.getApiService().login(finalEmail, finalPassword).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LoginResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.e("error", "--subscribed");

            }

            @Override
            public void onNext(LoginResponse loginResponse) {


                progressBar.setVisibility(View.GONE);
                imgSignIn.setEnabled(true);
                Log.e("result", "---" + loginResponse.isResponse());

                Log.e("msg", "---" + loginResponse.getMessage());

                if (loginResponse.isResponse()) {

                    // Expects a list with at least one entry when the response is true; an empty
                    // list would throw IndexOutOfBoundsException at get(0).
                    ArrayList<LoginBean> loginBeans = (ArrayList<LoginBean>) loginResponse.getData();

                    LoginBean loginBean = loginBeans.get(0);

                    // With a null user id nothing is stored and the screen stays open, with the
                    // button already enabled again.
                    if (loginBean.getUserId() != null) {
                        // Login details are saved before navigation so HomeActivity can read them
                        // when it starts.
                        GlobalSharedPrefManager.getInstance(LoginSec.this).storeLoginDetails(loginBean);

                        handleSuccessFullLogin();

                    }

                } else {
                    // A rejected login shows the server's message and leaves the password in the
                    // field for another try.
                    makeToast(loginResponse.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                progressBar.setVisibility(View.GONE);
                imgSignIn.setEnabled(true);
                Log.e("error", "--" + e.getMessage());
                makeToast("Please try again");

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void makeToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    public void handleSuccessFullLogin() {

        Intent intent = new Intent(this, HomeActivity.class);
        // If HomeActivity is already in the task, CLEAR_TOP removes the activities above it, and
        // SINGLE_TOP delivers this intent to that instance rather than creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();


    }

    private void calculatePasswordStrength(String password) {

        PasswordStrength strength = PasswordStrength.calculate(password);
        // PasswordStrength.calculate sets the message; this method only shows it.
        txtError.setText(strength.msg);

    }

    /**
     * Writes the entered email under "userName" in the "GROCMART" preferences, then opens
     * HomeActivity and finishes this screen.
     */
    private void setValues() {
        editor = getSharedPreferences("GROCMART", Context.MODE_PRIVATE).edit();
        editor.putString("userName", email);
        editor.apply();
        startActivity(new Intent(LoginSec.this, HomeActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Does the same as the back arrow: finishes this screen and reopens LoginActivity with the
        // email.
        finish();
        Intent intentEditProfile = new Intent(LoginSec.this, LoginActivity.class);
        intentEditProfile.putExtra("email", getEmail);
        startActivity(intentEditProfile);
    }
}
