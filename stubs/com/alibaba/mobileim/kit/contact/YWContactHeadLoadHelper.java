// Stand-in for the Alibaba IM SDK's head loader of the chat screen: shows a user's avatar, or the default head.
package com.alibaba.mobileim.kit.contact;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.bumptech.glide.Glide;

public class YWContactHeadLoadHelper {
    private final IYWContactService mContactService;
    private final int mDefaultHeadResId;

    public YWContactHeadLoadHelper(IYWContactService contactService, int defaultHeadResId) {
        mContactService = contactService;
        mDefaultHeadResId = defaultHeadResId;
    }

    public void setHeadView(ImageView view, String userId) {
        IYWContact contact = mContactService.getContactProfileInfo(userId, null);
        if (contact == null) {
            contact = mContactService.getWXIMContact(userId);
        }
        if (contact != null && !TextUtils.isEmpty(contact.getAvatarPath())) {
            Glide.with(view.getContext()).load(contact.getAvatarPath()).into(view);
        } else if (mDefaultHeadResId != 0) {
            view.setImageResource(mDefaultHeadResId);
        }
    }
}
