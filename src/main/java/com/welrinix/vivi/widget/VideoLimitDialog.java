/*
 * Dialog that tells the user the video limit, using R.string.limit_video formatted with
 * limitCount. onCreate picks a Chinese or an English layout depending on whether
 * LanguageUtil.getLanguage() equals Locale.CHINESE's language code, and the close icon dismisses
 * the dialog.
 */
package com.welrinix.vivi.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welrinix.vivi.R;
import com.welrinix.vivi.util.LanguageUtil;

import java.util.Locale;

public class VideoLimitDialog extends Dialog {
    private OnClickListener listener;
    private Context mContext;
	private int limitCount;

	/**
	 * Only this constructor sets limitCount; the one-argument constructor leaves it 0, and that is
	 * what the message then shows.
	 */
	public VideoLimitDialog(Context context, int theme,int limitCount) {
		super(context, theme);
		this.mContext = context;
		this.limitCount=limitCount;
	}

	public VideoLimitDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both layouts must contain iv_cancel and tv_info, since the lookups below use them
		// without a null check.
		setContentView(LanguageUtil.getLanguage().equals(Locale.CHINESE.getLanguage())?R.layout.dialog_limitvideo_cn:R.layout.dialog_limitvideo_en);
		findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ((TextView)findViewById(R.id.tv_info)).setText(String.format(getContext().getString(R.string.limit_video),limitCount));
	}

	public interface OnClickListener {
        void onSureClick();
	}

    public void setListener(OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

}
