/*
 * Test screen that turns rendered content into long images saved to the gallery: a ScrollView
 * snapshot, an image of the web page's text, and helpers that draw a WebView or a single text
 * line. On create it enables whole-document WebView drawing, binds views, configures the DWebView
 * and registers a JavaScript bridge, then requests a cloud detail record. When the record arrives
 * it is kept in mDetailBiz and the local editor page is loaded, and the page can read the record
 * back through getAudioJson. Every capture path ends in saveImageToGallery, which inserts a
 * MediaStore row and writes the bitmap through it.
 */
package com.iflytek.jzapp.utils.test;

import com.google.gson.Gson;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DetailBiz;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DetailItem;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.datainterface.DataInterface;
import com.iflytek.jzapp.cloud.model.CloudModelImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * 实现WebView长截屏
 */
public class TestWebViewLongScreenShotActvity extends AppCompatActivity {
    /**
     * Starts the screen with a plain explicit intent and no extras; the activity fetches all of
     * its data itself.
     */
    public static void actionLaunch(Context context) {
        Intent intent = new Intent(context, TestWebViewLongScreenShotActvity.class);
        context.startActivity(intent);
    }

    /**
     * Methods that page JavaScript calls through the DWebView bridge; each one's return value goes
     * back to the page. Apart from getAesKey and getAudioJson, they ignore the argument and return
     * fixed strings.
     */
    public class JsApi {
        @JavascriptInterface
        public Object getPictureUrl(Object msg) {
            return "456";
        }

        @JavascriptInterface
        public Object showDeletePictureDialog(Object msg) {
            runOnUiThread(() -> {
            });

            return "456";
        }

        /**
         * Returns "0" when JZHelp reports debug mode and "1" otherwise, so the page can tell the
         * two modes apart.
         */
        @JavascriptInterface
        public Object getAesKey(Object msg) {
            //是否为debug
            return JZHelp.getInstance().getDebugEnable() ? "0" : "1";
        }

        @JavascriptInterface
        public Object getAudioJson(Object msg) {
            // Gson serializes the stored detail record and the result is parsed again into a
            // JSONObject, so the method returns an object rather than a JSON string; if parsing
            // throws, the stack trace is printed and null is returned.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(new Gson().toJson(mDetailBiz));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @JavascriptInterface // sdk版本大于4.2,必须要加此行覆盖
        public Object setCurrentTimestring(Object msg) {
            return "123";
        }

    }

    /**
     * Applies a configuration with fontScale 1.0 on every lookup, so sizes read through it, such
     * as sp_14 in getTextHeight, ignore the system font size setting and captures keep one layout.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.fontScale = 1.0f;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 允许绘制整个页面，用于长截屏
        WebView.enableSlowWholeDocumentDraw();

        // enableSlowWholeDocumentDraw must run before any WebView is created, so it comes before
        // inflating the layout that holds the DWebView.
        setContentView(R.layout
                .activity_test_web_view_long_screen_shot_actvity);

        initView();

        // initView must come first because initData uses every field it assigns.
        initData();
    }

    private void initData() {

        // Settings and the WebViewClient are installed before any page loads; the page itself is
        // loaded later, from the cloud callback.
        initWebViewSetting();

        JsApi jsApi = new JsApi();
        // Registers the bridge object without a namespace, so page calls use the method names
        // directly.
        webView.addJavascriptObject(jsApi, null);

        btshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollViewConvert(scrollview);
            }
        });

        bt_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the page's getAllText handler for its text; the reply is cast to String,
                // shown in tv_12 and rendered to an image by getTextHeight.
                webView.callHandler("getAllText", arg -> {
                    Logger.d("All Text : " + arg);
                    tv_12.setText((String) arg);
                    getTextHeight((String) arg);
                });
            }
        });

        // Fetches the detail record for a fixed id without forcing a refresh; the editor page
        // loads only once this succeeds.
        getCloudDetail(false, "2126336280879506");
    }

    /**
     * Renders text on one line, in red at 30 px, into a bitmap just large enough for it and saves
     * it as JPEG. Width is the measured advance rounded up, and height is |top| + |bottom| rounded
     * up, e.g. top -27.8 and bottom 7.3 give ceil(35.1) = 36.
     */
    private void drawPic(String text) {
        //获取文本区域
        Rect rect = new Rect();
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.getTextBounds(text, 0, webView.getWidth(), rect);
        int rectWidth = rect.width();
        int rectHeight = rect.height();

        TextPaint paint = new TextPaint();
        paint.setTextSize(30.0f);
        paint.setColor(Color.RED);
        int textWidth = (int) Math.ceil(paint.measureText(text));
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(Math.abs(fm.bottom) + Math.abs(fm.top));
        // 绘制的内容是文本的top以上为负数，bottom以下为正数
        float dw = 0;
        // Drawing at y = |ascent| puts the baseline that far down, so glyph parts above the
        // baseline, which have negative y, land inside the bitmap.
        float dh = Math.abs(fm.ascent);

        Bitmap bmp = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawText(text, dw, dh, paint);
        //文本长图
        saveImageToGallery(this, bmp, 1);
        MessageToast.showToast("ok");
    }

