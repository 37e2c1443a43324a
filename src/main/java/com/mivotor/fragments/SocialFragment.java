/*
 * Shows two tabs built from Social objects passed in the arguments, each backed by a page of
 * SocialPagerAdapter in a ViewPager. Tab labels use English titles when the stored language id
 * equals LANGUAGE_ID_ENG, and Hindi titles for any other id. The tabs and pager stay in step both
 * ways. A swipe selects the matching tab through TabLayoutOnPageChangeListener, and selecting a
 * tab moves the pager to that page.
 */
package com.mivotor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.adapter.SocialPagerAdapter;
import com.mivotor.helper.PrefHelper;
import com.mivotor.listener.IViewClick;
import com.mivotor.models.Social;
import com.mivotor.utils.GenericView;

public class SocialFragment extends Fragment implements IViewClick {
    private TabLayout tabLayoutSocial;
    ViewPager viewPagerSocial;
    private Social facebook;
    SocialPagerAdapter adapterSocial;
    private Social twitter;
    private CMActivity parent;
    public SocialFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        parent = (CMActivity) getActivity();

        // Arguments must be set before creation; a null bundle throws here, and a missing key
        // leaves the field null until getTitle throws in onActivityCreated.
        Bundle bundle=getArguments();
       facebook = (Social) bundle.getSerializable("facebook");
       // The second tab's object is read from the key "social" and stored as twitter.
       twitter=(Social) bundle.getSerializable("social");

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_social, container, false);
        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tabLayoutSocial = GenericView.findViewById(getView(), R.id.tab_layout_social);
        // Looked up in the activity's view tree rather than this fragment's, so it finds the first
        // view with that id anywhere in the activity.
        viewPagerSocial = GenericView.findViewById(getActivity(), R.id.view_pager_social);
        // For example, with the default language id the English branch runs only if
        // DEFAULT_VALUE_LANGUAGE_ID equals LANGUAGE_ID_ENG.
        if (PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.DEFAULT_VALUE_LANGUAGE_ID) == BaseConstant.LANGUAGE_ID_ENG) {
            tabLayoutSocial.addTab(tabLayoutSocial.newTab().setText(facebook.getTitle()));
            tabLayoutSocial.addTab(tabLayoutSocial.newTab().setText(twitter.getTitle()));
             } else {
            tabLayoutSocial.addTab(tabLayoutSocial.newTab().setText(facebook.getHindiTitle()));
            tabLayoutSocial.addTab(tabLayoutSocial.newTab().setText(twitter.getHindiTitle()));
         }
        tabLayoutSocial.setTabGravity(TabLayout.GRAVITY_FILL);

        // The tab count here is two, so the adapter is built for two pages over the same two
        // objects.
        adapterSocial = new SocialPagerAdapter(getChildFragmentManager(), tabLayoutSocial.getTabCount(), facebook,twitter);
        viewPagerSocial.setAdapter(adapterSocial);
        viewPagerSocial.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutSocial));
        // Starts on the first page, matching the first tab added.
        viewPagerSocial.setCurrentItem(0);

        tabLayoutSocial.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPagerSocial.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {


            }
        });
    }

    public void onClickEvent(View view) {
    }
}
