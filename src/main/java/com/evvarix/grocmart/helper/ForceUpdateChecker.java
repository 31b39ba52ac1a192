/*
 * Compares the installed version code with the one the shop server publishes and reports when an
 * update is available. Callers chain with(context), onUpdateNeeded(listener) and check(); the
 * Builder then creates a new checker, which makes the request. The reply is handled on the main
 * thread, so the listener runs there. The listener is only called when the server answers
 * successfully, the installed code could be read and is lower than the published one, and a
 * listener was set.
 */
package com.evvarix.grocmart.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.evvarix.grocmart.models.AppVersionResponse;
import com.evvarix.grocmart.retrofitpack.RetroClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the shop server which app version is published and calls the listener when the installed
 * version code is lower. remote is true when the server marks the update as mandatory. Errors are
 * only logged.
 */
public class ForceUpdateChecker {

    private static final String TAG = "ForceUpdateChecker";

    /**
     * Used only to look up this app's installed package info.
     */
    private Context context;
    private OnUpdateNeededListener onUpdateNeededListener;

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl, boolean remote);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * Private, so instances come only from Builder.check, one per check.
     */
    private ForceUpdateChecker(Context context, OnUpdateNeededListener onUpdateNeededListener) {
        this.context = context;
        this.onUpdateNeededListener = onUpdateNeededListener;
    }

    private void check() {
        // Fetches on a new thread and observes on the main thread, so a listener can show UI
        // directly.
        RetroClient.getApiService().appVersion()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppVersionResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AppVersionResponse appVersionResponse) {
                        // A refusal is logged with the server's message and nothing is reported to
                        // the listener.
                        if (!appVersionResponse.isResponse()) {
                            Log.e(TAG, "--" + appVersionResponse.getMessage());
                            return;
                        }
                        int installedCode = getInstalledVersionCode();
                        // -1 means the lookup failed, so no prompt: installed 12 against published
                        // 14 calls the listener, while 14 against 14 or a failed lookup does not.
                        if (installedCode != -1 && installedCode < appVersionResponse.getVersionCode()
                                && onUpdateNeededListener != null) {
                            // Passes the server's update URL and its mandatory flag straight
                            // through.
                            onUpdateNeededListener.onUpdateNeeded(appVersionResponse.getUpdateUrl(),
                                    appVersionResponse.isForceUpdate());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "--" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private int getInstalledVersionCode() {
        try {
            // Flag 0 asks for basic package info only, which is enough to read versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "--" + e.getMessage());
            // -1 marks a failed lookup, which onNext treats as "do not prompt".
            return -1;
        }
    }

    public static class Builder {

        private Context context;
        private OnUpdateNeededListener onUpdateNeededListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Returns this so the call can be chained; leaving it unset means the check runs but
         * nobody is told.
         */
        public Builder onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
            this.onUpdateNeededListener = onUpdateNeededListener;
            return this;
        }

        public void check() {
            // Each call builds a new checker and sends a new request, so calling twice asks the
            // server twice.
            new ForceUpdateChecker(context, onUpdateNeededListener).check();
        }
    }
}
