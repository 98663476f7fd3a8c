/*
 * Shows a cloud-record picture loaded from a URL and lets the user close the screen, save the
 * rendered picture to the gallery, or share it. The launcher passes the detail record and image
 * URL as intent extras; onParseIntent reads them back and initData loads the bitmap with Glide,
 * sizing the preview to the screen. Save and share both render the llDraw view into an RGB_565
 * bitmap as tall as the scroll view's content and refuse oversized results. Saving runs on the UI
 * thread and writes through MediaStore. Sharing runs on a worker thread, writes a file under the
 * cache directory and hands its path to ShareSDKHelp, reporting back to the UI through the
 * main-looper handler or runOnUiThread.
 */
package com.iflytek.jzapp.cloud.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.CloudDetailData;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.base.lib_app.jzapp.utils.sys.DeviceUtil;
import com.iflytek.base.lib_app.utils.system.NetWorkUtils;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.databinding.ActivityCloudPictureShareBinding;
import com.iflytek.jzapp.ui.dialog.CommonTipChoiceDialog;
import com.iflytek.jzapp.ui.dialog.LoadingDialog3;
import com.iflytek.jzapp.utils.runtimepermissions.PermissionPageUtils;
import com.iflytek.jzapp.utils.share.ShareSDKHelp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Full-screen preview that also acts as its own click listener for the close, save and share
 * icons.
 */
public class CloudPictureShareActivity extends BaseActivity implements View.OnClickListener {

    private ActivityCloudPictureShareBinding viewBinding;

    /**
     * Holds only the most recently shown loading dialog, so hideLoading dismisses that one.
     */
    private LoadingDialog3 loadingDialog3;

    /**
     * Supplies the file name used for the saved and shared images and the project id used for the
     * share cache folder.
     */
    private CloudDetailData detailBiz;

    /**
     * Created on the main looper in initData; the worker thread in sharePic posts its toasts
     * through it, so it must exist before save or share is tapped.
     */
    private Handler handler;

    private String imageUrl;

    public static final int IMAGE_SIZE = 32768;


