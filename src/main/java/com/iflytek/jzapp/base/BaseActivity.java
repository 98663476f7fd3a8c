/*
 * Base screen for the app's activities. onCreate sets a shared frame layout, then builds the page:
 * it finds the frame's views, shows the title bar, inflates the subclass body into rl_body, and
 * calls onParseIntent, initView, initListener and initData in that order. It registers a
 * connectivity receiver and a Bluetooth state receiver, which onDestroy unregisters, and reports
 * page start and end to IFlyCollector. It also forces font scale 1, drops down-presses that arrive
 * too fast, and offers helpers for the status bar area, title bar, toasts and the keyboard.
 */
package com.iflytek.jzapp.base;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.base.lib_app.jzapp.http.util.DoubleClickUtils;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.base.lib_app.jzapp.utils.network.TransferTaskNetBroadcastReceiver;
import com.iflytek.base.lib_app.jzapp.utils.sys.InputUtil;
import com.iflytek.idata.IFlyCollector;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.sr302.broadcast.BluetoothBroadcast;
import com.iflytek.jzapp.ui.toolbar.TitleBar;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class BaseActivity extends RxAppCompatActivity implements TitleBar.TitleBarClick {

    private TitleBar titleBar;
    private RelativeLayout rl_body,rl_head;
    private LinearLayout ll_head_body;
    /**
     * Registered for connectivity changes in onCreate and set to null once unregistered, so
     * onDestroy unregisters it at most once.
     */
    private TransferTaskNetBroadcastReceiver transferTaskNetBroadcastReceiver = new TransferTaskNetBroadcastReceiver();
    private ViewDataBinding viewDataBinding;
    public Context mContext;
    /**
     * 状态栏变色
     */
    private RelativeLayout rl_status_bar,rl_base_activity_parent;
    private ImageView iv_status_bar;
    private View v_status_bar_color;
    /**
     * Replaced in onCreate by the concrete subclass's simple name, so logs name the actual screen.
     */
    public String TAG_LOG= "JZAPP";
    private BluetoothBroadcast blueToothValueReceiver;
    /**
     * When true, dispatchTouchEvent skips the fast-repeat check entirely.
     */
    public boolean isFirstDoubleClick = false;
    private boolean hideKeyBoard;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Runs before setContentView, so a subclass can adjust the window before the frame layout
        // is set.
        setViewBeforeInit();
        DataBindingUtil.setContentView(this,R.layout.activity_base);
        TAG_LOG = getClass().getSimpleName();
        try {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(transferTaskNetBroadcastReceiver,intentFilter);
        }catch (Exception e){
            e.printStackTrace();
        }
        // This try is separate from the receiver registration, so a failed registration still lets
        // the page build. An exception from any step of init is printed and skips the remaining
        // steps, leaving a partly built page.
        try {
        init();
        pageBrowseStatic("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 强制重设fontScale
     */
    @Override
    public Resources getResources() {
        // Each call applies a fresh Configuration with fontScale 1 to the shared Resources, so
        // text ignores the system font-size setting. For example, at a system scale of 1.3, 14sp
        // text still draws at 14 times the density.
        Resources resources = super.getResources();
        Configuration configuration =new Configuration();
        configuration.fontScale = 1;
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        return resources;
    }


    /**
     * Works only after init has found ll_head_body; before that the field is null.
     */
    public void setLLBodyFitSystemWindowsFalse() {
        ll_head_body.setFitsSystemWindows(false);
    }

    public void setViewBeforeInit(){

    }
    /**
     * onCreate()时初始化
     * initTitleBar -> addBody ->onParseIntent() -> initView() ->initListener() ->initData();
     */
    private void init(){
        // The frame views are found first because initTitleBar and addBody use titleBar and
        // rl_body. The hooks then run after the body exists, so getViewDataBinding is ready inside
        // them.
        rl_base_activity_parent = findViewById(R.id.rl_base_activity_parent);
        rl_status_bar = findViewById(R.id.rl_status_bar);
        iv_status_bar = findViewById(R.id.iv_status_bar);
        v_status_bar_color = findViewById(R.id.v_status_bar_color);
        ll_head_body = findViewById(R.id.ll_head_body);
        rl_head = findViewById(R.id.rl_head);
        rl_body = findViewById(R.id.rl_body);
        titleBar = findViewById(R.id.title_bar);
        initTitleBar();
        addBody();
        onParseIntent();
        initView();
        initListener();
        initData();
        // Created only after initData returns, so it stays null if an earlier step threw;
        // onDestroy checks for that.
        blueToothValueReceiver = new BluetoothBroadcast();
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(blueToothValueReceiver, filter);
        // Called last; its boolean result is not used here.
        startPersonalInfoActivity();
    }

    /**
     * 子类可复写,默认返回false
     */
    public boolean startPersonalInfoActivity(){
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (transferTaskNetBroadcastReceiver != null) {
            unregisterReceiver(transferTaskNetBroadcastReceiver);
            transferTaskNetBroadcastReceiver = null;
        }
        if (blueToothValueReceiver!=null) {
            unregisterReceiver(blueToothValueReceiver);
            blueToothValueReceiver = null;
        }
    }
    @Override
    public void onPause() {
        // Page end is reported before super.onPause, while onResume reports start after super, so
        // the span lies inside the resumed state. Both use the full class name as the page key.
        IFlyCollector.onPageEnd(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        IFlyCollector.onPageStart(getClass().getName());
    }

    public void pageBrowseStatic(String pageid){
        if (TextUtils.isEmpty(pageid))
            return;
    }

    public abstract void onParseIntent();

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();
    public abstract int getBodyLayoutId();


    private void initTitleBar() {
        titleBar.show(this);
    }

    private void addBody() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // attachToRoot is true, so the body is added to rl_body here. The binding stays null until
        // init reaches this step.
        viewDataBinding = DataBindingUtil.inflate(inflater, getBodyLayoutId(), rl_body, true);
    }

    public ViewDataBinding getViewDataBinding() {
        return viewDataBinding;
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public void setTitle(String title) {
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    public void showToastMsg(int msgId) {
        MessageToast.showToast(msgId);
    }

    public void showToastMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        MessageToast.showToast(msg);
    }


    public Context getContext() {
        return mContext;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void titleLeftClick() {
        // Goes through onBackPressed, so a subclass override of it runs.
        onBackPressed();
    }
    @Override
    public void titleCloseClick() {
        // Calls the superclass handler directly, bypassing any onBackPressed override in this
        // class or its subclasses.
        super.onBackPressed();
    }

    @Override
    public void titleRightClick() {

    }
    public boolean isDestroyOrFinishing() {
        return isFinishing() || isDestroyed();
    }
    public RelativeLayout getRl_body() {
        return rl_body;
    }

    ///------------------------------------------------------------------------------
    /**
     * 设置透明
     */
    public void showAlpha(float alpha) {
        setIv_status_bar(alpha);
    }

    /**
     * 修改透明度
     * @param alpha 透明度数值
     */
    public void setIv_status_bar(float alpha) {
        iv_status_bar.setAlpha(alpha);
    }

    /**
     * 是否显示透明状态栏
     */
    public void showWindowTranslucentStatusBG(boolean isShow){
        // Whatever isShow is, this also shows the image at alpha 0 and hides the color view,
        // resetting earlier showAlpha or showVStatusBarColor settings.
        rl_status_bar.setVisibility(isShow?View.VISIBLE:View.GONE);
        showIv_status_bar(true);
        setIv_status_bar(0);
        showVStatusBarColor(false,0);
    }

    /**设置状态栏背景色,colorId大于0时生效
     * @param isShow 视图是否显示
     * @param colorId 颜色id
     */
    public void showVStatusBarColor(boolean isShow,int colorId){
        v_status_bar_color.setVisibility(isShow?View.VISIBLE:View.GONE);
        // With colorId 0, only visibility changes and the previous background stays.
        if (colorId >0){
            v_status_bar_color.setBackgroundColor(ContextCompat.getColor(getContext(),colorId));
        }
    }

    /**
     * 设置根布局背景色
     * @param colorId 要更换成的颜色id
     */
    public void setRootParentBackgroudColor(int colorId){
       // colorId is a color resource id resolved through ContextCompat, not a color value.
       rl_base_activity_parent.setBackgroundColor(ContextCompat.getColor(getContext(),colorId));
    }

    public void showIv_status_bar(boolean isShow) {
        iv_status_bar.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    public void showLeftClose() {
        getTitleBar().showLeftClose();
    }

    public void hideLeftClose(){
        getTitleBar().hideLeftClose();
    }

    public void hideTitleBarLeftBack() {
        getTitleBar().hideLeftBack();
    }

    public void showTitleBar() {
        rl_head.setVisibility(View.VISIBLE);
    }

    public void hideTitleBar() {
        rl_head.setVisibility(View.GONE);
    }

    public void hideSoftInput(){
        if(InputUtil.isShowKeyBoard(getContext())){
            InputUtil.hideSoftInput(this);
        }
    }
    public void setTouchHideKeybord(boolean hideKey){
        hideKeyBoard = hideKey;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {//点击屏幕关闭键盘
        // The activity only receives touches no view consumed, so the keyboard hides on taps on
        // empty space, and only while hideKeyBoard is set.
        if(hideKeyBoard)
        if(InputUtil.isShowKeyBoard(getContext())){
            InputUtil.hideSoftInput(this);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 防止重复点击:按下事件过快时直接消费
        if (!isFirstDoubleClick && event.getAction() == MotionEvent.ACTION_DOWN && !DoubleClickUtils.isFirstDoubleClick()) {
            // Returning true consumes the down-press so no view receives it. Only ACTION_DOWN is
            // filtered; the move and up events after it still go through super.
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
