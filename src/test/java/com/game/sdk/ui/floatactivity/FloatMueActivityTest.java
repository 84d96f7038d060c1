/*
 * Robolectric tests for the float-menu pages hosted by FloatMueActivity. Each page is launched
 * from the game activity of GameSdkTestSupport with a page type and then built from the started
 * intent. Tests sign in through an actual login post to the server, fill the AccountStore as
 * needed, then type into and click page views found by resource id name. They check toasts, which
 * page view is visible, what the server received and what ends up stored. Asynchronous steps are
 * awaited with the base class's waitFor and idle, and the server's request log is cleared after
 * sign-in so later counts cover only page traffic.
 */
package com.game.sdk.ui.floatactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.sdk.GameSdkInnerManager;
import com.game.sdk.GameSdkTestSupport;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.http.HttpUrls;
import com.game.sdk.listener.AccountListener;
import com.game.sdk.prefs.account.AccountStore;
import com.game.sdk.ui.GmaeLoginActivity;
import com.game.sdk.util.ResUtil;
import com.game.sdk.view.FloatViewManager;
import com.game.sdk.view.floatview.HuoAccountView;
import com.game.sdk.view.floatview.HuoBingdingView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.PlatformEndpoints;

/** The float pages, opened from the example game through FloatMueActivity.start. */
public class FloatMueActivityTest extends GameSdkTestSupport {

    private static final String USER = "pageuser";
    private static final String PWD = "pass123";

    private final Context app = RuntimeEnvironment.getApplication();
    private AccountStore store;
    private FloatMueActivity activity;

    @Before
    public void freshAccountStore() throws Exception {
        // Resetting the AccountStore singleton gives each test a store built for this test's
        // application.
        Field instance = AccountStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        store = AccountStore.getInstance(app);
    }

