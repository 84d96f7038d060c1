/*
 * Checks whether the current call stack passes through
 * android.app.Instrumentation.callApplicationOnCreate, that is, whether the caller is running
 * inside Application.onCreate.
 */
package com.iqiyi.qilin.trans.common;

public class Instrumentation {
    public static boolean judgeCallLocation() {
        // A new Throwable captures the current thread's stack. The method returns true at the
        // first frame whose class name and method name both match.
        StackTraceElement[] stackTraceElements = (new Throwable()).getStackTrace();
        for(StackTraceElement stackTraceElement : stackTraceElements) {
            if("android.app.Instrumentation".equals(stackTraceElement.getClassName()) &&
                    "callApplicationOnCreate".equals(stackTraceElement.getMethodName())) {
                return true;
            }
        }

        return false;
    }
}
