/*
 * Runs the example GameActivity against a local StandInServer with the SDK's singletons cleared,
 * as a base for the UI tests. startGame resets the static state, starts the server, points
 * SdkConstant.BASE_URL at it, builds the game and waits until SdkConstant.SHOW_INDENTIFY is set
 * again. openLogin, submitLogin and login each build on the one before: open the login screen,
 * fill and submit it, then wait for the game's callback. waitFor drives the paused main looper, so
 * callbacks posted there run inside the test.
 */
package com.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.game.example.GameActivity;
import com.game.sdk.prefs.account.UserLoginCache;
import com.game.sdk.ui.GmaeLoginActivity;
import com.valbetro.sdk.ChannelSDK;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.DeviceStore;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** The example game started against the stand-in server, with fresh SDK singletons. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public abstract class GameSdkTestSupport {

    /**
     * Started anew in each startGame; subclasses use it to add accounts, build URLs and read what
     * was posted.
     */
    protected StandInServer server;
    /**
     * The created and resumed game; subclasses count its callbacks through game.received.
     */
    protected GameActivity game;

    @Before
    public void startGame() throws Exception {
        // Clears the static "instance" of each singleton by reflection, so no SDK state from an
        // earlier test carries into this one; a class without that field throws here.
        for (Class<?> c : new Class<?>[] {ChannelSDK.class, GameSdkManager.class, GameSdkInnerManager.class, UserLoginCache.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Cleared so the wait at the end of startGame passes only once this start-up sets it
        // again, not on a value left by an earlier test.
        SdkConstant.SHOW_INDENTIFY = null;
        // Leaves DeviceStore with no OAID, so tests that need one must set it.
        DeviceStore.setOaid(null);
        server = StandInServer.start();
        // Drops anything the server recorded before, so a test only sees its own requests.
        server.clearReceived();
        // Set before the activity is built, because setup() runs the game's onCreate and the SDK
        // calls made there must go to this server.
        SdkConstant.BASE_URL = server.baseUrl();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        waitFor(() -> SdkConstant.SHOW_INDENTIFY != null);
    }

    /** The game asks for login; the login screen it started. */
    protected GmaeLoginActivity openLogin() {
        // Robolectric records the started login activity instead of launching it, so it is built
        // here from the recorded intent.
        game.login();
        Intent started = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(GmaeLoginActivity.class, started).setup().get();
    }

    /** Types the account on the login screen and presses login (the answer comes later). */
    protected GmaeLoginActivity submitLogin(String username, String password) {
        GmaeLoginActivity screen = openLogin();
        type(screen, "huo_sdk_et_loginAccount", username);
        type(screen, "huo_sdk_et_loginPwd", password);
        screen.findViewById(id(screen, "huo_sdk_btn_loginSubmit")).performClick();
        return screen;
    }

    /** Logs in and waits until the game got its callback. */
    protected void login(String username, String password) {
        // Counted first, so the wait also works when earlier callbacks are already in the list.
        int before = game.received.size();
        submitLogin(username, password);
        waitFor(() -> game.received.size() > before);
    }

    /**
     * Looks up a view id by its resource name; an unknown name yields 0.
     */
    protected static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    protected static void type(Activity activity, String idName, String text) {
        ((TextView) activity.findViewById(id(activity, idName))).setText(text);
    }

    protected static void idle() {
        // Runs every task already due on the main looper, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** HTTP answers are posted to the paused main looper: idle it until done (bounded). */
    protected static void waitFor(BooleanSupplier done) {
        // At most 300 rounds of idle plus a 10 ms sleep, about 3 seconds; the sleep gives the
        // threads doing HTTP time to post their answers.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling.
                Thread.currentThread().interrupt();
            }
        }
        // One more idle and check, so an answer that arrived during the last sleep still counts
        // before the wait fails.
        idle();
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out waiting");
        }
    }
}
