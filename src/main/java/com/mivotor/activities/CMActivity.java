/*
 * Hosts the main signed-in screen: a left sliding menu whose grid of items is built from menu JSON
 * kept in preferences, a header that shows either a logo or a title, a five-tab footer, and one
 * fragment container that each menu item, footer tab or notification fills. onCreate parses the
 * menu and builds the sliding menu before the controls, because the grid adapter needs the item
 * height computed there, then picks a first fragment from any notification extra. loadFragment and
 * pushFragment both replace the container, record a FragmentNavigationInfo on navigationStack and
 * point onClick at the new fragment, and onBackPressed pops both stacks together and restores the
 * header. View clicks reach the current fragment through onClick before this class handles them,
 * and this class also runs the logout request and receives its RequestListener replies.
 */
package com.mivotor.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivotor.BaseApplication;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.adapter.SlidingMenuAdapter;
import com.mivotor.api.RequestCode;
import com.mivotor.api.RequestListener;
import com.mivotor.api.RestClient;
import com.mivotor.core.FragmentNavigationInfo;
import com.mivotor.custom.CustomDialog;
import com.mivotor.enumeration.CategoryType;
import com.mivotor.enumeration.RequestType;
import com.mivotor.enumeration.RequestTypeTab;
import com.mivotor.fragments.AudioFragment;
import com.mivotor.fragments.GridArticleFragment;
import com.mivotor.fragments.HomeFragment;
import com.mivotor.fragments.ListArticleFragment;
import com.mivotor.fragments.NewsListFragment;
import com.mivotor.fragments.NotificationFragment;
import com.mivotor.fragments.RakhiBannerFragment;
import com.mivotor.fragments.RakhiListFragment;
import com.mivotor.fragments.ScanScannerFragment;
import com.mivotor.fragments.SocialFragment;
import com.mivotor.fragments.TopUserListFragment;
import com.mivotor.fragments.VideoFragment;
import com.mivotor.fragments.VotingFragment;
import com.mivotor.fragments.WebViewFragment;
import com.mivotor.helper.PrefHelper;
import com.mivotor.listener.IViewClick;
import com.mivotor.listener.IVisibleFragment;
import com.mivotor.models.CustomerDetailsV1;
import com.mivotor.models.Menu;
import com.mivotor.models.NotificationData;
import com.mivotor.models.Social;
import com.mivotor.slidingMenu.SlidingMenu;
import com.mivotor.socialIntegration.GoogleIntegration;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.RecyclerviewItemClickEvent;
import com.mivotor.utils.SpaceItemDecoration;
import com.mivotor.utils.Util;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click sink for its fragments through IViewClick, receives the fragment they report
 * as visible through IVisibleFragment, and handles network replies through RequestListener. Every
 * fragment passed to loadFragment, pushFragment or getVisibleFragment(Fragment) must implement
 * IViewClick, because each of those paths casts the fragment to that type.
 */
public class CMActivity extends FragmentActivity implements IViewClick, IVisibleFragment, RequestListener {
    public ImageView imgLogo, mImgMenu;
    public FragmentManager fragmentManager;
    public Fragment currentFragment;
    public RelativeLayout relHeader, relFooter;
    public SlidingMenu slidingMenu;
    /**
     * Menu items parsed from the stored menu JSON in onCreate. Their selected flags drive the
     * highlight in the sliding grid, and every item click resets all of them before one is set
     * again.
     */
    public List<Menu> menuList;
    public TextView mTxtTitle, mTxtLanguage;
    LinearLayout layMainSlidingMenu;
    private TextView mTxtHome, mTxtVideo, mTxtEvent, mTxtSuggestion, mTxtProfile;
    /**
     * Header state for each loaded or pushed screen, with the current screen on top. onBackPressed
     * pops it in step with the fragment back stack and then re-applies the title and icon of the
     * new top entry.
     */
    private Stack<FragmentNavigationInfo> navigationStack = new Stack<>();
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private TextView txtNoRecord;
    private SlidingMenuAdapter slidingMenuAdapter;
    /**
     * width holds the screen width in pixels, and imageHeight holds the menu item size derived
     * from it in initializeSlidingMenu. Both stay 0 until that method runs.
     */
    private int width = 0, imageHeight = 0;
    /**
     * Notification payload taken from the launching intent; it is null when the activity was
     * opened without one.
     */
    private NotificationData notifData;
    /**
     * Shadow overlay that is made visible while the sliding menu moves and hidden again when it
     * stops.
     */
    private View mView;
    /**
     * Receives each view click first in onClickEvent. It refers to the fragment most recently
     * loaded, pushed, reported as visible, or restored by a back press.
     */
    private IViewClick onClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is set up here, before initializeControls connects the API client of the same
        // singleton.
        GoogleIntegration.getInstance(CMActivity.this).initGoogleSdk();
        setContentView(R.layout.ac_cm);
        fragmentManager = getSupportFragmentManager();
        Gson gson = new Gson();
        // The menu is stored as JSON. The anonymous TypeToken keeps the List<Menu> element type
        // that erasure would otherwise drop, so Gson builds Menu objects instead of generic maps.
        String json = PrefHelper.getString(PrefHelper.KEY_MENU, "");
        Type type = new TypeToken<List<Menu>>() {
        }.getType();
        menuList = gson.fromJson(json, type);
        // The first menu item starts out highlighted in the grid.
        menuList.get(0).setSelected(true);
        // The order of these two calls matters. initializeSlidingMenu computes imageHeight, and
        // initializeControls then passes it to the adapter through setSlidingMenuAdapter; in the
        // reverse order the adapter would receive 0. initializeControls also looks up the shadow
        // view that the menu's start and end listeners use.
        initializeSlidingMenu();
        initializeControls();
        Intent intent = getIntent();
        if (null != intent) {
            // A tapped notification arrives as a Serializable NotificationData stored under the
            // showCategoryDescription extra.
            if (intent.hasExtra("showCategoryDescription")) {

                notifData = (NotificationData) intent.getSerializableExtra("showCategoryDescription");
            }
        }

