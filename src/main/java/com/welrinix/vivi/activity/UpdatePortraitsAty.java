/*
 * Lets the user pick a new avatar from the camera or the gallery, crops it to a square, uploads
 * it, and saves it as the profile portrait. initData copies the cached account profile into an
 * UpdateProfileBean so the later update resends the existing fields along with the new portrait.
 * Gallery picks (request 0) and camera shots (request 1) both go through startCropActivity, and
 * the crop result (UCrop.REQUEST_CROP) is uploaded through the Qiniu UploadManager. The image URL
 * that comes back is stored in the bean, and save() refuses to send the update until that URL is
 * set.
 */
package com.welrinix.vivi.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.kevin.crop.UCrop;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.R;
import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.entity.Hobby;
import com.welrinix.vivi.entity.ProfileBean;
import com.welrinix.vivi.entity.ProfileHobby;
import com.welrinix.vivi.entity.UpdatePhotoEvent;
import com.welrinix.vivi.entity.UpdateProfileBean;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.manager.QiniuUploaderHolder;
import com.welrinix.vivi.util.LabelConstants;
import com.welrinix.vivi.widget.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePortraitsAty extends BaseActivity {


    @BindView(R.id.btn_left)
    ImageButton tvLeft;
    @BindView(R.id.btn_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_avatar)
    CircleImageView mCircleImageView;

    /**
     * Camera output file created by doTakePhoto. It is read back for request 1 and deleted once
     * cropping succeeds or fails.
     */
    private File mTempPhotoFile;
    /**
     * Fixed crop output in the app cache directory, so each crop overwrites the same
     * cropImage.jpeg.
     */
    private Uri mDestinationUri;
    /**
     * Body of the profile update request. initData fills it from the cached profile, and the
     * portrait URL is added after a successful upload.
     */
    private UpdateProfileBean updateProfileBean;

    @Override
    public int getContentViewId() {
        return R.layout.activity_update_portraits;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.change_photo);
        // Only the right-hand text button (Save) is shown in the header; the back image button is
        // hidden.
        tvLeft.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(getResources().getColor(R.color.lightblue));
        tvRight.setText(getString(R.string.save));
        // Set before any crop can start, because startCropActivity passes it to UCrop as the
        // destination.
        mDestinationUri = Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg"));
        initData();
    }

    private void initData() {
        // Created even when no account is cached, so save() still finds a bean but sees an empty
        // portrait URL and shows avatar_null.
        updateProfileBean = new UpdateProfileBean();
        AccountBean mAccountBean = IApplication.getAppInstance().mAccountBean;
        ProfileBean mProfileBean = mAccountBean != null ? mAccountBean.getProfile() : null;
        if(mAccountBean != null && mProfileBean != null) {
            updateProfileBean.setNickname(mProfileBean.getNickname());
            updateProfileBean.setSex(mProfileBean.getSex());
            updateProfileBean.setSignature(mProfileBean.getSignature());
            updateProfileBean.setBirthdate(mProfileBean.getBirthdate());
            updateProfileBean.setSignature(mProfileBean.getSignature());
            // Origin, job, school and hobbies are copied only when options exist. Without options
            // those fields stay unset in the request, and updateTab is not called.
            ProfileBean.ProfileOptions options = mProfileBean.getOptions();
            if (options != null) {
                updateProfileBean.setComefrom(options.getCome_from());
                updateProfileBean.setJob_domain(options.getJob_domain());
                updateProfileBean.setJob_title(options.getJob_title());
                updateProfileBean.setSchool(options.getSchool());
                updateTab(mProfileBean);
            }
        }else{
            toast(getString(R.string.cannot_get_userinfo));
        }
    }

    @OnClick(R.id.btn_take_photo)
    protected void takePicture() {
        // On Android 6.0 and later the camera and storage permissions are checked first. Request
        // code 100 returns through onRequestPermissionsResult, which calls takePicture again so
        // the check runs once more.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission
                .WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
            requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, getString(R.string.permission_camera_and_write),
                    100);
        }else {
            doTakePhoto();
        }
    }

    @OnClick(R.id.btn_sel_photo)
    protected void chosePicFromLib() {
        // Same pattern with request code 101, but only read storage is needed to pick from the
        // gallery.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
            requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    getString(R.string.permission_read),101);
        } else {
            Intent mIntent = new Intent(Intent.ACTION_PICK, null);
            mIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // Request code 0 makes onActivityResult crop the content Uri that the gallery returns.
            startActivityForResult(mIntent, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {

            case 100:
                // When verifyPermissions rejects the results, nothing further happens and the user
                // has to tap again.
                if (verifyPermissions(grantResults)) {
                    takePicture();
                }
                break;
            case 101:
                if (verifyPermissions(grantResults)) {
                    chosePicFromLib();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @OnClick(R.id.btn_right)
    public void save() {
        // Blocks the update until an upload has produced a portrait URL, whether the upload never
        // ran or returned an empty imgUrl.
        if (updateProfileBean == null || TextUtils.isEmpty(updateProfileBean.getPortrait_url())) {
            toast(getString(R.string.avatar_null));
            return;
        }
        HttpMethods.initOkHttp().setForceNetwork(false);
        HttpMethods.initOkHttp().updateProfile(new ProgressSubscriber(new SubscriberOnNextListener<ProfileBean>() {
            @Override
            public void onNext(ProfileBean profileBean) {
                saveProfile(profileBean);
            }

            // Replaces the cached profile with the server's copy and persists it. It then posts an
            // UpdatePhotoEvent of type 0 with that profile and closes the screen.
            public void saveProfile(ProfileBean profileBean) {
                IApplication.getAppInstance().getAccountBean().setProfile(profileBean);
                IApplication.getAppInstance().saveAccountToLocal();
                EventBus.getDefault().post(new UpdatePhotoEvent(0,profileBean));
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                // On failure the screen stays open with the bean unchanged, so the user can press
                // Save again.
                toast(msg);
            }
        }, this, true), updateProfileBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    startCropActivity(imageReturnedIntent.getData());
                    break;
                case 1:
                    // The crop reads the temp file through a file Uri, not through the
                    // FileProvider Uri that was given to the camera.
                    startCropActivity(Uri.fromFile(mTempPhotoFile));
                    break;
                case UCrop.REQUEST_CROP:
                    handleCropResult(imageReturnedIntent);
                    break;
                default:
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            switch (requestCode) {
                case UCrop.REQUEST_CROP:
                    handleCropError(imageReturnedIntent);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    @OnClick(R.id.cancel)
    public void cancel() {
        finish();
    }


    private void doTakePhoto() {
        try {
            // Uses the app-specific external pictures directory, and mkdirs creates it when
            // absent. If createTempFile throws on the first attempt, mTempPhotoFile stays null and
            // no camera is started.
            String path = IApplication.getAppInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            File dir = new File(path);
            dir.mkdirs();
            mTempPhotoFile = File.createTempFile("photo", ".jpg", dir);
        } catch (IOException e) {
            e.printStackTrace();

        }
        if (mTempPhotoFile != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The capture intent is sent only when some camera app can handle it.
            if (intent.resolveActivity(getPackageManager()) != null) {
                // The authority string must match the FileProvider the app declares, or
                // getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.welrinix.vivi.fileprovider", mTempPhotoFile);
                // Grants write access to every app that can take the intent, so whichever camera
                // the user picks can write into the file.
                for (ResolveInfo info : getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                    grantUriPermission(info.activityInfo.packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, 1);
            }
        }
    }


    /**
     * Removes the camera temp file, then shows UCrop's error message, or the fixed fallback text
     * when UCrop reports none.
     */
    private void handleCropError(Intent result) {
        deleteTempPhotoFile();
        Throwable cropError = UCrop.getError(result);
        String errorMessage = cropError != null ? cropError.getMessage() : "无法剪切图片";
        toast(errorMessage, Toast.LENGTH_SHORT);

    }

    private void deleteTempPhotoFile() {
        // Does nothing when no camera photo was taken.
        if (mTempPhotoFile != null && mTempPhotoFile.exists() && mTempPhotoFile.isFile()) {
            mTempPhotoFile.delete();
        }
    }

    private void handleCropResult(Intent result) {
        // The temp file is deleted first because the cropped copy now lives in the cache
        // directory.
        deleteTempPhotoFile();
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            UploadManager uploadManager = QiniuUploaderHolder.getInstance().getUploadManager();
            // For the file Uri built in initAllMembersView, getPath gives the local path of
            // cropImage.jpeg, which is the file that is uploaded.
            String filePath = resultUri.getPath();
            // Uploads with a null key and null options, using the token held by the application.
            uploadManager.put(filePath, null, IApplication.getAppInstance().getImgToken(),
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            // On success, imgUrl is read from the JSON response. A missing key
                            // throws JSONException, which is only printed, and the bean keeps its
                            // old portrait URL.
                            if (info.isOK()) {
                                try {

                                    String thumbUrl = response.getString("imgUrl");
                                    // A screen closed while the upload ran loads nothing.
                                    if (!TextUtils.isEmpty(thumbUrl) && !isDestroyed()) {
                                        Glide.with(mActivity).load(thumbUrl).into(mCircleImageView);
                                        updateProfileBean.setPortrait_url(thumbUrl);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The toast is shown on the UI thread. Errors mentioning "net" or
                                // "connect" become the generic net_error string, and any other
                                // error text is shown as is.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (info.error != null && (info.error.contains("net") || info.error.contains("connect"))) {
                                            toast(R.string.net_error);
                                        }else {
                                            toast(info.error);
                                        }
                                    }
                                });
                            }
                        }
                    }, null);
        } else {
            // A crop result without an output Uri shows the same fallback text as a crop error.
            toast("无法剪切图片", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Starts CropActivity with a locked 1:1 ratio and output capped at 512×512, writing to
     * mDestinationUri. The result comes back as UCrop.REQUEST_CROP.
     */
    public void startCropActivity(Uri uri) {
        UCrop uCrop;
        uCrop = UCrop.of(uri, mDestinationUri);
        uCrop = uCrop.withAspectRatio(1.0F, 1.0F);
        uCrop = uCrop.withMaxResultSize(512, 512);
        uCrop.withTargetActivity(CropActivity.class).start(this);

    }

    /**
     * Flattens the profile's hobby ids into one list ordered by category from 1 to
     * HOBBY_NAMES.size(); categories outside that range are dropped. For example, category 2 with
     * ids [5, 6] and category 1 with [3] give [3, 5, 6]. With no hobby data it returns early and
     * leaves hobby_ids unset.
     */
    private void updateTab(ProfileBean profile) {
        List<Integer> hobby_ids = new ArrayList<>();
        if (profile.getHobby() == null || profile.getHobby().getHobby() == null) {
            return;
        }
        for (int i = 1; i <= LabelConstants.HOBBY_NAMES.size(); i++) {
            for (ProfileHobby.HobbyArray hobbyArray : profile.getHobby().getHobby()) {
                if (i == hobbyArray.getCategory()) {
                    for (Hobby mHobby : hobbyArray.getArray()) {
                        hobby_ids.add(mHobby.getId());
                    }
                }
            }
        }
        updateProfileBean.setHobby_ids(hobby_ids);

    }
}
