/*
 * Gives every subclass a fixed order in onCreate, so mActivity, mWaitDialog and the
 * ButterKnife-bound views are all ready when initAllMembersView runs. onDestroy closes any
 * permission-rationale dialog still open and takes the activity off the stack manager. The
 * remaining methods are shared helpers: toasts on the application context, a runtime-permission
 * check, request and verify trio, an end-of-list RecyclerView hook, the signed-in account and its
 * videos from IApplication, and the status bar height.
 */
package com.welrinix.vivi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.welrinix.vivi.activity.ShowAllCoupleAty;
import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.entity.VideoInfo;
import com.welrinix.vivi.manager.ActivityStackManager;
import com.welrinix.vivi.widget.WaitDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for activities that set the layout from getContentViewId(), bind views with ButterKnife and
 * then call initAllMembersView(). Each one is kept on the ActivityStackManager while it lives.
 */
public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Set to this in onCreate and null before it.
     */
    protected Activity mActivity;
    protected WaitDialog mWaitDialog;
    /**
     * Holds only the most recent rationale dialog from requestPermission, so onDestroy can dismiss
     * it and it does not outlive the window.
     */
    private AlertDialog mAlertDialog;

    public abstract int getContentViewId();

    protected abstract void initAllMembersView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // ButterKnife looks up views in the content view, so the layout must be set first.
        ButterKnife.bind(this);
        mActivity = this;
        mWaitDialog = new WaitDialog(this);
        ActivityStackManager.getInstance().pushActivity(this);
        // Runs last, so subclass setup sees the bound views, the wait dialog and the activity
        // already on the stack.
        initAllMembersView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
        // Removes the same instance that onCreate pushed.
        ActivityStackManager.getInstance().finishActivity(this);
    }

    public WaitDialog getmWaitDialog() {
        return mWaitDialog;
    }

    public void toast(String message) {
        // Uses the application context, so the toast holds no reference to this activity.
        Toast.makeText(IApplication.getAppInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public void toast(String message, int duration) {
        Toast.makeText(IApplication.getAppInstance(), message, duration).show();
    }

    public void toast(int resId) {
        toast(getString(resId));
    }

    /**
     * True when every permission is granted; an empty array returns true.
     */
    public boolean checkPermission(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests the permissions not yet granted. When the system asks for a rationale, the
     * rationale is shown first and the request follows its confirm button.
     */
    public void requestPermission(String[] permissions, String rationale, final int requestCode) {
        boolean shouldShow = false;
        final List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            // A single permission that needs a rationale is enough to show the dialog for the
            // whole set, including permissions already granted.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                shouldShow = true;
            }
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        // Example: for CAMERA and RECORD_AUDIO with only CAMERA granted, toRequest holds just
        // RECORD_AUDIO.
        final String[] toRequest = permissionList.toArray(new String[permissionList.size()]);
        if (shouldShow) {
            // Cancel only closes the dialog, so no request is made and no permission result
            // arrives for requestCode.
            mAlertDialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.permission_title))
                    .setMessage(rationale)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(BaseActivity.this, toRequest, requestCode);
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, toRequest, requestCode);
        }
    }

    /**
     * An empty result counts as denied.
     */
    public boolean verifyPermissions(int[] grantResults) {
        // Without this check an empty array would fall through the loop and pass as granted.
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

    /**
     * Calls listener.isBottom() when the list is scrolled to its last item; with onlyUp, only
     * while scrolling towards the end.
     */
    public void setScrollListener(RecyclerView recyclerView, final ShowAllCoupleAty.RecyclerViewPullUpListener listener,
                                  final boolean onlyUp) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The dy of the latest onScrolled call, positive when the content moved towards the
            // end.
            private int lastDy;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastDy = dy;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires only once scrolling stops and the list cannot move further down. Example
                // with onlyUp: a fling ending at the bottom with lastDy 12 fires, while settling
                // there after an upward scroll with lastDy -5 does not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)
                        && (!onlyUp || lastDy > 0)) {
                    listener.isBottom();
                }
            }
        });
    }

    /**
     * Returns IApplication's field as it is, which is null when nothing was stored or after
     * clearCache removed the account.
     */
    public AccountBean getAccount() {
        return IApplication.getAppInstance().getAccountBean();
    }

    /**
     * The account's plain videos as stored (changes go to the account), or a new empty list when
     * it has none.
     */
    public List<VideoInfo> getMListVideo() {
        List<VideoInfo> videos = getAccount().getPlain_videos();
        // The fresh list is not stored, so adding to it leaves the account unchanged.
        return videos == null ? new ArrayList<VideoInfo>() : videos;
    }

    /**
     * The say-hi video, or null when there is none.
     */
    public VideoInfo getMHiVideo() {
        List<VideoInfo> videos = getAccount().getSayhi_videos();
        // Only the first say-hi video is ever returned.
        return videos == null || videos.isEmpty() ? null : videos.get(0);
    }

    public int getStatusBarHeight() {
        // Looks up the platform dimen by name; when the id is not found the method returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
