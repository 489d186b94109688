/*
 * Shows image planner entries in a grid that does not scroll on its own and opens the detail
 * screen when one is tapped. The constructor inflates the layout, binds the adapter to a list it
 * owns and registers the item listener. After that, callers only push pages through setContent:
 * page 1 replaces the list and later pages append to it.
 */
package com.obdario.lovekeeper.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.obdario.common.view.NoScrollGridView;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.act.ImagePlannerDetailActivity;
import com.obdario.lovekeeper.adapter.ImagePlannerAdapter;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.model.ImagePlanner;

import java.util.ArrayList;
import java.util.List;

public class ImagePlannerHeadView extends LinearLayout implements
		AdapterView.OnItemClickListener {

	private Context mContext;

	private NoScrollGridView mGridView;
	private ImagePlannerAdapter mAdapter;

	/**
	 * Backing list shared with the adapter by reference; it is changed in place and the adapter is
	 * then notified.
	 */
	private ArrayList<ImagePlanner> mList;

	public ImagePlannerHeadView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	/**
	 * Views must be inflated before the listener is attached, because setListener reads mGridView.
	 */
	private void init() {
		initView();
		setListener();
	}

	private void initView() {
		inflate(mContext, R.layout.gallery_head_view, this);

		mList = new ArrayList<ImagePlanner>();

		mGridView = (NoScrollGridView) findViewById(R.id.gallery_grid_view);
		mAdapter = new ImagePlannerAdapter(mContext, mList);
		mGridView.setAdapter(mAdapter);
	}

	private void setListener() {
		mGridView.setOnItemClickListener(this);
	}

	/**
	 * For example, page 1 with 10 items leaves 10 entries, then page 2 with 10 more leaves 20.
	 */
	public void setContent(int page, List<ImagePlanner> listUpdate) {
		if (page == 1)
			mList.clear();
		mList.addAll(listUpdate);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext, ImagePlannerDetailActivity.class);
		intent.putExtra(Key.IMAGE_PLANNER_ID, "");
		mContext.startActivity(intent);
	}

}
