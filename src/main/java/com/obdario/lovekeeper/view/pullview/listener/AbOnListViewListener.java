package com.obdario.lovekeeper.view.pullview.listener;

/**
 * Told when an AbPullListView is pulled down to refresh or asked to load more.
 */
public interface AbOnListViewListener {
    void onRefresh();

    void onLoadMore();
}
