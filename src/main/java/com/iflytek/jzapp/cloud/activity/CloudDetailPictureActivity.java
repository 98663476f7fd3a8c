/*
 * Shows the images of one cloud record full screen in a swipeable pager and lets the user toggle
 * the title bar, save the current image to the gallery, share the record or open its info screen.
 * The extras read in onParseIntent supply the record id and list data. initData hands the id to
 * CloudDetailImageViewModel, which reports back through the CloudDetailImageView callbacks this
 * activity implements: setImageList, share, showLoading, complete and the toasts. The page
 * callback keeps mCurrentPostion current for saving, and the share path runs from the share button
 * through the view model to the share dialog. Export formats are then fetched as a download URL
 * and a cached file before being handed to ShareSDKHelp.
 */
package com.iflytek.jzapp.cloud.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.cache.UserInfoCache;
import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.base.lib_app.jzapp.http.api.RequestApi;
import com.iflytek.base.lib_app.jzapp.http.api.ResultV1;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.CloudDetailData;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.RecordsDTO;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ShareBiz;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ShareFileUrl;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponeThrowable;
import com.iflytek.base.lib_app.jzapp.http.oberserver.BaseRxObserver;
import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.base.lib_app.jzapp.utils.TimeFormatUtils;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.cloud.adapter.CloudPictureAdapter;
import com.iflytek.jzapp.cloud.dialog.CloudDetailShareEditExpireTimeDialog;
import com.iflytek.jzapp.cloud.entity.PictureInfo;
import com.iflytek.jzapp.cloud.listener.OnItemClickListener;
import com.iflytek.jzapp.cloud.utils.Dot;
import com.iflytek.jzapp.cloud.vm.CloudDetailImageViewModel;
import com.iflytek.jzapp.config.CloudConfig;
import com.iflytek.jzapp.databinding.ActivityCloudDetailPictureBinding;
import com.iflytek.jzapp.ui.dialog.CommonTipChoiceDialog;
import com.iflytek.jzapp.ui.dialog.GlobalLoadingDialog;
import com.iflytek.jzapp.ui.dialog.GlobalToast;
import com.iflytek.jzapp.ui.dialog.LoadingDialog3;
import com.iflytek.jzapp.ui.webview.CloudPayWebActivity;
import com.iflytek.jzapp.utils.immersive.ImmersiveManager;
import com.iflytek.jzapp.utils.runtimepermissions.PermissionPageUtils;
import com.iflytek.jzapp.utils.share.ShareData;
import com.iflytek.jzapp.utils.share.ShareSDKHelp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements the view model's view interface, so the view model drives list loading, share results
 * and loading state through the overridden callbacks below.
 */
public class CloudDetailPictureActivity extends BaseActivity implements CloudDetailImageViewModel.CloudDetailImageView {
    /**
     * Record id read from the extras; it is used for the detail request and the share request.
     */
    private String projectId;
    private boolean mIsObjectId;

    /**
     * Expiry value from the extras; TimeFormatUtils.timeToDay of it being above zero makes the
     * share button open the renewal dialog instead of sharing.
     */
    private String mExpireTime;

    /**
     * Scene code copied onto the detail data in intentTo; getCloudShareFile and downLoadCloudFile
     * take a parameter with the same name that hides this field.
     */
    private String fileType;
    /**
     * List record passed in by the caller; it supplies create time, size, OCR flag, summary and
     * the fallback id and file name when the view model has no detail data.
     */
    private RecordsDTO itemData;

    private ViewPager2 viewPager;
    private ActivityCloudDetailPictureBinding binding;
    /**
     * True while the title bar is hidden, because showAnimation stores its flag here and flag true
     * runs the hide animation; showAnimation(!isAnimShow) therefore toggles the bar.
     */
    private boolean isAnimShow;

    private CloudPictureAdapter adapter;

    private CloudDetailImageViewModel cloudDetailImageViewModel;

