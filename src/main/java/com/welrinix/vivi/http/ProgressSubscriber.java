/*
 * A Subscriber that shows a loading dialog while a request runs and forwards the outcome to a
 * SubscriberOnNextListener. onStart posts SHOW to a ProgressDialogHandler, and onNext, onCompleted
 * or onError post DISMISS; cancelling the dialog comes back through onCancelProgress and
 * unsubscribes. onError turns each failure into an error code and message for the listener. An
 * APIException with code -8 also logs the user out and opens StartActivity.
 */
package com.welrinix.vivi.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.message.UTrack;
import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.R;
import com.welrinix.vivi.activity.StartActivity;
import com.welrinix.vivi.manager.IMController;
import com.welrinix.vivi.util.APIException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import rx.Subscriber;

public class ProgressSubscriber<T> extends Subscriber<T> implements ProgressCancelListener {

    private Context context;
    private ProgressDialogHandler handler;
    /**
     * May be null; every callback checks it before use.
     */
    private SubscriberOnNextListener nextListener;

    public ProgressSubscriber(SubscriberOnNextListener listener, Context context,
                              boolean showProgress) {
        nextListener = listener;
        this.context = context;
        // Cancelable is passed as true for every instance, so cancelling the dialog can end the
        // request through onCancelProgress.
        handler = new ProgressDialogHandler(context, this, true, showProgress);
    }

    private void showProgressDialog() {
        if (handler != null) {
            handler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG)
                    .sendToTarget();
        }
    }

    /**
     * Clearing handler means DISMISS is posted at most once, even though onNext is followed by
     * onCompleted and both call here. After that, showProgressDialog posts nothing either.
     */
    private void dismissProgressDialog() {
        if (handler != null) {
            handler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG)
                    .sendToTarget();
            handler = null;
        }
    }

    @Override
    public void onStart() {
        showProgressDialog();
    }

    @Override
    public void onCompleted() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        // Timeouts and refused connections both report -1000 with the net_error string.
        if (e instanceof SocketTimeoutException) {
            if (null != nextListener) {
                nextListener.onError(-1000, context.getString(R.string.net_error));
            }
        } else if (e instanceof ConnectException) {
            if (null != nextListener) {
                nextListener.onError(-1000, context.getString(R.string.net_error));
            }
        } else if (e instanceof APIException) {
            if (null != nextListener) {
                nextListener.onError(((APIException) e).getCode(), ((APIException) e).message);
                // Logout on code -8 happens only when a listener exists, because this check sits
                // inside the null test.
                if (((APIException) e).getCode() == -8) {
                    logout();
                }
            }
        } else {
            // Any other throwable prints its stack trace and reports -10010 with the same
            // net_error string.
            if (null != nextListener) {
                e.printStackTrace();
                nextListener.onError(-10010, context.getString(R.string.net_error));
            }

        }
        // Here the dialog is dismissed after the listener runs, whereas onNext dismisses it first.
        dismissProgressDialog();
    }

    @Override
    public void onNext(T t) {
        dismissProgressDialog();
        if (null != nextListener) {
            nextListener.onNext(t);
        }
    }

    @Override
    public void onCancelProgress() {
        // The isUnsubscribed check makes a repeated cancel a no-op; unsubscribing asks the
        // upstream request to stop delivering to this subscriber.
        if (!this.isUnsubscribed()) {
            this.unsubscribe();
        }
    }

    /**
     * Ends the IM session, removes the push alias built from the current uid, clears the cached
     * account_info and opens StartActivity. The cast requires that this subscriber was built with
     * an Activity context.
     */
    private void logout() {
        IMController.getInstance().logout();
        removePushAlias(IApplication.getAppInstance().getAccountBean().getUid() + "");
        IApplication.getAppInstance().clearCache("account_info");
        StartActivity.start((Activity) context);
    }


    public void removePushAlias(String alias) {
        // An empty or null alias skips the call. Otherwise the alias is removed under the fixed
        // type "ViViChat", and the callback ignores the result.
        if (!TextUtils.isEmpty(alias)) {
            IApplication.getAppInstance().getPushAgent().deleteAlias(alias, "ViViChat", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean b, String s) {
                }
            });
        }
    }
}
