/*
 * A base for tests that drive the account screens through Robolectric. Helpers take the intent an
 * activity started from the shadow application, build the target activity from that intent, act on
 * it, and hand its result back to the caller with receiveResult. The avatar, sex and birthday
 * helpers drive the edit screen's popups and dialogs. call() talks to the test server directly
 * over HTTP to sign up accounts without the UI. The static sPhones counter is shared by every
 * subclass, so each newPhone() call gives a number not used before in this run.
 */
package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welrinix.vivi.activity.CountrySelectAty;
import com.welrinix.vivi.activity.CropActivity;
import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.entity.UpdateProfileBean;
import com.welrinix.vivi.widget.wheelview.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Calendar;

/** Base of the account jobs' tests: the steps they share, and fresh accounts on the server. */
public abstract class AccountJobTest extends AppTest {
    /**
     * Seeding from nanoTime gives separate runs different starting points. Values stay below
     * 100000 before being incremented.
     */
    private static int sPhones = (int) (System.nanoTime() % 100000);

    /** A phone number (without the zone) no test has used. */
    protected static String newPhone() {
        // The counter is zero-padded to seven digits after the fixed prefix, so a counter of 41
        // becomes 42 and gives "18700000042".
        return String.format("1870%07d", ++sPhones);
    }

    /** ButterKnife takes the next click only after this. */
    protected static void idle() {
        // Runs every task queued on the main looper, including delayed ones that are already due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T awaitNext(Class<T> type) throws Exception {
        // The next activity is started after an asynchronous step, so this polls until one is
        // queued before next() consumes it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(type);
    }

    protected static void returnResult(Activity caller, Intent started, Activity callee) {
        // Delivers the callee's result code and intent to the caller. started must be the intent
        // the caller itself launched, so that the result matches its request.
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    protected static String snack(Activity activity) {
        // Finds the bar by its tag anywhere in the decor view, and returns null when no bar is
        // showing.
        View bar = activity.getWindow().getDecorView().findViewWithTag("TopSnackBar");
        return bar == null ? null : ((TextView) bar).getText().toString();
    }

    /** Country row: the picker searched, the row it scrolls to tapped. */
    protected static void pickCountry(Activity screen, String query, String name) {
        screen.findViewById(R.id.ll_country).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CountrySelectAty picker = Robolectric.buildActivity(CountrySelectAty.class, started).setup().get();
        picker.findViewById(R.id.searchBar).performClick();
        ((TextView) picker.findViewById(R.id.et_search)).setText(query);
        // Advances the main looper clock by 300 ms so that work posted with a delay after typing,
        // such as the filtered list, gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The search results are the first child of contentView. The first row must show the
        // expected name before it is tapped.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(R.id.contentView)).getChildAt(0);
        assertEquals(name, ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        // The position passed is the first visible one, so the tap matches the row that was
        // checked.
        list.performItemClick(list.getChildAt(0), list.getFirstVisiblePosition(), 0);
        returnResult(screen, started, picker);
    }

    /**
     * Avatar from the camera (the screen's controller given: the screen is recreated while the
     * camera is open) or the gallery, cropped in CropActivity and uploaded; returns the screen.
     */
    protected static <T extends Activity> T chooseAvatar(T asker, ActivityController<T> camera) throws Exception {
        boolean fromCamera = camera != null;
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "camera";
        // Registers an app for ACTION_IMAGE_CAPTURE so that the camera intent resolves in
        // Robolectric's package manager. The permissions are granted below so that no permission
        // prompt stops the flow.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Waits for the application's image token before tapping the avatar, so the upload has
        // what it needs by the time the crop is done.
        waitFor(() -> IApplication.getAppInstance().getImgToken() != null);
        asker.findViewById(R.id.iv_avatar).performClick();
        idle();
        View window = shadowOf(app).getLatestPopupWindow().getContentView();
        window.findViewById(fromCamera ? R.id.btn_take_photo : R.id.btn_sel_photo).performClick();
        Intent asked = shadowOf(app).getNextStartedActivity();
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // On the camera path the screen has already created a file whose name starts with "photo",
        // and the first match is filled. On the gallery path the test makes its own file. Either
        // way a real 64x48 PNG is written.
        File picture = fromCamera ? dir.listFiles((d, name) -> name.startsWith("photo"))[0] : new File(dir, "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // recreate() returns a new activity instance, and the camera result must go to that
        // instance rather than the old asker.
        T edit = fromCamera ? camera.recreate().get() : asker;
        // The gallery result carries the file's URI as data. The camera result carries no intent,
        // because the screen reads the file it created.
        shadowOf(edit).receiveResult(asked, Activity.RESULT_OK, fromCamera ? null : new Intent().setData(Uri.fromFile(picture)));
        Intent started = shadowOf(app).getNextStartedActivity();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, started).setup().get();
        crop.findViewById(R.id.crop_done).performClick();
        returnResult(edit, started, crop);
        // Reads the private updateProfileBean field by reflection. String.valueOf turns a
        // still-null portrait_url into "null", so the wait keeps polling instead of throwing.
        Field bean = edit.getClass().getDeclaredField("updateProfileBean");
        bean.setAccessible(true);
        waitFor(() -> String.valueOf(((UpdateProfileBean) bean.get(edit)).getPortrait_url()).startsWith(server.baseUrl()));
        return edit;
    }

    /** Sex: the wheel turned, confirmed, the hint closed. */
    protected static void chooseSex(Activity edit, int row) {
        idle();
        edit.findViewById(R.id.ll_sex).performClick();
        // The latest dialog is the sex picker. Submitting it opens a second dialog, whose positive
        // button closes the hint.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.sex_wv)).setCurrentItem(row);
        dialog.findViewById(R.id.tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_positive).performClick();
        idle();
    }

    /** Birthday: 1 January of the year (the wheel holds the last 100 years). */
    protected static void chooseBirthday(Activity edit, int year) {
        idle();
        edit.findViewById(R.id.ll_birthday).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.year_wv)).setCurrentItem(year - Calendar.getInstance().get(Calendar.YEAR) + 100);
        dialog.findViewById(R.id.tv_submit).performClick();
        idle();
    }

