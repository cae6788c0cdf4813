/*
 * Sends one "like" for a given account and updates the UI and the locally cached coin balance.
 * onLikeClicked is the entry point. For level-2 likes it first shows a one-time cost confirmation,
 * then calls sendLike. sendLike requires a cached balance of at least 20 coins for level 2, calls
 * doLike, and on success hides both views and reports the relation to the listener. For level 2 it
 * also deducts 20 coins locally, saves the account and posts a UserInfoEvent.
 */
package com.welrinix.vivi.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.R;
import com.welrinix.vivi.activity.MyGoldCoinAty;
import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.entity.LikeBean;
import com.welrinix.vivi.entity.LikeBody;
import com.welrinix.vivi.entity.UserInfoEvent;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.util.PrefsHelper;
import com.welrinix.vivi.widget.CustomDefaultDialog;

import org.greenrobot.eventbus.EventBus;

public class LikeApiManager {
    private View primaryView;
    private View secondaryView;
    private Context context;
    private LikeBody body;
    private AccountBean account;
    private LikeApiManager.LikeListener listener;
    /**
     * -1 means "unknown". It stays -1 if the profile chain throws, and sendLike then returns
     * quietly. The value read at send time is also the base for the later deduction.
     */
    private int coinBalance = -1;
    private int requestId;

    public interface LikeListener {
        void apiMatching(AccountBean accountBean, int matchFlag);

        void likeSuccess(boolean isNeedShowMatchView, int accountID, int relation);
    }

    public LikeApiManager(View primaryView, View secondaryView, Context context, LikeBody body, AccountBean account, LikeListener listener) {
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.context = context;
        this.body = body;
        this.account = account;
        this.listener = listener;
    }

    private void sendLike() {
        // Only level 2 costs coins; every other level skips the balance check and the deduction.
        if (body.getLevel() == 2) {
            try {
                // A null anywhere in application, account or profile leaves coinBalance at its
                // previous value, which is -1 on the first call.
                coinBalance = IApplication.getAppInstance().getAccountBean().getProfile().getCoin();
            } catch (NullPointerException e) {

            }

            // Examples: a balance of 25 sends the like, 19 shows the insufficient-coins dialog,
            // and -1 returns without any message.
            if (coinBalance < 0) {
                return;
            } else if (coinBalance < 20) {
                showInsufficientCoinsDialog();
                return;
            }
        }
        HttpMethods.initOkHttp().setForceNetwork(false);
        HttpMethods.initOkHttp().doLike(new ProgressSubscriber(new SubscriberOnNextListener() {
                                                                   @Override
                                                                   public void onNext(Object object) {
                                                                       handleLikeResult((LikeBean) object);
                                                                   }

                                                                   public void handleLikeResult(LikeBean likeBean) {
                                                                       primaryView.setVisibility(View.GONE);
                                                                       secondaryView.setVisibility(View.GONE);
                                                                       if (listener != null) {
                                                                           // likeSuccess always gets true as its first
                                                                           // argument, before any match handling.
                                                                           listener.likeSuccess(true, account.getUid(), likeBean.getRelation());
                                                                           if (likeBean.getRelation() > 4) {
                                                                               // Relation 5 gives matchFlag 1, 6 or more gives 2,
                                                                               // and 4 or less makes no apiMatching call.
                                                                               int matchFlag = likeBean.getRelation() > 5 ? 2 : 1;
                                                                               listener.apiMatching(account, matchFlag);
                                                                           }
                                                                       }
                                                                       if (body.getLevel() == 2) {
                                                                           try {
                                                                               // The deduction works from the balance read before
                                                                               // the request: 25 becomes 5 even if the profile
                                                                               // changed meanwhile. Saving and the UserInfoEvent
                                                                               // let other screens pick up the new value. A null
                                                                               // chain skips all three steps silently.
                                                                               IApplication.getAppInstance().getAccountBean().getProfile().setCoin(coinBalance - 20);
                                                                               IApplication.getAppInstance().saveAccountToLocal();
                                                                               EventBus.getDefault().post(new UserInfoEvent());
                                                                           } catch (NullPointerException e) {
                                                                           }
                                                                       }
                                                                   }

                                                                   @Override
                                                                   public void onError(int type, String message) {
                                                                       Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                                                   }
                                                               }
                , context, true), body, account.getUid());
    }

    public void onLikeClicked() {
        // The hint shows only once per install for level-2 likes. The flag is written right after
        // show(), before the user answers, so even Cancel marks it shown; later level-2 clicks go
        // straight to sendLike.
        if (body.getLevel() == 2 && !PrefsHelper.getInstance().getBoolean("hasShowCostHint", false)) {
            CustomDefaultDialog dialog = new CustomDefaultDialog(context, R.style.customDialog);
            dialog.setContent(context.getString(R.string.cost_hint_content));
            dialog.setNegativeButton(context.getString(R.string.cancel));
            dialog.setPositiveButton(context.getString(R.string.confirm));
            dialog.setListener(new CustomDefaultDialog.OnClickListener() {
                @Override
                public void positiveClick(Dialog dialog) {
                    dialog.cancel();
                    sendLike();
                }

                @Override
                public void negativeClick(Dialog dialog) {
                    dialog.cancel();
                }
            });
            // Not cancelable, so the dialog can be closed only with one of its two buttons.
            dialog.setCancelable(false);
            dialog.show();
            PrefsHelper.getInstance().putBoolean("hasShowCostHint", true);
        } else {
            sendLike();
        }
    }

    /**
     * Public, so callers can show it directly. Buy Now opens MyGoldCoinAty through the stored
     * context.
     */
    public void showInsufficientCoinsDialog() {
        CustomDefaultDialog dialog = new CustomDefaultDialog(context, R.style.customDialog);
        dialog.setTitle(context.getString(R.string.balance_hint_title));
        dialog.setContent(context.getString(R.string.balance_hint_content));
        dialog.setNegativeButton(context.getString(R.string.cancel));
        dialog.setPositiveButton(context.getString(R.string.buy_now));
        dialog.setListener(new CustomDefaultDialog.OnClickListener() {
            @Override
            public void positiveClick(Dialog dialog) {
                dialog.cancel();
                Intent intent = new Intent(context, MyGoldCoinAty.class);
                context.startActivity(intent);
            }

            @Override
            public void negativeClick(Dialog dialog) {
                dialog.cancel();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

}
