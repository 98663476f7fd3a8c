/*
 * Shows a swipeable full-screen viewer for pictures passed in as JSON on the launching intent, and
 * lets the user save the picture on screen to the device's shared pictures. onCreate parses the
 * JSON into PictureInfo items, hands them to the adapter and hosts a ViewPager2 inside the
 * binding's magical view. A page-change callback and the adapter's state listener keep
 * mCurrentPostion and the "n/total" title in step, and each title refresh decides whether the
 * download button shows. Tapping download checks storage permissions, loads the current item's
 * bitmap with Glide and writes it through MediaStore, or writes the file directly when the
 * MediaStore insert yields no Uri; outcomes are reported by delayed toasts.
 */
package com.iflytek.jzapp.cloud.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.IBaseView;
import com.iflytek.jzapp.cloud.adapter.CloudPictureAdapter;
import com.iflytek.jzapp.cloud.entity.PictureInfo;
import com.iflytek.jzapp.cloud.listener.OnItemClickListener;
import com.iflytek.jzapp.cloud.listener.OnPictureTitlebarClickListener;
import com.iflytek.jzapp.cloud.utils.Dot;
import com.iflytek.jzapp.databinding.ActivityCloudPictureBinding;
import com.iflytek.jzapp.ui.dialog.CommonTipChoiceDialog;
import com.iflytek.jzapp.ui.dialog.GlobalToast;
import com.iflytek.jzapp.utils.immersive.ImmersiveManager;
import com.iflytek.jzapp.utils.runtimepermissions.PermissionPageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

public class CloudPictureActivity extends AppCompatActivity implements IBaseView {

    private CloudPictureAdapter adapter;
    public int totalNum;
    /**
     * Adapter index of the page on screen. It starts at the intent's cur_index, is updated by
     * onPageSelected, and is read by the title refresh and by both save steps.
     */
    public int mCurrentPostion;
    public ActivityCloudPictureBinding mBinding;
    private ViewPager2 viewPager;
    private MyPagechange myPagechange;
    private String type;

