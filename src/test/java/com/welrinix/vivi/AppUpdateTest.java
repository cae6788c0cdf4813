/*
 * Drives the app's updater against the in-process server and a local HttpServer. Each test builds
 * an UpdateBean from JSON, asks checkNeedUpdate whether it calls for an update, shows the hint
 * dialog and taps its buttons by position. Downloads run off the main thread, so every outcome is
 * awaited through waitFor, which also runs the main looper, until the dialog's message text
 * changes. In the dialog's content, child 0 is the message and child 1 a row whose child 0 closes
 * the dialog and whose child 1 starts the download.
 */
package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.syvovia.common.AppUpDataManager;
import com.syvovia.common.entity.UpdateBean;
import com.syvovia.common.widget.UpdateHintDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The updater as MainActivity.checkUpdate calls it (skipped there on channel google). */
public class AppUpdateTest extends AppTest {

    /**
     * Going through Gson makes the keys match the JSON names UpdateBean reads. For example,
     * bean(2, 1, url) means new version 2, lowest supported version 1 and the tip "New version",
     * which the first test finds in the dialog. The URL is pasted in unescaped, so it must not
     * contain a double quote.
     */
    private static UpdateBean bean(int newCode, int lowCode, String url) {
        return new Gson().fromJson("{\"new_versioncode\":" + newCode + ",\"low_versioncode\":" + lowCode
                + ",\"tips\":\"New version\",\"download_url\":\"" + url + "\"}", UpdateBean.class);
    }

    /**
     * Polls until the newest dialog is a showing UpdateHintDialog, so the dialog is only returned
     * once it is actually on screen.
     */
    private static UpdateHintDialog shown(AppUpDataManager manager) throws Exception {
        manager.showUpdateDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateHintDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (UpdateHintDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The view the dialog set as its content is the first child of the android.R.id.content frame,
     * and the tests index its children.
     */
    private static ViewGroup root(Dialog dialog) {
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void optionalUpdateDownloadsAndChecksThePackage() throws Exception {
        // External storage is marked mounted before any download, and the final assertion looks
        // for the package under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        AppUpDataManager manager = new AppUpDataManager(main);
        // The replacement server serves files/v8.mp4. New version 2 above an installed 1 is
        // expected to count as an update.
        assertTrue(manager.checkNeedUpdate(bean(2, 1, server.baseUrl() + "files/v8.mp4")));
        UpdateHintDialog dialog = shown(manager);
        TextView content = (TextView) root(dialog).getChildAt(0);
        assertEquals("New version", content.getText().toString());

        ((ViewGroup) root(dialog).getChildAt(1)).getChildAt(1).performClick();
        // The host has no signed package to offer: the download is refused by the signature check.
        waitFor(() -> "更新包校验失败".equals(content.getText().toString()));
        // A package that fails the check must not be left in update/ on external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "update/v8.mp4").exists());
    }

    @Test
    public void downloadWithoutLengthShowsNoPercentageAndAFailedOneSaysSo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Port 0 picks a free port. A response length of 0 makes HttpServer send a chunked body,
        // so the client sees no Content-Length while it receives 3000 zero bytes.
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 0); // no content length
            try (OutputStream out = ex.getResponseBody()) {
                out.write(new byte[3000]);
            }
        });
        chunked.start();
        try {
            Activity main = Robolectric.buildActivity(Activity.class).setup().get();
            AppUpDataManager manager = new AppUpDataManager(main);
            String url = "http://127.0.0.1:" + chunked.getAddress().getPort() + "/v9.apk";
            assertTrue(manager.checkNeedUpdate(bean(2, 1, url)));
            TextView content = (TextView) root(shown(manager)).getChildAt(0);
            // Every text the message view takes is recorded, to show that without a known length
            // only the 0% line appears before the failure text.
            List<String> texts = new ArrayList<>();
            content.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    texts.add(s.toString());
                }
                public void afterTextChanged(Editable s) { }
            });
            ((ViewGroup) root(ShadowDialog.getLatestDialog()).getChildAt(1)).getChildAt(1).performClick();
            waitFor(() -> "更新包校验失败".equals(content.getText().toString()));
            assertEquals(Arrays.asList("正在下载更新包，已下载0%", "更新包校验失败"), texts);

            ShadowDialog.getLatestDialog().dismiss();
            // Second round: the path is one the server answers with 404, so the download itself
            // fails and the dialog shows the download-failed text instead of the check-failed
            // text.
            assertTrue(manager.checkNeedUpdate(bean(2, 1, server.baseUrl() + "files/none.apk"))); // 404
            TextView failed = (TextView) root(shown(manager)).getChildAt(0);
            ((ViewGroup) root(ShadowDialog.getLatestDialog()).getChildAt(1)).getChildAt(1).performClick();
            waitFor(() -> "更新包下载失败".equals(failed.getText().toString()));
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            chunked.stop(0);
        }
    }

    @Test
    public void updateDecisions() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        AppUpDataManager manager = new AppUpDataManager(main);
        // Waits for the app's own update check to store the server's UpdateBean. That answer, and
        // a null bean, must not call for an update.
        waitFor(() -> IApplication.getAppInstance().getUpdateBean() != null);
        assertFalse(manager.checkNeedUpdate(IApplication.getAppInstance().getUpdateBean())); // server: 1, installed 1
        assertFalse(manager.checkNeedUpdate(null));

        // New 2 with lowest 1: the installed version is still supported, so the dialog is
        // optional, can be cancelled, and child 0 closes it.
        assertTrue(manager.checkNeedUpdate(bean(2, 1, "")));
        UpdateHintDialog optional = shown(manager);
        assertTrue(shadowOf(optional).isCancelable());
        ((ViewGroup) root(optional).getChildAt(1)).getChildAt(0).performClick();
        assertFalse(optional.isShowing());

        // New 3 with lowest 2 puts the installed 1 below the supported range. The forced dialog
        // cannot be cancelled and hides its close button.
        assertTrue(manager.checkNeedUpdate(bean(3, 2, "")));
        UpdateHintDialog forced = shown(manager);
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(android.view.View.GONE, ((ViewGroup) root(forced).getChildAt(1)).getChildAt(0).getVisibility());
    }
}
