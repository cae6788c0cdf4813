/*
 * Wraps the Alibaba OpenIM (YWAPI) SDK in a process-wide singleton. init creates the single
 * instance and initializes the SDK only in the main process. login then builds the IMKit for a
 * user, caches its IMCore and conversation service, and signs in, recording progress in
 * loginState. Most other methods read kit or imCore, and while login has not run or release has
 * cleared them they do nothing or return 0 or null. getInstance returns null until init is called.
 */
package com.welrinix.vivi.manager;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.tcms.service.WXForegroundBaseService;
import com.alibaba.wxlib.util.SysUtil;
import com.welrinix.vivi.activity.StartActivity;
import com.welrinix.vivi.widget.IMCustomNotification;
import com.syvovia.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class IMController {
    private static IMController instance;
    private boolean initialized = false;
    private YWIMKit kit;
    private Application application;
    private String userId;
    private YWIMCore imCore;
    private IYWConversationService conversationService;
    private IYWP2PPushListener p2pPushListener;
    private OnLoginSuccessListener loginSuccessListener;
    /**
     * Starts at STATUS_ERROR, so "never logged in" and "login failed" share one value. It is
     * public and is written only from the login callbacks.
     */
    public int loginState = STATUS_ERROR;
    /**
     * REQUEST_CODE_CHAT shares this declaration but is not a login state; it is the request code
     * that openChat and openServiceChat pass to startActivityForResult.
     */
    public static final int STATUS_ERROR = 0,
            STATUS_SUCCESS = 1,
            STATUS_PROGRESS = 2,
            REQUEST_CODE_CHAT = 10011;

    private boolean hasLoggedIn = false;

    /**
     * Private, so the only way to build an instance is init.
     */
    private IMController(Application application, String userId) {
        this.setup(application, userId);
    }

    public static IMController getInstance() {
        return instance;
    }

    /**
     * Only the first call has any effect: later calls, even with another userId, keep the existing
     * instance. The userId is not stored here; login sets it.
     */
    public static void init(Application application, String userId) {
        if (instance == null) {
            instance = new IMController(application, userId);
        }
    }

    private void setup(Application application, String userId) {
        //不启用前台Service
        WXForegroundBaseService.setEnableForeground(false);

        if (!initialized) {
            this.application = application;
            SysUtil.setApplication(application);
            // The SDK is initialized only in the main process and never in the TCMS service
            // process. Any other process gets only the SysUtil registration.
            if (!SysUtil.isTCMSServiceProcess(application) && SysUtil.isMainProcess()) {
                //仅在主进程初始化
                YWAPI.init(application, "YOUR_APP_KEY");
            }
        }
    }

    /**
     * Empty or null userId does nothing and fires no callback. Order matters: initKit must come
     * first because it sets imCore, which getIMCore and initConversationService read, and it sets
     * this.userId, which the login parameters use. Only a successful login notifies
     * loginSuccessListener, so that listener has to be set before the SDK reports success. Errors
     * are recorded only in loginState.
     */
    public void login(String userId, String password) {
        if (!TextUtils.isEmpty(userId)) {
            //第一步初始化IMKit
            this.initKit(userId);
            IMCustomNotification.init();
            // This local shadows the field but holds the same object that initKit just stored.
            YWIMCore imCore = this.getIMCore();
            IYWLoginService loginService = imCore.getLoginService();
            //第二步初始化会话服务
            this.initConversationService();
            //第三步登录
            loginService.login(YWLoginParam.createLoginParam(this.userId, password), new IWxCallback() {
                @Override
                public void onSuccess(Object... arg0) {
                    loginState = STATUS_SUCCESS;
                    if (loginSuccessListener != null) {
                        loginSuccessListener.onSuccess();
                    }
                }

                @Override
                public void onProgress(int arg0) {
                    loginState = STATUS_PROGRESS;
                }

                @Override
                public void onError(int errCode, String description) {
                    loginState = STATUS_ERROR;
                }
            });
        }

    }

    public void setLoginSuccessListener(OnLoginSuccessListener successListener) {
        this.loginSuccessListener = successListener;
    }

    /**
     * Returns 0 before login or after release, so a 0 does not tell "no unread messages" apart
     * from "no session".
     */
    public int getUnreadCount() {
        return imCore != null ? imCore.getConversationService().getAllUnreadCount() : 0;
    }

    public int getLoginState() {
        return loginState;
    }

    /**
     * Only one push listener is tracked: the previous one is unregistered before the new one is
     * added. Before login (no imCore) the call is ignored and the listener is not remembered, so
     * it must be set again after login.
     */
    public void setP2PPushListener(IYWP2PPushListener listener) {
        if (imCore != null) {
            IYWConversationService conversationService = imCore.getConversationService();
            if (p2pPushListener != null) {
                removeP2PPushListener(p2pPushListener);
            }
            p2pPushListener = listener;
            conversationService.addP2PPushListener(listener);
        }
    }

    /**
     * A null listener, or a missing imCore or conversation service, makes this a no-op.
     */
    public void removeP2PPushListener(IYWP2PPushListener listener) {
        if (imCore != null) {
            IYWConversationService conversationService = imCore.getConversationService();
            if (conversationService != null) {
                if (listener != null) {
                    conversationService.removeP2PPushListener(listener);
                }
            }
        }
    }

    /**
     * Unlike its neighbours this does not check imCore, so it may only be called after login. The
     * conversation is created if it does not exist yet. The outcome only reaches the log; the
     * caller gets no result.
     */
    public void sendCustomMessage(String contactId, String text) {
        final IYWContact acceptUser = YWContactFactory.createAPPContact(contactId, "YOUR_APP_KEY");
        YWConversation conversation = imCore.getConversationService().getConversationCreater()
                .createConversationIfNotExist(acceptUser);
        YWCustomMessageBody messageBody = new YWCustomMessageBody();
        messageBody.setTransparentFlag(1);//指定为透传消息
        messageBody.setContent(text);//设置消息体数据内容部分

        //创建消息对象
        final YWMessage message = YWMessageChannel.createCustomMessage(messageBody);
        //发送自定义消息
        conversation.getMessageSender().sendMessage(message, 120, new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                LogUtil.logError("onSuccess");
            }

            @Override
            public void onProgress(int arg0) {
                LogUtil.logError("onProgress：" + arg0);
            }

            @Override
            public void onError(int errorCode, String description) {
                LogUtil.logError("on error：" + description);
            }

        });
    }

    /**
     * Only an existing conversation is pinned; unlike sendCustomMessage, none is created when the
     * lookup finds nothing.
     */
    public void setTopConversation(String contactId) {
        if (imCore != null) {
            YWConversation conversation = imCore.getConversationService().getConversationByUserId(contactId);
            if (conversation != null) {
                imCore.getConversationService().setTopConversation(conversation);
            }
        }
    }

    /**
     * 获取IMCore实例
     */
    public YWIMCore getIMCore() {
        return imCore;
    }

    /**
     * 初始化IMKit
     */
    private void initKit(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            this.userId = userId;
            // Each login with a new userId replaces kit and imCore with that user's instances.
            kit = (YWIMKit) YWAPI.getIMKitInstance(this.userId, "YOUR_APP_KEY");
            imCore = kit.getIMCore();
            // The blacklist is enabled on both the IMCore contact service and the kit contact
            // service.
            IYWContactService contactService = imCore.getContactService();
            //开启黑名单功能
            contactService.enableBlackList();

            IYWContactService kitContactService = kit.getContactService();
            //开启黑名单功能
            kitContactService.enableBlackList();
        }
    }

    /**
     * 初始化会话控制
     */
    private void initConversationService() {
        conversationService = imCore.getConversationService();
    }

    public IYWConversationService getConversationService() {
        return this.conversationService;
    }

    /**
     * 打开会话界面
     */
    public void openChat(Activity activity, String contactUserId) {
        // With no kit, meaning no login yet or after release, the user is sent to StartActivity
        // instead of a chat screen.
        if (kit == null) {
            StartActivity.start(activity);
            return;
        }
        activity.startActivityForResult(kit.getChattingActivityIntent(contactUserId, "YOUR_APP_KEY"), IMController.REQUEST_CODE_CHAT);
    }

    public void openServiceChat(Activity activity, String uid) {
        // As in openChat, with no kit the user is sent to StartActivity.
        if (kit == null) {
            StartActivity.start(activity);
            return;
        }
        // 接入服务
        EServiceContact serviceContact = new EServiceContact(uid, 0);
        activity.startActivityForResult(kit.getChattingActivityIntent(serviceContact), IMController.REQUEST_CODE_CHAT);
    }

    /**
     * Both lookups always run. A contact is returned only if it has a non-empty avatar path: the
     * profile-info contact wins, then the WX IM contact. A contact found without an avatar still
     * gives null.
     */
    public IYWContact getContact(String contactUserId) {
        if (kit != null) {
            IYWContact profileContact = kit.getContactService().getContactProfileInfo(contactUserId, "YOUR_APP_KEY");
            IYWContact wxContact = kit.getContactService().getWXIMContact(contactUserId);
            if (profileContact != null && !TextUtils.isEmpty(profileContact.getAvatarPath())) {
                return profileContact;
            }
            if (wxContact != null && !TextUtils.isEmpty(wxContact.getAvatarPath())) {
                return wxContact;
            }
        }
        return null;
    }

    /**
     * The request holds only this one id, and the listener gets only the first profile. A null or
     * empty result array, or an empty profile list, produces no callback. With no imCore nothing
     * is requested and the listener is never called.
     */
    public void fetchUserProfile(String userId, final UserInfoReqListener listener) {
        List<String> usrList = new ArrayList<>();
        usrList.add(userId);
        if (imCore != null) {
            imCore.getContactManager().fetchUserProfile(usrList, "YOUR_APP_KEY",/*appKey*/
                    new IWxCallback() {
                        @Override
                        public void onSuccess(Object... result) {
                            if (result == null || result.length < 1) {
                                return;
                            }
                            List<YWProfileInfo> ywProfileInfos = (List<YWProfileInfo>) result[0];
                            if (listener != null) {
                                if (ywProfileInfos.size() > 0) {
                                    listener.onSuccess(ywProfileInfos.get(0));
                                }
                            }
                        }

                        @Override
                        public void onProgress(int status) {

                        }

                        @Override
                        public void onError(int errCode, String description) {
                            if (listener != null) {
                                listener.onFailed(description);
                            }
                        }
                    });
        }
    }

    /**
     * With no imCore the callback is never invoked; the same holds for removeBlackContact.
     */
    public void addBlackContact(String contactUserId, IWxCallback callback) {
        if (imCore != null) {
            imCore.getContactService().addBlackContact(contactUserId, "YOUR_APP_KEY", callback);
        }
    }

    public void removeBlackContact(String contactUserId, IWxCallback callback) {
        if (imCore != null) {
            imCore.getContactService().removeBlackContact(contactUserId, "YOUR_APP_KEY", callback);
        }
    }

    /**
     * Each conversation id is reduced to a short user id and compared null-safely with contactId.
     * A null or empty list gives false.
     */
    public boolean containsConversationWith(List<YWConversation> conversations, String contactId) {
        if (conversations == null || conversations.size() == 0) {
            return false;
        }
        for (YWConversation conversation : conversations) {
            // 获取会话用户ID
            String userID = AccountUtils.getShortUserID(conversation.getConversationId());
            if (TextUtils.equals(userID, contactId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 注销当前用户
     */
    public void logout() {
        // Logs out with no callback. kit, imCore and loginState are left as they are; only release
        // clears the references.
        if (kit != null){
            kit.getLoginService().logout(null);
        }
    }

    public YWIMKit getKit() {
        return kit;
    }

    /**
     * 清除云旺缓存
     */
    public void clearCache(final IWxCallback callback) {
        // With no imCore the callback is never invoked.
        if (imCore != null) {
            imCore.getCacheService().clearCache(callback);
        }
    }

    /**
     * 清除指定用户的联系人缓存
     */
    public void clearContactInfoCache(String contactId) {
        if (imCore != null) {
            imCore.getContactService().clearContactInfoCache(contactId, "YOUR_APP_KEY");/*appKey*/
        }
    }

    /**
     * The push listener is removed before imCore is nulled because removeP2PPushListener needs
     * imCore. The singleton itself and loginState stay as they are, so a later login can rebuild
     * kit and imCore.
     */
    public void release() {
        loginSuccessListener = null;
        removeP2PPushListener(p2pPushListener);
        conversationService = null;
        imCore = null;
        kit = null;
    }

    public interface UserInfoReqListener {
        void onSuccess(YWProfileInfo info);

        void onFailed(String msg);
    }

    public interface OnLoginSuccessListener {
        void onSuccess();
    }

}
