/*
 * Shows items in a grid with pull to refresh and paging, for the list chosen by the requestType
 * argument: media coverage, photo albums, the photos of one album, or blogs. getArticles picks the
 * endpoint for requestType, and onRequestComplete merges the answer into articleList and builds or
 * updates the adapter. Paged lists compare the list size with a total record count stored in
 * PrefHelper to decide whether to ask for more; album photos arrive in one answer. The loading and
 * isApiCalled flags are shared by the scroll listener, the refresh listener and the answer
 * handlers. Tapping an item opens details, an album grid or a photo pager, depending on
 * requestType.
 */
package com.mivotor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.mivotor.BaseApplication;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.activities.DetailsActivity;
import com.mivotor.activities.ViewPagerActivity;
import com.mivotor.adapter.GridArticleAdapter;
import com.mivotor.api.RequestCode;
import com.mivotor.api.RequestListener;
import com.mivotor.api.RestClient;
import com.mivotor.core.FragmentNavigationInfo;
import com.mivotor.enumeration.RequestType;
import com.mivotor.helper.PrefHelper;
import com.mivotor.listener.IViewClick;
import com.mivotor.models.Article;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.SpacesItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GridArticleFragment extends Fragment implements IViewClick, RequestListener {

    private CMActivity parent;
    private SwipeRefreshLayout refreshList;
    private RecyclerView mRecycleArticle;
    private List<Article> articleList = new ArrayList<>();
    private GridArticleAdapter gridArticleAdapter;
    /**
     * Selects the list. Values 1, 2, 3 and 6 map to requests in getArticles; any other value sends
     * no request, and a tap on one of its items opens details.
     */
    private int requestType;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItems;
    private int pageNumber = 1;
    private GridLayoutManager gridManager;
    /**
     * True when a scroll to the end may ask for another page.
     */
    private boolean loading = true;
    private TextView mTxtNoData;
    /**
     * True while a request started by a refresh or a scroll is pending; it blocks a further
     * refresh.
     */
    private boolean isApiCalled = false;
    private String title = "";
    private boolean fromHome;
    private String englishTitle;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        parent = (CMActivity) getActivity();
        // Arguments must be set: requestType and from_home are read from them, and the titles are
        // optional.
        requestType = getArguments().getInt("requestType");
        fromHome = getArguments().getBoolean("from_home");
        if(getArguments() != null){
            if(getArguments().containsKey("event_title")){
                title = getArguments().getString("event_title");
            }
            if(getArguments().containsKey("engMenuTitle")){
             englishTitle = getArguments().getString("engMenuTitle");
        }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // A top-level list shows the menu icon; a grid opened from another screen, such as an
        // album opened from the gallery, shows a back icon.
        if(!fromHome) {
            parent.mImgMenu.setImageResource(R.mipmap.ic_menu);
        }else {
            parent.mImgMenu.setImageResource(R.mipmap.ic_back);
        }
        // The photo gallery takes its toolbar title from event_title when one was passed.
        if(requestType == RequestType.PHOTO_GALLERY.getType()){
            if(!TextUtils.isEmpty(title)){
                parent.mTxtTitle.setText(title);
            }
        }
        return inflater.inflate(R.layout.frag_grid_article, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        refreshList = GenericView.findViewById(getView(), R.id.swipeRefreshLayout);
        mRecycleArticle = GenericView.findViewById(getView(), R.id.recyler_common);
        mTxtNoData = GenericView.findViewById(getView(), R.id.tv_txtNoData);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        mRecycleArticle.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        mTxtNoData.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
         // setSpan then gives any item after the last article two spans.
         gridManager = new GridLayoutManager(parent, BaseConstant.SPAN_COUNT);
        mRecycleArticle.setLayoutManager(gridManager);
        mRecycleArticle.setPadding(3, 3, 3, 3);
        setSpan();

        // The fragment keeps its fields while its view is rebuilt, for example on return from the
        // back stack. In that case the held items and the old loading state are shown again, and
        // no request is sent.
        if(articleList.isEmpty()) {
            getArticles(true);
        }else {
            gridArticleAdapter = new GridArticleAdapter(getActivity(), articleList,loading,requestType);
            mRecycleArticle.setAdapter(gridArticleAdapter);
            gridArticleAdapter.isShowLoading(loading);
        }
        refreshList.setRefreshing(false);
        refreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // isApiCalled blocks a second refresh while one is pending. Its answer or its
                // error clears it.
                if (!isApiCalled) {
                    isApiCalled = true;
                    pageNumber = 1;
                    getArticles(false);
                }
            }
        });

        mRecycleArticle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Same end-of-list test: first visible position plus child count reaching the item
                // count. isApiCalled is also set so that a pull cannot start a second request
                // meanwhile.
                if (dy > 0) {
                    visibleItemCount = gridManager.getChildCount();
                    totalItemCount = gridManager.getItemCount();
                    pastVisibleItems = gridManager.findFirstVisibleItemPosition();

                    if (loading) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            isApiCalled = true;
                            loading = false;
                            getArticles(false);
                        }
                    }
                }
            }
        });
    }
    private void setSpan(){
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The position one past the last article is a trailing item the adapter may add
                // after the list; it takes 2 spans, while each article takes 1.
                if (position == articleList.size()){
                    return 2;
                }
                return 1;
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rl_article:
                // The tag holds the item's position in articleList as text.
                int position = Integer.parseInt(v.getTag().toString());

                switch (requestType) {
                    default:
                      //Media coverage and other article lists.
                        String title=parent.mTxtTitle.getText().toString();
                        // Details receive the tapped article, the toolbar's current title and,
                        // when known, the English menu title.
                        Intent intent=new Intent(getActivity(),DetailsActivity.class);
                        intent.putExtra("event_model",articleList.get(position));
                        intent.putExtra("desc_title",title);
                        if(!TextUtils.isEmpty(englishTitle)) {
                            intent.putExtra("engMenuTitle",englishTitle);
                        }
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                        break;
                    case 2:
                        //Photo Gallery.
                        Bundle bundle = new Bundle();
                        // The nested grid lists the tapped album's photos. Its request type comes
                        // from RequestType.PHOTO, albumId selects the album, and from_home makes
                        // it show a back icon.
                        bundle.putInt("requestType", RequestType.PHOTO.getType());
                         bundle.putInt("albumId", articleList.get(position).getId());
                        bundle.putBoolean("from_home", true);

                        GridArticleFragment gridArticleFragment = new GridArticleFragment();
                        gridArticleFragment.setArguments(bundle);
                        parent.setAllUnSelected();
                        // The nested grid is pushed onto the host's stack with the album title,
                        // after the host's selection is cleared.
                        parent.pushFragment(new FragmentNavigationInfo(R.mipmap.ic_back, articleList.get(position).getTitle(), gridArticleFragment), true, true);
                        break;
                    case 3:
                        /*photos of an album are shown in ViewPagerActivity.*/
                        Intent viewPagerIntent = new Intent(getActivity(),ViewPagerActivity.class);
                        // The whole list goes to the pager, with position as the starting page.
                        // The cast works because articleList is an ArrayList, which is
                        // Serializable.
                        viewPagerIntent.putExtra("images", (Serializable) articleList);
                        viewPagerIntent.putExtra("position",position);
                        getActivity().startActivity(viewPagerIntent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                        break;
                }
                break;
        }
    }

    private void getArticles(boolean showProgress) {
        try {
            JSONObject objRequest = new JSONObject();
            // Lists 1, 2 and 6 are paged and send pageNumber. List 3 sends the albumId argument
            // instead and hides the host's language control; without an albumId, no request is
            // made.
            switch (requestType) {
                case 1:
                    objRequest.put("pageNumber", pageNumber);
                    RestClient.getInstance().post(parent, Request.Method.POST, "getAllMediaCoverageList", objRequest, this, RequestCode.MEDIA_COVERAGE, showProgress, true);
                    break;
                case 2:
                    objRequest.put("pageNumber", pageNumber);
                    RestClient.getInstance().post(parent, Request.Method.POST, "getAllPhotoGalleryList", objRequest, this, RequestCode.PHOTO_GALLERY, showProgress, true);
                    break;
                case 3:
                    parent.mTxtLanguage.setVisibility(View.INVISIBLE);
                     Bundle args = getArguments();
                    if (args != null && args.containsKey("albumId")) {
                        objRequest.put("albumId", args.getInt("albumId"));
                        RestClient.getInstance().post(parent, Request.Method.POST, "getAllPhotoGalleryByAlbumId", objRequest, this, RequestCode.PHOTO, showProgress, true);
                    }
                    break;
                case 6:
                    objRequest.put("pageNumber",pageNumber);
                    RestClient.getInstance().post(parent, Request.Method.POST, "getAllBlogList", objRequest, this, RequestCode.BLOG_LIST, showProgress, true);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestComplete(RequestCode requestCode, Object object) {
        // Any answer hides the no-data text, including one left by an earlier error.
        mTxtNoData.setVisibility(View.GONE);
        switch (requestCode) {
            // PHOTO responses are not paged: each one replaces the list, loading stays off and a
            // new adapter wraps the whole list.
            case PHOTO:
                loading = false;
                isApiCalled = false;
                refreshList.setRefreshing(false);
                articleList.clear();
                articleList.addAll((List<Article>) object);
                gridArticleAdapter = new GridArticleAdapter(getActivity(), articleList,loading,requestType);
                mRecycleArticle.setAdapter(gridArticleAdapter);
                gridArticleAdapter.isShowLoading(loading);
                break;
            default:
                // pageNumber is 1 only for the first load and after a refresh, so old items are
                // dropped only then.
                if (pageNumber == 1) {
                    articleList.clear();
                }
                articleList.addAll((List<Article>) object);

                // Paging continues while fewer items are held than the stored total. For example,
                // a total of 25 with 10 per page gives 10 and then 20 held, each time with loading
                // on and pageNumber raised; at 25, loading turns off. With no stored total, the
                // default of 0 stops paging after the first answer.
                if (articleList.size() < PrefHelper.getInt(PrefHelper.KEY_TOTAL_RECORD, 0)) {
                    loading = true;
                    pageNumber++;
                } else {
                    loading = false;
                }
                refreshList.setRefreshing(false);
                // An adapter built earlier already wraps articleList, so only its loading state is
                // updated here.
                if (gridArticleAdapter != null) {
                    gridArticleAdapter.isShowLoading(loading);
                } else {
                    gridArticleAdapter = new GridArticleAdapter(getActivity(), articleList,loading,requestType);
                    mRecycleArticle.setAdapter(gridArticleAdapter);
                    gridArticleAdapter.isShowLoading(loading);
                }
                isApiCalled = false;
                break;
        }
    }

    @Override
    public void onRequestError(String errorMessage, int statusCode, RequestCode requestCode) {
        // The error message replaces the no-data text. The spinner stops, and the next pull or
        // scroll to the end asks again.
        mTxtNoData.setVisibility(View.VISIBLE);
        mTxtNoData.setText(errorMessage);
        refreshList.setRefreshing(false);
        loading = true;
        isApiCalled = false;
    }


}
