/*
 * Pager adapter that always reports exactly one page and returns one fragment, built once in the
 * constructor. The page-retention behavior flag is passed straight to the base class.
 */
package com.iflytek.jzapp.ui.device.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.iflytek.jzapp.ui.device.fragment.SportsBaseContentFragment;

public class SportsContentFragmentAdapter extends FragmentPagerAdapter {
    private SportsBaseContentFragment mFragments = null;

    public SportsContentFragmentAdapter(@NonNull FragmentManager fm, int behavior, Context context) {
        super(fm, behavior);
        // Created once here, so every getItem call returns the same instance.
        mFragments = new SportsBaseContentFragment(context);
    }


    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Fragment getItem(int position) {
        // The position is ignored because getCount is always 1.
        return mFragments;
    }
}
