/*
 * Covers the cloud-space purchase flow with a logged-in start against a MockWebServer that answers
 * every request with the same success body. The WeChatApp shadow turns WXAPIFactory into a proxy
 * whose sendReq calls pile up in a static list, which start() clears. The first test drives the
 * page's JavaScript interface and the web view client's link handling. The second checks the
 * toolbar on the order page, and the third checks that WXPayEntryActivity reopens the order list.
 * Each test must call start() first, because tearDown shuts down the server it creates.
 */
package com.iflytek.jzapp.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.testing.LoggedInStart;
import com.iflytek.jzapp.utils.eventbusbean.CloudBuyRefresh;
import com.iflytek.jzapp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import wendu.dsbridge.DWebView;

/**
 * Buying cloud space: the store's H5 page loads in the pay web view; its script asks for a
 * WeChat payment (the app builds the PayReq from the order), reports a paid order (the cloud
 * lists are told to refresh), and the page's WeChat/Alipay H5 payment links are handed to those
 * apps. WeChat's pay result brings the user back to the order list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.mm.opensdk.openapi.WXAPIFactory", shadows = CloudPurchaseTest.WeChatApp.class)
public class CloudPurchaseTest {

    /** WeChat's side: no WeChat app here, so the SDK handle the app gets keeps what it is sent. */
    @Implements(className = "com.tencent.mm.opensdk.openapi.WXAPIFactory", isInAndroidSdk = false)
    public static class WeChatApp {
        /**
         * Static, so it outlives a single test; start() empties it so counts begin at zero.
         */
        static final List<BaseReq> SENT = new ArrayList<>();

        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId) {
            // sendReq is recorded and reports success; every other boolean method answers false,
            // int methods 0 and the rest null.
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("sendReq")) {
                            SENT.add((BaseReq) args[0]);
                            return true;
                        }
                        Class<?> type = method.getReturnType();
                        return type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : null;
                    });
        }
    }

    public static class RefreshListener {
        int refreshes;

        @Subscribe
        public void onRefresh(CloudBuyRefresh event) {
            refreshes++;
        }
    }

    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void start() throws Exception {
        // The dispatcher ignores the request path and returns the same body for every call the app
        // makes.
        server = LoggedInStart.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":\"000000\",\"data\":{}}");
            }
        });
        WeChatApp.SENT.clear();
    }

    @Test
    public void storePagePaysByWeChatReportsThePurchaseAndHandsOffH5Payments() throws Exception {
        start();
        String url = UrlConstant.H5_CLOUD_ZONE_BUY + "/buy?userId=" + LoggedInStart.USER_ID;
        CloudPayWebActivity store = openStore(url);
        DWebView web = store.findViewById(R.id.dwebview);
        // The "web" extra is loaded unchanged as the page url.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        // The no-network view stays hidden and the web view shown, so the page is treated as
        // reachable.
        assertEquals(View.GONE, store.findViewById(R.id.ll_no_net).getVisibility());
        // The page's script reaches the app through the interface registered under the name
        // "android".
        CloudPayWebActivity.JsApi page = (CloudPayWebActivity.JsApi) shadowOf(web).getJavascriptInterface("android");
        assertNotNull(page);

        // android.wxPay(order) from the page's script
        page.wxPay("{\"appid\":\"wx-app\",\"partnerid\":\"partner-20\",\"prepayid\":\"prepay-7f3a\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"nonce-51c2\",\"timestamp\":\"1412000000\","
                + "\"sign\":\"sign-9d0e\",\"orderCode\":\"JZ20240001\"}");
        LoggedInStart.settle();
        assertEquals(1, WeChatApp.SENT.size());
        // Each PayReq field comes from a JSON key: appid, partnerid, prepayid, package, noncestr,
        // timestamp and sign map to appId, partnerId, prepayId, packageValue, nonceStr, timeStamp
        // and sign.
        PayReq pay = (PayReq) WeChatApp.SENT.get(0);
        assertEquals("wx-app", pay.appId);
        assertEquals("partner-20", pay.partnerId);
        assertEquals("prepay-7f3a", pay.prepayId);
        assertEquals("Sign=WXPay", pay.packageValue);
        assertEquals("nonce-51c2", pay.nonceStr);
        assertEquals("1412000000", pay.timeStamp);
        assertEquals("sign-9d0e", pay.sign);
        // The order code is not part of PayReq; it is kept in a static field of
        // WXPayEntryActivity.
        assertEquals("JZ20240001", WXPayEntryActivity.orderCode);

        RefreshListener lists = new RefreshListener();
        EventBus.getDefault().register(lists);
        try {
            // Unregistering in finally keeps a failed assertion from leaving this listener on the
            // shared default bus.
            page.payResult("1");
            LoggedInStart.settle();
            assertEquals(1, lists.refreshes);
        } finally {
            EventBus.getDefault().unregister(lists);
        }

        // the page's H5 payments: WeChat's link goes to WeChat
        WebViewClient client = shadowOf(web).getWebViewClient();
        Application app = RuntimeEnvironment.getApplication();
        // Activities started earlier are cleared, so the next one read must come from the link
        // being tested.
        shadowOf(app).clearNextStartedActivities();
        String wechat = "weixin://wap/pay?prepayid%3Dprepay-8a1&package=1001";
        // True means the web view does not load the link itself; the app passes it to a VIEW
        // intent with the same uri.
        assertTrue(client.shouldOverrideUrlLoading(web, wechat));
        Intent handOff = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handOff.getAction());
        assertEquals(Uri.parse(wechat), handOff.getData());

        // without Alipay the user is told to install it; with it the link goes there
        String alipay = "alipays://platformapi/startApp?url=https%3A%2F%2Fpay.example%2Forder";
        // With nothing able to open the alipays link, the method returns false, starts nothing and
        // shows a dialog whose title mentions Alipay.
        assertFalse(client.shouldOverrideUrlLoading(web, alipay));
        assertNull(shadowOf(store).getNextStartedActivity());
        TextView notice = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertTrue(String.valueOf(notice.getText()), notice.getText().toString().contains("支付宝"));
        ResolveInfo alipayApp = new ResolveInfo();
        alipayApp.activityInfo = new ActivityInfo();
        alipayApp.activityInfo.packageName = "com.example.payapp";
        alipayApp.activityInfo.name = "com.example.payapp.SchemeActivity";
        // An activity is registered for the alipays start link without its query; after that, the
        // same call hands the link off instead of refusing it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipayApp);
        assertTrue(client.shouldOverrideUrlLoading(web, alipay));
        // The started intent carries the full link, query included.
        assertEquals(Uri.parse(alipay), shadowOf(store).getNextStartedActivity().getData());
    }

    @Test
    public void orderDetailsPageWithoutStatusShowsItsTitle() throws Exception {
        start();
        String url = UrlConstant.H5_CLOUD_ZONE_BUY + "/buy?tab=order&userId=" + LoggedInStart.USER_ID;
        CloudPayWebActivity store = openStore(url);
        DWebView web = store.findViewById(R.id.dwebview);

        // the order page is titled "订单详情" with no invoice status after it
        shadowOf(web).pushEntryToHistory("订单详情");
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals("订单详情", ((TextView) store.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(View.GONE, store.findViewById(R.id.toolbar_right_title).getVisibility());
    }

    @Test
    public void weChatPayResultReopensTheOrderList() throws Exception {
        start();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        entry.onResp(new PayResp());
        Intent orders = shadowOf(entry).getNextStartedActivity();
        assertEquals(CloudPayWebActivity.class.getName(), orders.getComponent().getClassName());
        // The order list url is the order-tab buy url plus wxpaySuccess=true, passed in the same
        // "web" extra the store screen reads.
        assertEquals(UrlConstant.H5_CLOUD_ZONE_BUY + "/buy?tab=order&userId=" + LoggedInStart.USER_ID + "&wxpaySuccess=true",
                orders.getStringExtra("web"));
        assertTrue(entry.isFinishing());
    }

    /**
     * Sets the "web" and "title" extras the pay screen reads, then runs setup so it is created,
     * started and resumed.
     */
    private static CloudPayWebActivity openStore(String url) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CloudPayWebActivity.class);
        open.putExtra("web", url);
        open.putExtra("title", "云空间购买");
        return Robolectric.buildActivity(CloudPayWebActivity.class, open).setup().get();
    }
}
