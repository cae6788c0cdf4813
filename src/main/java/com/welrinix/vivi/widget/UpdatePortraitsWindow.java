/*
 * Bottom-anchored popup that offers to take a photo, pick one from the library, or cancel.
 * ButterKnife binds the three buttons to takePicture, chosePicFromLib and cancel; the first two
 * pass this window to the UpdateListener, so the caller decides when to dismiss it. show dims the
 * host activity's window to half opacity. The dismiss listener restores full opacity and clears
 * the bindings, so after one dismissal the buttons stop responding and a new window is needed for
 * each showing.
 */
package com.welrinix.vivi.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welrinix.vivi.R;
import com.welrinix.vivi.util.DensityUtil;

public class UpdatePortraitsWindow extends PopupWindow {
	private Context mContext;
	private UpdateListener listener;
	private Unbinder unbinder;

	/**
	 * context must be an Activity, because setBackgroundAlpha casts it to one.
	 */
	public UpdatePortraitsWindow(Context context, UpdateListener listener) {
		super(context);
		this.mContext = context;
		this.listener = listener;
		initView();
	}

	private void initView() {
		View layout = LayoutInflater.from(mContext).inflate(
				R.layout.upload_portraits, null);
		unbinder= ButterKnife.bind(this, layout);
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				setBackgroundAlpha(1.0f);
				unbinder.unbind();
			}
		});
		this.setWidth(DensityUtil.getScreenWidth());
		// A transparent background drawable together with outside touch lets a tap outside the
		// popup dismiss it without drawing a visible frame.
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.setOutsideTouchable(true);
		this.setContentView(layout);
		this.setAnimationStyle(R.style.pop_animation);
	}
	@OnClick(R.id.btn_take_photo)
	protected void takePicture(){
		// With no listener the tap is ignored and the window stays open.
		if(listener!=null){
			listener.takePicture(this);
		}
	}
	@OnClick(R.id.btn_sel_photo)
	protected void chosePicFromLib(){
		if(listener!=null){
			listener.chosePicFromLib(this);
		}
	}
	@OnClick(R.id.cancel)
	protected void cancel(){
		dismiss();
	}

	public void show(View view) {
		this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		setBackgroundAlpha(0.5f);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
	/**
	 * Alpha applies to the whole activity window underneath the popup: 0.5 while shown, 1.0 after
	 * dismissal.
	 */
	public void  setBackgroundAlpha(float alpha){
		WindowManager.LayoutParams params = ((Activity)mContext).getWindow().getAttributes();
		params.alpha = alpha;
		((Activity)mContext).getWindow().setAttributes(params);
	}
	public interface UpdateListener{
		void takePicture(UpdatePortraitsWindow window);
		void chosePicFromLib(UpdatePortraitsWindow window);
	}
}
