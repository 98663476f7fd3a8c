package com.iflytek.jzapp.base.adapter.main;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * 首页 Tab 适配器: the home pages are the fragments of the given list, in order. Each fragment is
 * added to the FragmentManager under its class's simple name, so the host can find it again with
 * findFragmentByTag. A page may be replaced by setting another fragment into the list and calling
 * notifyDataSetChanged: the old one is removed, the new one added. Page changes of the ViewPager
 * are passed on to the OnExtraPageChangeListener.
 */
public class MainAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private final FragmentManager mFragmentManager;
    private final ViewPager mViewPager;
    private final List<Fragment> mFragments;
    private FragmentTransaction mCurTransaction;
    private Fragment mPrimaryItem;
    private OnExtraPageChangeListener mOnExtraPageChangeListener;

    public MainAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
        mFragmentManager = fragmentManager;
        mViewPager = viewPager;
        mFragments = fragments;
        mViewPager.addOnPageChangeListener(this);
    }

    public void setOnExtraPageChangeListener(OnExtraPageChangeListener listener) {
        mOnExtraPageChangeListener = listener;
    }

    /**
     * Index of the page now shown.
     */
    public int getCurrentPageIndex() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * A fragment still in the list keeps its place; one that was replaced is dropped.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = mFragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = mFragments.get(position);
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // A page dropped off-screen earlier is detached, and a detached fragment reports
        // isAdded() false: it is attached again, not added a second time.
        if (fragment.isDetached()) {
            mCurTransaction.attach(fragment);
        } else if (!fragment.isAdded()) {
            mCurTransaction.add(container.getId(), fragment, fragment.getClass().getSimpleName());
        }
        if (fragment != mPrimaryItem) {
            fragment.setMenuVisibility(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        if (mFragments.contains(fragment)) {
            // Off-screen page: keep its state, drop its view.
            mCurTransaction.detach(fragment);
        } else if (fragment.isAdded()) {
            // Replaced page.
            mCurTransaction.remove(fragment);
        }
        if (fragment == mPrimaryItem) {
            mPrimaryItem = null;
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mPrimaryItem) {
            if (mPrimaryItem != null) {
                mPrimaryItem.setMenuVisibility(false);
            }
            fragment.setMenuVisibility(true);
            mPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (mCurTransaction != null) {
            FragmentTransaction transaction = mCurTransaction;
            mCurTransaction = null;
            if (!mFragmentManager.isDestroyed()) {
                transaction.commitNowAllowingStateLoss();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mOnExtraPageChangeListener != null) {
            mOnExtraPageChangeListener.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mOnExtraPageChangeListener != null) {
            mOnExtraPageChangeListener.onExtraPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mOnExtraPageChangeListener != null) {
            mOnExtraPageChangeListener.onExtraPageScrollStateChanged(state);
        }
    }

    /**
     * Page changes of the home ViewPager.
     */
    public interface OnExtraPageChangeListener {
        void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onExtraPageSelected(int position);

        void onExtraPageScrollStateChanged(int state);
    }
}
