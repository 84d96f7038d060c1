/*
 * Tracks whether the app is in the foreground by counting started and stopped activities, and
 * turns each transition into reporting work. Entering the foreground may report a hot "start_app"
 * event and starts a new ScheduleUploadDurationTrans heartbeat. Entering the background stops that
 * heartbeat, adds the session's length to the static totalTime, and sends a "duration" event and a
 * log upload once their accumulated foreground time passes a threshold. Each threshold starts from
 * a default, is replaced by the stored encrypted cloud configuration and then by QiLinTransGlobal
 * when those are positive. Several fields are static, so their state is shared by every instance.
 */
package com.iqiyi.qilin.trans.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Bundle;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.QiLinTransGlobal;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;
import com.iqiyi.qilin.trans.net.internal.EncryptCloudConf;
import com.iqiyi.qilin.trans.net.log.LogUploadCallback;
import com.iqiyi.qilin.trans.net.log.LogUploadPostAsyncClient;
import com.iqiyi.qilin.trans.persist.SharedPreferenceManager;
import com.iqiyi.qilin.trans.provider.QiLinUploadHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of started activities not yet stopped; 0 or less means no activity is visible.
     */
    private int enterForeground = 0;
    /**
     * Goes negative when an activity stops for a configuration change, so that activity's restart
     * is matched here instead of counting as a new foreground activity.
     */
    private int enterBackground = 0;
    private long startTime = 0;
    private static long totalTime = 0;
    private static long intervalTime = 0;
    /**
     * Foreground ms not yet covered by a background "duration" upload; reset to 0 after one is
     * sent.
     */
    private long recordUploadTime = 0;
    /**
     * Foreground ms since the last successful log upload; reset only in the upload success
     * callback.
     */
    private long recordLogUploadTime = 0;
    /**
     * Time of the last reported start, shared by all instances and settable through
     * setUploadLastTime; 0 means none has been recorded.
     */
    private static long uploadLastTime = 0;
    private static boolean isUpload = false;
    /**
     * True from a background transition until the next foreground one.
     */
    private static boolean isEnterBackground = false;
    private ScheduleUploadDurationTrans scheduleUploadDurationTrans = null;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the first visible activity fires the foreground transition, before the counter
        // moves. During a rotation the stop takes enterBackground from 0 to -1 while
        // enterForeground stays 1; the restart finds enterForeground > 0 and returns
        // enterBackground to 0, so neither transition fires.
        if (enterForeground <= 0) {
            onEnterForeground();
        }
        if (enterBackground < 0) {
            enterBackground++;
        } else {
            enterForeground++;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Stops caused by a configuration change leave enterForeground untouched, so a rotation
        // never triggers onEnterBackground.
        if (activity.isChangingConfigurations()) {
            enterBackground--;
        } else {
            enterForeground--;
            if (enterForeground <= 0) {
                onEnterBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private void onEnterForeground() {
        long curTime = System.currentTimeMillis();
        Logger.d("app enter Foreground isEnterBackground = " + isEnterBackground + ", uploadLastTime = " + uploadLastTime + ", curTime = " + curTime);
        // A hot start is reported only after a background period, and at most once per 30 s
        // measured from uploadLastTime; e.g. returning 10 s after the last start report sends
        // nothing. uploadLastTime moves only if uploadTrans returns without throwing.
        if (isEnterBackground) {
            // 距离上次上报启动 >= 30s, 认为是新的启动
            if (curTime - uploadLastTime >= 30 * 1000 || uploadLastTime == 0) {
                try {
                    JSONObject transParam = new JSONObject();
                    transParam.put("cold_start", "0");
                    QiLinUploadHelper.getInstance().uploadTrans("start_app", transParam, false);
                    uploadLastTime = curTime;
                } catch (Exception e) {
                    Logger.e("report hot start error with parse json object");
                }
            }
        }
        // Heartbeat period in ms: 3 minutes by default, replaced by the stored "hbi" value and
        // then by the global value (both in seconds) when they are positive; e.g. hbi 60 with a
        // global value of 0 gives 60000.
        int heartbeatInterval = 3 * 60 * 1000;
        if (getCloudConfHBI() > 0) {
            heartbeatInterval = getCloudConfHBI();
        }

        if (QiLinTransGlobal.getCloudHeartbeatInterval() > 0) {
            heartbeatInterval = QiLinTransGlobal.getCloudHeartbeatInterval() * 1000;
        }
        startTime = System.currentTimeMillis();
        // A fresh scheduler is created on every foreground entry. The previous one was told to
        // stop in onEnterBackground. totalTime carries the foreground ms accumulated before this
        // session.
        scheduleUploadDurationTrans = new ScheduleUploadDurationTrans(heartbeatInterval, startTime, totalTime);
        scheduleUploadDurationTrans.uploadDuration();
        isEnterBackground = false;
        Logger.d("App enter foreground");
    }

    private void onEnterBackground() {
        isEnterBackground = true;
        // Both branches add this session's foreground ms to recordUploadTime.
        if (recordUploadTime == 0) {
            recordUploadTime = System.currentTimeMillis() - startTime;
        } else {
            recordUploadTime += System.currentTimeMillis() - startTime;
        }

        // totalTime is static and keeps summing foreground ms across sessions; it must be updated
        // before intervalTime is derived from it.
        totalTime += System.currentTimeMillis() - startTime;
        if (scheduleUploadDurationTrans != null) {
            scheduleUploadDurationTrans.setStopped(true);
        }
        Logger.d("App enter background");
        try {
            JSONObject transParam = new JSONObject();
            if (scheduleUploadDurationTrans != null) {
                // The scheduler's totalTime holds the running total from its last tick, or 0 if no
                // tick ran, so the difference is the foreground ms since the last heartbeat. E.g.
                // 100000 ms earlier plus a 95000 ms session with one tick at 30000 ms gives 195000
                // - 130000 = 65000.
                intervalTime = totalTime - scheduleUploadDurationTrans.getTotalTime();
            } else {
                intervalTime = totalTime;
            }
            transParam.put("interval_time", String.valueOf(intervalTime));
            // The int cast wraps once totalTime exceeds Integer.MAX_VALUE ms.
            transParam.put("total_time", String.valueOf((int) totalTime));
            if (scheduleUploadDurationTrans != null) {
                scheduleUploadDurationTrans.setTotalTime(0);
            }

            // Minimum accumulated foreground ms before a background "duration" event is sent: 30 s
            // by default, replaced by "mbi" and then by the global value (seconds). Shorter
            // sessions carry over, e.g. 20 s and then 15 s reach 35000 and are reported on the
            // second background.
            long minDuration = 30 * 1000;
            if (getCloudConfMinHBI() > 0) {
                minDuration = getCloudConfMinHBI();
            }

            if (QiLinTransGlobal.getCloudMinHeartbeatInterval() > 0) {
                minDuration = QiLinTransGlobal.getCloudMinHeartbeatInterval() * 1000;
            }
            if (recordUploadTime >= minDuration) {
                QiLinUploadHelper.getInstance().uploadTrans("duration", transParam, false);
                recordUploadTime = 0;
            }

            // 进入后台后按间隔上传日志
            if (recordLogUploadTime == 0) {
                recordLogUploadTime = System.currentTimeMillis() - startTime;
            } else {
                recordLogUploadTime += System.currentTimeMillis() - startTime;
            }

            // Unlike the other two settings, "uli" and the global value stay in seconds here and
            // are scaled only at the comparison below.
            int logUploadMinInterval = 60; //s
            if (getCloudConfLogUploadMinInterval() > 0) {
                logUploadMinInterval = getCloudConfLogUploadMinInterval();
            }

            if (QiLinTransGlobal.getCloudLogUploadMinInterval() > 0) {
                logUploadMinInterval = QiLinTransGlobal.getCloudLogUploadMinInterval();
            }

            // A log upload needs setUpload(true) and enough accumulated foreground time. Until an
            // upload succeeds the counter keeps growing, so later backgrounds try again.
            if (isUpload && recordLogUploadTime >= logUploadMinInterval * 1000) {
                LogUploadPostAsyncClient logUploadPostAsyncClient = new LogUploadPostAsyncClient(new LogUploadCallback() {
                    @Override
                    public void addLogUploadCallback(String uploadedLogPath, boolean status) {
                        // Only on success does the counter reset, a new file name of the form
                        // qllog<yyyyMMddHHmmss>.log get stored, and the uploaded file get deleted;
                        // exceptions in this block are swallowed.
                        if (status) {
                            try {
                                recordLogUploadTime = 0;
                                Date nowTime = new Date();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                                String logFileName = "qllog" + simpleDateFormat.format(nowTime) + ".log";
                                SharedPreferenceManager.getInstance().setLogFileName(logFileName);
                                File logFile = new File(uploadedLogPath);
                                logFile.delete();
                            } catch (Exception e) {

                            }
                        }
                    }
                });
                logUploadPostAsyncClient.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            Logger.e("count use app time with json parsing error");
        }
    }

    /**
     * Reads the stored cloud configuration, decrypts it with the app id and returns "hbi"
     * converted from seconds to ms. Returns -1 when the stored value is null or empty, the key is
     * missing, or any step throws.
     */
    private static int getCloudConfHBI() {
        String cloudConf = null;
        try {
            cloudConf = SharedPreferenceManager.getInstance().getCloudConfConstants();
            if (QiLinTransUtils.isValidStr(cloudConf)) {
                cloudConf = EncryptCloudConf.DecryptData(cloudConf, QiLinTransGlobal.getAppId());
                JSONObject jsonObject = new JSONObject(cloudConf);
                if (jsonObject.has("hbi")) {
                    return jsonObject.getInt("hbi") * 1000;
                }
            }
        } catch (Exception e) {
            Logger.e("get shared preference url error");
        }

        return -1;
    }

    /**
     * Same lookup as getCloudConfHBI but for the "mbi" key, also returned in ms.
     */
    private static int getCloudConfMinHBI() {
        String cloudConf = null;
        try {
            cloudConf = SharedPreferenceManager.getInstance().getCloudConfConstants();
            if (QiLinTransUtils.isValidStr(cloudConf)) {
                cloudConf = EncryptCloudConf.DecryptData(cloudConf, QiLinTransGlobal.getAppId());
                JSONObject jsonObject = new JSONObject(cloudConf);
                if (jsonObject.has("mbi")) {
                    return jsonObject.getInt("mbi") * 1000;
                }
            }
        } catch (Exception e) {
            Logger.e("get shared preference url error");
        }

        return -1;
    }

    /**
     * Same lookup for "uli", but the value is returned in seconds without scaling.
     */
    private static int getCloudConfLogUploadMinInterval() {
        String cloudConf = null;
        try {
            cloudConf = SharedPreferenceManager.getInstance().getCloudConfConstants();
            if (QiLinTransUtils.isValidStr(cloudConf)) {
                cloudConf = EncryptCloudConf.DecryptData(cloudConf, QiLinTransGlobal.getAppId());
                JSONObject jsonObject = new JSONObject(cloudConf);
                if (jsonObject.has("uli")) {
                    return jsonObject.getInt("uli");
                }
            }
        } catch (Exception e) {
            Logger.e("get shared preference min interval error");
        }

        return -1;

    }

    @Deprecated
    public static long getTotalTime() {
        return totalTime;
    }

    @Deprecated
    public static long getIntervalTime () {
        return intervalTime;
    }

    public static boolean getEnterBackgroundStatus() {
        return isEnterBackground;
    }

    public static void setUploadLastTime(long lastTime) {
        uploadLastTime = lastTime;
    }

    /**
     * Instance setter for a static field, so the setting affects log uploads in every instance.
     */
    public void setUpload(boolean upload) {
        isUpload = upload;
    }
}
