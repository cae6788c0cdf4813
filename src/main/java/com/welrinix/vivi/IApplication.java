/*
 * One process-wide instance, reachable through getAppInstance once onCreate has run. The account
 * and message info are stored as Gson JSON strings in the private vivi_cache preferences and
 * mirrored in fields: save methods write the field's current value, and read methods replace the
 * field with the stored copy. onCreate's order matters: the account is loaded before IM starts
 * with its stored IM user id, and EventBus registration lets a reload event recopy the database.
 * The config request runs last and fills mConfig and limit_shortvideo asynchronously, so config
 * getters return null until it answers.
 */
package com.welrinix.vivi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.google.gson.Gson;
import com.syvovia.common.LogUtil;
import com.syvovia.common.entity.UpdateBean;
import com.syvovia.common.util.FileUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.welrinix.vivi.dao.IndustryDao;
import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.entity.ConfigBean;
import com.welrinix.vivi.entity.ReloadDBEvent;
import com.welrinix.vivi.entity.UserMsgInfo;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.manager.IMController;
import com.welrinix.vivi.manager.LocationManager;
import com.welrinix.vivi.manager.PushNotifier;
import com.welrinix.vivi.widget.ChattingMessageCustom;
import com.welrinix.vivi.widget.ChattingUICustom;
import com.welrinix.vivi.widget.IMCustomNotification;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

/**
 * Holds the signed-in account and the message-center info (in memory and as JSON in local
 * storage) and the global config. On start it copies the shipped data into the files folder and
 * sets up IM, location, push and the config.
 */
public class IApplication extends Application {
    /**
     * Name of the preference file; the two keys below are the only entries this class writes.
     */
    private static final String CACHE_NAME = "vivi_cache";
    private static final String KEY_ACCOUNT = "account_info";
    private static final String KEY_MESSAGE = "message_info";
    private static final String MUSIC_DIR = "music_2.0";
    /**
     * Subfolders copied from assets/music_2.0; a folder left out of this list is not copied.
     */
    private static final String[] MUSIC_FOLDERS = {"soft", "happy", "relieve", "rhythm"};

    /**
     * Set at the start of onCreate, so getAppInstance returns null before then.
     */
    private static IApplication instance;

    /**
     * setAccountBean changes only this field; the stored copy changes only on saveAccountToLocal.
     */
    public AccountBean mAccountBean;
    /**
     * Videos a user may watch a day; 0 until the config arrives.
     */
    public int limit_shortvideo;
    private UserMsgInfo mMsgInfo;
    private ConfigBean mConfig;
    private PushAgent mPushAgent;
    private SharedPreferences mCache;
    /**
     * The single serializer used by both readLocal and saveLocal.
     */
    private Gson mGson = new Gson();