    /**
     * Runs on every resource lookup and forces fontScale to 1 on the shared Resources, so text
     * sizes in this screen ignore the system font-size setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration conf = new Configuration();
        conf.fontScale = 1;//修改字体比例
        res.updateConfiguration(conf, res.getDisplayMetrics());
        return res;
    }

    /**
     * A tap on a picture closes the viewer the same way Back does; a long press returns false, so
     * it is not consumed.
     */
    private final OnItemClickListener<PictureInfo> mItemClickListener = new OnItemClickListener<PictureInfo>() {
        @Override
        public void onItemClick(View view, int position, PictureInfo data) {
            onBackPressed();
        }

        @Override
        public boolean onItemLongClick(View view, int position, PictureInfo data) {
            return false;
        }
    };
    /**
     * Title-bar back finishes the activity; the delete callback does nothing in this screen.
     */
    private final OnPictureTitlebarClickListener mTitlebarClickListener = new OnPictureTitlebarClickListener() {
        @Override
        public void onBackClick(View v) {
            finish();
        }

        @Override
        public void onPictureDelete(View v, String fileId) {
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersiveManager.translucentStatusBar(this, false);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_cloud_picture);
        mBinding.setVariable(34, mTitlebarClickListener);
        adapter = new CloudPictureAdapter(this, mItemClickListener);
        // The download button starts hidden and only appears once setVPTitle finds that the
        // current item's state is above 2.
        mBinding.ivDown.setVisibility(View.GONE);

        Intent intent = getIntent();
        type = intent.getStringExtra("extra_file_type");
        Dot.getInstance().fullscreenImage(type);
        String pic_list = intent.getStringExtra("extra_picture_list");
        List<PictureInfo> mList = new ArrayList<>();
        int cur_index = 0;
        // Expected extra shape: an object with "cur_index" and a "urls" array of {"url", "index"}
        // entries. Each entry's numeric index becomes the PictureInfo id as text (index 3 gives id
        // "3"). If the string cannot be parsed, the exception is logged, the list stays empty and
        // cur_index stays 0.
        try {
            JSONObject jsonObject = new JSONObject(pic_list);
            cur_index = jsonObject.optInt("cur_index", 0);
            JSONArray txt_audios = jsonObject.optJSONArray("urls");
            for (int i = 0; i < txt_audios.length(); i++) {
                JSONObject txt_audio = txt_audios.optJSONObject(i);
                String txt_url = txt_audio.optString("url");
                int txt_index = txt_audio.optInt("index", 0);
                mList.add(new PictureInfo("" + txt_index, txt_url));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.onRefreshData(mList);
        // cur_index is used as given; it is not compared with the list size here.
        totalNum = mList.size();
        mCurrentPostion = cur_index;
        // setVPTitle reads adapter.getItem for the current position, so it is only called when at
        // least one picture was parsed.
        if (!mList.isEmpty()) {
            setVPTitle();
        }

        // The pager is built in code and placed inside magicalview. The adapter is attached before
        // setCurrentItem so the jump to cur_index, made without animation, lands on a real page.
        viewPager = new ViewPager2(this);
        mBinding.magicalview.setMagicalContent(viewPager);
        viewPager.setAdapter(adapter);
        myPagechange = new MyPagechange();
        // The callback is kept in a field so onDestroy can unregister the same instance.
        viewPager.registerOnPageChangeCallback(myPagechange);
        viewPager.setCurrentItem(mCurrentPostion, false);

        initListener();
    }

    private void initListener() {
        // When the adapter reports a state change, the title is refreshed, which also re-evaluates
        // the download button for the current item.
        adapter.setStateChangeListener(new CloudPictureAdapter.StateChangeListener() {
            @Override
            public void stateChange() {
                setVPTitle();
            }
        });
        mBinding.ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mBinding.ivDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without both permissions the tap only requests them. Nothing is saved, and the
                // result handler does not resume the save, so the user taps again after granting.
                if (!isPermission()) {
                    requestPermission();
                } else {
                    // Loads the current item's URL as a bitmap; when it is ready it is saved with
                    // fmt 1 (JPEG MIME type) and a save event is recorded with the file type.
                    Glide.with(CloudPictureActivity.this).asBitmap().load(adapter.getItem(mCurrentPostion).getUrl()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            saveImageToGallery(CloudPictureActivity.this, resource, 1);
                            Dot.getInstance().saveImage(type);
                        }
                    });
                }
            }
        });
    }

    public class MyPagechange extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            mCurrentPostion = position;
            setVPTitle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewPager.unregisterOnPageChangeCallback(myPagechange);
    }

    /**
     * Both write and read storage permissions must be granted; if either is missing the download
     * tap requests both.
     */
    private boolean isPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    private static final int REQUEST_CODE_PERMISSION = 101;

    /**
     * 如果app缺少必要权限，请求
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stops at the first denied result. If the system will no longer show a rationale for
        // either permission, as after "don't ask again", a dialog offers the settings page;
        // otherwise the handler just returns.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                        !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissonsDenyFinish();
                }
                return;
            }
        }
    }

    /**
     * 保存图片到系统相册，fmt 为 1 时按 JPEG 登记，为 0 时按 PNG 压缩
     */
    private void saveImageToGallery(Context mContext, Bitmap mBitmap, int fmt) {
        // A null bitmap shows the failure toast after 500 ms and saves nothing.
        if (mBitmap == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MessageToast.showToast("保存失败，请重试");
                }
            }, 500);

            return;
        }
        // With no adapter, url stays empty, which makes the base name below empty too.
        String id = "";
        String url = "";
        if (this.adapter != null) {
            id = this.adapter.getItem(this.mCurrentPostion).getId();
            url = this.adapter.getItem(this.mCurrentPostion).getUrl();
        }
        // Files go into an "MImages" folder under the public Pictures directory; mkdir creates
        // only that last level.
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "MImages");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        long current = System.currentTimeMillis();
        long current2 = current / 1000;
        // The base name is the URL text after the last slash, cut at the last dot only when that
        // dot comes after the slash. For ".../p/img_01.png" this gives "img_01"; for ".../p/img"
        // it gives "img".
        int slashIndex = url.lastIndexOf("/");
        int dotIndex = url.lastIndexOf(".");
        String unique_name = url.substring(slashIndex + 1, dotIndex > slashIndex ? dotIndex : url.length()).replaceAll("/", "");

        String fmtName;
        // The name always ends in ".jpg", whatever fmt is.
        fmtName = unique_name + " 示例-转写.jpg";
        String filepath = appDir + File.separator + fmtName;

        // 文件已存在时追加序号
        int i = 0;
        // Appends a counter until no file with that name exists on disk: if "img_01 示例-转写.jpg"
        // exists, "(1)" is tried, then "(2)", and so on.
        while (new File(filepath).exists()) {
            fmtName = unique_name + " 示例-转写(" + ++i + ").jpg";
            filepath = appDir + File.separator + fmtName;
        }

        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();

        // These values describe the new MediaStore row, with DATA set to the computed path.
        // DATE_TAKEN is in milliseconds while DATE_ADDED and DATE_MODIFIED use seconds, so 5250 ms
        // is stored as 5.
        ContentValues values = new ContentValues();
        ContentResolver resolver = mContext.getContentResolver();

        //插入图片到系统表格
        values.put(MediaStore.Images.Media.DATA, filepath);
        values.put(MediaStore.Images.Media.TITLE, fmtName);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fmtName);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, current);
        values.put(MediaStore.MediaColumns.DATE_ADDED, current2);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, current2);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, fmt == 1 ? "image/jpeg" : "image/png");
        values.put(MediaStore.Images.ImageColumns.WIDTH, width);
        values.put(MediaStore.Images.ImageColumns.HEIGHT, height);
        // A non-null Uri means the row was created and the bitmap is streamed into it; null
        // switches to the plain file write in the else branch.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        //保存图片
        if (uri != null) {
            // The stream is written at quality 100. Any failure deletes the new row so no empty
            // gallery entry remains, shows the failure toast and returns before the success toast.
            try (OutputStream out = resolver.openOutputStream(uri)) {
                mBitmap.compress((fmt == 0 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG), 100, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                onSaveFailed(resolver, uri);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                onSaveFailed(resolver, uri);
                return;
            } catch (NullPointerException e) {
                onSaveFailed(resolver, uri);
                return;
            }
            // The size is read from the file at filepath and written back to the row; File.length
            // returns 0 when no file is at that path.
            try {
                //更新文件大小
                values.clear();
                long fileSize = new File(filepath).length();
                values.put(MediaStore.Images.Media.SIZE, fileSize);
                resolver.update(uri, values, null, null);
            } catch (NullPointerException e) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MessageToast.showToast("保存失败，请重试");
                    }
                }, 500);
                return;
            }
        } else {
            //java.io方式保存
            try (FileOutputStream fos = new FileOutputStream(new File(filepath))) {
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                values.clear();
                values.put(MediaStore.Images.Media.DATA, filepath);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                Uri scanUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // 通知图库更新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(scanUri);
                sendBroadcast(intent);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                onSaveFailed(resolver, null);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                onSaveFailed(resolver, null);
                return;
            } catch (Throwable err) {
                throw err;
            }
        }
        // The success toast is reached only when no branch above returned early; like the others
        // it is posted 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageToast.showToast("已保存至手机");
            }
        }, 500);
    }

    /**
     * Removes the partly written row when one exists. The java.io branch passes null because no
     * row was inserted before its write. Then it shows the failure toast after 500 ms.
     */
    private void onSaveFailed(ContentResolver resolver, Uri uri) {
        if (uri != null) {
            resolver.delete(uri, null, null);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageToast.showToast("保存失败，请重试");
            }
        }, 500);
    }

    /**
     * Only errors reach the user; the other view callbacks are empty here.
     */
    @Override
    public void showError(String msg) {
        GlobalToast.showToast(msg);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showSuccess(String tag) {

    }

    @Override
    public void complete() {

    }

    /**
     * Shows a 1-based position, so index 0 of 5 reads "1/5". It runs on create, on page change and
     * on adapter state change, and each call re-decides the download button from the current
     * item's state.
     */
    private void setVPTitle() {
        mBinding.tvActionbarTitle.setText((mCurrentPostion + 1) + "/" + totalNum);
        if (adapter.getItem(mCurrentPostion).getState() > 2) {
            mBinding.ivDown.setVisibility(View.VISIBLE);
        } else {
            mBinding.ivDown.setVisibility(View.GONE);
        }
    }

    /**
     * The confirm button opens the app's permission settings; cancel only dismisses the dialog.
     */
    private void showPermissonsDenyFinish() {
        CommonTipChoiceDialog dialog = new CommonTipChoiceDialog();
        dialog.setText("您已禁止APP获取相册读取权限，现在是否去设置？", "去设置", "取消");
        dialog.setOnCancleListener(new CommonTipChoiceDialog.OnCancleListener() {
            @Override
            public void onClick() {
                // do nothing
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

    private void goIntentSetting() {
        PermissionPageUtils permissionPageUtils = new PermissionPageUtils(this);
        permissionPageUtils.jumpPermissionPage();
    }

}
