/*
 * Shows a full-screen popup holding a radio group of options and reports the index of each newly
 * checked option to a listener. The constructor inflates the layout, pre-checks the option at
 * index type and wires the change listener. showPopupWindow wraps the inflated view in a separate
 * inner PopupWindow and shows it at the bottom of the Activity's decor view. Tapping the popup's
 * root view dismisses that inner window and releases the context at the same time.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welrinix.vivi.R;

public class SmoPopupWindow extends PopupWindow{
    private Context mContext;
    private View mMenuView;
    private OnSelectedListener mOnSelectedListener;
    private RadioGroup mRadioGroup;
    private Button cancelBtn;
    /**
     * This is the window actually shown; this class never shows itself and only supplies the view
     * and the listener.
     */
    private PopupWindow popupWindow;

    /**
     * type must be a child index of rg_smo. An index past the last child makes getChildAt return
     * null, and the setChecked call then fails.
     */
    public SmoPopupWindow(Context context,int type) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mMenuView = inflater.inflate(R.layout.layout_pop_smo, null);
        this.mRadioGroup = mMenuView.findViewById(R.id.rg_smo);

        // The option is checked before the change listener is attached, so the preset choice is
        // not reported.
        RadioButton radioButton = (RadioButton) mRadioGroup.getChildAt(type);
        radioButton.setChecked(true);

        // Handles clicks on the root view only; taps on the radio buttons are consumed by the
        // buttons and don't reach here.
        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindow();
            }
        });
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the checked button's view id, and each id maps to a fixed position; for
                // example, rb_02 reports child 2 with index 2. Other ids are ignored.
                // mOnSelectedListener must be set before the user can change the choice.
                switch (i) {
                    case R.id.rb_00:
                        mOnSelectedListener.OnSelected(radioGroup.getChildAt(0), 0);
                        break;
                    case R.id.rb_01:
                        mOnSelectedListener.OnSelected(radioGroup.getChildAt(1), 1);
                        break;
                    case R.id.rb_02:
                        mOnSelectedListener.OnSelected(radioGroup.getChildAt(2), 2);
                        break;
                    case R.id.rb_03:
                        mOnSelectedListener.OnSelected(radioGroup.getChildAt(3), 3);
                        break;
                    case R.id.rb_04:
                        mOnSelectedListener.OnSelected(radioGroup.getChildAt(4), 4);
                        break;
                    case R.id.rb_05:
                        mOnSelectedListener.OnSelected(radioGroup.getChildAt(5), 5);
                        break;
                }
            }
        });
    }

    public void showPopupWindow() {
        // A new window is created on each call. MATCH_PARENT on both axes lets the root view cover
        // the screen and catch the taps that dismiss it.
        popupWindow = new PopupWindow(mMenuView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // These settings are applied after showAtLocation, and update() then pushes them to the
        // window already on screen.
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setFocusable(false);
        popupWindow.update();
    }

    public void dismissPopupWindow() {
        // When no window is showing, nothing is dismissed.
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // mContext is cleared even when nothing was dismissed, so a later showPopupWindow on this
        // instance would hit a null context.
        mContext = null;
    }

    public interface OnSelectedListener {
        /**
         * view1 is the checked RadioButton and position is its index within the group.
         */
        void OnSelected(View view1, int position);
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }
}
