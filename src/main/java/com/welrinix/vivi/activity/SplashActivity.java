/*
 * Launch screen that chains permission requests, a session login and routing. From API 23 it first
 * asks for storage permission. Whatever the answer, it then checks location permission: it starts
 * location if either location permission is held and asks for both otherwise, and the session
 * login runs once that step ends. The login refreshes and saves the account. startAPP then sends
 * the user to the guide, the main screen, profile editing or the start screen, according to the
 * guide flag and the account status.
 */
package com.welrinix.vivi.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.umeng.socialize.UMShareAPI;
import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.MainActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.entity.LoginBody;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.manager.LocationManager;
import com.welrinix.vivi.util.PrefsHelper;
import com.syvovia.common.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {
    
    private boolean hasSavePermission;
    private boolean hasLocationPermission;
    
    /**
     * Request codes that tell the two permission results apart in onRequestPermissionsResult.
     */
    private final static int PERMISSION_REQ_LOC = 1;
    private final static int PERMISSION_SAVE = 2;
    
    @Override
    public int getContentViewId() {
        return R.layout.activity_splash;
    }
    
    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        checkSavePermission();
    }
    
    private void checkSavePermission() {
        // Activity.requestPermissions exists only from API 23. Below that, permissions are granted
        // at install, so the chain goes straight to location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//SDK运行版本为6.0+，运行时权限申请
            String[] perms = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!checkPermission(perms)) {
                // The chain pauses here and resumes in onRequestPermissionsResult under
                // PERMISSION_SAVE.
                requestPermissions(perms, PERMISSION_SAVE);
            } else {
                if (getLocation()) {
                    sessionLogin();
                }
            }
        } else {
            if (getLocation()) {
                sessionLogin();
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the share API before the base class handles them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Returns true only when location can start now. False means a request is pending and its
     * result will call sessionLogin, so callers must not log in on false.
     */
    public boolean getLocation() {
        // The request is made only when neither fine nor coarse location is granted; holding
        // either one is enough to start.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager
                .PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission
                .ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //没有权限，动态申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest
                    .permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQ_LOC);
            return false;
        } else {//已有权限，开始定位
            LocationManager.getInstance().startLocation(null);
            return true;
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQ_LOC:
                // Only the first result is checked, which is fine location here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("SplashActivity", "定位权限申请成功");
                    //开始定位
                    LocationManager.getInstance().startLocation(null);
                }
                // Login goes ahead whether or not location was granted.
                sessionLogin();
                break;
            case PERMISSION_SAVE:
                // The first result is read storage. A refusal only skips the log line, and the
                // chain continues.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("SplashActivity", "存储权限申请成功");
                }
                //接着申请定位权限
                if (getLocation())
                    sessionLogin();
                break;
        }
    }

    /**
     * Every path ends in startAPP (success, server error, or a thrown exception such as a null
     * account bean), except a refused session (-8): ProgressSubscriber then logs out and opens
     * the start screen. The splash always moves on.
     */
    private void sessionLogin() {
        try {
            HttpMethods.initOkHttp().setForceNetwork(false);
            LoginBody loginBody = new LoginBody();
            // The stored session id is sent with method "session" to renew the existing session.
            loginBody.setSession_id(IApplication.getAppInstance().getAccountBean().getSession_id());
            loginBody.setMethod("session");
            HttpMethods.initOkHttp().login(new ProgressSubscriber(new SubscriberOnNextListener<AccountBean>() {
                @Override
                public void onNext(AccountBean data) {
                    onSessionLoaded(data);
                }

                public void onSessionLoaded(AccountBean data) {
                    // The new account is stored in memory and on disk before routing, so startAPP
                    // reads the refreshed status.
                    IApplication.getAppInstance().setAccountBean(data);
                    IApplication.getAppInstance().saveAccountToLocal();
                    startAPP();
                }

                @Override
                public void onError(int code, String msg) {
                    if (code != -8) {
                        startAPP();
                    }
                }
            }, this, false), loginBody);
        } catch (Exception e) {
            LogUtil.logError("e :" + e.getMessage());
            startAPP();
        }
    }

    public void startAPP() {
        // When the "HasGuide" preference reads false, the guide opens before any account check.
        boolean hasGuide = PrefsHelper.getInstance().getBoolean("HasGuide");
        if (!hasGuide) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else {
            // Status 1 opens the main screen after a 1000 ms pause. Status 2 opens profile editing
            // with flag 1 and leaves the splash open. A null account or any other status goes to
            // the start screen.
            if (IApplication.getAppInstance().getAccountBean() != null && IApplication.getAppInstance().getAccountBean().getStatus() == 1) {
                final Timer timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's background thread, not the UI thread. The timer's
                        // thread ends with its one task.
                        timer.cancel();
                        MainActivity.start(SplashActivity.this);
                        finish();
                    }
                };
                timer.schedule(timerTask, 1000);
            } else if (IApplication.getAppInstance().getAccountBean() != null && IApplication.getAppInstance().getAccountBean().getStatus() == 2) {
                Intent i = new Intent();
                i.setClass(this, EditProfileActivity.class);
                i.putExtra("flag", 1);
                startActivity(i);
            } else {
                StartActivity.start(this);
                finish();
            }
        }
    }
}
