/*
 * Abstract base fragment that inflates the layout a subclass names and binds its annotated views
 * with ButterKnife before handing the view to `initView`. `onDestroyView` then releases those
 * bindings and dismisses the last dialog shown. On attach it caches the host as a `BaseActivity`.
 * It also offers toast helpers that use the application context, and wraps the runtime-permission
 * check and request in an optional rationale dialog; those helpers need API 23.
 */
package com.welrinix.vivi.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;
    /**
     * Holds only the dialog most recently built by `showAlertDialog`; each new dialog replaces the
     * reference, so `onDestroyView` dismisses only that last one.
     */
    private AlertDialog mAlertDialog;
    protected BaseActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws `ClassCastException` unless the host extends `BaseActivity`; subclasses
        // such as `HomeFragment` read `mActivity` from `initView` onward.
        mActivity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding runs before `initView` so subclass `@BindView` fields are already set when it
        // runs; the returned unbinder is kept for `onDestroyView`.
        unbinder = ButterKnife.bind(this, view);
        initView(view, savedInstanceState);
        return view;
    }

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract int getLayoutId();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on `onCreateView` having set `unbinder`; after this the bound view fields are
        // null.
        unbinder.unbind();
        if (mAlertDialog != null)
            mAlertDialog.dismiss();
    }

    protected void toast(String message) {
        // Uses the application context rather than the fragment's activity, so showing a toast
        // does not depend on the fragment still being attached.
        Toast.makeText(IApplication.getAppInstance(), message, Toast.LENGTH_LONG).show();
    }

    protected void toast(String message, int duration) {
        Toast.makeText(IApplication.getAppInstance(), message, duration).show();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    protected boolean checkPermission(String[] permissions) {
        // Every permission is checked and one denial makes the result false; an empty array
        // returns true.
        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            if (getActivity().checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        return allGranted;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void requestPermission(String[] permissions, String tips, final int requestCode) {
        // `shouldShow` becomes true if any permission needs a rationale, while `permissionList`
        // keeps only the ungranted ones; for example, with one granted and one previously denied
        // permission, only the denied one is requested, after the dialog.
        boolean shouldShow = false;
        final List<String> permissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (shouldShowRequestPermissionRationale(permissions[i]))
                shouldShow = true;
            if (getActivity().checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED)
                permissionList.add(permissions[i]);
        }
        if (shouldShow) {
            // The rationale dialog sends the request only from its positive button; the negative
            // button has no listener, so it just closes the dialog and no permission result
            // arrives.
            showAlertDialog(getString(R.string.permission_title), tips, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestPermissions(permissionList.toArray(new String[permissionList.size()]), requestCode);
                }
            }, getString(R.string.ok), null, getString(R.string.cancel));
        } else {
            requestPermissions(permissionList.toArray(new String[permissionList.size()]), requestCode);
        }
    }

    protected void showAlertDialog(@Nullable String title, @Nullable String message,
                                   @Nullable DialogInterface.OnClickListener onPositiveButtonClickListener,
                                   @NonNull String positiveText,
                                   @Nullable DialogInterface.OnClickListener onNegativeButtonClickListener,
                                   @NonNull String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onPositiveButtonClickListener);
        builder.setNegativeButton(negativeText, onNegativeButtonClickListener);
        // `show()` both builds and displays the dialog; keeping it lets `onDestroyView` dismiss it
        // before the window goes away.
        mAlertDialog = builder.show();
    }

    protected boolean verifyPermissions(int[] grantResults) {
        // An empty result array, which Android delivers when the request is interrupted, counts as
        // not granted.
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


}