    public int totalNum;
    /**
     * Index of the selected page, written by MyPagechange and read when saving so the saved image
     * matches the visible one.
     */
    public int mCurrentPostion;
    /**
     * Handle of the running file download; it is cancelled before a new download starts and in
     * onDestroy.
     */
    public Callback.Cancelable cancelable;
    /**
     * Created on each successful download only to dismiss the progress dialog after a delay, then
     * cleared inside its own runnable.
     */
    private Handler ysHandler;
    /**
     * Progress dialog for share-file downloads; it is set to null once dismissed, so a null value
     * means no dialog is showing.
     */
    private LoadingDialog3 loadingDialog3;

    private MyPagechange myPagechange;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dot.getInstance().fullscreenImage("image");
    }


    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_cloud_detail_picture;
    }

    @Override
    public void setViewBeforeInit() {
        super.setViewBeforeInit();
        ImmersiveManager.translucentStatusBar(this, false);
    }

    @Override
    public void onParseIntent() {
        Intent intent = getIntent();
        itemData = intent.getParcelableExtra("extra_item_data");
        projectId = intent.getStringExtra("extra_file_id");
        mIsObjectId = intent.getBooleanExtra("extra_is_object_id", false);
        mExpireTime = intent.getStringExtra("extra_expire_time");
        fileType = intent.getStringExtra("extra_file_type");
    }

    /**
     * Needs to run before initData, which uses binding and cloudDetailImageViewModel. The view
     * model comes from ViewModelProvider scoped to this activity, and setLifecycleOwner lets
     * LiveData bound in the layout update the views.
     */
    @Override
    public void initView() {
        isFirstDoubleClick = true;
        hideTitleBar();
        setLLBodyFitSystemWindowsFalse();
        binding = (ActivityCloudDetailPictureBinding) getViewDataBinding();
        cloudDetailImageViewModel = new ViewModelProvider(this).get(CloudDetailImageViewModel.class);
        binding.setViewModel(cloudDetailImageViewModel);
        binding.setLifecycleOwner(this);

    }

    /**
     * A tap on any picture toggles the title bar; long press returns false so the event is not
     * consumed.
     */
    private final OnItemClickListener<PictureInfo> mItemClickListener = new OnItemClickListener<PictureInfo>() {
        @Override
        public void onItemClick(View itemView, int position, PictureInfo data) {
            showAnimation(!isAnimShow);
        }

        @Override
        public boolean onItemLongClick(View itemView, int position, PictureInfo data) {
            return false;
        }
    };


    @Override
    public void initData() {
        cloudDetailImageViewModel.setCloudDetailImageView(this);

        // Starts empty; the adapter is filled only when the view model calls setImageList.
        adapter = new CloudPictureAdapter(this, mItemClickListener);
        totalNum = 0;
        mCurrentPostion = 0;

        // The pager is built in code and placed inside the layout's magicalview rather than
        // declared in XML.
        viewPager = new ViewPager2(this);
        binding.magicalview.setMagicalContent(viewPager);
        viewPager.setAdapter(adapter);


        // Registered here and unregistered in onDestroy; it keeps mCurrentPostion in step with
        // swipes.
        myPagechange = new MyPagechange();
        viewPager.registerOnPageChangeCallback(myPagechange);

        //3秒后自动隐藏标题栏
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isAnimShow == false) {
                    showAnimation(!isAnimShow);
                }
            }
        }, 3000);
        // Starts loading; images, share data and errors arrive later through the callback methods
        // of this class.
        cloudDetailImageViewModel.getCloudDetail(projectId);
    }

    /**
     * Each URL becomes a PictureInfo whose id is its list index as text, so ["a.jpg","b.jpg"]
     * gives ids "0" and "1" and totalNum becomes 2. The adapter's data is refreshed with the new
     * list.
     */
    @Override
    public void setImageList(List<String> detailBean) {
        totalNum = detailBean.size();
        List<PictureInfo> pictureInfos = new ArrayList<>();
        for (int i = 0; i < detailBean.size(); i++) {
            pictureInfos.add(new PictureInfo(i+"",detailBean.get(i)));
        }
        adapter.onRefreshData(pictureInfos);
    }

    @Override
    public void initListener() {
        binding.tvEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAnimation(!isAnimShow);
            }
        });
        binding.ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //下载图片
        binding.ivDown.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (adapter.getItemCount() == 0) {
                    MessageToast.showToast("暂无图片数据");
                    return;
                }
                if (!isPermission()) requestPermission();
                else {
                    Glide.with(getContext()).asBitmap().load(adapter.getItem(mCurrentPostion).getUrl()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            saveImageToGallery(getContext(), resource, 1);
                            Dot.getInstance().saveImage("image");
                        }
                    });
                }
            }
        });

        //分享图片
        binding.ivShare.setOnClickListener(new View.OnClickListener() {
            // Expiry is checked before the empty-list check, so an expired record shows the
            // renewal dialog even when no images are loaded.
            public void onClick(View v) {
                if (TimeFormatUtils.timeToDay(mExpireTime) > 0) {
                    //前往续期
                    showExpireTime30();
                } else {
                    if (adapter.getItemCount() == 0) {
                        MessageToast.showToast("暂无图片数据");
                        return;
                    }
                    cloudDetailImageViewModel.share(projectId);
                }
            }
        });

        //更多
        binding.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentTo();
            }
        });
    }

    /**
     * Both storage permissions must be granted; either one missing counts as not permitted.
     */
    private boolean isPermission() {
        int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        return write == PackageManager.PERMISSION_GRANTED && read == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request code 101 is not checked in onRequestPermissionsResult, which reacts to any denied
     * result.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    /**
     * Stops at the first denied entry. The settings dialog appears unless the system would show a
     * rationale for both permissions, which covers the case where the user chose not to be asked
     * again. A full grant does nothing here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                if (!(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                    showPermissonsDenyFinish();
                }
                return;
            }
        }

    }

    /**
     * flag false slides the title bar down into view while fading it in; flag true fades it out
     * and slides it up by its own height. For a 120 px bar the shown case animates translationY
     * from -120 to 0. The height is read at call time, so before layout it is 0 and only the fade
     * is visible.
     */
    private void showAnimation(boolean flag) {
        isAnimShow = flag;
        if (!flag) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            ObjectAnimator alpha = ObjectAnimator.ofFloat(binding.clTitle, "alpha", 0, 1);
            ObjectAnimator tran = ObjectAnimator.ofFloat(binding.clTitle, "translationY", -binding.clTitle.getHeight(), 0);
            alpha.start();
            tran.start();

        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | 0x0001);

            ObjectAnimator alpha = ObjectAnimator.ofFloat(binding.clTitle, "alpha", 1, 0);
            ObjectAnimator tran = ObjectAnimator.ofFloat(binding.clTitle, "translationY", 0, -binding.clTitle.getHeight());
            alpha.start();
            tran.start();
        }
    }

    /**
     * Cancels an unfinished download so its callbacks stop touching this activity, and stops any
     * global loading dialog immediately.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        viewPager.unregisterOnPageChangeCallback(myPagechange);
        if (cancelable != null) {
            if (!cancelable.isCancelled()) {
                cancelable.cancel();
            }
        }
        GlobalLoadingDialog.StopLoadingNow();
    }

    /**
     * Request code 0 comes from intentTo. Result 100 is forwarded and closes this screen. Result
     * 101 carries a new file name, which is stored on the detail data and forwarded with the file
     * id, taken from the detail or else from itemData, while this screen stays open. A null intent
     * for 101 forwards nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            switch (resultCode) {
                case 100:
                    setResult(100, data);
                    finish();
                    break;
                case 101:
                    if (data != null) {
                        String fileName = data.getStringExtra("extra_file_name");
                        if (cloudDetailImageViewModel.getDetailBiz() != null) {
                            cloudDetailImageViewModel.getDetailBiz().setFileName(fileName);
                        }
                        if (cloudDetailImageViewModel.getDetailBiz() != null) {
                            data.putExtra("extra_file_id", cloudDetailImageViewModel.getDetailBiz().getProjectId());
                        } else {
                            data.putExtra("extra_file_id", itemData.getId());
                        }
                        setResult(101, data);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing until the view model has detail data. It then adds the scene code and
     * list-record fields and opens the info screen for a result with request code 0.
     */
    private void intentTo() {
        Intent intent = new Intent(CloudDetailPictureActivity.this, CloudInfoActivity.class);
        CloudDetailData data = cloudDetailImageViewModel.getDetailBiz();
        if (data == null) {
            return;
        }
        data.setSceneCode(fileType);
        data.setTime(itemData.getCreateTime());
        data.setFileSize(itemData.getSize());
        data.setHasOCR(itemData.isHasOcr());
        intent.putExtra("extra_detail_object", data);
        CloudDetailPictureActivity.this.startActivityForResult(intent, 0);
    }

    private void goIntentSetting() {
        new PermissionPageUtils(this).jumpPermissionPage();
    }

    @Override
    public void complete() {
        GlobalLoadingDialog.stopLoading();
    }

    @Override
    public void showSuccess(String msg) {
        GlobalToast.showToast(msg);
    }

    @Override
    public void showError(String msg) {
        GlobalToast.showToast(msg);
    }

    @Override
    public void showLoading() {
        GlobalLoadingDialog.showLoading(this);
    }

    /**
     * May be called from a non-UI thread, so the dialog is posted with runOnUiThread; it is
     * skipped when the activity is finishing or destroyed.
     */
    @Override
    public void share(ShareBiz shareBiz) {
        if (isDestroyOrFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                beforeShare(shareBiz);
            }
        });
    }

    /**
     * Opens the share dialog with the summary shown and an empty edit text.
     */
    private void beforeShare(ShareBiz shareBiz) {
        showShareDialog(shareBiz, false, "");
    }

    //分享弹出窗
    private void showShareDialog(ShareBiz shareBiz, boolean tvHideSummary, String strEdit) {
        ShareData shareData = new ShareData();
        CloudDetailData detailBiz = cloudDetailImageViewModel.getDetailBiz();
        if (detailBiz == null) {
            return;
        }
        String fileName = detailBiz.getFileName();
        String fileId = detailBiz.getProjectId() + "";
        String modelType = detailBiz.getModelType();
        shareData.setShareType(String.valueOf(4));
        shareData.setTitle(fileName);
        shareData.setTitleUrl(shareBiz.getUrl());
        shareData.setScene(detailBiz.getSceneCode());
        shareData.setText(itemData.getSummary());
        shareData.setUrl(shareBiz.getUrl());

        ShareSDKHelp.getInstance().showShare(getSupportFragmentManager(), "", shareData, tvHideSummary, modelType, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ShareSDKHelp.onError(platform, i, throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        }, platformName -> {
            ShreSelectResult(platformName, detailBiz, fileId, fileName, tvHideSummary, strEdit);
        });
    }

    /**
     * Handles the platform or format name picked in the share dialog; names with no case are
     * ignored.
     */
    private void ShreSelectResult(String shareType, CloudDetailData detailBiz, String fileId, String fileName, boolean tvHideSummary, String strEdit) {
        switch (shareType) {
            // Social and copy targets only report an event with a per-channel code; the sharing
            // itself is left to the share dialog.
            case "QQ":
                Dot.getInstance().shareFile(String.valueOf(detailBiz.getProjectId()), detailBiz.getSceneCode(), "2");
                break;
            case "Wechat":
                Dot.getInstance().shareFile(String.valueOf(detailBiz.getProjectId()), detailBiz.getSceneCode(), "1");
                break;
            case "Copy":
                Dot.getInstance().shareFile(String.valueOf(detailBiz.getProjectId()), detailBiz.getSceneCode(), "4");
                break;
            case "Email":
                Dot.getInstance().shareFile(String.valueOf(detailBiz.getProjectId()), detailBiz.getSceneCode(), "3");
                break;
            // Export formats request a download URL, then download and share the file, and record
            // an event with a per-format code.
            case "Word":
                getCloudShareFile(fileId, "Word");
                FlowerCollector.recordEvent("FD2104001002",
                        EventExtraBuilder.newBuilder().setExtra("fileId", fileId)
                                .setExtra("fileType", detailBiz.getSceneCode())
                                .setExtra("shareType", "1").build());
                break;
            case "PDF":
                getCloudShareFile(fileId, "PDF");
                FlowerCollector.recordEvent("FD2104001002",
                        EventExtraBuilder.newBuilder().setExtra("fileId", fileId)
                                .setExtra("fileType", detailBiz.getSceneCode())
                                .setExtra("shareType", "2").build());
                break;
            case "MP3":
                getCloudShareFile(fileId, "MP3");
                FlowerCollector.recordEvent("FD2104001002",
                        EventExtraBuilder.newBuilder().setExtra("fileId", fileId)
                                .setExtra("fileType", detailBiz.getSceneCode())
                                .setExtra("shareType", "3").build());
                break;
            case "VIDEO":
                getCloudShareFile(fileId, "VIDEO");
                FlowerCollector.recordEvent("FD2104001002",
                        EventExtraBuilder.newBuilder().setExtra("fileId", fileId)
                                .setExtra("fileType", detailBiz.getSceneCode())
                                .setExtra("shareType", "8").build());
                break;
            // Shares the first image of the list, not the page currently shown.
            case "PIC":
                CloudPictureShareActivity.actionLaunch(getContext(), detailBiz, adapter.getItems().get(0).getUrl());
                FlowerCollector.recordEvent("FD2104001002",
                        EventExtraBuilder.newBuilder().setExtra("fileId", fileId)
                                .setExtra("fileType", detailBiz.getSceneCode())
                                .setExtra("shareType", "4").build());
                break;
            // Builds the copied text from the file name and, unless the summary is hidden, a blank
            // line plus strEdit. From beforeShare this gives "name\n\n" with nothing after it.
            case "TXT":
                StringBuffer sb = new StringBuffer();
                sb.append(fileName);
                if (!tvHideSummary) {
                    sb.append("\n\n");
                    sb.append(strEdit);
                }
                copyAllCloudDetail(sb.toString());
                FlowerCollector.recordEvent("FD2104001002",
                        EventExtraBuilder.newBuilder().setExtra("fileId", fileId)
                                .setExtra("fileType", detailBiz.getSceneCode())
                                .setExtra("shareType", "5").build());
                break;
            case "EXCEL":
                getCloudShareFile(fileId, "EXCEL");
                FlowerCollector.recordEvent("FD2104001002",
                        EventExtraBuilder.newBuilder().setExtra("fileId", fileId)
                                .setExtra("fileType", detailBiz.getSceneCode())
                                .setExtra("shareType", "6").build());
                break;
            default:
                break;
        }
    }


    /**
     * The parameter is the share format name, which CloudConfig maps to the server's file type.
     * The global loading dialog is shown first and stopped in both callbacks.
     */
    private void getCloudShareFile(String fileId, String fileType) {
        showLoading();
        RequestApi.getInstance().getShareFileDownloadUrl(fileId, CloudConfig.getFileType(fileType)).subscribe(new BaseRxObserver<ResultV1<ShareFileUrl>>() {
            @Override
            public void onError(ResponeThrowable throwable) {
                GlobalLoadingDialog.StopLoadingNow();
                // For this server code only MP3 gets a message; other formats fail without a
                // toast.
                if (TextUtils.equals("400008", throwable.getScode())) {
                    //音频转码中
                    if (TextUtils.equals(fileType, "MP3")) {
                        MessageToast.showToast("音频转码中，请稍后再试");
                    }
                } else {
                    MessageToast.showToast(throwable.getMessage());
                }
                dismissLoadingDialog3();
            }

            @Override
            public void onSuccess(ResultV1<ShareFileUrl> data) {
                GlobalLoadingDialog.StopLoadingNow();
                // A result that arrives after the activity is closing is dropped, and so is a
                // response with no data.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                data.getCode();
                ShareFileUrl bean = data.getData();
                if (bean == null) {
                    return;
                }
                Logger.e("share", bean.toString());
                String url = "";
                // If reading the URL throws, the empty string is passed on to the download.
                try {
                    url = bean.getUrl();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                downLoadCloudFile(url, fileType);
            }
        });
    }

    //复制全部内容
    private void copyAllCloudDetail(String strs) {
        ClipboardManager clipboardManager = (ClipboardManager) BaseApplication.getContext().getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("simple text", strs);
        clipboardManager.setPrimaryClip(clipData);
        MessageToast.showToast("已复制到剪切板");
    }

    /**
     * 分享图片保存
     *
     * @param imageFormat 0-png；1-jpeg
     */
    private void saveImageToGallery(Context context, Bitmap bmp, final int imageFormat) {
        if (bmp == null) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    MessageToast.showToast("保存失败，请重试");
                }
            }, 500);
            return;
        }
        String url = "";
        if (adapter != null) {
            adapter.getItem(mCurrentPostion).getId();
            url = adapter.getItem(mCurrentPostion).getUrl();
        }
        String root = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        String savePath = root + File.separator + "MImages";
        File path = new File(savePath);
        if (!path.exists()) {
            path.mkdir();
        }
        // t is in milliseconds for DATE_TAKEN and s in seconds for the added and modified columns;
        // t = 5000 gives s = 5.
        long t = System.currentTimeMillis();
        long s = t / 1000;
        // The name is the text between the last "/" and the last "." of the image URL, or up to
        // the end of the URL when no "." follows the last "/". For
        // ".../img/photo12.png" the substring is "/photo12", the slash is stripped to give
        // "photo12", and ".jpg" is always appended, whatever the source extension.
        String fileName = url.substring(url.lastIndexOf("/"), url.lastIndexOf(".") > url.lastIndexOf("/") ? url.lastIndexOf(".") : url.length());
        fileName = fileName.replaceAll("/", "");
        fileName = fileName + ".jpg";
        String saveUrl = savePath + File.separator + fileName;
        // Adds a counter until the name is free: if photo12.jpg exists it tries photo12(1).jpg,
        // then photo12(2).jpg, and so on.
        int i = 0;
        while (true) {
            File file = new File(saveUrl);
            if (file.exists()) {
                i += 1;
                fileName = url.substring(url.lastIndexOf("/"), url.lastIndexOf(".") > url.lastIndexOf("/") ? url.lastIndexOf(".") : url.length());
                fileName = fileName.replaceAll("/", "");
                fileName = fileName + "(" + i + ").jpg";
                saveUrl = savePath + File.separator + fileName;
            } else {
                break;
            }
        }
        int quality = 100;
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        ContentValues values = new ContentValues();
        ContentResolver resolver = context.getContentResolver();
        // The row records the target path, name, times, size in pixels and a MIME type chosen by
        // imageFormat, 1 for JPEG and otherwise PNG.
        values.put(MediaStore.MediaColumns.DATA, saveUrl);
        values.put(MediaStore.MediaColumns.TITLE, fileName);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, t);
        values.put(MediaStore.MediaColumns.DATE_ADDED, s);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, s);
        values.put(MediaStore.MediaColumns.MIME_TYPE, (imageFormat == 1) ? "image/jpeg" : "image/png");
        values.put(MediaStore.MediaColumns.WIDTH, width);
        values.put(MediaStore.MediaColumns.HEIGHT, height);
        // A non-null row is written through the resolver stream; a null row falls back to writing
        // the file directly.
        Uri insert = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);


        if (insert != null) {
            OutputStream output = null;
            boolean written = false;
            try {
                output = resolver.openOutputStream(insert);
                // imageFormat 0 gives PNG and any other value JPEG, at full quality.
                bmp.compress((imageFormat == 0) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, output);
                output.flush();
                output.close();
                written = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {

            } finally {
                // Closes the stream only when the normal path failed before its own close.
                if (output != null && !written) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A failed write posts the failure toast and returns, so the success toast is not
            // posted.
            if (!written) {
                postSaveFailedToast();
                return;
            }

            // Stores the byte size read from the file at saveUrl into the row just written.
            try {
                values.clear();
                values.put(MediaStore.MediaColumns.SIZE, new File(saveUrl).length());
                resolver.update(insert, values, null, null);
            } catch (NullPointerException e) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        MessageToast.showToast("保存失败，请重试");
                    }
                }, 500);
                return;
            }
        } else {
            // Fallback path: always JPEG at quality 100, whatever imageFormat says, then a minimal
            // media row is inserted and a scan broadcast is sent for it.
            File file = new File(saveUrl);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                // The bitmap belongs to the image loader, so it is not recycled here.
                values.clear();
                values.put(MediaStore.MediaColumns.DATA, saveUrl);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                Uri uris = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(uris);
                sendBroadcast(intent);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                postSaveFailedToast();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                postSaveFailedToast();
                return;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached only after a successful write on either path.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                MessageToast.showToast("已保存至手机");
            }
        }, 500);
    }

    private void postSaveFailedToast() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                MessageToast.showToast("保存失败，请重试");
            }
        }, 500);
    }

    /**
     * The private constructor keeps creation inside this activity; it only records the selected
     * page index.
     */
    public class MyPagechange extends ViewPager2.OnPageChangeCallback {
        private MyPagechange() {
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            mCurrentPostion = position;
        }
    }

    /**
     * Shows the progress dialog first. When no detail data exists it builds one from itemData with
     * model type "0". The file goes to cacheDir/<projectId>/<name>.<suffix>, with slashes removed
     * from the name and the suffix taken from CloudConfig. For project 42, name "a/b" and format
     * "PDF" the path is cacheDir/42/ab followed by that suffix.
     */
    private void downLoadCloudFile(final String url, String fileType) {
        showDownloadDialog3(fileType);
        String downloadUrl = url;
        String saveName = "";

        CloudDetailData detailBiz = cloudDetailImageViewModel.getDetailBiz();
        if (detailBiz == null && itemData != null) {
            detailBiz = new CloudDetailData();
            detailBiz.setProjectId(itemData.getId());
            detailBiz.setModelType("0");
            detailBiz.setFileName(itemData.getFileName());
        }
        saveName = detailBiz.getFileName();
        detailBiz.getModelType();
        saveName = saveName.replaceAll("/", "");
        RequestParams params = new RequestParams(downloadUrl);
        // Resume is on and auto-rename off, so a repeated download of the same file reuses the
        // same path.
        params.setAutoResume(true);
        params.setAutoRename(false);
        File dir = getCacheDir();
        File dirfile = new File(dir, detailBiz.getProjectId() + "");
        if (!dirfile.exists()) {
            dirfile.mkdirs();
        }

        String fileSuffixName = CloudConfig.getFileSuffixName(fileType);
        saveName = saveName + "." + fileSuffixName;
        File file = new File(dirfile, saveName);
        params.setSaveFilePath(file.getAbsolutePath());
        params.setCancelFast(true);
        // Only one download runs at a time; a running one is cancelled before the new request
        // starts.
        if (cancelable != null) {
            if (!cancelable.isCancelled()) {
                cancelable.cancel();
            }
        }
        cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            // Hands the file path to ShareSDKHelp and dismisses the dialog two seconds later,
            // unless the activity is already closing.
            @Override
            public void onSuccess(File result) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                ysHandler = new Handler();
                ysHandler.postDelayed(new Runnable() {
                    public void run() {
                        dismissLoadingDialog3();
                        ysHandler.removeCallbacksAndMessages(null);
                        ysHandler = null;
                    }
                }, 2000);   //延迟
                ShareSDKHelp.getInstance().shareFile(getContext(), result.toString());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog3();
                MessageToast.showToast("下载失败，请重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dismissLoadingDialog3();
            }

            // Also called after success or failure; dismissLoadingDialog3 does nothing once the
            // dialog is gone.
            @Override
            public void onFinished() {
                dismissLoadingDialog3();
            }

            @Override
            public void onWaiting() {

            }
        });
    }

    /**
     * Dismisses and clears the field only when the dialog is showing.
     */
    private void dismissLoadingDialog3() {
        if (loadingDialog3 != null && loadingDialog3.isShowing()) {
            loadingDialog3.dismiss();
            loadingDialog3 = null;
        }
    }

    /**
     * Replaces loadingDialog3 with a new dialog. Cancelling it, for example with back, finishes
     * the activity, and onDestroy then cancels the download. MP3 gets a longer waiting message
     * than the other formats.
     */
    private void showDownloadDialog3(String fileType) {
        //显示等待框
        Logger.e("dialog3");
        loadingDialog3 = new LoadingDialog3(this);
        loadingDialog3.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                CloudDetailPictureActivity.this.finish();
            }
        });
        String msg = "";
        if (TextUtils.equals("MP3", fileType)) {
            msg = "音频下载中\n大约需要几分钟...";
        } else {
            msg = "文件生成中";
        }
        loadingDialog3.setMsg(msg);
        loadingDialog3.show();
    }

    /**
     * The positive button opens the app's permission settings page; cancel only closes the dialog.
     */
    private void showPermissonsDenyFinish() {
        CommonTipChoiceDialog cloudDetailEditDialog = new CommonTipChoiceDialog();
        String content = "您已禁止APP获取相册读取权限，现在是否去设置？";
        String btnPositive = "去设置";
        String btnNegative = "取消";
        cloudDetailEditDialog.setText(content, btnPositive, btnNegative);
        cloudDetailEditDialog.setOnCancleListener(new CommonTipChoiceDialog.OnCancleListener() {
            @Override
            public void onClick() {

            }
        });
        cloudDetailEditDialog.setOnButtonListener(new CommonTipChoiceDialog.OnButtonListener() {
            @Override
            public void onClick() {
                goIntentSetting();
            }
        });
        cloudDetailEditDialog.show(getSupportFragmentManager());
    }

    /**
     * 展示延期天数30天弹窗
     */
    private void showExpireTime30() {
        CloudDetailShareEditExpireTimeDialog cloudDetailEditDialog = new CloudDetailShareEditExpireTimeDialog(this);
        String content = getString(R.string.dialog_cloud_detail_expiretime_30);
        cloudDetailEditDialog.setContent(content);
        cloudDetailEditDialog.setOnClickListener(new CloudDetailShareEditExpireTimeDialog.OnDialogClickListener() {
            @Override
            public void onClickReadDetail() {
                CloudPayWebActivity.actionLaunch(getContext(),
                        UrlConstant.H5_CLOUD_ZONE_BUY_INFO + "?userId=" + JZHelp.getInstance().getUserId()
                                + "&rad=" + JZHelp.getInstance().getPhoneNum()
                                + "*" + new SimpleDateFormat("yyyy*M*d").format(new Date(TimeFormatUtils.getCurrentTimeMillis())),
                        "");
            }

            @Override
            public void onClickNegative() {
                cloudDetailEditDialog.dismiss();
            }

            @Override
            public void onClickPositive() {
                CloudPayWebActivity.actionLaunch(getContext(), UrlConstant.H5_CLOUD_ZONE_BUY + "/buy?userId=" + UserInfoCache.getInstance().getUser().getUserid(), "云空间购买");
            }
        });
        cloudDetailEditDialog.show();

    }

}
