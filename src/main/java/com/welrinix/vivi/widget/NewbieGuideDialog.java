/*
 * Full-screen guide dialog showing a fixed sequence of images, picked by the current language: the
 * Chinese set when it is Chinese, the English set otherwise. Each tap on the image shows the next
 * one. A tap past the last image fades the content out, then notifies the optional listener and
 * dismisses. Back and outside taps cannot close the dialog.
 */
package com.welrinix.vivi.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrinix.vivi.R;
import com.welrinix.vivi.util.LanguageUtil;

import java.util.Locale;

/**
 * 新手引导对话框
 */
public class NewbieGuideDialog extends Dialog implements View.OnClickListener {

    /**
     * Optional; it is called once the fade-out after the final image ends.
     */
    private OnGuideOverListener mOnGuideOverListener;

    public NewbieGuideDialog(@NonNull Context context) {
        this(context, R.style.dialog_fullscreen);
    }

    public NewbieGuideDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initDialog();
    }

    private View contentView;
    private ImageView ivNewbie;
    private int[] drawableRes;
    /**
     * Index of the image on screen; it starts at 0 and is advanced by each tap.
     */
    private int currentIndex;

    private void initDialog() {
        String currentLanguage = LanguageUtil.getLanguage();
        if (currentLanguage.equals(Locale.CHINESE.getLanguage())) {
            drawableRes = new int[]{R.drawable.guide_android_cn_1, R.drawable.guide_android_cn_2};
        } else {
            drawableRes = new int[]{R.drawable.guide_android_en_1, R.drawable.guide_android_en_2};
        }

        // Inflating against a throwaway RelativeLayout without attaching it lets the root's layout
        // attributes from the XML take effect.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_newbie, new RelativeLayout(getContext()), false);
        ivNewbie = contentView.findViewById(R.id.iv_newbie);
        ivNewbie.setScaleType(ImageView.ScaleType.FIT_XY);
        ivNewbie.setImageResource(drawableRes[0]);
        ivNewbie.setOnClickListener(this);
        currentIndex = 0;
        // The dialog is closed only by tapping through the guide.
        setCancelable(false);
        setContentView(contentView);

    }

    public void setOnGuideOverListener(OnGuideOverListener onGuideOverListener) {
        mOnGuideOverListener = onGuideOverListener;
    }

    /**
     * With two images, the first tap moves the index to 1 and shows the second image. The next tap
     * moves it to 2, past the end, and starts the fade-out.
     */
    @Override
    public void onClick(View v) {
        currentIndex++;
        if (currentIndex < drawableRes.length) {
            ivNewbie.setImageResource(drawableRes[currentIndex]);
        } else {
            Animation alphaOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out);
            alphaOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The listener runs before dismiss, while the dialog is still showing.
                    if (mOnGuideOverListener != null) {
                        mOnGuideOverListener.guideOver();
                    }
                    dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            contentView.startAnimation(alphaOutAnim);
        }
    }

    /**
     * Notified once the last guide image has faded out.
     */
    public interface OnGuideOverListener {
        void guideOver();
    }
}
