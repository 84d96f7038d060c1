package com.elsavia.service.detect;

/**
 * Told what ActivityLifecycleTracker finds: the device check and each session's foreground time.
 */
public interface DetectListener {
    /** rt: milliseconds from the session start until the check ended. */
    void onDetected(long rt, boolean isRoot, boolean isEmulator);

    /** records: "activityName:duration:startTime|" for each accumulated stretch. */
    void onSession(long foregroundTime, long sessionStartTime, String records);
}
