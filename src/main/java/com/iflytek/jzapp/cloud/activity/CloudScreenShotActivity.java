/*
 * Displays a cloud note's detail page in a DSBridge web view and exports the rendered layout as a
 * JPEG, which is either saved to the shared pictures collection or handed to a share helper.
 * Intent extras supply the record. The full note details arrive as a CloudDetailData EventBus
 * event, which loadData stores before it loads the page. The page then drives the JsApi bridge:
 * sendJsMounted pushes the record to JavaScript, and its reply cancels a 300-second timer that
 * would otherwise dismiss the global loading dialog. Saving and sharing both draw ll_draw into an
 * RGB_565 bitmap behind size checks and report results through delayed toasts.
 */
package com.iflytek.jzapp.cloud.activity;

import com.google.gson.Gson;

import rx.functions.Action1;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.CloudDetailData;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.RecordsDTO;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.base.lib_app.net.CommonHeader;
import com.iflytek.base.lib_app.utils.system.NetWorkUtils;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.cloud.utils.Dot;
import com.iflytek.jzapp.ui.dialog.CommonTipChoiceDialog;
import com.iflytek.jzapp.ui.dialog.GlobalLoadingDialog;
import com.iflytek.jzapp.ui.dialog.LoadingDialog3;
import com.iflytek.jzapp.utils.eventbusbean.SendData;
import com.iflytek.jzapp.utils.runtimepermissions.PermissionPageUtils;
import com.iflytek.jzapp.utils.share.ShareSDKHelp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

import rx.Observable;
import rx.Subscription;

/**
 * 在网页中展示云端笔记，并将其导出为图片保存或分享
 */
public class CloudScreenShotActivity extends BaseActivity implements View.OnClickListener {
    public static final int IMAGE_SIZE = 32 * 1024;

    private ImageView iv_close;

    private ImageView iv_save, iv_share;

    private DWebView webview;

    private LinearLayout ll_draw;

    private ScrollView scrollView;

    /**
     * Record read from the "data" intent extra; sendJsMounted copies its fields into the map sent
     * to the page, and does nothing else when it is null.
     */
    private RecordsDTO itemData;

    /**
     * From the "isObjectId" extra, defaulting to false; it decides whether the page receives
     * source "1" or "0".
     */
    private boolean mIsObjectId;

    private Handler handler;

    /**
     * Note details set only by loadData from an EventBus event. The file name, model type and
     * project id used for export, and the bridge's title and JSON answers, all read it.
     */
    private CloudDetailData detailBiz;

    /**
     * Non-null only while the "generating image" dialog is showing; showLoading3 and hideLoading
     * use that to avoid stacking a second dialog.
     */
    private LoadingDialog3 loadingDialog3;

