/*
 * A full-screen dialog that shows the user's current avatar with a title and, in forced mode, a
 * button that opens UpdatePortraitsAty. It registers on the default EventBus while alive and
 * closes itself when an UpdatePhotoEvent is posted. In forced mode it cannot be cancelled by back
 * or an outside tap, so that event is what closes it; otherwise the button is hidden. cancel
 * leaves the bus and releases the view bindings before closing.
 */
package com.welrinix.vivi.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.R;
import com.welrinix.vivi.activity.UpdatePortraitsAty;
import com.welrinix.vivi.entity.UpdatePhotoEvent;
import com.welrinix.vivi.util.LanguageUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UpdateAvatarDialog extends Dialog {
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.btnChangeAvatar)
    View btn;

    @BindView(R.id.avatar_img)
    CircleImageView mCircleImageView;
    private Unbinder unbinder;
    private boolean isForce;

    public UpdateAvatarDialog(@NonNull Context context,boolean force) {
        this(context, R.style.dialog_fullscreen,force);
    }

    public UpdateAvatarDialog(@NonNull Context context, int themeResId, boolean force) {
        super(context, themeResId);
        isForce = force;

        initView();
    }

    private void initView() {
        // Registration happens first; cancel and doCancel handle unregistering.
        EventBus.getDefault().register(this);
        // Inflated against a throwaway RelativeLayout without attaching, so the root's layout
        // attributes are read as RelativeLayout params.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update_avatar, new RelativeLayout(getContext()), false);
        unbinder = ButterKnife.bind(this, rootView);
        // For non-Chinese languages, the title is colored from index 30 to its end. The string
        // resource must be at least 30 characters long, or setSpan throws.
        if (!LanguageUtil.isChinese()) {
            SpannableString spannableString = new SpannableString(getContext().getString(R.string.check_avatar_title));
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E05447")), 30, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTitle.setText(spannableString);
        }

        if (isForce) {
            setCancelable(false);
        } else {
            btn.setVisibility(View.GONE);
        }

        // Any failure reading the account's portrait URL or loading it is swallowed, which leaves
        // the avatar view empty.
        try {
            String avatarUrl = IApplication.getAppInstance().getAccountBean().getProfile().getPortrait_url();
            Glide.with(getContext()).load(avatarUrl).into(mCircleImageView);
        } catch (Exception e) { }


        // The content view is set only after binding and setup, so it is shown fully configured.
        setContentView(rootView);
    }

    @OnClick(R.id.btnChangeAvatar)
    public void goToUpdate() {
        // Only starts the activity; the dialog stays open until an UpdatePhotoEvent arrives.
        Intent intent = new Intent(getContext(), UpdatePortraitsAty.class);
        getContext().startActivity(intent);
    }

    @Subscribe
    public void doCancel(UpdatePhotoEvent event){
        // Unregistering here first means the isRegistered check in cancel skips a second
        // unregister.
        EventBus.getDefault().unregister(this);
        cancel();
    }

    @Override
    public void cancel() {
        // Closed by back or a tap outside, too, so it leaves the bus here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if(unbinder != null) {
            unbinder.unbind();
            // unbinding twice throws, so the binder is dropped once used
            unbinder = null;
        }
        super.cancel();
    }
}
