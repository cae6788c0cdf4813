package com.welrinix.vivi.widget;

import android.app.ProgressDialog;
import android.content.Context;

import com.welrinix.vivi.R;

/**
 * Progress of a long video job in percent (0 to 100). Back cancels it, which reaches the
 * OnCancelListener; a touch outside does not.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setProgressStyle(STYLE_HORIZONTAL);
        setMax(100);
        setMessage(context.getString(R.string.progress_processing));
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
