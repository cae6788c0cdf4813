/*
 * Lets the user describe a short video and optionally tag it with a place, then sends it to the
 * server. The launching screen passes a JSON string with the video and cover URLs, size and
 * duration, plus a local path, an index, an origin code and optional topic extras; these are
 * parsed into a VideoInfo, and the cover is shown. Picking a place goes through LocationSelAty via
 * startActivityForResult, and its result is written into both the on-screen label and the
 * VideoInfo. On a successful upload, the screen chosen by the origin code is opened with the
 * server's reply and the local VideoInfo. decodeResponse must run before anything that touches
 * upLoadBean.
 */
package com.welrinix.vivi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.bumptech.glide.Glide;
import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.MainActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.adapter.PoiListAdapter;
import com.welrinix.vivi.entity.SayHiEvent;
import com.welrinix.vivi.entity.TopicLeaf;
import com.welrinix.vivi.entity.VideoInfo;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.manager.LocationManager;
import com.welrinix.vivi.widget.CustomDefaultDialog;
import com.welrinix.vivi.widget.TextLengthFilter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoMarkAty extends BaseActivity {

    /**
     * Request code that onActivityResult matches to recognise the place picker's reply.
     */
    private static final int REQUEST_LOCATION = 201;
    /**
     * Holds -1 when the starter gave no index; uploadVideo treats any negative value as category 1
     * and exactly -1 as the cue to post a SayHiEvent.
     */
    private int index;
    private String rawVideoPath;
    /**
     * Every argument travels as an extra; topicInfo's entries are merged in at top level, so its
     * "topic" key is what initAllMembersView later reads as the TopicLeaf.
     */
    public static void start(Activity activity, String response, String path, int index, int from, Bundle topicInfo) {
        Intent starter = new Intent(activity, VideoMarkAty.class);
        starter.putExtra("MP4_PATH", path);
        Log.e("playVideo","mp4Path:"+path);
        starter.putExtra("response",response);
        starter.putExtra("VIDEO_INDEX",index);
        starter.putExtra("update_from",from);
        if(topicInfo != null){
            starter.putExtras(topicInfo);
        }
        activity.startActivity(starter);
    }
    @BindView(R.id.rl_select_location)
    RelativeLayout mLocationBar;
    @BindView(R.id.et_desc_video)
    EditText etVideoDesc;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.iv_video)
    ImageView ivVideo;
    @BindView(R.id.iv_location)
    ImageView ivLocation;

    private String response;
    private VideoInfo upLoadBean;
    /**
     * Last place chosen, null until the picker returns; it is handed back to the picker so the
     * picker can show it as already chosen.
     */
    private PoiListAdapter.POIitemCheckedInfo mLocationInfo;
    private TopicLeaf mTopic;
    /**
     * Origin code: 0, 1 or 2 selects the screen opened after upload, and it defaults to 0 when
     * absent.
     */
    private int mFrom;

    @Override
    public int getContentViewId() {
        return R.layout.activity_video_mark;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

        // mTopic is read before decodeResponse runs because decodeResponse copies the topic id
        // into the new VideoInfo.
        Intent intent = getIntent();
        rawVideoPath = intent.getStringExtra("MP4_PATH");
        Log.e("playVideo","rawVideoPath:"+rawVideoPath);
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            mTopic = (TopicLeaf) bundle.getSerializable("topic");
        }
        // Caps the description through TextLengthFilter with a limit of 100.
        etVideoDesc.setFilters(new InputFilter[]{new TextLengthFilter(100, this)});
        response = intent.getStringExtra("response");
        index = intent.getIntExtra("VIDEO_INDEX",-1);
        mFrom = getIntent().getIntExtra("update_from",0);

        // decodeResponse builds upLoadBean, whose cover URL Glide then loads into the preview.
        decodeResponse();
        Glide.with(mActivity.getApplicationContext())
                .load(upLoadBean.getCover_url())
                .into(ivVideo);

        // Without permission the hint says no location is available; onResume swaps in the "my
        // location" hint once permission exists.
        if (!LocationManager.getInstance().hasLocationPermission()){
            tvLocation.setHint(R.string.no_location);
        }

        updateVideoView();

         }

    private void updateVideoView() {

    }

    @OnClick(R.id.btn_left)
    public void back(){
        finish();
    }

    @OnClick(R.id.btn_update)
    public void updateVideo(){
       // An empty box stores "" rather than leaving the description unset, so the uploaded
       // VideoInfo always carries one.
       if(!TextUtils.isEmpty(etVideoDesc.getEditableText().toString())){
           upLoadBean.setDescription(etVideoDesc.getEditableText().toString());
       }else{
           upLoadBean.setDescription("");
       }
       this.uploadVideo(upLoadBean,index);
    }

    @OnClick(R.id.iv_video)
    public void playVideo(){
        // Opens the player in play-only mode with this screen's own extras, so the topic goes
        // along too.
        VideoPlayActivity.start(this,rawVideoPath,VideoPlayActivity.FROM_PLAY_ONLY,index,0,getIntent().getExtras());
        Log.e("playVideo",rawVideoPath);
    }

    @OnClick(R.id.rl_select_location)
    public void selectLocation(){
        // With permission, the picker opens with the current choice; without it, a dialog offers
        // to open this app's system settings page.
        if (LocationManager.getInstance().hasLocationPermission()){
            Intent intent = new Intent(this,LocationSelAty.class);
            intent.putExtra("poi_checked_item",mLocationInfo);
            startActivityForResult(intent, REQUEST_LOCATION);
        }else {
            final CustomDefaultDialog dialog = new CustomDefaultDialog(this, R.style.customDialog);
            dialog.setListener(new CustomDefaultDialog.OnClickListener() {
                @Override
                public void positiveClick(Dialog dialog) {
                    getAppDetailSettingIntent();
                    dialog.cancel();
                }

                @Override
                public void negativeClick(Dialog dialog) {
                    dialog.cancel();
                }
            });
            dialog.setContent(getString(R.string.request_loca))
                    .setTitle(getString(R.string.request_title))
                    .setPositiveButton(getString(R.string.go_to_setting))
                    .setNegativeButton(getString(R.string.cancel)).show();
        }

    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, for example back from settings, so a permission
        // granted there takes effect; a new fix is requested only when none is cached.
        if (LocationManager.getInstance().hasLocationPermission()){
            tvLocation.setHint(R.string.my_location);
            if(LocationManager.getInstance().getLastLocation() == null){
                LocationManager.getInstance().startLocation(null);
            }
        }
        super.onResume();

    }


    /**
     * Address and coordinates in upLoadBean are refreshed before the label; a null choice clears
     * address and coordinates but leaves label and icon as they were.
     */
    public void updateLocationInfo(PoiListAdapter.POIitemCheckedInfo poIitemCheckedInfo) {
        mLocationInfo = poIitemCheckedInfo;
        updateVideoInfo();
        if(poIitemCheckedInfo != null){
            if(poIitemCheckedInfo.getPosition() != 0) {
                // position 0 clears the label; 1 shows the title only; any other value shows
                // "city·title".
                tvLocation.setText(poIitemCheckedInfo.getPosition() == 1 ? poIitemCheckedInfo.getPoiItem().getTitle() : (poIitemCheckedInfo.getPoiItem().getCityName() + "·" + poIitemCheckedInfo.getPoiItem().getTitle()));
                ivLocation.setImageResource(R.drawable.icon_location_selected);
            }else{
                tvLocation.setText("");
                ivLocation.setImageResource(R.drawable.icon_location_default);
            }
        }

    }

    /**
     * With an empty response upLoadBean is left untouched; a JSONException is printed and keeps
     * whatever fields were set before the failing key.
     */
    public void decodeResponse(){
        JSONObject jsonObject = null;
        try {
            if(!TextUtils.isEmpty(response)) {
                jsonObject = new JSONObject(response);
                 upLoadBean = new VideoInfo();
                 upLoadBean.setCover_height(jsonObject.getInt("height"));
                 upLoadBean.setCover_width(jsonObject.getInt("width"));
                 upLoadBean.setVideo_url(jsonObject.getString("videoUrl"));
                 upLoadBean.setCover_url(jsonObject.getString("imgUrl"));
                 // Duration arrives as a string and is parsed as a float, then truncated toward
                 // zero, so "12.9" becomes 12 seconds.
                 int duration = (int) Float.valueOf(jsonObject.getString("duration")).floatValue();
                if(mTopic != null) {
                    upLoadBean.setTopic_id(mTopic.getId());
                }
                 upLoadBean.setSeconds(duration);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateVideoInfo() {
        // Address text follows the same position rule as the label. Coordinates come from the
        // POI's point, or from the last device fix when the point is missing; if both are missing,
        // the null point throws inside the try and 0.0, 0.0 is stored.
        if(mLocationInfo != null && mLocationInfo.getPosition() != 0){
            PoiItem info = mLocationInfo.getPoiItem();
             upLoadBean.setAddress(mLocationInfo.getPosition() == 1 ? info.getTitle(): (info.getCityName() + "·" + info.getTitle()));
            if (info.getLatLonPoint() == null && LocationManager.getInstance().getLastLocation() != null) {
                upLoadBean.setLat(LocationManager.getInstance().getLastLocation().getLatitude());
                upLoadBean.setLon(LocationManager.getInstance().getLastLocation().getLongitude());
            }else {
                try {
                    upLoadBean.setLat(info.getLatLonPoint().getLatitude());
                    upLoadBean.setLon(info.getLatLonPoint().getLongitude());
                } catch (Exception e) {
                    upLoadBean.setLat(0.0);
                    upLoadBean.setLon(0.0);
                }
            }
        }else{
             upLoadBean.setAddress("");
             upLoadBean.setLat(0.0);
             upLoadBean.setLon(0.0);
        }
    }

    public void uploadVideo(final VideoInfo videoInfo, final int index) {
        // Any negative index gives category 1, any other gives 2; for example, index 3 gives 2.
        if(index < 0) {
            videoInfo.setCategory(1);
        }else{
            videoInfo.setCategory(2);
        }
        // The flag is set on the shared client just before the upload request is made.
        HttpMethods.initOkHttp().setForceNetwork(false);
        HttpMethods.initOkHttp().uploadShortVideo(new ProgressSubscriber(new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                onUploaded((VideoInfo) o);
            }

            // The server's vid and the topic are copied onto the local VideoInfo, so the next
            // screen receives both the reply and the enriched local object.
            public void onUploaded(VideoInfo info) {
               videoInfo.setVid(info.getVid());
               videoInfo.setShortvideo_topic(mTopic);
                if(index == -1){
                    EventBus.getDefault().post(new SayHiEvent(0));
                }
                Class<?> clz = null;
                // Origin 0 goes to profile editing, 1 to the main screen, and 2 to UpdateSayHiAty.
                switch (mFrom){
                    case 0:
                        clz = EditProfileDetailActivity.class;
                        break;
                    case 1:
                        clz = MainActivity.class;
                        break;
                    case 2:
                        clz =  UpdateSayHiAty.class;
                        break;
                }
                Intent intent = new Intent(mActivity,clz);
                intent.putExtra("videoInfo",info);
                intent.putExtra("videoBean",videoInfo);
                intent.putExtra("VIDEO_INDEX",index);
                startActivity(intent);
            }

            @Override
            public void onError(int code, String message) {
                toast(message,Toast.LENGTH_SHORT);
            }
        }, mActivity, true), videoInfo);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择地址点击确认
        if (requestCode == REQUEST_LOCATION && resultCode == RESULT_OK) {
            // Reads the same extra key that selectLocation sent, carrying the confirmed choice.
            PoiListAdapter.POIitemCheckedInfo poIitemCheckedInfo = data.getParcelableExtra("poi_checked_item");
            updateLocationInfo(poIitemCheckedInfo);
        }
    }

    /**
     * 跳转到当前应用的设置界面
     */
    private void getAppDetailSettingIntent() {
        // FLAG_ACTIVITY_NEW_TASK is added; on API 9 and above the app-details settings action is
        // used with a package URI, while on API 8 and below the InstalledAppDetails component is
        // named with the package as an extra.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {       //9 & above
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {        //8 & lest
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }


}
