// Stand-in for the Alibaba IM SDK's chat-screen UI advice: the stand-in's chat screen (kit.chat.ChattingFragment)
// asks the advice bound to PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT for its look. The defaults here keep the
// stand-in's plain look: 0 resource ids and sizes mean "none", null views mean "the stand-in's own".
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.YWInputViewPlugin;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.RecordButton;
import com.alibaba.mobileim.kit.chat.presenter.ChattingDetailPresenter;

import java.util.List;

public class IMChattingPageUI {

    public IMChattingPageUI(Pointcut pointcut) {
    }

    public int getMsgBackgroundResId(YWConversation conversation, YWMessage message, boolean isSelf) {
        return 0;
    }

    public boolean needRoundChattingImage() {
        return false;
    }

    public float getRoundRadiusDps() {
        return 0;
    }

    public int getChattingBackgroundResId() {
        return 0;
    }

    public Bitmap processBitmapOfLeftImageMsg(Bitmap sourceBitmap) {
        return sourceBitmap;
    }

    public Bitmap processBitmapOfRightImageMsg(Bitmap sourceBitmap) {
        return sourceBitmap;
    }

    public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
        return false;
    }

    public View getCustomTitleView(Fragment fragment, Context context, LayoutInflater inflater,
                                   YWConversation conversation) {
        return null;
    }

    public boolean onImagePreviewTitleButtonClick(Fragment fragment, YWMessage message) {
        return false;
    }

    public String getImageSavePath(Fragment fragment, YWMessage message) {
        return null;
    }

    public int getDefaultHeadImageResId() {
        return 0;
    }

    public boolean isNeedRoundRectHead() {
        return false;
    }

    public int getRoundRectRadius() {
        return 0;
    }

    public View getChattingFragmentCustomViewAdvice(Fragment fragment, Intent intent) {
        return null;
    }

    public boolean isUseChattingCustomViewAdvice(Fragment fragment, Intent intent) {
        return false;
    }

    public void modifyRightItemParentViewAfterSetValue(YWMessage message, RelativeLayout parentView,
                                                       Fragment fragment, YWConversation conversation) {
    }

    public void modifyLeftItemParentViewAfterSetValue(YWMessage message, RelativeLayout parentView,
                                                      Fragment fragment, YWConversation conversation) {
    }

    public boolean needHideChattingReplyBar(YWConversation conversation) {
        return false;
    }

    public boolean needHideChattingReplyBar() {
        return false;
    }

    public boolean needHideFaceView() {
        return false;
    }

    public boolean needHideVoiceView() {
        return false;
    }

    public int getCustomChattingReplyBarHeight() {
        return 0;
    }

    public int getCustomChattingInputEditTextHeight() {
        return 0;
    }

    public int getFaceViewBgResId() {
        return 0;
    }

    public int getExpandViewCheckedBgResId() {
        return 0;
    }

    public int getExpandViewUnCheckedBgResId() {
        return 0;
    }

    public int getSendButtonBgId() {
        return 0;
    }

    public int getVoiceViewBgResId() {
        return 0;
    }

    public int getKeyboardViewBgResId() {
        return 0;
    }

    public boolean onlySupportAudio() {
        return false;
    }

    public void onCustomDrawRecordButton(Canvas canvas, RecordButton recordButton) {
    }

    public void onSetAudioContentImage(ImageView view, int duration, int position) {
    }

    /**
     * The reply bar's plugin views (0 voice, 2 face, 3 more: a FrameLayout holding a CheckBox); the returned list
     * is laid out.
     */
    public List<YWInputViewPlugin> adjustCustomInputViewPlugins(Fragment fragment, YWConversation conversation,
                                                                List<YWInputViewPlugin> plugins) {
        return plugins;
    }

    public void onInitFinished(IMChattingBizService chattingBizService) {
    }

    /**
     * Called when the chat fragment builds its view, before the title view is asked for.
     */
    public void init(Fragment fragment, YWConversation conversation) {
    }

    /**
     * 0 keeps the default text colour.
     */
    public int getCustomTextColor(YWConversation conversation, boolean isLeft, int itemViewType) {
        return 0;
    }

    public boolean needShowName(YWConversation conversation, boolean isLeft) {
        return false;
    }

    public boolean needAlignReplyBar() {
        return false;
    }

    public void onStart(Fragment fragment, Intent intent, ChattingDetailPresenter presenter) {
    }

    public void onItemClick(IYWContact contact, YWMessage message, Bitmap bitmap, String displayString) {
    }

    public int getDefaultTribeHeadImageResId() {
        return 0;
    }

    public int getDefaultRoomHeadImageResId() {
        return 0;
    }

    /**
     * Called when the chat fragment resumes; its view (with the list R.id.chat_list) exists then.
     */
    public void onResume(Fragment fragment, YWConversation conversation) {
    }
}
