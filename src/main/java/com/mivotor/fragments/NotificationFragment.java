/*
 * Shows the current user's notifications as a paged list loaded from the server, with results
 * coming back through onRequestComplete and onRequestError. The first page is requested when the
 * view is built with an empty list. Pull-to-refresh restarts at page 1, and scrolling to the end
 * asks for the next page while the loading flag allows it. Tapping an unread item sends a
 * mark-read request, and for most categories the navigation waits for that response, remembered in
 * notificationData, isRedirectUser, isRedirectToPlayStore and appUrl. notificationList is handed
 * to the adapter and filled or updated by both response handlers.
 */
package com.mivotor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.mivotor.BaseApplication;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.activities.NotificationDetailActivity;
import com.mivotor.adapter.NotificationAdapter;
import com.mivotor.api.RequestCode;
import com.mivotor.api.RequestListener;
import com.mivotor.api.RestClient;
import com.mivotor.core.FragmentNavigationInfo;
import com.mivotor.custom.CustomDialog;
import com.mivotor.enumeration.CategoryType;
import com.mivotor.helper.PrefHelper;
import com.mivotor.listener.IViewClick;
import com.mivotor.models.CustomerDetailsV1;
import com.mivotor.models.Notification;
import com.mivotor.models.NotificationData;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends Fragment implements RequestListener, IViewClick {

	private RecyclerView rvNotification;
	private NotificationAdapter notificationAdapter;
	/**
	 * Kept on the fragment, so when the view is rebuilt with items already loaded they are shown
	 * again without a new request.
	 */
	private List<Notification> notificationList = new ArrayList<>();
	/**
	 * Next page to request. It starts at 1, is reset to 1 by refresh, and grows only after a page
	 * arrives while more records remain.
	 */
	private int pageNumber = 1;
	/**
	 * True while more pages remain. It is cleared before each page request so scrolling cannot
	 * start a second request for the same page, and set again when a request fails.
	 */
	private boolean loading = true;
	private LinearLayoutManager linearLayoutManager;
	private int visibleItemCount, totalItemCount, pastVisibleItems;
	private SwipeRefreshLayout refreshList;
	private TextView mTxtNoData;
	private CMActivity parent;
	/**
	 * Filled on tap for non-poll categories, and read again when the mark-read response arrives.
	 */
	NotificationData notificationData;
	/**
	 * Set when an unread item should open the detail screen after its mark-read response; cleared
	 * when that response is handled or fails.
	 */
	private boolean isRedirectUser = false;
	private boolean isRedirectToPlayStore = false;
	private String appUrl;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a CMActivity; it is the context for every request and also pushes
		// fragments and updates the badge.
		parent = (CMActivity) getActivity();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_notification, null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mTxtNoData = GenericView.findViewById(getView(), R.id.tv_txtNoData);
		mTxtNoData.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));

		refreshList = GenericView.findViewById(getView(), R.id.swipeRefreshLayout);
		rvNotification = GenericView.findViewById(getView(), R.id.recyler_common);

		linearLayoutManager = new LinearLayoutManager(getActivity());

		linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
		rvNotification.setLayoutManager(linearLayoutManager);

		refreshList.setRefreshing(false);
		refreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Page 1 makes the response clear the list, so a refresh replaces the items
				// instead of appending them.
				pageNumber = 1;
				getNotificationData(false);
			}
		});

		scrollListener();

		// An empty list means nothing was loaded yet, so page 1 is fetched with a progress dialog;
		// otherwise the kept items go into a new adapter, because this RecyclerView is new.
		if (notificationList.isEmpty()) {
			getNotificationData(true);
		} else {
			notificationAdapter = new NotificationAdapter(getActivity(), notificationList, loading);
			rvNotification.setAdapter(notificationAdapter);
			notificationAdapter.isShowLoading(loading);
		}
	}

	private void scrollListener() {

		rvNotification.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Request the next page once the user scrolls down to the end of the list
				if (dy > 0) {
					visibleItemCount = linearLayoutManager.getChildCount();
					totalItemCount = linearLayoutManager.getItemCount();
					pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

					// Example: 6 children visible from position 4 with 10 items gives 6 + 4 >= 10,
					// so page loading starts; clearing loading first stops further scroll events
					// from requesting the same page.
					if (loading && visibleItemCount + pastVisibleItems >= totalItemCount) {
						loading = false;
						getNotificationData(false);
					}
				}
			}
		});
	}

	private void getNotificationData(boolean isShowProgress) {
		try {

			JSONObject param = new JSONObject();
			// A user id that is not positive is sent as 0.
			param.put("userId", CustomerDetailsV1.getCurrentLoginUser().getUserId() > 0 ? CustomerDetailsV1.getCurrentLoginUser().getUserId() : 0);
			param.put("pageNumber", pageNumber);
			param.put("deviceToken", PrefHelper.getString(PrefHelper.KEY_DEVICE_TOKEN, ""));

			// The response returns to this fragment's onRequestComplete under NOTIFICATION.
			RestClient.getInstance().post(parent, Request.Method.POST, "GetAllNotificationsV1", param, this,
					RequestCode.NOTIFICATION, isShowProgress, true);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The response echoes the id back, and onRequestComplete uses it to mark the matching entries
	 * read.
	 */
	private void callManageCountAPI(int id, boolean isShowProgress) {
		try {

			JSONObject param = new JSONObject();
			param.put("Id", id);

			RestClient.getInstance().post(parent, Request.Method.POST, "ManageNotificationStatus", param, this,
					RequestCode.MANAGE_NOTIFICATION, isShowProgress, true);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClickEvent(@NonNull View view) {

		switch (view.getId()) {
			case R.id.layParent: {

				if (view.getTag() != null) {
					// The tag holds the item's list position as text, so it indexes
					// notificationList directly.
					int position = Integer.parseInt(view.getTag().toString());
					Notification notification = notificationList.get(position);

					// Three paths: polls, other non-normal categories (detail screen), and normal
					// items (external link).
					if (notification.getCategoryType() != CategoryType.NORMAL.getType()) {

						if (notification.getCategoryType() == CategoryType.POLL.getType()) {

							// Polls do not wait: the mark-read request goes without progress and
							// the voting screen opens right away.
							if (!notificationList.get(position).isRead()) {
								callManageCountAPI(notification.getId(), false);
							}

							parent.pushFragment(new FragmentNavigationInfo(R.mipmap.ic_back,
									CategoryType.POLL.getCategoryName(), new VotingFragment()), true, true);

						} else {
							// A read item opens its detail at once; an unread one first sends the
							// mark-read request, and the response opens the detail.
							if (notificationList.get(position).isRead()) {
								notificationData = new NotificationData();
								notificationData.setCategoryId(notification.getCategoryId());
								notificationData.setCategoryType(notification.getCategoryType());

								Intent intent = new Intent(parent, NotificationDetailActivity.class);
								intent.putExtra("showCategoryDescription", notificationData);
								startActivity(intent);
							} else {
								notificationData = new NotificationData();
								notificationData.setCategoryId(notification.getCategoryId());
								notificationData.setCategoryType(notification.getCategoryType());
								isRedirectUser = true;
								callManageCountAPI(notification.getId(), true);
							}
						}
					} else if (notification.getCategoryType() == CategoryType.NORMAL.getType()) {
						isRedirectUser = false;
						if (notificationList.get(position).isRead()) {
							// A read normal item with an http or https URL opens it; without such
							// a URL the tap does nothing.
							if (notification.getCategoryType() == CategoryType.NORMAL.getType() && URLUtil.isNetworkUrl(notification.getUrl())) {

								Util.openPlayStore(getActivity(), notification.getUrl());
							}
						} else {

							if (notification.getCategoryType() == CategoryType.NORMAL.getType() && URLUtil.isNetworkUrl(notification.getUrl())) {
								// The URL is kept in appUrl because it is opened only once the
								// mark-read response arrives.
								isRedirectToPlayStore = true;
								appUrl = notification.getUrl();
								callManageCountAPI(notification.getId(), true);
							} else {
								isRedirectToPlayStore = false;
								callManageCountAPI(notification.getId(), true);
							}
						}
					}
				}
			}
			break;
			case R.id.txtOk: {
				CustomDialog.getInstance().hide();
			}
			break;
		}
	}

	@Override
	public void onRequestComplete(RequestCode request, Object result) throws IOException, ClassNotFoundException {

		switch (request) {
			case NOTIFICATION: {

				// Only page 1 clears the list; later pages append.
				if (pageNumber == 1) {
					notificationList.clear();
				}
				mTxtNoData.setVisibility(View.GONE);

				List<Notification> notificationLists = (List<Notification>) result;

				notificationList.addAll(notificationLists);

				// The total comes from the stored KEY_TOTAL_RECORD, default 0. Example: 20 items
				// against 45 sets loading and moves to page 2; once 45 are held, loading stays off
				// and scrolling stops asking.
				if (notificationList.size() < PrefHelper.getInt(PrefHelper.KEY_TOTAL_RECORD, 0)) {
					loading = true;
					pageNumber++;
				} else {
					loading = false;
				}
				refreshList.setRefreshing(false);
				bindNotification();
			}
			break;
			case MANAGE_NOTIFICATION: {
				try {

					// The badge is refreshed before the response is parsed.
					parent.updateBadge();
					JSONObject jsonObject = new JSONObject(result.toString());

					JSONObject object = jsonObject.getJSONObject(BaseConstant.NOTIFICATION_RESULT);

					int id = object.getInt(BaseConstant.MANAGE_NOTIFICATION_ID);
					if (notificationList != null && !notificationList.isEmpty()) {

						// Every entry with the returned id is marked read, then the list is
						// redrawn.
						for (int i = 0; i < notificationList.size(); i++) {

							Notification notification = notificationList.get(i);
							if (notification.getId() == id) {
								notification.setRead(true);
								notificationList.set(i, notification);
							}
						}

						bindNotification();

						// The detail redirect is checked before the link redirect, and each flag
						// is cleared before navigating so a later status response cannot repeat
						// it.
						if (isRedirectUser) {
							isRedirectUser = false;
							Intent intent = new Intent(parent, NotificationDetailActivity.class);
							intent.putExtra("showCategoryDescription", notificationData);
							startActivity(intent);
						} else if (isRedirectToPlayStore) {
							isRedirectToPlayStore = false;
							if (!TextUtils.isEmpty(appUrl) && URLUtil.isNetworkUrl(appUrl)) {
								Util.openPlayStore(getActivity(), appUrl);
							} else {
								// A fixed store page is opened when the kept URL is empty or not
								// http or https.
								Util.openPlayStore(getActivity(), "https://play.google.com/store/apps/details?id=com.mivotor");
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	@Override
	public void onRequestError(String errorMessage, int statusCode, RequestCode request) {
		// Any failed request, whether listing or status, shows its message in the empty-state
		// text. A failed listing stops the spinner and the next pull or scroll asks again; a
		// failed status update drops the redirect that waited for it.
		mTxtNoData.setVisibility(View.VISIBLE);
		mTxtNoData.setText(errorMessage);
		refreshList.setRefreshing(false);
		if (request == RequestCode.NOTIFICATION) {
			loading = true;
		} else {
			isRedirectUser = false;
			isRedirectToPlayStore = false;
		}
	}

	/**
	 * The adapter is created once for each view; later calls only update its loading footer.
	 */
	private void bindNotification() {

		// The adapter is reused only while it is still attached to this RecyclerView; a rebuilt
		// view has none, so a new adapter is made.
		if (notificationAdapter != null && rvNotification.getAdapter() == notificationAdapter) {
			notificationAdapter.isShowLoading(loading);
		} else {
			notificationAdapter = new NotificationAdapter(getActivity(), notificationList, loading);
			rvNotification.setAdapter(notificationAdapter);
			notificationAdapter.isShowLoading(loading);
		}
	}
}
