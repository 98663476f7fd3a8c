package com.iflytek.jzapp.cloud;

import android.content.Intent;

import com.google.gson.Gson;
import com.iflytek.base.lib_app.jzapp.http.api.RequestApi;
import com.iflytek.base.lib_app.jzapp.http.api.ResponseLogin;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.RecordsDTO;
import com.iflytek.base.lib_app.jzapp.http.entity.loginentity.JsonUser;
import com.iflytek.base.lib_app.jzapp.http.entity.loginentity.SendMsgCode;
import com.iflytek.base.lib_app.net.CommonHeader;
import com.iflytek.jzapp.main.MyApplication;
import com.iflytek.jzapp.testing.FakeBand;
import com.iflytek.jzapp.testing.StandIn;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.StandInServer;

/**
 * Test fixture: the servers' stand-in as the README runs it, on its example folder, with the app
 * logged in there as 13800138000 by SMS code (read where the stand-in prints it). The cloud
 * screens' bundled H5 page runs no script here; {@link #api} asks the stand-in as the page does.
 * Use after {@link CloudServer}'s set-up, whose address and user it replaces.
 */
public final class ExampleCloud {

    private static final String PHONE = "13800138000";
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final String base;

    public ExampleCloud() throws Exception {
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                synchronized (printed) {
                    printed.write(b);
                }
            }
        }, true, "UTF-8"));
        int port;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        Thread server = new Thread(() -> {
            try {
                StandInServer.main(new String[]{String.valueOf(port), "stubs/server/example"});
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        server.setDaemon(true);
        server.start();
        base = printed("服务替身已启动：(http://127.0.0.1:" + port + "/)");
        System.setProperty("jzapp.server", base);
        SendMsgCode sent = result(RequestApi.getInstance().getLoginSendMsgCode(PHONE)).getData();
        JsonUser user = result(RequestApi.getInstance().getLoginCheckCode(PHONE,
                printed("短信验证码 " + PHONE + "：(\\d{6})"), sent.getMsgid(), 2592000)).getData();
        System.setOut(console);
        StandIn.loggedIn(user.getUserid(), user.getSession());
        // the app started again, with the terms accepted: the SDKs that wait for consent are set up
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
    }

    /** The intent the home list's row of the file named {@code name} opens {@code screen} with. */
    public Intent open(Class<?> screen, String name) throws Exception {
        JSONObject page = api("cloud/v1/page", "{\"pageIndex\":1,\"pageSize\":20,\"keyword\":\"" + name + "\"}", null);
        RecordsDTO item = new Gson().fromJson(page.getJSONObject("data").getJSONArray("records").get(0).toString(), RecordsDTO.class);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("extra_item_data", item)
                .putExtra("extra_file_id", item.getId()).putExtra("extra_file_type", item.getScene())
                .putExtra("extra_expire_time", item.getExpireTime());
    }

    /** The page's answer to callJsDocInfo: the stand-in's cloud/v1/info for the file, asked with the app's headers. */
    public String docInfo(Intent opened) throws Exception {
        JSONObject info = api("cloud/v1/info?projectId=" + opened.getStringExtra("extra_file_id"), null, null);
        return "{\"code\":1,\"data\":{\"val\":" + info.getJSONObject("data") + "}}";
    }

    /**
     * The stand-in's answer to a request with the headers the app gives its page (a POST when
     * {@code body} is given), sent from the phone {@code phone} (the X-Phone-Device-Id; null: this one).
     */
    public JSONObject api(String path, String body, String phone) throws Exception {
        JSONObject headers = new JSONObject(CommonHeader.getRequestHeaders(true));
        if (phone != null) {
            headers.put("X-Phone-Device-Id", phone);
        }
        Request.Builder request = new Request.Builder().url(base + path);
        for (Iterator<String> keys = headers.keys(); keys.hasNext(); ) {
            String key = keys.next();
            request.header(key, headers.getString(key));
        }
        if (body != null) {
            request.post(RequestBody.create(body, MediaType.parse("application/json")));
        }
        return new JSONObject(new OkHttpClient().newCall(request.build()).execute().body().string());
    }

    private static <T> ResponseLogin<T> result(Observable<ResponseLogin<T>> call) {
        Object[] got = new Object[1];
        call.subscribe(r -> got[0] = r, e -> got[0] = e);
        FakeBand.until(() -> got[0] != null, 30);
        if (got[0] instanceof Throwable) {
            throw new AssertionError((Throwable) got[0]);
        }
        @SuppressWarnings("unchecked") ResponseLogin<T> answer = (ResponseLogin<T>) got[0];
        return answer;
    }

    /** The first group of the last line the stand-in printed that matches {@code regex}, waiting for one. */
    private String printed(String regex) {
        Pattern pattern = Pattern.compile(regex);
        String[] found = new String[1];
        FakeBand.until(() -> {
            String out;
            synchronized (printed) {
                out = new String(printed.toByteArray(), StandardCharsets.UTF_8);
            }
            Matcher m = pattern.matcher(out);
            while (m.find()) {
                found[0] = m.group(1);
            }
            return found[0] != null;
        }, 30);
        return found[0];
    }
}
