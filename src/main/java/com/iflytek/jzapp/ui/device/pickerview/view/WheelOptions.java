/*
 * Drives the three option wheels found in the given view; any of them may be absent (null) and is
 * then skipped. setPicker stores the nested lists and installs listeners that swap the lower
 * wheels' adapters when an upper wheel moves, keeping the old lower position where it still fits.
 * setNPicker installs separate lists and listeners with no linkage. setCurrentItems applies
 * positions from the top wheel down, and every selection change reports all three positions to the
 * change listener.
 */
package com.iflytek.jzapp.ui.device.pickerview.view;

import android.view.View;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.contrarywind.listener.OnItemSelectedListener;
import com.iflytek.jzapp.ui.device.contrarywind.view.WheelView;
import com.iflytek.jzapp.ui.device.pickerview.adapter.ArrayWheelAdapter;
import com.iflytek.jzapp.ui.device.pickerview.listener.OnOptionsSelectChangeListener;

import java.util.List;

/**
 * The three option wheels. With {@link #setPicker} the lists are linked: the second wheel shows
 * the sub-list of the first wheel's item (and the third that of the second). With
 * {@link #setNPicker} each wheel has its own list. A wheel without data is hidden.
 */
public class WheelOptions<T> {
    private final WheelView wv1;
    private final WheelView wv2;
    private final WheelView wv3;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    /**
     * Chooses how setCurrentItems applies positions: true after setPicker, false after setNPicker.
     */
    private boolean linkage;
    private OnOptionsSelectChangeListener changeListener;

    public WheelOptions(View view) {
        wv1 = view.findViewById(R.id.options1);
        wv2 = view.findViewById(R.id.options2);
        wv3 = view.findViewById(R.id.options3);
    }

    public WheelView[] getWheels() {
        return new WheelView[]{wv1, wv2, wv3};
    }

    public void setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        this.changeListener = listener;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        linkage = true;
        items1 = options1;
        items2 = options2;
        items3 = options3;
        setAdapter(wv1, items1);
        // In linked mode the lower wheels start with the sub-lists of item 0, and item 0 of that.
        // An empty or null outer list hides the wheel.
        setAdapter(wv2, items2 != null && !items2.isEmpty() ? items2.get(0) : null);
        setAdapter(wv3, items3 != null && !items3.isEmpty() && !items3.get(0).isEmpty() ? items3.get(0).get(0) : null);
        if (wv1 != null) {
            wv1.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    if (items2 != null && wv2 != null) {
                        // Keeps the second wheel's old position, clamped to the new sub-list. At
                        // position 5 with a new sub-list of 3 items, keep is 2. An empty sub-list
                        // gives -1, which is raised to 0 below.
                        int keep = Math.min(wv2.getCurrentItem(), size(items2, index) - 1);
                        setAdapter(wv2, index < items2.size() ? items2.get(index) : null);
                        wv2.setCurrentItem(Math.max(0, keep));
                        // The third wheel must follow the second wheel's new position, so it is
                        // refreshed only after wv2 has been set.
                        refreshThird(index, Math.max(0, keep));
                    }
                    notifyChange();
                }
            });
        }
        if (wv2 != null) {
            wv2.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // When the first wheel is absent, index 0 stands in for its position.
                    refreshThird(wv1 == null ? 0 : wv1.getCurrentItem(), index);
                    notifyChange();
                }
            });
        }
        if (wv3 != null) {
            wv3.setOnItemSelectedListener(index -> notifyChange());
        }
    }

    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        linkage = false;
        setAdapter(wv1, options1);
        setAdapter(wv2, options2);
        setAdapter(wv3, options3);
        for (WheelView wv : getWheels()) {
            if (wv != null) {
                wv.setOnItemSelectedListener(index -> notifyChange());
            }
        }
    }

    private void refreshThird(int index1, int index2) {
        if (items3 == null || wv3 == null) {
            return;
        }
        List<T> list = null;
        // An out-of-range pair leaves list null, which hides the third wheel.
        if (index1 < items3.size() && index2 < items3.get(index1).size()) {
            list = items3.get(index1).get(index2);
        }
        // Same clamping as for the second wheel; a null list gives keep 0.
        int keep = Math.min(wv3.getCurrentItem(), list == null ? 0 : list.size() - 1);
        setAdapter(wv3, list);
        wv3.setCurrentItem(Math.max(0, keep));
    }

    private static <E> int size(List<List<E>> lists, int index) {
        return index >= 0 && index < lists.size() && lists.get(index) != null ? lists.get(index).size() : 0;
    }

    private void setAdapter(WheelView wv, List<T> list) {
        if (wv == null) {
            return;
        }
        if (list == null) {
            wv.setVisibility(View.GONE);
            // A hidden wheel still gets an empty adapter, so its getItemsCount is 0 and
            // getCurrentItems reports 0 for it.
            wv.setAdapter(new ArrayWheelAdapter<>(java.util.Collections.<T>emptyList()));
            return;
        }
        wv.setVisibility(View.VISIBLE);
        wv.setAdapter(new ArrayWheelAdapter<>(list));
    }

    private void notifyChange() {
        if (changeListener != null) {
            int[] items = getCurrentItems();
            changeListener.onOptionsSelectChanged(items[0], items[1], items[2]);
        }
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        if (linkage && items1 != null) {
            if (wv1 != null) {
                // The first wheel is set before its position is read back, and the second wheel's
                // adapter is swapped before option2 is applied. This way each position indexes the
                // sub-list that belongs to the position above it, and the third wheel follows the
                // same order.
                wv1.setCurrentItem(option1);
            }
            int index1 = wv1 == null ? 0 : wv1.getCurrentItem();
            if (items2 != null && wv2 != null) {
                setAdapter(wv2, index1 < items2.size() ? items2.get(index1) : null);
                wv2.setCurrentItem(option2);
            }
            refreshThird(index1, wv2 == null ? 0 : wv2.getCurrentItem());
            if (wv3 != null) {
                wv3.setCurrentItem(option3);
            }
        } else {
            // Without linkage, or before any linked data is loaded, each position is applied to
            // its wheel as given.
            if (wv1 != null) wv1.setCurrentItem(option1);
            if (wv2 != null) wv2.setCurrentItem(option2);
            if (wv3 != null) wv3.setCurrentItem(option3);
        }
    }

    /** The positions now selected on the three wheels (0 for a hidden wheel). */
    public int[] getCurrentItems() {
        int[] current = new int[3];
        current[0] = wv1 == null ? 0 : wv1.getCurrentItem();
        current[1] = wv2 == null || wv2.getItemsCount() == 0 ? 0 : wv2.getCurrentItem();
        current[2] = wv3 == null || wv3.getItemsCount() == 0 ? 0 : wv3.getCurrentItem();
        return current;
    }

    public void setLabels(String label1, String label2, String label3) {
        if (label1 != null && wv1 != null) wv1.setLabel(label1);
        if (label2 != null && wv2 != null) wv2.setLabel(label2);
        if (label3 != null && wv3 != null) wv3.setLabel(label3);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        if (wv1 != null) wv1.setCyclic(cyclic1);
        if (wv2 != null) wv2.setCyclic(cyclic2);
        if (wv3 != null) wv3.setCyclic(cyclic3);
    }

    public void setTextXOffset(int xOffset1, int xOffset2, int xOffset3) {
        if (wv1 != null) wv1.setTextXOffset(xOffset1);
        if (wv2 != null) wv2.setTextXOffset(xOffset2);
        if (wv3 != null) wv3.setTextXOffset(xOffset3);
    }
}
