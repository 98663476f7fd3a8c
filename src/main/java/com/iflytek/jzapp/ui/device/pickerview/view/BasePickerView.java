/*
 * Builds the picker's whole view tree in the constructor from a PickerOptions, so every option
 * must already be set; after that it only shows, hides and reports the picker. styleWheel applies
 * the shared look to any wheel passed in. show, dismiss and isShowing work in two modes. With a
 * dialog they defer to it; otherwise they attach rootView to the Activity's decor view and track
 * the showing flag.
 */
package com.iflytek.jzapp.ui.device.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.contrarywind.view.WheelView;
import com.iflytek.jzapp.ui.device.pickerview.configure.PickerOptions;
import com.iflytek.jzapp.ui.device.pickerview.listener.OnDismissListener;

/**
 * The frame shared by the pickers: it inflates the picker layout into a container and shows it
 * either in a dialog ({@code isDialog}) or as an overlay at the bottom of the activity.
 */
public class BasePickerView {
    protected final PickerOptions mPickerOptions;
    protected final Context context;
    /** The container the picker layout is inflated into (a child of a FrameLayout). */
    protected ViewGroup contentContainer;
    /** The inflated picker layout. */
    protected View contentView;
    /**
     * The outer FrameLayout holding contentContainer; it becomes either the dialog's content or
     * the overlay added to the decor view.
     */
    private ViewGroup rootView;
    private Dialog mDialog;
    private OnDismissListener onDismissListener;
    /**
     * Set by show and cleared by dismiss or the dialog's dismiss callback; in overlay mode
     * isShowing also requires rootView to be attached.
     */
    private boolean showing;

    public BasePickerView(PickerOptions options) {
        this.mPickerOptions = options;
        this.context = options.context;
        // Views are built here, so the options must be complete before the picker is constructed.
        initViews();
    }

    private void initViews() {
        // contentContainer fills the width and wraps its height at the bottom of outer, which
        // places the picker along the bottom edge.
        FrameLayout outer = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        outer.addView(contentContainer, params);
        // Clickable so taps on the picker are consumed by the container and never reach outer's
        // listener, which would dismiss the overlay.
        contentContainer.setClickable(true);
        rootView = outer;

        if (mPickerOptions.layoutRes != 0) {
            // Inflated with the container as parent but not attached, so the layout's params are
            // resolved against it; addView below attaches it.
            contentView = LayoutInflater.from(context).inflate(mPickerOptions.layoutRes, contentContainer, false);
        } else {
            contentView = defaultLayout();
        }
        contentContainer.addView(contentView);
        contentView.setBackgroundColor(mPickerOptions.bgColorWheel);

        TextView title = contentView.findViewById(R.id.tv_title);
        // The title is set only when the layout has tv_title and the text is non-empty. The
        // built-in layout has neither tv_title nor rv_topbar, so both steps are skipped for it.
        if (title != null && mPickerOptions.titleText != null && !mPickerOptions.titleText.isEmpty()) {
            title.setText(mPickerOptions.titleText);
        }
        View topBar = contentView.findViewById(R.id.rv_topbar);
        if (topBar != null) {
            topBar.setBackgroundColor(mPickerOptions.titleBgColor);
        }
        // Runs after the title and top-bar styling, so changes the listener makes to those views
        // stick.
        if (mPickerOptions.customListener != null) {
            mPickerOptions.customListener.customLayout(contentView);
        }

        if (mPickerOptions.isDialog) {
            // In dialog mode outer becomes the dialog content, and the transparent window
            // background leaves only the picker visible. cancelable drives both back-key and
            // outside-touch cancelling.
            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(outer);
            mDialog.setCancelable(mPickerOptions.cancelable);
            mDialog.setCanceledOnTouchOutside(mPickerOptions.cancelable);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Every dialog dismissal, whether by code or by the user, clears showing and forwards
            // to the listener.
            mDialog.setOnDismissListener(dialog -> {
                showing = false;
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(BasePickerView.this);
                }
            });
        } else {
            // In overlay mode outer is a translucent dark layer over the whole screen, and tapping
            // it dismisses only when cancelable.
            outer.setBackgroundColor(0x60000000);
            outer.setOnClickListener(v -> {
                if (mPickerOptions.cancelable) {
                    dismiss();
                }
            });
        }
    }

    /** A plain layout with three option wheels, used when no layout was given. */
    private View defaultLayout() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Time pickers get six wheels and others get three. Width 0 with equal weight splits the
        // row evenly, so each of three wheels takes a third.
        int[] ids = mPickerOptions.pickerType == PickerOptions.TYPE_PICKER_TIME
                ? new int[]{R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second}
                : new int[]{R.id.options1, R.id.options2, R.id.options3};
        for (int id : ids) {
            WheelView wheel = new WheelView(context);
            wheel.setId(id);
            layout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return layout;
    }

    /** Applies the shared look settings to one wheel. */
    protected void styleWheel(WheelView wheel) {
        // Null is ignored, so findViewById results for wheels missing from a layout can be passed
        // directly.
        if (wheel == null) {
            return;
        }
        wheel.setTextColorOut(mPickerOptions.textColorOut);
        wheel.setTextColorCenter(mPickerOptions.textColorCenter);
        wheel.setDividerColor(mPickerOptions.dividerColor);
        wheel.setDividerType(mPickerOptions.dividerType);
        wheel.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier);
        wheel.setItemsVisibleCount(mPickerOptions.itemsVisibleCount);
        wheel.setAlphaGradient(mPickerOptions.isAlphaGradient);
        wheel.isCenterLabel(mPickerOptions.isCenterLabel);
        wheel.setTextSize(mPickerOptions.textSizeContent);
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        // In dialog mode, isShowing asks the dialog itself rather than the flag.
        if (mDialog != null) {
            mDialog.show();
            showing = true;
            return;
        }
        // Overlay mode requires an Activity; for any other context nothing is attached and showing
        // stays false.
        if (context instanceof Activity) {
            ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            // Guards against adding rootView a second time, which ViewGroup.addView rejects for a
            // view that already has a parent.
            if (rootView.getParent() == null) {
                decor.addView(rootView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            showing = true;
        }
    }

    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        // Both the flag and attachment are required, so a rootView removed by other code counts as
        // hidden.
        return showing && rootView.getParent() != null;
    }

    public void dismiss() {
        // The dialog's own dismiss listener updates showing and notifies, so this branch returns
        // at once.
        if (mDialog != null) {
            mDialog.dismiss();
            return;
        }
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // The listener fires only when the picker was showing, so repeated dismiss calls notify
        // once.
        boolean wasShowing = showing;
        showing = false;
        if (wasShowing && onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    public BasePickerView setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    /** The dialog the picker shows in; null unless built with isDialog(true). */
    public Dialog getDialog() {
        return mDialog;
    }

    /** The container of the picker layout; its layout params are FrameLayout.LayoutParams. */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    /**
     * Reads the shared options, not whether mDialog exists.
     */
    public boolean isDialog() {
        return mPickerOptions.isDialog;
    }
}
