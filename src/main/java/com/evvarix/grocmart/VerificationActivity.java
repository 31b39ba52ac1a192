/*
 * Collects a four-digit one-time code for a pending sign-up and submits it with the name, mobile,
 * email and password passed in by the launching intent. onCreate wires four one-character fields
 * that move focus forward as they fill, starts the SMS Retriever listener and starts a two-minute
 * countdown during which resending is disabled. A code reaches verifyOtp either from the verify
 * button or from onOTPReceived, which pulls four digits out of a matching SMS. verifyOtp calls
 * registerCall, which on success replaces the task with the login screen. sentOtpCall asks for a
 * fresh code with the same details and, if the server accepts, disables resending and restarts the
 * countdown.
 */
package com.evvarix.grocmart;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evvarix.grocmart.helper.SMSReceiver;
import com.evvarix.grocmart.models.RegisterResponse;
import com.evvarix.grocmart.models.SentOtpResponse;
import com.evvarix.grocmart.retrofitpack.RetroClient;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerificationActivity extends AppCompatActivity implements SMSReceiver.OTPReceiveListener {


    /**
     * Each field is meant to hold one digit; verifyOtp rejects the code unless all four trimmed
     * texts are exactly one character long.
     */
    TextInputEditText otpOneEt, otpTwoEt, otpThreeEt, otpFourEt;
    AppCompatButton verifyBtn;
    TextView resendOtpTv;
    TextView timerTv;
    Toolbar toolbar;


    private SMSReceiver smsReceiver;

    /**
     * The empty defaults stay unless all four extras are present, so a partial intent leaves every
     * field empty rather than a mix.
     */
    String getName = "", getEmail = "", getMobile = "", getPassword = "";

    /**
     * Milliseconds left on the countdown, held apart from the timer so onTick can build the
     * display from it; 120000 is two minutes.
     */
    long millis = 120000;
    /**
     * The most recently started timer; only this one is cancelled in onDestroy.
     */
    CountDownTimer newtimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        initToolbar();
        otpOneEt = findViewById(R.id.otp_one_et);
        otpTwoEt = findViewById(R.id.otp_two_et);
        otpThreeEt = findViewById(R.id.otp_three_et);
        otpFourEt = findViewById(R.id.otp_four_et);

        verifyBtn = findViewById(R.id.verify_btn);
        resendOtpTv = findViewById(R.id.resend_otp_tv);
        timerTv = findViewById(R.id.timer_tv);
        toolbar = findViewById(R.id.toolbar);


        // All four extras must be non-null; if any one is missing, none of them are copied.
        if (getIntent().getStringExtra("userName") != null && getIntent().getStringExtra("userMobile") != null
                && getIntent().getStringExtra("userEmail") != null && getIntent().getStringExtra("password") != null) {

            getName = getIntent().getStringExtra("userName");
            getMobile = getIntent().getStringExtra("userMobile");
            getEmail = getIntent().getStringExtra("userEmail");
            getPassword = getIntent().getStringExtra("password");

        }


        otpOneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Focus only moves forward: text that becomes empty leaves focus where it is.
                if (s.toString().length() > 0) {
                    otpTwoEt.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        otpTwoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    otpThreeEt.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        otpThreeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    otpFourEt.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Registers the broadcast receiver and asks Play services to start listening for the
        // verification SMS.
        startSMSListener();
        millis = 120000;
        // Resend starts greyed and disabled; only the timer's onFinish or a new timer run changes
        // that.
        resendOtpTv.setTextColor(getResources().getColor(R.color.grey_20));
        resendOtpTv.setEnabled(false);
        startTimer(millis);


        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyOtp();
            }
        });


        resendOtpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A resend sends the same details that were read from the intent in onCreate.
                sentOtpCall(getName, getMobile, getEmail, getPassword);

            }
        });


    }


    public void verifyOtp() {

        // Any null field or text falls through to a generic error toast instead of throwing.
        if (otpOneEt != null && otpTwoEt != null && otpThreeEt != null && otpFourEt != null) {
            if (otpOneEt.getText() != null && otpTwoEt.getText() != null && otpThreeEt.getText() != null && otpFourEt.getText() != null) {

                String code1 = "", code2 = "", code3 = "", code4 = "", otp = "";

                code1 = otpOneEt.getText().toString().trim();
                code2 = otpTwoEt.getText().toString().trim();
                code3 = otpThreeEt.getText().toString().trim();
                code4 = otpFourEt.getText().toString().trim();

                // Example: fields "4", "7", "1" and "9" give the otp "4719", while a blank field
                // or "47" typed into one box fails this check.
                if (code1.length() == 1 && code2.length() == 1 && code3.length() == 1 && code4.length() == 1) {

                    otp = code1 + code2 + code3 + code4;

                    // The code and the sign-up details go to the server in one call; there is no
                    // separate check of the code here.
                    registerCall(getName, getMobile, getEmail, getPassword, otp);


                } else {
                    makeToast("Enter Four digit");
                }


            } else {
                makeToast("Internal error");

            }
        } else {
            makeToast("Internal error");
        }


    }


    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setTitle("Verification");
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);


    }

    public void makeToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }


    /**
     * The timer runs for durationMillis and ticks once a second.
     */
    private void startTimer(long durationMillis) {

        // A new timer is made on each call. millis must be set to the full duration first, because
        // onTick counts that field down on its own rather than using millisUntilFinished.
        newtimer = new CountDownTimer(durationMillis, 1000) {

            public void onTick(long millisUntilFinished) {

                // Example: on the first tick millis goes from 120000 to 119000, which is 1 minute
                // and 59 seconds. The minute part subtracts whole hours and the second part
                // subtracts whole minutes, so it shows 01:59.
                millis = millis - 1000;

                String hms = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                        TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
                );

                timerTv.setText(" ( " + hms + " ) ");
            }

            public void onFinish() {
                // The guard keeps millis from going below zero when less than one second is left.
                if (millis >= 1000) {
                    millis = millis - 1000;
                }

                timerTv.setText("");

                // Resending becomes possible only once the countdown has run out.
                resendOtpTv.setEnabled(true);
                resendOtpTv.setTextColor(getResources().getColor(R.color.green_400));

            }

        };

        newtimer.start();

    }


    /**
     * Any exception while registering or starting the retriever is printed and swallowed, leaving
     * typing the code by hand as the only way in.
     */
    private void startSMSListener() {
        try {
            smsReceiver = new SMSReceiver();
            smsReceiver.setOTPListener(this);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
            this.registerReceiver(smsReceiver, intentFilter);

            SmsRetrieverClient client = SmsRetriever.getClient(this);

            // Both outcomes of the start request are left unhandled, so a failure here is silent.
            Task<Void> task = client.startSmsRetriever();
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // API successfully started
                }
            });

            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // Fail to start API
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onOTPReceived(String smsMessage) {
        makeToast("OTP Received:");

        // The check ignores case, so "GrocMart" or "GROCMART" both match; any other message skips
        // straight to the unregister step below.
        if (smsMessage.toLowerCase().contains("grocmart")) {
            Log.e("otp", "-- inside");
            // Takes the first run of four digits anywhere in the text: "GrocMart code 4719" gives
            // "4719", and a longer number such as 123456 gives "1234".
            Pattern pattern = Pattern.compile("\\d{4}");
            Matcher matcher = pattern.matcher(smsMessage);
            String code = null;
            if (matcher.find()) {
                code = matcher.group(0);  // 4 digit number

                // After a match this check always passes, since the pattern matches exactly four
                // digits.
                if (code != null && code.length() > 3) {
                    String a, b, c, d;
                    a = code.substring(0, 1);
                    b = code.substring(1, 2);
                    c = code.substring(2, 3);
                    d = code.substring(3, 4);


                    // Setting each text fires that field's watcher, so focus steps along and ends
                    // on the last field.
                    otpOneEt.setText(a);
                    otpTwoEt.setText(b);
                    otpThreeEt.setText(c);
                    otpFourEt.setText(d);


                    // Submits at once, so a code read from the SMS registers the user without a
                    // button press.
                    verifyOtp();


                }

            } else {
                Log.e("otp", "--not match");
            }
        }
        if (smsReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(smsReceiver);
        }


    }

    @Override
    public void onOTPTimeOut() {
        makeToast("OTP Time out");
    }

    @Override
    public void onOTPReceivedError(String error) {
        makeToast(error);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from updating the views of a destroyed
        // screen.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        if (newtimer != null) {
            newtimer.cancel();
        }
    }

    /**
     * The server's message is shown whether or not it accepts the request; only an accepted
     * request restarts the countdown.
     */
    public void sentOtpCall(String userName, String userMobile, String userEmail, String userPassword) {

        RetroClient
                .getApiService().
                sendOtp(userName, userMobile, userEmail, userPassword).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SentOtpResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(SentOtpResponse sentOtpResponse) {

                        if (sentOtpResponse.isResponse()) {


                            makeToast(sentOtpResponse.getMessage());

                            resendOtpTv.setEnabled(false);
                            // millis is reset before startTimer because onTick counts down from
                            // this field, not from the timer's own value.
                            millis = 120000;
                            startTimer(millis);
                            resendOtpTv.setTextColor(getResources().getColor(R.color.grey_20));
                        } else {

                            makeToast(sentOtpResponse.getMessage());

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
     * On success, the login screen gets the email and the flags clear the task, so going back does
     * not return to sign-up or verification. On failure the user stays here to try again.
     */
    public void registerCall(String name, String mobile, String email, String password, String otp) {

        RetroClient
                .getApiService().
                register(name, mobile, email, password, otp).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RegisterResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(RegisterResponse registerResponse) {

                        if (registerResponse.isResponse()) {
                            Intent intent = new Intent(VerificationActivity.this, LoginSec.class);
                            intent.putExtra("userEmail", email);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            makeToast(registerResponse.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed call leaves the entered code in the fields so the user can
                        // press verify again.
                        Log.e("error", "--" + e.getMessage());
                        makeToast("Please try again");
                    }


                    @Override
                    public void onComplete() {

                    }
                });


    }


}
