/*
 * Holds fixed build settings. MainActivity compares channel with "google" to skip its own update
 * check, so with the value set here that check never runs.
 */
package com.welrinix.vivi;

public final class AppConstants {
  public static final boolean debug = false;
  public static final String applicationId = "com.welrinix.vivi";
  public static final String buildType = "release";
  public static final String channel = "google";
  public static final boolean logEnabled = false;
  public static final String baseUrl = "http://api.example-host.example/";
  public static final String appKey = "YOUR_APP_KEY";
  public static final int versionCode = 39;
  public static final String versionName = "1.3.8";
}
