/*
 * Shows a paged list of videos read from JSON at the URL passed in the "link" argument, and loads
 * it through the application's Volley request queue. getVideoListings requests the current url and
 * parses each item's title, video id, medium thumbnail and publish time into videoList. Scrolling
 * to the end builds the next url from the returned page token, and swipe-to-refresh starts again
 * from the first page. The scroll listener, refresh listener and response callbacks all share url,
 * nextPageToken, loading and videoList.
 */
package com.mivotor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivotor.BaseApplication;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.activities.PlayVideoActivity;
import com.mivotor.adapter.VideoAdapter;
import com.mivotor.api.RequestCode;
import com.mivotor.api.RequestListener;
import com.mivotor.listener.IViewClick;
import com.mivotor.models.Video;
import com.mivotor.utils.Debug;
import com.mivotor.utils.GenericView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends Fragment implements IViewClick, RequestListener {

	private CMActivity parent;
	private SwipeRefreshLayout refreshList;
	private RecyclerView recycleVideos;
	private VideoAdapter mVideoAdapter;
	private List<Video> videoList = new ArrayList<>();
	private ProgressBar mProgress;
	private String url, base_url;
	/**
	 * True while a scroll to the end may start the next page request.
	 */
	private boolean loading = true;
	/**
	 * Empty means the next response is a first page, so it replaces the list instead of extending
	 * it.
	 */
	private String nextPageToken = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parent = (CMActivity) getActivity();
		// The fragment needs an arguments Bundle holding "link", and the first request uses it
		// unchanged.
		url = base_url = getArguments().getString("link");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_video, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refreshList = GenericView.findViewById(getView(), R.id.swipeRefreshLayout);
		mProgress = GenericView.findViewById(getView(),R.id.pb_progress);
		recycleVideos = GenericView.findViewById(getView(), R.id.recyler_common);
		final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
		recycleVideos.setLayoutManager(linearLayoutManager);
		// The first page is requested before paging is wired up, so the first response creates the
		// adapter.
		getVideoListings();
		recycleVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				if (dy > 0) //check for scroll down
				{
					int visibleItemCount = linearLayoutManager.getChildCount();
					int totalItemCount = linearLayoutManager.getItemCount();
					int pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

					// The user has reached the end when the rows shown plus the rows above them
					// cover the list, e.g. 3 visible, first visible at 7, total 10 gives 3 + 7 >=
					// 10.
					if (loading && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
						// Cleared before the request so further scroll events cannot start another
						// fetch; only a response with items, or a failure, sets it back to true.
						loading = false;
						// The token is appended verbatim to base_url, not encoded or keyed.
						url = base_url.concat(nextPageToken);
						getVideoListings();
					}
				}
			}
		});
		
		refreshList.setRefreshing(false);
		refreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Back to the first page, whose response replaces the list.
				url = base_url;
				nextPageToken = "";
				getVideoListings();
			}
		});
		
	}
	
	private void getVideoListings() {
		RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response)
			{
				Debug.trace("Url : " + url);
				Debug.trace("Response:" + response);
				refreshList.setRefreshing(false);
				// This check uses the token from before this response, which is the one that built
				// the url just fetched.
				if (!videoList.isEmpty() && nextPageToken.equalsIgnoreCase("")) {
					videoList.clear();
				}
				mProgress.setVisibility(View.GONE);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// optString gives "" when the key is absent, so the last page leaves the token
					// empty.
					nextPageToken = jsonObject.optString("nextPageToken");
					if (jsonObject.getJSONArray("items").length() > 0) {
						// A missing key inside an item throws JSONException, and the items added
						// before it stay in the list.
						for (int i = 0; i < jsonObject.getJSONArray("items").length(); i++) {
							Video video = new Video();
							video.setTitle(jsonObject.getJSONArray("items").getJSONObject(i).getJSONObject("snippet").getString("title"));
							video.setVideoId(jsonObject.getJSONArray("items").getJSONObject(i).getJSONObject("id").getString("videoId"));
							video.setUrl(jsonObject.getJSONArray("items").getJSONObject(i).getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("medium").getString("url"));
							video.setPublishedAt(jsonObject.getJSONArray("items").getJSONObject(i).getJSONObject("snippet").getString("publishedAt"));
							videoList.add(video);
						}
					}
					if (mVideoAdapter != null) {
						mVideoAdapter.notifyDataSetChanged();
						// An empty page, or the last one, turns off both paging and the adapter's
						// loading row.
						if (jsonObject.getJSONArray("items").length() > 0 && !nextPageToken.isEmpty()) {
							loading = true;
						} else {
							loading = false;
						}
						mVideoAdapter.isShowLoading(loading);
					} else {
						// The adapter holds videoList itself, so later pages only need
						// notifyDataSetChanged.
						mVideoAdapter = new VideoAdapter(getActivity(), videoList, loading);
						recycleVideos.setAdapter(mVideoAdapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// The videos read before the fault show, and the next scroll asks for the
					// page after this one, if there is one.
					loading = !nextPageToken.isEmpty();
					if (mVideoAdapter != null) {
						mVideoAdapter.isShowLoading(loading);
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				mProgress.setVisibility(View.GONE);
				refreshList.setRefreshing(false);
				// url is left as it was, so the next scroll to the end retries the page that
				// failed.
				loading = true;
			}
		});
		requestQueue.add(stringRequest);
	}
	
	@Override
	public void onRequestComplete(RequestCode requestCode, Object object) {
	
	}
	
	@Override
	public void onRequestError(String error, int code, RequestCode requestCode) {
	}
	
	/**
	 * Opens the player for a row whose ll_parent view carries its list position as its tag.
	 */
	@Override
	public void onClickEvent(View clickView) {
		if (clickView.getId() == R.id.ll_parent) {
			// The tag is read as text, so a non-numeric tag throws NumberFormatException.
			int position = Integer.parseInt(clickView.getTag().toString());
			Intent i = new Intent(getActivity(), PlayVideoActivity.class);
			// The Video travels as an Intent extra, so it must be Serializable or Parcelable.
			i.putExtra("video", videoList.get(position));
			getActivity().startActivity(i);
		}
	}
}
