/*
 * Shows a match result screen with two round avatars, like and superlike icons and a hint text. On
 * start it hides the second button, and the first button closes the screen. None of the bound
 * views other than the buttons are changed here.
 */
package com.welrinix.vivi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.widget.CircleImageView;

public class MatchSuccessAty extends BaseActivity {

    @BindView(R.id.target_avatar)
    CircleImageView targetAvatar;
    @BindView(R.id.profile_avatar)
    CircleImageView profileAvatar;
    @BindView(R.id.view_like)
    ImageView viewLike;
    @BindView(R.id.view_superlike)
    ImageView viewSuperlike;
    @BindView(R.id.hint_tv)
    TextView hintTv;
    @BindView(R.id.btn_01)
    Button btn01;
    @BindView(R.id.btn_02)
    Button btn02;

    @Override
    public int getContentViewId() {
        return R.layout.layout_match_success;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // btn02 stays bound but is hidden, so only btn01 can be tapped.
        btn02.setVisibility(View.GONE);
    }


    /**
     * Ends the activity without setting a result.
     */
    @OnClick(R.id.btn_01)
    public void click() {
        finish();
    }
}
