/*
 * Replaces a ProgressDialog's content with the layout_loading view, inflated from the context
 * given at construction. A touch outside does not close it. setText changes the tips text but
 * works only after onCreate has looked that view up.
 */
package com.welrinix.vivi.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welrinix.vivi.R;
import com.zyao89.view.zloading.ZLoadingView;

public class LoadingDialog extends ProgressDialog {

    private final Context mContext;
    private TextView content;//内容
    private ZLoadingView mAvi;

    public LoadingDialog(Context context) {
        super(context);
        mContext = context;
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int resId = R.layout.layout_loading;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflate = inflater.inflate(resId, null);
        content = inflate.findViewById(R.id.tips_msg);
        setCanceledOnTouchOutside(false);
        setContentView(inflate);

    }

    /**
     * Requires onCreate to have run; before that the content view is still null.
     */
    protected void setText(CharSequence message) {
        content.setText(message);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
