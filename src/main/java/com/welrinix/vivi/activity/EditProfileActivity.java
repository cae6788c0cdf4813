/*
 * Drives a profile form that either completes a new registration or edits an existing profile,
 * depending on the "flag" extra read at start-up. Avatar, sex and birthday choices are written
 * into both a RegisterBean and an UpdateProfileBean, and the nickname is copied in on confirm.
 * confirm() validates the bean for the active mode and sends it through HttpMethods. An avatar
 * comes from the camera or the gallery, is cropped by UCrop into a cache file, and is uploaded
 * with the app's image token. The returned URL then becomes the bean's portrait. The temporary
 * camera file is saved across recreation and deleted once cropping ends.
 */
package com.welrinix.vivi.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.kevin.crop.UCrop;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.renj.hightlight.HighLight;
import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.R;
import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.entity.ProfileBean;
import com.welrinix.vivi.entity.RegisterBean;
import com.welrinix.vivi.entity.UpdateProfileBean;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.manager.QiniuUploaderHolder;
import com.welrinix.vivi.util.CharWidthUtil;
import com.welrinix.vivi.util.PrefsHelper;
import com.welrinix.vivi.util.TimeUtils;
import com.welrinix.vivi.widget.CircleImageView;
import com.welrinix.vivi.widget.CustomHintDialog;
import com.welrinix.vivi.widget.DateChooseDialog;
import com.welrinix.vivi.widget.SexChooseDialog;
import com.welrinix.vivi.widget.UpdateAvatarDialog;
import com.welrinix.vivi.widget.UpdatePortraitsWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 * 
 */
public class EditProfileActivity extends BaseActivity {
	@BindView(R.id.btn_left)
	ImageButton btnLeft;
	@BindView(R.id.tv_title)
	TextView tvTitle;

	@BindView(R.id.iv_avatar)
	CircleImageView ivAvatar;

	@BindView(R.id.tv_sex)
	TextView tvSex;
	@BindView(R.id.ll_sex)
	LinearLayout llSex;

	@BindView(R.id.tv_birthday)
	TextView tvBirthday;
	@BindView(R.id.ll_birthday)
	LinearLayout llBirthday;

	@BindView(R.id.btn_confirm)
	Button btnConfirm;

	@BindView(R.id.tv_nickname)
	EditText tvNickname;


	/**
	 * Filled only on the registration path. It receives the sign-up extras in doRegist() and is
	 * sent by registNow().
	 */
	private RegisterBean mRegisterBean;
	/**
	 * Filled on both paths so that picker callbacks can write to it unconditionally. It is only
	 * sent by updateNow().
	 */
	private UpdateProfileBean updateProfileBean;

	/**
	 * These two codes and UCrop.REQUEST_CROP must all differ, because onActivityResult dispatches
	 * on requestCode alone.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int GALLERY_REQUEST_CODE = 0;

	/**
	 * Holds the camera output file from the moment the capture is launched until cropping
	 * finishes. It is kept in the saved state under "temp_photo".
	 */
	File mTempPhotoFile = null;
	/**
	 * Fixed crop output in the cache directory, so each crop overwrites the previous result.
	 */
	private Uri mDestinationUri;

	protected static final int REQUEST_CAMERA_PERMISSION = 100;
	protected static final int REQUEST_READ_IMG_PERMISSION = 101;

	private View mGuideView;
	/**
	 * A missing extra defaults to 0, so the screen falls back to registration.
	 */
	private int flag;//0代表注册,1代表修改
	public static final int DO_REGIST=0;
	public static final int DO_UPDATE=1;

	/**
	 * Width budget for the nickname, in which a full-width character counts 2 and any other
	 * character counts 1.
	 */
	private int maxLength = 20;

	@Override
	public int getContentViewId() {
		return R.layout.activity_edit_profile;
	}

