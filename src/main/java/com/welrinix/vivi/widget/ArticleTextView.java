/*
 * Shows a fixed sign-in agreement notice as HTML with clickable links, choosing Chinese or English
 * text by LanguageUtil's language. All three constructors funnel into the three-argument one,
 * which calls init once. The language is read only there, so the choice is fixed when the view is
 * constructed.
 */
package com.welrinix.vivi.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.welrinix.vivi.util.DensityUtil;
import com.welrinix.vivi.util.LanguageUtil;

import java.util.Locale;

/**
 * This {@code TextView} instance provides conditional text content and formatting towards the
 * user based on the current preferred localization language. Chinese gets the Chinese text,
 * every other language gets the English text with a fixed width.
 */
public class ArticleTextView extends AppCompatTextView {

    private final static String USER_ARTICLE_CN = "<meta charset=\"utf-8\"><font color=\"#CACACA\">注册即表示同意</font><a style=\"color: #ABABAB;\" href=\"http://www.app-site.example/terms.html\">《用户协议与隐私条款》</a>";
    private final static String USER_ARTICLE_EN = "<font color=\"#CACACA\">By signing in, you agree to our</font> <a style=\"color: #9B9B9B;text-decoration: none;\" href=\"http://www.app-site.example/en/terms.html\">Terms of Service</a> <font color=\"#CACACA\">and</font> <a style=\"color: #9B9B9B;text-decoration: none;\" href=\"http://app-site.example/en/privacy.html\">Privacy Policy</a>";

    public ArticleTextView(Context context) {
        this(context, null);
    }

    public ArticleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        Spanned message;
        // Only an exact match with Locale.CHINESE's language code selects the Chinese text; every
        // other value gets English.
        if (LanguageUtil.getLanguage().equals(Locale.CHINESE.getLanguage())) {
            // Replaces any layout params present at construction with wrap-content in both
            // directions.
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            message = Html.fromHtml(USER_ARTICLE_CN);
        } else {
            // A fixed width of 180 dp, converted to pixels for the screen density, makes the
            // longer English notice wrap inside it.
            setWidth(DensityUtil.dp2px(getContext(), 180.0F));
            message = Html.fromHtml(USER_ARTICLE_EN);
        }

        // LinkMovementMethod makes taps on the anchor tags follow their links; without it the
        // links are drawn but do not respond.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(message);
    }
}
