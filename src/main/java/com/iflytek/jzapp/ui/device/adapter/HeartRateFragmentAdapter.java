/*
 * Pages a fixed list of fragments, with tab titles read by index from mDateTab. The page count
 * comes from the fragment list, so mDateTab needs at least as many entries as there are fragments.
 * Every other override simply delegates to FragmentPagerAdapter unchanged.
 */
package com.iflytek.jzapp.ui.device.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class HeartRateFragmentAdapter extends FragmentPagerAdapter {
  /**
   * Public and not copied; getCount reads its size on each call, so changes need a
   * notifyDataSetChanged.
   */
  public List<Fragment> mFragments;
  private static final String  TAG = "MainFragmentAdapter";

  public String[] mDateTab;

  public HeartRateFragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, String[] dateTab) {
    super(fm);
    this.mFragments = fragments;
    this.mDateTab = dateTab;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    super.destroyItem(container, position, object);
  }

  @Override
  public int getCount() {
    return  mFragments.size();
  }

  @NonNull
  @Override
  public Fragment getItem(int position) {
    return mFragments.get(position);
  }

  @Override
  public long getItemId(int position) {
    return super.getItemId(position);
  }

  @Override
  public int getItemPosition(@NonNull Object object) {
    return super.getItemPosition(object);
  }

  @Nullable
  @Override
  public CharSequence getPageTitle(int position) {
    // Throws ArrayIndexOutOfBoundsException when mDateTab is shorter than mFragments.
    return mDateTab[position];
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    return super.instantiateItem(container, position);
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    return super.isViewFromObject(view, object);
  }
}
