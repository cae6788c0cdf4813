/*
 * Drives the app through its screens as a device would. run builds each activity from the intent
 * the previous screen started, beginning with a launcher intent for SplashActivity. It then
 * advances the main looper in 50 ms steps, granting any new permission request and watching for
 * the next explicit activity start. Each screen it reaches is drawn into a PNG once, and
 * lastActivity keeps the last activity built so other tests can inspect it. start is the
 * standalone entry, which prints the names reached.
 */
package com.welrinix.vivi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.welrinix.vivi.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start (README): the host's part of a device. It runs the app from its launcher activity
 * against the replacement server, allows the permissions the app asks for, follows each activity
 * the app starts, and saves a PNG of each screen it reaches under target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTest {
    /** The last activity reached by run. */
    static Activity lastActivity;

    /**
     * Ten screens bound the walk, so an app that keeps starting activities still ends the test.
     */
    @Test
    public void start() throws Exception {
        System.out.println("Screens: " + run(10));
    }

    /** Follows the app from SplashActivity; returns the activities reached, in order. */
    static List<String> run(int maxScreens) throws Exception {
        List<String> reached = new ArrayList<>();
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // Stops when a screen starts no explicit activity within its polling window, or once
        // maxScreens names are listed; a maxScreens of 0 returns an empty list without building
        // anything.
        while (intent != null && reached.size() < maxScreens) {
            // The started intent carries only a class name; asSubclass throws if that class is not
            // an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            lastActivity = activity;
            reached.add(type.getSimpleName());
            intent = null;
            boolean saved = false;
            // Holds the request already answered, so the same request object is not granted again
            // on later steps.
            ShadowActivity.PermissionsRequest answered = null;
            // At most 300 steps, each 50 ms of looper time plus 10 ms of real sleep: 15 s of app
            // time and about 3 s of wall time per screen.
            for (int i = 0; i < 300 && intent == null; i++) {
                answered = allowPermissions(activity, answered);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // Step 10 comes after 11 idles, which is 550 ms of looper time, enough for a first
                // layout; a screen that leaves earlier is saved after the loop instead.
                if (i == 10) {
                    // Files are numbered by arrival, so the second screen reached is written as
                    // 2-StartActivity.png.
                    save(activity, new File(dir, reached.size() + "-" + type.getSimpleName() + ".png"));
                    saved = true;
                }
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (intent != null && intent.getComponent() == null) {
                    intent = null; // the system's permission prompt, answered above, or another app
                }
                Thread.sleep(10);
            }
            // Covers a screen left before step 10. It is saved once, as it looks after the next
            // start.
            if (!saved) {
                save(activity, new File(dir, reached.size() + "-" + type.getSimpleName() + ".png"));
            }
        }
        return reached;
    }

    private static ShadowActivity.PermissionsRequest allowPermissions(Activity activity,
            ShadowActivity.PermissionsRequest answered) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Compared by identity, so only a request object not seen on an earlier step is answered.
        if (request != null && request != answered) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            // One GRANTED per permission, in the same order, because the result extras pair names
            // and results by index.
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            // The system's prompt answers through the activity's result, which closes the request.
            Intent prompt = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        }
        // Returns the request whether it was answered now or earlier, so the caller's next call
        // treats it as done; null while nothing has been asked.
        return request;
    }

    private static void save(Activity activity, File file) throws Exception {
        View view = activity.getWindow().getDecorView();
        // A view not yet laid out has no size, and createBitmap rejects a zero dimension, so such
        // a screen writes no file.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