	@Override
	protected void initAllMembersView(Bundle savedInstanceState) {
		tvTitle.setText(R.string.edit_profile);
		tvNickname.setFocusable(true);

		btnLeft.setVisibility(View.GONE);
		tvNickname.setFocusableInTouchMode(true);
		tvNickname.requestFocus();
		// The mode must be read before the doRegist()/doUpdate() branch at the end of this method.
		flag=getIntent().getIntExtra("flag",0);
		updateProfileBean=new UpdateProfileBean();
		mRegisterBean = new RegisterBean();

		mDestinationUri = Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg"));
		// The camera's file outlives a recreation of this screen while the camera is open.
		if (savedInstanceState != null) {
			mTempPhotoFile = (File) savedInstanceState.getSerializable("temp_photo");
		}

		//宽字符计2,其他字符计1,总长度不超过maxLength
		tvNickname.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Width is summed from the start on every change. For example, 10 full-width
				// characters total 20 and are allowed, but an 11th makes 22 > 20, so the text is
				// cut to its first 10 characters. That setText re-enters this callback, which then
				// finds 20 and stops.
				int len = 0;
				for (int i = 0; i < s.length(); i++) {
					final char c = s.charAt(i);
					if (CharWidthUtil.isFullWidth(c)) {
						len += 2;
					} else {
						len++;
					}
					if (len > maxLength) {
						tvNickname.setText(s.subSequence(0, i));
						break;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		guide();

		if(flag==DO_REGIST){
			doRegist();
		}else {
			doUpdate();
		}

	}

	private void guide(){
		// Posting to the avatar defers the overlay until the avatar is laid out, so its bounds in
		// rectF are real.
		ivAvatar.post(new Runnable(){
			@Override
			public void run() {

				HighLight highLight = new HighLight(EditProfileActivity.this);
				highLight.setIntercept(false)
						.addHighLight(ivAvatar, R.layout.nav_newbie, new HighLight.OnPosCallback(){
							@Override
							public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
								// The tip is placed below the avatar, offset by the status bar
								// height. For example, a 200-pixel-wide avatar gives a right
								// margin of 50.
								marginInfo.rightMargin = rectF.width()/4.0F;
								marginInfo.topMargin = rectF.bottom + getStatusBarHeight();
							}
						}, - getStatusBarHeight(), HighLight.HightLightShape.CIRCULAR)
						.setOnClickCallback(new HighLight.OnClickCallback(){
							@Override
							public void onClick() {
								((ViewGroup)getWindow().getDecorView()).removeView(mGuideView);

							}
						});

				// The overlay is added to the decor view by hand and removed by the click callback
				// above through this same field.
				mGuideView=highLight.getHightLightView();
				if(mGuideView != null){
					((ViewGroup)getWindow().getDecorView()).addView(mGuideView);
				}
			}
		});
	}
	private void doUpdate(){
		// Assumes an account with a profile is already loaded. The birthdate is not copied from
		// it, so updateNow() rejects the form until a date is chosen.
		ProfileBean profile = IApplication.getAppInstance().getAccountBean().getProfile();
		updateProfileBean.setPortrait_url(profile.getPortrait_url());
		if(!TextUtils.isEmpty(profile.getPortrait_url())){
			Glide.with(mActivity).load(profile.getPortrait_url()).into(ivAvatar);
		}
		if(!TextUtils.isEmpty(profile.getSex())){
			// Only "male" maps to the male label; any other non-empty value is shown as female.
			tvSex.setText(profile.getSex().equals("male")?getString(R.string.male):getString(R.string.female));
			updateProfileBean.setSex(profile.getSex());
		}
		tvNickname.setText(profile.getNickname());
		updateProfileBean.setNickname(profile.getNickname());
	}
	private void doRegist(){
		// Carries over the phone number, password and code extras passed in by the previous
		// screen.
		mRegisterBean.setAccount(getIntent().getStringExtra("tel"));
		mRegisterBean.setPasswd(getIntent().getStringExtra("pwd"));
		mRegisterBean.setMethod("mobile");
		mRegisterBean.setSign_code(getIntent().getStringExtra("code"));
	}
	@OnClick(R.id.iv_avatar)
	public void selectAvatar() {
		// The upload in handleCropResult needs this token, so the picker is not offered without
		// it.
		if(TextUtils.isEmpty(IApplication.getAppInstance().getImgToken())){
			toast(R.string.config_error);
		}else {
			new UpdatePortraitsWindow(this, new UpdatePortraitsWindow.UpdateListener() {
				@Override
				public void takePicture(UpdatePortraitsWindow window) {
					takePhoto();
					window.dismiss();
				}

				@Override
				public void chosePicFromLib(UpdatePortraitsWindow window) {
					pickFromGallery();
					window.dismiss();
				}
			}).show(getWindow().getDecorView());
		}

	}

	@OnClick(R.id.btn_confirm)
	public void confirm() {
		if(flag==DO_REGIST) {
			registNow();
		}else {
			updateNow();
		}
	}

	private void updateNow() {
		// The nickname is taken from the field only now, while the other values were stored by
		// their pickers. The checks below run in order and stop at the first missing value, with
		// its own message.
		updateProfileBean.setNickname(tvNickname.getText().toString().trim());
		if (updateProfileBean!= null) {
			if (TextUtils.isEmpty(updateProfileBean.getPortrait_url())) {
				toast(getString(R.string.avatar_null));
				return;
			}

			if (TextUtils.isEmpty(updateProfileBean.getNickname())) {
				toast(getString(R.string.nike_name_null));
				return;
			}
			if (TextUtils.isEmpty(updateProfileBean.getSex())) {
				toast(getString(R.string.sex_null));
				return;
			}
			if(TextUtils.isEmpty(updateProfileBean.getBirthdate())){
				toast(getString(R.string.birthdat_null));
				return;
			}
			HttpMethods.initOkHttp().setForceNetwork(false);
			HttpMethods.initOkHttp().updateProfile(
					new ProgressSubscriber(new SubscriberOnNextListener() {
						@Override
						public void onNext(Object o) {
							handleProfileUpdated((ProfileBean) o);
						}

						@Override
						public void onError(int code, String message) {
							toast(message);
						}
					}, this, true),  updateProfileBean);
		}
	}

	private void registNow() {
		mRegisterBean.setNickname(tvNickname.getText().toString().trim());
		mRegisterBean.setMethod("mobile");

		if (mRegisterBean != null) {
			if (TextUtils.isEmpty(mRegisterBean.getPortrait_url())) {
				toast(getString(R.string.avatar_null));
				return;
			}

			if (TextUtils.isEmpty(mRegisterBean.getNickname())) {
				toast(getString(R.string.nike_name_null));
				return;
			}
			if (TextUtils.isEmpty(mRegisterBean.getSex())) {
				toast(getString(R.string.sex_null));
				return;
			}
			if(TextUtils.isEmpty(mRegisterBean.getBirthdate())){
				toast(getString(R.string.birthdat_null));
				return;
			}
			// Reads the date from updateProfileBean, which chooseBirthday() fills with the same
			// value as mRegisterBean. For example, a date 12 years back gives age 12, so the form
			// is rejected.
			int age=TimeUtils.getYearsSince(updateProfileBean.getBirthdate());
			if(age<13){
				toast(getString(R.string.age_hint));
				return;
			}
			HttpMethods.initOkHttp().setForceNetwork(false);
			HttpMethods.initOkHttp().register(
					new ProgressSubscriber(new SubscriberOnNextListener() {
						@Override
						public void onNext(Object o) {
							handleAccountRegistered((AccountBean) o);
						}

						@Override
						public void onError(int code, String message) {
							// For error code 10100, UpdateAvatarDialog is shown in addition to the
							// message.
							if(code==10100){
								new UpdateAvatarDialog(EditProfileActivity.this,false).show();
							}
							toast(message);
						}
					}, this, true),  mRegisterBean);
		}
	}




	/**
	 * Stores and persists the new account and keeps its account under "user_tel". finish() removes
	 * this screen, so Back does not return to the form.
	 */
	protected void handleAccountRegistered(AccountBean accountBean) {
		IApplication.getAppInstance().setAccountBean(accountBean);
		IApplication.getAppInstance().saveAccountToLocal();
		PrefsHelper.getInstance().putString("user_tel", accountBean.getAccount());
		startActivity(new Intent(EditProfileActivity.this,UpdateSayHiAty.class));
		finish();
	}
	protected void handleProfileUpdated(ProfileBean profile) {
		// Replaces only the profile inside the already loaded account before saving it locally.
		IApplication.getAppInstance().getAccountBean().setProfile(profile);
		IApplication.getAppInstance().saveAccountToLocal();
		startActivity(new Intent(EditProfileActivity.this,UpdateSayHiAty.class));
		finish();

	}


	@OnClick(R.id.btn_left)
	public void back() {
		finish();
	}


	@OnClick(R.id.ll_sex)
	public void chooseSex() {

		new SexChooseDialog(mActivity,new SexChooseDialog.SexChooseInterface() {
			@Override
			public void getSex(int position) {
				// Positions other than 0 and 1 leave the sex unchanged, but the hint dialog is
				// still shown.
				if(position==0){
					tvSex.setText(R.string.male);
					mRegisterBean.setSex("male");
					updateProfileBean.setSex("male");
				}else if (position==1){
					tvSex.setText(R.string.female);
					updateProfileBean.setSex("female");
					mRegisterBean.setSex("female");
				}
				new CustomHintDialog(mActivity, R.style.customDialog, getString(R.string.sex_hint), new CustomHintDialog.OnCloseListener() {
					@Override
					public void onClick(Dialog dialog, boolean confirm) {
						dialog.dismiss();
					}
				}).setPositiveButton(getResources().getString(R.string.confirm_to_know)).show();

			}
		}
		).setTitle(getResources().getString(R.string.sex)).show();
	}

	@OnClick(R.id.ll_birthday)
	public void chooseBirthday() {
		// The current birthdate, null on first use, is handed to the dialog as its starting value.
		// Each choice updates both beans.
		new DateChooseDialog(this,  new DateChooseDialog.DateChooseInterface() {
			@Override
			public void getDateTime(String times) {
				tvBirthday.setText(times);
				mRegisterBean.setBirthdate(times);
				updateProfileBean.setBirthdate(times);
			}
		},mRegisterBean.getBirthdate()).setTitle(getResources().getString(R.string.birthday)).show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			// After the user grants access, the original action is retried through the same entry
			// point, which now passes the permission check.
			case REQUEST_CAMERA_PERMISSION:
				if (verifyPermissions(grantResults)) {
					takePhoto();
				}
				break;
			case REQUEST_READ_IMG_PERMISSION:
				if (verifyPermissions(grantResults)) {
					pickFromGallery();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	private void takePhoto() {
		// Runtime permissions exist from API 23 on. Earlier versions go straight to the capture.
		if(Build.VERSION.SDK_INT>=23 && !checkPermission(new String[]{
				Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE
		})){
			requestPermission(new String[]{
							Manifest.permission.CAMERA,
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE},
					getString(R.string.permission_camera_and_write),
					REQUEST_CAMERA_PERMISSION);
		} else {
			doTakePhoto();
		}
	}

	private void doTakePhoto() {
		// The photo goes into the app's own pictures directory, and mkdirs() makes sure it exists
		// before createTempFile.
		String filePath = IApplication.getAppInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
		File fileDir = new File(filePath);
		fileDir.mkdirs();
		try {
			mTempPhotoFile = File.createTempFile("photo", ".jpg", fileDir);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if(mTempPhotoFile != null) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// When no camera app can handle the intent, nothing is launched.
			if(intent.resolveActivity(getPackageManager()) != null) {
				// The authority string has to match the FileProvider declared for this app. The
				// content URI lets the camera app write the file.
				Uri imageUri = FileProvider.getUriForFile(this, "com.welrinix.vivi.fileprovider", mTempPhotoFile);

				List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				// Write access is granted to every app that can answer the intent, since the file
				// belongs to this app.
				for (ResolveInfo resolveInfo : resInfoList) {
					String packageName = resolveInfo.activityInfo.packageName;
					grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				}

				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, CAMERA_REQUEST_CODE);
			}
		}
	}

	private void pickFromGallery() {
		if(Build.VERSION.SDK_INT>=23 && !checkPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})){
			requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, getString(R.string.permission_read), REQUEST_READ_IMG_PERMISSION);
		}else {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, GALLERY_REQUEST_CODE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the read in initAllMembersView, so the path is still known if the screen is
		// recreated while the camera is open.
		outState.putSerializable("temp_photo", mTempPhotoFile);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//选取的图片需要裁剪
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
				case GALLERY_REQUEST_CODE:{
					startCropActivity(data.getData());
					break;
				}
				case CAMERA_REQUEST_CODE:{
					// The camera result carries no data, so the file prepared in doTakePhoto() is
					// used as the crop source.
					startCropActivity(Uri.fromFile(mTempPhotoFile));
					break;
				}
				case UCrop.REQUEST_CROP: { //裁剪请求码
					handleCropResult(data);
					break;
				}
			}
		} else if (resultCode == UCrop.RESULT_ERROR) { //裁剪失败
			switch (requestCode) {
				case UCrop.REQUEST_CROP: {
					handleCropError(data);
					break;
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * 以1:1比例裁剪,最大512x512,结果写入mDestinationUri
	 */
	public void startCropActivity(Uri sourceUri) {
		// The source is either a gallery URI or the camera file, and the destination is always
		// mDestinationUri.
		UCrop uCrop = UCrop.of(sourceUri, mDestinationUri);
		uCrop.withAspectRatio(1.0F, 1.0F);
		uCrop.withMaxResultSize(512, 512);
		uCrop.withTargetActivity(CropActivity.class);
		uCrop.start(this);
	}

	private void handleCropResult(@NonNull Intent result) {
		// The crop output is a separate cache file, so the camera original is no longer needed.
		deleteTempPhotoFile();
		final Uri resultUri = UCrop.getOutput(result);
		if(resultUri != null) {
			try {
				MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Uploads the cropped file by path with no key or options, using the image token
			// checked in selectAvatar().
			QiniuUploaderHolder.getInstance().getUploadManager().put(resultUri.getPath(), null, IApplication.getAppInstance().getImgToken(), new UpCompletionHandler() {
				@Override
				public void complete(String key, final ResponseInfo info, JSONObject response) {
					if(info.isOK()) {
						try {
							// The response must carry "imgUrl". Only a non-empty URL is shown and
							// stored in both beans, so either confirm path sees it.
							String imgUrl = response.getString("imgUrl");
							if(!TextUtils.isEmpty(imgUrl)) {
								Glide.with(mActivity).load(imgUrl).into(ivAvatar);
								updateProfileBean.setPortrait_url(imgUrl);
								mRegisterBean.setPortrait_url(imgUrl);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// The failure branch moves to the UI thread before showing a message.
						// Errors containing "net" or "connect" show the generic network message,
						// and others show their own text.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(info.error != null && (info.error.contains("net") || info.error.contains("connect"))) {
									toast(R.string.net_error);
								} else {
									toast(info.error);
								}
							}
						});
					}
				}}, null);
		} else {
			toast("无法剪切图片", Toast.LENGTH_SHORT);
		}
	}

	private void handleCropError(@NonNull Intent result) {
		// Cleanup happens on failure too, so a failed crop leaves no camera file behind.
		deleteTempPhotoFile();
		final Throwable cropError = UCrop.getError(result);
		if(cropError != null) {
			toast(cropError.getMessage(), Toast.LENGTH_SHORT);
		} else {
			toast("无法剪切图片", Toast.LENGTH_SHORT);
		}
	}

	private void deleteTempPhotoFile() {
		// Checks existence and type first, so a gallery pick, where the field may be null, or an
		// already deleted file is skipped.
		if(mTempPhotoFile != null && mTempPhotoFile.exists() && mTempPhotoFile.isFile()) {
			mTempPhotoFile.delete();
		}
	}

    @OnClick(R.id.ll_nickname)
    protected void inputNickname(){
	    // The input method toggle below only shows a keyboard once the field has focus.
	    tvNickname.setFocusable(true);
	    tvNickname.setFocusableInTouchMode(true);
	    tvNickname.requestFocus();
	    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
