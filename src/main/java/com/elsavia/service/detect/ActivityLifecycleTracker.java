/*
 * Tracks how long the app's activities stay in the foreground and reports that time in batches,
 * and starts one device check per session. Lifecycle callbacks drive it: the first created
 * activity records the session start and runs the device check, and each resume adds an entry
 * keyed by the activity's hash code. Each pause or timer tick moves elapsed time from that entry
 * into foregroundTime and the records text. reportSession passes the total and the records to the
 * listener, then clears them. When the last activity is destroyed, stop reports what is left and
 * resets all state for the next session.
 */
package com.elsavia.service.detect;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;

import com.elsavia.tool.LogUtil;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks,
                                                       DeviceChecker.Callback, TimerHandler.Callback {

    /**
     * Created minus destroyed activities; the step up from 0 starts detection and the return to 0
     * calls stop.
     */
    public int activityCount = 0;

    /**
     * Set once per session by startDetection and cleared only by reset, so every report in one
     * session carries the same start time.
     */
    private long sessionStartTime = 0;

    /**
     * Milliseconds added since the last report; reportSession sends it only when it is above zero.
     */
    private long foregroundTime;
    private StringBuffer records;

    private Context appContext;
    private DeviceChecker deviceChecker;
    /**
     * Per-activity timing entries keyed by Activity.hashCode(), added on resume and removed on
     * pause.
     */
    private SparseArray<ActivityEntry> activities;
    /**
     * Hash of the most recently resumed activity. It is not cleared on pause, so the next tick
     * finds no entry for it and stops the timer.
     */
    public volatile int currentActivity = 0;
    /**
     * Set only after a device check is actually started. A missing permission leaves it false so a
     * later call can try again.
     */
    private volatile boolean started = false;

    public DetectListener listener;

    public TimerHandler timerHandler;

    /**
     * Registers for lifecycle callbacks before calling reset, so the tracker starts from a clean
     * state.
     */
    public ActivityLifecycleTracker(Application application) {
        activities = new SparseArray<>();
        appContext = application.getApplicationContext();
        deviceChecker = new DeviceChecker(appContext);
        timerHandler = new TimerHandler(Looper.getMainLooper(), this);
        application.registerActivityLifecycleCallbacks(this);
        reset();
    }

    private void reset() {
        currentActivity = 0;
        activities.clear();

        resetSession();

        started = false;
        sessionStartTime = 0;
    }

    private void resetSession() {
        foregroundTime = 0;
        // A new buffer is made each time instead of clearing the old one; the listener already got
        // the old content as a String.
        records = new StringBuffer();
    }

    private void reportSession() {
        if (listener != null && foregroundTime > 0) {
            listener.onSession(foregroundTime, sessionStartTime, records.toString());
        }

        resetSession();
    }

    /**
     * Timing state for one resumed activity; resumeCount starts at 0 and goes up each time a timer
     * tick keeps the entry.
     */
    class ActivityEntry {
        String activityName;
        int resumeCount;
        /**
         * Activity 的开始时间。
         */
        long startTime;

        /**
         * 上一次累计前台时长的时间点。
         */
        long resumeTime;

        public ActivityEntry(String activityName, int resumeCount, long startTime, long resumeTime) {
            this.activityName = activityName;
            this.resumeCount = resumeCount;
            this.startTime = startTime;
            this.resumeTime = resumeTime;
        }
    }

    /**
     * Adds the time since the entry's resumeTime to foregroundTime. With resumeTime 1000 and now
     * 6000, it adds 5000 and appends "name:5000:startTime|". When keepEntry is true, the entry is
     * re-added with resumeTime now and resumeCount+1, so the next call counts only new time.
     * Otherwise the entry is dropped. Returns false when there is no entry or no time has passed.
     */
    public final boolean accumulateActivity(int activityHash, boolean keepEntry) {
        long now = System.currentTimeMillis();
        ActivityEntry entry = activities.get(activityHash);

        // Requires resumeTime to be strictly earlier than now, so a call in the same millisecond
        // as the resume adds nothing and returns false.
        if (entry != null && entry.resumeTime < now) {
            activities.remove(activityHash);
            if (keepEntry) {
                activities.append(activityHash,
                                  new ActivityEntry(entry.activityName, entry.resumeCount + 1, entry.startTime,
                                                    now));
            }

            long duration = now - entry.resumeTime;
            foregroundTime += duration;
            records.append(entry.activityName).append(":").append(duration).append(":").append(entry.startTime).append("|");

            return true;
        }
        return false;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Detection starts only when the count goes from 0 to 1, meaning the first activity of a
        // session.
        if (activityCount == 0) {
            startDetection(true);
        }
        activityCount++;
        LogUtil.d("onActivityCreated: " + activityCount);
    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivityResumed(Activity activity) {
        long now = System.currentTimeMillis();

        currentActivity = activity.hashCode();
        // Each resume makes a fresh entry with count 0 and start time now, replacing any entry
        // stored under the same hash.
        activities.append(currentActivity, new ActivityEntry(activity.getClass().getName(), 0, now, now));

        TimerHandler handler = this.timerHandler;
        // Schedules the first tick only if the handler is not already running, so repeated resumes
        // do not queue extra messages.
        if (!handler.running) {
            LogUtil.d("TimerHandler", "start");
            handler.running = true;
            handler.sendEmptyMessageDelayed(1, handler.interval);
        }
        LogUtil.d("onActivityResumed: " + activities.size());
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Drops the entry while keeping its time in foregroundTime; that time is reported on the
        // next tick or by stop.
        accumulateActivity(activity.hashCode(), false);
        LogUtil.d("onActivityPaused: " + activities.size());
    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        activityCount--;
        if (activityCount == 0) {
            stop();
        }
        LogUtil.d("onActivityDestroyed: " + activityCount);
    }

    @Override
    public final void onDetected(long rt, boolean isRoot, boolean isEmulator) {
        if (listener != null) {
            listener.onDetected(rt, isRoot, isEmulator);
        }
    }

    @Override
    public final void onTimerTick() {
        // Adds the time since the last tick for the current activity and keeps its entry. If none
        // was found, for example after a pause, the timer stops, but the report below still runs
        // for time that was already added.
        if (!accumulateActivity(currentActivity, true)) {
            timerHandler.stop();
        }
        reportSession();
    }

    public final void stop() {
        timerHandler.stop();
        reportSession();
        // reset also clears started and sessionStartTime, so the next created activity begins a
        // new session and a new device check.
        reset();
    }

    final void startDetection(boolean checkPermission) {
        if (started) {
            return;
        }

        // Records the start before the permission check, so a retry after permission is granted
        // keeps the first attempt's time.
        if (sessionStartTime == 0) {
            sessionStartTime = System.currentTimeMillis();
        }

        if (checkPermission && !hasPhoneStatePermission()) {
            return;
        }

        started = true;
        deviceChecker.check(sessionStartTime, this);
    }

    private boolean hasPhoneStatePermission() {
        // Below API 23, permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }

        return appContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) ==
               PackageManager.PERMISSION_GRANTED;
    }
}
