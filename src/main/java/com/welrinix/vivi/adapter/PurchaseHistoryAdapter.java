/*
 * Shows a paged history of coin transactions, with each row giving a label, a timestamp and the
 * signed coin change; a footer row is bound by the paging base class. Two transaction types use
 * fixed label strings. The rest join a source name from mValueFormat with a recharge or cost word,
 * chosen by the sign of coin_num, in an order that depends on whether the app language is Chinese.
 * Row clicks reach the shared onItemClickListener with the holder's position.
 */
package com.welrinix.vivi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrinix.vivi.R;
import com.welrinix.vivi.entity.PurchaseBean;
import com.welrinix.vivi.util.LanguageUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PurchaseHistoryAdapter extends BasePagingAdapter<PurchaseBean> {

  private static final String RECORD_TYPE_APPLE = "apple_pay";
  private static final String RECORD_TYPE_GOOGLE = "google_pay";
  private static final String RECORD_TYPE_ALIPAY = "recharge_alipay";
  private static final String RECORD_TYPE_WECHAT = "recharge_wxpay";
  private static final String RECORD_TYPE_INVITECODE = "invitecode";
  private static final String RECORD_TYPE_NOVICE = "novice_gift";
  private static final String RECORD_TYPE_SUPERLIKE = "super_like";

  /**
   * Maps trans_type codes to the source name placed in the label; novice_gift has no entry, and
   * invitecode's empty entry is never read, because both are labelled by fixed strings first.
   */
  private Map<String, String> mValueFormat = new HashMap<>();

  public PurchaseHistoryAdapter(Context context) {
    super(context);
    mValueFormat.put(RECORD_TYPE_SUPERLIKE, "Super Like");
    mValueFormat.put(RECORD_TYPE_APPLE, "App Store");
    mValueFormat.put(RECORD_TYPE_GOOGLE, "Google");
    mValueFormat.put(RECORD_TYPE_INVITECODE, "");
    mValueFormat.put(RECORD_TYPE_WECHAT, "微信");
    mValueFormat.put(RECORD_TYPE_ALIPAY, "支付宝");
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // View type 0 is the footer; any other type is a transaction row.
    return viewType != 0
        ? new MyViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_purchase, parent, false))
        : new FooterHolder(
            LayoutInflater.from(context).inflate(R.layout.item_foot, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Positions past the last data item belong to the footer, which the base class binds.
    if (position < datas.size()) {
      MyViewHolder myHolder = (MyViewHolder) holder;
      int coin_num = getItem(position).getCoin_num();
      String trans_type = getItem(position).getTrans_type();
      String language = LanguageUtil.getLanguage();
      // Chinese puts the source name before the action word, and other languages put the action
      // word first. For example, with coin_num 100 one label reads source then recharge string and
      // the other reads recharge string then source.
      if (language.equals(Locale.CHINESE.getLanguage())) {
        if (trans_type.equals(RECORD_TYPE_NOVICE)) {
          myHolder.tv_name.setText(R.string.new_friend);
        } else if (trans_type.equals(RECORD_TYPE_INVITECODE)) {
          myHolder.tv_name.setText(R.string.invite_friends);
        } else {
          // coin_num above zero picks the recharge string; zero or below picks the cost string.
          myHolder.tv_name.setText(
              String.format(
                  "%s%s",
                  mValueFormat.get(getItem(position).getTrans_type()),
                  coin_num > 0
                      ? context.getString(R.string.recharge)
                      : context.getString(R.string.cost)));
        }
      } else {
        if (trans_type.equals(RECORD_TYPE_NOVICE)) {
          myHolder.tv_name.setText(R.string.new_friend);
        } else if (trans_type.equals(RECORD_TYPE_INVITECODE)) {
          myHolder.tv_name.setText(R.string.invite_friends);
        } else {
          myHolder.tv_name.setText(
              String.format(
                  "%s%s",
                  coin_num > 0
                      ? context.getString(R.string.recharge)
                      : context.getString(R.string.cost),
                  mValueFormat.get(getItem(position).getTrans_type())));
        }
      }

      // trans_time is in seconds and is multiplied by 1000L to get milliseconds, done in long so
      // large values cannot overflow int; 60 becomes 60000, one minute past the epoch, shown in
      // the default time zone.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
      myHolder.tv_time.setText(sdf.format(getItem(position).getTrans_time() * 1000L));
      // Only positive amounts get a sign added, since negatives already carry a minus: 50 shows
      // "+50", -10 shows "-10" and 0 shows "0".
      myHolder.tv_value.setText(coin_num > 0 ? "+" + coin_num : "" + coin_num);
    } else {
      super.onBindViewHolder(holder, position);
    }
  }

  protected class MyViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_name)
    public TextView tv_name;

    @BindView(R.id.tv_time)
    public TextView tv_time;

    @BindView(R.id.tv_value)
    public TextView tv_value;

    public MyViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    /**
     * With no id, the click is bound to the whole row view.
     */
    @OnClick
    public void onClick(View v) {
      if (onItemClickListener != null) {
        onItemClickListener.onClick(getPosition(), v);
      }
    }
  }
}
