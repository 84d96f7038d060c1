/*
 * End-to-end Robolectric tests of what a game gets from the SDK. Each test drives the game
 * activity from GameSdkTestSupport against accounts and orders held by PlatformEndpoints. Its
 * received list collects callback messages in order, such as "login <json>", "logout <msg>", "exit
 * true" and "oaid <ok> <id>". The tests then check that list, SdkConstant, the caches and the
 * requests the server recorded. Most flows start from login(), because switching, logout, role
 * upload and pay all need a logged-in user.
 */
package com.game.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.SubmitRoleInfoCallBack;
import com.game.sdk.listener.OnLogoutListener;
import com.game.sdk.listener.OnPaymentListener;
import com.game.sdk.prefs.PrefsCache;
import com.game.sdk.prefs.account.UserLoginCache;
import com.game.sdk.ui.GmaeLoginActivity;
import com.game.sdk.util.OaidHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.DeviceStore;
import standin.PlatformEndpoints;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's jobs through ChannelSDK: init, login, switch, logout, exit, role, pay, OAID. */
public class GameFlowTest extends GameSdkTestSupport {

    @Test
    public void initAnswerAndCnfOrientationReachTheSdk() throws Exception {
        // The init answer sets SHOW_INDENTIFY and PROJECT_CODE; the finally block restores it to
        // "1" and "" whatever the outcome, so later tests don't see these values.
        PlatformEndpoints.setInit("0", "187");
        try {
            // Cleared first, so the "187" checked below can only come from this init.
            SdkConstant.PROJECT_CODE = null;
            startGame();
            assertEquals("0", SdkConstant.SHOW_INDENTIFY);
            assertEquals("187", SdkConstant.PROJECT_CODE);
            // HS_APPID and the portrait orientation are not set by setInit, so they come from the
            // SDK's own configuration.
            assertEquals("1001", SdkConstant.HS_APPID);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, openLogin().getRequestedOrientation());
        } finally {
            PlatformEndpoints.setInit("1", "");
        }
    }

    @Test
    public void loginGivesTheGameAppIdMemIdAndToken() throws Exception {
        String memId = PlatformEndpoints.addAccount("hero001", "pass001", null);
        SdkConstant.HS_AGENT = "agent7";
        login("hero001", "pass001");
        JSONObject json = new JSONObject(game.received.get(0).substring("login ".length()));
        // Exactly three keys, so the JSON carries nothing beyond app_id, mem_id and user_token.
        assertEquals(3, json.length());
        assertEquals("1001", json.getString("app_id"));
        assertEquals(memId, json.getString("mem_id"));
        assertEquals(GameSdkInnerManager.getInstance().getUserToken(), json.getString("user_token"));
        assertEquals("hero001", UserLoginCache.getInstance(game).getLastUser().username);
        // HS_AGENT, set before login, is saved as the channel in PrefsCache.
        assertEquals("agent7", PrefsCache.getChannel());
    }

    @Test
    public void secondSuccessIsASwitchAndTheGameIsLoggedOut() {
        PlatformEndpoints.addAccount("hero002", "pass002", null);
        final List<Integer> logoutCodes = new ArrayList<>();
        GameSdkManager.getInstance().addLogoutListener(new OnLogoutListener() {
            public void logoutSuccess(int code, String message, String data) {
                logoutCodes.add(code);
            }

            public void logoutError(int code, String message, String data) {
            }
        });
        login("hero002", "pass002");
        // A second success with the saved user counts as a switch: the game gets a logout with
        // LOGOUT_SWITCH_ACCOUNT while the SDK stays logged in.
        openLogin(); // the saved user logs in again at once
        waitFor(() -> game.received.size() == 2);
        assertEquals("logout Swtich Account.", game.received.get(1));
        assertEquals(List.of(GameSdkInnerManager.LOGOUT_SWITCH_ACCOUNT), logoutCodes);
        assertTrue(GameSdkInnerManager.getInstance().isLogin());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        PlatformEndpoints.addAccount("hero003", "pass003", null);
        GmaeLoginActivity screen = submitLogin("hero003", "nottheone");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the server's message as given, the screen stays open and nothing reaches
        // the game.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(game.received.isEmpty());
        assertFalse(GameSdkInnerManager.getInstance().isLogin());
    }

    @Test
    public void logoutThenDirectLoginWithTheSavedUser() {
        PlatformEndpoints.addAccount("hero004", "pass004", null);
        login("hero004", "pass004");
        game.logout();
        assertEquals("logout game logout", game.received.get(1));
        assertFalse(GameSdkInnerManager.getInstance().isLogin());

        GmaeLoginActivity screen = openLogin();
        // Opening the login screen with a saved user logs in directly and finishes the screen.
        waitFor(() -> game.received.size() == 3);
        assertTrue(game.received.get(2).startsWith("login "));
        assertTrue(screen.isFinishing());

        // The float menu's switch logs out and opens the screen without a direct login.
        GameSdkInnerManager.getInstance().switchAccount();
        assertFalse(GameSdkInnerManager.getInstance().isLogin());
        // Counting /user/login requests before and after shows that the screen opened by
        // switchAccount sends no login of its own.
        int logins = server.received("/user/login").size();
        // The login activity is built from the intent that switchAccount started.
        org.robolectric.Robolectric.buildActivity(GmaeLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        idle();
        assertEquals(logins, server.received("/user/login").size());
    }

    @Test
    public void changedPasswordForgetsTheSavedUserAndAsksForLogin() {
        PlatformEndpoints.addAccount("hero008", "pass008", null);
        login("hero008", "pass008");
        // A password change logs out, forgets the saved user and starts GmaeLoginActivity.
        GameSdkInnerManager.getInstance().onPasswordChanged();
        assertFalse(GameSdkInnerManager.getInstance().isLogin());
        assertFalse(UserLoginCache.getInstance(game).hasUser("hero008"));
        assertEquals(GmaeLoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitAsksFirstAndOnlyConfirmTellsTheGame() {
        game.exit();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("退出提示", shadowOf(dialog).getTitle());
        // The negative button tells the game nothing; only the positive one sends "exit true" and
        // finishes the game activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(game.received.isEmpty());
        game.exit();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("exit true"), game.received);
        assertTrue(game.isFinishing());
    }

    @Test
    public void roleUploadCarriesTheRoleTypeOfEachUploadType() throws Exception {
        final List<String> results = new ArrayList<>();
        SubmitRoleInfoCallBack callBack = new SubmitRoleInfoCallBack() {
            public void submitSuccess() {
                results.add("ok");
            }

            public void submitFail(String msg) {
                results.add(msg);
            }
        };
        // Before any login, setRoleInfo ends in submitFail.
        GameSdkManager.getInstance().setRoleInfo(new RoleInfo(), callBack);
        waitFor(() -> results.size() == 1);
        assertFalse("ok".equals(results.get(0)));

        PlatformEndpoints.addAccount("hero005", "pass005", null);
        login("hero005", "pass005");
        String[] types = {"UPLOADTYPE_CREATEROLE", "UPLOADTYPE_ENTERGAME", "UPLOADTYPE_LEVELUP", "UPLOADTYPE_OTHER"};
        for (int i = 0; i < types.length; i++) {
            // One upload is already recorded before the loop, so after type i the count is i + 2,
            // and subList(1, 5) takes the four uploads made in the loop.
            final int sent = i + 2;
            game.uploadRole(types[i]);
            waitFor(() -> server.received("/user/role/upload").size() == sent);
        }
        List<StandInServer.Request> sent = server.received("/user/role/upload").subList(1, 5);
        // Create, enter and level-up send role_type 2, 1 and 3, and UPLOADTYPE_OTHER sends no
        // role_type; all four carry role_level 12.
        String[] expected = {"2", "1", "3", null};
        for (int i = 0; i < 4; i++) {
            JSONObject role = new JSONObject(sent.get(i).form().get("data")).getJSONObject("roleinfo");
            assertEquals(expected[i], role.has("role_type") ? role.getString("role_type") : null);
            assertEquals("12", role.getString("role_level"));
        }
        // After login, the same call ends in submitSuccess.
        GameSdkManager.getInstance().setRoleInfo(new RoleInfo(), callBack);
        waitFor(() -> results.size() == 2);
        assertEquals("ok", results.get(1));
    }

    @Test
    public void payIsUnpaidUntilTheStandInMarksTheOrderPaid() throws Exception {
        PlatformEndpoints.addAccount("hero006", "pass006", null);
        login("hero006", "pass006");
        game.pay("order-6");
        waitFor(() -> server.received("/pay/order").size() == 1);
        JSONObject sent = new JSONObject(server.received("/pay/order").get(0).form().get("data"));
        assertEquals("order-6", sent.getJSONObject("orderinfo").getString("cp_order_id"));
        assertEquals(6.0, sent.getJSONObject("orderinfo").getDouble("product_price"), 0.001);
        // The game's own pay sends role_type 5 in its roleinfo.
        assertEquals(5, sent.getJSONObject("roleinfo").getInt("role_type"));

        final List<String> results = new ArrayList<>();
        OnPaymentListener listener = new OnPaymentListener() {
            public void paymentSuccess(PaymentCallbackInfo info) {
                results.add("paid " + info.order_id);
            }

            public void paymentError(PaymentErrorMsg msg) {
                results.add("error " + msg.money);
            }
        };
        CustomPayParam order = new CustomPayParam();
        order.setCp_order_id("order-7");
        order.setProduct_price(6f);
        // An order the server hasn't marked paid ends in paymentError with its price, 6.0; after
        // markPaid, the same order ends in paymentSuccess.
        GameSdkManager.getInstance().showPay(order, listener);
        waitFor(() -> results.size() == 1);
        assertEquals("error 6.0", results.get(0));
        PlatformEndpoints.markPaid("order-7");
        GameSdkManager.getInstance().showPay(order, listener);
        waitFor(() -> results.size() == 2);
        assertTrue(results.get(1).startsWith("paid "));
    }

    @Test
    public void oaidComesFromTheDeviceStore() {
        // getOaid answers true with the id DeviceStore holds. When it holds null, the answer is
        // false with an empty id, which gives the message "oaid false " with a trailing space.
        DeviceStore.setOaid("OAID-123");
        game.getOaid();
        waitFor(() -> game.received.size() == 1);
        DeviceStore.setOaid(null);
        game.getOaid();
        waitFor(() -> game.received.size() == 2);
        assertEquals(List.of("oaid true OAID-123", "oaid false "), game.received);

        final List<String> got = new ArrayList<>();
        DeviceStore.setOaid("OAID-456");
        // OaidHelper, used on its own, passes the id to the listener it was given.
        new OaidHelper(got::add).requestOaid(game);
        waitFor(() -> got.size() == 1);
        assertEquals("OAID-456", got.get(0));
    }
}
