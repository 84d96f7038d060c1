/*
 * Robolectric tests for the floating user-center entry. Each test resets the singletons, shows or
 * hides the float through UserCenterManager, and then counts the views held by the shadow window
 * manager, so any window added or removed changes that count. Setup points SdkConstant.BASE_URL at
 * the server from StandInServer.start(), sets a channel and SHOW_INDENTIFY, and records the
 * starting window count in before.
 */
package com.game.sdk.floatmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.game.sdk.SdkConstant;
import com.game.sdk.prefs.PrefsCache;
import com.game.sdk.prefs.account.AccountStore;
import com.game.sdk.ui.FloatWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UserCenterManagerTest {

    private Activity activity;
    private int before;

    @Before
    public void setUp() throws Exception {
        // Each of the four classes keeps a static singleton in a field named instance. Nulling
        // these by reflection makes every test build fresh objects bound to its own activity
        // instead of reusing ones from an earlier test.
        for (Class<?> c : new Class<?>[] {FloatMenu.class, UserCenterManager.class, BasicFloatView.class, AccountStore.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        SdkConstant.BASE_URL = StandInServer.start().baseUrl();
        SdkConstant.SHOW_INDENTIFY = "1";
        PrefsCache.setChannel("agent1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Assertions compare against this baseline, so they count only the windows the float adds.
        before = windows().size();
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void showFloatDoesNothingWithoutAChannel() {
        // With the channel cleared, showFloat adds no window and the count stays at the baseline.
        PrefsCache.clear();
        UserCenterManager.getInstance(activity).showFloat();
        assertEquals(before, windows().size());
    }

    @Test
    public void basicFloatViewIsOneIconThatOpensTheUserCenter() {
        // SHOW_INDENTIFY "0" selects the basic float, which adds exactly one window, and that
        // window is an ImageView.
        SdkConstant.SHOW_INDENTIFY = "0";
        UserCenterManager.getInstance(activity).showFloat();
        assertEquals(before + 1, windows().size());
        ImageView icon = (ImageView) windows().get(before);
        // The icon's y is half the screen height minus 200; for example, a 1920-pixel-high display
        // puts it at 960 - 200 = 760.
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels / 2 - 200,
                ((WindowManager.LayoutParams) icon.getLayoutParams()).y);
        assertEquals(activity.getResources().getIdentifier("game_sdk_fload", "drawable", activity.getPackageName()),
                shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Clicking the icon removes its window and starts FloatWebActivity with the user-center
        // URL built from BASE_URL plus the title extra.
        icon.performClick();
        assertEquals(before, windows().size());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FloatWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(SdkConstant.BASE_URL + "/web/usercenter", started.getStringExtra("url"));
        assertEquals("用户中心", started.getStringExtra("title"));
    }

    @Test
    public void hideFloatAndDestroyRemoveTheWindows() {
        // The menu is fetched before anything is shown, so the last assertion can check that
        // destroy discards it and getInstance then returns a new object.
        FloatMenu menu = FloatMenu.getInstance(activity);
        UserCenterManager.getInstance(activity).showFloat();
        // One showFloat adds two windows, and a second call adds none, so the count is still
        // before + 2.
        UserCenterManager.getInstance(activity).showFloat();
        assertEquals(before + 2, windows().size());
        UserCenterManager.getInstance(activity).hideFloat();
        assertEquals(before, windows().size());

        UserCenterManager.getInstance(activity).showFloat();
        assertEquals(before + 2, windows().size());
        // destroy removes both windows, as hideFloat does, and also drops the FloatMenu singleton.
        UserCenterManager.getInstance(activity).destroy();
        assertEquals(before, windows().size());
        assertNotSame(menu, FloatMenu.getInstance(activity));
    }

    @Test
    public void giftAndServiceItemsShowOnlyForProject187() {
        // An empty PROJECT_CODE leaves the gift item GONE; with "187" both the gift and server
        // items are VISIBLE.
        SdkConstant.PROJECT_CODE = "";
        UserCenterManager.getInstance(activity).showFloat();
        assertEquals(View.GONE, item("huo_sdk_float_item_gift_lay").getVisibility());
        // Hiding first means the next showFloat adds its windows anew, and item() reads the last
        // of them.
        UserCenterManager.getInstance(activity).hideFloat();
        SdkConstant.PROJECT_CODE = "187";
        UserCenterManager.getInstance(activity).showFloat();
        assertEquals(View.VISIBLE, item("huo_sdk_float_item_gift_lay").getVisibility());
        assertEquals(View.VISIBLE, item("huo_sdk_float_item_server_lay").getVisibility());
    }

    /**
     * Finds a view by its resource id name inside the most recently added window, which is the
     * last entry of the window list.
     */
    private View item(String idName) {
        return windows().get(windows().size() - 1)
                .findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }
}
