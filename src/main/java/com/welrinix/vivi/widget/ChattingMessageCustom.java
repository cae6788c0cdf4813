/*
 * Customizes the IM kit's chat page through overridden hooks: it resolves display names from
 * contact profile lookups, maps JSON custom messages to three extra view types, rewrites system
 * and time strings, and shows an action dialog for tapped phone numbers. Opening the official
 * service conversation sends a hidden greeting no more than once per 24 hours, with the last send
 * time kept in SharedPreferences. The kit instance comes from IMController in the constructor, and
 * getShowName depends on it. Static fields cache the short-video class check for the whole
 * process.
 */
package com.welrinix.vivi.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.welrinix.vivi.R;
import com.welrinix.vivi.manager.IMController;
import com.welrinix.vivi.util.LanguageUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ChattingMessageCustom extends IMChattingPageOperateion {

    private static final String TAG = "ChattingOperationCustomSample";

    private static final int CAMERA_WITH_DATA = 60001;
    private static final int PHOTO_PICKED_WITH_DATA = 60002;
    public static final int IMAGE_CAMERA_WITH_DATA = 60003;
    private static final int IMAGE_PHOTO_PICKED_WITH_DATA = 60004;

    public static int count = 1;
    private static YWConversation mConversation;

    /**
     * 是否在通话模式
     */
    private static boolean mUserInCallMode = false;

    public class CustomMessageTypes {
        //问候
        private static final String GREETING_TYPE = "Greeting";
        //名片
        private static final String CALLING_CARD_TYPE = "CallingCard";
        //私密图片
        private static final String PRIVATE_IMAGE_TYPE = "PrivateImage";

        public static final String PRIVATE_IMAGE_RECV_READ = "PrivateImageRecvRead";

    }

    /**
     * Counts the view types 0 to 3 declared below; getCustomViewType returns 1, 2 or 3 for
     * recognized custom messages.
     */
    private final int typeCount = 4;          // 类型数目
    private final int type_0 = 0;
    private final int type_1 = 1;
    private final int type_2 = 2;
    private final int type_3 = 3;

    private static int ITEM_ID_1 = 1;
    private static int ITEM_ID_2 = 2;
    private static int ITEM_ID_3 = 3;

    /**
     * Static, so the result of the single class lookup in haveShortVideoLibrary is shared by every
     * instance for the life of the process.
     */
    private static boolean compiledShortVideoLibrary = false;
    private static boolean haveCheckedShortVideoLibrary = false;
    YWIMKit mIMKit;

    /**
     * The kit is read once at construction, so IMController must already hold it; getShowName uses
     * it for every P2P lookup.
     */
    public ChattingMessageCustom(Pointcut pointcut) {
        super(pointcut);
        mIMKit = IMController.getInstance().getKit();
    }

    @Override
    public boolean showDefaultBarItems(YWConversation conversation) {
        return true;
    }


    @Override
    public boolean onMessageLongClick(Fragment fragment, YWMessage ywmessage) {
        return true;
    }

    /**
     * Returns the tribe name for group chats; any other type is cast to a P2P body and starts from
     * the peer's user id. A non-empty show name from the cross-app profile callback, if one is
     * registered, or else from the plain profile callback is returned at once. Otherwise the
     * contact manager's contact may replace the id. A null conversation gives an empty string.
     */
    public String getShowName(YWConversation conversation) {
        String name = "";
        if (conversation == null) {
            return name;
        }
        if (conversation.getConversationType() == YWConversationType.Tribe) {
            name = ((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeName();
        } else {
            YWP2PConversationBody conversationBody = (YWP2PConversationBody) conversation.getConversationBody();
            IYWContact contact = conversationBody.getContact();
            name = contact.getUserId();
            String appKey = contact.getAppKey();
            IYWCrossContactProfileCallback callback = mIMKit.getCrossProfileCallback();
            // When a cross-app callback is registered, the plain profile callback is never
            // consulted, even if the cross lookup yields nothing.
            if (callback != null) {
                IYWContact iContact = callback.onFetchContactInfo(name, appKey);
                if (iContact != null && !TextUtils.isEmpty(iContact.getShowName()))
                    return iContact.getShowName();
            } else {
                IYWContactProfileCallback iycallback = mIMKit.getProfileCallback();
                if (iycallback != null) {
                    IYWContact iContact = iycallback.onFetchContactInfo(name);
                    if (iContact != null) {
                        if (!TextUtils.isEmpty(iContact.getShowName())) {
                            return iContact.getShowName();
                        }
                    }
                }
            }
            // Reached when neither callback gave a non-empty name; if this lookup also fails, the
            // raw user id is returned.
            IYWContact iContact = mIMKit.getIMCore().getContactManager().getWXIMContact(name);
            if (iContact != null) {
                if (!TextUtils.isEmpty(iContact.getShowName())) {
                    name = iContact.getShowName();
                }
            }
        }
        return name;
    }

    @Override
    public String messageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
        // Returns null on every path; conversation must be non-null because its type is read
        // first.
        int conversationType = conversation.getConversationType().getValue();
        if (conversationType != YWConversationType.P2P.getValue() && conversationType == YWConversationType.SHOP.getValue()) {
        }
        return null;
    }

    /**
     * 打开官方客服会话时，每天最多发送一条隐藏的问候消息
     */
    @Override
    public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation, boolean isConversationOpened) {
        // Only conversations whose id contains the service marker are handled; all others get
        // null.
        String subId = conversation.getConversationId();
        if (subId.contains("openim官方客服")) {
            Activity activity = fragment.getActivity();
            // sharedPreferences 名称
            final String ywPrefsTools = "ywPrefsTools";
            SharedPreferences preferences = activity.getSharedPreferences(ywPrefsTools, Context.MODE_PRIVATE);
            /* 默认上次发送的时间是 - 1
             * lastSendTime_ + subId
             */
            long lastSendTime = preferences.getLong("lastSendTime_" + subId, -1);
            long now = System.currentTimeMillis();
            // Window is 86,400,000 ms. Example: a send 23 hours ago gives 82,800,000 ms, which is
            // not above the limit, so null is returned.
            if (now - lastSendTime > 1000 * 60 * 60 * 24) {
                YWMessage message = YWMessageChannel.createTextMessage("你好");

                message.setLocallyHideMessage(true);

                // 记录本次消息发送的时间
                SharedPreferences.Editor edit = preferences.edit();
                edit.putLong("lastSendTime_" + subId, System.currentTimeMillis());
                // commit writes synchronously, so the timestamp is stored before the message is
                // returned; the stored time is read again and can be a few ms later than now.
                edit.commit();
                return message;
            }
        }

        return null;
    }

    @Override
    public int getCustomViewTypeCount() {
        return typeCount;
    }

    @Override
    public int getCustomViewType(YWMessage message) {
        // 得到自定义消息的类型
        if (message.getSubType() == 8) {
            return super.getCustomViewType(message);
        } else if (message.getSubType() == 66 || message.getSubType() == 17) {
            String content = null;
            String customizeType = null;
            try {
                content = message.getMessageBody().getContent();
                JSONObject object = new JSONObject(content);
                customizeType = object.getString("customizeMessageType");
            } catch (Exception e) {
                // 自定义消息的内容一定要是JSON格式，否则会出现异常
            }

            if (!TextUtils.isEmpty(customizeType)) {
                if (customizeType.equals(CustomMessageTypes.GREETING_TYPE)) {
                    return type_1;
                } else if (customizeType.equals(CustomMessageTypes.CALLING_CARD_TYPE)) {
                    return type_2;
                } else if (customizeType.equals(CustomMessageTypes.PRIVATE_IMAGE_TYPE)) {
                    return type_3;
                }
            }
        }


        return super.getCustomViewType(message);
    }

    /**
     * Calling-card messages (type 2) hide the sender head; other types keep the superclass answer.
     */
    @Override
    public boolean needHideHead(int type) {
        return (type == type_2) ? true : super.needHideHead(type);
    }

    /**
     * Same rule as needHideHead: type 2 also hides the sender name.
     */
    @Override
    public boolean needHideName(int type) {
        return (type == type_2) ? true : super.needHideName(type);
    }

    public class TextPairHolder {


        TextView secondaryText;

        TextView primaryText;

    }

    public class LabelHolder {


        TextView label;

    }

    public class TextOnlyHolder {


        TextView contentText;

    }

    public class ImageTextHolder {


        TextView messageText;

        ImageView avatarImage;

    }

    /**
     * Only logs the type; every type, including the custom 1 to 3, is passed to the superclass
     * implementation unchanged.
     */
    @Override
    public View getCustomView(Fragment fragment, YWMessage message, View convertView, int type, YWContactHeadLoadHelper headLoadHelper) {
        // 获取自定义消息的View
        YWLog.i(TAG, "getCustomView, type = " + type);

        return super.getCustomView(fragment, message, convertView, type, headLoadHelper);
    }

    @Override
    public boolean enableDoubleClickEnlargeMessageText(Fragment fragment) {
        return true;
    }


    /**
     * 点击聊天界面的号码
     *
     * @param activity
     * @param number
     * @param view
     * @return
     */
    @Override
    public boolean onNumberClick(final Activity activity, final String number, final View view) {
        // Actions are matched by their label text in onClick, so a label changed in this list must
        // also be changed in the comparisons below.
        List<String> items = new ArrayList<String>();
        items.add("呼叫");
        items.add("添加到手机通讯录");
        items.add("复制到剪贴板");
        final String[] itemArray = new String[items.size()];
        items.toArray(itemArray);
        Dialog selectDialog = new WxAlertDialog.Builder(activity).setItems(itemArray, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (TextUtils.equals(itemArray[which], ("呼叫"))) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + number);
                    intent.setData(data);
                    activity.startActivity(intent);
                } else if (TextUtils.equals(itemArray[which], ("添加到手机通讯录"))) {
                    Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                    intent.setType("vnd.android.cursor.item/person");
                    intent.setType("vnd.android.cursor.item/contact");
                    intent.setType("vnd.android.cursor.item/raw_contact");
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
                    activity.startActivity(intent);
                } else if (TextUtils.equals(itemArray[which], ("复制到剪贴板"))) {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(number);
                }

            }
        }).create();
        selectDialog.setCanceledOnTouchOutside(true);
        selectDialog.setCancelable(true);
        // Invalidating the view that showed the number makes it redraw once the dialog closes.
        selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                view.invalidate();
            }
        });

        // Returning true reports the click as handled, whichever action is chosen, if any.
        if (!selectDialog.isShowing())
            selectDialog.show();
        return true;
    }


    @Override
    public List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment, YWConversation conversation, List<ReplyBarItem> originalItems) {
        // Builds a new list that holds the same item objects in their original order. Items 6001
        // (camera) and 6002 (album) are forced visible and given the app's icons and localized
        // labels before they are added; other items pass through unchanged.
        List<ReplyBarItem> results = new ArrayList<ReplyBarItem>();
        for (ReplyBarItem replyBarItem : originalItems) {
            if (replyBarItem.getItemId() == 6001) {
                // 拍照
                replyBarItem.setItemImageRes(R.mipmap.chat_camera);
                replyBarItem.setNeedHide(false);
                replyBarItem.setItemLabel(fragment.getString(R.string.camera));
            } else if (replyBarItem.getItemId() == 6002) {
                // 相册
                replyBarItem.setNeedHide(false);
                replyBarItem.setItemImageRes(R.mipmap.chat_album);
                replyBarItem.setItemLabel(fragment.getString(R.string.album));
            }
            results.add(replyBarItem);
        }

        return results;
    }


    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data, List<YWMessage> resultMessageList) {
        // Returns false for every request code, so no activity result is handled here.
        return false;
    }


    //是否编译了短视频模块
    private boolean haveShortVideoLibrary() {
        // Both branches set the checked flag, so Class.forName runs at most once per process, and
        // a missing class reads as false on every later call.
        if (!haveCheckedShortVideoLibrary) {
            try {
                Class.forName("com.im.IMRecordVideoActivity");
                compiledShortVideoLibrary = true;
                haveCheckedShortVideoLibrary = true;
            } catch (ClassNotFoundException e) {
                compiledShortVideoLibrary = false;
                haveCheckedShortVideoLibrary = true;
                e.printStackTrace();
            }
        }
        return compiledShortVideoLibrary;
    }

    /**
     * 自定义聊天页面显示时间，中文环境下返回空
     *
     * @param fragment
     * @param conversation
     * @param defaultHint
     * @return
     */
    @Override
    public String getCustomTimeString(Fragment fragment, YWConversation conversation, String defaultHint) {

        // Requires the conversation to have a latest message; the string always comes from that
        // message's time, never from defaultHint.
        long time = conversation.getLastestMessage().getTimeInMillisecond();

        // Any language other than Chinese ("zh") gets an English pattern: the day without a
        // leading zero, the short month, a four-digit year, then "at" and 24-hour time.
        if (!LanguageUtil.getLanguage().equals(Locale.CHINESE.getLanguage())) {
            SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy 'at' HH:mm", Locale.ENGLISH);
            return sdf.format(time);
        } else {
            return "";
        }
    }

    /**
     * 自定义系统消息
     *
     * @param fragment
     * @param conversation
     * @param content
     * @return 黑名单相关的消息返回自定义文字，否则返回空
     */
    @Override
    public String getSystemMessageContent(Fragment fragment, YWConversation conversation, String content) {
        Log.e("getSystemMessageContent", String.valueOf(content));
        // Null or empty content, and text containing none of the four keywords, give an empty
        // string. Matching is by substring, so any message that merely contains one of them is
        // replaced by the back_list text.
        if (!TextUtils.isEmpty(content) && (content.contains("拒收") || content.contains("拉黑") || content.contains("黑名单") || content.contains("拒绝"))) {
            return fragment.getString(R.string.back_list);
        } else {
            return "";
        }
    }

    /**
     * 设置消息气泡的位置是左右
     *
     * @param fragment
     * @param message
     * @param conversation
     * @param userId
     * @return
     */
    @Override
    public int getMessageShowAtLeftOrRight(Fragment fragment, YWMessage message, YWConversation conversation, String userId) {
        // Returns 0 for every message.
        return 0;
    }
}
