/*
 * Shows one web page inside the app. A caller puts a page type in the launch intent, plus an
 * address when the type is TYPE_URL. initAllMembersView turns that type into a title and a URL
 * picked by the current language, and the WebView loads it. PageWebViewClient keeps every followed
 * link inside the same WebView and shows a loading dialog from page start to page finish. finish
 * tears the WebView down, and onDestroy starts MainActivity when no running task has it as its
 * base activity.
 */
package com.welrinix.vivi.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.MainActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.util.LanguageUtil;
import com.welrinix.vivi.widget.LoadingDialog;

import java.util.List;
import java.util.Locale;

public class WebViewAty extends BaseActivity {

    public static final String URL = "url";
    public static final String TYPE = "type";

    /**
     * Type codes read from the TYPE extra; a value matching none of the branches in
     * initAllMembersView leaves mUrl empty, so nothing loads and the title keeps its layout text.
     */
    public static final int TYPE_TERMS = 0;
    public static final int TYPE_QA = 1;
    public static final int TYPE_URL = 2;
    public static final int TYPE_PRIVACY = 4;
    public static final int TYPE_HELP = 5;
    @BindView(R.id.my_web)
    WebView webView;

    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Each fixed page has a "zh" address and an English one, chosen through isChina.
     */
    private static final String CN_QA_URL = "http://www.messenger.example/customerservices/faq.html";
    private static final String CHINA_TERMS_URL = "http://www.messenger.example/terms.html";
    private static final String CHINA_PRIVACY_URL = "http://www.messenger.example/privacy.html";
    private static final String EN_TERMS_URL = "http://www.messenger.example/en/terms.html";
    private static final String EN_PRIVACY_URL = "http://messenger.example/en/privacy.html";
    private static final String EN_QA_URL = "http://messenger.example/en/customerservices/faq.html";

    private static final String CN_HELP_URL="http://www.messenger.example/tutorials/list.html";
    private static final String EN_HELP_URL="http://www.messenger.example/en/tutorials/list.html";

    private LoadingDialog loadingDialog;
    private int mType = TYPE_TERMS;

    /**
     * Stays empty unless one of the type branches sets it.
     */
    private String mUrl = "";

    /**
     * Sets only TYPE, so a caller wanting TYPE_URL must build its own intent that also carries the
     * URL extra.
     */
    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, WebViewAty.class);
        intent.putExtra(TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

        loadingDialog = new LoadingDialog(this, R.style.dialog_fullscreen);
        loadingDialog.setCancelable(true);

        // onDestroy reads this through mainAtyIsRunning, so it has to be set here, before the
        // screen can close.
        manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(false);
        webView.setWebViewClient(new PageWebViewClient());

        // A missing extra falls back to the terms page.
        mType = getIntent().getIntExtra(TYPE, TYPE_TERMS);

        // True only when the app language is "zh"; every other language gets the English pages.
        boolean isChina = LanguageUtil.getLanguage().equals(Locale.CHINESE.getLanguage());
        if (mType == TYPE_TERMS) {
            tv_title.setText(getString(R.string.user_terms));
            mUrl = isChina ? CHINA_TERMS_URL : EN_TERMS_URL;
        } else if (mType == TYPE_QA) {
            tv_title.setText(getString(R.string.question));
            mUrl = isChina ? CN_QA_URL : EN_QA_URL;
        } else if (mType == TYPE_URL) {
            // Used as passed; a missing extra gives null, which the isEmpty check below treats
            // like an empty string.
            mUrl = getIntent().getStringExtra(URL);
            tv_title.setText("");
        } else if (mType == TYPE_PRIVACY) {
            tv_title.setText(getString(R.string.user_agreement));
            mUrl = isChina ? CHINA_PRIVACY_URL : EN_PRIVACY_URL;
        } else if(mType==TYPE_HELP){
            tv_title.setText(R.string.help_center);
            mUrl=isChina? CN_HELP_URL:EN_HELP_URL;
        }


        if (!TextUtils.isEmpty(mUrl)) {
            webView.loadUrl(mUrl);
        }
    }

    @OnClick(R.id.btn_left) //返回
    protected void left() {
        finish();
    }

    private class PageWebViewClient extends WebViewClient {

        /**
         * Loads each clicked link in this same WebView and returns true, so the system does not
         * pass the link to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown on each page start and cancelled in onPageFinished, so the dialog covers the
            // whole load.
            if (loadingDialog != null)
                loadingDialog.show();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (loadingDialog != null)
                loadingDialog.cancel();
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void finish() {


        // Destroys the WebView before the activity finishes and nulls the field, so a repeated
        // finish call skips this block.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.finish();
    }

    private ActivityManager manager;

    @Override
    protected void onDestroy() {
        // When no running task is based on MainActivity, it is started so the user lands there
        // after this screen closes.
        if (!mainAtyIsRunning())
            MainActivity.start(mActivity);
        super.onDestroy();
    }

    private boolean mainAtyIsRunning() {//查询mainactivity是否存在
        // Only each task's base activity is compared, so a MainActivity sitting higher in a task's
        // stack is not counted.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(20);// 获得最多20个运行中任务的信息
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
            if (runningTaskInfo.baseActivity.getClassName().equals(MainActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }
}
