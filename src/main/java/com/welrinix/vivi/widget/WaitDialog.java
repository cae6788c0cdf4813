/*
 * Full-screen wait dialog that shows a message and a status image. setWaitMessage updates both
 * while work runs. finishWork swaps in a finished icon and, one second later, plays the close
 * animation on the bar view, whose end cancels the dialog. The dialog is cancelable, so back can
 * close it earlier.
 */
package com.welrinix.vivi.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrinix.vivi.R;

/**
 * 显示一个加载动画的类
 */
public class WaitDialog extends Dialog {


	private TextView tv_message;
	private Context context;
	private ImageView iv_status;
	private View bar;
	private Animation open,close;

	public WaitDialog(Context context) {
		this(context, R.style.dialog_fullscreen);
	}

	protected WaitDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		initView();
	}

	public WaitDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initView();
	}

	private void initView() {
		contentView = LayoutInflater.from(context).inflate(R.layout.waitdialog, null);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		tv_message = contentView.findViewById(R.id.message);
		iv_status= contentView.findViewById(R.id.iv_status);
		bar=contentView.findViewById(R.id.bar);
		setContentView(contentView);
		defaultSet();
		initAnimation();
	}

	private void initAnimation() {
		open= AnimationUtils.loadAnimation(context,R.anim.scale_open);
		open.setDuration(300);
		close = AnimationUtils.loadAnimation(context, R.anim.scale_close);
		close.setDuration(300);
		// Fill-after keeps the bar at the animation's final frame until the dialog is gone,
		// instead of snapping back.
		close.setFillEnabled(true);
		close.setFillAfter(true);
		close.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
				// Cancelling from the animation end ties the dialog's close to the 300 ms
				// animation finishing.
				cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
	}

	private void defaultSet() {
		setCancelable(true);
	}


	private View contentView;

	/**
	 * 设置等待画面的提示信息
	 * 
	 * @param message
	 *            显示在dialog的提示信息
	 */
	public void setWaitMessage(String message, Bitmap bitmap) {
		tv_message.setText(message);
		// A null bitmap keeps whatever image was shown before.
		if (bitmap!=null)
		{
			iv_status.setImageBitmap(bitmap);
		}
	}
	public void finishWork(String message)
	{
		tv_message.setText(message);
		iv_status.setImageResource(R.mipmap.message_icon_clearfinish);
		// new Handler() binds to the calling thread's looper, so finishWork must be called from a
		// thread with one, normally the UI thread. The time from finishWork to close is about 1.3
		// s: the 1000 ms delay plus the 300 ms animation.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				cancelWithAnimation();
			}
		},1000);
	}

	@Override
	public void show() {
		super.show();
	}
	public void cancelWithAnimation(){
		bar.startAnimation(close);
	}

}
