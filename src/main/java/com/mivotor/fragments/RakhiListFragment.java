/*
 * Shows a vertical list of four fixed rakhi images and opens the message screen for the one
 * tapped. onActivityCreated calls init, which fills RakhiList, binds it to a RakhiAdapter, sets
 * fonts, shows the host activity's header and reshapes its title. A tap on a view with id
 * rl_rakhiparent reads the row index from the view's tag. That index is stored both in a Bundle
 * and in PrefHelper under "RakhiImage", and a RakhiMessage fragment is then pushed. The host must
 * be a CMActivity exposing mTxtLanguage, relHeader and mTxtTitle.
 */
package com.mivotor.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivotor.BaseApplication;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.adapter.RakhiAdapter;
import com.mivotor.core.FragmentNavigationInfo;
import com.mivotor.helper.PrefHelper;
import com.mivotor.listener.IViewClick;
import com.mivotor.models.RakhiModel;
import com.mivotor.utils.GenericView;

import java.util.ArrayList;
import java.util.List;

public class RakhiListFragment extends Fragment implements IViewClick {
    private RecyclerView RakhiListview;

    private TextView mTxtNoData, mTxtHeaderTitle;
    /**
     * Set in onCreate from getActivity(); the cast throws ClassCastException if the host is not a
     * CMActivity, and init and onClickEvent dereference it afterwards.
     */
    private CMActivity parent;
   RakhiAdapter rakhiAdapter;
    /**
     * The same list object is handed to the adapter, so its contents are what the RecyclerView
     * shows.
     */
    private  List<RakhiModel> RakhiList = new ArrayList<>();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (CMActivity) getActivity();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_rakhi_list, container, false);
        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs here because it needs both getView() and parent, which are set by this point.
        init();


    }

    public void init() {
        parent.mTxtLanguage.setVisibility(View.GONE);
        RakhiListview = GenericView.findViewById(getView(), R.id.recyler_common);
        mTxtNoData = GenericView.findViewById(getView(), R.id.tv_txtNoData);
        mTxtHeaderTitle = GenericView.findViewById(getView(), R.id.tv_txtTitle);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        RakhiListview.setLayoutManager(mLayoutManager);
        // The field outlives the view, so init can run again on the same instance when the view is
        // recreated; clearing first keeps the list at four entries instead of growing 4, 8, 12.
        RakhiList.clear();
        RakhiList.add(new RakhiModel(R.drawable.rakhi1));
        RakhiList.add(new RakhiModel(R.drawable.rakhi2));
        RakhiList.add(new RakhiModel(R.drawable.rakhi3));
        RakhiList.add(new RakhiModel(R.drawable.rakhi4));

        rakhiAdapter = new RakhiAdapter(parent, RakhiList);

        RakhiListview.setAdapter(rakhiAdapter);
        mTxtHeaderTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        mTxtNoData.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));

        parent.relHeader.setVisibility(View.VISIBLE);

        parent.mTxtTitle.setHorizontallyScrolling(false);

        parent.mTxtTitle.setTextSize(14);
        // The cast requires the title's parent to be a RelativeLayout. addRule changes this params
        // object in place, so rules from earlier calls stay on it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parent.mTxtTitle.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);


        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.img_Menu);
        params.setMargins(10, 0, 0, 0);
        parent.mTxtTitle.setLayoutParams(params);
        parent.mTxtTitle.setPadding(10, 5, 0, 0);
        // This replaces the params set just above, so the title ends up full width and wrap
        // content without those rules or the margin; the padding, gravity and line settings that
        // follow still apply.
        parent.mTxtTitle.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.mTxtTitle.setGravity(Gravity.CENTER);
        parent.mTxtTitle.setSingleLine(false);
        parent.mTxtTitle.setMaxLines(3);


    }

    /**
     * Reached through IViewClick; only rl_rakhiparent views act. The tag's text must parse as an
     * int, for example "2" gives 2; a non-numeric tag throws NumberFormatException.
     */
    public void onClickEvent(View view) {

        if (view.getId() == R.id.rl_rakhiparent) {
            int position = Integer.parseInt(view.getTag().toString());
            RakhiMessage rakhiMessage =new RakhiMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("RakhiImage",position);
            rakhiMessage.setArguments(bundle);
            PrefHelper.setInt("RakhiImage",position);

            parent.mTxtTitle.setHorizontallyScrolling(false);

            parent.mTxtTitle.setTextSize(14);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parent.mTxtTitle.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);


            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.img_Menu);
            params.setMargins(10, 0, 0, 0);
            parent.mTxtTitle.setLayoutParams(params);
            parent.mTxtTitle.setPadding(10, 5, 0, 0);
            parent.mTxtTitle.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            parent.mTxtTitle.setGravity(Gravity.CENTER);
            parent.mTxtTitle.setSingleLine(false);
            parent.mTxtTitle.setMaxLines(3);

            // The pushed entry carries the ic_back icon, the SelectMessage string as title and the
            // new RakhiMessage fragment.
            parent.pushFragment(new FragmentNavigationInfo(R.mipmap.ic_back, parent.getResources().getString(R.string.SelectMessage),rakhiMessage), true, true);

        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
