/*
 * Bottom-sheet menu. setSelect fills a container in the inflated layout with one button per
 * string, separated by thin dividers. showPopupWindow shows that layout at the bottom of an
 * activity's decor view, in a separate PopupWindow held in popupWindow. Tapping an option reports
 * its list index to the OnSelectedListener, and the layout's cancel button reports -1. Either tap
 * first dismisses the window unless setDismissBySelf(true) was called. setSelect can run before or
 * after showing, since both work on the same mMenuView.
 */
package com.welrinix.vivi.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.welrinix.vivi.R;
import com.welrinix.vivi.util.DensityUtil;

import java.util.List;
import java.util.Map;

/**
 * 底部全局弹窗
 */

public class SelectPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private View mMenuView;
    private List<String> mListSelect;
    private OnSelectedListener mOnSelectedListener;
    /**
     * Defaults to false, so taps dismiss the window before notifying; when true, the caller has to
     * call dismissPopupWindow itself.
     */
    private boolean mBooDismiss;
    private LinearLayout llSelect;
    private Button cancelBtn;
    private PopupWindow popupWindow;

    public SelectPopupWindow(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_selector, null);
        llSelect = mMenuView.findViewById(
                R.id.ll_select);
        cancelBtn = mMenuView.findViewById(R.id.picture_selector_cancel_btn);
        cancelBtn.setAllCaps(false);
        cancelBtn.setOnClickListener(this);
    }

    public SelectPopupWindow setSelect(List<String> listSelect) {
        // Clearing first makes each call replace the earlier options instead of appending to them.
        llSelect.removeAllViews();
        mListSelect = listSelect;
        for (int i = 0; i < listSelect.size(); i++) {
            // Captured per iteration so each button reports its own index, not the loop's final
            // value.
            final int position = i;
            Button btn = new Button(mContext);
            btn.setAllCaps(false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(mContext, 50));
            btn.setBackground(null);
            layoutParams.gravity = Gravity.CENTER;
            btn.setTextColor(Color.parseColor("#027bff"));
            btn.setText(listSelect.get(i));
            btn.setLayoutParams(layoutParams);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!mBooDismiss) {
                        dismissPopupWindow();
                    }
                    if (mOnSelectedListener != null) {
                        mOnSelectedListener.OnSelected(v, position);
                    }
                }
            });
            llSelect.addView(btn);
            // Dividers go only between buttons: three options give button, divider, button,
            // divider, button. An empty list leaves the container with no buttons.
            if (i < listSelect.size() - 1) {
                View divider = new View(mContext);
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(mContext, 0.5f)));
                divider.setBackgroundColor(Color.parseColor("#dadade"));
                llSelect.addView(divider);
            }
        }
        return this;
    }

    /**
     * Works like setSelect(List) but also sets a text colour for each option.
     */
    public SelectPopupWindow setSelect(List<String> listSelect, Map<Integer, Integer> colours) {
        llSelect.removeAllViews();
        mListSelect = listSelect;
        for (int i = 0; i < listSelect.size(); i++) {
            final int position = i;
            Button btn = new Button(mContext);
            btn.setAllCaps(false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(mContext, 50));
            layoutParams.gravity = Gravity.CENTER;
            // colours maps an option index to a colour resource ID; a null map or a missing index
            // falls back to the default text colour.
            if (colours == null || !colours.containsKey(i)) {
                btn.setTextColor(Color.parseColor("#027bff"));
            } else {
                btn.setTextColor(mContext.getResources().getColor(colours.get(i)));
            }
            btn.setBackground(null);
            btn.setText(listSelect.get(i));
            btn.setLayoutParams(layoutParams);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!mBooDismiss) {
                        dismissPopupWindow();
                    }
                    if (mOnSelectedListener != null) {
                        mOnSelectedListener.OnSelected(v, position);
                    }
                }
            });
            llSelect.addView(btn);
            if (i < listSelect.size() - 1) {
                View divider = new View(mContext);
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(mContext, 0.5f)));
                divider.setBackgroundColor(Color.parseColor("#dadade"));
                llSelect.addView(divider);
            }
        }

        return this;
    }

    public void showPopupWindow(Activity activity) {
        // A new window is created on every show, wrapping the same mMenuView that the constructor
        // built.
        popupWindow = new PopupWindow(mMenuView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置背景透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Animation style and focus are set after showing, so update() is called to apply them to
        // the window already on screen.
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setFocusable(true);
        popupWindow.update();
    }

    public void dismissPopupWindow() {
        // Clearing the reference makes later calls do nothing until the next show.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picture_selector_cancel_btn:
                // Cancel reports -1, to a listener if one is set.
                if (!mBooDismiss) {
                    dismissPopupWindow();
                }
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.OnSelected(v, -1);
                }
                break;
            default:
                break;
        }
    }

    public void setDismissBySelf(boolean booDismiss) {
        mBooDismiss = booDismiss;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    /**
     * 菜单监听
     */
    public interface OnSelectedListener {
        /**
         * menu is the tapped option's index in the list given to setSelect, or -1 for cancel.
         */
        void OnSelected(View view, int menu);
    }
}
