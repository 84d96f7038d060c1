/*
 * Tests the float menu the example game shows once logged in, finding its views among the windows
 * Robolectric's window manager holds. loginAndShowMenu runs after the base class's startGame: it
 * resets the menu's singletons, enables the float, logs in menu01 and waits until the menu shows
 * that account. The tests drive the icon with touch events and clicks, then check window
 * positions, drawables, visibility, started intents and the game's callbacks. PostRecordingWebView
 * keeps the last URL and body FloatWebActivity posts, in static fields the test reads after
 * building the page.
 */
package com.game.sdk.floatmenu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.GameSdkManager;
import com.game.sdk.GameSdkTestSupport;
import com.game.sdk.SdkConstant;
import com.game.sdk.prefs.account.AccountStore;
import com.game.sdk.ui.FloatWebActivity;
import com.game.sdk.ui.GmaeLoginActivity;
import com.game.sdk.ui.floatactivity.FloatMueActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import standin.PlatformEndpoints;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The float menu a logged-in example game shows: its windows, drag and hide, and every item. */
@Config(shadows = FloatMenuTest.PostRecordingWebView.class)
public class FloatMenuTest extends GameSdkTestSupport {

    /** Records what FloatWebActivity posts (Robolectric's WebView loads nothing). */
    @Implements(android.webkit.WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Static, so the test can read the last post after the page is built; each new post
         * replaces the one before.
         */
        static String url;
        static byte[] body;

        @Implementation
        protected void postUrl(String u, byte[] b) {
            url = u;
            body = b;
        }
    }