    /**
     * 图片分享
     *
     * @param context
     */
    public static void actionLaunch(Context context, CloudDetailData data, String imageUrl) {
        // The extra keys "data" and "url" must match the keys read in onParseIntent.
        Intent intent = new Intent(context, CloudPictureShareActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("url", imageUrl);
        context.startActivity(intent);
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_cloud_picture_share;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 解析intent数据
     */
    @Override
    public void onParseIntent() {
        detailBiz = this.getIntent().getParcelableExtra("data");
        imageUrl = this.getIntent().getStringExtra("url");
    }

    /**
     * 初始化view
     */
    @Override
    public void initView() {
        //隐藏标题栏
        this.hideTitleBar();
        viewBinding = (ActivityCloudPictureShareBinding) getViewDataBinding();
    }

    /**
     * 加载分享图片
     */
    @Override
    public void initData() {
        // The handler is bound to the main looper so runnables posted from the share thread touch
        // views on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        Glide.with(getContext()).asBitmap().load(imageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            // runOnUiThread keeps the layout change on the UI thread whichever
                            // thread delivers the Glide callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    int width = resource.getWidth();
                                    int height = resource.getHeight();
                                    Logger.e("imageshare", width + "===" + height);
                                    ViewGroup.LayoutParams layoutParams = viewBinding.rivShare.getLayoutParams();
                                    // Available width is the screen width minus 24dp of margin; at
                                    // 1080px wide and density 3 that is 1080 - 72 = 1008px.
                                    int screenWidth = getResources().getDisplayMetrics().widthPixels - DeviceUtil.dpToPx(24);
                                    float widthScale = screenWidth * 1f / width;
                                    // Only images wider than the available width are scaled: a
                                    // 2000x3000 image gets widthScale 0.504 and becomes 1008x1512,
                                    // while a 600x900 image keeps its own size and is never
                                    // enlarged.
                                    if (width > screenWidth) {
                                        width = screenWidth;
                                        height = (int) (height * widthScale);
                                    }
                                    layoutParams.width = width;
                                    layoutParams.height = height;
                                    viewBinding.rivShare.setLayoutParams(layoutParams);
                                    viewBinding.rivShare.setImageBitmap(resource);
                                    Logger.e("imageshare", width + "===" + height);
                                }
                            });

                        }
                    }
                });
    }

    @Override
    public void initListener() {
        viewBinding.ivClose.setOnClickListener(this);
        viewBinding.ivSave.setOnClickListener(this);
        viewBinding.ivShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.iv_save:
                MessageToast.hideToast();
                // Saving needs both storage permissions; without them the permission request is
                // made and the save is not retried automatically once granted, so the user taps
                // save again.
                if (isPermission()) {
                    showLoading();
                    saveScreenShot();
                } else {
                    requestPermission();
                }
                break;
            case R.id.iv_share:
                MessageToast.hideToast();
                // Only sharing checks the network; on failure it shows a toast and returns before
                // the loading dialog appears.
                if (!NetWorkUtils.isNetWorking()) {
                    MessageToast.showToast("网络连接异常，请检查网络后重试");
                    return;
                }
                showLoading();
                // Rendering, compressing and writing the share file happen off the UI thread;
                // sharePic reports back through handler and runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        sharePic();
                    }
                }).start();
                break;
        }
    }

    //是否拥有权限
    private boolean isPermission() {
        // Returns true only when both write and read external storage are granted.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    //申请读写存储权限
    private void requestPermission() {
        // The request code 101 is not checked in onRequestPermissionsResult, which handles any
        // result the same way.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stops at the first denied permission; when every entry is granted nothing happens here.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                // If the system would still show the rationale for both permissions, the user
                // denied only once and no dialog is shown; otherwise the settings dialog is
                // offered.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    //拒绝一次权限弹出回调
                } else {
                    //拒绝并且选择不在提醒，后提示用户去设置
                    showPermissonsDenyFinish();
                }
                return;
            }
        }
    }

    //展示多次拒绝 不在提醒去设置dialog
    private void showPermissonsDenyFinish() {
        // The cancel listener does nothing, so cancelling just dismisses the dialog.
        CommonTipChoiceDialog dialog = new CommonTipChoiceDialog();
        dialog.setText("您已禁止APP获取相册读取权限，现在是否去设置？", "去设置", "取消");
        dialog.setOnCancleListener(new CommonTipChoiceDialog.OnCancleListener() {
            @Override
            public void onClick() {

            }
        });
        dialog.setOnButtonListener(new CommonTipChoiceDialog.OnButtonListener() {
            @Override
            public void onClick() {
                goIntentSetting();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    //跳转到权限设置页面
    private void goIntentSetting() {
        PermissionPageUtils permissionPageUtils = new PermissionPageUtils(this);
        permissionPageUtils.jumpPermissionPage();
    }

    private void showLoading(){
        // A new dialog is created on each call; the previous reference is replaced, not dismissed.
        loadingDialog3 = new LoadingDialog3(getContext());
        loadingDialog3.setMsg("图片生成中");
        loadingDialog3.show();
    }

    //关闭dialog
    private void hideLoading() {
        if (null != loadingDialog3) {
            loadingDialog3.dismiss();
        }
    }

    //保存
    private void saveScreenShot() {
        int h = 0;
        Bitmap bitmap = null;
        //获取scrollview实际高度
        for (int i = 0; i < viewBinding.scrollView.getChildCount(); i++) {
            h += viewBinding.scrollView.getChildAt(i).getHeight();
        }
        try {
            // Pixel-count guard: a 1080px-wide view with 50000px of content gives 54,000,000,
            // above the 50,000,000 limit, so the save is refused with a delayed toast.
            int size = viewBinding.llDraw.getWidth() * h;
            if (size > 50000000) {
                Logger.d(TAG_LOG, size + "");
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
            bitmap = Bitmap.createBitmap(viewBinding.llDraw.getWidth(), h, Bitmap.Config.RGB_565);
            // Byte count converted to whole megabytes; 1000x40000 pixels is 80,000,000 bytes,
            // which becomes 76, under the 100 limit.
            int result = bitmap.getByteCount() / 1024 / 1024;
            Logger.e(result + "------------------------");
            if (result > 100) {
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
            // Drawing llDraw into a canvas backed by the bitmap captures the whole laid-out
            // content at its current state.
            Canvas canvas = new Canvas(bitmap);
            viewBinding.llDraw.draw(canvas);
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
        // Format 1 selects JPEG output and the image/jpeg MIME type in saveImageToGallery.
        saveImageToGallery(getContext(), bitmap, 1);
    }

    /**
     * 分享
     */
    private void sharePic() {
        int h = 0;
        Bitmap bitmap = null;
        //获取scrollview实际高度
        for (int i = 0; i < viewBinding.scrollView.getChildCount(); i++) {
            h += viewBinding.scrollView.getChildAt(i).getHeight();
        }
        try {
            // Same pixel-count and megabyte limits as saveScreenShot, but the toasts say sharing
            // failed.
            int size = viewBinding.llDraw.getWidth() * h;
            if (size > 50000000) {
                Logger.d(TAG_LOG, size + "");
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
            bitmap = Bitmap.createBitmap(viewBinding.llDraw.getWidth(), h, Bitmap.Config.RGB_565);
            int result = bitmap.getByteCount() / 1024 / 1024;
            if (result > 100) {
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
            viewBinding.llDraw.draw(canvas);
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
        // Slashes are removed so the record's file name stays a single path component inside the
        // cache folder.
        String fileName = detailBiz.getFileName().replaceAll("/", "");
        String name = fileName + ".jpg";
        File file;
        int max = 0;
        //分享图片的缓存目录
        File fileDir = new File(getCacheDir(), "" + detailBiz.getProjectId());
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        file = new File(fileDir, name);
        // Picks the first free name: if "note.jpg" and "note(1).jpg" exist, the loop stops at
        // "note(2).jpg".
        while (file.exists()) {
            max++;
            name = fileName + "(" + max + ")" + ".jpg";
            file = new File(fileDir, name);
        }
        if (file.exists()) {
            file.delete();
        }
        try {
            // The bitmap is compressed fully into memory and recycled before the file is opened,
            // so the file is written in a single write call.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            bitmap.recycle();
            try (FileOutputStream outStream = new FileOutputStream(file)) {
                outStream.write(out.toByteArray());
                outStream.flush();
            }
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A compress or write failure hides the loading dialog immediately and shows a retry
            // toast without calling the share helper.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    showToastMsg("分享失败，请重试");
                }
            });
            return;
        }
        // Sharing starts only after the file is fully written and closed by the try-with-resources
        // block.
        ShareSDKHelp.getInstance().shareImage(getContext(), file.getAbsolutePath());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }


    /**
     * Shared failure report for both write paths of saveImageToGallery, delayed 500ms like the
     * other result toasts.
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

    /**
     * 保存图片到系统相册
     *
     * @param view   要保存的图片
     * @param format 图片格式
     */
    private void saveImageToGallery(Context context, Bitmap view, int format) {
        // A null bitmap comes from a caught exception in saveScreenShot and ends the save with a
        // failure toast.
        if (view == null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    showToastMsg("保存失败，请重试");
                }
            }, 500);
            return;
        }
        // The target is a "MImages" folder under the public Pictures directory; mkdir creates only
        // this last folder level.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "MImages";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        // DATE_TAKEN is stored in milliseconds while DATE_ADDED and DATE_MODIFIED are stored in
        // seconds, hence the two values.
        long currentTime = System.currentTimeMillis();
        long dateSeconds = currentTime / 1000;
        String title = null;
        title = detailBiz.getFileName().replaceAll("/", "");
        String fileName = title + ".jpg";
        String filePath = path + File.separator + fileName;
        int same = 0;
        File imageFile = new File(filePath);
        // Same numbering scheme as the share file: the first unused "title(n).jpg" in the folder
        // is chosen.
        while (imageFile.exists()) {
            same++;
            fileName = title + "(" + same + ")" + ".jpg";
            filePath = path + File.separator + fileName;
            imageFile = new File(filePath);
        }
        int w = view.getWidth();
        int h = view.getHeight();
        ContentValues values = new ContentValues();
        ContentResolver resolver = context.getContentResolver();
        values.put(MediaStore.Images.ImageColumns.DATA, filePath);
        values.put(MediaStore.Images.ImageColumns.TITLE, fileName);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, currentTime);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateSeconds);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateSeconds);
        // Format 1 maps to JPEG and any other value to PNG; the compress call below maps 0 to PNG
        // and anything else to JPEG.
        if (format == 1) {
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        } else {
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        }
        values.put(MediaStore.Images.ImageColumns.WIDTH, w);
        values.put(MediaStore.Images.ImageColumns.HEIGHT, h);
        // insert returns null when the provider does not create the row, which sends the save to
        // the direct file write below.
        Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // 插入失败时直接写入文件，再通知媒体库扫描
        if (insertUri != null) {
            // The bitmap is written through the stream the content resolver opens for the new row;
            // a NullPointerException on this path is also reported as a failed save.
            try (OutputStream outputStream = resolver.openOutputStream(insertUri)) {
                view.compress(format == 0 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                view.recycle();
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
                values.clear();
                // The row's size is taken from the file at filePath after writing and set with a
                // second update.
                values.put(MediaStore.Images.ImageColumns.SIZE, new File(filePath).length());
                resolver.update(insertUri, values, null, null);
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
        } else {
            try {
                try {
                    // On this path the bitmap is always written as JPEG straight to filePath, then
                    // a row is inserted with just the path and MIME type.
                    FileOutputStream outputStream = new FileOutputStream(new File(filePath));
                    view.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    view.recycle();
                    values.clear();
                    values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                    values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    // The scan broadcast carries the uri of the written file, so the gallery
                    // picks up the new file.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(new File(filePath)));
                    this.sendBroadcast(intent);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    postSaveFailed();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    postSaveFailed();
                    return;
                }
            } finally {
            }
        }
        // Reached after either write path succeeds; the success toast and dialog dismissal use the
        // same 500ms delay as the failure toasts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showToastMsg("已保存至手机");
            }
        }, 500);
    }
}
