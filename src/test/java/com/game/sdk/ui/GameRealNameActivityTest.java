/*
 * Drives GameRealNameActivity from a plain game activity. start() must launch it, and its submit
 * button checks the ID number field: it shows a toast for an empty value and for fewer than 18
 * characters, and finishes the activity once 18 characters are entered.
 */
package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.game.sdk.util.ResUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameRealNameActivityTest {

    @Test
    public void idNumberMustHaveEighteenCharacters() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GameRealNameActivity.start(game, 1);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(GameRealNameActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the intent that start() produced, so it receives the same
        // extras.
        GameRealNameActivity activity = Robolectric.buildActivity(GameRealNameActivity.class, intent).setup().get();
        TextView idNumber = activity.findViewById(ResUtil.getResId(activity, "R.id.dian_sdk_et_RealNum"));
        TextView submit = activity.findViewById(ResUtil.getResId(activity, "R.id.huo_sdk_btn_ReaSubmit"));
        assertTrue(submit.isShown());

        submit.performClick();
        assertEquals("身份证号码不能为空", ShadowToast.getTextOfLatestToast());
        // With 17 characters the length toast appears and the activity stays open.
        idNumber.setText("11010519491231002");
        submit.performClick();
        assertEquals("身份证号码不少于18位", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // With 18 characters, the last one an X, the check passes and the activity finishes.
        idNumber.setText("11010519491231002X");
        submit.performClick();
        assertTrue(activity.isFinishing());
    }
}
