/*
 * Performs the SDK's one-time startup and holds its process-wide state. init validates its inputs,
 * records the application context, prepares session ids and the activity lifecycle monitor, and
 * resolves the OAID. It then fills the shared QiLinTransGlobal from a CloudConfGlobal, starts the
 * cloud-config fetch, and sends the activation and cold-start events. Later calls to init only
 * refresh the write-permission flag and device info. setDebug configures Logger, private helpers
 * read the encrypted cached cloud configuration, and background threads retry activation and look
 * up the OAID after init returns.
 */
package com.iqiyi.qilin.trans.provider;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.iqiyi.qilin.trans.QiLinTrans;
import com.iqiyi.qilin.trans.TransParam;
import com.iqiyi.qilin.trans.common.Instrumentation;
import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.Permission;
import com.iqiyi.qilin.trans.common.QiLinTransGlobal;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;
import com.iqiyi.qilin.trans.monitor.ActivityLifecycleMonitor;
import com.iqiyi.qilin.trans.net.HttpContent;
import com.iqiyi.qilin.trans.net.PingBackConfController;
import com.iqiyi.qilin.trans.net.data.CloudConfGlobal;
import com.iqiyi.qilin.trans.net.internal.EncryptCloudConf;
import com.iqiyi.qilin.trans.net.internal.GenerateStartId;
import com.iqiyi.qilin.trans.persist.SharedPreferenceManager;
import com.iqiyi.qilin.trans.utils.DeviceInfo;
import com.iqiyi.qilin.trans.utils.OAID.OAIDHelper;
import com.iqiyi.qilin.trans.utils.OAID.OAIDUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class QiLinTransHelper {

    /**
     * Application context, assigned in init before the lifecycle monitor is registered; the
     * monitor is registered only when this field holds an Application.
     */
    private volatile Context context;
    private static volatile QiLinTransHelper qiLinTransHelperInstance = null;
    private static volatile ActivityLifecycleMonitor activityLifecycleMonitor;
    /**
     * Set to true only at the end of a first init that passes every check, and never reset here.
     */
    private static volatile boolean isInit = false;
    private static volatile QiLinTransGlobal qiLinTransGlobal = null;
    private static volatile CloudConfGlobal cloudConfGlobal;

    public static QiLinTransHelper getInstance() {
        if (qiLinTransHelperInstance == null) {
            synchronized (QiLinTransHelper.class) {
                if (qiLinTransHelperInstance == null) {
                    qiLinTransHelperInstance = new QiLinTransHelper();
                }
            }
        }

        return qiLinTransHelperInstance;
    }

    /**
     * Synchronized, so two concurrent init calls cannot both pass the isInit check. The
     * preferences context is set first because the version and debug lookups below read the cached
     * configuration through it.
     */
    public synchronized void init(final Context context, final String appId, final String channelId, String OAID, QiLinTrans.IQiLinTransCallback listener) {
        SharedPreferenceManager.getInstance().setContext(context);

        // The cached "sv" value is used unless a CloudConfGlobal already exists from an earlier
        // init, in which case its version wins. The result is compared with the built-in "1.0.5"
        // only to log a hint.
        String currentSdkVersion = getCloudConfSdkVersion(appId);
        if(cloudConfGlobal!=null){
            currentSdkVersion = cloudConfGlobal.getSdkVersion();
        }
        if (QiLinTransUtils.isValidStr(currentSdkVersion) && QiLinTransUtils.compareVersion("1.0.5", currentSdkVersion)) {
            Logger.d("QiLinTrans SDK 可以升级到最新：" + currentSdkVersion + "版本");
        }

        // Repeat calls stop here after refreshing the write-permission flag and device info, so
        // arguments passed the second time, such as a different appId, are ignored.
        if (getInitStatus()) {
            if (qiLinTransGlobal != null) {
                qiLinTransGlobal.setHasWritePermission(DeviceInfo.getWritePermission(context));
            }

            setDeviceInfo(context);
            Logger.w("QiLinTrans SDK 已经初始化完成，不需要再次初始化");
            return;
        }

        // Only a null context throws. A wrong call site or an empty appId logs an error and
        // returns with isInit still false, so init can be called again.
        if (context == null) {
            Logger.e("QiLinTrans SDK 初始化失败，context不能为null");
            throw new IllegalArgumentException("context is null");
        }
        if (!Instrumentation.judgeCallLocation()) {
            Logger.e("QiLinTrans SDK 初始化失败，init 方法必须在'android.app.Application'类中onCreate方法中调用");
            return;
        }
        if(!QiLinTransUtils.isValidStr(appId)){
            Logger.e("QiLinTrans SDK 初始化失败, appId参数不能为空");
            return;
        }

        this.context = context.getApplicationContext();

        // Read before session ids are prepared below, so it reflects whether an earlier launch
        // stored a session id; false marks the first activation.
        boolean isActivateApp = QiLinTransUtils.isValidStr(SharedPreferenceManager.getInstance().getSessionId());
        setSharedPreferenceSessionAndStartId();
        // Must follow the assignment of this.context, which the monitor setup checks for an
        // Application instance.
        setActivityLifecycleMonitor();

        if (getCloudConfDebug(appId)) {
            setDebug(TransParam.LogLevel.LOG_DEBUG, true, "", true);
        }

        if (!Permission.check(this.context)) {
            Logger.w("AndroidManifest.xml未包含QiLinTrans SDK所需的权限");
        }

        // Created before setGlobal, which does nothing while cloudConfGlobal is null; the same
        // object is then passed to the cloud-config fetch.
        cloudConfGlobal = new CloudConfGlobal();

        // The OAID comes from the argument first, then the stored value, then an asynchronous
        // lookup. In the last case oaid keeps the invalid argument here, and the lookup thread
        // sets the value on the global later.
        String oaid = OAID;
        if (!QiLinTransUtils.isValidStr(OAID)) {
            String storedOaid = SharedPreferenceManager.getInstance().getOAID();
            if (QiLinTransUtils.isValidStr(storedOaid)) {
                oaid = storedOaid;
            } else {
                lookUpOAID(context);
            }
        }
        setGlobal(context, appId, channelId, oaid);
        QiLinTransCloudConfHelper.getInstance().getCloudConf(context, cloudConfGlobal);
        isInit = true;

        try {
            JSONObject transParam = new JSONObject();

            // On first activation, any stored engine SDP value is cleared. If sendActivateAppEvent
            // does not report success with an IMEI available, a thread retries after 20 seconds
            // unless activation has been recorded by then.
            if (!isActivateApp) {
                /*第一次激活App*/
                if(QiLinTransUtils.isValidStr(SharedPreferenceManager.getInstance().getEngineSDP())){
                    SharedPreferenceManager.getInstance().setEngineSDP("");
                }

                if (!sendActivateAppEvent(context,true)) {
                    Thread thread = new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(1000 * 20);
                                if(!QiLinTransUtils.isValidStr(SharedPreferenceManager.getInstance().getActivateApp())) {
                                    sendActivateAppEvent(context, false);
                                }

                            } catch (Exception ignored){

                            }

                        }
                    });
                    thread.start();
                }
            } else {
                /*非第一次激活App*/
                if (QiLinTransUtils.isValidStr(DeviceInfo.getImei(context))
                        && !QiLinTransUtils.isValidStr(SharedPreferenceManager.getInstance().getActivateApp())) {

                    Thread thread = new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(1000 * 1);
                                if(!QiLinTransUtils.isValidStr(SharedPreferenceManager.getInstance().getActivateApp())) {
                                    sendActivateAppEvent(context, false);
                                }
                            } catch (Exception ignored){

                            }
                        }
                    });
                    thread.start();
                }
            }

            // Every completed first init reports a cold start and records the current time as the
            // monitor's last upload time.
            transParam.put("cold_start", "1");
            QiLinUploadHelper.getInstance().uploadTrans("start_app", transParam, false);
            ActivityLifecycleMonitor.setUploadLastTime(System.currentTimeMillis());
        } catch (Exception e) {
            Logger.e("report cold start error with parse json object");
        }

        Logger.d("QiLinTrans SDK 初始化成功");
    }

    boolean getInitStatus() {
        return isInit;
    }

    /**
     * isForceUpload overrides logLevel and isWriteToFile. Logging is forced to level 1, written to
     * a file under QiLinTrans on external storage, and marked for upload, also on the lifecycle
     * monitor when one exists. Otherwise the level comes from logLevel.
     */
    public synchronized void setDebug(TransParam.LogLevel logLevel, boolean isWriteToFile, String logPath, boolean isForceUpload) {
        if (isForceUpload) {
            Logger.setLogLevel(1);
            Logger.setIsWriteToFile(true);

            String fileName;
            Date nowTime = new Date();

            // The file name is generated once, as "qllog" plus a yyyyMMddHHmmss timestamp plus
            // ".log", and then persisted, so later forced sessions reuse the same name.
            if (!QiLinTransUtils.isValidStr(SharedPreferenceManager.getInstance().getLogFileName())) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                fileName = "qllog" + simpleDateFormat.format(nowTime) + ".log";
                SharedPreferenceManager.getInstance().setLogFileName(fileName);
            } else {
                fileName = SharedPreferenceManager.getInstance().getLogFileName();
            }

            Logger.setUserLogPath((Environment.getExternalStorageDirectory()).getPath() + "/QiLinTrans/" + fileName);

            Logger.setUpload(true);
            if (activityLifecycleMonitor != null) {
                activityLifecycleMonitor.setUpload(true);
            }

        } else {
            switch (logLevel) {
                // LOG_NONE only sets level 0 and leaves the file settings untouched. The default
                // case also sets level 0 but still applies isWriteToFile and logPath.
                case LOG_NONE:
                    Logger.setLogLevel(0);
                    break;

                case LOG_ERROR:
                case LOG_INFO:
                case LOG_DEBUG:
                    Logger.setLogLevel(logLevel.value());
                    Logger.setIsWriteToFile(isWriteToFile);
                    Logger.setLogPath(logPath);

                    break;

                default:
                    Logger.setLogLevel(0);
                    Logger.setIsWriteToFile(isWriteToFile);
                    Logger.setLogPath(logPath);

                    break;
            }

        }

    }

    /**
     * Builds a new QiLinTransGlobal from the arguments, the device state and the values
     * cloudConfGlobal holds at the moment of the call; it does nothing when cloudConfGlobal is
     * null.
     */
    private void setGlobal(Context context, String appId, String channelId, String OAID) {
        if (cloudConfGlobal != null) {
            qiLinTransGlobal = new QiLinTransGlobal();

            qiLinTransGlobal.setAppId(appId);
            qiLinTransGlobal.setChannelId(channelId);
            // The OAID is set only when the static QiLinTransGlobal.getOAID() returns no valid
            // string.
            if(!QiLinTransUtils.isValidStr(QiLinTransGlobal.getOAID())){
                qiLinTransGlobal.setOAID(OAID);
            }
            qiLinTransGlobal.setHasWritePermission(DeviceInfo.getWritePermission(context));

            GenerateStartId.generate(context,appId,qiLinTransGlobal);
            HttpContent httpContent = new HttpContent(context);
            qiLinTransGlobal.setHttpContent(httpContent.getJsonObject());

            // QiLinPingBackHelper reads this URL and this JSON-string context for each ping back
            // it builds.
            qiLinTransGlobal.setPingBackStaticUrl(PingBackConfController.pingBackConfUrl(cloudConfGlobal));
            qiLinTransGlobal.setPingBackStaticContext(PingBackConfController.pingBackConf(context).toString());

            qiLinTransGlobal.setCloudConfUploadDomain(cloudConfGlobal.getUpload());
            qiLinTransGlobal.setCloudConfUploadSwitch(cloudConfGlobal.getUploadSwitch());
            qiLinTransGlobal.setCloudConfEventBlockList(cloudConfGlobal.getEventBlockList());
            qiLinTransGlobal.setCloudHeartbeatInterval(cloudConfGlobal.getHeartbeatInterval());
            qiLinTransGlobal.setPingBackSwitch(cloudConfGlobal.getPingBackSwitch());
            qiLinTransGlobal.setCloudMinHeartbeatInterval(cloudConfGlobal.getMinHeartbeatInterval());
            qiLinTransGlobal.setCloudUploadMinInterval(cloudConfGlobal.getUploadMinInterval());
            qiLinTransGlobal.setCloudMaxLogSize(cloudConfGlobal.getMaxLogSize());
        }
    }

    private void setSharedPreferenceSessionAndStartId() {
        SharedPreferenceManager.getInstance().ensureSessionId();

        if(QiLinTransUtils.isValidStr(SharedPreferenceManager.getInstance().getStartId())){
            SharedPreferenceManager.getInstance().setStartId();
        }
    }

    private void setActivityLifecycleMonitor() {
        // Lifecycle callbacks need API level 14. On older releases no monitor is registered and
        // activityLifecycleMonitor stays null, which setDebug checks for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (context instanceof Application) {
                Application application = (Application) context;
                activityLifecycleMonitor = new ActivityLifecycleMonitor();
                application.registerActivityLifecycleCallbacks(activityLifecycleMonitor);
            } else {
                Logger.e("QiLinTrans SDK 监测App的状态失败，Context非Application实例");
            }
        }
    }

    private void setDeviceInfo(Context context) {
        // The results are discarded; the getters are called only for whatever side effects they
        // have.
        DeviceInfo.getImei(context);
        DeviceInfo.getAndroidId(context);
        DeviceInfo.getMacAddress(context);
        DeviceInfo.getAAID(context);
    }

    /**
     * Any failure, including a missing cache, a failed decryption or invalid JSON, yields false. A
     * "d" of 0 also yields false, and any other integer yields true.
     */
    private boolean getCloudConfDebug(String appId) {
        try {

            String decryptedConf = EncryptCloudConf.DecryptData(
                    SharedPreferenceManager.getInstance().getCloudConfConstants(), appId);

            JSONObject jsonObject = new JSONObject(decryptedConf);
            if (jsonObject.has("d")) {
                return jsonObject.getInt("d") != 0;
            }

        } catch (Exception e) {
            Logger.e("get shared preference error");
        }

        return false;
    }

    /**
     * Falls back to "0.0.0" when the cache is missing, unreadable, or has no "sv" key.
     */
    private String getCloudConfSdkVersion(String appId){
        try{
            String decryptedConf = EncryptCloudConf.DecryptData(
                    SharedPreferenceManager.getInstance().getCloudConfConstants(),appId);

            JSONObject jsonObject=new JSONObject(decryptedConf);
            if(jsonObject.has("sv")){
                return  jsonObject.getString("sv");
            }

        }catch (Exception e){
            Logger.e("get shared preference url error");
        }

        return "0.0.0";
    }

    /**
     * Refreshes the HTTP content on the global first. With isFirstUpload false it then returns
     * false without uploading. Otherwise it refreshes the ping-back context when an IMEI is known
     * and uploads "active_app". A true result needs both a successful upload report and an
     * available IMEI, so a device without an IMEI always gets the delayed retry in init.
     */
    private boolean sendActivateAppEvent(Context context,boolean isFirstUpload) {
        HttpContent httpContent = new HttpContent(context);
        if (qiLinTransGlobal != null) {
            qiLinTransGlobal.setHttpContent(httpContent.getJsonObject());
        }

        JSONObject transParam = new JSONObject();
        boolean result = false;

        if (!isFirstUpload) {
            return false;
        }

        if (qiLinTransGlobal != null && QiLinTransUtils.isValidStr(DeviceInfo.getImei(context))) {
            qiLinTransGlobal.setPingBackStaticContext(PingBackConfController.pingBackConf(context).toString());
        }

        boolean status = QiLinUploadHelper.getInstance().uploadTrans("active_app", transParam, false);

        if (status && QiLinTransUtils.isValidStr(DeviceInfo.getImei(context))) {
            result = true;
        }

        return result;
    }

    /**
     * Runs only when context is an Application. init passes the caller's context, not the
     * application context, so other context types skip the lookup. On success the thread sets the
     * OAID on the global, rebuilds the ping-back context, and persists the OAID so the next init
     * can use the stored value.
     */
    private void lookUpOAID(final Context context) {

        if (context instanceof Application) {
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        OAIDHelper.readOAID(context);
                        Map<String, String> info = OAIDUtils.getOAIDParameters(context);
                        if (info != null && info.containsKey("oaid")) {
                            Logger.d("QiLinTransHelper get oaid success");
                            String oaid = info.get("oaid");
                            if (qiLinTransGlobal != null && QiLinTransUtils.isValidStr(oaid)) {
                                qiLinTransGlobal.setOAID(oaid);
                                qiLinTransGlobal.setPingBackStaticContext(PingBackConfController.pingBackConf(context).toString());
                                SharedPreferenceManager.getInstance().setOAID(oaid);
                            }
                        }
                    } catch (Exception e) {
                        Logger.e("QiLinTransHelper get oaid failed");
                    }

                }
            });
            thread.start();
        }
    }

}
