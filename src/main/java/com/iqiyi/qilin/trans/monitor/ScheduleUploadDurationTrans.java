/*
 * Sends periodic "duration" heartbeat events while the app is in the foreground, using its own
 * single-thread scheduled executor. The monitor creates one instance per foreground session and
 * passes in the start time and the foreground ms accumulated earlier. It calls uploadDuration,
 * then later sets stopped and reads and resets totalTime.
 */
package com.iqiyi.qilin.trans.monitor;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.provider.QiLinUploadHelper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

class ScheduleUploadDurationTrans {

    private ScheduledExecutorService scheduledExecutorService = null;
    private volatile boolean stopped = false;
    /**
     * Running total from the latest tick; 0 until the first tick or after setTotalTime(0).
     */
    private long totalTime = 0;
    private long allTotalTime = 0;
    private long startTime = 0;
    private int intervalTime = 0;

    ScheduleUploadDurationTrans(int intervalTime, long startTime, long allTotalTime) {
        this.scheduledExecutorService = Executors.newScheduledThreadPool(1);
        this.startTime = startTime;
        this.intervalTime = intervalTime;
        this.allTotalTime = allTotalTime;
    }

    void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    void uploadDuration() {
        // The first tick runs 30 s after scheduling and then every intervalTime ms, and each call
        // schedules another task on the same executor. With a period of 180000 and allTotalTime
        // 100000, total_time is 130000 at 30 s and 310000 at 210 s. interval_time carries the
        // configured period, not a measured time.
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // 判断stopped
                if (stopped) {
                    // Stopping takes effect at the next tick after stopped is set. No upload
                    // happens on that tick.
                    scheduledExecutorService.shutdown();
                } else {
                    try {
                        // 计算总时长
                        totalTime = System.currentTimeMillis() - startTime + allTotalTime;
                        JSONObject transParam = new JSONObject();
                        transParam.put("interval_time", String.valueOf(intervalTime));
                        transParam.put("total_time", String.valueOf((int) totalTime));
                        QiLinUploadHelper.getInstance().uploadTrans("duration", transParam, false);
                    } catch (Exception e) {
                        Logger.e("count use app time with json parsing error");
                    }
                }
            }
        }, 30000L, intervalTime, TimeUnit.MILLISECONDS);
    }

    long getTotalTime() {
        return totalTime;
    }

    void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }
}
