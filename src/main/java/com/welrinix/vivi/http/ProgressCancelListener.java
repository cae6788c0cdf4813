/*
 * Callback ProgressDialogHandler invokes when the user cancels its loading dialog.
 */
package com.welrinix.vivi.http;

public interface ProgressCancelListener {
    /**
     * 取消操作
     */
    void onCancelProgress();
}
