/*
 * Shows a list of Article objects from the intent in a ViewPager through ImagePagerAdapter. It
 * starts at a given index and keeps a "N of M" counter above the pages in step with paging.
 */
package com.mivotor.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivotor.BaseApplication;
import com.mivotor.R;
import com.mivotor.adapter.ImagePagerAdapter;
import com.mivotor.models.Article;
import com.mivotor.utils.GenericView;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerActivity extends Activity {

	/**
	 * Intent extra keys. The caller must supply both, since onCreate reads them from getExtras
	 * without a null check.
	 */
	public static final String EXTRA_IMAGES = "images";
	public static final String EXTRA_POSITION = "position";

	private ViewPager mPager;
	private List<Article> mArticleList = new ArrayList<>();
	private TextView mTxtCount;
	private ImagePagerAdapter pagerAdapter;
	private int position;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_viewpager);

		mArticleList = (List<Article>) getIntent().getExtras().getSerializable(EXTRA_IMAGES);
		position = getIntent().getExtras().getInt(EXTRA_POSITION);

		mTxtCount = GenericView.findViewById(this, R.id.tv_txtCount);

		mPager = GenericView.findViewById(this, R.id.pager);

		// The counter is 1-based: position 0 with five articles shows "1 of 5".
		mTxtCount.setText((position + 1) + " of " + mArticleList.size());
		mTxtCount.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_semibold.ttf"));

		pagerAdapter = new ImagePagerAdapter(this, mArticleList);
		mPager.setAdapter(pagerAdapter);
		mPager.setCurrentItem(position);
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The position passed during a scroll is the page at the left edge, so the counter
				// follows the drag as it happens.
				mTxtCount.setText((position + 1) + " of " + mArticleList.size());

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
}
