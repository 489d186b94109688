/*
 * Last level of the region picker: it loads the children of mAct.second and shows them in a list.
 * A tap stores the choice in mAct.third and ends the selection through the activity. Back replaces
 * this screen with a new SecondRegionFragment, which loads its list again from mAct.first.
 */
package com.obdario.lovekeeper.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.act.RegionSectionActivity;
import com.obdario.lovekeeper.adapter.RegionAdapter;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.model.RegionInfo;
import com.obdario.lovekeeper.result.ResultGetRegion;

import java.util.ArrayList;
import java.util.List;

public class ThirdRegionFragment extends RegionFragment implements AdapterView.OnItemClickListener {

    /**
     * Set only when the context is a RegionSectionActivity, and used without a null check in the
     * handlers below.
     */
    private RegionSectionActivity mAct;
    private ListView mListView;
    private RegionAdapter mRegionAdapter;
    private List<RegionInfo> mRegionList;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_third_region;
    }

    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.GET_REGION_LIST, true);
    }

    private void initView() {
        if (mContext instanceof RegionSectionActivity)
            mAct = (RegionSectionActivity)mContext;
        // This list instance is also held by mRegionAdapter, so appends show after
        // notifyDataSetChanged.
        mRegionList = new ArrayList<>();
        mListView = (ListView)mContentView.findViewById(R.id.third_region_list_view);
        mRegionAdapter = new RegionAdapter(mContext, mRegionList);
        mListView.setAdapter(mRegionAdapter);
    }

    private void setListener() {
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mAct.third = mRegionList.get(position);
        // No further level follows, so every tap here ends the selection.
        mAct.finishSelect();
    }

    @Override
    public void onFragmentBack() {
        // The new instance reads mAct.first again, so the second-level list matches the earlier
        // top-level choice.
        mAct.switchFragment(new SecondRegionFragment(), null);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_REGION_LIST:
                // mAct.second must be set beforehand, which SecondRegionFragment does before
                // switching here.
                param.addParam("ParentRegionNO", mAct.second.getRegionNO());
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        // A failed or offline request leaves the list as it was.
        if (response != null) {
            switch (api) {
                case GET_REGION_LIST:
                    ResultGetRegion resultGetRegion = fromJson(response, ResultGetRegion.class);
                    if (resultGetRegion.isSuccess()) {
                        List<RegionInfo> newList = resultGetRegion.getRegionList();
                        // Items are appended only; each instance loads once, from init.
                        if (newList.size() > 0)
                            mRegionList.addAll(newList);
                        mRegionAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

}
