/*
 * A one-button first-launch screen: the click stores HasGuide as true through PrefsHelper, then
 * moves on to StartActivity.
 */
package com.welrinix.vivi.activity;

import android.os.Bundle;
import android.view.View;

import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.util.PrefsHelper;

/**
 * The first-launch guide: its button marks the guide seen (pref HasGuide) and opens StartActivity.
 */
public class GuideActivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsHelper.getInstance().putBoolean("HasGuide", true);
                StartActivity.start(GuideActivity.this);
                // Finishing takes the guide off the back stack, so back from StartActivity does
                // not return here.
                finish();
            }
        });
    }
}
