/*
 * Customizes the IM kit's chat page: bubble and background drawables, bubble-shaped cropping of
 * image messages, a title bar showing the peer's name and avatar, restyled input plugins and
 * record button, and a header menu for profile, clearing history, reporting and removing the
 * relation. init stores the conversation, seeds titleName and builds selectPopupWindow, so it must
 * run before the menu button or any action that reads the conversation field. Server calls go
 * through HttpMethods with ProgressSubscriber callbacks, and results reach other screens as
 * EventBus events. onResume relabels the message list and installs a head-click listener that
 * opens the peer's profile.
 */
package com.welrinix.vivi.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingBizService;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.model.YWInputViewPlugin;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickListener;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.fundamental.widget.RecordButton;
import com.alibaba.mobileim.fundamental.widget.refreshlist.PullToRefreshBase;
import com.alibaba.mobileim.fundamental.widget.refreshlist.PullToRefreshListView;
import com.alibaba.mobileim.kit.chat.presenter.ChattingDetailPresenter;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.YWIMImageUtils;
import com.bumptech.glide.Glide;
import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.R;
import com.welrinix.vivi.activity.UserProfileAty;
import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.entity.ProfileBean;
import com.welrinix.vivi.entity.ReloadEvent;
import com.welrinix.vivi.entity.RemoveRelationEvent;
import com.welrinix.vivi.entity.ReportBody;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.manager.IMController;
import com.welrinix.vivi.util.LanguageUtil;
import com.syvovia.common.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChattingUICustom extends IMChattingPageUI {

    public ChattingUICustom(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * Shared display name of the peer, written by init and getCustomTitleView (possibly later,
     * from an async profile fetch) and read by the report menu label and the clear-history dialog;
     * starts empty so those strings never contain "null".
     */
    private String titleName = "";
    private SelectPopupWindow selectPopupWindow;
    private TextView tv_title;
    /**
     * Avatar URL for the title bar; reset to null on every title build so a previous
     * conversation's picture is not reused, and Glide loads only when it is non-null.
     */
    private String avatar;
    private CircleImageView circleImageView;
    /**
     * Set in init and read by goToUserinfo, the menu actions and removeRelation, all of which
     * derive the peer's short user id from its conversation id.
     */
    private YWConversation conversation;
    private WaitDialog waitDialog;
    /**
     * Held from onInitFinished for later use; nothing else here reads it.
     */
    private IMChattingBizService chattingBizService;
    /**
     * Copied from the start intent in onStart; false when the extra is absent.
     */
    private boolean mIsMyComputerConv;
    /**
     * Created with the looper of the thread that constructs this object, so profile callbacks
     * posted through it update views on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * 设置消息气泡背景资源Id
     *
     * @param isSelf          是否是自己
     */
    @Override
    public int getMsgBackgroundResId(YWConversation ywConversation, final YWMessage message, boolean isSelf) {
        int subType = message.getSubType();

        // Only the self flag picks the drawable; every message type shares the same pair of
        // bubbles.
        if (isSelf) {
            return R.drawable.right_bubble;
        }

        return R.drawable.left_bubble;
    }

    /**
     * 是否需要图片圆角效果
     */
    @Override
    public boolean needRoundChattingImage() {
        return true;
    }

    /**
     * 圆角图片的圆角角度
     */
    @Override
    public float getRoundRadiusDps() {
        return 5;
    }

    /**
     * 聊天界面背景
     */
    @Override
    public int getChattingBackgroundResId() {
        return R.drawable.im_bac;
    }

    /**
     * 自定义左侧普通消息气泡的图片裁切效果
     */
    @Override
    public Bitmap processBitmapOfLeftImageMsg(Bitmap sourceBitmap) {
        // 下面是剪裁效果实现
        Bitmap output = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // The same left bubble used for received messages, so cropped images match text bubbles on
        // that side.
        Bitmap bmb = YWIMImageUtils.getFromCacheOrDecodeResource(R.drawable.left_bubble);
        // The chunk read from the bitmap lets the bubble stretch like a 9-patch instead of scaling
        // uniformly, keeping its corners and tail undistorted at any image size.
        NinePatch ninePatch = new NinePatch(bmb, bmb.getNinePatchChunk(), null);
        final Canvas canvas = new Canvas(output);
        // 将消息内容以9.png的形式画到剪裁之后的位图中
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        // First paint the stretched bubble over the whole output, e.g. a 300x200 image gets a
        // 300x200 bubble; its opaque pixels become the mask.
        ninePatch.draw(canvas, new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()));
        canvas.drawARGB(0, 0, 0, 0);
        // SRC_ATOP keeps the destination's alpha, so the photo is drawn only where the bubble has
        // pixels and takes the bubble's outline.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        // Source and destination use the same rect, so the photo is copied 1:1 with no scaling.
        canvas.drawBitmap(sourceBitmap, rect, rect, paint);
        return output;
    }

    /**
     * 自定义发送消息图片的剪裁方式
     */
    @Override
    public Bitmap processBitmapOfRightImageMsg(Bitmap sourceBitmap) {
        // Same masking steps as the left-side method, but with the right bubble so sent images
        // match sent text bubbles.
        Bitmap output = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap bmb = YWIMImageUtils.getFromCacheOrDecodeResource(R.drawable.right_bubble);
        NinePatch ninePatch = new NinePatch(bmb, bmb.getNinePatchChunk(), null);
        final Canvas canvas = new Canvas(output);
        // 将消息内容以9.png的形式画到剪裁之后的位图中
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        ninePatch.draw(canvas, new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()));
        canvas.drawARGB(0, 0, 0, 0);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(sourceBitmap, rect, rect, paint);
        return output;
    }

    /**
     * 是否隐藏默认的标题栏
     */
    @Override
    public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
        return false;
    }

    /**
     * 自定义标题栏
     */
    @Override
    public View getCustomTitleView(final Fragment fragment, final Context context, LayoutInflater inflater, YWConversation conversation) {
        // A throwaway RelativeLayout is passed as parent only so the root's layout params are
        // resolved; attachToRoot is false and the kit attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.head_im, new RelativeLayout(context), false);

        tv_title = rootView.findViewById(R.id.tv_title);
        View info = rootView.findViewById(R.id.rl_info);

        circleImageView = rootView.findViewById(R.id.im_avatar);
        avatar = null;
        // Only one-to-one chats look up a peer; for other conversation types the title stays
        // whatever init put in titleName.
        if (conversation.getConversationType() == YWConversationType.P2P) {
            YWP2PConversationBody conversationBody = (YWP2PConversationBody) conversation.getConversationBody();
            // A contact that already carries an avatar path is used directly and no lookup is
            // made.
            if (!TextUtils.isEmpty(conversationBody.getContact().getAvatarPath())) {
                titleName = conversationBody.getContact().getShowName();
                avatar = conversationBody.getContact().getAvatarPath();
            } else {
                // Otherwise the controller's cached contact is tried; when it is absent the
                // profile is fetched from the server and the title is filled in later.
                IYWContact con = IMController.getInstance().getContact(conversationBody.getContact().getUserId());
                if (con == null) {
                    IMController.getInstance().fetchUserProfile(conversationBody.getContact().getUserId(), new IMController.UserInfoReqListener() {
                        @Override
                        public void onSuccess(final YWProfileInfo info) {
                            // The fetch result may arrive off the UI thread, so the title and
                            // avatar updates are posted to mHandler; they also overwrite titleName
                            // for later menu use.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    titleName = info.nick;
                                    avatar = info.icon;
                                    tv_title.setText(titleName);
                                    if (avatar != null) {
                                        Glide.with(context)
                                                .load(avatar)
                                                .into(circleImageView);
                                    }
                                }
                            });
                        }

                        // A failed fetch leaves the title as set below, from init's value or
                        // empty.
                        @Override
                        public void onFailed(String error) {

                        }
                    });
                }
                // A cached contact with an empty show name leaves titleName and avatar unchanged.
                if (con != null && !TextUtils.isEmpty(con.getShowName())) {
                    titleName = con.getShowName();
                    avatar = con.getAvatarPath();
                }
            }
        }
        // isServer throws when the app config or its assistant entry is not loaded; the catch
        // keeps the peer name in that case.
        try {
            // For the assistant account, any UI language other than Chinese shows the localized
            // assistant name; e.g. "en" differs from "zh", so the title is replaced.
            if (isServer(conversation) && !LanguageUtil.getLanguage().equals(Locale.CHINESE.getLanguage())) {
                titleName = context.getString(R.string.vivi_assistant);
            }
        } catch (Exception e) {
            // 配置未加载时忽略
        }


        // Tapping the name/avatar area opens the same profile screen as the first menu item.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                goToUserinfo(fragment.getActivity());
            }
        });
        // Sets the synchronously known title now; an async fetch started above may replace it
        // later.
        tv_title.setText(titleName);
        if (avatar != null) {
            Glide.with(context)
                    .load(avatar)
                    .into(circleImageView);
        }
        View leftButton = rootView.findViewById(R.id.btn_left);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.getActivity().finish();
            }
        });

        View rightButton = rootView.findViewById(R.id.btn_right);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on init having built selectPopupWindow; which menu it holds depends on
                // whether the peer is the assistant.
                selectPopupWindow.showPopupWindow(fragment.getActivity());
            }
        });
        return rootView;
    }

    /**
     * 当在图片预览界面点击标题栏左上方按钮时的回调
     */
    @Override
    public boolean onImagePreviewTitleButtonClick(Fragment fragment, YWMessage message) {
        return false;
    }

    /**
     * 点击图片预览，保存图片时的访问路径
     *
     * @param message 图片消息体
     */
    @Override
    public String getImageSavePath(Fragment fragment, YWMessage message) {
        return null;
    }

    /**
     * 默认人头像的资源id
     */
    @Override
    public int getDefaultHeadImageResId() {
        return R.drawable.login_btn_avatar_default;
    }

    /**
     * 是否需要对联系人的头像进行圆角处理
     */
    @Override
    public boolean isNeedRoundRectHead() {
        return false;
    }

    /**
     * 返回圆角的半径
     */
    @Override
    public int getRoundRectRadius() {
        return 10;
    }

    /**
     * 自定义聊天页面View，不使用时返回null
     */
    @Override
    public View getChattingFragmentCustomViewAdvice(Fragment fragment, Intent intent) {
        return null;
    }

    /**
     * 是否使用自定义的聊天页面View
     *
     * @see #getChattingFragmentCustomViewAdvice(Fragment, Intent)
     */
    @Override
    public boolean isUseChattingCustomViewAdvice(Fragment fragment, Intent intent) {
        return false;
    }

    /**
     * @param ywMessage 消息
     * @param relativeLayout 消息的RelativeLayout对象
     * @param fragment context
     * @param conversation 所属的会话
     */
    @Override
    public void modifyRightItemParentViewAfterSetValue(YWMessage ywMessage, RelativeLayout relativeLayout, Fragment fragment, YWConversation conversation) {

    }

    /**
     * 可以实现聊天界面左侧的item布局调整
     */
    @Override
    public void modifyLeftItemParentViewAfterSetValue(final YWMessage ywMessage, final RelativeLayout relativeLayout, final Fragment fragment, YWConversation conversation) {
        // Logs the simple class name of each child of a received message's layout at error level;
        // the layout itself is not changed.
        for (int i = 0; i < relativeLayout.getChildCount(); i++) {
            Log.e("RelativeLayout", relativeLayout.getChildAt(i).getClass().getSimpleName());
        }

    }

    /**
     * 指定会话是否需要隐藏底部的ReplyBar
     */
    @Override
    public boolean needHideChattingReplyBar(YWConversation conversation) {
        return false;
    }

    /**
     * 是否需要隐藏底部的ReplyBar
     *
     * @return true, 则聊天底部的ReplyBar不会显示，如果为false,则会显示
     * @see #getCustomChattingReplyBarHeight()
     * @see #onCustomDrawRecordButton(android.graphics.Canvas,
     * com.alibaba.mobileim.fundamental.widget.RecordButton)
     */
    @Override
    public boolean needHideChattingReplyBar() {
        return false;
    }

    /**
     * 是否需要隐藏表情按钮选择界面
     *
     * @return true, 则表情不会显示,否则会显示
     */
    @Override
    public boolean needHideFaceView() {
        return false;
    }

    /**
     * 是否需要隐藏语音选择界面
     *
     * @return true, 则不会显示，否则会显示
     */
    @Override
    public boolean needHideVoiceView() {
        return false;
    }

    /**
     * 获取自定义的回复栏高度
     */
    @Override
    public int getCustomChattingReplyBarHeight() {
        return 0;
    }

    /**
     * 获取自定义输入框高度
     */
    @Override
    public int getCustomChattingInputEditTextHeight() {
        return 0;
    }

    /**
     * 表情选择界面的背景资源id
     */
    @Override
    public int getFaceViewBgResId() {
        return 0;
    }

    /**
     * 拓展按钮打开的选择View的背景资源checked状态
     */
    @Override
    public int getExpandViewCheckedBgResId() {
        return 0;
    }

    /**
     * 拓展按钮打开的选择View的背景资源uncheck状态
     */
    @Override
    public int getExpandViewUnCheckedBgResId() {
        return 0;
    }

    /**
     * 获取右侧发送按钮的背景
     */
    @Override
    public int getSendButtonBgId() {
        return R.drawable.send_bg;
    }

    /**
     * 录音界面切换键盘bar的背景资源id
     */
    @Override
    public int getVoiceViewBgResId() {
        return 0;
    }

    /**
     * 键盘界面切换背景bar的背景资源id
     */
    @Override
    public int getKeyboardViewBgResId() {
        return 0;
    }

    @Override
    /**
     * 是否只支持语音
     */
    public boolean onlySupportAudio() {
        return false;
    }

    /**
     * 自定义按住说话按钮样式
     */
    @Override
    public void onCustomDrawRecordButton(Canvas canvas, RecordButton recordButton) {
        // Runs on every draw of the button, so the background and color are reapplied each time
        // and the label follows the current press state.
        recordButton
            .setBackground(recordButton.getContext().getResources().getDrawable(R.drawable.send_voice_btn));
        recordButton.setTextColor(Color.parseColor("#666666"));
        // While the button is long-pressed it shows the release prompt, otherwise the
        // press-to-talk prompt.
        if (recordButton.isLongPress()) {
            recordButton.setText(R.string.release);
        } else {
            recordButton.setText(R.string.pressed);
        }
    }

    /**
     * 修改播放语音图标的样式
     */
    @Override
    public void onSetAudioContentImage(ImageView view, int duration, int position) {
    }

    /**
     * 定制底部键盘plugin图标
     * 
     * @param plugins
     *            内部plugin列表
     * @return 外部plugin列表
     * @see YWInputViewPlugin
     */
    @Override
    public List<YWInputViewPlugin> adjustCustomInputViewPlugins(Fragment fragment,
                                                                YWConversation conversation,
                                                                List<YWInputViewPlugin> plugins) {
        Resources resources = fragment.getContext().getResources();
        // Plugins are restyled in place and the same list is returned, so order and membership
        // stay as the kit supplied them; ids other than 0, 2 and 3 keep their default look.
        for (YWInputViewPlugin plugin : plugins) {
            switch (plugin.getId()) {
                case 0://语音
                    plugin
                            .getView()
                            .setBackground(resources.getDrawable(R.drawable.voice_select));
                    break;
                case 2://表情
                    plugin
                            .getView()
                            .setBackground(
                                    resources
                                            .getDrawable(R.mipmap.message_btn_expression));
                    break;
                case 3://更多
                    // The "more" plugin's view is cast to a FrameLayout whose first child is a
                    // CheckBox; a different view structure would throw ClassCastException here.
                    CheckBox box = (CheckBox) ((FrameLayout) plugin.getView()).getChildAt(0);
                    box.setBackgroundResource(R.mipmap.message_btn_plus);
                    box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                // Pivot is the button's center, e.g. a 48x48 button rotates around
                                // (24, 24); checking turns the plus icon 45 degrees.
                                RotateAnimation ra = new RotateAnimation(0, 45,
                                        buttonView.getWidth() / 2,
                                        buttonView.getHeight() / 2);
                                ra.setDuration(300);
                                ra.setFillEnabled(true);
                                // Fill-after keeps the end angle, so the icon stays turned while
                                // checked instead of snapping back.
                                ra.setFillAfter(true);
                                buttonView.startAnimation(ra);
                            } else {
                                // Unchecking runs the reverse turn from 45 back to 0 over the same
                                // 300 ms.
                                RotateAnimation ra = new RotateAnimation(45, 0,
                                        buttonView.getWidth() / 2,
                                        buttonView.getHeight() / 2);
                                ra.setDuration(300);
                                ra.setFillEnabled(true);
                                ra.setFillAfter(true);
                                buttonView.startAnimation(ra);
                            }
                        }
                    });
                default:
                    break;
            }
        }
        return plugins;
    }


    @Override
    /**
     * 初始化完毕回调，可以缓存Biz以便使用
     */
    public void onInitFinished(IMChattingBizService chattingBizService) {
        // Stores the service handed over by the kit once it finishes initializing.
        this.chattingBizService = chattingBizService;
    }

    @Override
    public void init(final Fragment fragment, YWConversation conversation) {
        // A fresh dialog per init, bound to this fragment's context.
        waitDialog = new WaitDialog(fragment.getContext());

        this.conversation = conversation;
        // The title starts as the cached contact's show name when one exists; getCustomTitleView
        // may refine it.
        IYWContact contact = IMController.getInstance().getContact(AccountUtils.getShortUserID(conversation.getConversationId()));
        if (contact != null) {
            titleName = contact.getShowName();
        }
        // The assistant conversation gets the two-item menu without report or remove. If the check
        // throws, the error is logged and the full menu is built.
        try {
            // The assistant gets a two-item menu without report or remove; if the check throws,
            // the error is logged and the full four-item menu is built.
            if(isServer(conversation)){
                initServicePop(fragment.getActivity());
            }else {
                initPopwindow(fragment.getActivity());
            }
        } catch (Exception e) {
            LogUtil.logError("Config error : initPopwindow");
            initPopwindow(fragment.getActivity());
        }
        // The kit's own initialization runs after the menu and title are prepared.
        super.init(fragment, conversation);
    }

    /**
     * Compares the peer's short user id with the configured assistant IM user id; any missing link
     * in the config chain raises NullPointerException, which callers catch.
     */
    private boolean isServer(YWConversation conversation) throws NullPointerException{
        return AccountUtils.getShortUserID(conversation.getConversationId())
                        .equals(IApplication.getAppInstance().getConfig().getAssistant().getIm_userid());

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Builds the four-item header menu; the report label embeds titleName as it is at this moment,
     * so later title updates do not change it.
     */
    private void initPopwindow(final Activity activity) {
        List<String> items = new ArrayList<>();
        items.add(activity.getString(R.string.show_profile));
        items.add(activity.getString(R.string.clear_chat_his));
        items.add(activity.getResources().getString(R.string.report) + " " + titleName);
        items.add(activity.getResources().getString(R.string.remove_relation));

        selectPopupWindow = new SelectPopupWindow(activity);
        // Maps item index to a color resource; index 3, remove relation, is shown in red.
        Map<Integer, Integer> customViews = new HashMap<>();
        customViews.put(3, R.color.red);
        selectPopupWindow.setSelect(items, customViews);
        selectPopupWindow.setOnSelectedListener(new SelectPopupWindow.OnSelectedListener() {
            @Override
            public void OnSelected(View view, int position) {
                // A position of -1 only dismisses the window; the switch below has no case for it.
                if (position == -1) {
                    selectPopupWindow.dismiss();
                }
                switch (position) {
                    case 0:
                        goToUserinfo(activity);
                        break;
                    case 1:
                        showCleanDialog(activity);
                        break;
                    case 2:
                        // Reporting targets the peer derived from the conversation id, not the
                        // displayed name.
                        showReportPopwindow(activity, AccountUtils.getShortUserID(conversation.getConversationId()));
                        break;
                    case 3:
                        // Removal is destructive, so it asks for confirmation first; only the
                        // positive button starts removeRelation.
                        final CustomDefaultDialog customDefaultDialog = new CustomDefaultDialog(activity,
                                R.style.customDialog);
                        customDefaultDialog.setContent(activity.getString(R.string.ensure_remove));
                        customDefaultDialog.setPositiveButton(activity.getResources().getColor(R.color.lightblue));
                        customDefaultDialog.setNegativeButton(activity.getResources().getColor(R.color.lightblue));
                        customDefaultDialog.setListener(new CustomDefaultDialog.OnClickListener() {
                            @Override
                            public void positiveClick(Dialog dialog) {
                                removeRelation(AccountUtils.getShortUserID(conversation.getConversationId()),conversation.getConversationId(),activity);
                                dialog.cancel();
                            }

                            @Override
                            public void negativeClick(Dialog dialog) {
                                dialog.cancel();
                            }
                        });
                        customDefaultDialog.show();
                        break;
                }
            }
        });
    }

    /**
     * Two-item menu for the assistant conversation, with the same indices and actions as the first
     * two entries of the full menu.
     */
    private void initServicePop(final Activity activity) {
        List<String> items = new ArrayList<>();
        items.add(activity.getString(R.string.show_profile));
        items.add(activity.getString(R.string.clear_chat_his));

        selectPopupWindow = new SelectPopupWindow(activity);
        selectPopupWindow.setSelect(items);
        selectPopupWindow.setOnSelectedListener(new SelectPopupWindow.OnSelectedListener() {
            @Override
            public void OnSelected(View view, int position) {
                if (position == -1) {
                    selectPopupWindow.dismiss();
                }
                switch (position) {
                    case 0:
                        goToUserinfo(activity);
                        break;
                    case 1:
                        showCleanDialog(activity);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Confirms before deleting; the message text is the clear-history template formatted with the
     * current titleName.
     */
    private void showCleanDialog(final Activity activity) {
        final CustomDefaultDialog customDefaultDialog =
                new CustomDefaultDialog(activity, R.style.customDialog);
        customDefaultDialog.setContent(String.format(activity.getString(R.string.clearhistory), titleName));
        customDefaultDialog.setTitle(activity.getString(R.string.title_clear_his));
        // The text and color overloads of setPositiveButton/setNegativeButton are both used: first
        // the labels, then the colors.
        customDefaultDialog.setPositiveButton(activity.getString(R.string.clear));
        customDefaultDialog.setNegativeButton(activity.getString(R.string.cancel));
        customDefaultDialog.setPositiveButton(activity.getResources().getColor(R.color.lightblue));
        customDefaultDialog.setNegativeButton(activity.getResources().getColor(R.color.lightblue));
        customDefaultDialog.setListener(new CustomDefaultDialog.OnClickListener() {
            @Override
            public void positiveClick(Dialog dialog) { //清空聊天记录
                // Deletes every message of the stored conversation through its loader, then posts
                // ReloadEvent so subscribers refresh their lists.
                conversation.getMessageLoader().deleteAllMessage();
                EventBus.getDefault().post(new ReloadEvent(1));
                dialog.cancel();
            }

            @Override
            public void negativeClick(Dialog dialog) {
                dialog.cancel();
            }
        });
        customDefaultDialog.show();
    }

    /**
     * Builds a minimal profile from the cached contact only: nickname "" and no portrait when the
     * contact is not cached, with the user id always set from the conversation.
     */
    private void goToUserinfo(final Activity activity) {
        AccountBean accountBean = new AccountBean();
        ProfileBean profileBean = new ProfileBean();
        String userId = AccountUtils.getShortUserID(conversation.getConversationId());
        IYWContact contact = IMController.getInstance().getContact(userId);
        profileBean.setIm_userid(userId);
        profileBean.setNickname(contact == null ? "" : contact.getShowName());
        profileBean.setPortrait_url(contact == null ? null : contact.getAvatarPath());
        accountBean.setProfile(profileBean);
        UserProfileAty.start(activity, accountBean, 0);
    }

    /**
     * The String parameter named conversation is the conversation id and shadows the field, hence
     * ChattingUICustom.this.conversation below.
     */
    private void removeRelation(final String userId, String conversation, final Activity activity) {
        // The peer is first added to the IM blacklist; the server relation is removed only after
        // that succeeds, and a blacklist failure shows its message and stops.
        IMController.getInstance().addBlackContact(userId, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                HttpMethods.initOkHttp().setForceNetwork(false);
                HttpMethods.initOkHttp().removeRelation(
                        new ProgressSubscriber(new SubscriberOnNextListener() {
                            @Override
                            public void onNext(Object o) {
                                // After the server confirms, the local conversation is deleted,
                                // other screens are told via RemoveRelationEvent, and the chat
                                // activity closes.
                                IMController.getInstance().getConversationService().deleteConversation(ChattingUICustom.this.conversation);
                                EventBus.getDefault().post(new RemoveRelationEvent(userId));
                                activity.finish();
                            }

                            @Override
                            public void onError(int code, String message) {
                                // A server error shows its message; the blacklist entry made above
                                // stays in place.
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                            }
                        }, activity, true), userId, 1);


            }

            @Override
            public void onError(int code, String info) {
                Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int progress) {
            }
        });

    }

    /**
     * 举报弹窗
     */
    private void showReportPopwindow(final Activity activity, final String userId) {
        // A separate popup per report, listing the complaint reasons from the string array in
        // resource order.
        SelectPopupWindow window = new SelectPopupWindow(activity);
        final List<String> items = Arrays.asList(activity.getResources().getStringArray(R.array.complain));
        window.setSelect(items);
        window.setOnSelectedListener(new SelectPopupWindow.OnSelectedListener() {
            @Override
            public void OnSelected(View view, int position) {
                // Negative positions carry no reason and send nothing; a valid position indexes
                // straight into items, e.g. position 1 sends the second reason as the report
                // content.
                if (position >= 0) {
                    ReportBody reportBody = new ReportBody();
                    reportBody.setContent(items.get(position));
                    // Source code 3 and empty remarks are sent with every report made from this
                    // screen.
                    reportBody.setFrom(3);
                    reportBody.setRemarks("");
                    doReportApi(reportBody, userId, activity);
                }
            }
        });
        window.showPopupWindow(activity);
    }

    /**
     * 举报接口请求
     */
    private void doReportApi(ReportBody body, String userId, final Activity activity) {
        // Network use is not forced before the report request is issued, matching removeRelation.
        HttpMethods.initOkHttp().setForceNetwork(false);
        HttpMethods.initOkHttp().report(new ProgressSubscriber(new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                // Success shows a confirmation dialog whose only button just dismisses it.
                CustomHintDialog hintDialog = new CustomHintDialog(activity, R.style.customDialog, activity
                        .getString(R.string.success_report), new CustomHintDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        dialog.dismiss();
                    }
                });
                hintDialog.setPositiveButton(activity.getResources().getString(R.string.confirm)).show();
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        }, activity, true), body, userId);
    }

    @Override
    public int getCustomTextColor(YWConversation ywConversation, boolean isLeft, int itemViewType) {
        return super.getCustomTextColor(ywConversation, isLeft, itemViewType);
    }

    @Override
    public boolean needShowName(YWConversation ywConversation, boolean isLeft) {
        boolean needShow = false;
        // Only right-side messages in shop or tribe conversations show a name; left-side messages
        // and one-to-one chats never do.
        if (!isLeft) {
            YWConversationType type = ywConversation.getConversationType();
            if (type == YWConversationType.SHOP || type == YWConversationType.Tribe) {
                needShow = true;
            }
        }
        return needShow;
    }

    /**
     * 是否对齐回复栏
     */
    @Override
    public boolean needAlignReplyBar() {
        return true;
    }

    @Override
    public void onStart(Fragment fragment, Intent intent, ChattingDetailPresenter presenter) {
        super.onStart(fragment, intent, presenter);
        // Read after super.onStart so the flag reflects this start's intent.
        mIsMyComputerConv = intent.getBooleanExtra("extraMyComputer", false);
    }

    public boolean isMyComputerConv() {
        return mIsMyComputerConv;
    }

    @Override
    public void onItemClick(IYWContact contact, YWMessage message, Bitmap bitmap, String displayString) {
        // Tapping an item just shows its display string as a toast with the application context.
        IMNotificationUtils.getInstance().showToast(displayString, YWChannel.getApplication());
    }

    /**
     * 群会话的默认头像
     */
    @Override
    public int getDefaultTribeHeadImageResId() {
        return R.drawable.login_btn_avatar_default;
    }

    /**
     * 对于内置的聊天室的模式，默认的头像
     */
    @Override
    public int getDefaultRoomHeadImageResId() {
        return R.drawable.login_btn_avatar_default;
    }

    @Override
    public void onResume(Fragment fragment, YWConversation conversation) {
        // customUI runs before the kit's own resume handling; it needs the fragment view to exist,
        // since getView() is used without a null check.
        customUI(fragment);
        super.onResume(fragment, conversation);
    }

    private void customUI(Fragment fragment) {
        // Relabels the pull-to-refresh header: the pull text for pull-down mode, release and
        // loading texts for both modes.
        PullToRefreshListView mRefreshListView =
                fragment.getView().findViewById(R.id.chat_list);
        mRefreshListView.setPullLabel(fragment.getString(R.string.pull_down),
                PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mRefreshListView.setReleaseLabel(fragment.getString(R.string.release_load),
                PullToRefreshBase.Mode.BOTH);
        mRefreshListView.setRefreshingLabel(fragment.getString(R.string.isloading),
                PullToRefreshBase.Mode.BOTH);
        // The head-click listener is set only when the kit and its contact service are available;
        // otherwise clicks keep the kit's default behavior.
        YWIMKit kit = IMController.getInstance().getKit();
        if (kit != null) {
            IYWContactService iywContactService = kit.getContactService();
            if (iywContactService != null) {
                iywContactService.setContactHeadClickListener(new IYWContactHeadClickListener() {
                    @Override
                    public void onUserHeadClick(Fragment fragment, YWConversation conversation, String headUserId, String appKey, boolean isConversationOwner) {
                        String userId = AccountUtils.getShortUserID(conversation.getConversationId());
                        // Only a click on the peer's own head opens the profile; any other head,
                        // such as the user's own, is ignored.
                        if (userId.equals(headUserId)) {
                            goToUserinfo(fragment.getActivity());
                        }
                    }

                    @Override
                    public void onTribeHeadClick(Fragment fragment, YWConversation ywConversation, long l) {

                    }

                    @Override
                    public void onCustomHeadClick(Fragment fragment, YWConversation ywConversation) {

                    }


                });
            }
        }

    }
}
