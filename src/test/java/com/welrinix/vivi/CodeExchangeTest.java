package com.welrinix.vivi;

import static com.welrinix.vivi.ProfileTest.newUser;
import static com.welrinix.vivi.ProfileTest.openProfileTab;
import static com.welrinix.vivi.ProfileTest.profileTab;
import static com.welrinix.vivi.ProfileTest.returnResult;
import static com.welrinix.vivi.ProfileTest.tap;
import static com.welrinix.vivi.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import com.welrinix.vivi.activity.CodeExchangeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 21: redeem a code from the profile tab. */
public class CodeExchangeTest extends AppTest {

    @Test
    public void aCouponAddsItsCoinsAndAnUnknownCodeShowsTheServersMessage() throws Exception {
        newUser("86-13712000021", "Omar", "male", "1995-03-01");
        MainActivity main = openProfileTab();
        View tab = profileTab(main).getView();
        waitFor(() -> "40".equals(text(tab, R.id.tv_coin)));
        tap(tab.findViewById(R.id.ll_exchange));
        CodeExchangeActivity exchange = next(CodeExchangeActivity.class);
        EditText code = exchange.findViewById(R.id.tv_invite);

        code.setText("NOPE42");
        tap(exchange.findViewById(R.id.btn_exchange));
        waitFor(() -> "Unknown code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(exchange.isFinishing());

        code.setText("GIFT100");
        tap(exchange.findViewById(R.id.btn_exchange));
        waitFor(exchange::isFinishing);
        returnResult(main, exchange);
        assertEquals("140", text(tab, R.id.tv_coin));
        assertEquals(140, account().getProfile().getCoin());
    }
}
