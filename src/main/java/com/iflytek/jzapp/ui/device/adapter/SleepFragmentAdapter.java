/*
 * Pager adapter that serves a caller-supplied list of fragments, one page each, with tab titles
 * taken from a parallel string array. The page count comes from the list, so the title array must
 * have at least as many entries as the list.
 */
package com.iflytek.jzapp.ui.device.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class SleepFragmentAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list is kept as given, so later changes to it change what the pager reports.
     */
    public List<Fragment> mFragments;
    public String[]    mDateTab;

    public SleepFragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, String[] dateTab) {
        super(fm);
        this.mFragments = fragments;
        this.mDateTab   = dateTab;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexed by the same position as the fragment list, so a shorter title array throws here.
        return mDateTab[position];
    }



}
