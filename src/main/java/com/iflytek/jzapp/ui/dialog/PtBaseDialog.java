/*
 * Provides a DialogFragment base that subclasses fill in by giving a layout, a bindView step and a
 * dim amount. onCreate applies the shared dialog style. onCreateView removes the title, applies
 * the outside-tap rule and the optional animation, inflates the layout and passes the root to
 * bindView. onStart then sizes the window. The show helpers add the fragment under a tag, either
 * through the normal path or through a commit that allows state loss.
 */
package com.iflytek.jzapp.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iflytek.jzapp.R;

import java.lang.reflect.Field;

public abstract class PtBaseDialog extends DialogFragment {

    private static final String TAG = "base_bottom_dialog";


    /**
     * 布局ID
     */
    @LayoutRes
    public abstract int getLayoutRes();

    /**
     * 绑定View
     *
     * @param view 布局根View
     */
    public abstract void bindView(View view);

    /**
     * view，子类用于操作父类的view
     */
    public View view;


    public int getHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    public String getFragmentTag() {
        return TAG;
    }

    public abstract float getDimAmount();

    public boolean getCancelOutside() {
        return true;
    }

    /**
     * Called from onStart, when the dialog window exists. The width is five sixths of the screen,
     * with integer division: a screen 1080 px wide gives 1080*5/6 = 900 px.
     */
    public void getDialogSizeWithLocation() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();
        int dialogWidth = screenWidth * 5 / 6;
        params.width = dialogWidth;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog style must be set here, before the dialog is created; setting it later would
        // not affect it.
        setStyle(STYLE_NORMAL, R.style.parrot_dialog_style);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //设置没有标题
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //设置点击外部是否取消
        getDialog().setCanceledOnTouchOutside(getCancelOutside());

        //设置整个窗口的动画效果，为0时使用系统默认动画
        if (getDialogAniStyle() != 0) {
            // The animation resource is written straight into the window's attribute object; a
            // value of 0 keeps the default animation.
            getDialog().getWindow().getAttributes().windowAnimations = getDialogAniStyle();
        }

        view = inflater.inflate(getLayoutRes(), container, false);
        bindView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialogSizeWithLocation();
    }

    public int getDialogAniStyle() {
        return 0;
    }

    public View getParentView() {
        return this.view;
    }

    /**
     * If this instance is already added, it is dismissed first so it can be added again under
     * getFragmentTag. Any exception from show, such as one thrown after state has been saved, is
     * printed and not rethrown.
     */
    public void show(FragmentManager manager) {
        if (isAdded()) {
            dismiss();
        }
        try {
            show(manager, getFragmentTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show() would fail once the host has saved its state. Instead this sets the same two private
     * DialogFragment flags that show() sets, through reflection, and then commits with
     * commitAllowingStateLoss. If a field can't be found or set, the error is printed and the
     * fragment is still added.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {   //通过反射设置DialogFragment的显示状态，以便使用commitAllowingStateLoss
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

}
