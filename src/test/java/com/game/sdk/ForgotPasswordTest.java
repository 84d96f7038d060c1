/*
 * Robolectric tests of the forgot-password flow on GmaeLoginActivity, driven by clicks and typed
 * text against accounts registered with PlatformEndpoints. forget() opens the login screen, opens
 * the forgot page and submits a username. The server's answer then leads to one of three pages:
 * the change view for one account with a mobile, a list when several accounts share that mobile,
 * or a dialog when no mobile is bound. The screen field holds the activity from the last forget()
 * call, and page and text read their views from it.
 */
package com.game.sdk;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.domain.ForgetUserResultBean;
import com.game.sdk.ui.GmaeLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.PlatformEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password from the login screen: one account with a mobile, several, none with a mobile. */
public class ForgotPasswordTest extends GameSdkTestSupport {

    private GmaeLoginActivity screen;

    private void forget(String username) {
        screen = openLogin();
        // The first click opens the forgot page; the click below submits the typed username.
        screen.findViewById(id(screen, "huo_sdk_btn_loginSubmitForgetPwd")).performClick();
        type(screen, "huo_sdk_et_loginAccount_forget", username);
        screen.findViewById(id(screen, "huo_sdk_btn_loginSubmit_forget")).performClick();
    }

    private View page(String idName) {
        return screen.findViewById(id(screen, idName));
    }

    private String text(String idName) {
        return ((TextView) page(idName)).getText().toString();
    }

    @Test
    public void singleAccountWithMobileResetsByCodeAndLogsInWithTheNewPassword() {
        PlatformEndpoints.addAccount("forget01", "oldpass1", "13900000001");
        forget("forget01");
        waitFor(() -> page("huo_sdk_huoPwdForgetChangeView").getVisibility() == View.VISIBLE);
        assertEquals("账号：forget01", text("huo_sdk_tv_forget_account2"));

        page("btn_get_code").performClick();
        // The SMS code is read back from PlatformEndpoints for this mobile once the code request
        // has reached it.
        waitFor(() -> PlatformEndpoints.smsCode("13900000001") != null);
        type(screen, "huo_sdk_et_forget_mCode", PlatformEndpoints.smsCode("13900000001"));
        type(screen, "huo_sdk_et_forget_UserPwd", "newpass1");
        page("huo_sdk_click_forget_confirm_tv").performClick();
        // After the reset the screen goes back to the login view, with the account already filled
        // in.
        waitFor(() -> page("huo_sdk_loginView").getVisibility() == View.VISIBLE);
        assertEquals("forget01", text("huo_sdk_et_loginAccount"));

        type(screen, "huo_sdk_et_loginPwd", "newpass1");
        page("huo_sdk_btn_loginSubmit").performClick();
        // The game receives one login message, which shows that the new password was accepted.
        waitFor(() -> game.received.size() == 1);
        assertTrue(game.received.get(0).startsWith("login "));
    }

    @Test
    public void severalAccountsAreListedAndThePickedOneIsReset() {
        PlatformEndpoints.addAccount("multi001", "pass0001", "13900000002");
        // Both accounts share one mobile, so the answer is a list rather than a single account.
        PlatformEndpoints.addAccount("multi002", "pass0002", "13900000002");
        forget("multi001");
        waitFor(() -> page("huo_sdk_selectAccountView").getVisibility() == View.VISIBLE);
        ListView list = (ListView) page("huo_sdk_lv_account_list");
        assertEquals(2, list.getAdapter().getCount());
        String picked = ((ForgetUserResultBean.UserList) list.getAdapter().getItem(1)).getUsername();
        // Picking row 1 opens the change view for that account at once; the assertions below don't
        // wait.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(View.VISIBLE, page("huo_sdk_huoPwdForgetChangeView").getVisibility());
        assertEquals("账号：" + picked, text("huo_sdk_tv_forget_account2"));
    }

    @Test
    public void accountWithoutMobileGetsTheCustomerServiceDialog() {
        // A null mobile leaves the account without a bound phone, so the flow ends in the dialog
        // and the change view stays hidden.
        PlatformEndpoints.addAccount("nomobile1", "pass0003", null);
        forget("nomobile1");
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null
                && String.valueOf(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage()).contains("未绑定手机号"));
        assertEquals(View.GONE, page("huo_sdk_huoPwdForgetChangeView").getVisibility());
    }
}
