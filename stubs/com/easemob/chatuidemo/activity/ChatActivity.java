package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.lovekeeper.act.MemberCardSelectActivity;
import com.obdario.lovekeeper.model.Member;

/**
 * Stand-in for the Easemob demo's chat screen (the chat service can't be had here): it shows whom
 * the chat was opened for and lets a member card be picked, as the real screen does before
 * sending one.
 */
public class ChatActivity extends Activity {
    private static final int REQUEST_MEMBER_CARD = 1;

    private TextView tvCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView tvTitle = new TextView(this);
        tvTitle.setId(android.R.id.title);
        tvTitle.setText(getIntent().getStringExtra("userNick") + " (" + getIntent().getStringExtra("userId") + ")");
        layout.addView(tvTitle);
        TextView tvHint = new TextView(this);
        tvHint.setText("聊天服务暂不可用");
        layout.addView(tvHint);
        Button btnCard = new Button(this);
        btnCard.setId(android.R.id.button1);
        btnCard.setText("发送会员名片");
        btnCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ChatActivity.this, MemberCardSelectActivity.class), REQUEST_MEMBER_CARD);
            }
        });
        layout.addView(btnCard);
        tvCard = new TextView(this);
        tvCard.setId(android.R.id.text1);
        layout.addView(tvCard);
        setContentView(layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MEMBER_CARD && resultCode == RESULT_OK) {
            Member member = data.getParcelableExtra("member_info");
            tvCard.setText("会员名片：" + member.getUserName() + " " + member.getUserNumber());
        }
    }
}
