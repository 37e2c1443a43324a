/*
 * Shows a set of profile pages as swipeable tabs, loaded from the server in the user's stored
 * language. onCreate binds the views, makes tab selection move the pager, and posts the request.
 * The reply comes back through the RequestListener callbacks. onRequestComplete adds one tab per
 * Profile, builds the pager adapter and makes pager swipes update the tab. An empty list shows a
 * no-data message instead, and a failed request shows an alert whose OK button onClickEvent
 * dismisses.
 */
package com.mivotor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.google.android.material.tabs.TabLayout;
import com.mivotor.BaseApplication;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.adapter.ProfilePagerAdapter;
import com.mivotor.api.RequestCode;
import com.mivotor.api.RequestListener;
import com.mivotor.api.RestClient;
import com.mivotor.custom.CustomDialog;
import com.mivotor.helper.PrefHelper;
import com.mivotor.models.Profile;
import com.mivotor.utils.GenericView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * This class is a activity.
 *
 *
 */
public class ProfileActivity extends FragmentActivity implements RequestListener {

    /**
     * Filled by onRequestComplete and given to the adapter, which renders one page per entry in
     * the same order as the tabs.
     */
    private List<Profile> profileList = new ArrayList<>();
    private ViewPager viewPagerProfile;
    private TabLayout tabLayoutProfile;
    private ProfilePagerAdapter adapterProfile;
    private TextView txtNoRecord;
    private TextView mTxtHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_profile);
        mTxtHeader = GenericView.findViewById(this, R.id.tv_txtTitle);
        tabLayoutProfile = GenericView.findViewById(this, R.id.tab_layout);
        tabLayoutProfile.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPagerProfile = GenericView.findViewById(this, R.id.view_pager);
        txtNoRecord = GenericView.findViewById(this, R.id.txt_noData);

        mTxtHeader.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        // No adapter is attached yet, so this has no pages to move to; the selection that takes
        // effect is the one repeated after the adapter is set in onRequestComplete.
        viewPagerProfile.setCurrentItem(1);

        Intent intent = getIntent();
        // The title extra is optional; without it the header keeps the layout's text.
        if (intent != null && intent.hasExtra("title")) {
            mTxtHeader.setText(intent.getStringExtra("title"));
        }

        // This covers only the tab-to-pager direction; the pager-to-tab listener is added once
        // data arrives.
        tabLayoutProfile.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPagerProfile.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        callProfileApi();
    }

    private void callProfileApi() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The request body carries only the stored language id, or the default id when none
            // has been saved.
            jsonObject.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.DEFAULT_VALUE_LANGUAGE_ID));
            // The ABOUT_US code tags the call, so the result reaches the matching case in
            // onRequestComplete or onRequestError.
            RestClient.getInstance().post(this, Request.Method.POST, "aboutCM", jsonObject, this, RequestCode.ABOUT_US, true, true);
        } catch (Exception e) {
            // A failure while building the body is only logged; no request goes out and the screen
            // stays without tabs.
            e.printStackTrace();
        }
    }

    /**
     * Dispatches clicks by view id; ids not listed here are ignored.
     */
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_txtLanguage:
                Intent intent = new Intent(ProfileActivity.this, SettingActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;

            case R.id.iv_imgBack:
                onBackPressed();
                break;

            case R.id.txtOk:
                // Closes the alert that onRequestError opens for a failed ABOUT_US request.
                CustomDialog.getInstance().hide();
                break;
        }
    }

    @Override
    public void onRequestComplete(RequestCode requestCode, Object object) {
        switch (requestCode) {
            case ABOUT_US:
                // The result object is cast unchecked; for ABOUT_US it must be a List<Profile>.
                profileList.addAll((List<Profile>) object);
                if (profileList != null && !profileList.isEmpty()) {
                    for (int i = 0; i < profileList.size(); i++) {
                        Profile profile = profileList.get(i);
                        tabLayoutProfile.addTab(tabLayoutProfile.newTab().setText(profile.getTitle()));
                    }
                    // The page count passed equals the number of tabs just added; for example,
                    // three profiles give three tabs and three pages.
                    adapterProfile = new ProfilePagerAdapter(getSupportFragmentManager(), tabLayoutProfile.getTabCount(), profileList);
                    viewPagerProfile.setAdapter(adapterProfile);
                    // Swipes now update the selected tab, which pairs with the tab listener set in
                    // onCreate.
                    viewPagerProfile.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutProfile));
                    // Opens on the second page (index 1); with a single profile, ViewPager clamps
                    // the index to the last page, 0.
                    viewPagerProfile.setCurrentItem(1);
                    viewPagerProfile.setVisibility(View.VISIBLE);
                    txtNoRecord.setVisibility(View.GONE);

                } else {
                    viewPagerProfile.setVisibility(View.GONE);
                    txtNoRecord.setVisibility(View.VISIBLE);
                    txtNoRecord.setText(getString(R.string.str_no_profile));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestError(String message, int responseCode, RequestCode requestCode) {
        switch (requestCode) {
            case ABOUT_US:
                CustomDialog.getInstance().showAlert(this, message, true, getString(R.string.str_btn_ok));
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes the screen and plays the slide-right animation, the reverse of the slide-left
        // used when opening settings.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
