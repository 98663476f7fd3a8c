package com.iflytek.jzapp.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.base.lib_app.jzapp.DBHelp;
import com.iflytek.base.lib_app.jzapp.cache.UserInfoCache;
import com.iflytek.base.lib_app.jzapp.db.DBUser;
import com.iflytek.base.lib_app.jzapp.sp.SettingPrefHelper;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.main.MyApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test fixture: a later start of the app by a user who accepted the terms and logged in before
 * (the application runs its start again, so the SDKs that wait for consent are set up), with the
 * API, account and update-gateway servers as one stand-in on this machine.
 */
public final class LoggedInStart {

    public static final String USER_ID = "u1001";
    public static final String PHONE = "13812345678";
    /** Path of the drip update gateway on the stand-in. */
    public static final String GATEWAY_PATH = "/gateway";

    private LoggedInStart() {
    }

    public static MockWebServer start(Dispatcher dispatcher) throws IOException {
        MockWebServer server = StandIn.servers(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // the gateway client sets its clock by the server's
                if ("/time".equals(request.getPath())) {
                    return new MockResponse().setBody(String.valueOf(System.currentTimeMillis()));
                }
                return dispatcher.dispatch(request);
            }
        });
        // the phone is online (a validated network)
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        StandIn.loggedIn(USER_ID, "s-1");
        SettingPrefHelper.getInstance().setPhoneNum(PHONE);
        ((MyApplication) app).onCreate();
        // The user row as the login stored it.
        DBUser user = new DBUser();
        user.setUserid(USER_ID);
        DBHelp.getInstance().getUserDao().saveOrUpdate(user);
        UserInfoCache.getInstance().notifyChange(USER_ID, null);
        // Frames come only as the clock is moved on (the device tab's fade loops for ever).
        ShadowChoreographer.setPaused(true);
        return server;
    }

    /** Runs the main looper, with real time for the network threads, until done or 10 s. */
    public static void settleUntil(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            settle();
        }
    }

    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the app's latest toast (MessageToast shows its own toast view). */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        return ((TextView) toast.getView().findViewById(R.id.toast_message)).getText().toString();
    }
}
