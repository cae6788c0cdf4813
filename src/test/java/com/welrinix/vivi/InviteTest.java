package com.welrinix.vivi;

import static com.welrinix.vivi.ProfileTest.newUser;
import static com.welrinix.vivi.ProfileTest.openProfileTab;
import static com.welrinix.vivi.ProfileTest.profileTab;
import static com.welrinix.vivi.ProfileTest.tap;
import static com.welrinix.vivi.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.welrinix.vivi.activity.InviteActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 22: the invite code shown and shared through the share sheet. */
public class InviteTest extends AppTest {

    @Test
    public void inviteCodeIsShownAndShared() throws Exception {
        newUser("86-13712000022", "Pia", "female", "1999-01-20");
        MainActivity main = openProfileTab();
        tap(profileTab(main).getView().findViewById(R.id.ll_invite));
        InviteActivity invite = next(InviteActivity.class);
        String code = account().getProfile().getInvitecode();
        assertEquals(code, text(invite.getWindow().getDecorView(), R.id.tv_code));

        share(invite, R.id.btn_facebook);
        assertEquals(invite.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        for (int button : new int[]{R.id.btn_twitter, R.id.btn_ins}) {
            share(invite, button);
            Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("invitecode=" + code));
        }
    }

    private static void share(InviteActivity invite, int button) {
        tap(invite.findViewById(R.id.btn_invite));
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        tap(sheet.getContentView().findViewById(button));
        assertTrue(!sheet.isShowing());
    }
}
