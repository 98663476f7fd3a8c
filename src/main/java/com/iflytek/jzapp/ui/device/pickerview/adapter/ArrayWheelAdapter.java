/*
 * Adapts a caller-owned list to the wheel interface without copying it, so later edits to the list
 * show up through the adapter.
 */
package com.iflytek.jzapp.ui.device.pickerview.adapter;

import com.iflytek.jzapp.ui.device.contrarywind.adapter.WheelAdapter;

import java.util.List;

/** Wheel adapter over a list of items. */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // A null list behaves as empty: count 0, getItem null and indexOf -1.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int index) {
        // Out-of-range indexes return null instead of throwing.
        if (items == null || index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    @Override
    public int indexOf(T o) {
        // Matches by equals, returning the first matching position.
        return items == null ? -1 : items.indexOf(o);
    }
}
