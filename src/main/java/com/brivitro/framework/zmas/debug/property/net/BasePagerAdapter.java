/*
 * Feeds a ViewPager from two parallel lists. The page count is the size of the fragment list, each
 * page is the element at that index cast to Fragment, and each tab title is the element at the
 * same index in the title list.
 */
package com.brivitro.framework.zmas.debug.property.net;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class BasePagerAdapter extends FragmentPagerAdapter {

    /**
     * Typed as a wildcard list, so each element must actually be a Fragment or getItem fails with
     * a ClassCastException.
     */
    public List<?> fragments;

    public List<String> titles;

    public BasePagerAdapter(FragmentManager fragmentManager, List<?> fragments, List<String> titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // A null fragment list yields zero pages rather than an exception.
        return fragments == null ? 0 : fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null) {
            // The title list needs at least as many entries as the fragment list; otherwise asking
            // for a title past its end throws IndexOutOfBoundsException.
            return titles.get(position);
        } else {
            // Without a title list every tab gets an empty label.
            return "";
        }
    }
}