    @Before
    public void loginAndShowMenu() throws Exception {
        // Same reflective reset as startGame, here for the float menu's singletons.
        for (Class<?> c : new Class<?>[] {FloatMenu.class, UserCenterManager.class, BasicFloatView.class, AccountStore.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Turned on so login shows the float; the hide test checks it being turned off.
        SdkConstant.isShowFloat = true;
        SdkConstant.HS_AGENT = "agent1";
        PlatformEndpoints.addAccount("menu01", "pw01", null);
        login("menu01", "pw01");
        // The name label fills in only after the account data comes back, so the test waits for
        // its text.
        waitFor(() -> view("dian_sdk_tv_user_name_dialog") != null
                && "ID:menu01".equals(((TextView) view("dian_sdk_tv_user_name_dialog")).getText().toString()));
    }

    private List<View> windows() {
        // Every root view currently added through the game's window manager.
        return ((ShadowWindowManagerImpl) Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** The view with this id in any of the game's windows, or null. */
    private View view(String idName) {
        for (View w : windows()) {
            // The first window holding that id wins; null means no window shows it.
            View v = w.findViewById(id(game, idName));
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private int drawable(View iv) {
        // The resource id the icon's drawable was made from, compared with an id looked up by
        // name.
        return shadowOf(((ImageView) iv).getDrawable()).getCreatedFromResId();
    }

    private int drawable(String name) {
        return game.getResources().getIdentifier(name, "drawable", game.getPackageName());
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        // Sent to the float icon itself, as a touch on the screen would be.
        view("huo_sdk_iv_float").dispatchTouchEvent(e);
        e.recycle();
    }

    private WindowManager.LayoutParams iconWindow() {
        // The icon's root view carries the window's layout params, whose x and y place the window.
        return (WindowManager.LayoutParams) view("huo_sdk_iv_float").getRootView().getLayoutParams();
    }

    private void dropInHideArea() {
        // Pressing at (24, 200) and moving to (160, 430) puts the icon over the hide area, which
        // turns the area's drawable active.
        touch(MotionEvent.ACTION_DOWN, 24, 200);
        touch(MotionEvent.ACTION_MOVE, 160, 430);
        assertEquals(drawable("game_sdk_float_hide_acitve"), drawable(view("huo_sdk_iv_hide")));
        // Releasing there removes the icon's window and shows the hide animation running.
        touch(MotionEvent.ACTION_UP, 160, 430);
        assertNull(view("huo_sdk_iv_float"));
        assertTrue(((AnimationDrawable) ((ImageView) view("huo_sdk_iv_hide_anim")).getDrawable()).isRunning());
    }

    @Test
    public void menuCollapsesFollowsADragAndDocksAfterItsDelay() {
        assertEquals(drawable("game_sdk_pull_left"), drawable(view("huo_sdk_iv_float")));
        // The icon starts docked on the left edge, at x 0.
        assertEquals(0, iconWindow().x);
        view("huo_sdk_iv_float").performClick();
        assertEquals(View.VISIBLE, view("dian_sdk_dialog_add").getVisibility());

        touch(MotionEvent.ACTION_DOWN, 24, 200);
        // Moving from (24, 200) to (300, 200) puts the window at x 300 − 24 = 276 and y 200 − 24 −
        // 25 = 151.
        touch(MotionEvent.ACTION_MOVE, 300, 200);
        assertEquals(300 - 24, iconWindow().x);
        assertEquals(200 - 24 - 25, iconWindow().y);
        // While the icon is dragged, the hide area shows in its normal drawable, since the icon is
        // not over it.
        assertEquals(View.VISIBLE, view("huo_sdk_hide_area").getRootView().getVisibility());
        assertEquals(drawable("game_sdk_float_hide_normal"), drawable(view("huo_sdk_iv_hide")));
        touch(MotionEvent.ACTION_UP, 300, 200);
        // Releasing away from it leaves the hide area's window INVISIBLE rather than removed, and
        // closes the open menu.
        assertEquals(View.INVISIBLE, view("huo_sdk_hide_area").getRootView().getVisibility());
        assertEquals(View.GONE, view("dian_sdk_dialog_add").getVisibility());

        // At 2999 ms after the drop the icon still shows game_sdk_fload; one millisecond more and
        // it docks on the right with pull_right.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertEquals(drawable("game_sdk_fload"), drawable(view("huo_sdk_iv_float")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(drawable("game_sdk_pull_right"), drawable(view("huo_sdk_iv_float")));
        assertTrue(iconWindow().x > 320);
    }

    @Test
    public void dropInHideAreaAsksCancelShowsAgainConfirmHides() {
        dropInHideArea();
        // Cancel removes the animation window, brings the icon back and leaves the float enabled.
        view("huo_sdk_btn_cancel").performClick();
        assertNull(view("huo_sdk_iv_hide_anim"));
        assertNotNull(view("huo_sdk_iv_float"));
        assertTrue(SdkConstant.isShowFloat);

        dropInHideArea();
        // Confirm turns the float off, so even an explicit showFloatView afterwards adds none of
        // the three windows.
        view("huo_sdk_btn_confirm").performClick();
        assertFalse(SdkConstant.isShowFloat);
        GameSdkManager.getInstance().showFloatView();
        assertNull(view("huo_sdk_iv_float"));
        assertNull(view("huo_sdk_iv_hide"));
        assertNull(view("huo_sdk_iv_hide_anim"));
    }

    @Test
    public void webItemsPostTheAuthParamsToTheStandInPages() throws Exception {
        // Each item id and the page path it must open; the wallet and ticktis items both lead to
        // /web/wallet.
        String[][] items = {{"huo_sdk_float_item_user_lay", "/web/usercenter"}, {"huo_sdk_float_item_gift_lay", "/web/gift"},
                {"huo_sdk_float_item_server_lay", "/web/service"}, {"huo_sdk_float_item_identify_lay", "/web/identify"},
                {"huo_sdk_float_item_wallet", "/web/wallet"}, {"dian_sdk_item_ticktis", "/web/wallet"}};
        // The logged-in user's token, which every page post must carry.
        String token = com.game.sdk.GameSdkInnerManager.getInstance().getUserToken();
        for (String[] item : items) {
            view(item[0]).performClick();
            // Opening a page removes the float icon.
            assertNull(view("huo_sdk_iv_float"));
            Intent started = shadowOf(game).getNextStartedActivity();
            assertEquals(FloatWebActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(server.url(item[1]), started.getStringExtra("url"));
            // urlParams is form-encoded; its "data" field holds JSON with the user's token.
            Map<String, String> form = StandInServer.parseForm(started.getStringExtra("urlParams"));
            assertEquals(token, new JSONObject(form.get("data")).getString("user_token"));

            // setup() runs the page's onCreate, whose post the shadow records.
            ActivityController<FloatWebActivity> pageController = Robolectric.buildActivity(FloatWebActivity.class, started).setup();
            FloatWebActivity page = pageController.get();
            assertEquals(server.url(item[1]), PostRecordingWebView.url);
            // The posted body must be the urlParams string as UTF-8 bytes.
            assertEquals(started.getStringExtra("urlParams"), new String(PostRecordingWebView.body, StandardCharsets.UTF_8));
            assertEquals(started.getStringExtra("title"),
                    ((TextView) page.findViewById(id(page, "huo_sdk_tv_title"))).getText().toString());
            assertNull(view("huo_sdk_iv_float"));
            // Destroying the page brings the icon back while still logged in.
            pageController.destroy();
            assertNotNull(view("huo_sdk_iv_float"));
        }
        // The WebView loads nothing, so the last recorded post, the wallet page, is sent to the
        // server by hand and the answer must hold the wallet text and the token.
        HttpURLConnection c = (HttpURLConnection) new URL(PostRecordingWebView.url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(PostRecordingWebView.body);
        String html = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("钱包") && html.contains(token));

        // A page closed while nobody is logged in brings no float back.
        Intent started = new Intent(game, FloatWebActivity.class).putExtra("url", server.url("/web/gift")).putExtra("urlParams", "");
        ActivityController<FloatWebActivity> pageController = Robolectric.buildActivity(FloatWebActivity.class, started).setup();
        // Logging out while the page is open means its destroy must not show the icon again.
        GameSdkManager.getInstance().logout();
        pageController.destroy();
        assertNull(view("huo_sdk_iv_float"));
    }

    @Test
    public void pageItemsOpenFloatMueActivityWithTheirType() {
        String[] items = {"dian_sdk_item_account", "dian_sdk_item_notice", "dian_sdk_item_change",
                "dian_sdk_item_secret", "dian_sdk_item_customer"};
        for (int i = 0; i < items.length; i++) {
            // Each item click closes the menu, so the icon is clicked again before every item.
            view("huo_sdk_iv_float").performClick();
            view(items[i]).performClick();
            assertEquals(View.GONE, view("dian_sdk_dialog_add").getVisibility());
            Intent started = shadowOf(game).getNextStartedActivity();
            assertEquals(FloatMueActivity.class.getName(), started.getComponent().getClassName());
            // The five items pass types 1 to 5, in this order.
            assertEquals(i + 1, started.getIntExtra("type", 0));
        }
    }

    @Test
    public void avatarShowsTheBigIconAndNameShowsTheAccount() {
        view("dian_sdk_iv_user_image").performClick();
        // The avatar shows a toast and opens a dialog.
        assertEquals("查看大图头像中", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        view("dian_sdk_tv_user_name_dialog").performClick();
        // The name label's click shows a toast holding the account.
        assertEquals("您的账号为:ID:menu01", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeAccountLeadsToTheGamesLogoutAndANewLogin() {
        PlatformEndpoints.addAccount("menu02", "pw02", null);
        // Switching accounts removes the icon and starts the login screen.
        view("dian_sdk_tv_float_change").performClick();
        assertNull(view("huo_sdk_iv_float"));
        // received[0] is the login from setup; the only callback after it must be the logout.
        assertEquals(List.of("logout logout"), game.received.subList(1, game.received.size()));
        Intent started = shadowOf(game).getNextStartedActivity();
        GmaeLoginActivity screen = Robolectric.buildActivity(GmaeLoginActivity.class, started).setup().get();
        type(screen, "huo_sdk_et_loginAccount", "menu02");
        type(screen, "huo_sdk_et_loginPwd", "pw02");
        screen.findViewById(id(screen, "huo_sdk_btn_loginSubmit")).performClick();
        // The new login is the third callback, a "login" line with JSON.
        waitFor(() -> game.received.size() == 3);
        assertTrue(game.received.get(2), game.received.get(2).startsWith("login {"));
        assertEquals("menu02", com.game.sdk.GameSdkInnerManager.getInstance().getUsername());
        // The menu shows again and, with the account store, holds the new account, fetched anew.
        waitFor(() -> view("dian_sdk_tv_user_name_dialog") != null
                && "ID:menu02".equals(((TextView) view("dian_sdk_tv_user_name_dialog")).getText().toString())
                && "menu02".equals(AccountStore.getInstance(game).getUsername()));
    }
}
