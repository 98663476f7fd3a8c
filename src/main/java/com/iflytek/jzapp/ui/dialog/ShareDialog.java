/*
 * Share sheet that lists every activity able to handle a given Intent and launches the one the
 * user taps. The constructor queries the PackageManager once, keeps the resulting ResolveInfo list
 * and builds the whole view tree in code before the dialog is created; onCreate then installs that
 * view and pins the window to the bottom. Each app tile carries its list index in a
 * MyOnClickListener, which cancels the dialog, notifies the optional OnClickListener and starts
 * the chosen activity with the shared Intent aimed at it.
 */
package com.iflytek.jzapp.ui.dialog;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.utils.PixelUtil;
import com.iflytek.jzapp.ui.device.view.ShareTextView;

import java.util.List;

/**
 * @Description: application内部的分享弹框（会有很多可以分享的app列表）
 */
public class ShareDialog extends BaseDialog {
    private final static String TAG = ShareDialog.class.getSimpleName();

    /**
     * Optional observer told which tile index was tapped; null means no notification.
     */
    private OnClickListener mListener;
    private List<ResolveInfo> resolveInfoList;
    /**
     * The same Intent object is reused for every tap; its component is overwritten each time a
     * tile is chosen.
     */
    private Intent share;
    private PackageManager packageManager;

    @SuppressLint("WrongConstant")
    public ShareDialog(Context context, Intent share) {
        super(context);
        this.share = share;
        packageManager = context.getPackageManager();
        // Flags 0 means no PackageManager match flags; the order returned here is the tile order
        // and the index space MyOnClickListener relies on.
        resolveInfoList = packageManager.queryIntentActivities(share, 0);
        for (ResolveInfo resolveInfo : resolveInfoList) {
            Logger.d(TAG, "packagename = " + resolveInfo.activityInfo.packageName + "---" + resolveInfo.activityInfo.name);
        }
        // The view is built here rather than in onCreate because it needs the list just queried;
        // onCreate only attaches mCreateView.
        mCreateView = initView();
    }

