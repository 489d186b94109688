/*
 * Top level of the region picker: on init it requests GET_REGION_LIST with an empty parent number
 * and shows the result in a list. A tap stores the chosen region in the activity's first field and
 * switches to SecondRegionFragment, which reads that field. Going back finishes the activity.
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

public class FirstRegionFragment extends RegionFragment implements AdapterView.OnItemClickListener {

    private RegionSectionActivity mAct;
    private ListView mListView;
    private RegionAdapter mRegionAdapter;
    private List<RegionInfo> mRegionList;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_first_region;
    }

    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.GET_REGION_LIST, true);
    }

    private void initView() {
        // mAct is set only when the context is a RegionSectionActivity, and onItemClick and
        // onFragmentBack use it without a null check.
        if (mContext instanceof RegionSectionActivity)
            mAct = (RegionSectionActivity)mContext;
        // The adapter holds this same list instance, so items added to it later appear after
        // notifyDataSetChanged.
        mRegionList = new ArrayList<>();
        mListView = (ListView)mContentView.findViewById(R.id.first_region_list_view);
        mRegionAdapter = new RegionAdapter(mContext, mRegionList);
        mListView.setAdapter(mRegionAdapter);
    }

    private void setListener() {
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mAct.first = mRegionList.get(position);
        mAct.switchFragment(new SecondRegionFragment(), null);
    }

    @Override
    public void onFragmentBack() {
        mAct.finish();
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_REGION_LIST:
                // An empty ParentRegionNO asks for the top-level regions.
                param.addParam("ParentRegionNO", "");
                break;
        }
        // Without this call the request prepared by the base class is never sent.
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        // A null response (no network or a failed request) leaves the list as it is, and nothing
        // retries.
        if (response != null) {
            switch (api) {
                case GET_REGION_LIST:
                    ResultGetRegion resultGetRegion = fromJson(response, ResultGetRegion.class);
                    if (resultGetRegion.isSuccess()) {
                        List<RegionInfo> newList = resultGetRegion.getRegionList();
                        // Results are appended rather than replacing the list; each instance loads
                        // only once, from init.
                        if (newList.size() > 0)
                            mRegionList.addAll(newList);
                        mRegionAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

}
