/*
 * Collects option-picker settings into one PickerOptions of the options type and hands that object
 * to the view when build is called. Every setter writes straight into the shared object and
 * returns the builder, so calls chain in any order. Settings read while the view is constructed,
 * such as layout, title and dialog mode, must be set before build.
 */
package com.iflytek.jzapp.ui.device.pickerview.builder;

import android.content.Context;

import com.iflytek.jzapp.ui.device.contrarywind.view.WheelView;
import com.iflytek.jzapp.ui.device.pickerview.configure.PickerOptions;
import com.iflytek.jzapp.ui.device.pickerview.listener.CustomListener;
import com.iflytek.jzapp.ui.device.pickerview.listener.OnOptionsSelectChangeListener;
import com.iflytek.jzapp.ui.device.pickerview.listener.OnOptionsSelectListener;
import com.iflytek.jzapp.ui.device.pickerview.view.OptionsPickerView;

/** Builds an {@link OptionsPickerView}: up to three wheels of items. */
public class OptionsPickerBuilder {
    /**
     * Typed as an options picker, which makes the built-in layout create the three option wheels.
     */
    private final PickerOptions options = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        options.context = context;
        options.optionsSelectListener = listener;
    }

    /** The picker's layout; it must hold WheelViews with ids options1..options3. */
    public OptionsPickerBuilder setLayoutRes(int res, CustomListener listener) {
        // A value of 0 keeps the built-in three-wheel layout. The custom listener receives the
        // inflated view during construction, after the title and top bar are styled, so its
        // changes to those views stick.
        options.layoutRes = res;
        options.customListener = listener;
        return this;
    }

    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        options.optionsSelectChangeListener = listener;
        return this;
    }

    public OptionsPickerBuilder setLabels(String label1, String label2, String label3) {
        options.label1 = label1;
        options.label2 = label2;
        options.label3 = label3;
        return this;
    }

    /**
     * Takes one flag per wheel, unlike TimePickerBuilder's single flag for all wheels.
     */
    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        options.cyclic1 = cyclic1;
        options.cyclic2 = cyclic2;
        options.cyclic3 = cyclic3;
        return this;
    }

    /**
     * The overloads set the first one, two or three initial positions. Positions not passed keep
     * their previous value, which is 0 by default.
     */
    public OptionsPickerBuilder setSelectOptions(int option1) {
        options.option1 = option1;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2) {
        options.option1 = option1;
        options.option2 = option2;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2, int option3) {
        options.option1 = option1;
        options.option2 = option2;
        options.option3 = option3;
        return this;
    }

    /**
     * Horizontal text offsets for the three wheels, stored for the view.
     */
    public OptionsPickerBuilder setTextXOffset(int xOffsetOne, int xOffsetTwo, int xOffsetThree) {
        options.xOffsetOne = xOffsetOne;
        options.xOffsetTwo = xOffsetTwo;
        options.xOffsetThree = xOffsetThree;
        return this;
    }

    /**
     * Defaults to 7 rows when not set.
     */
    public OptionsPickerBuilder setItemVisibleCount(int count) {
        options.itemsVisibleCount = count;
        return this;
    }

    /**
     * Defaults to 1.6 when not set.
     */
    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        options.lineSpacingMultiplier = multiplier;
        return this;
    }

    public OptionsPickerBuilder isAlphaGradient(boolean alphaGradient) {
        options.isAlphaGradient = alphaGradient;
        return this;
    }

    /**
     * Defaults to true when not set.
     */
    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) {
        options.isCenterLabel = centerLabel;
        return this;
    }

    public OptionsPickerBuilder isRestoreItem(boolean restoreItem) {
        options.isRestoreItem = restoreItem;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int color) {
        options.textColorCenter = color;
        return this;
    }

    public OptionsPickerBuilder setTextColorOut(int color) {
        options.textColorOut = color;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int color) {
        options.dividerColor = color;
        return this;
    }

    public OptionsPickerBuilder setDividerType(WheelView.DividerType type) {
        options.dividerType = type;
        return this;
    }

    /**
     * Size in sp, default 18; styleWheel passes it to a wheel.
     */
    public OptionsPickerBuilder setContentTextSize(int sizeSp) {
        options.textSizeContent = sizeSp;
        return this;
    }

    /**
     * Shown only if the layout has a tv_title view and the text is non-empty; the built-in layout
     * has no tv_title.
     */
    public OptionsPickerBuilder setTitleText(String text) {
        options.titleText = text;
        return this;
    }

    /**
     * Painted on an rv_topbar view when the layout has one.
     */
    public OptionsPickerBuilder setTitleBgColor(int color) {
        options.titleBgColor = color;
        return this;
    }

    /**
     * true shows the picker in a Dialog. false adds it as a dimmed overlay on the decor view,
     * which happens only when the context is an Activity.
     */
    public OptionsPickerBuilder isDialog(boolean isDialog) {
        options.isDialog = isDialog;
        return this;
    }

    /**
     * Controls the dialog's back-key and outside-touch cancelling and, in overlay mode, whether
     * tapping the dimmed area dismisses.
     */
    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        options.cancelable = cancelable;
        return this;
    }

    /**
     * Each call constructs a new view over the same PickerOptions object, which the view keeps by
     * reference. Setters used afterwards change that shared object but not the layout already
     * built. T is fixed by the call site.
     */
    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(options);
    }
}
