/*
 * Supplies a fragment-state pager with one ProfileFragment per tab, handing each its Profile
 * through the arguments bundle under "profile_model". The tab count is given separately from the
 * list, so it must not exceed the list size, or getItem's lookup throws.
 */
package com.mivotor.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mivotor.fragments.ProfileFragment;
import com.mivotor.models.Profile;

import java.util.List;

public class ProfilePagerAdapter extends FragmentStatePagerAdapter {
    private int numOfTabs;
    private final List<Profile> profileList;


    public ProfilePagerAdapter(FragmentManager fm, int NumOfTabs, List<Profile> profiles) {
        super(fm);
        this.numOfTabs = NumOfTabs;
        profileList = profiles;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created per request, and its Profile travels as a Serializable
        // argument.
        Fragment fragment = new ProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("profile_model", profileList.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }
}
