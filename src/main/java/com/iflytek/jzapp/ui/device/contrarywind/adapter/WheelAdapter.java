/*
 * Supplies items by position: item count, the item at an index, and an item's index.
 */
package com.iflytek.jzapp.ui.device.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
