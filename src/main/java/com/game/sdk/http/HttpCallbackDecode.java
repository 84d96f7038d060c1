/*
 * Sits between RxVolley and the SDK's requests. onSuccess unwraps the envelope and routes it to
 * onDataSuccess or to the String onFailure. The int onFailure routes HTTP errors to that same
 * String onFailure. onPreStart and onFinish show and dismiss the optional loading dialog.
 * Subclasses that override onFailure call super so the log and optional message still happen. The
 * setters must be called before the request is posted, because onPreStart and onFailure read them.
 */
package com.game.sdk.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.game.sdk.log.LogA;
import com.game.sdk.util.JsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kymjs.rxvolley.client.HttpCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Decodes the platform's answer {"code":200,"msg":"...","data":{...}}: code 200 gives
 * onDataSuccess with data turned into T (null when the answer has no data); any other code, an
 * HTTP error or an unreadable answer gives onFailure(code, msg). T is read from the subclass's
 * type argument, e.g. new HttpCallbackDecode&lt;UserAccountBean&gt;(...) { ... }.
 */
public abstract class HttpCallbackDecode<T> extends HttpCallback {

    private static final int CODE_SUCCESS = 200;

    protected final Context context;
    protected final String authkey;
    /**
     * When set, onFailure also hands the message to T.s; showPay turns it on.
     */
    private boolean showTs = false;
    private boolean showLoading = false;
    /**
     * Passed to setCancelable: true lets the back key dismiss the dialog.
     */
    private boolean loadingCancel = true;
    private String loadMsg = "加载中...";
    private ProgressDialog loadingDialog;

    public HttpCallbackDecode(Context context, String authkey) {
        this.context = context;
        this.authkey = authkey;
    }

    public abstract void onDataSuccess(T data);

    public void onFailure(String errorNo, String strMsg) {
        LogA.d("http onFailure " + errorNo + " " + strMsg);
        if (showTs) {
            com.game.sdk.log.T.s(context, strMsg); // T is the type parameter here
        }
    }

    @Override
    public void onPreStart() {
        // A dialog needs a window: only an Activity that is still running can show one.
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setMessage(loadMsg);
            loadingDialog.setCancelable(loadingCancel);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    @Override
    public void onSuccess(String t) {
        // Example: {"code":401,"msg":"bad token"} gives onFailure("401","bad token"), and
        // {"code":200,"msg":"ok"} gives onDataSuccess(null). An answer with no code makes get
        // return null, and the call throws into the catch, which reports -1.
        int code;
        String msg;
        JsonElement data;
        try {
            JsonObject answer = JsonParser.parseString(t).getAsJsonObject();
            code = answer.get("code").getAsInt();
            // A missing or JSON-null msg becomes "", so this path passes an empty string rather
            // than null.
            msg = answer.has("msg") && !answer.get("msg").isJsonNull() ? answer.get("msg").getAsString() : "";
            data = answer.get("data");
        } catch (Exception e) {
            onFailure("-1", "数据解析失败");
            return;
        }
        if (code != CODE_SUCCESS) {
            onFailure(String.valueOf(code), msg);
            return;
        }
        if (data == null || data.isJsonNull()) {
            onDataSuccess(null);
            return;
        }
        T bean;
        try {
            // Data whose shape does not fit T fails here and is reported with the same -1 and
            // message as an unreadable envelope.
            bean = JsonUtil.getGson().fromJson(data, dataType());
        } catch (Exception e) {
            onFailure("-1", "数据解析失败");
            return;
        }
        onDataSuccess(bean);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        // Turns the HTTP error number into a string, so one String override handles both HTTP
        // errors and server codes.
        onFailure(String.valueOf(errorNo), strMsg);
    }

    @Override
    public void onFinish() {
        // Only a dialog that onPreStart created is dismissed; with showLoading off it stays null.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** The T of the class that extends HttpCallbackDecode&lt;T&gt;. */
    private Type dataType() {
        // For new HttpCallbackDecode<PayResultBean>(...) {}, the anonymous class's superclass is
        // HttpCallbackDecode, so the loop does not run and the result is PayResultBean. A deeper
        // subclass is walked up to the class that extends HttpCallbackDecode directly. A raw
        // extends gives Object.class.
        Class<?> c = getClass();
        while (c.getSuperclass() != HttpCallbackDecode.class) {
            c = c.getSuperclass();
        }
        Type type = c.getGenericSuperclass();
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }

    public void setShowTs(boolean showTs) {
        this.showTs = showTs;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setLoadMsg(String loadMsg) {
        this.loadMsg = loadMsg;
    }

    public void setLoadingCancel(boolean loadingCancel) {
        this.loadingCancel = loadingCancel;
    }
}
