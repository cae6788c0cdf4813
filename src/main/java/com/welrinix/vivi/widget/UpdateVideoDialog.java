/*
 * Full-screen dialog whose upload button opens EditProfileDetailActivity and then closes the
 * dialog; the close icon closes it directly. ButterKnife binds mBar and both click handlers when
 * the dialog is built, and cancel clears those bindings before closing.
 */
package com.welrinix.vivi.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welrinix.vivi.R;
import com.welrinix.vivi.activity.EditProfileDetailActivity;

public class UpdateVideoDialog extends Dialog {
    @BindView(R.id.rl_tab)
    View mBar;
    private View contentView;
    private Unbinder bind;

    public UpdateVideoDialog(@NonNull Context context) {
        this(context, R.style.dialog_fullscreen);
    }

    public UpdateVideoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initDialog();
    }

    private void initDialog() {
        // Inflating against a throwaway RelativeLayout without attaching lets the layout's root
        // keep its size attributes.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update_video_, new RelativeLayout(getContext()), false);
        bind = ButterKnife.bind(this, contentView);
        setContentView(contentView);
    }

    @Override
    @OnClick(R.id.iv_cancel)
    public void cancel() {
        if (bind != null) {
            bind.unbind();
        }
        super.cancel();
    }
    @OnClick(R.id.btn_upload)
    protected void doUpdate(){
        Intent intent = new Intent(getContext(), EditProfileDetailActivity.class);
        getContext().startActivity(intent);
        // Closing goes through cancel, so the same unbinding runs as for the close icon.
        cancel();
    }

}
