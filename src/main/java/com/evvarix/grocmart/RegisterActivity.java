/*
 * Collects a name, password, mobile number and email for a new account, checks them locally, then
 * asks the server to send an OTP. On success all four values are passed to VerificationActivity.
 * On any failure the sign-up button is enabled again and the progress overlay is hidden. Each
 * password edit updates a strength message from PasswordStrength, and both back routes close this
 * screen and open LoginActivity.
 */
package com.evvarix.grocmart;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evvarix.grocmart.helper.PasswordStrength;
import com.evvarix.grocmart.models.SentOtpResponse;
import com.evvarix.grocmart.retrofitpack.RetroClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RegisterActivity extends AppCompatActivity {
    EditText nameEt, passwordEt, mobileEt, emailEt;
    /**
     * Holds the OTP call's subscription so that onDestroy can drop a reply arriving after the
     * screen is gone.
     */
    CompositeDisposable requests = new CompositeDisposable();
    ImageView signUpIv,back;
    ProgressBar progressBar;
    RelativeLayout rlProgress;
    TextView pwdTextErrorTv;

    /**
     * Drops an input chunk when its text appears inside the listed symbol string, for example a
     * single typed '#'. Returning null keeps the input as typed, and a pasted run matches only if
     * it appears unbroken in that string.
     */
    private InputFilter filter = new InputFilter() {

        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            if (source != null && "~#^|$%&*!=< >%{}[]`".contains("" + source)){
                return "";
            }
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        back = findViewById(R.id.back);
        nameEt = findViewById(R.id.name_et);
        passwordEt = findViewById(R.id.pwd_et);
        mobileEt = findViewById(R.id.mobile_et);
        emailEt = findViewById(R.id.email_et);
        signUpIv = findViewById(R.id.sign_up_iv);
        progressBar = findViewById(R.id.progress_bar);
        rlProgress = findViewById(R.id.rl_progress);
        pwdTextErrorTv = findViewById(R.id.pwd_txt_error);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and opens a fresh LoginActivity rather than going back to
                // whatever was below.
                finish();
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the message always matches the current text.
                calculatePasswordStrength(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        signUpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEt.getText().toString().trim();
                // The password is not trimmed, so leading or trailing spaces count toward its
                // length, while the other three fields are trimmed first.
                String password = passwordEt.getText().toString();
                String mobile = mobileEt.getText().toString().trim();
                String email = emailEt.getText().toString().trim();
                // Checks run in the order name, password, mobile, email, and only the first
                // failure is reported. The name needs at least 3 characters, the password at least
                // 8 and the mobile exactly 10, so "ab" fails and "abc" passes.
                if (name.length()>2) {
                    if (password.length()>7) {
                        if (mobile.length()==10) {
                            if (isValidEmail(email)) {
                                // Disabling the button before the call blocks a second request
                                // while one is pending. Every reply path enables it again.
                                signUpIv.setEnabled(false);
                                progressBar.setVisibility(View.VISIBLE);
                                rlProgress.setVisibility(View.VISIBLE);
                                sentOtpCall(name, mobile, email, password);
                            }else {
                                Toast.makeText(RegisterActivity.this, "Email Id Not Valid", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(RegisterActivity.this, "Enter 10 digit mobile number", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(RegisterActivity.this, "Password Filed required minimum 8 letters", Toast.LENGTH_SHORT).show();
                    }

                }else {
                    Toast.makeText(RegisterActivity.this, "Name Filed required minimum 3 letters", Toast.LENGTH_SHORT).show();
                }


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
     * Null or empty input is invalid; otherwise the whole text must match the platform's email
     * pattern.
     */
    public boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void calculatePasswordStrength(String str) {
        PasswordStrength passwordStrength = PasswordStrength.calculate(str);
        pwdTextErrorTv.setText(passwordStrength.msg);
    }

    public void sentOtpCall(String userName, String userMob, String userEmail, String password) {
        RetroClient.getApiService().sendOtp(userName, userMob, userEmail, password)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SentOtpResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                        requests.add(d);
                    }

                    @Override
                    public void onNext(SentOtpResponse value) {
                        // The entered values, password included, go to VerificationActivity as
                        // extras. This screen is not finished, so going back from there returns
                        // here.
                        if (value.isResponse()) {
                            signUpIv.setEnabled(true);
                            progressBar.setVisibility(View.GONE);
                            rlProgress.setVisibility(View.GONE);
                            Intent intent = new Intent(RegisterActivity.this, VerificationActivity.class);
                            intent.putExtra("userName", userName);
                            intent.putExtra("userMobile", userMob);
                            intent.putExtra("userEmail", userEmail);
                            intent.putExtra("password", password);
                            startActivity(intent);
                        } else {
                            signUpIv.setEnabled(true);
                            progressBar.setVisibility(View.GONE);
                            rlProgress.setVisibility(View.GONE);
                            makeToast(value.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        signUpIv.setEnabled(true);
                        progressBar.setVisibility(View.GONE);
                        rlProgress.setVisibility(View.GONE);
                        Log.e("error", "--" + e.getMessage());
                        // The exception message is shown to the user as it is.
                        makeToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Behaves the same as the back icon: this screen closes and LoginActivity opens.
        finish();
        Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    public void makeToast(String message) {
        // The application context keeps the toast from holding a reference to this activity.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
