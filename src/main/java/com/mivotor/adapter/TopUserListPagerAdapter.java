/*
 * Supplies the fragments of a tabbed pager: position 0 is TopMonthlyUserFragment and position 1 is
 * TopUserFragment. It also records the fragment currently on screen so callers can reach it
 * through getCurrentFragment.
 */
package com.mivotor.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mivotor.fragments.TopMonthlyUserFragment;
import com.mivotor.fragments.TopUserFragment;

public class TopUserListPagerAdapter extends FragmentStatePagerAdapter {

    private int mNumOfTabs;
    private Fragment mCurrentFragment;

    public TopUserListPagerAdapter(FragmentManager fm, int mNumOfTabs) {
        super(fm);
        this.mNumOfTabs = mNumOfTabs;
    }

    /**
     * The pager calls this with the visible page's fragment, which is stored before the superclass
     * updates its own state.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (getCurrentFragment() != object) {
            mCurrentFragment = ((Fragment)object);
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new TopMonthlyUserFragment();
            case 1:
                return new TopUserFragment();
            default:
                // Positions past 1 return null, so the tab count passed in must not exceed 2.
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

}
