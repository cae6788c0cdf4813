/*
 * Shows six privacy and notification switches and keeps five of them in step with a server-side
 * SettingBean and with PrefsHelper flags. Startup fills the switches and requestBean from the
 * stored flags, then attaches the change listener, then fetches the server copy. loadSetting
 * writes that copy to the switches, the stored flags and the IM notifications. Each later toggle
 * edits one 0/1 field of requestBean and sends the whole bean back, and a successful send runs
 * loadSetting again on that same bean.
 */
package com.welrinix.vivi.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.entity.SettingBean;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.util.PrefsHelper;
import com.welrinix.vivi.widget.IMCustomNotification;

/**
 * Privacy and Notification
 */

public class PrivacyNoticeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {


    @BindView(R.id.btn_left)
    ImageButton btnLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.sb_shield_contacts)
    Switch sbShieldContacts;
    @BindView(R.id.sb_new_pair)
    Switch sbNewPair;
    @BindView(R.id.sb_msg)
    Switch sbMsg;
    @BindView(R.id.sb_above)
    Switch sbAbove;
    @BindView(R.id.sb_shock)
    Switch sbShock;
    @BindView(R.id.sb_voice)
    Switch sbVoice;
    /**
     * Every upload sends this bean whole. It starts from the stored flags, is replaced by the
     * server copy once that arrives, and each toggle edits one of its fields in place.
     */
    private SettingBean requestBean;

    @Override
    public int getContentViewId() {
        return R.layout.activity_privacy_notification;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.privacy_and_notification);
        // Runs before the listeners are attached, so its setChecked calls fill the switches
        // without triggering any upload.
        initData();
        sbShieldContacts.setOnCheckedChangeListener(this);
        sbNewPair.setOnCheckedChangeListener(this);
        sbMsg.setOnCheckedChangeListener(this);
        sbAbove.setOnCheckedChangeListener(this);
        sbShock.setOnCheckedChangeListener(this);
        sbVoice.setOnCheckedChangeListener(this);
        // Fetching comes last so that loadSetting's setChecked calls reach the listeners attached
        // above.
        initView();
    }

    private void initView() {
        HttpMethods.initOkHttp().setForceNetwork(false);
        HttpMethods.initOkHttp().getSetting(new ProgressSubscriber<>(new SubscriberOnNextListener<SettingBean>() {
            @Override
            public void onNext(SettingBean o) {
                onSettingReceived(o);
            }

            public void onSettingReceived(SettingBean settingBean) {
                // The switches' listeners upload requestBean as each switch follows the server.
                requestBean = settingBean;
                loadSetting(settingBean);
            }

            @Override
            public void onError(int code, String message) {
                toast(message, Toast.LENGTH_SHORT);
            }
        }, mActivity, true));
    }

    /**
     * Copies the five stored flags into the switches and into a fresh requestBean as 1 or 0; the
     * shield-contacts switch is not touched here.
     */
    private void initData() {

        requestBean = new SettingBean();
        PrefsHelper instance = PrefsHelper.getInstance();
        boolean imMsg = instance.getBoolean("im_msg");
        sbMsg.setChecked(imMsg);
        requestBean.setIm_msg(imMsg ? 1 : 0);

        boolean voice = instance.getBoolean("inapp_voice");
        sbVoice.setChecked(voice);
        requestBean.setInapp_voice(voice?1:0);

        boolean shake = instance.getBoolean("inapp_shake");
        sbShock.setChecked(shake);
        requestBean.setInapp_shake(shake?1:0);

        boolean superLike = instance.getBoolean("super_like");
        sbAbove.setChecked(superLike);
        requestBean.setSuper_like(superLike?1:0);

        boolean newCouple = instance.getBoolean("new_couple");
        sbNewPair.setChecked(newCouple);
        requestBean.setNew_couple(newCouple?1:0);
    }

    @OnClick(R.id.btn_left)
    public void back() {
        finish();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the btn_left click through the generated
        // PrivacyNoticeActivity_ViewBinding.
        ButterKnife.bind(this);
    }


    /**
     * Maps the toggled switch's id to one bean field, storing 1 for on and 0 for off, then uploads
     * the whole bean. The shield-contacts switch only shows a toast and changes nothing, and
     * unmatched ids are ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sb_shield_contacts:
                toast("功能暂未开放");
                break;
            case R.id.sb_new_pair://新配对
                requestBean.setNew_couple(isChecked?1:0);
                uploadSetting();
                break;
            case R.id.sb_msg://私信
                requestBean.setIm_msg(isChecked?1:0);
                uploadSetting();
                break;
            case R.id.sb_above://超级喜欢
                requestBean.setSuper_like(isChecked?1:0);
                uploadSetting();
                break;
            case R.id.sb_shock://振动
                requestBean.setInapp_shake(isChecked?1:0);
                uploadSetting();
                break;
            case R.id.sb_voice://声音
                requestBean.setInapp_voice(isChecked?1:0);
                uploadSetting();
                break;
            default:
                break;
        }
    }

    /**
     * Any nonzero field turns its switch on and zero turns it off, so a getIm_msg() of 1 or of 2
     * both check sbMsg; the same boolean is saved under the matching PrefsHelper key. setChecked
     * with the state a switch already has does not fire its listener, so reapplying values already
     * shown causes no further uploads.
     */
    public void loadSetting(SettingBean settingBean) {
        boolean enable = settingBean.getIm_msg()==0?false:true;
        sbMsg.setChecked(enable);
        PrefsHelper.getInstance().putBoolean("im_msg",enable);


        enable = settingBean.getNew_couple()==0?false:true;
        sbNewPair.setChecked(enable);
        PrefsHelper.getInstance().putBoolean("new_couple",enable);

        enable = settingBean.getSuper_like()==0?false:true;
        sbAbove.setChecked(enable);
        PrefsHelper.getInstance().putBoolean("super_like",enable);

        enable = settingBean.getInapp_shake()==0?false:true;
        sbShock.setChecked(enable);
        PrefsHelper.getInstance().putBoolean("inapp_shake",enable);

        enable = settingBean.getInapp_voice()==0?false:true;
        sbVoice.setChecked(enable);
        PrefsHelper.getInstance().putBoolean("inapp_voice",enable);
        // The IM notifications follow the stored im_msg / inapp_shake at once.
        IMCustomNotification.init();
    }

    /**
     * On success the bean is reapplied through loadSetting, which stores the flags and refreshes
     * the IM notifications. On failure only a toast appears, and the switch and the bean keep the
     * new value.
     */
    public void uploadSetting() {
        HttpMethods.initOkHttp().setForceNetwork(false);
        HttpMethods.initOkHttp().putSetting(new ProgressSubscriber<>(new SubscriberOnNextListener() {

            @Override
            public void onNext(Object o) {
                loadSetting(requestBean);
            }

            @Override
            public void onError(int code, String message) {
                toast(message, Toast.LENGTH_SHORT);
            }
        }, mActivity, false), requestBean);
    }
}
