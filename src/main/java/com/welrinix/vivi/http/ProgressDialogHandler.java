/*
 * Shows and hides a LoadingDialog in response to SHOW_PROGRESS_DIALOG and DISMISS_PROGRESS_DIALOG
 * messages, so ProgressSubscriber toggles it by posting messages rather than touching the dialog
 * directly. The implicit no-argument Handler constructor binds it to the Looper of the thread that
 * builds it, and messages run there. When the dialog is cancelable, cancelling it calls the
 * ProgressCancelListener, which in ProgressSubscriber unsubscribes the request.
 */
package com.welrinix.vivi.http;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.welrinix.vivi.R;
import com.welrinix.vivi.widget.LoadingDialog;

public class ProgressDialogHandler extends Handler {

    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    private LoadingDialog dialog;
    private Context context;
    private boolean cancelable; //是否可以被取消
    private boolean showProgress; //是否显示
    private ProgressCancelListener cancelListener;

    public ProgressDialogHandler(Context context, ProgressCancelListener cancelListener,
                                 boolean cancelable, boolean showProgress) {
        this.context = context;
        this.cancelListener = cancelListener;
        this.cancelable = cancelable;
        this.showProgress = showProgress;
    }

    /**
     * A dialog is created and shown only when none exists, so a second SHOW while one is up does
     * nothing. With showProgress false, no dialog is ever made and later DISMISS messages find
     * nothing to close.
     */
    private void showProgressDialog() {
        if (!showProgress) {
            return;
        }
        if (dialog == null) {
            dialog = new LoadingDialog(context, R.style.ProgressDialog);
            dialog.setCancelable(cancelable);
            // The cancel callback is wired only for cancelable dialogs, so cancelling reaches
            // cancelListener only in that case.
            if (cancelable) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelListener.onCancelProgress();
                    }
                });
            }
            if (!dialog.isShowing() && showProgress) {
                dialog.show();
            }
        }
    }

    /**
     * The field is nulled after dismissing, so a later SHOW message builds a fresh dialog instead
     * of reusing a dismissed one.
     */
    private void dismissProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value falls through the switch and is ignored.
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                showProgressDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                dismissProgressDialog();
                break;
        }
    }

}
