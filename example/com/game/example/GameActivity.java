/*
 * Hosts the SDK as a game would, calling only ChannelSDK's singleton and forwarding the activity
 * lifecycle and permission results to it. One callback object is passed to init, login, pay and
 * exit; each callback it gets appends a line to received and prints it, and the exit callback
 * finishes the activity when exit is true. The public methods are the steps ExampleRun triggers,
 * each using fixed sample values for the role and the order.
 */
package com.game.example;

import android.app.Activity;
import android.os.Bundle;

import com.ralvalix.constant.RoleInfo;
import com.ralvalix.ui.LoginPanel;
import com.valbetro.base.ChannelSdkCallback;
import com.valbetro.sdk.ChannelSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The host game: drives the SDK only through ChannelSDK, as a game does, and prints every callback
 * it receives.
 */
public class GameActivity extends Activity {

    /** Every callback the game received, in order. */
    public final List<String> received = new ArrayList<String>();

    private final ChannelSdkCallback callback = new ChannelSdkCallback() {
        @Override
        public void onLoginChannelCallback(String result) {
            receive("login " + result);
        }

        @Override
        public void onLogOutCallback(String msg) {
            receive("logout " + msg);
        }

        @Override
        public void onExiGameCallback(boolean exit, String msg) {
            // Recorded before finish(), so the list holds the exit entry even when the activity is
            // closing.
            receive("exit " + exit);
            if (exit) {
                finish();
            }
        }

        @Override
        public void onGetOaidCallback(boolean success, String oaid) {
            receive("oaid " + success + " " + oaid);
        }
    };

    private void receive(String what) {
        received.add(what);
        System.out.println("[game] " + what);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChannelSDK.getInstance().SDKInit(this, callback);
        // Init success is reported right after SDKInit, with an empty argument, before the
        // lifecycle onCreate is forwarded.
        ChannelSDK.getInstance().SDKInitSuccess("");
        ChannelSDK.getInstance().onCreate(this, savedInstanceState);
    }

    public void login() {
        ChannelSDK.getInstance().SDKLogin(this, callback);
    }

    /** uploadType: UPLOADTYPE_CREATEROLE, UPLOADTYPE_ENTERGAME or UPLOADTYPE_LEVELUP. */
    public void uploadRole(String uploadType) {
        // Every upload type sends this same role, so the three uploads differ only in uploadType.
        RoleInfo role = new RoleInfo();
        role.setRoleId("r1001");
        role.setRoleName("Hero");
        role.setRoleLevel("12");
        role.setVipLevel("2");
        role.setServerId("s1");
        role.setServerName("Server 1");
        role.setPartyName("Guild");
        role.setRoleCreateTime("1700000000");
        ChannelSDK.getInstance().SDKUploadInfo(uploadType, this, role);
    }

    /** Buys 60 gems for 6.00 (pay_money is in hundredths). */
    public void pay(String orderId) {
        // All values, numbers included, go into the map as strings.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("order_id", orderId);
        params.put("pay_money", "600");
        params.put("product_name", "gems");
        params.put("productId", "gems60");
        params.put("order_desc", "60 gems");
        params.put("radio", "10");
        params.put("role_id", "r1001");
        params.put("role_name", "Hero");
        params.put("role_level", "12");
        params.put("vip_level", "2");
        params.put("server_id", "s1");
        params.put("server_name", "Server 1");
        params.put("party_name", "Guild");
        ChannelSDK.getInstance().SDKPay(this, params, callback);
    }

    public void getOaid() {
        ChannelSDK.getInstance().SDKGetOaid();
    }

    public void logout() {
        ChannelSDK.getInstance().SDKLogout();
    }

    public void exit() {
        ChannelSDK.getInstance().SDKExit(this, callback);
    }

    /** The saved-accounts panel. */
    public LoginPanel openAccountPanel() {
        // The panel is shown before it is returned, so the caller can read its views at once and
        // is the one that must dismiss it.
        LoginPanel panel = new LoginPanel(this);
        panel.show();
        return panel;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle hook calls super first, then forwards the same activity to ChannelSDK.
        ChannelSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChannelSDK.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChannelSDK.getInstance().onDestroy(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChannelSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // The back key does not finish the activity itself; it asks the SDK to exit, and only an
        // exit callback with true calls finish().
        exit();
    }
}
