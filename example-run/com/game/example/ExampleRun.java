/*
 * Drives the example GameActivity end to end in one Robolectric test. It starts a local HTTP
 * server, points SdkConstant.BASE_URL at it and seeds one account and an OAID, then triggers each
 * SDK call through the game. HTTP answers arrive on the paused main looper, so every asynchronous
 * step is followed by waitFor or idle, which pump that looper until a condition holds on the
 * game's received list or on the server's recorded requests. Steps depend on earlier ones: the
 * login screen is built from the intent that login() started, and the account panel reads rows
 * inserted just before it opens.
 */
package com.game.example;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.SdkConstant;
import com.game.sdk.ui.GmaeLoginActivity;
import com.ralvalix.ui.LoginPanel;
import com.ralvalix.ui.account.AccountDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.DeviceStore;
import standin.PlatformEndpoints;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the example game under Robolectric against the stand-in server and plays it through:
 * init, login, role upload, pay, OAID, the saved-accounts panel, logout and exit. The game prints
 * each callback it receives ("[game] ..."); this run prints what it does ("[run] ...").
 * Start it with: mvn -B test -Dtest=ExampleRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ExampleRun {

    @Test
    public void run() {
        StandInServer server = StandInServer.start();
        // Set before buildActivity, because setup() runs onCreate, and with it SDKInit, straight
        // away.
        SdkConstant.BASE_URL = server.baseUrl();
        PlatformEndpoints.addAccount("player01", "secret01", "13800000001");
        DeviceStore.setOaid("A1B2C3D4-OAID");
        say("stand-in server at " + server.baseUrl() + " with account player01");

        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        waitFor(() -> SdkConstant.SHOW_INDENTIFY != null);
        say("init answered: show_indentify=" + SdkConstant.SHOW_INDENTIFY);

        game.login();
        // Robolectric records a started activity's intent instead of launching it, so the login
        // screen is built by hand from that intent.
        Intent started = shadowOf(game).getNextStartedActivity();
        GmaeLoginActivity loginScreen = Robolectric.buildActivity(GmaeLoginActivity.class, started).setup().get();
        say("login screen open, orientation " + loginScreen.getRequestedOrientation() + " (1 = portrait, from YyrhParam.cnf)");
        type(loginScreen, "huo_sdk_et_loginAccount", "player01");
        type(loginScreen, "huo_sdk_et_loginPwd", "secret01");
        loginScreen.findViewById(id(loginScreen, "huo_sdk_btn_loginSubmit")).performClick();
        // Any callback ends the wait; it only checks that GameActivity.received has its first
        // entry.
        waitFor(() -> !game.received.isEmpty());

        for (String type : new String[] {"UPLOADTYPE_CREATEROLE", "UPLOADTYPE_ENTERGAME", "UPLOADTYPE_LEVELUP"}) {
            // Counted before each upload so the wait ends on this upload's request, not on one
            // left by the previous type.
            int before = server.received("/user/role/upload").size();
            game.uploadRole(type);
            waitFor(() -> server.received("/user/role/upload").size() > before);
            say("role uploaded: " + type);
        }

        game.pay("order-1");
        waitFor(() -> !server.received("/pay/order").isEmpty());
        idle();
        say("pay order-1 reached the stand-in server; the game gets no pay callback (ChannelSDK's payment listener is empty)");

        game.getOaid();
        idle();

        // Two saved accounts are written straight into the account database so the panel has rows
        // to list.
        AccountDbHelper.executeSql(game, "insert into user(uid, name, pwd, time) values('1', 'player01', 'secret01', '0')");
        AccountDbHelper.executeSql(game, "insert into user(uid, name, pwd, time) values('2', 'player02', 'secret02', '0')");
        LoginPanel panel = game.openAccountPanel();
        ListView list = panel.findViewById(id(game, "account_listview"));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built from the adapter directly, so its text is read without depending
            // on which rows the ListView has laid out.
            View row = list.getAdapter().getView(i, null, list);
            say("account panel lists " + ((TextView) row.findViewById(id(game, "history_account"))).getText());
        }
        panel.dismiss();

        game.logout();
        game.exit();
        AlertDialog exitDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        say("exit dialog: " + shadowOf(exitDialog).getTitle() + " / " + shadowOf(exitDialog).getMessage());
        // The positive button is expected to reach onExiGameCallback; with exit true that calls
        // finish(), which isFinishing reports below.
        exitDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        say("game finishing: " + game.isFinishing());
        if (ShadowToast.getTextOfLatestToast() != null) {
            say("last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * getIdentifier returns 0 when no id of that name exists in the context's package.
     */
    private static int id(android.content.Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private static void type(android.app.Activity activity, String idName, String text) {
        ((TextView) activity.findViewById(id(activity, idName))).setText(text);
    }

    private static void say(String what) {
        System.out.println("[run] " + what);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** HTTP answers arrive on the main looper, which Robolectric keeps paused: idle it until done. */
    private static void waitFor(BooleanSupplier done) {
        // At most 500 rounds of idle plus a 10 ms sleep, so about five seconds of waiting before
        // the timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // One more idle and check after the loop, so a condition met during the last sleep still
        // passes.
        idle();
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
