/*
 * Shows one short video as a full-size layer: a looping PLVideoTextureView at the bottom, a cover
 * ImageView above it, and an inflated overlay with author details, like buttons and a complain
 * button on top. setTargetInfo fills the overlay from a ShortVideoBean.ListBean, builds
 * mAccountBean, mVid and mUid, then calls setVideoPath, which loads the cover and wires the player
 * listeners. The cover stays up until the player reports info code 3 and is shown again by stop.
 * The owner drives start, pause, stop and destroy, and destroy clears the player and cover fields,
 * so it should be the last call.
 */
package com.welrinix.vivi.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.welrinix.vivi.R;
import com.welrinix.vivi.activity.UserProfileAty;
import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.entity.LikeBody;
import com.welrinix.vivi.entity.ProfileBean;
import com.welrinix.vivi.entity.ReportBody;
import com.welrinix.vivi.entity.ShortVideoBean;
import com.welrinix.vivi.entity.TopicLeaf;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.manager.LikeApiManager;
import com.welrinix.vivi.manager.LocationManager;
import com.welrinix.vivi.util.DensityUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Short Video
 */
public class IPLVideoTextureView extends RelativeLayout implements View.OnClickListener {
    /**
     * Display modes for PLVideoTextureView.setDisplayAspectRatio; the constructor passes
     * CENTER_CROP_MODE.
     */
    private static final int CENTER_MODE = 1;
    private static final int CENTER_CROP_MODE = 2;
    private PLVideoTextureView mTextureView;
    private ImageView mImageView;
    private Context mContext;
    /**
     * Rebuilt from the author on each accepted setTargetInfo call; it stays null until then, which
     * the complain button checks before reporting.
     */
    private AccountBean mAccountBean;
    /**
     * Video id taken from the bean's info; it is sent as the object id of every like request.
     */
    private String mVid;
    /**
     * Uid from the bean's info; it is passed to the profile screen and stored in mAccountBean.
     */
    private int mUid;

    private CircleImageView avatarImg;
    private View markImg;
    private ImageView iconLocation;
    private TextView tvNickname;//昵称
    private TextView tvDistance;//距离
    private ImageView sexImg;//性别
    private TextView tvAge;//年龄
    private ImageView ivSuperLike;//superlike
    private ImageView ivLike;//like
    private final TextView tv_location;
    private final TextView tv_desc;
    private TextView tvTopic;
    /**
     * Last bean accepted by setTargetInfo; it is set only when the bean has an author.
     */
    private ShortVideoBean.ListBean bean;
    /**
     * Handed to each LikeApiManager built in onClick; it stays null unless setLikeListener was
     * called.
     */
    private LikeApiManager.LikeListener likeListener;

    public IPLVideoTextureView(Context context) {
        super(context);
        mContext = context;

        // One params object serves both the player and the cover, so both fill this layout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mTextureView = new PLVideoTextureView(context);
        mTextureView.setLayoutParams(layoutParams);
        mTextureView.setDisplayAspectRatio(CENTER_CROP_MODE);
        mTextureView.setLooping(true);
        AVOptions options = new AVOptions();
        mTextureView.setAVOptions(options);
        mImageView = new ImageView(context);
        mImageView.setLayoutParams(layoutParams);
        int resId = R.layout.item_chat_target;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root the XML root's layout attributes are dropped, so the later addView
        // gives the overlay RelativeLayout's default params.
        View view = inflater.inflate(resId, null);

        avatarImg = view.findViewById(R.id.img_avatar);
        markImg = view.findViewById(R.id.ll_superlike);
        iconLocation = view.findViewById(R.id.icon_location);
        tvNickname = view.findViewById(R.id.tv_nickname);
        tvDistance = view.findViewById(R.id.tv_distance);
        sexImg = view.findViewById(R.id.img_sex);
        tvAge = view.findViewById(R.id.tv_age);
        ivSuperLike = view.findViewById(R.id.iv_super_like);
        ivLike = view.findViewById(R.id.iv_like);
        tv_location = view.findViewById(R.id.tv_location);
        tv_desc = view.findViewById(R.id.tv_desc);
        tvTopic = view.findViewById(R.id.tv_topic);
        // Both buttons share this class's onClick, which tells them apart by view id.
        ivSuperLike.setOnClickListener(this);
        ivLike.setOnClickListener(this);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_location_video);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to an
        // 18dp square first.
        drawable.setBounds(0, 0, DensityUtil.dip2px(context , 18), DensityUtil.dip2px(context , 18));
        tv_location.setCompoundDrawables(drawable, null, null, null);


