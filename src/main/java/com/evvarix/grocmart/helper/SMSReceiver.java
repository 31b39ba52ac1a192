/*
 * Relays SMS Retriever broadcasts to a single listener: a successful retrieval passes the whole
 * message text, a timeout calls the timeout hook, and any other status passes that status code's
 * name as an error string. The listener is set through setOTPListener and may be absent, in which
 * case each event is dropped. Broadcasts with any other action are ignored.
 */
package com.evvarix.grocmart.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS Retriever broadcast and hands the full SMS text to the listener, which picks
 * the code out of it.
 */
public class SMSReceiver extends BroadcastReceiver {

    /**
     * Single slot: setting a new listener replaces the old one, and setting null makes the
     * receiver drop everything it gets.
     */
    private OTPReceiveListener otpListener;

    public void setOTPListener(OTPReceiveListener otpListener) {
        this.otpListener = otpListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            // The status decides which of the three listener methods runs; the message extra is
            // read only on success.
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    if (otpListener != null) {
                        otpListener.onOTPReceived(message);
                    }
                    break;
                case CommonStatusCodes.TIMEOUT:
                    if (otpListener != null) {
                        otpListener.onOTPTimeOut();
                    }
                    break;
                default:
                    if (otpListener != null) {
                        // getStatusCodeString turns the int code into its constant's name, so the
                        // listener gets readable text rather than a number.
                        otpListener.onOTPReceivedError(CommonStatusCodes.getStatusCodeString(status.getStatusCode()));
                    }
                    break;
            }
        }
    }

    /**
     * At most one of these three methods is called per matching broadcast, and none is called when
     * no listener is set.
     */
    public interface OTPReceiveListener {

        void onOTPReceived(String message);

        void onOTPTimeOut();

        void onOTPReceivedError(String error);
    }
}
