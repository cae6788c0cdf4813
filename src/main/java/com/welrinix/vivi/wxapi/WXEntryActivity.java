package com.welrinix.vivi.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

//接收微信回调
public class WXEntryActivity extends WXCallbackActivity {
}
