/*
 * Robolectric tests for HttpCallbackDecode, which takes an answer to an RxVolley post and either
 * hands its data, decoded into the callback's type parameter, to onDataSuccess, or passes an error
 * code and message to onFailure. Every anonymous callback here records what it received in the
 * shared results list, and awaitResult runs the main looper until that list has an entry. Before
 * each test BASE_URL is pointed at the StandInServer and an account is registered through
 * PlatformEndpoints so logins can succeed. The tests cover decoding, an answer with no data, error
 * answers with and without toasts, and the loading dialog.
 */
package com.game.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import com.game.sdk.SdkConstant;
import com.game.sdk.domain.ForgetUserResultBean;
import com.kymjs.rxvolley.RxVolley;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.PlatformEndpoints;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpCallbackDecodeTest {

    /** What the login answer's data decodes into. */
    static class LoginData {
        /**
         * Named after the keys in the login answer's data object, such as mem_id and user_token,
         * so decoding can fill them by name.
         */
        String mem_id;
        String user_token;
        String username;
    }

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Receives one entry per request: the decoded data on success, or a "code message" string on
     * failure. Tests clear it before making a second request.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void pointAtStandIn() {
        SdkConstant.BASE_URL = StandInServer.start().baseUrl();
        PlatformEndpoints.addAccount("httpuser1", "secret1", "13800000001");
    }

    /**
     * onFailure first runs the superclass handling, which the toast assertions depend on, and then
     * records the error as "errorNo strMsg".
     */
    private HttpCallbackDecode<LoginData> loginCallback(Context context) {
        return new HttpCallbackDecode<LoginData>(context, "key") {
            @Override
            public void onDataSuccess(LoginData data) {
                results.add(data);
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                results.add(errorNo + " " + strMsg);
            }
        };
    }

    /** Runs the main looper until a callback arrived (10 s at most). */
    private Object awaitResult() throws InterruptedException {
        // Callbacks run on the main looper, so the loop idles it every 5 ms until a result arrives
        // or 10 seconds pass. The size check then fails if no result or more than one came.
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(1, results.size());
        return results.get(0);
    }

    private static HttpParamsBuild login(String password) {
        // Builds the JSON login body for httpuser1 with the given password placed directly in the
        // text.
        return new HttpParamsBuild("{\"username\":\"httpuser1\",\"password\":\"" + password + "\"}");
    }

    @Test
    public void answerDataIsDecodedIntoTheCallbacksType() throws Exception {
        HttpParamsBuild build = login("secret1");
        // The auth key built for the request is 16 characters long.
        assertEquals(16, build.getAuthkey().length());
        RxVolley.post(HttpUrls.getLoginUrl(), build.getHttpParams(), loginCallback(app));

        LoginData data = (LoginData) awaitResult();
        assertEquals("httpuser1", data.username);
        assertFalse(data.user_token.isEmpty());
        // StandInServer.start() returns the running server whose record of /user/login holds this
        // request. The data form field of the last entry must carry the password that was sent.
        List<StandInServer.Request> sent = StandInServer.start().received("/user/login");
        assertTrue(sent.get(sent.size() - 1).form().get("data").contains("\"password\":\"secret1\""));
    }

    @Test
    public void answerWithoutDataGivesNull() throws Exception {
        // With the notice cleared, the answer carries no data and onDataSuccess receives null. The
        // callback records the string "null" so that this case still yields one result.
        PlatformEndpoints.setNotice(null);
        HttpCallbackDecode<ForgetUserResultBean> callback = new HttpCallbackDecode<ForgetUserResultBean>(app, "key") {
            @Override
            public void onDataSuccess(ForgetUserResultBean data) {
                results.add(data == null ? "null" : data);
            }
        };
        RxVolley.post(HttpUrls.getNoticeUrl(), new HttpParamsBuild("{}").getHttpParams(), callback);
        assertEquals("null", awaitResult());
    }

    @Test
    public void errorAnswersGiveCodeMessageAndToast() throws Exception {
        HttpCallbackDecode<LoginData> callback = loginCallback(app);
        // setShowTs(true) turns the toast on, so a wrong password produces both the
        // code-and-message result and a toast with the same message.
        callback.setShowTs(true);
        RxVolley.post(HttpUrls.getLoginUrl(), login("wrong").getHttpParams(), callback);
        assertEquals(PlatformEndpoints.CODE_WRONG_PASSWORD + " 密码错误", awaitResult());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        // An HTTP error status reaches onFailure too, without a toast when it is off.
        results.clear();
        ShadowToast.reset();
        // A path the server does not know returns HTTP 404. This callback leaves showTs off, so
        // onFailure gets a code starting with "404 " and no toast appears.
        RxVolley.post(SdkConstant.BASE_URL + "/no/such/api", login("secret1").getHttpParams(), loginCallback(app));
        assertTrue(((String) awaitResult()).startsWith("404 "));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void loadingDialogShowsOnARunningActivityUntilTheAnswer() throws Exception {
        // A started activity has a window, so with setShowLoading the callback shows a
        // ProgressDialog that carries the message and the cancel setting.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HttpCallbackDecode<LoginData> callback = loginCallback(activity);
        callback.setShowLoading(true);
        callback.setLoadingCancel(false);
        callback.setLoadMsg("登录中...");
        RxVolley.post(HttpUrls.getLoginUrl(), login("secret1").getHttpParams(), callback);
        awaitResult();

        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("登录中...", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        // By the time the answer has been handled, the dialog is already dismissed.
        assertFalse(dialog.isShowing());

        // No window to show it in: an application context gets no dialog.
        ShadowDialog.reset();
        results.clear();
        callback = loginCallback(app);
        callback.setShowLoading(true);
        RxVolley.post(HttpUrls.getLoginUrl(), login("secret1").getHttpParams(), callback);
        awaitResult();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
