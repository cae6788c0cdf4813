/*
 * Checks whether a newer build of the app is available, asks the user about it in a dialog,
 * downloads the package on a background thread and hands it to the system installer. The caller
 * calls checkNeedUpdate first, which stores the UpdateBean and the forced flag, and then calls
 * showUpdateDialog. Worker threads never touch the UI: they post messages that UpdateHandler
 * handles on its Looper thread. Code 0 builds and shows the dialog, 1 replaces its text and 2
 * closes it and installs the package. The cancelled flag and apkFile pass state between the dialog
 * callbacks, the download thread and the installer step.
 */
package com.syvovia.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.syvovia.common.entity.UpdateBean;
import com.syvovia.common.util.FileUtils;
import com.welrinix.vivi.R;
import com.syvovia.common.widget.UpdateHintDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

/**
 * 应用程序更新工具包
 * 联网升级更新。
 */

public class AppUpDataManager {

    /**
     * Set by the dialog's negative button and checked by the download loop after each chunk it
     * writes, so a cancel takes effect at the next chunk boundary.
     */
    private boolean cancelled = false;
    /**
     * Created with no explicit Looper, so the handler binds to the Looper of the thread that
     * builds this manager. Build the manager on the main thread so that the dialog work in
     * handleMessage runs there.
     */
    private UpdateHandler handler = new UpdateHandler(this);
    /**
     * Held weakly so the manager does not keep an Activity alive; each contextRef.get() may return
     * null once the context has been collected.
     */
    private WeakReference<Context> contextRef;
    private UpdateHintDialog updateDialog;
    private UpdateBean updateBean;
    /**
     * True when the installed version code is below the lowest supported code; it is passed to the
     * dialog when the dialog is shown.
     */
    private boolean forceUpdate;