    /**
     * Subscription of the loading-timeout timer. It is cancelled when the page answers
     * callJsDocInfo, or in onDestroy.
     */
    private Subscription subscribe;

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_cloud_screen_shot;
    }

    /**
     * Only the record and the isObjectId flag travel in the intent. The note details reach the
     * activity separately, through the EventBus subscriber loadData.
     */
    public static void actionLaunch(Context context, CloudDetailData detailBiz, RecordsDTO data, boolean isObjectId) {
        Intent launchIntent = new Intent(context, CloudScreenShotActivity.class);
        launchIntent.putExtra("data", data);
        launchIntent.putExtra("isObjectId", isObjectId);
        context.startActivity(launchIntent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewBeforeInit() {
        super.setViewBeforeInit();
    }

    private void initWebViewSetting() {
        // JavaScript must be on for the DSBridge calls to work. File access is allowed, but
        // universal access from file URLs is turned off. Wide viewport together with overview mode
        // fits the page to the screen width.
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//js可以打开新窗口
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true); //允许使用js
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //页面结束或销毁后取消js alert弹窗
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // When the activity is finishing or destroyed, the alert is cancelled and reported
                // as handled, so no dialog is shown on a window that is going away.
                if (isFinishing() || isDestroyed()) {
                    result.cancel();
                    return true;
                }
                return super.onJsAlert(view, url, message, result);
            }
        });

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                String errorMsg = error.getDescription().toString();
                int errorCode = error.getErrorCode();
                // Only an error with code -2 whose description is exactly the "internet
                // disconnected" message dismisses the loading dialog. Other resource errors leave
                // it for the timer or the page to close.
                if (errorCode == -2 && TextUtils.equals(errorMsg, "net::ERR_INTERNET_DISCONNECTED")) {
                    complete();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Any HTTP error response dismisses the loading dialog, including errors for
                // subresources and not just the main page.
                super.onReceivedHttpError(view, request, errorResponse);
                complete();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default handler cancels the load on an SSL error, so the loading dialog is
                // dismissed right after.
                super.onReceivedSslError(view, handler, error);
                complete();
            }
        });
    }

    @Override
    public void initData() {
        // Created on the main thread, so every runnable posted through it later, including the
        // delayed toasts, runs on the UI thread.
        handler = new Handler();
        initWebViewSetting();
        // A null namespace exposes the JsApi methods to the page under their bare names.
        webview.addJavascriptObject(new JsApi(), null);
        // The page URL is not loaded here; it is loaded only once loadData receives a
        // CloudDetailData event.
        EventBus.getDefault().post(new SendData());
    }

    @Override
    public void initListener() {
        iv_close.setOnClickListener(this);
        iv_save.setOnClickListener(this);
        iv_share.setOnClickListener(this);
    }

    @Override
    public void initView() {
        hideTitleBar();
        iv_close = findViewById(R.id.iv_close);
        iv_save = findViewById(R.id.iv_save);
        iv_share = findViewById(R.id.iv_share);
        scrollView = findViewById(R.id.scrollView);
        webview = findViewById(R.id.webview);
        ll_draw = findViewById(R.id.ll_draw);

        // The global loading dialog stays up until the page reports its status, a load error
        // arrives, or the timer below fires.
        showLoading();
        // 超时后关闭加载框
        subscribe = Observable.timer(300, TimeUnit.SECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        Logger.d(TAG_LOG, "complete-timer");
                        // The RxJava timer emits on a background scheduler, so dismissing the
                        // dialog is moved to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                complete();
                            }
                        });
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadData(CloudDetailData detailBiz) {
        this.detailBiz = detailBiz;
        String url = UrlConstant.getWebUrlCloudDetail();
        webview.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.iv_save:
                // The button stays disabled until hideLoading runs after the save result, which
                // blocks double taps that would start a second capture.
                iv_save.setEnabled(false);
                MessageToast.hideToast();
                if (isPermission()) {
                    showLoading3();
                    saveScreenShot();
                } else {
                    // The capture is not retried after the permission dialog. The button is
                    // re-enabled at once, so the user taps again once the permission is granted.
                    requestPermission();
                    iv_save.setEnabled(true);
                }
                break;
            case R.id.iv_share:
                iv_share.setEnabled(false);
                MessageToast.hideToast();
                // Sharing needs the network, so the check comes before any bitmap work and
                // re-enables the button on failure.
                if (!NetWorkUtils.isNetWorking()) {
                    MessageToast.showToast("网络连接异常，请检查网络后重试");
                    iv_share.setEnabled(true);
                    return;
                }
                showLoading3();
                // Posting lets the loading dialog appear before sharePic does its heavy drawing
                // and encoding on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sharePic();
                    }
                });
                break;
        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    private boolean isPermission() {
        // Both read and write external storage must be granted; either one missing counts as no
        // permission.
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked. The first denied entry ends the loop, so at most one
        // dialog is shown.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                // The settings dialog appears unless the system would show a rationale for both
                // permissions. For example, after "don't ask again" on one permission, the
                // rationale is false and the user is sent toward the settings page.
                if (!(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                    showPermissonsDenyFinish();
                }
                return;
            }
        }
    }

    private void showPermissonsDenyFinish() {
        CommonTipChoiceDialog tipDialog = new CommonTipChoiceDialog();
        tipDialog.setText("您已禁止APP获取相册读取权限，现在是否去设置？", "去设置", "取消");
        tipDialog.setOnCancleListener(() -> {
        });

        tipDialog.setOnButtonListener(() -> {
            goIntentSetting();
        });
        tipDialog.show(getSupportFragmentManager());
    }

    //跳转到当前应用的设置界面
    private void goIntentSetting() {
        PermissionPageUtils permissionPageUtils = new PermissionPageUtils(this);
        permissionPageUtils.jumpPermissionPage();
    }

    private void saveScreenShot() {
        int h = 0;
        Bitmap bitmap;

        // The capture height is ll_draw's own height, whereas sharePic sums the ScrollView
        // children.
        h = ll_draw.getHeight();

        try {
            // Pixel-count limit. For example, 1080 px wide by 50,000 px high is 54,000,000 pixels,
            // which is over 50,000,000, so the "too large" toast is posted instead.
            int dataSize = ll_draw.getWidth() * h;
            if (dataSize > 50000000) {
                Logger.d(TAG_LOG, dataSize + "");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showToastMsg("图片过大，无法保存");
                    }
                }, 500);
                return;
            }

            // 创建对应大小的bitmap
            bitmap = Bitmap.createBitmap(ll_draw.getWidth(), h, Bitmap.Config.RGB_565);
            // Whole megabytes, rounded down. For example, 1080 × 40,000 × 2 bytes = 86,400,000
            // bytes, which gives 82.
            int size = bitmap.getByteCount() / 1024 / 1024;
            Logger.e(size + "------------------------");
            if (size > 100) {
                bitmap.recycle();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showToastMsg("图片过大，无法保存");
                    }
                }, 500);
                return;
            }
            Canvas canvas = new Canvas(bitmap);
            ll_draw.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        } catch (OutOfMemoryError e) {
            System.gc();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    showToastMsg("图片过大，无法保存");
                }
            }, 500);
            return;
        }

        // Passing 1 selects the JPEG MIME type and JPEG compression in saveImageToGallery.
        saveImageToGallery(getContext(), bitmap, 1);
    }

    private void saveImageToGallery(Context context, Bitmap bitmap, int isJpeg) {
        // A null bitmap comes from a failed capture. The dialog is hidden and "save failed" is
        // shown after the usual 500 ms delay.
        if (bitmap == null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    showToastMsg("保存失败，请重试");
                }
            }, 500);
            return;
        }

        // 保存路径
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "MImages";
        // 保存文件
        File dir = new File(path);
        //判断文件夹是否存在，不存在则创建
        if (!dir.exists()) dir.mkdir();

        // DATE_TAKEN is stored in milliseconds, while DATE_ADDED and DATE_MODIFIED are stored in
        // seconds, hence the division by 1000.
        long dateTaken = System.currentTimeMillis();
        long dateSecond = dateTaken / 1000;

        String filename;
        // Slashes are stripped from the note name so it cannot add path segments. A fixed suffix
        // built from the model name of the note's model type is then appended.
        filename = detailBiz.getFileName().replaceAll("/", "");
        filename = filename + " 讯飞" + JZHelp.getInstance().getModel((detailBiz.getModelType())) + "-转写.jpg";
        String filepath = path + File.separator + filename;
        int i = 0;
        // 文件已存在时在文件名后追加序号
        while (new File(filepath).exists()) {
            i++;
            filename = detailBiz.getFileName().replaceAll("/", "");
            filename = filename + " 讯飞" + JZHelp.getInstance().getModel((detailBiz.getModelType())) + "-转写" + "(" + i + ").jpg";
            filepath = path + File.separator + filename;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        ContentValues cv = new ContentValues();
        ContentResolver cr = context.getContentResolver();
        // Passing DATA ties the new MediaStore row to the exact file path chosen above. The SIZE
        // update later reads the file back from that path.
        cv.put(MediaStore.MediaColumns.DATA, filepath);
        cv.put(MediaStore.MediaColumns.TITLE, filename);
        cv.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
        cv.put(MediaStore.MediaColumns.DATE_TAKEN, dateTaken);
        cv.put(MediaStore.MediaColumns.DATE_ADDED, dateSecond);
        cv.put(MediaStore.MediaColumns.DATE_MODIFIED, dateSecond);
        cv.put(MediaStore.MediaColumns.MIME_TYPE, (isJpeg == 1) ? "image/jpeg" : "image/png");
        cv.put(MediaStore.MediaColumns.WIDTH, width);
        cv.put(MediaStore.MediaColumns.HEIGHT, height);

        Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);

        // When MediaStore refuses the row, the JPEG is written straight to the path. The file is
        // then inserted again with only its path and type, and a scan broadcast for that URI
        // follows.
        if (uri == null) {
            try {
                FileOutputStream out = new FileOutputStream(new File(filepath));
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
                bitmap.recycle();
                // 插入到系统图库
                cv.clear();
                cv.put(MediaStore.MediaColumns.DATA, filepath);
                cv.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                Uri newUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
                // 通知图库更新
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(newUri);
                sendBroadcast(mediaScanIntent);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                postSaveFailed();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                postSaveFailed();
                return;
            }
        } else {
            try {
                // In this branch the image bytes go through the content resolver into the row just
                // created, not through a direct file stream.
                OutputStream imageOut = cr.openOutputStream(uri);
                try {
                    //区分png和jpeg文件
                    bitmap.compress((isJpeg == 0) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, imageOut);

                    imageOut.flush();
                } finally {
                    imageOut.close();
                }
                bitmap.recycle();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                postSaveFailed();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                postSaveFailed();
                return;
            } catch (NullPointerException e) {
                postSaveFailed();
                return;
            }
            try {
                // 更新图片大小
                cv.clear();
                // The size is taken from the file at the chosen path after writing, and the row is
                // then updated with it.
                cv.put(MediaStore.MediaColumns.SIZE, new File(filepath).length());
                cr.update(uri, cv, null, null);
            } catch (NullPointerException e) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showToastMsg("保存失败，请重试");
                    }
                }, 500);
                return;
            }
        }
        // Reached by both branches once writing succeeds. The 500 ms delay keeps the dialog up
        // briefly before the success toast.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showToastMsg("已保存至手机");
            }
        }, 500);
    }

    /**
     * Shared failure path for the stream errors: it hides the dialog, re-enables both buttons, and
     * shows the retry toast after 500 ms.
     */
    private void postSaveFailed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showToastMsg("保存失败，请重试");
            }
        }, 500);
    }

    private void showLoading3() {
        // Only one dialog exists at a time. A second call while it is showing does nothing until
        // hideLoading clears the field.
        if (loadingDialog3 == null) {
            loadingDialog3 = new LoadingDialog3(getContext());
            loadingDialog3.setMsg("图片生成中");
            loadingDialog3.show();
        }
    }

    /**
     * Every save and share outcome ends here, so this is also where both action buttons are
     * re-enabled.
     */
    private void hideLoading() {
        if (loadingDialog3 != null) {
            loadingDialog3.dismiss();
            loadingDialog3 = null;
        }
        iv_share.setEnabled(true);
        iv_save.setEnabled(true);
    }

    private void sharePic() {
        Bitmap bitmap;
        int h = 0;
        // The height is the total height of all ScrollView children, meaning the full scrolled
        // content rather than just the visible part.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        try {
            // Uses the same 50,000,000-pixel and 100 MB limits as saving, but with share wording
            // in the toasts.
            int dataSize = ll_draw.getWidth() * h;
            if (dataSize > 50000000) {
                Logger.d(TAG_LOG, dataSize + "");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showToastMsg("图片过大，无法分享");
                    }
                }, 500);
                return;
            }

            // 创建对应大小的bitmap
            bitmap = Bitmap.createBitmap(ll_draw.getWidth(), h, Bitmap.Config.RGB_565);
            int size = bitmap.getByteCount() / 1024 / 1024;
            if (size > 100) {
                bitmap.recycle();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showToastMsg("图片过大，无法分享");
                    }
                }, 500);
                return;
            }
            Canvas canvas = new Canvas(bitmap);
            ll_draw.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        } catch (OutOfMemoryError e) {
            System.gc();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    showToastMsg("图片过大，无法分享");
                }
            }, 500);
            return;
        }

        // Naming and numbering follow saveImageToGallery, except that the files go under the app's
        // cache directory instead of Pictures.
        String filename = detailBiz.getFileName().replaceAll("/", "");
        filename = filename + " 讯飞" + JZHelp.getInstance().getModel((detailBiz.getModelType())) + "-转写.jpg";
        int i = 0;
        File dir = getCacheDir();
        // Each note's project id gets its own cache subfolder. mkdirs also creates any missing
        // parent folders.
        File cacheDir = new File(dir, "" + detailBiz.getProjectId());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        File file = new File(cacheDir, filename);
        while (file.exists()) {
            i++;
            filename = detailBiz.getFileName().replaceAll("/", "");
            filename = filename + " 讯飞" + JZHelp.getInstance().getModel((detailBiz.getModelType())) + "-转写" + "(" + i + ").jpg";

            file = new File(cacheDir, filename);
        }

        if (file.exists())
            file.delete();

        try {
            // The whole JPEG is encoded in memory first, and then written to the file in one call.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            bitmap.recycle();

            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } finally {
                fos.close();
            }

            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    showToastMsg("分享失败，请重试");
                }
            }, 500);
            return;
        }

        // The share helper receives the absolute path of the cached JPEG.
        ShareSDKHelp.getInstance().shareImage(getContext(), file.getAbsolutePath());

        // This posts to the UI thread even when sharePic is already running there, so the dialog
        // closes after the share call returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending delayed toasts are removed so none run after the activity is gone. The bus
        // registration and the timeout timer are released here too.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getDefault().unregister(this);
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    public void onParseIntent() {
        // Registering here lets loadData receive CloudDetailData events. onDestroy undoes the
        // registration.
        itemData = getIntent().getParcelableExtra("data");
        mIsObjectId = getIntent().getBooleanExtra("isObjectId", false);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webview != null) {
            // pauseTimers pauses JavaScript timers for every WebView in the process, not just this
            // one. onResume resumes them.
            webview.onPause();
            // 当应用程序(存在webview)被切换到后台时调用
            webview.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webview != null) {
            // Timers are resumed before the view itself, the reverse of the order in onPause.
            webview.resumeTimers();
            webview.onResume();
        }
    }

    /**
     * Dismisses the global loading dialog shown by showLoading. It is called from load errors, the
     * timeout and the page's loading-status messages.
     */
    public void complete() {
        GlobalLoadingDialog.stopLoading();
    }

    public void showLoading() {
        GlobalLoadingDialog.showLoading(CloudScreenShotActivity.this);
    }

    public class JsApi {

        @JavascriptInterface
        public Object getAudioTitle(Object value) {
            JSONObject jObject = new JSONObject();
            try {
                jObject.put("title", detailBiz.getFileName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jObject;
        }

        @JavascriptInterface
        public Object getAudioJson(Object value) {
            JSONObject jObject = null;
            try {
                jObject = new JSONObject(new Gson().toJson(detailBiz));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jObject;
        }

        @JavascriptInterface
        public Object sendJsClipboardEvent(Object value) {
            try {
                JSONObject jObject = new JSONObject(value.toString());
                String code = jObject.optString("code");
                //1-不处理，2-剪贴，3-粘贴
                if (TextUtils.equals("1", code)) {
                } else if (TextUtils.equals("2", code)) {
                    Dot.getInstance().cutText();
                } else if (TextUtils.equals("3", code)) {
                    Dot.getInstance().pasteText();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        }

        @JavascriptInterface
        public Object sendJsGetHeaders(Object value) {
            ArrayMap headers = CommonHeader.getRequestHeaders(true);
            Set<String> keys = headers.keySet();
            JSONObject jsonObject = new JSONObject();
            for (String key : keys) {
                Logger.d("key= " + key + " and value= " + headers.get(key));
                try {
                    jsonObject.putOpt(key, headers.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return jsonObject;
        }


        @JavascriptInterface
        public Object sendJsIdata(Object value) {
            try {
                JSONObject jObject = new JSONObject(value.toString());
                String eventCode = jObject.optString("id");
                Dot.getInstance().event(eventCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        }

        @JavascriptInterface
        public Object sendJsMounted(Object value) {
            Logger.d(TAG_LOG, value.toString());
            if (itemData == null) {
                CloudScreenShotActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        complete();
                    }
                });
                return "";
            }
            // Every value is sent as a string. Numbers and booleans are turned into text by
            // concatenation, so a duration of 125 is sent as "125". "export" is always "1".
            Map<String, String> docInfo = new HashMap<>();
            docInfo.put("export", "1");
            docInfo.put("id", itemData.getId());
            docInfo.put("userId", itemData.getUserId());
            docInfo.put("size", itemData.getSize());
            docInfo.put("origin", itemData.getOrigin());
            docInfo.put("scene", itemData.getScene());
            docInfo.put("fileName", itemData.getFileName());
            docInfo.put("extensionName", itemData.getExtensionName());
            docInfo.put("originalName", itemData.getOriginalName());
            docInfo.put("purview", itemData.getPurview());
            docInfo.put("location", itemData.getLocation());
            docInfo.put("summary", itemData.getSummary());
            docInfo.put("duration", "" + itemData.getDuration());
            docInfo.put("deleted", "" + itemData.getDeleted());
            docInfo.put("clientFileId", itemData.getClientFileId());
            docInfo.put("srcLanguage", itemData.getSrcLanguage());
            docInfo.put("transLanguage", itemData.getTransLanguage());
            docInfo.put("createTime", "" + itemData.getCreateTime());
            docInfo.put("updateTime", "" + itemData.getUpdateTime());
            docInfo.put("expireTime", itemData.getExpireTime());
            docInfo.put("hasImage", "" + itemData.isHasImage());
            docInfo.put("hasOcr", "" + itemData.isHasOcr());

            // source is "1" when the caller launched with isObjectId true, and "0" otherwise.
            if (mIsObjectId) {
                docInfo.put("source", "1");
            } else
                docInfo.put("source", "0");


            // Pushes the record to the page's callJsDocInfo handler. The reply arrives
            // asynchronously in onValue.
            webview.callHandler("callJsDocInfo", new Object[]{docInfo}, new OnReturnValue<Object>() {
                @Override
                public void onValue(Object retValue) {
                    try {
                        Logger.d(TAG_LOG, "callJsDocInfo, onReturnValue: " + retValue.toString());
                        JSONObject obj = new JSONObject(retValue.toString());
                        // Only a reply with code 1 and a "data" object is parsed further; its
                        // "val" object is read into a CloudDetailData.
                        int code = obj.getInt("code");
                        if (code == 1) {
                            JSONObject jsonObject = obj.getJSONObject("data");
                            if (jsonObject != null) {
                                JSONObject val = jsonObject.optJSONObject("val");
                                CloudDetailData data = new Gson().fromJson(val.toString(), CloudDetailData.class);
                                CloudScreenShotActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // 文档信息已返回，取消超时计时
                        CloudScreenShotActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (subscribe != null && !subscribe.isUnsubscribed())
                                    subscribe.unsubscribe();
                            }
                        });
                    }

                }
            });
            return "";
        }

        @JavascriptInterface
        public Object sendJsNetStatus(Object value) {
            return NetWorkUtils.isNetWorking();
        }


        @JavascriptInterface
        public Object setCurrentTimestring(Object value) {
            return "123";
        }


        @JavascriptInterface
        public Object sendJsUpdateKeywords(Object value) {
            return "";
        }

        @JavascriptInterface
        public Object sendJsLoadingStatus(final Object value) {
            CloudScreenShotActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String loadingStatus = String.valueOf(value);
                    if (loadingStatus.equals("1")) {
                        showLoading();
                    } else {
                        complete();
                    }
                }
            });
            return "";
        }

        @JavascriptInterface
        public Object sendJsToast(final Object value) {
            CloudScreenShotActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (value instanceof JSONObject) {
                        try {
                            String message = ((JSONObject) value).getString("message");
                            MessageToast.showToast(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return "";
        }

        @JavascriptInterface
        public Object sendJsLogger(Object value) {
            Logger.d(TAG_LOG, value.toString());
            return "";
        }

        @JavascriptInterface
        public Object getAesKey(Object value) {
            return JZHelp.getInstance().getDebugEnable() ? "0" : "1";
        }

        @JavascriptInterface
        public Object sendJsUpdateFileInfo(Object value) {
            return "";
        }

        @JavascriptInterface
        public Object sendJsSetAiState(Object value) {
            return "";
        }

        @JavascriptInterface
        public Object sendJsSetImgUrl(Object value) {
            return "";
        }

        @JavascriptInterface
        public Object showDeletePictureDialog(Object value) {
            CloudScreenShotActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
            return "456";

        }

        @JavascriptInterface
        public Object getBodyScrollHeight(Object value) {
            return "";
        }

        @JavascriptInterface
        public Object getPictureUrl(Object value) {
            CloudScreenShotActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
            return "456";
        }

        @JavascriptInterface
        public Object sendJsScrollOverFlow(Object value) {
            return "";
        }

        @JavascriptInterface
        public Object sendJsHistoryStack(Object value) {

            return "";
        }

        @JavascriptInterface
        public Object sendJsGetContentHeight(Object value) {
            return "";
        }

        @JavascriptInterface
        public Object sendJsGetRoleName(Object value) {
            CloudScreenShotActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            return "";
        }

        @JavascriptInterface
        public Object sendJsSelectionChange(Object value) {
            Logger.d(TAG_LOG + " sendJsSelectionChange: ", value.toString());

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            return "";
        }

        @JavascriptInterface
        public Object sendJsSetAudioTime(Object value) {
            return "123";
        }
    }
}