    /**
     * Lays out the text with StaticLayout at sp_14, wrapped to a width of dp_100;
     * layout.getHeight() covers all wrapped lines, so the bitmap is exactly as tall as the text.
     * The height is shown in a toast, then the text is drawn on white with the launcher icon over
     * its top-left corner and saved.
     */
    private void getTextHeight(String text) {
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_14));;
        int width = (int) getResources().getDimension(R.dimen.dp_100);
        StaticLayout layout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        int height = layout.getHeight();
        MessageToast.showToast("" + height);

        Bitmap bitmap = null;
        try {
            // ARGB_4444 takes 2 bytes per pixel, so 300 x 20000 needs 12,000,000 bytes; if
            // createBitmap fails with an exception or OutOfMemoryError, bitmap stays null and
            // nothing is saved.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            // A new bitmap is transparent, so it is filled white before the text is drawn.
            bitmap.eraseColor(Color.WHITE);
            Canvas canvas = new Canvas(bitmap);
            layout.draw(canvas);
            //logo
            canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher), 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
        }

        if (bitmap == null) {
            return;
        }
        saveImageToGallery(this, bitmap, 1);
        MessageToast.showToast("ok");
    }

    private void initWebViewSetting() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Lets https pages load http subresources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); //兼容https和http
        // File pages cannot read content from other origins, while plain file access stays enabled
        // below for local assets.
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Wide viewport together with overview mode scales the page to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Pinch zoom works through the built-in controls, while the on-screen zoom buttons stay
        // hidden.
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);//可用JS
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadWithOverviewMode(true);//手机大小
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            // Runs for HTTP error responses, and the default handling is kept.
            @TargetApi(23)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int statusCode = errorResponse.getStatusCode();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Cancels the load on any certificate error, so a page with an invalid certificate is
            // not shown.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            // Both branches return true, so the WebView never navigates on its own; if no app can
            // open a link, the exception is only logged.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Local file navigation opens in this same WebView; other links open outside the app.
                Uri uri = request.getUrl();
                if ("file".equals(uri.getScheme())) {
                    view.loadUrl(uri.toString());
                    return true;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

        });
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }


    private void initView() {
        webView = findViewById(R.id.webView);
        btshot = findViewById(R.id.bt_shot);
        scrollview = findViewById(R.id.scrollview);
        tv_12 = findViewById(R.id.tv_12);
        bt_text = findViewById(R.id.bt_text);
    }

    private ScrollView scrollview;
    private DWebView webView;
    private Button btshot;
    private TextView tv_12;
    private Button bt_text;
    /**
     * Null until the detail request succeeds; the bridge's getAudioJson reads it.
     */
    private DetailBiz mDetailBiz;

    /**
     * 保存图片到相册
     */
    private void saveImageToGallery(Context context, Bitmap bmp, int imageType) {
        // Images go to DCIM/MImages; mkdir creates only that last folder.
        String sdcardPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "MImages";
        File myDir = new File(sdcardPath);
        if (!myDir.exists()) {
            //创建文件夹
            myDir.mkdir();
        }
        long timeMillis = System.currentTimeMillis();
        long timeSceond = timeMillis / 1000;
        // The name is the time in whole seconds, e.g. 12345678 ms gives 12345.jpeg for type 1, so
        // two saves within the same second get the same name.
        String fileName = timeSceond + (imageType == 1 ? ".jpeg" : ".png");
        String filePath = sdcardPath + File.separator + fileName;

        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();

        ContentValues values = new ContentValues();
        ContentResolver resolver = context.getContentResolver();
        // DATA holds the target path and the dimensions come from the bitmap; any type other than
        // 1 gets the .png name and image/png type.
        values.put(MediaStore.MediaColumns.DATA, filePath);
        values.put(MediaStore.Images.ImageColumns.TITLE, fileName);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, timeMillis);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, timeSceond);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, timeSceond);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, imageType == 1 ? "image/jpeg" : "image/png");
        values.put(MediaStore.Images.ImageColumns.WIDTH, bmpWidth);
        values.put(MediaStore.Images.ImageColumns.HEIGHT, bmpHeight);

        // If MediaStore rejects the row, insert returns null and the method returns without
        // writing anything.
        Uri url = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (url == null) {
            return;
        }
        OutputStream os = null;
        try {
            os = resolver.openOutputStream(url);
            // Type 0 writes PNG and every other type writes JPEG at quality 100; every caller here
            // passes 1.
            bmp.compress(imageType == 0 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After writing, the row's media size column is updated with the byte length of the file
        // at the path stored in DATA.
        values.clear();
        values.put(MediaStore.Audio.Media.SIZE, new File(filePath).length());
        resolver.update(url, values, null, null);
    }

    private void scrollViewConvert(ScrollView scrollView) {
        // The heights of all children are summed to get the full scrollable height, not the
        // viewport height; a total of 0 makes createBitmap throw, and the catch leaves bitmap
        // null.
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_4444);
            final Canvas canvas = new Canvas(bitmap);
            scrollView.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {

        }

        if (bitmap == null) {
            return;
        }
        saveImageToGallery(this, bitmap, 1);
        MessageToast.showToast("ok");
    }

    private void webViewConvert(WebView webView) {
        // Content height is in CSS pixels, so it is multiplied by the current scale and rounded:
        // 2000 x 2.625 + 0.5 = 5250.5, truncated to 5250 rows. RGB_565 uses 2 bytes per pixel and
        // has no alpha.
        float scale = webView.getScale(); //webView.getScale() 获取webview的缩放倍率  很重要
        Bitmap b = Bitmap.createBitmap(webView.getWidth(),
                (int) (webView.getContentHeight() * scale + 0.5),
                Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        webView.draw(c);
        //长图
        saveImageToGallery(this, b, 1);
        MessageToast.showToast("ok");
    }


    /**
     * The result goes to mDetailInterface; isRefresh passes to the model unchanged.
     */
    public void getCloudDetail(boolean isRefresh, String id) {
        CloudModelImpl.getInstance().getCloudDetail(isRefresh, id, mDetailInterface);
    }

    /**
     * On success the record is stored before the page loads, so getAudioJson has data whenever the
     * page asks for it; errors and completion are ignored.
     */
    private final DataInterface<DetailBiz> mDetailInterface = new DataInterface<DetailBiz>() {
        @Override
        public void success(DetailBiz biz) {
            mDetailBiz = biz;

            biz.getObject();
            for (DetailItem detailItem : biz.getList()) {
                String extensionType = detailItem.getExtensionType();
                if ("1".equals(extensionType)) {
                    continue;
                }
                "3".equals(extensionType);
            }

            // Loads the bundled editor page from the app's assets.
            webView.loadUrl("file:///android_asset/h5-ueditor/index.html");
        }

        @Override
        public void error(String errorMsg) {

        }

        @Override
        public void complete() {

        }
    };
}
