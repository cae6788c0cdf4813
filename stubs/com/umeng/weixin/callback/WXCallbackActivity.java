// Stand-in for the Umeng share SDK's WeChat callback activity: a plain activity. The stand-in share and
// sign-in service never calls back through WeChat, so there is nothing to handle and it closes.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
