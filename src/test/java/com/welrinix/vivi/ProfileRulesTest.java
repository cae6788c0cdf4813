/*
 * Robolectric tests of the profile editing rules, using ProfileTest's newUser, tap and shows.
 * setProfile changes top-level fields of the stored profile on this device only, so the editor
 * opens with a chosen birthdate or job codes without going through the server. The nickname test
 * shows that wide characters count 2 toward a cap of 20, and that a blank name is refused before
 * the age check. The other tests cover the limit of ten hobbies a category, industry lists that
 * follow Locale.getDefault, the rule that a major may not start with a digit, and IndustryDao
 * returning null once its database file is gone.
 */
package com.welrinix.vivi;

import static com.welrinix.vivi.ProfileTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welrinix.vivi.activity.EditProfileDetailActivity;
import com.welrinix.vivi.activity.InfoSelectAty;
import com.welrinix.vivi.activity.TabSelectAty;
import com.welrinix.vivi.dao.IndustryDao;
import com.welrinix.vivi.entity.Hobby;
import com.welrinix.vivi.entity.ProfileBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The rules the profile jobs rest on: name and age checks, the hobby limit, industries by language. */
public class ProfileRulesTest extends AppTest {
    private static final Gson GSON = new Gson();

    @Test
    public void nicknameWidthBlankNicknameAndAgeUnder13() throws Exception {
        newUser("Sam");
        // Born 13 years ago tomorrow, the user is still 12, which triggers the age check.
        setProfile("{birthdate:'" + LocalDate.now().minusYears(13).plusDays(1) + "'}"); // 13 tomorrow
        EditProfileDetailActivity editor = Robolectric.buildActivity(EditProfileDetailActivity.class).setup().get();
        EditText name = editor.findViewById(R.id.tv_nickname);
        // "abc" counts 3 and each 好 counts 2, so nine of them make 21, above 20; dropping the last
        // leaves 19.
        name.setText("abc好好好好好好好好好"); // wide characters count 2, at most 20
        assertEquals("abc好好好好好好好好", name.getText().toString());
        name.setText("   ");
        // A name of spaces only counts as blank and is refused before the age check.
        tap(editor.findViewById(R.id.btn_right));
        assertEquals(editor.getString(R.string.error_input_nikename), ShadowToast.getTextOfLatestToast());
        name.setText("Sam");
        tap(editor.findViewById(R.id.btn_right));
        assertEquals(editor.getString(R.string.age_hint), ShadowToast.getTextOfLatestToast());
        // Both refusals keep the editor open.
        assertFalse(editor.isFinishing());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void atMostTenHobbiesACategory() throws Exception {
        ArrayList<Hobby> chosen = new ArrayList<>();
        for (int id = 3; id <= 12; id++) { // ten of the server's twelve TV hobbies
            chosen.add(GSON.fromJson("{id:" + id + ",category:1,official:true,name:h" + id + "}", Hobby.class));
        }
        Application app = RuntimeEnvironment.getApplication();
        // tabFlag 1 matches the category of the ten preselected hobbies.
        Intent intent = new Intent(app, TabSelectAty.class).putExtra("tabFlag", 1).putExtra("selectedData", chosen);
        TabSelectAty tags = Robolectric.buildActivity(TabSelectAty.class, intent).setup().get();
        RecyclerView list = tags.findViewById(R.id.mContentView);
        // The h2000dp screen height lets all 13 rows lay out at once.
        waitFor(() -> list.getChildCount() == 13); // the ten on top, hobbies 1 and 2, the footer
        String limit = tags.getString(R.string.limit_tab);
        // Child 10 is the first row below the ten chosen ones, an unchosen hobby, so selecting it
        // would make eleven.
        tap(list.getChildAt(10));
        assertEquals(limit, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        tap(tags.findViewById(R.id.rl_create_tab));
        assertEquals(limit, ShadowToast.getTextOfLatestToast());
        // Creating a new hobby is refused at the limit too, so no activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());

        tap(tags.findViewById(R.id.btn_left));
        // Leaving returns the selection unchanged, still ten.
        assertEquals(10, ((List<?>) shadowOf(tags).getResultIntent().getSerializableExtra("selectVal")).size());
    }

    @Test
    public void industriesInTheAppsLanguageAndMajorsNotStartingWithADigit() throws Exception {
        newUser("Tao");
        // The job codes '101' and '1011' are what the industry label and both lists below are read
        // from.
        setProfile("{options:{job_title:'101',job_domain:'1011'}}");
        // The default locale is saved so the finally block can restore it even if an assertion
        // fails.
        Locale start = Locale.getDefault();
        try {
            for (Locale locale : new Locale[]{Locale.SIMPLIFIED_CHINESE, Locale.US}) {
                Locale.setDefault(locale);
                // An identity check is enough because the loop iterates over these very constants.
                boolean zh = locale == Locale.SIMPLIFIED_CHINESE;
                EditProfileDetailActivity editor = Robolectric.buildActivity(EditProfileDetailActivity.class).setup().get();
                assertTrue(shows(editor.findViewById(R.id.tv_industry), zh ? "计算机/互联网" : "IT / Internet"));
                assertTrue(shows(infoSelect(InfoSelectAty.FLAG_INDUSTRY).findViewById(R.id.radios), zh ? "学生" : "Student"));
                assertTrue(shows(infoSelect(InfoSelectAty.FLAG_INDUSTRY_DOMAIN).findViewById(R.id.radios), zh ? "本科生" : "Undergraduate"));
            }
        } finally {
            Locale.setDefault(start);
        }
        InfoSelectAty major = infoSelect(InfoSelectAty.FLAG_MAJOR);
        EditText field = major.findViewById(R.id.et_info);
        // A major starting with a digit is refused with input_error.
        field.setText("3D design");
        tap(major.findViewById(R.id.btn_right));
        assertEquals(major.getString(R.string.input_error), ShadowToast.getTextOfLatestToast());
        assertFalse(major.isFinishing());
        field.setText("Design 3");
        tap(major.findViewById(R.id.btn_right));
        // A digit at the end is accepted, and the value returns in the "other" bundle.
        assertEquals("Design 3", shadowOf(major).getResultIntent().getBundleExtra("other").getString("value"));
    }

    @Test
    public void industriesOfAMissingDatabaseAreNone() {
        Application app = RuntimeEnvironment.getApplication();
        IndustryDao dao = new IndustryDao(app);
        assertNotNull(dao.getIndustries(IndustryDao.LANG_EN)); // the query closes the database
        // The delete must succeed so the next query really finds no database.
        assertTrue(new File(app.getFilesDir(), IndustryDao.DB_NAME).delete());
        assertNull(dao.getIndustries(IndustryDao.LANG_EN));
    }

    /** Changes the stored profile on this device only. */
    private static void setProfile(String json) {
        JsonObject profile = GSON.toJsonTree(account().getProfile()).getAsJsonObject();
        // Keys are replaced whole, not merged, so a given "options" object replaces every stored
        // option.
        GSON.fromJson(json, JsonObject.class).entrySet().forEach(e -> profile.add(e.getKey(), e.getValue()));
        // Only the local account changes; nothing is sent to the server.
        account().setProfile(GSON.fromJson(profile, ProfileBean.class));
    }

    private static InfoSelectAty infoSelect(int flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoSelectAty.class).putExtra("flag", flag);
        return Robolectric.buildActivity(InfoSelectAty.class, intent).setup().get();
    }
}
