package com.obdario.lovekeeper.fragment;

/**
 * 城市选择-Fragment
 */
public abstract class RegionFragment extends DataLoadFragment {
    /**
     * 返回上一级界面
     */
    public abstract void onFragmentBack();
}
