/*
 * Wires the tracking agent into the app: init builds a TagentConfig from the GismConfig and
 * UPLOAD_URL, applies it to a new TagentManager, and attaches an ActivityLifecycleTracker whose
 * device-check and session results come back as app events. Every event goes through onEvent to
 * manager.recordEvent, so init must run before onEvent, onLaunchApp or onExitApp, which all use
 * the static manager. Launch and exit record their event first and then run agent actions 1 and 2,
 * in that order.
 */
package com.elsavia.sdk;

import android.app.Application;
import android.content.pm.PackageManager;

import com.elsavia.service.detect.ActivityLifecycleTracker;
import com.elsavia.service.detect.DetectListener;
import com.elsavia.tagent.AndroidEnv;
import com.elsavia.tagent.DebugFlags;
import com.elsavia.tagent.FileStore;
import com.elsavia.tagent.TagentConfig;
import com.elsavia.tagent.TagentManager;
import com.elsavia.tagent.Uploader;
import com.elsavia.tagent.monitor.MonitorStats;
import com.elsavia.tool.LogUtil;

/**
 * The tracking SDK's entry point. init starts the agent (TagentManager) and the activity tracker;
 * every event, launch and exit is counted by the agent. Launch and exit also flush the counts to
 * file and upload the stored files.
 */
public class GismSDK {
    public static final String VERSION = "1.0.0";
    /** Upload URL of the tracking server; a setting that runs point at their server. */
    public static String UPLOAD_URL = "http://127.0.0.1:8080/tagent/upload";

    static TagentManager manager;
    static ActivityLifecycleTracker tracker;

    public static void debug() {
        DebugFlags.debug = true;
    }

    public static void init(GismConfig config) {
        Application application = config.application;
        TagentConfig cfg = new TagentConfig();
        cfg.storeConfig = new FileStore.StoreConfig("tagent");
        // UPLOAD_URL is read here, so reassigning it after init does not change this manager's
        // upload URL.
        cfg.uploadConfig = new Uploader.UploadConfig(UPLOAD_URL);
        cfg.appKey = config.appID;
        // Null when the package manager cannot find the app's own package.
        cfg.appVersion = versionName(application);
        cfg.channel = config.appChannel;
        cfg.sdkVersion = VERSION;
        LogUtil.log("GismSDK", "init " + config.appName);

        manager = new TagentManager(application, new AndroidEnv());
        manager.applyConfig(application, cfg);

        tracker = new ActivityLifecycleTracker(application);
        // Both callbacks turn tracker results into app events with numbers and flags as strings;
        // onSession's records string is passed through unchanged.
        tracker.listener = new DetectListener() {
            @Override
            public void onDetected(long rt, boolean isRoot, boolean isEmulator) {
                GismEventBuilder.Event event = new GismEventBuilder.Event("app", "detect");
                event.params.put("rt", String.valueOf(rt));
                event.params.put("root", isRoot ? "1" : "0");
                event.params.put("emu", isEmulator ? "1" : "0");
                onEvent(event);
            }

            @Override
            public void onSession(long foregroundTime, long sessionStartTime, String records) {
                GismEventBuilder.Event event = new GismEventBuilder.Event("app", "session");
                event.params.put("fg_time", String.valueOf(foregroundTime));
                event.params.put("st_time", String.valueOf(sessionStartTime));
                event.params.put("records", records);
                onEvent(event);
            }
        };
    }

    public static void onEvent(GismEventBuilder.Event event) {
        if (DebugFlags.debug) {
            // In debug mode each event also adds 1 to the on_event.log monitor counter.
            MonitorStats.addCount("on_event.log", 1);
        }
        manager.recordEvent("event", event.params);
    }

    public static void onLaunchApp() {
        onEvent(new GismEventBuilder.Event("app", "launch"));
        manager.runAction(1);
        manager.runAction(2);
    }

    public static void onExitApp() {
        onEvent(new GismEventBuilder.Event("app", "exit"));
        manager.runAction(1);
        manager.runAction(2);
    }

    private static String versionName(Application application) {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
