package com.syvovia.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's page in the app store.
 */
public class MarketUtil {

    private static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";

    /**
     * Opens market://details for this package, in Google Play when the channel is "google" and it
     * is installed, else in any store app; with no store app, the Google Play web page.
     */
    public static void openMarket(Context context, String channel) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if ("google".equals(channel)) {
            intent.setPackage(GOOGLE_PLAY_PACKAGE);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent.setPackage(null);
            }
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
