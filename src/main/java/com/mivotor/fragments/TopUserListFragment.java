/*
 * Hosts a two-tab screen: a tab strip with a monthly label and an overall contributor label,
 * placed over a ViewPager whose pages come from TopUserListPagerAdapter. Swipes update the
 * selected tab, and tab taps move the pager, so the two stay in step both ways.
 */
package com.mivotor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.adapter.TopUserListPagerAdapter;
import com.mivotor.custom.CustomDialog;
import com.mivotor.listener.IViewClick;
import com.mivotor.utils.GenericView;

/**
 * Container for Top User Fragment
 */
@SuppressWarnings("all")
public class TopUserListFragment extends Fragment implements IViewClick {

    private CMActivity parent;

    // Layout
    private TabLayout tabLayoutTopUser;

    // Viewpager
    private ViewPager viewPagerTopUser;

    // Pager Adapter
    private TopUserListPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // parent is set before super.onCreate and is later used to read the tab labels.
        parent = (CMActivity) getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_top_user_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        tabLayoutTopUser = GenericView.findViewById(getView(), R.id.tab_layout_topUser);
        // The pager is found through the activity's views, while the tab layout is found in this
        // fragment's own view.
        viewPagerTopUser = GenericView.findViewById(getActivity(), R.id.view_pager_topUser);

        tabLayoutTopUser.addTab(tabLayoutTopUser.newTab().setText(parent.getString(R.string.strTopMonthlyContributor)));
        tabLayoutTopUser.addTab(tabLayoutTopUser.newTab().setText(parent.getString(R.string.strTopContributor)));
        tabLayoutTopUser.setTabGravity(TabLayout.GRAVITY_FILL);

        // Uses the child fragment manager, so the page fragments belong to this fragment. The page
        // count comes from the tabs added above, which is 2.
        pagerAdapter = new TopUserListPagerAdapter(getChildFragmentManager(), tabLayoutTopUser.getTabCount());

        viewPagerTopUser.setAdapter(pagerAdapter);
        // Keeps the selected tab in step when the user swipes between pages.
        viewPagerTopUser.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutTopUser));
        // Opens on the first tab, the monthly contributor list.
        viewPagerTopUser.setCurrentItem(0);

        // Tab taps move the pager. The unselected and reselected callbacks do nothing.
        tabLayoutTopUser.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPagerTopUser.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        // An OK click dismisses the shared dialog.
        switch (view.getId()) {
            case R.id.txtOk:
                CustomDialog.getInstance().hide();
                break;
        }
    }


}
