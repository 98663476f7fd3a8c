/*
 * Maps wheel positions to consecutive integers starting at minValue, computing each value on
 * demand rather than storing a list.
 */
package com.iflytek.jzapp.ui.device.pickerview.adapter;

import com.iflytek.jzapp.ui.device.contrarywind.adapter.WheelAdapter;

/** Wheel adapter over the whole numbers from min to max, both included. */
public class NumericWheelAdapter implements WheelAdapter<Integer> {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        // A max below min is raised to min, leaving one item: (5, 2) gives the single value 5.
        this.maxValue = Math.max(minValue, maxValue);
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public Integer getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // Position to value: with min 10, index 3 gives 13.
            return minValue + index;
        }
        // Any index outside 0..count-1 yields 0, not null.
        return 0;
    }

    @Override
    public int indexOf(Integer o) {
        if (o == null) {
            return -1;
        }
        // Value to position by subtraction: with min 10, the value 13 gives 3 and the value 9
        // gives -1.
        int index = o - minValue;
        return index >= 0 && index < getItemsCount() ? index : -1;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }
}
