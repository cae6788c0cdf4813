// Stand-in for the Alibaba IM SDK's chat screen: a plain activity that shows ChattingFragment for the chat of
// one user (the owner) with another.
package com.alibaba.mobileim.kit.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class ChattingActivity extends FragmentActivity {
    static final String EXTRA_OWNER_USER_ID = "ownerUserId";
    static final String EXTRA_TARGET_USER_ID = "targetUserId";
    static final String EXTRA_APP_KEY = "appKey";

    public static Intent createIntent(Context context, String ownerUserId, String targetUserId, String appKey) {
        Intent intent = new Intent(context, ChattingActivity.class);
        intent.putExtra(EXTRA_OWNER_USER_ID, ownerUserId);
        intent.putExtra(EXTRA_TARGET_USER_ID, targetUserId);
        intent.putExtra(EXTRA_APP_KEY, appKey);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ChattingFragment())
                    .commit();
        }
    }
}
