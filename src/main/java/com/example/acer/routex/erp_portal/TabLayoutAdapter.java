/*
 * Supplies the booking pager's pages: the page count is fixed at construction, and each page is a
 * new BookingFragment with no arguments, which works out its category from the activity's pager
 * and tab events.
 */
package com.example.acer.routex.erp_portal;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabLayoutAdapter extends FragmentPagerAdapter {

    Context mContext;
    int mTotalTabs;

    public TabLayoutAdapter(Context context, FragmentManager fm, int totalTabs) {
        super(fm);
        mContext = context;
        mTotalTabs = totalTabs;
    }

    // This determines the fragment for each tab
    @Override
    public Fragment getItem(int position) {

        Log.d("asasas",position+"");
        // Position 0 and every other position get the same kind of fragment.
        switch (position) {
            case 0:
            {
                return new BookingFragment();
            }

            default:
                return new BookingFragment();
        }
    }

    // This determines the number of tabs
    @Override
    public int getCount() {
        return mTotalTabs;
    }


}
