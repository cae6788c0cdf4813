// Stand-in for the Alibaba IM SDK's message: sub type, body, author and time, stamped when sent or received.
package com.alibaba.mobileim.conversation;

public class YWMessage {
    public static final int SUB_TYPE_TEXT = 0;
    public static final int SUB_TYPE_CUSTOM = 66;

    private static long sLastSequence;

    private final int mSubType;
    private final YWMessageBody mBody;
    private String mAuthorUserId;
    private String mAuthorUserName;
    private long mTime;
    private long mSequence;
    private boolean mLocallyHide;

    YWMessage(int subType, YWMessageBody body) {
        mSubType = subType;
        mBody = body;
    }

    public String getContent() {
        return mBody.getContent();
    }

    public YWMessageBody getMessageBody() {
        return mBody;
    }

    public int getSubType() {
        return mSubType;
    }

    public String getAuthorUserId() {
        return mAuthorUserId;
    }

    /**
     * The author's nickname, else their user id.
     */
    public String getAuthorUserName() {
        return mAuthorUserName;
    }

    public long getTimeInMillisecond() {
        return mTime;
    }

    /**
     * A locally hidden message is sent but not shown in this user's chat screen.
     */
    public void setLocallyHideMessage(boolean hide) {
        mLocallyHide = hide;
    }

    public boolean isLocallyHideMessage() {
        return mLocallyHide;
    }

    boolean isTransparent() {
        return mBody instanceof YWCustomMessageBody && ((YWCustomMessageBody) mBody).isTransparent();
    }

    long getSequence() {
        return mSequence;
    }

    void stamp(String authorUserId, String authorUserName) {
        mAuthorUserId = authorUserId;
        mAuthorUserName = authorUserName;
        mTime = System.currentTimeMillis();
        mSequence = ++sLastSequence;
    }
}
