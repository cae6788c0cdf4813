package com.welrinix.vivi;

import static com.welrinix.vivi.ProfileTest.newUser;
import static com.welrinix.vivi.ProfileTest.tap;
import static com.welrinix.vivi.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welrinix.vivi.activity.CreateTagAty;
import com.welrinix.vivi.activity.EditProfileDetailActivity;
import com.welrinix.vivi.activity.InfoSelectAty;
import com.welrinix.vivi.activity.TabSelectAty;
import com.welrinix.vivi.entity.Hobby;
import com.welrinix.vivi.entity.ProfileBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The rules the profile jobs rest on: name and age checks, the hobby limit, industries by language. */
public class ProfileRulesTest extends AppTest {
    private static final Gson GSON = new Gson();

    @Test
    public void nicknameWidthBlankNicknameAndTheAgeOf13() throws Exception {
        String thirteen = LocalDate.now().minusYears(13).toString();
        newUser("86-13712000031", "Sam", "male", thirteen);
        setProfile("{\"birthdate\":\"" + LocalDate.now().minusYears(13).plusDays(1) + "\"}");
        EditProfileDetailActivity editor = Robolectric.buildActivity(EditProfileDetailActivity.class).setup().get();
        EditText name = editor.findViewById(R.id.tv_nickname);
        name.setText("abc好好好好好好好好好"); // wide characters count 2, at most 20
        assertEquals("abc好好好好好好好好", name.getText().toString());
        name.setText("   ");
        tap(editor.findViewById(R.id.btn_right));
        assertEquals(editor.getString(R.string.error_input_nikename), ShadowToast.getTextOfLatestToast());
        name.setText("Sam");
        tap(editor.findViewById(R.id.btn_right)); // 13 tomorrow
        assertEquals(editor.getString(R.string.age_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        setProfile("{\"birthdate\":\"" + thirteen + "\"}");
        EditProfileDetailActivity again = Robolectric.buildActivity(EditProfileDetailActivity.class).setup().get();
        tap(again.findViewById(R.id.btn_right));
        waitFor(again::isFinishing);
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void atMostTenHobbiesACategory() throws Exception {
        ArrayList<Hobby> chosen = new ArrayList<>();
        for (int id = 3; id <= 12; id++) { // ten of the server's TV hobbies (1 to 12)
            chosen.add(GSON.fromJson("{\"id\":" + id + ",\"category\":1,\"official\":true,\"name\":\"h" + id + "\"}", Hobby.class));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabSelectAty.class)
                .putExtra("tabFlag", 1).putExtra("selectedData", chosen);
        TabSelectAty tags = Robolectric.buildActivity(TabSelectAty.class, intent).setup().get();
        RecyclerView list = tags.findViewById(R.id.mContentView);
        waitFor(() -> list.getChildCount() == 13); // the ten on top, hobbies 1 and 2, the footer
        String limit = tags.getString(R.string.limit_tab);
        tap(list.getChildAt(10));
        assertEquals(limit, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        tap(tags.findViewById(R.id.rl_create_tab));
        assertEquals(limit, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        tap(list.getChildAt(0)); // nine now: one more may be made
        tap(tags.findViewById(R.id.rl_create_tab));
        assertEquals(CreateTagAty.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        tap(tags.findViewById(R.id.btn_left));
        assertEquals(9, ((List<?>) shadowOf(tags).getResultIntent().getSerializableExtra("selectVal")).size());
    }

    @Test
    public void industriesInTheAppsLanguageAndMajorsNotStartingWithADigit() throws Exception {
        loginAs("86-13900000008");
        setProfile("{\"options\":{\"job_title\":\"101\",\"job_domain\":\"1011\"}}");
        Locale start = Locale.getDefault();
        try {
            for (Locale locale : new Locale[]{Locale.SIMPLIFIED_CHINESE, Locale.US}) {
                Locale.setDefault(locale);
                boolean zh = locale == Locale.SIMPLIFIED_CHINESE;
                EditProfileDetailActivity editor = Robolectric.buildActivity(EditProfileDetailActivity.class).setup().get();
                assertEquals(zh ? "计算机/互联网" : "IT / Internet", text(editor.getWindow().getDecorView(), R.id.tv_industry));
                assertEquals(zh ? "软件开发" : "Software development", text(editor.getWindow().getDecorView(), R.id.tv_industry_domain));
                List<String> industries = choices(infoSelect(InfoSelectAty.FLAG_INDUSTRY));
                assertTrue(industries.contains(zh ? "学生" : "Student"));
                assertFalse(industries.contains(zh ? "本科生" : "Undergraduate"));
                assertTrue(choices(infoSelect(InfoSelectAty.FLAG_INDUSTRY_DOMAIN)).contains(zh ? "本科生" : "Undergraduate"));
            }
        } finally {
            Locale.setDefault(start);
        }
        InfoSelectAty major = infoSelect(InfoSelectAty.FLAG_MAJOR);
        EditText field = major.findViewById(R.id.et_info);
        field.setText("3D design");
        tap(major.findViewById(R.id.btn_right));
        assertEquals(major.getString(R.string.input_error), ShadowToast.getTextOfLatestToast());
        assertFalse(major.isFinishing());
        field.setText("Design 3");
        tap(major.findViewById(R.id.btn_right));
        assertEquals(Activity.RESULT_OK, shadowOf(major).getResultCode());
        assertEquals("Design 3", shadowOf(major).getResultIntent().getBundleExtra("other").getString("value"));
    }

    /** Changes the stored account's profile on this device only. */
    private static void setProfile(String json) {
        JsonObject profile = GSON.toJsonTree(account().getProfile()).getAsJsonObject();
        GSON.fromJson(json, JsonObject.class).entrySet().forEach(e -> profile.add(e.getKey(), e.getValue()));
        account().setProfile(GSON.fromJson(profile, ProfileBean.class));
    }

    private static InfoSelectAty infoSelect(int flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoSelectAty.class).putExtra("flag", flag);
        return Robolectric.buildActivity(InfoSelectAty.class, intent).setup().get();
    }

    private static List<String> choices(InfoSelectAty screen) {
        RadioGroup radios = screen.findViewById(R.id.radios);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < radios.getChildCount(); i++) {
            texts.add(((RadioButton) radios.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