    public static IApplication getAppInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must come before readLocal, which reads through mCache.
        mCache = getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
        mAccountBean = readLocal(KEY_ACCOUNT, AccountBean.class);
        copyIndustryDB();
        copyMusic();
        EventBus.getDefault().register(this);
        // IM gets a null user id when no account or profile is stored, for example on first
        // launch.
        IMController.init(this, mAccountBean == null || mAccountBean.getProfile() == null
                ? null : mAccountBean.getProfile().getIm_userid());
        bindIMCustom();
        LocationManager.init(this);
        initPush();
        loadConfig();
    }

    public AccountBean getAccountBean() {
        return mAccountBean;
    }

    public void setAccountBean(AccountBean accountBean) {
        mAccountBean = accountBean;
    }

    public void saveAccountToLocal() {
        saveLocal(KEY_ACCOUNT, mAccountBean);
    }

    /**
     * Removes the local copy; clearing the account clears the one in memory too.
     */
    public void clearCache(String key) {
        // apply writes in the background, but the in-memory account is cleared immediately.
        mCache.edit().remove(key).apply();
        if (KEY_ACCOUNT.equals(key)) {
            mAccountBean = null;
        }
    }

    public UserMsgInfo getMsgInfo() {
        return mMsgInfo;
    }

    public void setMsgInfo(UserMsgInfo msgInfo) {
        mMsgInfo = msgInfo;
    }

    public UserMsgInfo getUserMsgInfoFromLocal() {
        // Replaces the in-memory info even when nothing is stored, which leaves it null.
        mMsgInfo = readLocal(KEY_MESSAGE, UserMsgInfo.class);
        return mMsgInfo;
    }

    public void saveUserMsgInfoToLocal(UserMsgInfo msgInfo) {
        mMsgInfo = msgInfo;
        // Memory is updated first, then the same object is written as JSON.
        saveLocal(KEY_MESSAGE, msgInfo);
    }

    public ConfigBean getConfig() {
        return mConfig;
    }

    public String getImgToken() {
        // Null until the config arrives, and it stays null if the request fails.
        return mConfig == null ? null : mConfig.getImg_token();
    }

    public String getVideoToken() {
        return mConfig == null ? null : mConfig.getVideo_token();
    }

    public UpdateBean getUpdateBean() {
        return mConfig == null ? null : mConfig.getUpdate();
    }

    public PushAgent getPushAgent() {
        return mPushAgent;
    }

    /**
     * IndustryDao asks for this when it finds no database.
     */
    @Subscribe
    public void onReloadDB(ReloadDBEvent event) {
        // Runs on the thread that posted the event, since no thread mode is given; the copy is
        // skipped if the file exists by then.
        copyIndustryDB();
    }

    private void loadConfig() {
        HttpMethods.getInstance().getConfig(new Subscriber<ConfigBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failure is only logged: mConfig stays null, limit_shortvideo stays 0, and
                // nothing here retries.
                LogUtil.logError("IApplication", "config: " + e.getMessage());
            }

            @Override
            public void onNext(ConfigBean configBean) {
                mConfig = configBean;
                limit_shortvideo = configBean.getLimit_shortvideo();
            }
        });
    }

    private void initPush() {
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                // Custom push messages, which carry no notification of their own, are shown as a
                // local notification.
                new PushNotifier().showNotification(context, msg);
            }
        });
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The device token is only logged, not stored.
                LogUtil.logError("IApplication", "push device token: " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.logError("IApplication", "push register failed: " + s + " " + s1);
            }
        });
    }

    /**
     * The app's chat screen look and behaviour and its IM notification.
     */
    private void bindIMCustom() {
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, ChattingUICustom.class);
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, ChattingMessageCustom.class);
        AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT, IMCustomNotification.class);
    }

    /**
     * Puts the shipped vivi.db where IndustryDao opens it, unless it is there already.
     */
    private void copyIndustryDB() {
        // The same name serves as the asset name and as the file name in the app's files
        // directory.
        File db = new File(getFilesDir(), IndustryDao.DB_NAME);
        // An existing file is never replaced, so a newer shipped database does not overwrite one
        // already installed.
        if (db.exists()) {
            return;
        }
        InputStream in = null;
        try {
            in = getAssets().open(IndustryDao.DB_NAME);
            FileUtils.writeStreamToFile(in, db);
        } catch (IOException e) {
            LogUtil.logError("IApplication", "copy " + IndustryDao.DB_NAME + ": " + e.getMessage());
        } finally {
            // Closes the stream on every path; in is still null when opening the asset threw.
            FileUtils.closeQuietly(in);
        }
    }

    /**
     * Copies each shipped music folder to files/music_2.0, where the video screens list it.
     */
    private void copyMusic() {
        for (String folder : MUSIC_FOLDERS) {
            // Example: "soft" is copied from assets music_2.0/soft to the files directory under
            // music_2.0/soft; this runs on every start.
            FileUtils.copyAssetFolder(this, MUSIC_DIR + "/" + folder, getFilesDir() + "/" + MUSIC_DIR + "/" + folder);
        }
    }

    private <T> T readLocal(String key, Class<T> type) {
        String json = mCache.getString(key, null);
        // A missing key gives null rather than an empty object.
        return json == null ? null : mGson.fromJson(json, type);
    }

    private void saveLocal(String key, Object value) {
        // Gson writes a null value as the JSON text null, which readLocal turns back into null.
        mCache.edit().putString(key, mGson.toJson(value)).apply();
    }
}
