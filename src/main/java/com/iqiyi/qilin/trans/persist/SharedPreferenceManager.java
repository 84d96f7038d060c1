/*
 * Keeps the SDK's persisted strings in three private SharedPreferences files through one lazily
 * created shared instance. The session file holds SessionId, the device-id file holds startId, and
 * the constants file holds the cloud config, engine sdp, log file name, three penetrate values,
 * activateApp and oaid. setContext must run before any other call; until then every getter returns
 * an empty string and every setter does nothing. Writes go through apply, so getters see a new
 * value at once while the disk write happens in the background.
 */
package com.iqiyi.qilin.trans.persist;

import android.content.Context;
import android.content.SharedPreferences;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;

import java.util.UUID;

/**
 * sdk存储相关的统一管理
 *
 */

public class SharedPreferenceManager {

    private static final String QiLinTransSession = "com.iqiyi.qilin.trans.session";

    private static final String QiLinTransConstants = "com.iqiyi.qilin.trans.constants";

    private static final String QiLinTransDeviceId = "com.iqiyi.qilin.trans.deviceId";


    /**
     * Created on the first getInstance call and shared by all callers.
     */
    private static SharedPreferenceManager sharedPreferenceManager = null;

    /**
     * Null until setContext runs. Because the instance is shared, every caller uses the last
     * context that was set.
     */
    private Context context;

    private SharedPreferenceManager() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The lock is taken only while the instance is still null, so later calls return without
     * synchronizing. The inner check stops two racing first callers from creating two instances.
     */
    public static SharedPreferenceManager getInstance() {
        if (sharedPreferenceManager == null) {
            synchronized (SharedPreferenceManager.class) {
                if (sharedPreferenceManager == null) {
                    sharedPreferenceManager = new SharedPreferenceManager();
                }
            }
        }
        return sharedPreferenceManager;
    }

    /**
     * sessionId为空时生成一个并写入本地，否则不生成
     */
    public void ensureSessionId() {
        if (context != null) {
            // A new id is written only when the stored one fails isValidStr, so once a valid id
            // exists, repeated calls keep it.
            if (!QiLinTransUtils.isValidStr(getSessionId())) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(QiLinTransSession, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // A UUID string is 36 characters with four dashes, so the id is 32 hex characters.
                String sessionId = UUID.randomUUID().toString().replaceAll("-", "");
                editor.putString("SessionId", sessionId);
                editor.apply();
                Logger.d("generate session id success");
            }
        }

    }

    public String getSessionId() {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(QiLinTransSession, Context.MODE_PRIVATE);
            // A missing key yields the default, the empty string.
            return sharedPreferences.getString("SessionId", "");
        }
        return "";
    }

    /**
     * Unlike ensureSessionId, each call overwrites startId with a fresh random value.
     */
    public void setStartId() {
        // Writes to the device-id file, not the session file, so it never touches SessionId.
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(QiLinTransDeviceId, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Uses the same 32-character dash-free UUID form as the session id.
            String startId = UUID.randomUUID().toString().replaceAll("-", "");
            editor.putString("startId", startId);
            editor.apply();
            Logger.d("setStartId success");
        }
    }

    /**
     * Returns what setStartId last stored, or an empty string if it never ran.
     */
    public String getStartId() {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(QiLinTransDeviceId, Context.MODE_PRIVATE);
            return sharedPreferences.getString("startId", "");
        }
        return "";
    }
    /**
     * Values that fail isValidStr are ignored, so a stored config cannot be cleared through this
     * setter. The constants-file setters below follow the same rule.
     */
    public void setCloudConfConstants(String cloudConf) {
        if (context != null) {
            if (QiLinTransUtils.isValidStr(cloudConf)) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("cloudConf", cloudConf);
                editor.apply();
                Logger.d("setConstants cloudConf success");
            }
        }
    }

    /**
     * The log uploader passes this value to EncryptCloudConf.DecryptData with the app id as key,
     * so the value kept here must be in the form that call expects.
     */
    public String getCloudConfConstants() {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE);
            return sharedPreferences.getString("cloudConf", "");
        }
        return "";
    }

    /**
     * Stored under the key sdp in the constants file, next to the cloud config.
     */
    public void setEngineSDP(String sdp) {
        if (context != null) {
            if (QiLinTransUtils.isValidStr(sdp)) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("sdp", sdp);
                editor.apply();
                Logger.d("set engine sdp success");
            }
        }
    }

    public String getEngineSDP() {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE);
            return sharedPreferences.getString("sdp", "");
        }
        return "";
    }

    /**
     * Key logFileName; an invalid name leaves the previous one in place.
     */
    public void setLogFileName(String name) {
        if (context != null) {
            if (QiLinTransUtils.isValidStr(name)) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("logFileName", name);
                editor.apply();
                Logger.d("set log file name success");
            }
        }
    }

    /**
     * Empty when no name has been stored or no context is set.
     */
    public String getLogFileName() {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE);
            return sharedPreferences.getString("logFileName", "");
        }
        return "";
    }
    /**
     * The three penetrate values use separate keys, so setting one leaves the other two unchanged.
     */
    public void setCloudConfPenetrate(String penetrate) {
        if (context != null) {
            if (QiLinTransUtils.isValidStr(penetrate)) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("cloudConfPenetrate", penetrate);
                editor.apply();
                Logger.d("set cloud Conf Penetrate success");
            }
        }
    }

    public String getCloudConfPenetrate() {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE);
            return sharedPreferences.getString("cloudConfPenetrate", "");
        }
        return "";
    }


    /**
     * Key uploadPenetrate, with the same guard as the cloud config setter.
     */
    public void setUploadPenetrate(String penetrate) {
        if (context != null) {
            if (QiLinTransUtils.isValidStr(penetrate)) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("uploadPenetrate", penetrate);
                editor.apply();
                Logger.d("set upload Penetrate success");
            }
        }
    }

    public String getUploadPenetrate() {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE);
            return sharedPreferences.getString("uploadPenetrate", "");
        }
        return "";
    }

    /**
     * Key pingBackPenetrate in the constants file.
     */
    public void setPingBackPenetrate(String penetrate) {
        if (context != null) {
            if (QiLinTransUtils.isValidStr(penetrate)) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("pingBackPenetrate", penetrate);
                editor.apply();
                Logger.d("set ping back Penetrate success");
            }
        }
    }

    public String getPingBackPenetrate() {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE);
            return sharedPreferences.getString("pingBackPenetrate", "");
        }
        return "";
    }

    /**
     * Stores the given request id under the key activateApp. Unlike most setters here, it writes
     * no log line.
     */
    public void setActivateApp(String requestId) {
        if (context != null) {
            if (QiLinTransUtils.isValidStr(requestId)) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("activateApp", requestId);
                editor.apply();
            }
        }
    }

    /**
     * Returns the last stored request id, or an empty string if none was stored.
     */
    public String getActivateApp() {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE);
            return sharedPreferences.getString("activateApp", "");
        }
        return "";
    }

    /**
     * Key oaid; invalid values are skipped and no log line is written.
     */
    public void setOAID(String oaid) {
        if (context != null) {
            if (QiLinTransUtils.isValidStr(oaid)) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("oaid", oaid);
                editor.apply();
            }
        }
    }

    /**
     * Returns the stored oaid, or an empty string when there is no context or no stored value.
     */
    public String getOAID() {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE);
            return sharedPreferences.getString("oaid", "");
        }
        return "";
    }
}