        view.findViewById(R.id.target_rl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast means this view must be built with an Activity context.
                UserProfileAty.start((Activity) mContext, mAccountBean, mUid);
            }
        });
        view.findViewById(R.id.btn_complain).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reporting needs the author's uid, so nothing happens before setTargetInfo has
                // built mAccountBean or when its uid is 0.
                if (mAccountBean == null || mAccountBean.getUid() == 0) {
                    return;
                }

                complaint();
            }
        });
        // Add order is z-order: player at the bottom, cover above it, overlay on top.
        addView(mTextureView);
        addView(mImageView);
        addView(view);
    }

    /**
     * Shows the complain reasons from the complain string array in a popup. The chosen text
     * becomes the report content and is sent against mAccountBean's uid, so mAccountBean must
     * already be set. The popup is shown on the context cast to Activity.
     */
    public void complaint() {
        SelectPopupWindow popupWindow = new SelectPopupWindow(mContext);
        final List<String> arrayList = Arrays.asList(getResources().getStringArray(R.array.complain));
        popupWindow.setSelect(arrayList);
        popupWindow.setOnSelectedListener(new SelectPopupWindow.OnSelectedListener() {
            @Override
            public void OnSelected(View view, int index) {
                //提交所选的举报原因
                if (index >= 0) {
                    ReportBody body = new ReportBody();
                    body.setContent(arrayList.get(index));
                    body.setFrom(2);
                    body.setRemarks("");
                    // The uid comes from mAccountBean as it is when the reason is picked, not when
                    // the popup opened.
                    doReportApi(body, mAccountBean.getUid());
                }
            }
        });

        popupWindow.showPopupWindow((Activity) mContext);
    }

    /**
     * Sends the report through the shared HttpMethods client. ProgressSubscriber gets the context
     * and true along with the listener. On success a hint dialog confirms the report, and its
     * button just dismisses it; errors are ignored.
     */
    private void doReportApi(ReportBody body, int uid) {
        // The force-network flag is cleared on the shared client before the request is issued.
        HttpMethods.initOkHttp().setForceNetwork(false);
        // 定义一个请求回调处理对象
        ProgressSubscriber subscriber = new ProgressSubscriber(new SubscriberOnNextListener() {
            @Override
            public void onNext(Object ret) {
                new CustomHintDialog(mContext, R.style.customDialog, mContext.getString(R.string.success_report), new CustomHintDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getResources().getString(R.string.confirm)).show();
            }

            @Override
            public void onError(int code, String msg) {

            }
        }, mContext, true);

        // The uid is sent as a string built by concatenation, e.g. 1024 becomes "1024".
        HttpMethods.initOkHttp().report(subscriber,
                body,
                "" + uid);
    }

    /**
     * Unlike pause and stop there is no null check, so this must run before destroy.
     */
    public void start() {
        mTextureView.start();
    }

    public void pause() {
        if (mTextureView != null) {
            mTextureView.pause();
        }
    }

    /**
     * Stopping playback brings the cover back over the player until the next first-frame info
     * event hides it.
     */
    public void stop() {
        if (mTextureView != null) {
            mTextureView.pause();
            mTextureView.stopPlayback();
        }
        mImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Stops playback, drops the player and cover references and empties the layout; later calls
     * that touch those fields cannot work.
     */
    public void destroy() {
        stop();
        mTextureView = null;
        mImageView = null;
        removeAllViews();
    }

    /**
     * Frees the bitmap behind an ImageView. It returns without change for null, a view that is not
     * an ImageView, a drawable that is not a BitmapDrawable, or a bitmap that is null or already
     * recycled.
     */
    public static void recycleImageView(View view) {
        if (view == null || !(view instanceof ImageView)) {
            return;
        }
        Drawable drawable = ((ImageView) view).getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap b = ((BitmapDrawable) drawable).getBitmap();
        if (b == null || b.isRecycled()) {
            return;
        }
        ((ImageView) view).setImageBitmap(null);
        b.recycle();
    }

    /**
     * Returns false for a null bean. For a bean without an author it swaps every child for a
     * centred no-video layout and returns false. Otherwise it fills the overlay, rebuilds
     * mAccountBean and starts loading the video, then returns true.
     */
    public boolean setTargetInfo(ShortVideoBean.ListBean bean) {

        if (bean == null)

            return false;

        // The player, cover and overlay are removed here but their fields stay set.
        if (bean.getAuthor() == null) {
            this.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.layout_no_video, null);
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(CENTER_IN_PARENT, TRUE);
            view.setLayoutParams(layoutParams);
            this.addView(view);
            return false;
        }

        this.bean = bean;
        ShortVideoBean.ListBean.InfoBean info = this.bean.getInfo();
        if (info != null) {
            int cover_width = info.getCover_width();
            int cover_height = info.getCover_height();
            Log.e("ShortVideoBean", "ShortVideoBean:" + bean.getAuthor().getNickname() + " w:" + cover_width + " h:" + cover_height);
        }

        mAccountBean = new AccountBean();
        ProfileBean profileBean = new ProfileBean();
        if (!TextUtils.isEmpty(bean.getAuthor().getPortrait_url())) {
            Glide.with(mContext).load(bean.getAuthor().getPortrait_url()).into(avatarImg);
            profileBean.setPortrait_url(bean.getAuthor().getPortrait_url());
        }
        // Relation 4, or any value of 7 and above, shows the superlike mark; other values hide it.
        if (bean.getAuthor().getRelation() == 4 ||
                bean.getAuthor().getRelation() >= 7) {
            markImg.setVisibility(View.VISIBLE);
        } else {
            markImg.setVisibility(View.GONE);
        }
        tvNickname.setText(bean.getAuthor().getNickname());
        profileBean.setNickname(bean.getAuthor().getNickname());
        tvAge.setText(bean.getAuthor().getAge() + "");
        profileBean.setAge(bean.getAuthor().getAge());
        profileBean.setIm_userid(bean.getAuthor().getIm_userid());

        // The distance text stays empty, and so is hidden, unless both the author's point and this
        // device's last location are usable.
        String distance = "";
        if (bean.getAuthor().getGeo_point() != null && bean.getAuthor().getGeo_point().getLat() != 0 && bean.getAuthor().getGeo_point().getLon() != 0) {
            AMapLocation myloc = LocationManager.getInstance().getLastLocation();
            if (!LocationManager.isInvalidLocation(myloc)) {
                double distance_d = LocationManager.getInstance().distanceBetween(myloc.getLatitude(), myloc.getLongitude(),
                        bean.getAuthor().getGeo_point().getLat(), bean.getAuthor().getGeo_point().getLon());
                // Under 1000 metres the value is truncated to metres, e.g. 850.7 gives "850m".
                // From 1000 up it is truncated to whole kilometres, e.g. 1500 gives "1km". A
                // distance of 0 or less leaves the text empty.
                if (distance_d > 0 && distance_d < 1000) {
                    distance = (int) distance_d + "m";
                } else if (distance_d >= 1000) {
                    distance = (int) (distance_d / 1000) + "km";
                }
            }
        }
        if (TextUtils.isEmpty(distance)) {
            tvDistance.setVisibility(GONE);
            iconLocation.setVisibility(GONE);
        } else {
            tvDistance.setVisibility(VISIBLE);
            iconLocation.setVisibility(VISIBLE);
            tvDistance.setText(distance);
        }
        // These come from getInfo, which must be non-null here.
        mVid = bean.getInfo().getVid();
        mUid = bean.getInfo().getUid();
        // Any value other than male or female leaves the previous icon in place.
        if (bean.getAuthor().getSex().equals("male")) {
            sexImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_mark_male));
        } else if (bean.getAuthor().getSex().equals("female")) {
            sexImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_mark_female));
        }
        profileBean.setSex(bean.getAuthor().getSex());
        // The like buttons are shown only for relation 0, 3 or 4.
        if (bean.getAuthor().getRelation() == 0
                || bean.getAuthor().getRelation() == 3
                || bean.getAuthor().getRelation() == 4) {
            ivSuperLike.setVisibility(View.VISIBLE);
            ivLike.setVisibility(View.VISIBLE);
        } else {
            ivSuperLike.setVisibility(View.GONE);
            ivLike.setVisibility(View.GONE);
        }

        String location = bean.getInfo().getAddress();
        String desc = bean.getInfo().getDescription();
        if (!TextUtils.isEmpty(location)) {
            tv_location.setVisibility(VISIBLE);
            tv_location.setText(location);
            tv_location.setSelected(true);
        } else {
            // INVISIBLE hides the text but keeps its space in the layout.
            tv_location.setVisibility(View.INVISIBLE);
        }

        // A description equal to the desc_video string is treated like an empty one.
        if (!TextUtils.isEmpty(desc) && !desc.equals(mContext.getString(R.string.desc_video))) {
            tv_desc.setVisibility(VISIBLE);
            tv_desc.setText(desc);
        } else {
            tv_desc.setVisibility(INVISIBLE);
        }

        TopicLeaf topic = bean.getInfo().getShortvideo_topic();
        // Without a topic title, tvTopic keeps whatever visibility it had.
        if (topic != null && topic.getTitle() != null) {
            tvTopic.setVisibility(VISIBLE);
            tvTopic.setText(topic.getTitle());
            // Selection is applied after the pending layout pass. A TextView set to marquee
            // ellipsizing scrolls only while selected.
            tvTopic.post(new Runnable() {
                @Override
                public void run() {
                    tvTopic.setSelected(true);
                }
            });
        }
        // The account pairs the info uid with the profile built from the author fields above.
        mAccountBean.setUid(mUid);
        mAccountBean.setProfile(profileBean);

        setVideoPath(bean.getInfo().getVideo_url(), bean.getInfo().getCover_url());
        return true;
    }


    /**
     * Loads the cover when its URL is non-empty and hands the video path to the player. It then
     * registers a size listener that sets the display orientation and an info listener that hides
     * the cover on the first rendered frame.
     */
    public void setVideoPath(final String videoPath, final String cover) {
        if (!TextUtils.isEmpty(cover)) {
            Glide.with(mContext).load(cover).into(mImageView);
        }
        mTextureView.setVideoPath(videoPath);
        mTextureView.setOnVideoSizeChangedListener(new PLMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height) {
                // A frame wider than tall, e.g. 1280x720, gets orientation 270; a tall or square
                // one, e.g. 720x1280, gets 0.
                if (width > height) {
                    /*****
                     * 横屏视频，让视频铺满全屏，解码后画面旋转270度适配当前手机屏幕角度
                     *****/
                    if (mTextureView != null)
                        mTextureView.setDisplayOrientation(270);
                } else {
                    if (mTextureView != null)
                        mTextureView.setDisplayOrientation(0);
                }
            }
        });


        mTextureView.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
                switch (what) {
                    // Per its log text, code 3 marks the first video frame rendered, so the cover
                    // is hidden to reveal the player.
                    case 3:
                        // The callback can arrive after destroy has cleared these fields, hence
                        // the checks.
                        if (mTextureView != null && mImageView != null) {
                            mImageView.setVisibility(View.GONE);
                        }
                        Log.i("vivi", "first video render time: " + extra + "ms");
                        break;
                    case 10002:
                        Log.i("vivi", "MEDIA_INFO_AUDIO_RENDERING_START " + extra + "ms");
                        Log.i("vivi", "name " + mAccountBean.getProfile().getNickname());
                        break;
                    case 10004:
                        Log.i("vivi", "video frame rendering, ts = " + extra);
                        break;
                    case 10005:
                        Log.i("vivi", "audio frame rendering, ts = " + extra);
                        break;
                    case 10003:
                        Log.i("vivi", "Gop Time: " + extra);
                        break;
                    case 802:
                        Log.i("vivi", "Hardware decoding failure, switching software decoding!");
                        break;
                    case 200:
                        Log.i("vivi", "Connected !");
                        break;
                    case 10001:
                        Log.i("vivi", "Rotation Changed: " + extra);
                        break;
                    case 20001:
                    case 20002:
                        Log.i("vivi", "FPS: " + extra);
                        break;
                }
                // The listener reports every code as handled, including ones not listed.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Tap level 1 is a like and 2 a superlike. The request carries mVid as its object id.
        LikeBody likeBody = new LikeBody();
        likeBody.setFrom(2);
        // Only the two like buttons register this listener, so one of these cases always sets the
        // level.
        switch (view.getId()) {
            case R.id.iv_like:
                likeBody.setLevel(1);
                break;
            case R.id.iv_super_like:
                likeBody.setLevel(2);
                break;
        }
        likeBody.setObject_id(mVid);

        // Both axes pulse through the same seven keyframes over one second, ending back at scale
        // 1.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.8f, 1f, 0.8f, 1.2f, 0.8f, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.8f, 1f, 0.8f, 1.2f, 0.8f, 1f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(scaleXAnim).with(scaleYAnim);
        animSet.setDuration(1000);
        animSet.start();

        // A new manager is built per tap and given both buttons, the account and the optional
        // listener.
        LikeApiManager api = new LikeApiManager(ivSuperLike, ivLike, mContext, likeBody, mAccountBean, likeListener);
        api.onLikeClicked();
    }

    public void setLikeListener(LikeApiManager.LikeListener likeListener) {
        this.likeListener = likeListener;
    }
}
