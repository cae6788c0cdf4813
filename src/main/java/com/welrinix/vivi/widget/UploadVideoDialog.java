/*
 * Full-screen dialog that reveals three source buttons and reports which one the user picks.
 * Tapping upload posts three delayed slides on mHandler that bring the album, shoot and local
 * buttons out from the bar. Tapping one of those buttons calls the matching UpdateVideoInterface
 * method with this dialog. The handler and the ButterKnife binding are shared with cancel, which
 * drops pending slides and bindings before closing.
 */
package com.welrinix.vivi.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welrinix.vivi.R;
import com.welrinix.vivi.widget.interpolator.EaseOutInterpolator;

public class UploadVideoDialog extends Dialog {
    @BindView(R.id.rl_tab)
    View mBar;
    @BindView(R.id.btn_album)
    ImageView btnAlbum;
    @BindView(R.id.btn_local)
    ImageView btnLocal;
    @BindView(R.id.btn_shoot)
    ImageView btnShoot;
    private View contentView;
    /**
     * Built in the constructor, so it posts to the constructing thread's looper; the dialog must
     * be created on a thread that has one, normally the UI thread.
     */
    private Handler mHandler;
    private Unbinder bind;
    private UpdateVideoInterface updateVideoInterface;

    public UploadVideoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mHandler = new Handler();
        initDialog();
    }

    public UploadVideoDialog(@NonNull Context context) {
        this(context, R.style.dialog_fullscreen);


    }

    private void initDialog() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update_video, new RelativeLayout(getContext()), false);
        bind = ButterKnife.bind(this, contentView);
        setContentView(contentView);
    }

    @Override
    @OnClick(R.id.iv_cancel)
    public void cancel() {
        // Slides still waiting to start would reach the unbound views, so they are dropped first.
        // The binding can be cleared only once, so it is dropped once used; the dialog stays
        // single-use.
        mHandler.removeCallbacksAndMessages(null);
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
        super.cancel();
    }

    @OnClick(R.id.btn_upload)
    protected void doUpload() {
        // Starts are staggered at 0, 100 and 200 ms and each slide runs 1000 ms, so all three end
        // about 1.2 s after the tap.
        startUploadAnimation(btnAlbum, 0);
        startUploadAnimation(btnShoot, 100);
        startUploadAnimation(btnLocal, 200);
    }

    private void startUploadAnimation(final View view, int delayTime) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Rect viewRect = new Rect();
                view.getGlobalVisibleRect(viewRect);
                Rect barRect = new Rect();
                mBar.getGlobalVisibleRect(barRect);
                // Offsets are measured from the view's final place: X starts with the view's left
                // edge at the bar's horizontal centre, and Y starts with its bottom on the bar's
                // bottom. For a bar spanning 0 to 1080 with bottom 1920 and a button with left 100
                // and bottom 1500, the button starts 440 px right and 420 px down and ends at 0.
                TranslateAnimation slideAnimation = new TranslateAnimation(barRect.right - barRect.width() / 2 - viewRect.left, 0, barRect.bottom - viewRect.bottom, 0);
                slideAnimation.setDuration(1000);
                slideAnimation.setInterpolator(new EaseOutInterpolator(0.8f));
                slideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Visibility is set when the slide starts, so a button hidden in the
                        // layout appears only once its own delay has passed.
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                view.startAnimation(slideAnimation);
            }
        }, delayTime);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public UploadVideoDialog setUpdateVideoInterface(UpdateVideoInterface updateVideoInterface) {
        this.updateVideoInterface = updateVideoInterface;
        return this;
    }

    @OnClick({R.id.btn_album, R.id.btn_shoot, R.id.btn_local})
    protected void uploadVideo(View view) {
        if (updateVideoInterface != null) {
            // The three buttons share this handler, so the clicked view's id picks the callback;
            // with no interface set, the tap is ignored.
            switch (view.getId()) {
                case R.id.btn_album:
                    updateVideoInterface.fromAlbum(this);
                    break;
                case R.id.btn_shoot:
                    updateVideoInterface.fromCamera(this);
                    break;
                case R.id.btn_local:
                    updateVideoInterface.fromLocal(this);
                    break;
            }
        }
    }

    public interface UpdateVideoInterface {
        void fromAlbum(UploadVideoDialog dialog);

        void fromCamera(UploadVideoDialog dialog);

        void fromLocal(UploadVideoDialog dialog);

    }

}
