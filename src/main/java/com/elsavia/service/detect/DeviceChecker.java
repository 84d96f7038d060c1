package com.elsavia.service.detect;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Checks whether the device is rooted (an su binary or a superuser app on the system, or a build
 * signed with test keys) and whether it is an emulator (emulator build properties or the
 * emulator's own device files).
 */
public class DeviceChecker {

    public interface Callback {
        void onDetected(long rt, boolean isRoot, boolean isEmulator);
    }

    private static final String[] ROOT_FILES = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
            "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/system/app/Superuser.apk",
    };

    private static final String[] EMULATOR_FILES = {
            "/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace", "/system/bin/qemu-props",
    };

    public DeviceChecker(Context context) {
    }

    /** Runs both checks and reports them with the milliseconds since sessionStartTime. */
    public void check(long sessionStartTime, Callback callback) {
        boolean root = isRoot();
        boolean emulator = isEmulator();
        callback.onDetected(System.currentTimeMillis() - sessionStartTime, root, emulator);
    }

    static boolean isRoot() {
        return (Build.TAGS != null && Build.TAGS.contains("test-keys")) || anyExists(ROOT_FILES);
    }

    static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk") || anyExists(EMULATOR_FILES);
    }

    private static boolean anyExists(String[] paths) {
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
