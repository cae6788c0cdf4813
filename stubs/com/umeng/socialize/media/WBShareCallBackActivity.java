// Stand-in for the Umeng share SDK's Weibo share callback activity: a plain activity. The stand-in share
// service never calls back through Weibo, so there is nothing to handle and it closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
