// Stand-in for ShareSDK's OnekeyShare (not served by any registry). Plain stand-in: show() applies
// the customize callback, then hands title, text and link to the system share chooser and reports
// the result to the PlatformActionListener.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

    private String platform;
    private final Platform.ShareParams params = new Platform.ShareParams();
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void setPlatform(String platform) { this.platform = platform; }
    public void setTitle(String title) { params.setTitle(title); }
    public void setTitleUrl(String titleUrl) { params.setTitleUrl(titleUrl); }
    public void setText(String text) { params.setText(text); }
    public void setImageUrl(String imageUrl) { params.setImageUrl(imageUrl); }
    public void setImageData(Bitmap bitmap) { params.setImageData(bitmap); }
    public void setUrl(String url) { params.setUrl(url); }
    public void setCallback(PlatformActionListener callback) { this.callback = callback; }
    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) { this.customizeCallback = callback; }

    public void show(Context context) {
        Platform target = new Platform(platform == null ? "" : platform);
        if (customizeCallback != null) {
            customizeCallback.onShare(target, params);
        }
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(params.getText())) {
            body.append(params.getText());
        }
        if (!TextUtils.isEmpty(params.getUrl())) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(params.getUrl());
        }
        try {
            // Only the title, text and URL go into the intent. The image URL, image bitmap and
            // title URL stay in params and are never shared, unlike the real OnekeyShare.
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
            send.putExtra(Intent.EXTRA_TEXT, body.toString());
            Intent chooser = Intent.createChooser(send, params.getTitle());
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
            // Success is reported as soon as the chooser starts, before any app is picked or
            // anything is sent. The real OnekeyShare reports only once the platform's share
            // finishes.
            if (callback != null) {
                callback.onComplete(target, 9, new HashMap<>());
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(target, 9, e);
            }
        }
    }
}
