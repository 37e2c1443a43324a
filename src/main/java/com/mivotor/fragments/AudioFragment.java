/*
 * Shows a paged, pull-to-refresh list of audio items and plays a chosen one in a dialog.
 * onActivityCreated sets up the list and asks for page 1. getAudioGallery posts the current
 * pageNumber, and onRequestComplete appends each answer to audioList, builds the adapter on page 1
 * and advances pageNumber. The loading flag is shared by the scroll listener and the answer
 * handler, so scrolling sends one next-page request at a time and paging stops once the first page
 * is short or a later page comes back empty. A tap on an item's play view reaches onClickEvent,
 * which opens a dialog owning its own MediaPlayer.
 */
package com.mivotor.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.mivotor.BaseApplication;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.adapter.AudioAdapter;
import com.mivotor.api.RequestCode;
import com.mivotor.api.RequestListener;
import com.mivotor.api.RestClient;
import com.mivotor.helper.PrefHelper;
import com.mivotor.listener.IViewClick;
import com.mivotor.models.Audio;
import com.mivotor.utils.Debug;
import com.mivotor.utils.GenericView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioFragment extends Fragment implements RequestListener, IViewClick {

    private CMActivity parent;
    private SwipeRefreshLayout refreshList;
    private RecyclerView listAudio;
    private TextView mTxtNoData;
    private AudioAdapter audioAdapter;
    /**
     * Next page to ask for. It starts at 1, a pull to refresh sets it back to 1, and each
     * non-empty answer raises it by one.
     */
    private int pageNumber=1;
    /**
     * All audio items received so far. The adapter is built on this same list, so appended pages
     * appear once the adapter is notified.
     */
    private List<Audio> audioList= new ArrayList<>();
    /**
     * True when a scroll to the end may request another page. The scroll listener clears it before
     * each request, and onRequestComplete sets it again only when more pages may follow.
     */
    private boolean loading = true;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItems;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The host must be a CMActivity; it is passed to RestClient with every request.
        parent=(CMActivity)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.frag_audio, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        refreshList=GenericView.findViewById(getView(),R.id.swipeRefreshLayout);
        listAudio=GenericView.findViewById(getView(),R.id.recyler_common);
        mTxtNoData=GenericView.findViewById(getView(),R.id.tv_txtNoData);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        listAudio.setLayoutManager(linearLayoutManager);
        // The first page is fetched with the progress indicator; refreshes and later pages pass
        // false.
        getAudioGallery(true);

        refreshList.setRefreshing(false);
        refreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts paging: with pageNumber back at 1, the answer is handled as a first
                // page and gets a new adapter.
                pageNumber=1;
                audioList.clear();
                getAudioGallery(false);
            }
        });

        listAudio.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger paging. The end counts as reached when the
                // first visible position plus the visible child count covers the item count, e.g.
                // first visible 6 with 4 children against 10 items.
                if (dy > 0) {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Cleared before the call so that further scroll events cannot send
                            // the same page again while it is pending.
                            loading = false;
                            getAudioGallery(false);
                        }
                    }
                }
            }
        });

    }

    /**
     * Sends {"pageNumber": n} to getAllAudioGalleryList; the answer returns to onRequestComplete
     * under RequestCode.AUDIO_LIST, with this fragment as listener.
     */
    private void getAudioGallery(boolean showProgress){
        try {
            JSONObject objRequest=new JSONObject();
            objRequest.put("pageNumber",pageNumber);
            RestClient.getInstance().post(parent, Request.Method.POST, "getAllAudioGalleryList", objRequest, this, RequestCode.AUDIO_LIST, showProgress, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestComplete(RequestCode requestCode, Object object) {
        switch (requestCode){
            case AUDIO_LIST:
                // Cleared first; each branch below decides whether more pages may be requested.
                loading=false;
                refreshList.setRefreshing(false);
                // The result must be a List<Audio>; an empty list means the page had no items.
                List<Audio> audios=(List<Audio>)(object);
                if(!audios.isEmpty()) {
                    audioList.addAll(audios);
                    Debug.trace("AudioList Size:"+audioList.size());
                    Debug.trace("Total Records:"+PrefHelper.getInt(PrefHelper.KEY_TOTAL_RECORD,0));
                    // On the first page, paging is allowed only if it returned at least
                    // PAGINATION_RECORD_COUNT_TEN items. A shorter first page is taken as the
                    // whole list: the adapter is built with loading off, and scrolling never asks
                    // for page 2.
                    if(pageNumber==1) {
                        if (audioList.size() >= BaseConstant.PAGINATION_RECORD_COUNT_TEN)
                            loading = true;
                        audioAdapter = new AudioAdapter(getActivity(), audioList,loading);
                        listAudio.setAdapter(audioAdapter);
                    }else {
                        loading=true;
                        audioAdapter.isShowLoading(loading);
                        audioAdapter.notifyDataSetChanged();
                    }
                    pageNumber++;
                    mTxtNoData.setVisibility(View.GONE);
                }else if(audioList.isEmpty()){
                    mTxtNoData.setVisibility(View.VISIBLE);
                } else{
                    loading=false;
                    audioAdapter.isShowLoading(loading);
                }
                break;
        }
    }

    @Override
    public void onRequestError(String errorMessage, int statusCode, RequestCode requestCode) {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.tv_txtPlay:
                // The item's tag holds its position in audioList as text.
                int position=Integer.parseInt(v.getTag().toString());
                showPopupForAudio(position);
                break;
        }
    }

    private void showPopupForAudio(int position) {
        final Audio audio = audioList.get(position);
        // A new player is made for each dialog; the dialog owns it and releases it when it closes.
        final MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        LayoutInflater li = LayoutInflater.from(getActivity());
        View dialogCustomView = li.inflate(R.layout.dialog_audio_play, null);

        final TextView txtTitle= GenericView.findViewById(dialogCustomView, R.id.tv_txtTitles);
        final AppCompatImageView imgCancel = GenericView.findViewById(dialogCustomView,R.id.imgCancelAudio);
        final  ImageView mAudioButton = GenericView.findViewById(dialogCustomView,R.id.mAudioButton);
        txtTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_medium.ttf"));
        // A blank title is hidden with INVISIBLE rather than GONE, so the header keeps its space.
        if(audio.getTitle().trim().length()>0) {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(audio.getTitle());
        }else{
            txtTitle.setVisibility(View.INVISIBLE);
        }

        final Handler handler=new Handler();
        // Playback starts 300 ms after the dialog is built. Only http or https URLs are played;
        // anything else leaves the player idle. The player loads the file off the main thread and
        // starts once it is prepared.
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    if(URLUtil.isNetworkUrl(audio.getFile())) {
                        player.setDataSource(audio.getFile());
                        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                            }
                        });
                        player.prepareAsync();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, 300);

        mAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button both pauses and resumes. Resuming seeks to the current position and
                // then starts, so playback continues from where it paused.
                if (player.isPlaying()) {
                    mAudioButton.setImageResource(R.mipmap.ic_play);
                    player.pause();
                } else {
                    mAudioButton.setImageResource(R.mipmap.ic_pause);
                    int length = player.getCurrentPosition();
                    player.seekTo(length);
                    player.start();
                }
            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // This runs for the cancel icon, the back key and outside touches alike, so every way of
        // closing drops a start not yet run and stops and releases the player.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                handler.removeCallbacksAndMessages(null);
                player.stop();
                player.release();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogCustomView);

        // Any exception from showing is only printed.
        try{
            if (!dialog.isShowing())
                dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
