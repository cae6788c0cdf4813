/*
 * Edits the profile details from the profile tab and saves them back, then checks what the editor
 * asks on Back. The first test changes the nickname, birthday, industry, industry domain and
 * major. It also changes the music hobbies, a newly created tag and the first video slot, then
 * saves and checks both the profile tab and the stored profile. The second test starts from an
 * account without an options block, to check that the tags row still opens and that Back asks only
 * while the birthday differs from the loaded one. Each picker screen is opened by tapping a row
 * and taken with next(). Its result is then handed back with returnResult, which is also how pick
 * works.
 */
package com.welrinix.vivi;

import static com.welrinix.vivi.ProfileTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welrinix.vivi.activity.CreateTagAty;
import com.welrinix.vivi.activity.EditProfileDetailActivity;
import com.welrinix.vivi.activity.InfoSelectAty;
import com.welrinix.vivi.activity.TabSelectAty;
import com.welrinix.vivi.activity.VideoPlayActivity;
import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.entity.ProfileBean;
import com.welrinix.vivi.widget.TakeVideoView;
import com.welrinix.vivi.widget.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job 19: the profile details edited from the profile tab and saved back to it. */
public class EditProfileDetailTest extends AppTest {

    @Test
    public void detailsHobbiesAndVideosAreEditedAndSavedBackToTheProfileTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        newUser("Rosa");
        // Posts a short video for the new account straight to the server, so the editor's first
        // video slot has something to play and delete.
        CoupleFixture.call("POST", "v1.0/user/shortvideo", account().getSession_id(),
                "{'video_url':'" + server.baseUrl() + "clip.mp4','category':2}");
        MainActivity main = openProfileTab();
        tap(profileTab(main).getView().findViewById(R.id.btn_edit_profile));
        EditProfileDetailActivity editor = next(EditProfileDetailActivity.class);
        EditText nickname = editor.findViewById(R.id.tv_nickname);
        assertEquals("Rosa", nickname.getText().toString());
        nickname.setText("Rosa B");
        tap(editor.findViewById(R.id.ll_birthday));
        WheelView years = ShadowDialog.getLatestDialog().findViewById(R.id.year_wv);
        // Moves the year wheel one item back from the loaded year before submitting the dialog.
        years.setCurrentItem(years.getCurrentItem() - 1);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit));

        pick(editor, R.id.ll_industry, "Finance");
        pick(editor, R.id.ll_industry_domain, "Banking");
        pick(editor, R.id.ll_industry, "Healthcare"); // another industry drops the field
        // After another industry is picked, the domain text is empty, so the earlier Banking
        // choice does not survive the change.
        assertEquals("", ((TextView) editor.findViewById(R.id.tv_industry_domain)).getText().toString());
        pick(editor, R.id.ll_industry, "Student");
        tap(editor.findViewById(R.id.ll_major)); // shown for a student
        InfoSelectAty major = next(InfoSelectAty.class);
        ((EditText) major.findViewById(R.id.et_info)).setText("Marine biology");
        tap(major.findViewById(R.id.btn_right));
        // Robolectric does not pass a finished activity's result back by itself; returnResult
        // hands the major to the editor.
        returnResult(editor, major);

        tap(editor.findViewById(R.id.rl_bar_music));
        TabSelectAty tags = next(TabSelectAty.class);
        RecyclerView list = tags.findViewById(R.id.mContentView);
        // The hobby list loads from the server, so the test polls until more than its first row is
        // laid out.
        waitFor(() -> list.getChildCount() > 1);
        tap(list.getChildAt(0)); // one of the server's music hobbies
        // Both flings run inside a block synchronized on the server object, so they reach the end
        // of page 1 before page 2 has come back; a second request for page 2 would show up as
        // extra rows in the count below.
        synchronized (server) { // to the end of page 1 twice while page 2 is on its way: asked for once
            for (int i = 0; i < 2; i++) {
                list.smoothScrollBy(0, 5000);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        }
        // 12 hobbies plus one footer row make 13.
        waitFor(() -> list.getAdapter().getItemCount() == 13); // all 12 and the footer
        // After the count first reaches 13, a 300 ms pause and a full idle give a late duplicate
        // page time to arrive, so the repeated assertion shows the count stays at 13.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(13, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Scrolling by two row heights plus one pixel moves rows 0 and 1 just out of view, so they
        // must be bound again when the list returns to the top after the new tag is added.
        list.scrollBy(0, 2 * list.getChildAt(0).getHeight() + 1); // the first two rows just off screen
        tap(tags.findViewById(R.id.rl_create_tab));
        CreateTagAty create = next(CreateTagAty.class);
        EditText tag = create.findViewById(R.id.etTag);
        tag.setText("Sea shanties from Norway"); // 24, the limit
        // Replacing characters 18 to 24, "Norway", with "Brazil" of the same length keeps the text
        // at 24, so a typed-over selection is kept at the limit.
        tag.getText().replace(18, 24, "Brazil"); // a selection typed over
        assertEquals("Sea shanties from Brazil", tag.getText().toString());
        tap(create.findViewById(R.id.tv_right));
        // Saving finishes the create screen; only then is its result returned to the tag list.
        waitFor(create::isFinishing);
        returnResult(tags, create);
        list.scrollToPosition(0); // the new tag on top, then the music hobby picked above
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Position 1, the music hobby picked before the tag was created, still shows its check
        // mark after the new tag is put above it.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_status).getVisibility());
        tap(tags.findViewById(R.id.btn_left));
        returnResult(editor, tags);
        // The editor's music row shows two tags: the hobby picked from the list and the created
        // tag.
        assertEquals(2, ((ViewGroup) editor.findViewById(R.id.tab_music)).getChildCount());

        TakeVideoView slot = editor.findViewById(R.id.video_01);
        tap(slot);
        // A filled slot starts the video player when tapped.
        assertEquals(VideoPlayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tap(slot.deleteImg);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
        // Deleting is confirmed in a dialog; the test then waits until the account has no plain
        // videos left.
        waitFor(() -> account().getPlain_videos().isEmpty());
        tap(slot); // now empty: take a video
        // An empty slot opens a popup window instead of the player.
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());

        editor.onBackPressed(); // unsaved edits: asks, and the user stays
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.isFinishing());
        // The question is answered with dialog_sure, and the edits are then saved through
        // btn_right.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
        tap(editor.findViewById(R.id.btn_right));
        waitFor(editor::isFinishing);
        returnResult(main, editor);
        // The profile tab shows the new nickname once the editor's result reaches the main screen.
        assertTrue(shows(profileTab(main).getView().findViewById(R.id.tv_nickname), "Rosa B"));
        ProfileBean saved = account().getProfile();
        assertEquals("1994-05-05", saved.getBirthdate());
        assertEquals("102", saved.getOptions().getJob_title());
        // The stored profile keeps the major typed for the last industry picked, not anything from
        // the Finance or Healthcare choices.
        assertEquals("Marine biology", saved.getOptions().getJob_domain());
        // The first hobby group holds two entries, the hobby picked from the list and the created
        // tag.
        assertEquals(2, saved.getHobby().getHobby().get(0).getArray().size()); // music only
    }

    @Test
    public void aProfileWithoutOptionsOpensItsTagsAndAsksOnlyForAChangedBirthday() throws Exception {
        // The account is built from JSON instead of a login, holding only a nickname, sex and
        // birthdate.
        IApplication.getAppInstance().setAccountBean(new Gson().fromJson( // no options block and no signature
                "{profile:{nickname:'Lena',sex:'female',birthdate:'1995-05-05'}}", AccountBean.class));
        EditProfileDetailActivity editor = Robolectric.buildActivity(EditProfileDetailActivity.class).setup().get();
        // With no options in the profile, tapping the tags row still starts the tag picker.
        tap(editor.findViewById(R.id.rl_bar_tv));
        assertEquals(TabSelectAty.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // Each offset is applied to the wheel's current item: -1 moves to the year before, 0
        // submits that year again while it still differs from the loaded year, and +1 goes back to
        // the loaded year.
        for (int year : new int[] {-1, 0, 1}) { // a new year, the same again, then back to the loaded one
            tap(editor.findViewById(R.id.ll_birthday));
            WheelView years = ShadowDialog.getLatestDialog().findViewById(R.id.year_wv);
            years.setCurrentItem(years.getCurrentItem() + year);
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit));
            if (year == 0) {
                editor.onBackPressed(); // a changed birthday: asks, and the user stays
                shadowOf(Looper.getMainLooper()).idle();
                assertFalse(editor.isFinishing());
                tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
            }
        }
        // Back on the loaded birthday nothing differs, so Back finishes the editor without asking.
        editor.onBackPressed(); // nothing changed: leaves
        assertTrue(editor.isFinishing());
    }

    /** Opens the editor's row and checks the choice that shows the name, which picks it. */
    private static void pick(EditProfileDetailActivity editor, int row, String name) {
        tap(editor.findViewById(row));
        InfoSelectAty select = next(InfoSelectAty.class);
        ViewGroup radios = select.findViewById(R.id.radios);
        // Every radio that shows the name is clicked; if none matches, the screen's selection is
        // left as it was.
        for (int i = 0; i < radios.getChildCount(); i++) {
            if (shows(radios.getChildAt(i), name)) {
                radios.getChildAt(i).performClick();
            }
        }
        // The choice goes back to the editor as the result for that row.
        returnResult(editor, select);
    }
}
