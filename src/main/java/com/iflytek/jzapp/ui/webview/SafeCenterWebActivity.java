package com.iflytek.jzapp.ui.webview;

import android.content.Context;
import android.content.Intent;

/**
 * 账号注销页: the account server's deletion page (H5_IFLYTEK_ACCOUNT_DEL with app id and session),
 * shown like the other web pages with its title and a close button.
 */
public class SafeCenterWebActivity extends WebViewActivity {

    public static void actionLaunch(Context context, String url, String title) {
        Intent intent = new Intent(context, SafeCenterWebActivity.class);
        intent.putExtra("web", url);
        intent.putExtra("title", title);
        intent.putExtra("showClose", true);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
