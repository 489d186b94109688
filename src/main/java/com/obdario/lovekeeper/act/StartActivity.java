/*
 * Welcome screen whose two buttons, login and register, both open LoginActivity.
 */
package com.obdario.lovekeeper.act;

import android.view.View;

import com.obdario.lovekeeper.R;

/**
 * 欢迎界面
 */
public class StartActivity extends DataLoadActivity implements View.OnClickListener {

    @Override
    protected int getLayoutResID() {
        return R.layout.act_start;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {

    }

    private void setListener() {
        findViewById(R.id.start_btn_login).setOnClickListener(this);
        findViewById(R.id.start_btn_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_btn_login:
                switchActivity(LoginActivity.class, null);
                break;
            // The register button opens LoginActivity too, the same screen as the login button.
            case R.id.start_btn_register:
                switchActivity(LoginActivity.class, null);
                break;
            default:
                break;
        }
    }

}
