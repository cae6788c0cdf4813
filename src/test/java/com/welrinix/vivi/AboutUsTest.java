/*
 * Robolectric tests of the about screen, reached from the settings screen, and of the web pages
 * WebViewAty shows by type and language. Activities are reached by tapping rows and then taking
 * the next started one. page() lets a single assertEquals check both the URL the shadow WebView
 * last loaded and the title text, joined by one space. The language test changes the JVM default
 * locale and puts it back afterwards.
 */
package com.welrinix.vivi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.welrinix.vivi.activity.AboutUsAty;
import com.welrinix.vivi.activity.SettingActivity;
import com.welrinix.vivi.activity.WebViewAty;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

public class AboutUsTest extends AppTest {

    /**
     * Looks the view up by id on the activity and hands it to the click helper SettingsTest also
     * uses.
     */
    private static void click(Activity activity, int id) {
        SettingsTest.click(activity.findViewById(id));
    }

    /** The URL the page loaded (the host loads no remote page) and its title. */
    private static String page(WebViewAty web) {
        return shadowOf((WebView) web.findViewById(R.id.my_web)).getLastLoadedUrl() + " "
                + ((TextView) web.findViewById(R.id.tv_title)).getText();
    }

    @Test
    public void aboutShowsTheVersionMailsSupportAndOpensTermsAndPrivacy() throws Exception {
        loginAs("86-13900000006");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.ll_about);
        AboutUsAty about = next(AboutUsAty.class);
        assertEquals("ViVi v1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

        click(about, R.id.rel_contract_us);
        // The contact row opens a popup window, and its first option inside ll_select is the mail
        // option, as the following assertions confirm.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.ll_select);
        menu.getChildAt(0).performClick();
        // The app wraps the mail intent in a chooser, so the real intent has to be read from the
        // chooser's EXTRA_INTENT extra.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Opening the popup again and tapping cancel checks the other path, which shows a dialog
        // whose message is asserted.
        click(about, R.id.rel_contract_us);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.picture_selector_cancel_btn).performClick();
        assertEquals("Cancelled", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message))
                .getText().toString());

        // Each row starts a fresh WebViewAty. In English its URLs carry the language path segment,
        // unlike the Chinese ones in the next test.
        click(about, R.id.rel_user_agreement);
        assertEquals("http://www.messenger.example/en/terms.html Terms of service", page(next(WebViewAty.class)));
        click(about, R.id.rel_user_server);
        assertEquals("http://messenger.example/en/privacy.html User agreement", page(next(WebViewAty.class)));
    }

    @Test
    public void webPagesFollowTheLanguage() throws Exception {
        // The default locale is saved here and restored in the finally block, so later tests in
        // the same JVM do not run in Chinese.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.CHINA);
        try {
            // A bare Activity is enough as the host, because WebViewAty.start only needs something
            // to launch from.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            WebViewAty.start(host, WebViewAty.TYPE_QA);
            assertEquals("http://www.messenger.example/customerservices/faq.html FAQ", page(next(WebViewAty.class)));
            WebViewAty.start(host, WebViewAty.TYPE_HELP);
            assertEquals("http://www.messenger.example/tutorials/list.html Help center", page(next(WebViewAty.class)));
            WebViewAty.start(host, WebViewAty.TYPE_PRIVACY);
            assertEquals("http://www.messenger.example/privacy.html User agreement", page(next(WebViewAty.class)));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
