/*
 * Second level of the region picker: it loads the children of the region the first level stored in
 * mAct.first and lists them. A tap saves the choice in mAct.second and then either ends the
 * selection, when the activity's isRegionSection is set, or moves on to ThirdRegionFragment. Back
 * replaces this screen with a new FirstRegionFragment, which loads the top level again.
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

public class SecondRegionFragment extends RegionFragment implements AdapterView.OnItemClickListener {

    private RegionSectionActivity mAct;
    private ListView mListView;
    private RegionAdapter mRegionAdapter;
    /**
     * Shared with mRegionAdapter; disposeResult appends to this instance.
     */
    private List<RegionInfo> mRegionList;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_second_region;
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
        mRegionList = new ArrayList<>();
        mListView = (ListView)mContentView.findViewById(R.id.second_region_list_view);
        mRegionAdapter = new RegionAdapter(mContext, mRegionList);
        mListView.setAdapter(mRegionAdapter);
    }

    private void setListener() {
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mAct.second = mRegionList.get(position);
        // With isRegionSection set, picking stops at two levels and mAct.third is not filled in
        // here.
        if (mAct.isRegionSection)
            mAct.finishSelect();
        else
            mAct.switchFragment(new ThirdRegionFragment(), null);
    }

    @Override
    public void onFragmentBack() {
        // A new instance is created each time, so the first level is requested from the server
        // again instead of being restored.
        mAct.switchFragment(new FirstRegionFragment(), null);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_REGION_LIST:
                // mAct.first must already be set, which FirstRegionFragment does before it
                // switches here; the chosen region's number becomes the parent in the query.
                param.addParam("ParentRegionNO", mAct.first.getRegionNO());
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        // A null response from a failure or missing network leaves the list unchanged.
        if (response != null) {
            switch (api) {
                case GET_REGION_LIST:
                    ResultGetRegion resultGetRegion = fromJson(response, ResultGetRegion.class);
                    if (resultGetRegion.isSuccess()) {
                        List<RegionInfo> newList = resultGetRegion.getRegionList();
                        // An empty result adds nothing, but the adapter is still notified.
                        if (newList.size() > 0)
                            mRegionList.addAll(newList);
                        mRegionAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

}