        // Category types are compared by their numeric type code. A poll notification opens the
        // voting screen directly. Any other category opens home and passes the notification data
        // to it as an argument. Without a notification, a plain home screen is loaded.
        if (null != notifData) {
            if (notifData.getCategoryType() == CategoryType.POLL.getType()) {
                VotingFragment fragment = new VotingFragment();
                loadFragment(new FragmentNavigationInfo(R.mipmap.ic_menu,
                        CategoryType.POLL.getCategoryName(), fragment));
            } else {
                HomeFragment fragment = new HomeFragment();
                if (notifData != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("showCategoryDescription", notifData);
                    fragment.setArguments(bundle);
                }
                loadFragment(new FragmentNavigationInfo(R.mipmap.ic_menu,
                        getResources().getString(R.string.str_home), fragment));
            }
        } else {
            HomeFragment fragment = new HomeFragment();
            loadFragment(new FragmentNavigationInfo(R.mipmap.ic_menu,
                    getResources().getString(R.string.str_home), fragment));
        }

        // A banner URL left in preferences is shown once in a web-view dialog and then cleared, so
        // later launches skip it. Its ##ID## placeholder is replaced by the stored language id;
        // for example, a stored id of 2 turns banner/##ID## into banner/2.
        String strURL = PrefHelper.getString(PrefHelper.KEY_BANNER_URL, "");
        if (strURL != null && strURL.trim().length() > 0) {
            String updatedURL = "";
            if (PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.DEFAULT_VALUE_LANGUAGE_ID) == BaseConstant.LANGUAGE_ID_ENG) {
                updatedURL = strURL.replace("##ID##",
                        String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.DEFAULT_VALUE_LANGUAGE_ID)));
            } else {
                updatedURL = strURL.replace("##ID##",
                        String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.DEFAULT_VALUE_LANGUAGE_ID)));
            }
            CustomDialog.getInstance().showAlertWebview(this, updatedURL, false);
            PrefHelper.setString(PrefHelper.KEY_BANNER_URL, "");
        }
    }
    /**
     * Registered in onResume and unregistered in onStop. An ACTION_HOME broadcast makes the
     * sliding grid rebind its items from the current data; any other action is ignored.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BaseConstant.ACTION_HOME)) {
                if (slidingMenuAdapter != null) {
                    slidingMenuAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Binds the header, footer and menu-grid views, applies the bundled typefaces, marks Home as
     * the active footer tab, and installs the grid adapter together with the item-click router. It
     * reads imageHeight, so it has to run after initializeSlidingMenu.
     */
    private void initializeControls() {
        GoogleIntegration.getInstance(CMActivity.this).mGoogleApiClient.connect();
        mView = GenericView.findViewById(this, R.id.viewShadow);
        relHeader = GenericView.findViewById(this, R.id.rl_header);
        relFooter = GenericView.findViewById(this, R.id.rl_footer);
        mImgMenu = GenericView.findViewById(this, R.id.img_Menu);
        imgLogo = GenericView.findViewById(this, R.id.imgLogo);
        mTxtTitle = GenericView.findViewById(this, R.id.tv_txtTitle);
        mTxtLanguage = GenericView.findViewById(this, R.id.tv_txtLanguage);
        mTxtHome = GenericView.findViewById(this, R.id.tv_txtHome);
        mTxtVideo = GenericView.findViewById(this, R.id.tv_txtVideo);
        mTxtEvent = GenericView.findViewById(this, R.id.tv_txtEvent);
        mTxtSuggestion = GenericView.findViewById(this, R.id.tv_txtSuggestion);
        mTxtProfile = GenericView.findViewById(this, R.id.tv_txtProfile);
        layMainSlidingMenu = GenericView.findViewById(this, R.id.layMainSlidingMenu);
        recyclerView = GenericView.findViewById(this, R.id.recyler_common);
        txtNoRecord = GenericView.findViewById(this, R.id.txt_noData);

        // Typefaces come from a map held on the application object, keyed by asset path.
        mTxtTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        mTxtLanguage.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        mTxtHome.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_medium.ttf"));
        mTxtVideo.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_medium.ttf"));
        mTxtEvent.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_medium.ttf"));
        mTxtSuggestion.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_medium.ttf"));
        mTxtProfile.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_medium.ttf"));


        // Home starts highlighted as the active footer tab, with a blue icon and blue text.
        mTxtHome.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_home_blue, 0, 0);
        mTxtHome.setTextColor(ContextCompat.getColor(this, R.color.blue));
        mTxtTitle.setSelected(true);

        // The grid's column count comes from BaseConstant.SPAN_COUNT. setSlidingMenuAdapter later
        // lets wide items span two columns.
        gridLayoutManager = new GridLayoutManager(this, BaseConstant.SPAN_COUNT);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Adds a uniform gap between grid cells. It uses the same dim_7 size that
        // initializeSlidingMenu subtracts three times when computing the item height.
        recyclerView.addItemDecoration(new SpaceItemDecoration(
                getResources().getDimensionPixelOffset(R.dimen.dim_7)));

        mTxtLanguage.setText(getResources().getString(R.string.str_language));
        setSlidingMenuAdapter(menuList);

        // Item-click router for the menu grid. It closes the menu, clears every item's selected
        // flag, and resets the message-page flag so back behaves normally. It picks the English
        // title when the stored language is English and the getHindiTitle text otherwise, then
        // dispatches on the item's menu id. Most branches mark the tapped item selected and load a
        // fragment; a few start another activity or show a dialog instead.
        recyclerView.addOnItemTouchListener(new RecyclerviewItemClickEvent(this, recyclerView,
                new RecyclerviewItemClickEvent.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        slidingMenu.toggle(true);
                        for (int i = 0; i < menuList.size(); i++) {
                            menuList.get(i).setSelected(false);
                        }
                        slidingMenuAdapter.notifyDataSetChanged();
                        // Cleared here so that only the menu id 7 branch below leaves it true.
                        // While it is true, onBackPressed restarts this activity instead of
                        // popping a fragment.
                        BaseConstant.CM_MESSAGE_CLICKED = false;
                        final String strHeaderTitle;
                        if (PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.DEFAULT_VALUE_LANGUAGE_ID) == BaseConstant.LANGUAGE_ID_ENG) {
                            strHeaderTitle = menuList.get(position).getTitle();
                        } else {
                            strHeaderTitle = menuList.get(position).getHindiTitle();
                        }
                        switch (menuList.get(position).getMenuId()) {
                            // The live view runs in its own activity and receives the item's title
                            // and link. All footer tabs are greyed because none of them matches
                            // this screen.
                            case BaseConstant.WATCH_LIVE:
                                setAllUnSelected();

                                Intent intent = new Intent(CMActivity.this, WatchLiveActivity.class);
                                intent.putExtra("title", strHeaderTitle);
                                intent.putExtra("url", menuList.get(position).getLink());
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                break;
                            // The event list uses the footer's Event highlight. The English title
                            // is passed separately from the header title, which may be in the
                            // other language.
                            case BaseConstant.EVENT:
                                menuList.get(position).setSelected(true);
                                final String strEngMenuTitle = menuList.get(position).getTitle();
                                changeFooterTabIcon(RequestTypeTab.EVENT);
                                ListArticleFragment listArticleFragmentEvent = new ListArticleFragment();
                                Bundle mEventArg = new Bundle();
                                mEventArg.putInt("requestType", RequestType.EVENT.getType());
                                mEventArg.putString("engMenuTitle", strEngMenuTitle);
                                listArticleFragmentEvent.setArguments(mEventArg);

                                loadFragment(new FragmentNavigationInfo(R.mipmap.ic_menu,
                                        strHeaderTitle, listArticleFragmentEvent));
                                break;
                            // Menu id 4 shows a grid of blog articles, passing the English title
                            // the same way the event list does.
                            case 4:
                                setAllUnSelected();
                                menuList.get(position).setSelected(true);
                                final String strEngMenuTitleBlog = menuList.get(position).getTitle();
                                GridArticleFragment listArticleFragmentBlog = new GridArticleFragment();
                                Bundle mBlogArg = new Bundle();
                                mBlogArg.putInt("requestType", RequestType.BLOG_LIST.getType());
                                mBlogArg.putString("engMenuTitle", strEngMenuTitleBlog);
                                listArticleFragmentBlog.setArguments(mBlogArg);
                                loadFragment(new FragmentNavigationInfo(R.mipmap.ic_menu,
                                        strHeaderTitle, listArticleFragmentBlog));
                                break;
                            case BaseConstant.AUDIO_GALLERY:
                                setAllUnSelected();
                                menuList.get(position).setSelected(true);
                                AudioFragment audioFragment = new AudioFragment();
                                loadFragment(new FragmentNavigationInfo(R.mipmap.ic_menu,
                                        strHeaderTitle, audioFragment));
                                break;
                            // Logout only asks for confirmation here; the yes button is handled in
                            // onClickEvent, which then calls callLogoutAPI. The isDialogShowing
                            // check keeps repeated taps from opening a second dialog.
                            case BaseConstant.LOG_OUT:
                                if (!CustomDialog.getInstance().isDialogShowing()) {
                                    CustomDialog.getInstance().showAlertTwoButton(CMActivity.this,
                                            getString(R.string.strLogoutConfirmation), false,
                                            getString(R.string.str_btn_yes), getString(R.string.str_btn_no));
                                }
                                break;
                            // The video gallery receives the item's link as its source and gets
                            // the footer's Video highlight.
                            case BaseConstant.VIDEO_GALLERY:
                                changeFooterTabIcon(RequestTypeTab.VIDEO);
                                menuList.get(position).setSelected(true);
                                VideoFragment videoFragment = new VideoFragment();
                                Bundle mArgument = new Bundle();
                                mArgument.putInt("requestType", RequestType.VIDEO_GALLERY.getType());
                                mArgument.putString("link", menuList.get(position).getLink());
                                videoFragment.setArguments(mArgument);
                                loadFragment(new FragmentNavigationInfo(R.mipmap.ic_menu,
                                        strHeaderTitle, videoFragment));
                                break;
                            case BaseConstant.NOTIFICATIONS:
                                setAllUnSelected();
                                menuList.get(position).setSelected(true);
                                NotificationFragment notificationFragment = new NotificationFragment();
                                loadFragment(new FragmentNavigationInfo(R.mipmap.ic_menu,
                                        strHeaderTitle, notificationFragment));
                                break;
                            // The social screen is loaded 300 ms later by a Handler created on
                            // this thread, after toggle(true) has started closing the menu. The
                            // item's social list must hold at least two entries: index 0 is passed
                            // as facebook and index 1 as social.
                            case BaseConstant.SOCIAL:
                                final Handler handler = new Handler();

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setAllUnSelected();
                                        SocialFragment socialFragment = new SocialFragment();
                                        Bundle mBundle = new Bundle();
                                        List<Social> socialList = menuList.get(position).getSocial();
                                        mBundle.putSerializable("facebook", socialList.get(0));
                                        mBundle.putSerializable("social", socialList.get(1));
                                        socialFragment.setArguments(mBundle);
                                        loadFragment(new FragmentNavigationInfo(R.mipmap.ic_menu,
                                                strHeaderTitle, socialFragment));
                                    }
                                }, 300);
                                break;
                            // The suggestion menu item opens the item's own link, whereas the
                            // footer Suggestion tab opens the URL stored in preferences.
                            case BaseConstant.SUGGESTION:
                                changeFooterTabIcon(RequestTypeTab.SUGGESTION);
                                menuList.get(position).setSelected(true);
                                WebViewFragment webViewFragment = new WebViewFragment();
                                Bundle mBundle = new Bundle();
                                mBundle.putString("web_url", menuList.get(position).getLink());
                                webViewFragment.setArguments(mBundle);
                                loadFragment(new FragmentNavigationInfo(R.mipmap.ic_menu,
                                        strHeaderTitle, webViewFragment));
                                break;
                            case BaseConstant.MEDIA_COVERAGE:
                                setAllUnSelected();
                                menuList.get(position).setSelected(true);
                                final String strEngMenuTitleForGallery = menuList.get(position).getTitle();
                                GridArticleFragment listArticleFragment = new GridArticleFragment();
                                Bundle mArgs = new Bundle();
                                mArgs.putInt("requestType", RequestType.MEDIA_COVERAGE.getType());
                                mArgs.putString("engMenuTitle", strEngMenuTitleForGallery);
                                listArticleFragment.setArguments(mArgs);

                                loadFragment(new FragmentNavigationInfo(R.mipmap.ic_menu,
                                        strHeaderTitle, listArticleFragment));
                                break;
                            // Menu id 7 opens its link in a web view and sets CM_MESSAGE_CLICKED,
                            // so the next back press restarts this activity instead of popping a
                            // fragment.
                            case 7:
                                BaseConstant.CM_MESSAGE_CLICKED = true;
                                setAllUnSelected();
                                menuList.get(position).setSelected(true);
                                WebViewFragment messageFragment = new WebViewFragment();
                                Bundle mMessageBundle = new Bundle();
                                mMessageBundle.putString("web_url", menuList.get(position).getLink());
                                messageFragment.setArguments(mMessageBundle);
                                loadFragment(new FragmentNavigationInfo(R.mipmap.ic_menu,
                                        strHeaderTitle, messageFragment));
                                break;
                            // Home is reloaded only when a HomeFragment is not already visible, so
                            // tapping it on the home screen just closes the menu and updates the
                            // highlights.
                            case BaseConstant.HOME:
                                menuList.get(position).setSelected(true);
                                changeFooterTabIcon(RequestTypeTab.HOME);
                                if (!(getVisibleFragment() instanceof HomeFragment)) {
                                    HomeFragment fragment = new HomeFragment();
                                    loadFragment(new FragmentNavigationInfo(R.mipmap.ic_menu,
                                            strHeaderTitle, fragment));
                                }
                                break;
                            // Like home, the leaderboard is reloaded only when it is not already
                            // the visible fragment.
                            case BaseConstant.LEADER_BOARD:
                                setAllUnSelected();
                                menuList.get(position).setSelected(true);
                                if (!(getVisibleFragment() instanceof TopUserListFragment)) {
                                    TopUserListFragment topUserListFragment = new TopUserListFragment();
                                    loadFragment(new FragmentNavigationInfo(R.mipmap.ic_menu,
                                            strHeaderTitle, topUserListFragment));
                                }
                                break;
                            // The photo gallery receives the header title as event_title instead
                            // of the engMenuTitle argument the other article grids get.
                            case BaseConstant.PHOTO_GALLERY:
                                setAllUnSelected();
                                menuList.get(position).setSelected(true);
                                GridArticleFragment mGallery = new GridArticleFragment();
                                Bundle mBundleGallery = new Bundle();
                                mBundleGallery.putInt("requestType", RequestType.PHOTO_GALLERY.getType());
                                mBundleGallery.putString("event_title", strHeaderTitle);
                                mGallery.setArguments(mBundleGallery);
                                loadFragment(new FragmentNavigationInfo(R.mipmap.ic_menu,
                                        strHeaderTitle, mGallery));
                                break;

                            case BaseConstant.PROFILE:
                                Intent profileIntent = new Intent(CMActivity.this, ProfileActivity.class);
                                profileIntent.putExtra("title", strHeaderTitle);
                                startActivity(profileIntent);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                break;
                            // Editing the profile reuses the registration screen, switched by the
                            // isFromEditProfile extra. Unlike the other activity launches here, it
                            // keeps the default transition.
                            case BaseConstant.EDIT_PROFILE:
                                Intent editProfileIntent = new Intent(CMActivity.this, RegisterActivity.class);
                                editProfileIntent.putExtra("isFromEditProfile", true);
                                startActivity(editProfileIntent);
                                break;
                            case BaseConstant.SHARE_POINT:
                                setAllUnSelected();
                                menuList.get(position).setSelected(true);
                                WebViewFragment brandAmbassadorFragment = new WebViewFragment();
                                Bundle mBundles = new Bundle();
                                mBundles.putString("web_url", menuList.get(position).getLink());
                                brandAmbassadorFragment.setArguments(mBundles);
                                loadFragment(new FragmentNavigationInfo(R.mipmap.ic_menu,
                                        strHeaderTitle, brandAmbassadorFragment));
                                break;
                            // Like social, the scanner is loaded 300 ms later. The footer and
                            // selection state are set once more inside the Runnable, just before
                            // the fragment is loaded.
                            case BaseConstant.SCANNER:
                                setAllUnSelected();
                                menuList.get(position).setSelected(true);
                                Handler handlerScanner = new Handler();
                                handlerScanner.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setAllUnSelected();
                                        menuList.get(position).setSelected(true);
                                        loadFragment(new FragmentNavigationInfo(R.mipmap.ic_menu,
                                                strHeaderTitle, new ScanScannerFragment()));
                                    }
                                }, 300);


                                break;
                            // Polls load without changing the footer or any item's selected flag,
                            // so after this tap the grid shows no highlighted item.
                            case BaseConstant.POLL:
                                VotingFragment votingFragment = new VotingFragment();
                                loadFragment(new FragmentNavigationInfo(R.mipmap.ic_menu,
                                        strHeaderTitle, votingFragment));
                                break;
                            // setAllUnSelected only greys the footer tabs, so calling it after
                            // setSelected(true) leaves the item's highlight in place.
                            case BaseConstant.BANNER:
                                menuList.get(position).setSelected(true);
                                final String strEngMenuTitleBanner = menuList.get(position).getTitle();
                                setAllUnSelected();
                                ListArticleFragment listArticleFragmentBanner = new ListArticleFragment();
                                Bundle bannerArt = new Bundle();
                                bannerArt.putInt("requestType", RequestType.BANNER.getType());
                                bannerArt.putString("engMenuTitle", strEngMenuTitleBanner);
                                listArticleFragmentBanner.setArguments(bannerArt);

                                loadFragment(new FragmentNavigationInfo(R.mipmap.ic_menu,
                                        strHeaderTitle, listArticleFragmentBanner));
                                break;
                            // The rakhi list takes its header title from the SelectRakhi string
                            // instead of the menu title.
                            case BaseConstant.RAKHI:
                                setAllUnSelected();
                                menuList.get(position).setSelected(true);
                                // Multi-line, centred header title for the rakhi screen
                                mTxtTitle.setHorizontallyScrolling(false);
                                // setTextSize with a bare number uses scaled pixels, while the
                                // margins and padding set below are raw pixels, not dp.
                                mTxtTitle.setTextSize(10);
                                // rl keeps the title's current RelativeLayout params. A fresh
                                // wrap-content set is applied briefly, and then rl, with the rules
                                // below added to its existing rules, replaces it.
                                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mTxtTitle.getLayoutParams();
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);


                                mTxtTitle.setLayoutParams(params);

                                // The added rules centre the title and tie its right edge and its
                                // left side to the logo. The margins are 30 px on the left and 150
                                // px on the right.
                                rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                                rl.addRule(RelativeLayout.ALIGN_RIGHT, R.id.imgLogo);
                                rl.addRule(RelativeLayout.RIGHT_OF, R.id.imgLogo);
                                rl.setMargins(30, 0, 150, 0);

                                // These layout, size and line settings stay on the shared header
                                // title afterwards, because setTopNavigation changes only its text
                                // and visibility.
                                mTxtTitle.setLayoutParams(rl);
                                mTxtTitle.setPadding(20, 5, 0, 0);
                                mTxtTitle.setGravity(Gravity.CENTER);
                                mTxtTitle.setSingleLine(false);
                                mTxtTitle.setMaxLines(3);
                                String strSelectRakhi = CMActivity.this.getResources().getString(R.string.SelectRakhi);
                                RakhiListFragment rakhiListFragment = new RakhiListFragment();
                                loadFragment(new FragmentNavigationInfo(R.mipmap.ic_menu,
                                        strSelectRakhi, rakhiListFragment));
                                break;
                            // Any other id opens its link in a web view when the link is
                            // non-empty. With an empty link, the tap only closes the menu and
                            // clears the selected flags.
                            default:
                                if (!menuList.get(position).getLink().equalsIgnoreCase("")) {
                                    setAllUnSelected();
                                    menuList.get(position).setSelected(true);
                                    WebViewFragment webLinkFragment = new WebViewFragment();
                                    Bundle mBundleLink = new Bundle();
                                    mBundleLink.putString("web_url", menuList.get(position).getLink());
                                    webLinkFragment.setArguments(mBundleLink);
                                    loadFragment(new FragmentNavigationInfo(R.mipmap.ic_menu,
                                            strHeaderTitle, webLinkFragment));
                                }
                                break;
                        }
                    }

                    // Long presses on menu items do nothing.
                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                }));
    }

    /**
     * Shows the grid with a new adapter when the list has items; otherwise it hides the grid and
     * shows the no-record text. The span lookup is installed in both cases. An item whose size is
     * 100 spans two columns and any other size spans one, so with a two-column grid the sizes 100,
     * 50, 50 give one full-width row followed by two half-width cells.
     */
    private void setSlidingMenuAdapter(List<Menu> menuList) {
        if (menuList != null && !menuList.isEmpty()) {
            slidingMenuAdapter = new SlidingMenuAdapter(this, menuList, imageHeight);
            recyclerView.setAdapter(slidingMenuAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            txtNoRecord.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            txtNoRecord.setVisibility(View.VISIBLE);
        }

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (menuList.get(position).getSize() == 100) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * Builds the left sliding menu around the content view and derives imageHeight, the item size
     * that the grid adapter receives.
     */
    public void initializeSlidingMenu() {
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMenu(R.layout.item_sliding_drawer);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_widths);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.5f);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // imageHeight is the screen width minus the behind offset and three dim_7 gaps. The cast
        // binds before the multiplication, so a dim_7 of 14.7 px gives 14 * 3 = 42. With a width
        // of 1080 and an offset of 200 px, imageHeight is 1080 - (200 + 42) = 838.
        int dimension = ((int) (getResources().getDimension(R.dimen.slidingmenu_offset)));
        int margins = (int) getResources().getDimension(R.dimen.dim_7) * 3;
        width = metrics.widthPixels;
        imageHeight = width - (dimension + margins);

        // The shadow view is shown when a slide starts and hidden when it ends. mView is looked up
        // in initializeControls, which onCreate runs before the user can start a slide.
        slidingMenu.setOnStartListener(new SlidingMenu.OnStartListener() {
            @Override
            public void onStarted() {
                mView.setVisibility(View.VISIBLE);
            }
        });

        slidingMenu.setOnEndListener(new SlidingMenu.OnEndListener() {
            @Override
            public void onEnd() {
                mView.clearAnimation();
                mView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        onClick.onClickEvent(v);
        switch (v.getId()) {
            // The left header icon opens the menu on a root screen and acts as back when pushed
            // fragments are on the back stack.
            case R.id.img_Menu:
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    slidingMenu.showMenu();
                } else {
                    onBackPressed();
                }
                break;
            case R.id.iv_imgBack:
                onBackPressed();
                break;
            case R.id.tv_txtLanguage:
                BaseConstant.CM_MESSAGE_CLICKED = false;
                startActivity(new Intent(CMActivity.this, SettingActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            // Footer tabs first clear the fragment back stack with removeAllFragment, so the
            // chosen tab becomes the new root. Home and Video skip the reload when that screen is
            // already visible.
            case R.id.tv_txtHome:
                BaseConstant.CM_MESSAGE_CLICKED = false;
                changeFooterTabIcon(RequestTypeTab.HOME);
                if (!(getVisibleFragment() instanceof HomeFragment)) {
                    removeAllFragment();
                    loadFragment(new FragmentNavigationInfo(R.mipmap.ic_menu,
                            getResources().getString(R.string.str_home), new HomeFragment()));
                }
                break;
            case R.id.tv_txtEvent:
                BaseConstant.CM_MESSAGE_CLICKED = false;
                changeFooterTabIcon(RequestTypeTab.EVENT);
                ListArticleFragment listArticleFragmentEvent = new ListArticleFragment();
                Bundle mEventArg = new Bundle();
                mEventArg.putInt("requestType", RequestType.EVENT.getType());
                // The event list receives the fixed strEvent string as its English title, while
                // the header uses the tab's label.
                mEventArg.putString("engMenuTitle", getString(R.string.strEvent));
                listArticleFragmentEvent.setArguments(mEventArg);
                removeAllFragment();
                loadFragment(new FragmentNavigationInfo(R.mipmap.ic_menu,
                        mTxtEvent.getText().toString(), listArticleFragmentEvent));
                break;
            case R.id.tv_txtSuggestion:
                BaseConstant.CM_MESSAGE_CLICKED = false;
                changeFooterTabIcon(RequestTypeTab.SUGGESTION);
                WebViewFragment webViewFragment = new WebViewFragment();
                Bundle mBundle = new Bundle();
                // The Suggestion and Video tabs read their URLs from preferences,
                // KEY_SUGGESTION_URL and KEY_YOUTUBE_URL, and fall back to an empty string when
                // none is stored.
                mBundle.putString("web_url", PrefHelper.getString(PrefHelper.KEY_SUGGESTION_URL, ""));
                webViewFragment.setArguments(mBundle);
                removeAllFragment();
                loadFragment(new FragmentNavigationInfo(R.mipmap.ic_menu,
                        mTxtSuggestion.getText().toString(), webViewFragment));
                break;
            // Profile opens as its own activity, titled with the tab label. All footer tabs are
            // greyed because no fragment changes here.
            case R.id.tv_txtProfile:
                setAllUnSelected();
                BaseConstant.CM_MESSAGE_CLICKED = false;
                Intent intent = new Intent(CMActivity.this, ProfileActivity.class);
                intent.putExtra("title", mTxtProfile.getText().toString());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.tv_txtVideo:
                BaseConstant.CM_MESSAGE_CLICKED = false;
                changeFooterTabIcon(RequestTypeTab.VIDEO);
                VideoFragment videoFragment = new VideoFragment();
                Bundle mArgument = new Bundle();
                mArgument.putInt("requestType", RequestType.VIDEO_GALLERY.getType());
                mArgument.putString("link", PrefHelper.getString(PrefHelper.KEY_YOUTUBE_URL, ""));
                videoFragment.setArguments(mArgument);
                // The video fragment is always built, but it is loaded only when a VideoFragment
                // is not already visible.
                if (!(getVisibleFragment() instanceof VideoFragment)) {
                    removeAllFragment();
                    loadFragment(new FragmentNavigationInfo(R.mipmap.ic_menu, mTxtVideo.getText().toString(), videoFragment));
                }
                break;
            // Dialog buttons carry a tag. No hides the dialog only when that tag matches the no
            // label, ignoring case.
            case R.id.txtNo:
                Util.clickEffect(v);
                String strTag = String.valueOf(v.getTag());
                if (strTag.equalsIgnoreCase(getString(R.string.str_btn_no))) {
                    CustomDialog.getInstance().hide();
                }
                break;
            // Yes with a tag matching the yes label confirms logout. When online, the dialog
            // closes and callLogoutAPI runs; when offline, the dialog is replaced by an alert
            // reporting that no connection is available.
            case R.id.txtYes:
                Util.clickEffect(v);
                strTag = String.valueOf(v.getTag());
                if (strTag.equalsIgnoreCase(getString(R.string.str_btn_yes))) {
                    if (Util.checkInternetConnection()) {
                        CustomDialog.getInstance().hide();
                        callLogoutAPI();
                    } else {
                        CustomDialog.getInstance().hide();
                        CustomDialog.getInstance().showAlert(CMActivity.this,
                                Util.getAppKeyValue(CMActivity.this, R.string.errorMsgInternetConnUnavailable),
                                false, Util.getAppKeyValue(CMActivity.this, R.string.lblOk));
                    }
                }
                break;
            case R.id.txtOkNotification:
                CustomDialog.getInstance().hide();
                break;
            case R.id.txtOk:
                CustomDialog.getInstance().hide();
                break;
            default:
                break;
        }

    }

    /**
     * Greys all five footer tabs, then colours the icon and text of the tab for tabType blue. Any
     * other value leaves all five grey, which has the same effect as setAllUnSelected.
     */
    public void changeFooterTabIcon(RequestTypeTab tabType) {
        mTxtHome.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_home_gray, 0, 0);
        mTxtVideo.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_video_grey, 0, 0);
        mTxtEvent.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_event_grey, 0, 0);
        mTxtSuggestion.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_suggestion_grey, 0, 0);
        mTxtProfile.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_profile_grey, 0, 0);

        mTxtHome.setTextColor(ContextCompat.getColor(this, R.color.dusty_grey));
        mTxtVideo.setTextColor(ContextCompat.getColor(this, R.color.dusty_grey));
        mTxtEvent.setTextColor(ContextCompat.getColor(this, R.color.dusty_grey));
        mTxtSuggestion.setTextColor(ContextCompat.getColor(this, R.color.dusty_grey));
        mTxtProfile.setTextColor(ContextCompat.getColor(this, R.color.dusty_grey));

        switch (tabType) {
            case HOME:
                mTxtHome.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_home_blue, 0, 0);
                mTxtHome.setTextColor(ContextCompat.getColor(this, R.color.blue));
                break;
            case VIDEO:
                mTxtVideo.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_video_blue, 0, 0);
                mTxtVideo.setTextColor(ContextCompat.getColor(this, R.color.blue));
                break;
            case EVENT:
                mTxtEvent.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_event_blue, 0, 0);
                mTxtEvent.setTextColor(ContextCompat.getColor(this, R.color.blue));
                break;
            case SUGGESTION:
                mTxtSuggestion.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_suggestion_blue, 0, 0);
                mTxtSuggestion.setTextColor(ContextCompat.getColor(this, R.color.blue));
                break;
            case PROFILE:
                mTxtProfile.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_profile_blue, 0, 0);
                mTxtProfile.setTextColor(ContextCompat.getColor(this, R.color.blue));
                break;
            default:
                break;
        }
    }

    /**
     * Fragments report themselves through IVisibleFragment, and the reported fragment becomes the
     * receiver of forwarded clicks.
     */
    @Override
    public void getVisibleFragment(Fragment fragment) {
        onClick = (IViewClick) fragment;
    }

    /**
     * Home is recognised by a title that matches str_home, ignoring case. It shows the logo, hides
     * the title and leaves the left icon unchanged. Any other title is shown as text together with
     * the navigation info's left icon.
     */
    private void setTopNavigation(FragmentNavigationInfo navigationInfo) {
        if (navigationInfo.getTitle().equalsIgnoreCase(getResources().getString(R.string.str_home))) {
            imgLogo.setVisibility(View.VISIBLE);
            mTxtTitle.setVisibility(View.GONE);
        } else {
            imgLogo.setVisibility(View.GONE);
            mTxtTitle.setVisibility(View.VISIBLE);
            mTxtTitle.setText(navigationInfo.getTitle());
            mImgMenu.setImageResource(navigationInfo.getLeftResourceId());
        }

    }

    /**
     * Replaces the container without adding a back-stack entry, so when no pushed fragment
     * remains, back finishes the activity. It still records the screen on navigationStack and
     * updates the header. The tag is the fragment's class name, and commit is asynchronous, so the
     * fragment is not yet attached when this method returns.
     */
    public void loadFragment(FragmentNavigationInfo navigationInfo) {
        onClick = (IViewClick) navigationInfo.getFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, navigationInfo.getFragment(), navigationInfo.getFragment().getClass().getName()).commit();
        addToStackEntry(navigationInfo);
    }

    private void addToStackEntry(FragmentNavigationInfo navigationInfo) {
        navigationStack.push(navigationInfo);
        setTopNavigation(navigationInfo);
    }

    /**
     * Works like loadFragment but adds optional slide animations and, when isTobeRemove is true, a
     * back-stack entry named after the fragment class; that entry is what lets back and the header
     * icon return to the previous screen. The header is updated before the transaction starts.
     * Exceptions are printed and not rethrown.
     */
    public void pushFragment(FragmentNavigationInfo fragmentNavigation, boolean animation, boolean isTobeRemove) {
        try {
            setTopNavigation(fragmentNavigation);
            onClick = (IViewClick) fragmentNavigation.getFragment();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            currentFragment = fragmentNavigation.getFragment();
            if (animation) {
                // The animations are set as enter, exit, pop-enter and pop-exit, so popping plays
                // the right-hand pair.
                transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
            }
            fragmentNavigation.getFragment().getClass().getName();
            // Increments an application-wide atomic counter on every push, whether or not the push
            // joins the back stack.
            BaseApplication.fragmentPushCount.getAndIncrement();
            transaction.replace(R.id.container, fragmentNavigation.getFragment(), fragmentNavigation.getFragment().getClass().getName());
            if (isTobeRemove) {
                transaction.addToBackStack(fragmentNavigation.getFragment().getClass().getName());
            } else {
                transaction.disallowAddToBackStack();
            }
            transaction.commit();
            navigationStack.push(fragmentNavigation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pops every back-stack entry synchronously; a null name with POP_BACK_STACK_INCLUSIVE selects
     * all entries. navigationStack is left unchanged.
     */
    public void removeAllFragment() {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Back presses are handled in this order: a set message-page flag takes priority, then an open
     * menu is closed, then one pushed fragment is popped, and the activity finishes only when the
     * back stack is empty.
     */
    @Override
    public void onBackPressed() {
        if (BaseConstant.CM_MESSAGE_CLICKED) {
            BaseConstant.CM_MESSAGE_CLICKED = false;
            // Restart this activity without animation to leave the message page
            finish();
            overridePendingTransition(0, 0);
            // The same launching intent, including any notification extra, is started again, so
            // onCreate repeats its choice of first screen.
            startActivity(getIntent());
        } else {
            if (slidingMenu.isMenuShowing()) {
                slidingMenu.toggle(true);
            } else {
                final int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
                if (backStackEntryCount > 0) {
                    // Both stacks drop one entry, and the header and click target then follow the
                    // new top. popBackStack is asynchronous, while the header changes immediately.
                    if (!navigationStack.isEmpty()) {
                        getSupportFragmentManager().popBackStack();
                        navigationStack.pop();
                        if (!navigationStack.isEmpty()) {
                            FragmentNavigationInfo navigationInfo = navigationStack.peek();
                            onClick = (IViewClick) navigationInfo.getFragment();
                            setTopNavigation(navigationInfo);
                        }
                    }
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Greys every footer tab without highlighting any of them. It does not touch the menu items'
     * selected flags.
     */
    public void setAllUnSelected() {
        mTxtHome.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_home_gray, 0, 0);
        mTxtVideo.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_video_grey, 0, 0);
        mTxtEvent.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_event_grey, 0, 0);
        mTxtSuggestion.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_suggestion_grey, 0, 0);
        mTxtProfile.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_profile_grey, 0, 0);

        mTxtHome.setTextColor(ContextCompat.getColor(this, R.color.dusty_grey));
        mTxtVideo.setTextColor(ContextCompat.getColor(this, R.color.dusty_grey));
        mTxtEvent.setTextColor(ContextCompat.getColor(this, R.color.dusty_grey));
        mTxtSuggestion.setTextColor(ContextCompat.getColor(this, R.color.dusty_grey));
        mTxtProfile.setTextColor(ContextCompat.getColor(this, R.color.dusty_grey));
    }

    /**
     * Returns the first non-null visible fragment in the manager's list, or null when none is
     * visible; in that case every instanceof check against the result is false.
     */
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = CMActivity.this.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Lowers the stored unread count by one without going below zero (3 becomes 2, 0 stays 0),
     * then makes the grid rebind its items so they read the new count.
     */
    public void updateBadge() {
        if (PrefHelper.getInt(PrefHelper.KEY_TOTAL_UNREAD_COUNT, 0) > 0) {
            int unreadCount = PrefHelper.getInt(PrefHelper.KEY_TOTAL_UNREAD_COUNT, 0) - 1;
            PrefHelper.setInt(PrefHelper.KEY_TOTAL_UNREAD_COUNT, unreadCount);
        }
        if (slidingMenuAdapter != null) {
            slidingMenuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (mReceiver != null)
                unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BaseConstant.ACTION_HOME);
        try {
            Log.e("AAAAAA", "SASA");
            registerReceiver(mReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getVisibleFragment() instanceof ScanScannerFragment) {
            ScanScannerFragment scannerFragment = (ScanScannerFragment) getVisibleFragment();
            scannerFragment.setCallBackOnactivityResult(requestCode, resultCode, data);
        } else if (getVisibleFragment() instanceof VotingFragment) {
            VotingFragment votingFragment = (VotingFragment) getVisibleFragment();
            votingFragment.onActivityResult(requestCode, resultCode, data);
        } else if (getVisibleFragment() instanceof ListArticleFragment) {
            ListArticleFragment listArticleFragment = (ListArticleFragment) getVisibleFragment();
            listArticleFragment.onActivityResult(requestCode, resultCode, data);
        } else if (getVisibleFragment() instanceof RakhiBannerFragment) {
            RakhiBannerFragment rakhiBannerFragment = (RakhiBannerFragment) getVisibleFragment();
            rakhiBannerFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getVisibleFragment() instanceof NewsListFragment) {
            NewsListFragment newsListFragment = (NewsListFragment) getVisibleFragment();
            newsListFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (getVisibleFragment() instanceof RakhiBannerFragment) {
            RakhiBannerFragment rakhiBannerFragment = (RakhiBannerFragment) getVisibleFragment();
            rakhiBannerFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Posts languageId and the current user's id to the logOut endpoint with RequestCode.LOG_OUT,
     * so the reply arrives in onRequestComplete or onRequestError. Exceptions raised while
     * building or sending the request are printed and swallowed.
     */
    public void callLogoutAPI() {
        try {

            JSONObject mRequestObject = new JSONObject();
            mRequestObject.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.DEFAULT_VALUE_LANGUAGE_ID));
            mRequestObject.put("userId", CustomerDetailsV1.getCurrentLoginUser().getUserId());
            RestClient.getInstance().post(BaseApplication.getInstance(), Request.Method.POST, "logOut", mRequestObject, this, RequestCode.LOG_OUT, true, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestComplete(RequestCode code, Object object) throws IOException, ClassNotFoundException {
        switch (code) {
            case LOG_OUT:
                try {
                    String strResponse = (String) object;
                    JSONObject responseObject = new JSONObject(strResponse);
                    String strMsg = responseObject.optString("message");
                    CustomerDetailsV1.logOut();
                    PrefHelper.setString("socialDetails", "");
                    PrefHelper.setInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.LANGUAGE_ID_ENG);
                    Util.updateLanguage(this, "en-Us");
                    startActivity(new Intent(CMActivity.this, LoginActivity.class));
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onRequestError(String error, int currentApiVersion, RequestCode code) {
        CustomDialog.getInstance().showAlert(this, error, false, getString(R.string.str_btn_ok));
    }
}
