package com.welrinix.vivi;

import static com.welrinix.vivi.ProfileTest.call;
import static com.welrinix.vivi.ProfileTest.newUser;
import static com.welrinix.vivi.ProfileTest.openProfileTab;
import static com.welrinix.vivi.ProfileTest.profileTab;
import static com.welrinix.vivi.ProfileTest.returnResult;
import static com.welrinix.vivi.ProfileTest.tap;
import static com.welrinix.vivi.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welrinix.vivi.activity.CreateTagAty;
import com.welrinix.vivi.activity.EditProfileDetailActivity;
import com.welrinix.vivi.activity.InfoSelectAty;
import com.welrinix.vivi.activity.TabSelectAty;
import com.welrinix.vivi.activity.VideoPlayActivity;
import com.welrinix.vivi.entity.ProfileBean;
import com.welrinix.vivi.entity.VideoInfo;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.widget.TakeVideoView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 19: the profile details edited from the profile tab and saved back to it. */
public class EditProfileDetailTest extends AppTest {

    @Test
    public void detailsHobbiesAndVideosAreEditedAndSavedBackToTheProfileTab() throws Exception {
        newUser("86-13712000019", "Rosa", "female", "1996-10-10");
        VideoInfo clip = new VideoInfo();
        clip.setVideo_url(server.baseUrl() + "clip.mp4");
        clip.setCategory(2);
        call(HttpMethods::uploadShortVideo, clip);
        MainActivity main = openProfileTab();
        tap(profileTab(main).getView().findViewById(R.id.btn_edit_profile));
        EditProfileDetailActivity editor = next(EditProfileDetailActivity.class);
        View screen = editor.getWindow().getDecorView();
        assertEquals("Rosa", text(screen, R.id.tv_nickname));
        ((EditText) editor.findViewById(R.id.tv_nickname)).setText("Rosa B");
        ((EditText) editor.findViewById(R.id.tv_per_signature)).setText("Sea swimmer");

        tap(editor.findViewById(R.id.ll_industry));
        InfoSelectAty industries = next(InfoSelectAty.class);
        RadioGroup radios = industries.findViewById(R.id.radios);
        for (int i = 0; i < radios.getChildCount(); i++) {
            if ("Student".equals(((RadioButton) radios.getChildAt(i)).getText().toString())) {
                radios.getChildAt(i).performClick(); // checks it, which picks it
            }
        }
        returnResult(editor, industries);
        assertEquals("Student", text(screen, R.id.tv_industry));
        tap(editor.findViewById(R.id.ll_major)); // a student names a major
        InfoSelectAty major = next(InfoSelectAty.class);
        ((EditText) major.findViewById(R.id.et_info)).setText("Marine biology");
        tap(major.findViewById(R.id.btn_right));
        returnResult(editor, major);

        tap(editor.findViewById(R.id.rl_bar_music));
        TabSelectAty tags = next(TabSelectAty.class);
        RecyclerView list = tags.findViewById(R.id.mContentView);
        waitFor(() -> list.getChildCount() > 1);
        tap(list.getChildAt(0)); // one of the server's music hobbies
        list.smoothScrollBy(0, 5000); // to the end of page 1: page 2 comes
        waitFor(() -> list.getAdapter().getItemCount() == 13); // all 12 and the footer
        tap(tags.findViewById(R.id.rl_create_tab));
        CreateTagAty create = next(CreateTagAty.class);
        ((EditText) create.findViewById(R.id.etTag)).setText("Sea shanties");
        tap(create.findViewById(R.id.tv_right));
        waitFor(create::isFinishing);
        returnResult(tags, create);
        tap(tags.findViewById(R.id.btn_left));
        returnResult(editor, tags);
        assertEquals(2, ((ViewGroup) editor.findViewById(R.id.tab_music)).getChildCount());

        TakeVideoView slot = editor.findViewById(R.id.video_01);
        tap(slot);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        tap(slot.deleteImg);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
        waitFor(() -> account().getPlain_videos().isEmpty());
        tap(slot); // now empty: take a video
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        editor.onBackPressed(); // unsaved edits: asks, and the user stays
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.isFinishing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
        tap(editor.findViewById(R.id.btn_right));
        waitFor(editor::isFinishing);
        returnResult(main, editor);
        assertEquals("Rosa B", text(profileTab(main).getView(), R.id.tv_nickname));
        ProfileBean saved = account().getProfile();
        assertEquals("Sea swimmer", saved.getSignature());
        assertEquals("102", saved.getOptions().getJob_title());
        assertEquals("Marine biology", saved.getOptions().getJob_domain());
        assertEquals(3, saved.getHobby().getHobby().get(0).getCategory());
        assertEquals(2, saved.getHobby().getHobby().get(0).getArray().size());
    }
}
