package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welrinix.vivi.activity.CountrySelectAty;
import com.welrinix.vivi.activity.CropActivity;
import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.entity.UpdateProfileBean;
import com.welrinix.vivi.widget.wheelview.WheelView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the account jobs' tests: the steps they share (what a user does on the pickers and the
 * profile screen, a fresh account on the server), and ButterKnife taking clicks at each test's start.
 */
public abstract class AccountJobTest extends AppTest {
    private static final AtomicInteger sPhones = new AtomicInteger((int) (System.nanoTime() % 100000));

    /** A click left undone by an earlier test in this JVM must not swallow this test's first click. */
    @Before
    public void clicksEnabled() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** A phone number no test has used yet (without the zone). */
    protected static String newPhone() {
        return String.format("1870%07d", sPhones.incrementAndGet());
    }

    /** Runs what is due on the main looper (ButterKnife takes the next click only after this). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app to start an activity and builds it with the app's Intent. */
    protected static <T extends Activity> T awaitNext(Class<T> type) throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(type);
    }

    /** The avatar URL the profile screen will send, once its upload is done. */
    protected static String portrait(Activity edit) throws Exception {
        Field field = edit.getClass().getDeclaredField("updateProfileBean");
        field.setAccessible(true);
        return ((UpdateProfileBean) field.get(edit)).getPortrait_url();
    }

    /** A picture on the device, as the gallery or the camera leaves it. */
    protected static void writePicture(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Avatar from the gallery: the popup's gallery button, a picture picked, cropped, uploaded. */
    protected static void pickAvatarFromGallery(Activity edit) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> IApplication.getAppInstance().getImgToken() != null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        edit.findViewById(R.id.iv_avatar).performClick();
        idle();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_sel_photo).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(app.getCacheDir(), "gallery.png");
        writePicture(picture);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        cropAndUpload(edit);
    }

    /** CropActivity started by the profile screen: Done, the result back, the upload finished. */
    protected static void cropAndUpload(Activity edit) throws Exception {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, started).setup().get();
        crop.findViewById(R.id.crop_done).performClick();
        returnResult(edit, started, crop);
        waitFor(() -> String.valueOf(portrait(edit)).startsWith(server.baseUrl() + "files/"));
    }

    /** Sex row: the wheel turned to the position, confirmed, and the hint that follows closed. */
    protected static void chooseSex(Activity edit, int position) {
        idle();
        edit.findViewById(R.id.ll_sex).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.sex_wv)).setCurrentItem(position);
        dialog.findViewById(R.id.tv_submit).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals(edit.getString(R.string.sex_hint), ((TextView) hint.findViewById(R.id.hint_content)).getText().toString());
        hint.findViewById(R.id.hint_positive).performClick();
        idle();
    }

    /** Birthday row: the year wheel turned to the year (the last 100 years), confirmed. */
    protected static void chooseBirthday(Activity edit, int year) {
        idle();
        edit.findViewById(R.id.ll_birthday).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.year_wv)).setCurrentItem(year - Calendar.getInstance().get(Calendar.YEAR) + 100);
        dialog.findViewById(R.id.tv_submit).performClick();
        idle();
    }

    /** Stores an account (as the server sent it) as the app does after a login. */
    protected static void store(JsonObject account) {
        IApplication.getAppInstance().setAccountBean(new Gson().fromJson(account, AccountBean.class));
        IApplication.getAppInstance().saveAccountToLocal();
    }

    /** The message of the TopSnackBar shown on the activity, or null. */
    protected static String snack(Activity activity) {
        View bar = activity.getWindow().getDecorView().findViewWithTag("TopSnackBar");
        return bar == null ? null : ((TextView) bar).getText().toString();
    }

    /** Runs the main looper with the clock moving on, so layout and short delays happen. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The screen's result delivered back to the activity that started it for a result. */
    protected static void returnResult(Activity caller, Intent started, Activity callee) {
        ShadowActivity shadow = shadowOf(callee);
        shadowOf(caller).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Taps the country row of the screen, searches the picker for the query and taps the row it scrolls to. */
    protected static void pickCountry(Activity screen, String query, String expectedName) {
        screen.findViewById(R.id.ll_country).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CountrySelectAty picker = Robolectric.buildActivity(CountrySelectAty.class, started).setup().get();
        picker.findViewById(R.id.searchBar).performClick();
        ((TextView) picker.findViewById(R.id.et_search)).setText(query);
        settle();
        ListView list = (ListView) ((android.view.ViewGroup) picker.findViewById(R.id.contentView)).getChildAt(0);
        int row = list.getFirstVisiblePosition();
        assertEquals(expectedName, ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        list.performItemClick(list.getChildAt(0), row, row);
        returnResult(screen, started, picker);
    }

    /** Signs a phone up on the server as RegisterActivity and EditProfileActivity do; incomplete without a nickname. */
    protected static JsonObject signUp(String mobile, String password, String nickname) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("mobile", mobile);
        body.addProperty("from", "register");
        call("POST", "v1.0/user/vcode", body);
        body.addProperty("vCode", server.lastCode(mobile));
        JsonObject account = new JsonObject();
        account.addProperty("account", mobile);
        account.addProperty("passwd", password);
        account.addProperty("sign_code", call("PUT", "v1.0/user/vcode", body).get("sign_code").getAsString());
        if (nickname != null) {
            account.addProperty("nickname", nickname);
            account.addProperty("sex", "female");
            account.addProperty("birthdate", "1998-05-05");
        }
        return call("POST", "v1.5/user/", account);
    }

    /** A call to the replacement server; its data, after checking that it answered code 0. */
    protected static JsonObject call(String method, String path, JsonObject body) throws Exception {
        return call(method, path, body, null);
    }

    /** The same, in the session given. */
    protected static JsonObject call(String method, String path, JsonObject body, String session) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (session != null) {
            c.setRequestProperty("Session-Id", session);
        }
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject reply = new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        return reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
    }
}
