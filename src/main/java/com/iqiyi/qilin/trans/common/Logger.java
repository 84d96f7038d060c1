/*
 * A static logger that writes to Logcat under one tag and can also append timestamped lines to two
 * files. Each level method checks mLevel first and then calls writeToFile. writeToFile appends to
 * the user log when uploading is enabled, and to a separate plain log file when file writing is
 * enabled. When the user log grows past a size limit, it is handed to an asynchronous uploader,
 * which deletes the file on success and stores a new file name. All settings are static and are
 * set through the setters.
 */
package com.iqiyi.qilin.trans.common;

import android.os.AsyncTask;
import android.util.Log;

import com.iqiyi.qilin.trans.net.internal.EncryptCloudConf;
import com.iqiyi.qilin.trans.net.log.LogUploadCallback;
import com.iqiyi.qilin.trans.net.log.LogUploadPostAsyncClient;
import com.iqiyi.qilin.trans.persist.SharedPreferenceManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Logger {
    private static final String TAG = "QiLinTransLog";
    /**
     * At 0 nothing is logged, because every method requires a level above 0. d logs only at level
     * 1, i and w log at levels 1 to 2, and e logs at levels 1 to 3. For example, at level 2 the i,
     * w and e calls log and d does not.
     */
    private static int mLevel = 0;
    private static boolean isWriteToFile = false;
    private static String logPath = null;
    private static String userLogPath = null;
    private static boolean isUpload = false;

    public static void setLogLevel(int level) {
        mLevel = level;
    }

    public static void setIsWriteToFile(boolean isWriteToFile) {
        Logger.isWriteToFile = isWriteToFile;
    }

    public static void setLogPath(String logPath) {
        Logger.logPath = logPath;
    }

    public static void setUserLogPath(String userLogPath) {
        Logger.userLogPath = userLogPath;
    }

    public static String getUserLogPath() {
        return Logger.userLogPath;
    }

    public static void setUpload(boolean isUpload) {
        Logger.isUpload = isUpload;
    }

    private static int getLogLevel() {
        return mLevel;
    }

    private static boolean debug() {
        return mLevel <= 3;
    }

    public static void d(String msg) {
        if(msg != null && getLogLevel() < 2 && (getLogLevel() > 0)) {
            Log.d(TAG, msg);
            writeToFile(msg, "D");
        }
    }

    public static void d(String msg, Throwable throwable) {
        if((msg != null || throwable != null) && getLogLevel() < 2 && (getLogLevel() > 0)) {
            Log.d(TAG, msg, throwable);
            writeToFile(msg, "D");
            if(throwable != null) {
                writeToFile(throwable.toString(), "D");
            }
        }
    }

    public static void i(String msg) {
        if(msg != null && getLogLevel() < 3 && (getLogLevel() > 0)) {
            Log.i(TAG, msg);
            writeToFile(msg, "I");
        }
    }

    public static void i(String msg, Throwable throwable) {
        if((msg != null || throwable != null) && getLogLevel() < 3 && (getLogLevel() > 0)) {
            Log.i(TAG, msg, throwable);
            writeToFile(msg, "I");
            if(throwable != null) {
                writeToFile(throwable.toString(), "I");
            }
        }
    }

    public static void w(String msg) {
        if(msg != null && getLogLevel() < 3 && (getLogLevel() > 0)) {
            Log.w(TAG, msg);
            writeToFile(msg, "W");
        }
    }

    public static void w(String msg, Throwable throwable) {
        if((msg != null || throwable != null) && getLogLevel() < 3 && (getLogLevel() > 0)) {
            Log.w(TAG, msg, throwable);
            writeToFile(msg, "W");
            if(throwable != null) {
                writeToFile(throwable.toString(), "W");
            }
        }
    }

    public static void e(String msg) {
        if(msg != null && getLogLevel() < 4 && (getLogLevel() > 0)) {
            Log.e(TAG, msg);
            writeToFile(msg, "E");
        }
    }

    public static void e(String msg, Throwable throwable) {
        // Unlike the other overloads that take a Throwable, this one requires both msg and
        // throwable to be non-null.
        if(msg != null && throwable != null && getLogLevel() < 4 && (getLogLevel() > 0)) {
            Log.e(TAG, msg, throwable);
            writeToFile(msg, "E");
            writeToFile(throwable.toString(), "E");
        }
    }

    private static void writeToFile(String msg, String logLevel) {
        // The user log is written only when upload is enabled, the path is valid, and
        // QiLinTransGlobal reports write permission.
        if(isUpload && QiLinTransUtils.isValidStr(userLogPath) && QiLinTransGlobal.getHasWritePermission()) {
            File userFile = makeFilePath(Logger.userLogPath);
            // The limit is in kilobytes. The default is 3072 KB. A positive cloud "mls" value
            // replaces it, and a positive global max log size replaces both. For example, cloud
            // 1024 with global -1 gives 1024 × 1024 = 1048576 bytes.
            int maxLogSize = 3072;
            int cloudMaxLogSize = getCloudConfMaxLogSize();
            if(cloudMaxLogSize > 0) {
                maxLogSize = cloudMaxLogSize;
            }

            int globalMaxLogSize = QiLinTransGlobal.getMaxLogSize();
            if(globalMaxLogSize > 0) {
                maxLogSize = globalMaxLogSize;
            }

            // The size is checked before the current message is appended, so the message is still
            // written even when an upload task is started.
            if(userFile != null && userFile.length() > maxLogSize * 1024) {
                LogUploadPostAsyncClient logUploadPostAsyncClient = new LogUploadPostAsyncClient(new LogUploadCallback() {
                    @Override
                    public void addLogUploadCallback(String strLogFilePath, boolean isSuccess) {
                        // On success, a new name of the form qllog + yyyyMMddHHmmss + .log is
                        // saved to preferences and the uploaded file is deleted. On failure the
                        // file is left in place.
                        if(isSuccess) {
                            try {
                                Date nowTime = new Date();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                                String logFileName = "qllog" + simpleDateFormat.format(nowTime) + ".log";
                                SharedPreferenceManager.getInstance().setLogFileName(logFileName);
                                File f = new File(strLogFilePath);
                                f.delete();
                            }
                            catch(Exception e) {
                            }
                        }
                    }
                });

                // The upload runs on the AsyncTask thread pool, so the logging call does not wait
                // for it.
                logUploadPostAsyncClient.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }

            writeLogToFile(userFile, msg, logLevel);
        }

        // This file does not depend on the upload settings. It is written whenever file writing is
        // on, the path is valid, and write permission is set.
        if(isWriteToFile && QiLinTransUtils.isValidStr(logPath) && QiLinTransGlobal.getHasWritePermission()) {
            File file = makeFilePath(Logger.logPath);
            writeLogToFile(file, msg, logLevel);
        }
    }

    /**
     * Returns the file if it exists or has just been created. It returns null if creation fails,
     * and writeLogToFile then writes nothing.
     */
    private static File makeFilePath(String logPath) {
        File file = new File(logPath);

        makeRootDirectory(file.getParent());
        try {
            if(file.exists()) {
                return file;
            }

            boolean createFileStatus = file.createNewFile();
            if(createFileStatus == true) {
                return file;
            }
        }
        catch(Exception e) {
            Log.e(TAG, "create log file error", e);
        }

        return null;
    }

    /**
     * A path with no parent makes new File(null) throw. That exception is caught here and logged.
     */
    private static void makeRootDirectory(String fileDir) {
        try {
            File file = new File(fileDir);
            if(!file.exists()) {
                boolean createPathStatus = file.mkdirs();
                if(createPathStatus == true) {
                    Log.d(TAG, "create log path success");
                }
                else {
                    Log.d(TAG, "create log path failed");
                }
            }
        }
        catch(Exception e) {
            Log.e(TAG, "create path error", e);
        }
    }

    /**
     * Decrypts the stored cloud config with the app id and parses it as JSON. It returns "mls"
     * when present, and -1 when the config is empty, has no "mls" key, or fails to decrypt or
     * parse.
     */
    private static int getCloudConfMaxLogSize() {
        try {
            String cloudConfConstants = SharedPreferenceManager.getInstance().getCloudConfConstants();
            if(QiLinTransUtils.isValidStr(cloudConfConstants)) {
                String decryptedConf = EncryptCloudConf.DecryptData(cloudConfConstants, QiLinTransGlobal.getAppId());
                JSONObject jsonObject = new JSONObject(decryptedConf);
                if(jsonObject.has("mls")) {
                    return jsonObject.getInt("mls");
                }
            }
        }
        catch(Exception e) {
            Log.e(TAG, "get upload domain error");
        }

        return -1;
    }

    /**
     * Synchronized, so appends from different threads do not interleave. Each line is "yyyy-MM-dd
     * HH:mm:ss:SSS", then the level letter, then the message. The writers are closed in finally
     * and every exception is swallowed.
     */
    private static synchronized void writeLogToFile(File file, String msg, String logLevel) {
        if(file == null) {
            return;
        }

        try {
            if(!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            Date nowTime = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
            String writeMsg = simpleDateFormat.format(nowTime) + " " + logLevel + " " + msg;
            FileWriter fileWriter = new FileWriter(file, true);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            try {
                bufferedWriter.write(writeMsg);
                bufferedWriter.newLine();
            } finally {
                bufferedWriter.close();
                fileWriter.close();
            }
        }
        catch(Exception e) {

        }
    }
}
