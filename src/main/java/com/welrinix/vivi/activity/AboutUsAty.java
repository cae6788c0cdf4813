/*
 * Fills the about screen and routes its taps. When the base activity calls initAllMembersView, the
 * title is set and the installed version name is shown. The contact row opens a one-entry popup.
 * That popup either flashes the inherited wait dialog with a cancel message or launches an email
 * chooser. The agreement and privacy rows open WebViewAty with different selectors, and the left
 * button closes the screen.
 */
package com.welrinix.vivi.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.widget.SelectPopupWindow;

import java.util.ArrayList;

public class AboutUsAty extends BaseActivity {
    private static final String EMAIL_ADDRESS = "support@mail.example";

    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.version)
    TextView tvVersion;

    @Override
    public int getContentViewId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initBar();
        initData();
    }

    /**
     * If the package lookup fails, the name stays empty and the label reads "ViVi v" instead of
     * crashing.
     */
    private void initData() {
        PackageManager manager = getPackageManager();
        String version = "";
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        tvVersion.setText(String.format("ViVi v%s", version));
    }

    private void initBar() {
        title.setText(getString(R.string.about));
    }

    @OnClick(R.id.rel_contract_us)
    protected void contactUs() {
        final SelectPopupWindow mSelectPopupwindow = new SelectPopupWindow(this);
        mSelectPopupwindow.setOnSelectedListener(new SelectPopupWindow.OnSelectedListener() {
            @Override
            public void OnSelected(View v, int actionId) {
                // An actionId of -1 takes the cancel branch; every other id sends.
                if (actionId == -1) {
                    mWaitDialog.show();
                    mWaitDialog.finishWork(AboutUsAty.this.getString(R.string.cancel_send));
                } else {
                    Intent data = new Intent(Intent.ACTION_SEND);
                    // The rfc822 type limits the chooser to apps that handle email messages.
                    data.setType("message/rfc822");
                    data.putExtra(Intent.EXTRA_EMAIL, new String[]{EMAIL_ADDRESS});
                    data.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(data, AboutUsAty.this.getString(R.string.select_email)));
                }
            }
        });
        // The popup lists a single option, the email entry.
        ArrayList<String> select = new ArrayList<>();
        select.add(getString(R.string.emile_string));
        mSelectPopupwindow.setSelect(select);
        // Shown over mActivity, the activity reference inherited from BaseActivity.
        mSelectPopupwindow.showPopupWindow(mActivity);
    }

    @OnClick(R.id.rel_user_agreement)
    protected void userAgreement() {
        WebViewAty.start(this, 0);
    }

    @OnClick(R.id.rel_user_server)
    protected void userPrivacy() {
        WebViewAty.start(this, 4);

    }

    @OnClick(R.id.btn_left)
    protected void left() {
        finish();
    }
}
