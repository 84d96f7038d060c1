/*
 * Counts analytics events in memory, saves the counts to encrypted files, and later uploads those
 * files, all on one background worker thread. The constructor starts that thread and connects
 * EventCache, FileStore and Uploader, registering both this manager and the FileStore as upload
 * listeners. applyConfig must run first, because recordEvent and runAction return without doing
 * anything until configured is set. runAction(1) writes the cache counts to a file and
 * runAction(2) loads the saved files and sends them. Both actions are posted to the worker handler
 * and also lock on the class.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.elsavia.tagent.monitor.MonitorReport;
import com.elsavia.tagent.monitor.MonitorStats;
import com.elsavia.tool.LogUtil;
import com.elsavia.tool.Prefs;

import java.util.HashMap;
import java.util.List;

public class TagentManager implements TagentApi, FileStore.Callback, Uploader.UploadListener, Uploader.ResultListener {
    private EventCache cache;
    private FileStore fileStore;
    private Uploader uploader;
    private HandlerThread workerThread;
    /**
     * Work from recordEvent and runAction is posted to this handler, so it runs on the single
     * worker thread in the order it was posted.
     */
    Handler handler;
    private Context context;
    int eventLimit;
    long sizeLimit;
    /**
     * Set once at the end of applyConfig. Until then events and actions are dropped, and after it
     * any further applyConfig call is ignored.
     */
    private boolean configured = false;

    public TagentManager(Context context, AndroidEnv androidEnv) {
        this.context = context;
        this.workerThread = new HandlerThread("TagentManager", Process.THREAD_PRIORITY_DEFAULT);
        this.workerThread.start();
        this.handler = new Handler(this.workerThread.getLooper());

        this.cache = new EventCache();
        this.fileStore = new FileStore(context, androidEnv);
        this.uploader = new Uploader(androidEnv);
        this.uploader.addListener(this);
        this.uploader.addListener(this.fileStore);

        this.fileStore.callback = this;
        this.uploader.resultListener = this;

        // Reads true when the preference key is absent. The upload branch of runAction writes
        // false under the same key, so the first-upload handling happens once per stored
        // preferences.
        this.firstUpload = Prefs.get(this.context).getBoolean("cf79c465b621", true);
    }

    @Override
    public final void applyConfig(Context c, TagentConfig cfg) {
        // If the manager is already configured, this call returns with no effect, so only the
        // first config ever applies.
        if (this.handler == null || this.configured) {
            return;
        }

        if (DebugFlags.debug) {
            Log.d("TagentManager", cfg.toString());
        }
        // The config is split up: storage settings go to the file store, and upload settings plus
        // the given context go to the uploader.
        this.fileStore.storeConfig = cfg.storeConfig;
        this.uploader.uploadConfig = cfg.uploadConfig;
        this.uploader.context = c;

        // TagentSettings is initialised with the context before any of the setters below run.
        TagentSettings.init(c);

        TagentSettings.setAppKey(cfg.appKey);
        TagentSettings.setAppVersion(cfg.appVersion);
        TagentSettings.setChannel(cfg.channel);
        TagentSettings.setUserId(cfg.userId);
        TagentSettings.setSdkVersion(cfg.sdkVersion);

        this.eventLimit = cfg.eventLimit;
        this.sizeLimit = cfg.sizeLimit;

        if (DebugFlags.debug) {
            MonitorStats.init(c);
        }

        this.configured = true;
    }

    @Override
    public final void recordEvent(String type, HashMap<String, String> params) {
        if (this.handler != null && this.configured) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Events with the same key are combined into one count. For example, three
                    // calls with the same type and params leave the value 3 under that key, which
                    // the next flush writes as a single line with ev_vl=3.
                    String cacheKey = EventCache.buildKey(type, params);
                    EventCache cache = TagentManager.this.cache;
                    cache.counts.put(cacheKey, cache.counts.containsKey(cacheKey) ? cache.counts.get(cacheKey) + 1 : 1);
                    // The first event sets the static start time and sets both counters to 1.
                    // Every later event only increments the counters. These fields are static, so
                    // all instances share them.
                    if (EventCache.counting) {
                        EventCache.sessionCount++;
                        EventCache.totalCount++;
                        return;
                    }
                    EventCache.counting = true;
                    EventCache.startTime = System.currentTimeMillis();
                    EventCache.sessionCount = 1;
                    EventCache.totalCount = 1;
                }
            });
        }
    }

    @Override
    public final void reportUploadResult(int size) {
        HashMap<String, String> map = new HashMap<>();
        map.put("rst", "1");
        map.put("size", String.valueOf(size));
        if (DebugFlags.debug) {
            int eventCount = MonitorStats.eventCount();
            int saveCount = MonitorStats.saveCount();
            int getCount = MonitorStats.getCount();
            int count = this.cache.count();
            Log.d("TagentManager", "event count " + eventCount + " save count " + saveCount + " get count " + getCount + "cache count " + count);
            // The monitor counters are attached and logged to upl_suc.log only when the saved
            // count is at least the fetched count. The save and get counters are then reset to 0
            // in every debug run.
            if (saveCount >= getCount) {
                map.put("ev_cnt", String.valueOf(eventCount));
                map.put("sv_cnt", String.valueOf(saveCount));
                map.put("get_cnt", String.valueOf(getCount));
                map.put("cch_cnt", String.valueOf(count));
                MonitorStats.appendLine("upl_suc.log", String.valueOf(eventCount) + "," + saveCount + "," + getCount + "," + count);
            }
            MonitorStats.writeCount("on_event.log", count);
            MonitorStats.writeCount("save_file.log", 0);
            MonitorStats.writeCount("get_file.log", 0);
        }
        map.put("ev_ct", "monitor");
        map.put("ev_ac", "upSuc");
        recordEvent("event", map);
    }

    @Override
    public final void onFinish() {

    }

    /**
     * A ready-made Runnable that runs a flush (action 1), so callers can schedule it later.
     */
    Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            TagentManager.this.runAction(1);
        }
    };
    private volatile boolean firstUpload = true;

    public void runAction(final int action) {
        if (this.handler == null || !this.configured) {
            return;
        }

        this.handler.post(new Runnable() {
            @Override
            public void run() {
                switch (action) {
                    case 1: {
                        if (DebugFlags.debug) {
                            Log.d("TagentManager", "action flush");
                        }
                        // The lock is on the class object, so a flush or upload in any
                        // TagentManager instance excludes the others.
                        synchronized (TagentManager.class) {
                            FileStore fileStore = TagentManager.this.fileStore;
                            boolean success = false;
                            HashMap<String, Integer> cacheSnapshot = TagentManager.this.cache.snapshot();
                            if (cacheSnapshot.isEmpty()) {
                                LogUtil.log("TagentModel", "begin save to file but cache empty, quit");
                            } else {
                                String time = DeviceInfo.timestamp();
                                StringBuilder sb = new StringBuilder();
                                // Each key becomes one line of the form key + "ev_vl=" + count +
                                // "`stm=" + time + "`\n". For example, key K with count 3 becomes
                                // "Kev_vl=3`stm=<time>`".
                                for (String key : cacheSnapshot.keySet()) {
                                    sb.append(key);
                                    sb.append("ev_vl=");
                                    sb.append(cacheSnapshot.get(key));
                                    sb.append("`stm=");
                                    sb.append(time);
                                    sb.append("`\n");
                                }
                                if (DebugFlags.debug) {
                                    Log.d("TagentModel", "save to file " + sb.toString());
                                }

                                String encrypted = fileStore.encryptor.encrypt(sb.toString());
                                LogUtil.log("TagentModel", "encrypted upload content: " + encrypted);
                                // An empty encryption result skips the save and leaves success
                                // false. The counts then stay in the cache for the next flush.
                                if (!TextUtils.isEmpty(encrypted)) {
                                    success = fileStore.save(encrypted.getBytes());

                                    LogUtil.log("TagentModel", "save file result : " + success);
                                    if (success && DebugFlags.debug) {
                                        MonitorReport.recordSaved(cacheSnapshot);
                                    }
                                }
                            }

                            // Counts are cleared only after a successful save. After a failure
                            // they remain, and later events are added on top of them.
                            if (success) {
                                TagentManager.this.cache.counts.clear();
                            } else {
                                TagentManager.this.cache.snapshot().isEmpty();
                                if (DebugFlags.debug) {
                                    Log.e("TagentManager", "save to file fail!!!");
                                }
                            }
                            break;
                        }
                    }
                    case 2: {
                        if (DebugFlags.debug) {
                            Log.d("TagentManager", "action upload");
                        }
                        synchronized (TagentManager.class) {
                            DeviceInfo.refresh(TagentManager.this.uploader.context);
                            // The uploading flag prevents a second upload from starting while one
                            // is in progress. It is cleared again at the end of this branch
                            // whatever the upload result, because exceptions from the upload are
                            // swallowed.
                            if (!TagentManager.this.uploader.uploading) {
                                TagentManager.this.uploader.uploading = true;

                                boolean sleep = false;
                                // On the first upload only, the preference is set to false. On API
                                // 29 or later, if the device id is empty, the thread also waits 2
                                // seconds before loading the files.
                                if (TagentManager.this.firstUpload) {
                                    TagentManager.this.firstUpload = false;
                                    Prefs.get(TagentManager.this.context).edit().putBoolean("cf79c465b621", false).apply();
                                    sleep = Build.VERSION.SDK_INT >= 29 && TextUtils.isEmpty(DeviceInfo.getDeviceId(TagentManager.this.context));
                                }
                                if (sleep) {
                                    LogUtil.log("TagentManager", "upload checking...");
                                    try {
                                        Thread.sleep(2000);
                                    } catch (Throwable ignore) {

                                    }
                                }

                                // A null or empty list means no request is built and nothing is
                                // sent.
                                List<String> list = TagentManager.this.fileStore.loadAll();
                                if (list == null || list.isEmpty()) {
                                    if (DebugFlags.debug) {
                                        Log.d("TagentManager", "upload list from file is empty");
                                    }
                                } else {
                                    if (DebugFlags.debug) {
                                        MonitorReport.recordLoaded(list);
                                    }

                                    Uploader uploader = TagentManager.this.uploader;

                                    try {
                                        // The settings are refreshed right before the request is
                                        // built from the loaded lines.
                                        TagentSettings.refresh();
                                        uploader.upload(uploader.buildRequest(list));
                                    } catch (Throwable ignore) {

                                    }
                                }
                                TagentManager.this.uploader.uploading = false;
                            } else if (DebugFlags.debug) {
                                Log.d("TagentManager", "limit by time or uploading now");
                            }
                            break;
                        }
                    }
                }
            }
        });
    }

}