    public AppUpDataManager(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Unlike getVersionCode, a failed lookup here, including a collected context, is thrown to the
     * caller.
     */
    private String getVersionName() throws Exception {
        Context context = contextRef.get();
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
        return packInfo.versionName;
    }

    /**
     * Returns 0 when the lookup fails, and this includes the NullPointerException from a collected
     * context; checkNeedUpdate treats 0 as "no update".
     */
    private int getVersionCode() {
        int versionCode = 0;
        try {
            Context context = contextRef.get();
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = packInfo.versionCode;
        } catch (Exception e) {
            LogUtil.logError(e.getMessage());
        }
        return versionCode;
    }

    /**
     * Only posts message 0, and the handler builds the dialog from the stored updateBean.
     * checkNeedUpdate must have returned true first, or updateBean is null there.
     */
    public void showUpdateDialog() {
        //通过handler在主线程弹出更新对话框
        new Thread(){
            @Override
            public void run() {
                sendMessage(0, null);
            }
        }.start();
    }

    /**
     * Example: installed 5, new 7, lowest 6 gives true with a forced update; installed 6 gives
     * true without force; installed 7 or an unreadable 0 gives false, and the stored bean and flag
     * stay as they were.
     */
    public boolean checkNeedUpdate(UpdateBean updateBean) {
        if (updateBean != null && getVersionCode() != 0 && getVersionCode() < updateBean.getNew_versioncode()) {
            //低于最低版本时强制更新
            forceUpdate = getVersionCode() < updateBean.getLow_versioncode();
            this.updateBean = updateBean;
            return true;
        }
        return false;
    }

    /**
     * A new Message per call; what selects the handler case (0 show dialog, 1 set text, 2 install)
     * and obj carries the text for case 1.
     */
    private void sendMessage(int what, Object object) {
        Message message = new Message();
        message.what = what;
        message.obj = object;
        handler.sendMessage(message);
    }

    /**
     * Written by the download thread and read later by installApk on the handler thread; it points
     * at the file even when the download failed.
     */
    File apkFile = null;
    protected void downloadApk(final String downloadUrl) {
        // Cleared here so that a cancel from an earlier download does not stop this one right
        // away.
        cancelled = false;
        new Thread() {
            @Override
            public void run() {
                // Without mounted external storage the thread ends with no message, so the dialog
                // keeps its 0% text.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    String apkDir = Environment.getExternalStorageDirectory()
                            + "/update";
                    File dir = new File(apkDir);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    URL url = null;//获取目标web文件的URL地址
                    File file = null;
                    HttpURLConnection hoc = null; // 创建一个URL连接对象
                    InputStream is = null;//创建一个输入流对象
                    FileOutputStream fos = null;
                    int bufferSize = 1024;
                    byte[] b= new byte[bufferSize];
                    int numRead = 0;
                    try {
                        url = new URL(downloadUrl);
                        file = new File(apkDir + downloadUrl.substring(downloadUrl.lastIndexOf("/")));
                        apkFile = file;
                        try {
                            long countRead = 0;
                            hoc = (HttpURLConnection) url.openConnection();//连接网址
                            hoc.connect();
                            // -1 when the server sends no length, and then the percentage check
                            // below skips the progress messages.
                            long count = hoc.getContentLength();
                            is = hoc.getInputStream();//打开输入流，指向url
                            fos = new FileOutputStream(file);//创建文件对应的输出流指向文件
                            //将输入流中的内容开始写入文件，取消时停止
                            if (is != null) {
                                do {
                                    numRead = is.read(b);
                                    countRead += numRead;
                                    // read returns -1 at end of stream, which ends the loop.
                                    if (numRead <= 0) {
                                        break;
                                    }
                                    fos.write(b, 0, numRead);
                                    // Multiplying before dividing keeps long integer precision:
                                    // 512000 of 1024000 bytes gives 100 * 512000 / 1024000 = 50%.
                                    // Without a content length (-1) no percentage is shown.
                                    if (count > 0) {
                                        sendMessage(1, "正在下载更新包，已下载" + 100 * countRead / count + "%");
                                    }
                                } while (!cancelled);
                            }
                            fos.close();//关闭输出流
                            is.close();//关闭输入流
                            // After a cancel the partial file is left on disk and no message is
                            // sent.
                            if (!cancelled) {
                                // The package name and signatures must match the running app; a
                                // collected context also fails this check, and the file is then
                                // deleted.
                                if (hasSameSignature(contextRef.get(), file)) {
                                    sendMessage(2, "更新成功！");
                                } else {
                                    file.delete();
                                    sendMessage(1, "更新包校验失败");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            sendMessage(1, "更新包下载失败");
                        } finally {
                            // The closes above are skipped when an IOException is thrown, so these
                            // quiet closes release the streams on every path.
                            FileUtils.closeQuietly(fos);
                            FileUtils.closeQuietly(is);
                            if (hoc != null) {
                                hoc.disconnect();
                            }
                        }
                    } catch (MalformedURLException e1) {
                        // A malformed URL is only printed, so the dialog gets no message.
                        e1.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Returns false when the context is gone, the file is missing, or the archive cannot be parsed
     * or carries no signatures. Arrays.equals compares the two signature arrays element by element
     * and in order.
     */
    private boolean hasSameSignature(Context context, File file) {
        if (context == null || file == null || !file.isFile()) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return context.getPackageName().equals(archiveInfo.packageName)
                    && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logError(e.getMessage());
            return false;
        }
    }

    private void installApk(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        //兼容android7.0
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, "com.welrinix.vivi.fileprovider", apkFile);
        } else {
            uri = Uri.parse("file://" + apkFile.toString());
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        //授予临时读写权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.startActivity(intent);
    }


    /**
     * Holds the manager weakly and does nothing once it has been collected.
     */
    private final class UpdateHandler extends Handler {
        private final WeakReference<AppUpDataManager> managerRef;

        public UpdateHandler(AppUpDataManager manager) {
            managerRef = new WeakReference<AppUpDataManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            AppUpDataManager manager = managerRef.get();
            if (manager == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    updateDialog = new UpdateHintDialog(contextRef.get(), R.style.customDialog, updateBean.getTips(), new UpdateHintDialog.OnClickListener() {
                        @Override
                        public void positiveClick(Dialog dialog) {
                            // Resets the dialog text to 0% before the first progress message
                            // arrives.
                            updateDialog.setContent("正在下载更新包，已下载" + 0 + "%");
                            //开始下载更新包
                            downloadApk(updateBean.getDownload_url());
                        }

                        @Override
                        public void negativeClick(Dialog dialog) {
                            updateDialog.dismiss();
                            // Stops a running download at its next chunk; the thread then sends no
                            // message.
                            cancelled = true;
                        }
                    });
                    updateDialog.setForceUpdate(forceUpdate);
                    updateDialog.show();
                    break;
                case 1:
                    // obj is always one of the text messages that the download thread sends.
                    updateDialog.setContent(msg.obj.toString());
                    break;
                case 2:
                    updateDialog.dismiss();
                    // Uses apkFile from the download that has just finished checking it.
                    installApk(manager.contextRef.get());
                    break;
            }
        }
    }

    public void release() {
        // A null token removes every pending message and callback of this handler, so queued
        // progress and install steps are dropped.
        handler.removeCallbacksAndMessages(null);
    }
}
