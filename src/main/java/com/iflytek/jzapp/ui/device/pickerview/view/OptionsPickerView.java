/*
 * Builds the option picker on top of BasePickerView. The constructor finds the three wheels
 * through WheelOptions, styles them, and applies the change listener, labels, cyclic flags and
 * text offsets from PickerOptions. Data is loaded with setPicker (linked lists) or setNPicker
 * (independent lists). After every data or selection change the option1..option3 positions kept in
 * mPickerOptions are applied again, so a selection set before the data is loaded still takes
 * effect once it is.
 */
package com.iflytek.jzapp.ui.device.pickerview.view;

import com.iflytek.jzapp.ui.device.contrarywind.view.WheelView;
import com.iflytek.jzapp.ui.device.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * A picker of up to three wheels of items. {@link #returnData()} hands the selected positions to
 * the builder's OnOptionsSelectListener.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final WheelOptions<T> wheelOptions;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheelOptions = new WheelOptions<>(contentView);
        for (WheelView wheel : wheelOptions.getWheels()) {
            styleWheel(wheel);
        }
        wheelOptions.setOptionsSelectChangeListener(options.optionsSelectChangeListener);
        wheelOptions.setLabels(options.label1, options.label2, options.label3);
        wheelOptions.setCyclic(options.cyclic1, options.cyclic2, options.cyclic3);
        wheelOptions.setTextXOffset(options.xOffsetOne, options.xOffsetTwo, options.xOffsetThree);
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items,
                          List<List<List<T>>> options3Items) {
        wheelOptions.setPicker(options1Items, options2Items, options3Items);
        // Applies the stored selection to the newly loaded lists; positions set earlier with
        // setSelectOptions take effect here.
        applySelection();
    }

    /** Three independent wheels (no linkage); a null list hides its wheel. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        wheelOptions.setNPicker(options1Items, options2Items, options3Items);
        applySelection();
    }

    public void setSelectOptions(int option1) {
        // Stored in the shared options and not only on the wheel, so a later setPicker applies it
        // again. The positions not passed keep their previous values.
        mPickerOptions.option1 = option1;
        applySelection();
    }

    public void setSelectOptions(int option1, int option2) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        applySelection();
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        mPickerOptions.option3 = option3;
        applySelection();
    }

    private void applySelection() {
        wheelOptions.setCurrentItems(mPickerOptions.option1, mPickerOptions.option2, mPickerOptions.option3);
    }

    /** The positions now selected on the wheels. */
    public int[] getCurrentItems() {
        return wheelOptions.getCurrentItems();
    }

    /** Hands the current selection to the select listener. */
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            int[] optionsCurrentItems = wheelOptions.getCurrentItems();
            // A hidden or empty second or third wheel reports position 0, as
            // WheelOptions.getCurrentItems gives it.
            mPickerOptions.optionsSelectListener.onOptionsSelect(optionsCurrentItems[0],
                    optionsCurrentItems[1], optionsCurrentItems[2], contentView);
        }
    }
}
