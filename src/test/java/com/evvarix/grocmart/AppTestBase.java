package com.evvarix.grocmart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvarix.grocmart.helper.GlobalSharedPrefManager;
import com.evvarix.grocmart.models.LoginBean;
import com.evvarix.grocmart.retrofitpack.ApiInterface;
import com.evvarix.grocmart.retrofitpack.RetroClient;
import com.evvarix.grocmart.shopapi.ShopApiServer;
import com.squareup.picasso.PicassoProvider;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** Starts the stand-in shop server once, points RetroClient at it, and waits for the app's requests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static ShopApiServer server;
    static int users;
    /** The app's requests (Schedulers.newThread()) handed on and not yet ended, cancelled ones included. */
    static final AtomicInteger pending = new AtomicInteger();
    static final Executor threads = Executors.newCachedThreadPool();
    static final Executor requests = task -> {
        pending.incrementAndGet();
        threads.execute(() -> {
            try {
                task.run();
            } finally {
                pending.decrementAndGet();
            }
        });
    };

    @Before
    public void startServer() {
        if (server == null) {
            server = ShopApiServer.start(0);
        }
        System.setProperty("grocmart.api.url", "http://127.0.0.1:" + server.getPort() + "/");
        Robolectric.setupContentProvider(PicassoProvider.class);
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.from(requests));
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /** Waits until no request or its answer is still on its way, so a test can tell that none was sent. */
    static void waitForRequests() throws Exception {
        waitFor(() -> pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The delivery location and branch a user picks first: Chennai, Fresh Basket's T. Nagar branch. */
    static void pickBranch() {
        prefs().edit().putString("LocationName", "Chennai").putString("ShopId", "1").putString("BranchId", "1").commit();
    }

    /** A new user signed up through the server's OTP and stored as logged in, as LoginSec stores it. */
    static LoginBean loggedInUser() {
        String email = "user" + (++users) + "@example.com";
        String mobile = String.valueOf(9000000000L + users);
        ApiInterface api = RetroClient.getApiService();
        api.sendOtp("Test User", mobile, email, "secret123").blockingFirst();
        String sms = server.outbox().get(server.outbox().size() - 1);
        api.register("Test User", mobile, email, "secret123", sms.substring(sms.length() - 4)).blockingFirst();
        LoginBean user = api.login(email, "secret123").blockingFirst().getData().get(0);
        GlobalSharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).storeLoginDetails(user);
        return user;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("GROCMART", Context.MODE_PRIVATE);
    }

    /** Idles the main looper until the condition holds (requests answer on other threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(screen) : Robolectric.buildActivity(screen, intent);
        return controller.setup().get();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** All visible texts under a view, joined by newlines. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
