/*
 * Opens the mode screen with MODEL 0 or 1 and taps the video button. From 0 it must finish with
 * RESULT_OK and MODEL 1. From 1 it must finish without any result Intent.
 */
package com.welrinix.vivi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welrinix.vivi.activity.ChangeModelActivity;

import org.junit.Test;
import org.robolectric.*;

/** Job 29: the mode screen answers the other mode when picked, nothing when the same is picked. */
public class ChangeModelTest extends AppTest {

    @Test
    public void theChosenModeIsReturnedOnlyWhenItChanges() {
        ChangeModelActivity online = start(0);
        online.findViewById(R.id.btn_video).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(online).getResultCode());
        assertEquals(1, shadowOf(online).getResultIntent().getIntExtra(ChangeModelActivity.MODEL, 0));

        ChangeModelActivity video = start(1);
        video.findViewById(R.id.btn_video).performClick();
        assertTrue(video.isFinishing());
        assertNull(shadowOf(video).getResultIntent());
    }

    /**
     * Passes the current mode as the MODEL extra and runs the full lifecycle through setup().
     */
    private static ChangeModelActivity start(int model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeModelActivity.class)
                .putExtra(ChangeModelActivity.MODEL, model);
        return Robolectric.buildActivity(ChangeModelActivity.class, intent).setup().get();
    }
}