    protected static void store(JsonObject account) {
        // Turns the JSON into an AccountBean, sets it as the application's account and persists
        // it, so the screens start already signed in.
        IApplication.getAppInstance().setAccountBean(new Gson().fromJson(account, AccountBean.class));
        IApplication.getAppInstance().saveAccountToLocal();
    }

    /** A phone signed up on the server; without a nickname the profile is incomplete. */
    protected static JsonObject signUp(String mobile, String password, String nickname) throws Exception {
        // Requests a registration code, reads it back from the test server, and swaps it with PUT
        // for the sign_code that the v1.5 sign-up needs.
        call("POST", "v1.0/user/vcode", null, "mobile", mobile, "from", "register");
        String sign = call("PUT", "v1.0/user/vcode", null, "mobile", mobile, "vCode", server.lastCode(mobile))
                .get("sign_code").getAsString();
        // Without a nickname, sex and birthdate are sent as JSON nulls too, because Gson turns a
        // null value into JsonNull.
        return call("POST", "v1.5/user/", null, "account", mobile, "passwd", password, "sign_code", sign,
                "nickname", nickname, "sex", nickname == null ? null : "female", "birthdate", nickname == null ? null : "1998-05-05");
    }

    /** The server's data for a call with these body fields (name, value, ...); code 0 expected. */
    protected static JsonObject call(String method, String path, String session, Object... fields) throws Exception {
        JsonObject body = new JsonObject();
        // fields alternate name and value. An odd count throws ArrayIndexOutOfBoundsException on
        // the missing value.
        for (int i = 0; i < fields.length; i += 2) {
            body.add((String) fields[i], new Gson().toJsonTree(fields[i + 1]));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        if (session != null) {
            // The session header is added only for calls made on behalf of a logged-in user.
            c.setRequestProperty("Session-Id", session);
        }
        // A body is written for every method, even when no fields were given, in which case it is
        // "{}".
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        JsonObject reply = new Gson().fromJson(new InputStreamReader(c.getInputStream(), "UTF-8"), JsonObject.class);
        // The whole reply is used as the failure message, so a non-zero code shows what the server
        // said.
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        // Returns data only when it is a JSON object. A missing data field, or one holding an
        // array or primitive, gives null.
        return reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
    }
}