    /** An account on the server (mobile may be null), logged in with the token the server gives. */
    private void signIn(String mobile) {
        // Registers the account on the server, with or without a mobile, and then logs in with its
        // password.
        PlatformEndpoints.addAccount(USER, PWD, mobile);
        final String[] answer = new String[1];
        HttpParamsBuild params = new HttpParamsBuild("{\"username\":\"" + USER + "\",\"password\":\"" + PWD + "\"}");
        RxVolley.post(HttpUrls.getLoginUrl(), params.getHttpParams(), new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                answer[0] = t;
            }
        });
        // Waits until the raw answer arrives, then takes mem_id and user_token from its data
        // object and marks the SDK as logged in with them.
        waitFor(() -> answer[0] != null);
        JsonObject data = JsonParser.parseString(answer[0]).getAsJsonObject().getAsJsonObject("data");
        GameSdkInnerManager.getInstance().setLogin(data.get("mem_id").getAsString(),
                data.get("user_token").getAsString(), USER);
        // Clearing the server's record keeps the login request out of later checks, such as the
        // count of /user/account calls.
        server.clearReceived();
    }

    /**
     * Saves an account locally for USER. An empty listener is enough, since no test here checks
     * its call.
     */
    private void saveAccount(String mobile, String truename, String idcard) {
        store.saveAccount(USER, mobile, truename, idcard, new AccountListener() {
            @Override
            public void onToAccountView() {
            }
        });
    }

    private void awaitToast(String text) {
        // Polls until the latest toast has exactly this text, for results that come back from the
        // server.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the page activity from a game activity as the float menu does. */
    private FloatMueActivity open(int type) {
        // start() only asks the game activity to launch the page. The intent is read from the
        // shadow and the activity is built from it, so the page is created with the intent that
        // start() produced.
        FloatMueActivity.start(game, type);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(FloatMueActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(FloatMueActivity.class, intent).setup().get();
        return activity;
    }

    private <V extends View> V view(String id) {
        return activity.findViewById(ResUtil.getResId(activity, "R.id." + id));
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void type(String id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private void click(String id) {
        // performClick returns true only when a click listener ran, so this also fails if the view
        // has no listener.
        assertTrue(view(id).performClick());
    }

    private void confirmDialog() {
        // Presses the positive button of the most recent alert dialog and then runs pending
        // main-looper work.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private boolean shown(String pageId) {
        // A page counts as shown when its root view inside the activity is VISIBLE.
        return view(pageId).getVisibility() == View.VISIBLE;
    }

    @Test
    public void accountPageFetchesTheAccountWhenNothingIsSaved() {
        // With nothing saved, opening the account page sends one /user/account request, and its
        // answer fills the store and sets status 1.
        signIn("13800001111");
        open(FloatMueActivity.START_ACCOUNT);
        waitFor(() -> store.getSavedStatus() == 1);
        assertEquals(1, server.received("/user/account").size());
        assertEquals(USER, store.getUsername());
        assertEquals("13800001111", store.getPhoneNumber());
        assertTrue(shown("huo_sdk_floatview_huoaccountview"));

        // The second opening uses the saved account, so no further request is sent. The mobile is
        // masked: 138****1111 keeps the first three and last four digits. The real-name line reads
        // unverified because none was saved.
        open(FloatMueActivity.START_ACCOUNT);
        assertTrue(shown("huo_sdk_floatview_huoaccountview"));
        assertEquals(USER, text("huo_sdk_tv_account2"));
        assertEquals("138****1111", text("huo_sdk_tv_mob2"));
        assertEquals("未认证", text("huo_sdk_tv_rz2"));
        assertEquals(1, server.received("/user/account").size());
    }

    @Test
    public void accountPageShowsSavedAccountAtOnceAndSavesTheAvatar() throws Exception {
        // A saved account with an empty mobile and an ID number immediately shows "not bound" and
        // "verified", and sends no account request.
        saveAccount("", "张三", "11010519491231002X");
        open(FloatMueActivity.START_ACCOUNT);
        assertTrue(shown("huo_sdk_floatview_huoaccountview"));
        assertEquals("未绑定", text("huo_sdk_tv_mob2"));
        assertEquals("已认证", text("huo_sdk_tv_rz2"));
        assertTrue(server.received("/user/account").isEmpty());

        // Clicking the avatar asks for confirmation. After confirming, the account view's private
        // iconPopup is read by reflection, because a PopupWindow is not reachable through the
        // activity's findViewById.
        click("dian_sdk_float_iv_user_image");
        confirmDialog();
        Field popupField = HuoAccountView.class.getDeclaredField("iconPopup");
        popupField.setAccessible(true);
        PopupWindow popup = (PopupWindow) popupField.get(view("huo_sdk_floatview_huoaccountview"));
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(ResUtil.getResId(activity, "R.id.huo_sdk_lv_usericon"));
        assertEquals(6, list.getAdapter().getCount());
        // Row 5's name has a leading space in the picker's list; it still finds its drawable.
        View row = list.getAdapter().getView(4, null, list);
        ImageView icon = row.findViewById(ResUtil.getResId(activity, "R.id.huo_sdk_iv_usericon"));
        assertNotNull(icon.getDrawable());
        icon.performClick();
        assertEquals("修改头像成功", ShadowToast.getTextOfLatestToast());
        assertEquals(5, store.getUserIconId());
        ImageView avatar = view("dian_sdk_float_iv_user_image");
        assertEquals(ResUtil.getResId(activity, "R.drawable.game_sdk_user_icon5"),
                shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bindPhoneChecksInOrder() {
        // With no mobile on the server or saved locally, tapping the mobile line opens the bind
        // page directly. In the verify test, a saved mobile leads through a dialog first.
        signIn(null);
        saveAccount("", "", "");
        open(FloatMueActivity.START_ACCOUNT);
        click("huo_sdk_tv_mob2");
        assertTrue(shown("huo_sdk_floatview_huobingphoneview"));
        assertEquals(USER, text("huo_sdk_tv_bd_account2"));

        // Each row holds a phone, a password, a code and the expected toast. Each row gets one
        // check further than the one before, which pins the order of checks: phone format,
        // password length, password strength, same number as stored, code present, and code sent.
        String[][] steps = {
                {"12345", "pass123", "", "请输入正确的手机号"},
                {"13900002222", "12345", "", "密码由6位以上英文或数字组成"},
                {"13900002222", "123456", "", "亲，密码太简单，请重新输入"},
                {"13800001111", "pass123", "", "同一个号码不要重复绑定"},
                {"13900002222", "pass123", "", "请正确输入验证码"},
                {"13900002222", "pass123", "123456", "未发送验证码"},
        };
        // The duplicate-number row compares against this stored mobile.
        store.savePhoneNumber("13800001111");
        for (String[] step : steps) {
            type("huo_sdk_et_bd_mPhoneNumber", step[0]);
            type("huo_sdk_et_bd_UserPwd", step[1]);
            type("huo_sdk_et_bd_mCode", step[2]);
            click("huo_sdk_click_bd_confirm_tv");
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        // The send-code button makes the same duplicate check with different wording. Neither path
        // reaches the server's SMS or bind endpoints.
        type("huo_sdk_et_bd_mPhoneNumber", "13800001111");
        click("huo_sdk_btn_mSendCode");
        assertEquals("同一个号码不能重复绑定", ShadowToast.getTextOfLatestToast());
        idle();
        assertTrue(server.received("/sms/send").isEmpty());
        assertTrue(server.received("/user/mobile/bind").isEmpty());
    }

    @Test
    public void bindPhoneSendsCodeWithCountdownAndStoresTheNewMobile() {
        signIn(null);
        saveAccount("", "", "");
        open(FloatMueActivity.START_ACCOUNT);
        click("huo_sdk_tv_mob2");
        type("huo_sdk_et_bd_mPhoneNumber", "13900002222");
        type("huo_sdk_et_bd_UserPwd", PWD);
        click("huo_sdk_btn_mSendCode");
        // After sending, the button counts down from 60 seconds and is not clickable. Advancing
        // the main looper clock by one second shows 59.
        waitFor(() -> "60秒".equals(text("huo_sdk_btn_mSendCode")));
        assertEquals(false, view("huo_sdk_btn_mSendCode").isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒", text("huo_sdk_btn_mSendCode"));

        // The code the server issued for that number, read from PlatformEndpoints, completes the
        // bind: the page finishes and the new mobile is stored.
        type("huo_sdk_et_bd_mCode", PlatformEndpoints.smsCode("13900002222"));
        click("huo_sdk_click_bd_confirm_tv");
        waitFor(activity::isFinishing);
        assertEquals("手机绑定账号成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900002222", store.getPhoneNumber());
    }

    @Test
    public void verifyPhoneSendsCodeToStoredNumberThenRebindsANewOne() {
        signIn("13800001111");
        saveAccount("13800001111", "", "");
        open(FloatMueActivity.START_ACCOUNT);
        click("huo_sdk_tv_mob2");
        // With a mobile saved, tapping it goes through a confirmation dialog to the verify page,
        // which shows the stored number masked.
        confirmDialog();
        assertTrue(shown("huo_sdk_floatview_huoverifyview"));
        assertEquals("138****1111", text("huo_sdk_tv_verify_account2"));

        click("huo_sdk_btn_verify_mSendCode");
        waitFor(() -> "60秒".equals(text("huo_sdk_btn_verify_mSendCode")));
        String code = PlatformEndpoints.smsCode("13800001111");
        assertNotNull(code);

        // A wrong code only produces an error toast, and the bind page view already exists in
        // FloatViewManager.
        type("huo_sdk_et_verify_mCode", "000000");
        click("huo_sdk_click_verify_confirm_tv");
        awaitToast("验证码错误");
        FloatViewManager pages = FloatViewManager.getInstance(activity);
        assertNotNull(pages.getView(HuoBingdingView.class));

        // The right code switches to the bind page. There the old number is refused, and a new one
        // goes through the send, code and confirm steps and ends up stored.
        type("huo_sdk_et_verify_mCode", code);
        click("huo_sdk_click_verify_confirm_tv");
        waitFor(() -> shown("huo_sdk_floatview_huobingphoneview"));
        assertEquals("手机号验证通过,重新进行账号绑定", ShadowToast.getTextOfLatestToast());

        type("huo_sdk_et_bd_mPhoneNumber", "13800001111");
        click("huo_sdk_btn_mSendCode");
        assertEquals("同一个号码不能重复绑定", ShadowToast.getTextOfLatestToast());
        type("huo_sdk_et_bd_mPhoneNumber", "13900003333");
        type("huo_sdk_et_bd_UserPwd", PWD);
        click("huo_sdk_btn_mSendCode");
        waitFor(() -> PlatformEndpoints.smsCode("13900003333") != null);
        type("huo_sdk_et_bd_mCode", PlatformEndpoints.smsCode("13900003333"));
        click("huo_sdk_click_bd_confirm_tv");
        awaitToast("手机绑定账号成功");
        assertEquals("13900003333", store.getPhoneNumber());
    }

    @Test
    public void realNameRefusesBadIdAndSavesGoodOne() {
        signIn(null);
        saveAccount("", "", "");
        open(FloatMueActivity.START_ACCOUNT);
        click("huo_sdk_tv_rz2");
        assertTrue(shown("huo_sdk_floatview_dianreal"));

        type("huo_sdk_et_real_name", "张三");
        // This 18-character number is refused with a toast before any request, so no
        // /user/realname call is made.
        type("huo_sdk_et_real_idcard", "110105194912310021");
        click("huo_sdk_btn_realcommit");
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        idle();
        assertTrue(server.received("/user/realname").isEmpty());

        // The accepted number finishes the page and saves both the name and the number in the
        // store.
        type("huo_sdk_et_real_idcard", "11010519491231002X");
        click("huo_sdk_btn_realcommit");
        waitFor(activity::isFinishing);
        assertEquals("张三", store.getRealName());
        assertEquals("11010519491231002X", store.getRealNumber());
        assertEquals("身份证号信息提交成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills in the old password, the new one and its repeat, then submits.
     */
    private void changePassword(String oldPwd, String newPwd, String confirm) {
        type("huo_sdk_et_oldPwd", oldPwd);
        type("huo_sdk_et_newPwd", newPwd);
        type("huo_sdk_et_newPwd_two", confirm);
        click("huo_sdk_click_tv_change_Pwd");
    }

    @Test
    public void passwordChangeChecksThenChanges() {
        signIn(null);
        saveAccount("", "", "");
        open(FloatMueActivity.START_PWD);
        assertTrue(shown("huo_sdk_floatview_huopwdchangview"));
        assertEquals(USER, text("huo_sdk_tv_chang_account2"));

        // An empty old password and mismatched new passwords are caught without waiting. A wrong
        // old password is refused through the server, so that toast is awaited and the page stays
        // open.
        changePassword("", "newpass1", "newpass1");
        assertEquals("密码为空，请重新输入", ShadowToast.getTextOfLatestToast());
        changePassword(PWD, "newpass1", "newpass2");
        assertEquals("两次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        changePassword("wrong12", "newpass1", "newpass1");
        awaitToast("原密码错误");
        assertEquals(false, activity.isFinishing());

        // A correct change finishes the page with a success toast.
        changePassword(PWD, "newpass1", "newpass1");
        waitFor(activity::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // Logged out, and the login screen opens again.
        assertFalse(GameSdkInnerManager.getInstance().isLogin());
        assertEquals(GmaeLoginActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noticeOfficialAccountAndCustomerOpenAndClose() {
        // No sign-in is done here. The notice page still opens, shows text saying the notice
        // feature is unavailable, and its button closes the activity.
        saveAccount("", "", "");
        open(FloatMueActivity.START_NOTICE);
        assertTrue(shown("huo_sdk_floatview_huonoticeview"));
        assertTrue(text("huo_sdk_content_text").contains("公告功能暂时无法使用"));
        click("huo_sdk_click_tv_notice");
        assertTrue(activity.isFinishing());

        // The official-account page's copy button only shows a "coming soon" toast, and its close
        // button finishes the activity.
        open(FloatMueActivity.START_GZH);
        assertTrue(shown("huo_sdk_floatview_huogzhview"));
        click("huo_sdk_tv_gzh_copy");
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        click("huo_sdk_gzh_img_close");
        assertTrue(activity.isFinishing());

        open(FloatMueActivity.START_CUSTOMER);
        assertTrue(shown("huo_sdk_floatview_huocustomerview"));
        // The customer page copies the QQ number from the game_sdk_btn_cunsmer_qq string, which is
        // at least five digits, to the clipboard and shows it in a toast.
        String qq = activity.getString(ResUtil.getResId(activity, "R.string.game_sdk_btn_cunsmer_qq"));
        assertTrue(qq.matches("\\d{5,}"));
        click("huo_sdk_tv_customer_click");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(qq, clipboard.getText().toString());
        assertEquals("已复制" + qq + "请到qq添加客服进行咨询", ShadowToast.getTextOfLatestToast());
        click("huo_sdk_kf_img_close");
        assertTrue(activity.isFinishing());
    }
}
