/*
 * Shows a news screen taken from its layout. Its only action is the back button, which asks the
 * MainActivity that embeds this activity to switch to its first tab.
 */
package com.obdario.lovekeeper.act;

import android.view.View;

import com.obdario.lovekeeper.R;

/**
 * @description [新闻动态]
 */
public class NewsActivity extends DataLoadActivity implements View.OnClickListener {

    @Override
    protected int getLayoutResID() {
        return R.layout.act_news;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
    }

    private void setListener() {
        int[] resIds = {R.id.news_btn_back2index};
        for (int id : resIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // getParent() is the embedding activity; the cast needs that parent to be a
            // MainActivity.
            case R.id.news_btn_back2index://返回第一个标签页
                ((MainActivity) getParent()).switch2FirstTab();
                break;
        }
    }
}
