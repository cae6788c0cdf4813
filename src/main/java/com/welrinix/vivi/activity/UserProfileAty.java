/*
 * Shows another user's profile, loading it in two passes: first from the AccountBean passed in the
 * launching Intent, then again from the server's getProfile reply. setView is the single place
 * that turns an AccountBean into the header, detail rows, video grid and hobby tags; updateItem
 * and VideoAdapter serve it. mAccountBean holds the latest bean, and the report and like actions
 * read its uid. A like that ends in a match adds an animated overlay to matchContainer, which
 * stays until its button clears the container.
 */
package com.welrinix.vivi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.R;
import com.welrinix.vivi.adapter.HobbyTabAdapter;
import com.welrinix.vivi.dao.IndustryDao;
import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.entity.Hobby;
import com.welrinix.vivi.entity.IndustryBean;
import com.welrinix.vivi.entity.LikeBody;
import com.welrinix.vivi.entity.ProfileBean;
import com.welrinix.vivi.entity.ProfileHobby;
import com.welrinix.vivi.entity.ReportBody;
import com.welrinix.vivi.entity.UpdateEvent;
import com.welrinix.vivi.entity.VideoInfo;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.manager.LikeApiManager;
import com.welrinix.vivi.manager.LocationManager;
import com.welrinix.vivi.util.DensityUtil;
import com.welrinix.vivi.util.LabelConstants;
import com.welrinix.vivi.util.LanguageUtil;
import com.welrinix.vivi.util.TimeUtils;
import com.welrinix.vivi.widget.AutoWrapTabView;
import com.welrinix.vivi.widget.CircleImageView;
import com.welrinix.vivi.widget.CustomHintDialog;
import com.welrinix.vivi.widget.FixedRateImageView;
import com.welrinix.vivi.widget.SelectPopupWindow;
import com.welrinix.vivi.widget.VideoView;
import com.syvovia.common.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class UserProfileAty extends BaseActivity {

    /**
     * Intent extra key for the serialized AccountBean; start writes it and initAllMembersView
     * reads it back.
     */
    private static final String ACCOUNTBEAN = "AccountBean";
    /**
     * Intent extra key for the numeric uid. A value of 0 makes initAllMembersView look the profile
     * up by IM user id instead.
     */
    private static final String UID = "uid";
    @BindView(R.id.avatar_img)
    FixedRateImageView avatarImg;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.ll_sex_bac)
    View sexBac;
    @BindView(R.id.tv_sex_age)
    TextView tvSexAge;
    @BindView(R.id.tv_constellation)
    TextView tvConstellation;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.icon_location)
    ImageView iconLocation;
    @BindView(R.id.tag_department)
    TextView tag_department;
    @BindView(R.id.tv_industry)
    TextView tvIndustry;
    @BindView(R.id.tv_domain)
    TextView tvDomain;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.tv_come)
    TextView tv_come;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.ll_data)
    LinearLayout llData;
    @BindView(R.id.ll_video)
    View llVideo;
    @BindView(R.id.gv_video)
    GridView gvVideo;
    @BindView(R.id.ll_same_interests)
    View ll_same_interests;
    @BindView(R.id.tv_same)
    TextView tvSameCount;
    @BindView(R.id.tab_same)
    AutoWrapTabView mSameHobby;
    @BindView(R.id.ll_dep)
    LinearLayout ll_dep;
    @BindView(R.id.line_department)
    View lineDepartment;
    @BindView(R.id.ll_industry)
    LinearLayout ll_industry;
    @BindView(R.id.line_industry)
    View lineIndustry;
    @BindView(R.id.ll_come)
    LinearLayout ll_come;
    @BindView(R.id.line_come)
    View lineCome;
    @BindView(R.id.line_school)
    View lineSchool;
    @BindView(R.id.ll_school)
    LinearLayout ll_school;
    @BindView(R.id.line_signature)
    View lineSignature;
    @BindView(R.id.ll_signature)
    LinearLayout ll_signature;
    @BindView(R.id.btn_more)
    View btn_more;

    @BindView(R.id.ll_bar_interests)
    View mInterestBar;
    @BindView(R.id.rl_bar_tv)
    View mInterestTv;
    @BindView(R.id.rl_bar_movie)
    View mInterestMovie;
    @BindView(R.id.rl_bar_music)
    View mInterestMusic;
    @BindView(R.id.rl_bar_game)
    View mInterestGame;
    @BindView(R.id.rl_bar_book)
    View mInterestBook;
    @BindView(R.id.rl_bar_pet)
    View mInterestPet;
    @BindView(R.id.rl_bar_other)
    View mInterestOther;

    @BindView(R.id.tab_tv)
    AutoWrapTabView mTabTv;
    @BindView(R.id.tab_movie)
    AutoWrapTabView mTabMovie;
    @BindView(R.id.tab_music)
    AutoWrapTabView mTabMusic;
    @BindView(R.id.tab_game)
    AutoWrapTabView mTabGame;
    @BindView(R.id.tab_book)
    AutoWrapTabView mTabBook;
    @BindView(R.id.tab_pet)
    AutoWrapTabView mTabPet;
    @BindView(R.id.tab_other)
    AutoWrapTabView mTabOther;

    @BindView(R.id.match_container)
    FrameLayout matchContainer;


    /**
     * The bean shown on screen. It starts as the Intent's bean and is replaced whenever getProfile
     * returns a non-null bean, so showReport and click always act on the most recently loaded uid.
     */
    private AccountBean mAccountBean;


    /**
     * Launch helper that packs both extras. Pass uid 0 to have the profile fetched by the bean's
     * IM user id instead of by uid.
     */
    public static void start(Activity context, AccountBean accountBean, int uid) {
        Intent intent = new Intent(context, UserProfileAty.class);
        intent.putExtra(ACCOUNTBEAN, accountBean);
        intent.putExtra(UID, uid);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_user_profile;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // A width-to-height rate of 1 keeps the avatar square.
        avatarImg.setWHRate(1);
        mAccountBean = (AccountBean) getIntent().getSerializableExtra(ACCOUNTBEAN);
        // Sets the tag spacing before setView can attach any hobby adapters.
        initTabView();
        int uid = getIntent().getIntExtra(UID, 0);
        // Draws the passed-in bean at once so the page is filled while the request runs;
        // getProfile later calls setView again with the server's copy.
        setView(mAccountBean);
        if (uid != 0) {
            // A non-zero uid is sent as a string with type 0. Otherwise the IM user id is sent
            // with type 1. For example, uid 57 sends ("57", 0), and uid 0 sends the bean's
            // getIm_userid() with type 1.
            getProfile(uid + "", 0);
        } else {
            getProfile(mAccountBean.getProfile().getIm_userid(), 1);
        }
    }

    /**
     * Sets the same 6 dp vertical and horizontal gap on each of the seven category tag views and
     * on the shared-hobby tag view.
     */
    private void initTabView() {
        mTabBook.setGap(AutoWrapTabView.GapType.VERTICAL, DensityUtil.dpToPx(this, 6));
        mTabBook.setGap(AutoWrapTabView.GapType.HORIZONTAL, DensityUtil.dpToPx(this, 6));
        mTabGame.setGap(AutoWrapTabView.GapType.VERTICAL, DensityUtil.dpToPx(this, 6));
        mTabGame.setGap(AutoWrapTabView.GapType.HORIZONTAL, DensityUtil.dpToPx(this, 6));
        mTabMovie.setGap(AutoWrapTabView.GapType.VERTICAL, DensityUtil.dpToPx(this, 6));
        mTabMovie.setGap(AutoWrapTabView.GapType.HORIZONTAL, DensityUtil.dpToPx(this, 6));
        mTabPet.setGap(AutoWrapTabView.GapType.VERTICAL, DensityUtil.dpToPx(this, 6));
        mTabPet.setGap(AutoWrapTabView.GapType.HORIZONTAL, DensityUtil.dpToPx(this, 6));
        mTabTv.setGap(AutoWrapTabView.GapType.VERTICAL, DensityUtil.dpToPx(this, 6));
        mTabTv.setGap(AutoWrapTabView.GapType.HORIZONTAL, DensityUtil.dpToPx(this, 6));
        mTabMusic.setGap(AutoWrapTabView.GapType.VERTICAL, DensityUtil.dpToPx(this, 6));
        mTabMusic.setGap(AutoWrapTabView.GapType.HORIZONTAL, DensityUtil.dpToPx(this, 6));
        mTabOther.setGap(AutoWrapTabView.GapType.VERTICAL, DensityUtil.dpToPx(this, 6));
        mTabOther.setGap(AutoWrapTabView.GapType.HORIZONTAL, DensityUtil.dpToPx(this, 6));
        mSameHobby.setGap(AutoWrapTabView.GapType.VERTICAL, DensityUtil.dpToPx(this, 6));
        mSameHobby.setGap(AutoWrapTabView.GapType.HORIZONTAL, DensityUtil.dpToPx(this, 6));
    }

    /**
     * Fills every profile section from one bean and does nothing if the bean or its profile is
     * null. Each optional section is shown or hidden from its own data, so the same method serves
     * both the first pass and the server refresh.
     */
    private void setView(AccountBean accountBean) {
        if (accountBean != null) {
            ProfileBean profileBean = accountBean.getProfile();
            if (profileBean != null) {
                try {
                    // Compares this profile with the assistant account from the app config. A null
                    // config or assistant throws and falls to the catch, which shows the plain
                    // nickname and logs an error.
                    if (profileBean.getIm_userid().equals(IApplication.getAppInstance().getConfig().getAssistant().getIm_userid())) {
                        // The assistant's page has no more menu. Its name shows as the nickname
                        // only when the UI language is Chinese, and as the localized assistant
                        // string in every other language.
                        btn_more.setVisibility(View.GONE);
                        tvNickname.setText(LanguageUtil.getLanguage().equals(Locale.CHINESE.getLanguage()) ?
                                profileBean.getNickname() : getString(R.string.vivi_assistant));
                    } else {
                        tvNickname.setText(profileBean.getNickname());
                    }
                } catch (Exception e) {
                    tvNickname.setText(profileBean.getNickname());
                    LogUtil.logError("Config null form UserProfileAty");
                }
                Glide.with(this).load(profileBean.getPortrait_url()).into(avatarImg);
                tvSexAge.setText("" + profileBean.getAge());
                // Only the exact string "male" gets the blue background and male icon. Null or any
                // other value gets the pink background and female icon.
                if (profileBean.getSex() != null && profileBean.getSex().equals("male")) {
                    sexBac.setBackground(getResources().getDrawable(R.drawable.bg_round_blue));
                    Drawable drawable = getResources().getDrawable(R.drawable.profile_icon_male);
                    // setCompoundDrawables needs explicit bounds, so the icon is sized to its own
                    // minimum width and height here.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvSexAge.setCompoundDrawables(drawable, null, null, null);
                    tvSexAge.setCompoundDrawablePadding(DensityUtil.dpToPx(mActivity, 2));
                } else {
                    sexBac.setBackground(getResources().getDrawable(R.drawable.bg_round_pink));
                    Drawable drawable = getResources().getDrawable(R.drawable.profile_icon_female);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvSexAge.setCompoundDrawables(drawable, null, null, null);
                    tvSexAge.setCompoundDrawablePadding(DensityUtil.dpToPx(mActivity, 2));
                }

                // An id of 0 or less hides the zodiac label. A positive id is looked up in
                // LabelConstants.ZODIAC_NAMES.
                if (profileBean.getConstellation_id() > 0) {
                    tvConstellation.setVisibility(View.VISIBLE);
                    tvConstellation.setText(LabelConstants.ZODIAC_NAMES.get(profileBean.getConstellation_id()));
                } else {
                    tvConstellation.setVisibility(View.GONE);
                }

                // Builds the distance and last-active text. An empty result hides the location
                // icon.
                String distance = "";
                // A latitude or longitude of exactly 0 counts as no location, so no distance is
                // computed.
                if (profileBean.getGeo_point() != null &&
                        profileBean.getGeo_point().getLat() !=0 &&
                        profileBean.getGeo_point().getLon() !=0) {
                    AMapLocation aMapLocation = LocationManager.getInstance().getLastLocation();
                    // The distance is computed only when the viewer's last location from
                    // LocationManager is valid.
                    if (!LocationManager.isInvalidLocation(aMapLocation)) {
                        double result = LocationManager.getInstance().distanceBetween(aMapLocation.getLatitude(), aMapLocation.getLongitude(),
                                profileBean.getGeo_point().getLat(),profileBean.getGeo_point().getLon());
                        // Values under 1000 are shown in whole metres and larger ones in whole
                        // kilometres, cut off rather than rounded. For example, 850.7 gives "850m"
                        // and 2600 gives "2km". A result of 0 or less leaves the text empty.
                        if (result > 0 && result < 1000) {
                            distance = (int) result + "m";
                        } else if (result >= 1000) {
                            distance = (int) (result / 1000) + "km";
                        }
                    }
                }
                if (profileBean.getLast_active_time() > 0) {
                    // lang is fixed to "google", so the English relative-time form is the one that
                    // is used.
                    String lang = "google";
                    String lastActiveTime = "google".equals(lang) ? TimeUtils.getRelativeTimeEn(profileBean.getLast_active_time()) : TimeUtils.getRelativeTimeZh(profileBean.getLast_active_time());
                    // Joins the two parts with a comma only when a distance is already present,
                    // giving text such as "2km," followed by the relative time, or the relative
                    // time alone.
                    distance += ((TextUtils.isEmpty(distance) ? "" : ",") + lastActiveTime);
                }
                if (TextUtils.isEmpty(distance)) {
                    iconLocation.setVisibility(View.GONE);
                } else {
                    iconLocation.setVisibility(View.VISIBLE);
                }
                tvDistance.setText(distance);

                // The whole details block is hidden when options is null or empty.
                if (profileBean.getOptions() != null && !profileBean.getOptions().isEmpty()) {

                    IndustryDao dao = new IndustryDao(this);

                    // 0 selects Chinese industry names and 1 selects every other language when
                    // looking up in IndustryDao.
                    int langType = -1;
                    if (LanguageUtil.getLanguage().equals(Locale.CHINESE.getLanguage())) {
                        langType = 0;
                    } else {
                        langType = 1;
                    }

                    ProfileBean.ProfileOptions options = profileBean.getOptions();

                    llData.setVisibility(View.VISIBLE);
                    // ind keeps the parsed job title for the domain branch below. It stays 0 if
                    // the title is empty or fails to parse.
                    int ind = 0;
                    if (!TextUtils.isEmpty(options.getJob_title())) {
                        try{
                             // A job title that is not an integer throws NumberFormatException.
                             // The catch then hides the industry row and its divider.
                             ind = Integer.valueOf(options.getJob_title());
                            IndustryBean industryBean = dao.getIndustryByOid(ind +"", (langType == 0 ? 0 : 1));
                            ll_industry.setVisibility(View.VISIBLE);
                            lineIndustry.setVisibility(View.VISIBLE);
                            // An id with no matching IndustryBean still shows the row, with empty
                            // text.
                            tvIndustry.setText(industryBean==null ? "" : industryBean.getValue());
                        }catch (Exception e){
                            ll_industry.setVisibility(View.GONE);
                            lineIndustry.setVisibility(View.GONE);
                        }

                    } else {
                        ll_industry.setVisibility(View.GONE);
                        lineIndustry.setVisibility(View.GONE);
                    }
                    if (options.getJob_domain() != null){
                        ll_dep.setVisibility(View.VISIBLE);
                        lineDepartment.setVisibility(View.VISIBLE);
                        // When the parsed job title is 102, the row's label becomes R.string.major
                        // and the domain string is shown as given. For any other title, the domain
                        // is parsed as an id and looked up in IndustryDao.
                        if(ind==102){
                            tag_department.setText(getString(R.string.major));
                            tvDomain.setText(options.getJob_domain()==null ? "" : options.getJob_domain());
                        }else {
                            try {
                                // A domain that is not numeric throws here. The catch hides the
                                // department row and its divider.
                                IndustryBean industryBean = dao.getIndustryByOid(Integer.valueOf(options.getJob_domain()) + "", (langType == 0 ? 0 : 1));
                                tvDomain.setText(industryBean==null ? "" : industryBean.getValue());
                            } catch (Exception e) {
                                ll_dep.setVisibility(View.GONE);
                                lineDepartment.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        ll_dep.setVisibility(View.GONE);
                        lineDepartment.setVisibility(View.GONE);
                    }
                    // The school, origin and signature rows are shown whenever their value is
                    // non-null, even an empty string.
                    if (options.getSchool() != null) {
                        ll_school.setVisibility(View.VISIBLE);
                        lineSchool.setVisibility(View.VISIBLE);
                        tvSchool.setText(options.getSchool());
                    } else {
                        ll_school.setVisibility(View.GONE);
                        lineSchool.setVisibility(View.GONE);
                    }
                    if (options.getCome_from() != null) {
                        ll_come.setVisibility(View.VISIBLE);
                        lineCome.setVisibility(View.VISIBLE);
                        tv_come.setText(options.getCome_from());
                    } else {
                        ll_come.setVisibility(View.GONE);
                        lineCome.setVisibility(View.GONE);
                    }
                    if (options.getSignature() != null) {
                        ll_signature.setVisibility(View.VISIBLE);
                        lineSignature.setVisibility(View.VISIBLE);
                        tvSignature.setText(options.getSignature());
                    } else {
                        ll_signature.setVisibility(View.GONE);
                        lineSignature.setVisibility(View.GONE);
                    }
                } else {
                    llData.setVisibility(View.GONE);
                }


                // The list holds at most one say-hi video, the first one, followed by every plain
                // video in its original order.
                List<VideoInfo> videoInfos = new ArrayList<VideoInfo>();
                if (accountBean.getSayhi_videos() != null && accountBean.getSayhi_videos().size() > 0) {
                    videoInfos.add(accountBean.getSayhi_videos().get(0));
                }
                if (accountBean.getPlain_videos() != null && accountBean.getPlain_videos().size() > 0) {
                    videoInfos.addAll(accountBean.getPlain_videos());
                }
                // With no videos the section is hidden, but the adapter is still set below with
                // the empty list, so a later call replaces any earlier grid.
                if (videoInfos.size() == 0) {
                    llVideo.setVisibility(View.GONE);
                } else {
                    llVideo.setVisibility(View.VISIBLE);
                }
                VideoAdapter videoGvAdapter = new VideoAdapter(mActivity, videoInfos);
                gvVideo.setAdapter(videoGvAdapter);
                //设置数据

                ProfileHobby profileHobby = profileBean.getHobby();
                // Shared hobbies use the category value 0 in HobbyTabAdapter. Their section is
                // only made visible here when the list is non-empty and is not hidden otherwise.
                if (profileHobby != null) {
                    List<Hobby> sameHobby = profileHobby.getSame();
                    if (sameHobby != null && sameHobby.size() != 0) {
                        ll_same_interests.setVisibility(View.VISIBLE);
                        tvSameCount.setText(sameHobby.size() + "");
                        mSameHobby.setVisibility(View.VISIBLE);
                        HobbyTabAdapter hobbyTabAdapter = new HobbyTabAdapter(sameHobby, this, 0, true);
                        mSameHobby.setAdapter(hobbyTabAdapter);
                    }

                    List<ProfileHobby.HobbyArray> dataList = profileHobby.getHobby();
                    // Logs the category count, or 0 when the list is null, and then logs each
                    // category's item count.
                    Log.e("HobbyArray", "HobbyArray:" + (dataList == null ? 0 : dataList.size()));
                    if (dataList != null && dataList.size() > 0) {
                        mInterestBar.setVisibility(View.VISIBLE);
                        for (ProfileHobby.HobbyArray hobbyArr : dataList) {
                            Log.e("HobbyArray", "hobbyArr:" + (hobbyArr.getArray() == null ? 0 : hobbyArr.getArray().size()));
                            // Each category's list goes to updateItem, which picks the matching
                            // tag view by category number.
                            updateItem(hobbyArr.getCategory(), hobbyArr.getArray());
                        }
                    }
                }
            }
        }
    }

    /**
     * Grid adapter for the profile's videos. Each cell is a VideoView that gets its info, cover
     * URL and video URL from the item at the same position.
     */
    class VideoAdapter extends BaseAdapter {

        private Context context;
        private List<VideoInfo> videoInfos;

        VideoAdapter(Context context, List<VideoInfo> videoInfos) {
            this.context = context;
            this.videoInfos = videoInfos;
        }

        @Override
        public int getCount() {
            return videoInfos.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position itself rather than the VideoInfo, so callers must index
            // videoInfos directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VideoView videoView = null;
            // New cells are half the screen width wide with content height and 8 px padding.
            // Recycled cells keep these and only get new video data.
            if (convertView == null) {
                videoView = new VideoView(context, null);
                int width = DensityUtil.getScreenWidth() / 2;
                videoView.setLayoutParams(new AbsListView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                videoView.setPadding(8, 8, 8, 8);
            } else {
                videoView = (VideoView) convertView;
            }
            // All three setters run on every bind, so a recycled cell never keeps the previous
            // item's cover or URL.
            videoView.setVideoInfo(videoInfos.get(position));
            videoView.setImageView(videoInfos.get(position).getCover_url());
            videoView.setVideoUrl(videoInfos.get(position).getVideo_url());
            return videoView;
        }
    }

    /**
     * Maps categories 1 to 7 to the TV, movie, music, game, book, pet and other rows. Each row is
     * shown with a new HobbyTabAdapter when its list is non-empty and hidden otherwise. Any other
     * category value matches no case and is ignored.
     */
    private void updateItem(int category, List<Hobby> array) {
        switch (category) {
            case 1: {
                if (array != null && array.size() > 0) {
                    mInterestTv.setVisibility(View.VISIBLE);
                    HobbyTabAdapter hobbyTabAdapter = new HobbyTabAdapter(array, this, category,
                            true);
                    mTabTv.setAdapter(hobbyTabAdapter);
                } else {
                    mInterestTv.setVisibility(View.GONE);
                }
                break;
            }
            case 2: {
                if (array != null && array.size() > 0) {
                    mInterestMovie.setVisibility(View.VISIBLE);
                    HobbyTabAdapter hobbyTabAdapter = new HobbyTabAdapter(array, this, category,
                            true);
                    mTabMovie.setAdapter(hobbyTabAdapter);
                } else {
                    mInterestMovie.setVisibility(View.GONE);
                }
                break;
            }
            case 3: {
                if (array != null && array.size() > 0) {
                    mInterestMusic.setVisibility(View.VISIBLE);
                    HobbyTabAdapter hobbyTabAdapter = new HobbyTabAdapter(array, this, category,
                            true);
                    mTabMusic.setAdapter(hobbyTabAdapter);
                } else {
                    mInterestMusic.setVisibility(View.GONE);
                }
                break;
            }
            case 4: {
                if (array != null && array.size() > 0) {
                    mInterestGame.setVisibility(View.VISIBLE);
                    HobbyTabAdapter hobbyTabAdapter = new HobbyTabAdapter(array, this, category,
                            true);
                    mTabGame.setAdapter(hobbyTabAdapter);
                } else {
                    mInterestGame.setVisibility(View.GONE);
                }
                break;
            }
            case 5: {
                if (array != null && array.size() > 0) {
                    mInterestBook.setVisibility(View.VISIBLE);
                    HobbyTabAdapter hobbyTabAdapter = new HobbyTabAdapter(array, this, category,
                            true);
                    mTabBook.setAdapter(hobbyTabAdapter);
                } else {
                    mInterestBook.setVisibility(View.GONE);
                }
                break;
            }
            case 6: {
                if (array != null && array.size() > 0) {
                    mInterestPet.setVisibility(View.VISIBLE);
                    HobbyTabAdapter hobbyTabAdapter = new HobbyTabAdapter(array, this, category,
                            true);
                    mTabPet.setAdapter(hobbyTabAdapter);
                } else {
                    mInterestPet.setVisibility(View.GONE);
                }
                break;
            }
            case 7: {
                if (array != null && array.size() > 0) {
                    mInterestOther.setVisibility(View.VISIBLE);
                    HobbyTabAdapter hobbyTabAdapter = new HobbyTabAdapter(array, this, category,
                            true);
                    mTabOther.setAdapter(hobbyTabAdapter);
                } else {
                    mInterestOther.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    @OnClick(R.id.btn_back)
    public void back(){
        finish();
    }

    @OnClick(R.id.btn_more)
    public void more(){
        // Opens the more menu from the R.array.more_01 strings. Only index 0 has an action, which
        // opens the report menu; other choices close without doing anything.
        final SelectPopupWindow selectPopupWindow = new SelectPopupWindow(mActivity);
        List<String> complain = Arrays.asList(getResources().getStringArray(R.array.more_01));
        selectPopupWindow.setSelect(complain);
        selectPopupWindow.setOnSelectedListener(new SelectPopupWindow.OnSelectedListener() {
            @Override
            public void OnSelected(View item, int index) {
                switch (index) {
                    case 0: {
                        showReport();
                        break;
                    }
                }
            }
        });
        selectPopupWindow.showPopupWindow(mActivity);
    }

    private void showReport() {
        // A uid of 0 means the user cannot be reported, so no menu is shown.
        if (mAccountBean.getUid() == 0) {
            return;
        }
        SelectPopupWindow selectPopupWindow = new SelectPopupWindow(mActivity);
        // complain is final so the listener can map the chosen index back to its text. For
        // example, index 2 sends the third R.array.complain string as the report content.
        final List<String> complain = Arrays.asList(getResources().getStringArray(R.array.complain));
        selectPopupWindow.setSelect(complain);
        selectPopupWindow.setOnSelectedListener(new SelectPopupWindow.OnSelectedListener() {
            @Override
            public void OnSelected(View item, int index) {
                if (index >= 0) {
                    ReportBody reportBody = new ReportBody();
                    reportBody.setContent(complain.get(index));
                    // Reports from this page always carry from value 4 and empty remarks.
                    reportBody.setFrom(4);
                    reportBody.setRemarks("");

                    // Reads mAccountBean when the item is chosen, so it uses the bean current at
                    // that moment.
                    doReportApi(reportBody, mAccountBean.getUid());
                }
            }
        });
        selectPopupWindow.showPopupWindow(mActivity);
    }

    private void doReportApi(ReportBody reportBody, int uid) {
        // Clears the forced-network flag on the shared HttpMethods instance before the request, as
        // getProfile does.
        HttpMethods.initOkHttp().setForceNetwork(false);
        HttpMethods.initOkHttp().report(new ProgressSubscriber(new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                // On success, a confirmation dialog shows the success text and a confirm button
                // that only dismisses it.
                final CustomHintDialog dialog = new CustomHintDialog(mActivity,
                        R.style.customDialog, getString(R.string.success_report), new CustomHintDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton(getResources().getString(R.string.confirm)).show();
            }

            @Override
            public void onError(int code, String msg) {
                // Any failure shows the server's message as a short toast. No retry is made.
                toast(msg, Toast.LENGTH_SHORT);
            }
        }, mActivity, true), reportBody, uid + "");
    }

    @OnClick({R.id.iv_like, R.id.iv_super_like})
    public void click(View v) {
        // Like and super like need a non-zero uid. level 1 is a like and level 2 a super like,
        // both with from set to 3; they go out as the feed's do, and a match shows its overlay.
        if (mAccountBean.getUid() == 0) {
            // No like is sent for uid 0.
            return;
        }
        LikeBody like = new LikeBody();
        like.setFrom(3);
        switch (v.getId()) {
            case R.id.iv_like: {
                like.setLevel(1);
                break;
            }
            case R.id.iv_super_like: {
                like.setLevel(2);
                break;
            }
        }
        // The object id is sent empty. LikeApiManager receives both like buttons, the body and the
        // current bean, and onLikeClicked starts the request.
        like.setObject_id("");
        new LikeApiManager(findViewById(R.id.iv_super_like), findViewById(R.id.iv_like), mActivity, like, mAccountBean,
                new LikeApiManager.LikeListener() {
                    @Override
                    public void apiMatching(AccountBean accountBean, int matchFlag) {
                        // A match reported by LikeApiManager opens the overlay for the matched
                        // account. likeSuccess is left empty, so a plain like changes nothing on
                        // this page.
                        showMatchView(accountBean);
                    }

                    @Override
                    public void likeSuccess(boolean isNeedShowMatchView, int accountID, int relation) {
                    }
                }).onLikeClicked();
    }

    /**
     * Requests the profile by uid or IM user id, as chosen in initAllMembersView. On success the
     * bean is redrawn and stored; on failure the message is logged and toasted and the first-pass
     * view stays as it was.
     */
    public void getProfile(String toUid, int type) {
        HttpMethods.initOkHttp().setForceNetwork(false);
        HttpMethods.initOkHttp().getProfile(new ProgressSubscriber(new SubscriberOnNextListener<AccountBean>() {
            @Override
            public void onNext(AccountBean accountBean) {
                updateAccount(accountBean);
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil.logError("UserProfileAty>>>>>>>>>>" + msg);
                toast(msg);
            }

            public void updateAccount(AccountBean accountBean) {
                if (accountBean != null) {
                    // setView runs before the field is replaced. A null reply leaves both the
                    // screen and mAccountBean unchanged.
                    setView(accountBean);
                    mAccountBean = accountBean;
                }
            }
        }, this, true), type, toUid);
    }

    public void showMatchView(AccountBean accountBean) {
        // A null bean opens no overlay and posts no event.
        if (accountBean == null) {
            return;
        }
        // Posts an UpdateEvent so EventBus subscribers elsewhere can refresh after the match.
        EventBus.getDefault().post(new UpdateEvent());
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_match_success, null);
        CircleImageView target_avatar = view.findViewById(R.id.target_avatar);
        CircleImageView profile_avatar = view.findViewById(R.id.profile_avatar);
        View titleView = view.findViewById(R.id.title_view);
        View likeView = view.findViewById(R.id.view_like);
        // The left avatar is the matched user and the right one is the signed-in user, taken from
        // IApplication's account bean.
        Glide.with(mActivity).load(accountBean.getProfile().getPortrait_url()).into(target_avatar);
        Glide.with(mActivity).load(IApplication.getAppInstance().getAccountBean().getProfile().getPortrait_url()).into(profile_avatar);
        view.findViewById(R.id.btn_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button clears the whole container, so it also removes any overlays
                // added by earlier matches.
                matchContainer.removeAllViews();
            }
        });
        // addView stacks a new overlay on top of any that are still in the container.
        matchContainer.addView(view);
        startMatchAnimation(target_avatar, profile_avatar, titleView, likeView, 500);
    }

    /**
     * Plays the match entrance, with every part lasting duration ms: 500 ms from showMatchView.
     */
    private void startMatchAnimation(View target_avatar, View profile_avatar, View titleView,
                                     View likeView, int duration) {

        Animation alphaAnimation = null;
        Animation translateAnimationLeft = null;
        Animation translateAnimationRight = null;
        Animation translateAnimationTop = null;
        // Offsets are in pixels. The matched avatar slides in from 200 px to the left, the own
        // avatar from 200 px to the right, and the like view rises from 200 px below.
        translateAnimationLeft = new TranslateAnimation(-200, 0, 0, 0);
        translateAnimationLeft.setDuration(duration);
        translateAnimationRight = new TranslateAnimation(200, 0, 0, 0);
        translateAnimationRight.setDuration(duration);
        translateAnimationTop = new TranslateAnimation(0, 0, 200, 0);
        translateAnimationTop.setDuration(duration);
        alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(duration);

        // Each avatar set combines the fade-in with its slide. Passing true makes the set's
        // children share its interpolator.
        AnimationSet animationSetLeft = new AnimationSet(true);
        animationSetLeft.setDuration(duration);
        animationSetLeft.addAnimation(alphaAnimation);
        animationSetLeft.addAnimation(translateAnimationLeft);
        AnimationSet animationSetRight = new AnimationSet(true);
        animationSetRight.setDuration(duration);
        animationSetRight.addAnimation(alphaAnimation);
        animationSetRight.addAnimation(translateAnimationRight);

        target_avatar.startAnimation(animationSetLeft);
        profile_avatar.startAnimation(animationSetRight);
        // The title only fades in, using the same alpha animation object that both avatar sets
        // hold, and the like view only slides up.
        titleView.startAnimation(alphaAnimation);
        likeView.startAnimation(translateAnimationTop);
    }
}