    private View initView() {
        int size = resolveInfoList.size();
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setBackgroundResource(R.drawable.background_share_shape);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        //标题文本框
        ShareTextView titleTextView = new ShareTextView(mContext);
        LinearLayout.LayoutParams titleTextLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleTextLayoutParams.gravity = Gravity.CENTER;
        titleTextLayoutParams.bottomMargin = PixelUtil.dip2px(18);
        titleTextLayoutParams.topMargin = PixelUtil.dip2px(18);
        titleTextView.setLayoutParams(titleTextLayoutParams);
        titleTextView.setText(mContext.getString(R.string.choose_file_you_need));
        titleTextView.setTextColor(mContext.getColor(R.color.color_333333));
        titleTextView.setTextSize(16);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setBackgroundColor(Color.WHITE);
        linearLayout.addView(titleTextView);

        //分割线
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelUtil.dip2px(1)));
        imageView.setBackgroundColor(mContext.getColor(R.color.color_e8e8e8));
        linearLayout.addView(imageView);

        ScrollView scrollView = new ScrollView(mContext);
        // Fixed height of 440 times the inherited mDensity, so long app lists scroll inside this
        // area instead of growing the sheet.
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 440 * mDensity));

        //设置scrollView中的LinearLayout
        LinearLayout scrollViewLinearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams scllLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scrollViewLinearLayout.setBackgroundColor(Color.WHITE);
        scrollViewLinearLayout.setOrientation(LinearLayout.VERTICAL);
        scrollViewLinearLayout.setLayoutParams(scllLayoutParams);
        scrollView.addView(scrollViewLinearLayout);

        // m counts rows, and k advances only in the inner loop, so each outer pass adds one
        // horizontal row holding indices up to m*3-1. For 7 apps, row 1 gets 0 to 2, row 2 gets 3
        // to 5, and row 3 gets 6 alone; with no apps no rows are added.
        int m = 0;
        for (int k = 0; k < size; ) {
            m += 1;
            LinearLayout childLinearLayout = new LinearLayout(mContext);
            childLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            childLinearLayout.setBackgroundColor(Color.WHITE);
            childLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            scrollViewLinearLayout.addView(childLinearLayout);
            while (k < m * 3 && k < size) {
                ShareTextView shareTextView = new ShareTextView(mContext);
                // Each tile is a third of mScreenWidth, so three tiles fill a row.
                LinearLayout.LayoutParams shareTextViewLayoutParams = new LinearLayout.LayoutParams(mScreenWidth / 3, LinearLayout.LayoutParams.MATCH_PARENT);
                shareTextViewLayoutParams.topMargin = 10 * mDensity;
                shareTextViewLayoutParams.bottomMargin = 10 * mDensity;
                shareTextView.setLayoutParams(shareTextViewLayoutParams);
                shareTextView.setBounds(48, 48);
                shareTextView.setCompoundDrawablesWithIntrinsicBounds(null, resolveInfoList.get(k).activityInfo.loadIcon(packageManager), null, null);
                shareTextView.setText(resolveInfoList.get(k).loadLabel(packageManager).toString());
                shareTextView.setTextSize(14);
                shareTextView.setGravity(Gravity.CENTER);
                // The index k is captured per tile so the click can look up the same ResolveInfo
                // later.
                shareTextView.setOnClickListener(new MyOnClickListener(k));
                childLinearLayout.addView(shareTextView);
                k++;
            }
        }
        linearLayout.addView(scrollView);

        // 取消
        ShareTextView cancelTextView = new ShareTextView(mContext);
        LinearLayout.LayoutParams cancelTextViewLayoutParams = new LinearLayout.LayoutParams(PixelUtil.dip2px(311), 44 * mDensity);
        cancelTextViewLayoutParams.gravity = Gravity.CENTER;
        cancelTextViewLayoutParams.topMargin= PixelUtil.dip2px(24);
        cancelTextViewLayoutParams.bottomMargin= PixelUtil.dip2px(24);
        cancelTextView.setLayoutParams(cancelTextViewLayoutParams);
        cancelTextView.setText(mContext.getString(R.string.share_cancel));
        cancelTextView.setTextColor(mContext.getColor(R.color.color_666666));
        cancelTextView.setTextSize(16);
        cancelTextView.setGravity(Gravity.CENTER);
        cancelTextView.setBackgroundResource(R.drawable.bg_shape_f2f2f2_4);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel rather than dismiss, so a cancel listener registered on the dialog
                // also runs.
                cancel();
            }
        });
        linearLayout.addView(cancelTextView);

        // The outer ScrollView wraps the title, the list and the cancel button so the whole sheet
        // can scroll when the screen is shorter than its content.
        ScrollView scrollViewParent = new ScrollView(mContext);
        scrollViewParent.addView(linearLayout);
        return scrollViewParent;
    }

    private void setLayout() {
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // The window spans mScreenWidth and sits at the bottom, horizontally centred.
        wl.width = mScreenWidth;
        wl.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        getWindow().setAttributes(wl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, which follows; the
        // transparent background lets the sheet's own drawable background show instead of the
        // window's default.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(mCreateView);
        setLayout();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(TAG, "onStop");
    }

    /**
     * 分享应用项的点击事件
     */
    public class MyOnClickListener implements View.OnClickListener {

        private int mPosition;

        public MyOnClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // The dialog closes first, then the listener is told, then the target is launched.
            cancel();
            if (null != mListener) {
                mListener.OnClick(v, mPosition);
            }
            //根据选择的项目分享相应的文件
            share.setComponent(new ComponentName(resolveInfoList.get(mPosition).activityInfo.packageName, resolveInfoList.get(mPosition).activityInfo.name));
            // The explicit Intent is wrapped in a LabeledIntent carrying the app's label and icon
            // resource, then passed through createChooser with the same title string as the sheet.
            mContext.startActivity(Intent.createChooser(new LabeledIntent(share,
                    resolveInfoList.get(mPosition).activityInfo.packageName,
                    resolveInfoList.get(mPosition).loadLabel(packageManager),
                    resolveInfoList.get(mPosition).icon), mContext.getString(R.string.choose_file_you_need)));
            Logger.d(TAG, "share file : " + share.toString());
        }
    }

    /**
     * 点击事件监听
     */
    public interface OnClickListener {
        /**
         * position is the index into the queried ResolveInfo list, matching tile order.
         */
        public void OnClick(View v, int position);
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

}
