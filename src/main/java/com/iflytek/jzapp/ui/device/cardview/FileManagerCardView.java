/*
 * Card that opens the multi-device file management page in a web view when tapped. The base
 * onClick gate decides whether a tap reaches onCardViewClick, and the page title passed along is a
 * fixed string.
 */
package com.iflytek.jzapp.ui.device.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.webview.WebViewActivity;

public class FileManagerCardView extends CardView {

    private boolean isClicked = false;

    public FileManagerCardView(@NonNull Context context) {
        super(context);
    }

    public FileManagerCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_filemanager;
    }

    @Override
    public void initCardView() {
    }

    @Override
    public void initCardData() {
    }

    @Override
    public void initCardListener() {
        setOnClickListener(this);
    }

    @Override
    public void onCardViewClick(View view) {
        // isClicked is set and cleared within this single call on the UI thread, so the guard only
        // covers a click that arrives while actionLaunch is still running.
        if (isClicked) {
            return;
        }
        isClicked = true;
        String url = UrlConstant.H5_FILE_SYNC_MANAGE;
        WebViewActivity.actionLaunch(getContext(), url, "多端文件管理");
        isClicked = false;
    }
}
