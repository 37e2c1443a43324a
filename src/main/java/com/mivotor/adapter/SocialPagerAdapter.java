/*
 * Supplies the pages of a social tab pager. Position 0 is a FacebookFragment given the facebook
 * Social under the key "facebook". Position 1 is a TwitterFragment with no arguments. The page
 * count is whatever the constructor was given. setPrimaryItem records the page the pager makes
 * current, which getCurrentFragment returns.
 */
package com.mivotor.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mivotor.fragments.FacebookFragment;
import com.mivotor.fragments.TwitterFragment;
import com.mivotor.models.Social;

public class SocialPagerAdapter extends FragmentStatePagerAdapter {

    private int mNumOfTabs;
    private Social facebookLink;
    private Social twitterLink;

    private Fragment mCurrentFragment;

    /**
     * Null until the pager has called setPrimaryItem for the first time.
     */
    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public SocialPagerAdapter(FragmentManager manager, int mNumOfTabs, Social facebookLink, Social twitterLink) {
        super(manager);
        this.mNumOfTabs = mNumOfTabs;
        this.facebookLink = facebookLink;
        this.twitterLink = twitterLink;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (getCurrentFragment() != object) {
            mCurrentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                Bundle facebookBundle = new Bundle();
                facebookBundle.putSerializable("facebook", facebookLink);
                FacebookFragment facebookFragment = new FacebookFragment();
                facebookFragment.setArguments(facebookBundle);
                return facebookFragment;

            case 1:
                return new TwitterFragment();
            // Only positions 0 and 1 build a page, so getCount must not reach past them.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
