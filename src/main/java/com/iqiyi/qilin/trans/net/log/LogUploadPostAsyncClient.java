/*
 * Uploads the current user log file in the background. doInBackground picks the upload domain,
 * then request renames the log file to embed the app id and generated start id and POSTs it as a
 * single-part multipart/form-data body. The BOUNDARY field ties the Content-type header set in
 * getConnection to the delimiters written into the body. On success the callback receives the
 * renamed path and the file is deleted; on a counted failure renameLogNameReset reverts the name
 * and the callback receives false.
 */
package com.iqiyi.qilin.trans.net.log;

import android.os.AsyncTask;
import android.os.Build;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.QiLinTransGlobal;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;
import com.iqiyi.qilin.trans.common.StaticConstants;
import com.iqiyi.qilin.trans.net.HttpConf;
import com.iqiyi.qilin.trans.net.internal.EncryptCloudConf;
import com.iqiyi.qilin.trans.persist.SharedPreferenceManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

/**
 * 以multipart/form-data方式POST上传日志文件的客户端
 *
 */


public class LogUploadPostAsyncClient extends AsyncTask<Void, Void, Void> {

    /**
     * Generated once per instance, so each upload task has its own boundary. The header and the
     * body must carry the same value, or the server cannot split the part.
     */
    private final String BOUNDARY = UUID.randomUUID().toString();

    /**
     * May be null, in which case onTrackingSent drops every result.
     */
    private LogUploadCallback uploadCallback;

    private final HttpConf httpConf = new HttpConf();

    public LogUploadPostAsyncClient(LogUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // Later valid values override earlier ones: the built-in constant, then the stored cloud
        // config entry, then the global cloud conf domain, which wins when all three are set.
        String domain = StaticConstants.LOG_UPLOAD_SERVER_DOMAIN;
        String logUploadDomain = getLogConfUploadDomain();
        if (QiLinTransUtils.isValidStr(logUploadDomain)) {
            domain = logUploadDomain;
        }
        String globalUploadDomain = QiLinTransGlobal.getCloudConfUploadDomain();
        if (QiLinTransUtils.isValidStr(globalUploadDomain)) {
            domain = globalUploadDomain;
        }
        // With no valid domain nothing is renamed or sent, and no callback fires.
        if (QiLinTransUtils.isValidStr(domain)) {
            request(domain);
        }
        return null;
    }

    private void request(String url) {

        int attempts = 0;
        // The rename happens before any network work. If renameTo fails, renameLogName returns the
        // original path and the upload goes on under that name.
        String logName = renameLogName(Logger.getUserLogPath());
        if (!QiLinTransUtils.isValidStr(logName)) {
            return;
        }
        // attempts becomes 1 before the first network write, so any failure from there on ends the
        // loop. The generic Exception branch always breaks.
        while (attempts <= 0) {
            try {
                URL uploadUrl = new URL(url);
                // getConnection returns null when an https connection fails to open. The next call
                // then throws NullPointerException, which the Exception branch handles with
                // attempts still 0, so no callback fires.
                HttpURLConnection httpURLConnection = getConnection(uploadUrl, "POST", httpConf.getContentType(), new File(logName));
                // attempts is 0 on the first pass, so the first connection gets a 10 second
                // timeout.
                if (attempts == 0) {
                    httpURLConnection.setConnectTimeout(10 * 1000);
                } else {
                    httpURLConnection.setConnectTimeout(20 * 1000);
                }
                attempts++;
                // getOutputStream opens the connection, so connect failures surface here with
                // attempts already 1, which makes the catch branches revert the name and report
                // false.
                OutputStream out = new DataOutputStream(httpURLConnection.getOutputStream());
                File file = new File(logName);
                // If the renamed file has vanished, the method returns with no callback and
                // without reverting the name.
                if (file.exists()) {
                    // The body is --BOUNDARY CRLF, the part headers, a blank CRLF line, the raw
                    // file bytes, CRLF, then --BOUNDARY-- CRLF to close the multipart body.
                    String PREFIX = "--", LINE_END = "\r\n";
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(PREFIX);
                    stringBuffer.append(BOUNDARY);
                    stringBuffer.append(LINE_END);
                    stringBuffer.append("Content-Disposition: form-data; name=\"uploadFile\"; filename=\"");
                    stringBuffer.append(file.getName()).append("\"").append(LINE_END);
                    stringBuffer.append("Content-Type: application/octet-stream; charset=UTF-8").append(LINE_END);
                    stringBuffer.append(LINE_END);
                    out.write(stringBuffer.toString().getBytes());
                    DataInputStream in = new DataInputStream(new FileInputStream(file));
                    byte[] bufferOut = new byte[1024];
                    int bytes = 0;
                    // Copies in 1024-byte chunks and writes only the count read, so a 2500-byte
                    // file goes out as 1024, 1024 and 452 bytes.
                    while ((bytes = in.read(bufferOut)) != -1) {
                        out.write(bufferOut, 0, bytes);
                    }
                    in.close();
                    out.write(LINE_END.getBytes());
                    byte[] endData = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
                    out.write(endData);
                    out.flush();
                    out.close();
                    // getResponseCode completes the request. Only 404 and 500 count as failures,
                    // so any other status, 200 or 503 alike, takes the success branch and deletes
                    // the file.
                    int statusCode = httpURLConnection.getResponseCode();
                    if (statusCode == 404 || statusCode == 500) {
                        // attempts is 1 here, so the name is always reverted and false reported;
                        // the loop then ends because attempts is above 0.
                        if (attempts > 0) {
                            renameLogNameReset(logName);
                            onTrackingSent(logName, false);
                        }
                        httpURLConnection.disconnect();
                    } else {
                        //上传成功
                        Logger.d("send log success");
                        // The callback gets the renamed path before the file is deleted.
                        onTrackingSent(logName, true);
                        file.delete();
                        return;
                    }
                } else {
                    return;
                }
            } catch (ConnectException e) {
                // The name is reverted and false reported only once the write stage has been
                // reached.
                if (attempts > 0) {
                    renameLogNameReset(logName);
                    onTrackingSent(logName, false);
                }
                Logger.e("post log ConnectException error: ", e);
            } catch (SocketException e) {
                if (attempts > 0) {
                    renameLogNameReset(logName);
                    onTrackingSent(logName, false);
                }
                Logger.e("post log SocketException error: ", e);
            } catch (Exception e) {
                // Unlike the two branches above, the name is reset even when attempts is 0, for
                // example after a malformed url.
                if (attempts > 0) {
                    onTrackingSent(logName, false);
                }
                Logger.e("post log Exception error: ", e);
                renameLogNameReset(logName);
                break;
            }
        }
    }

    /**
     * 获取链接实例
     *
     * @param url      请求地址
     * @param method   请求方法
     * @param cType    请求类型
     * @param logFile  请求的日志文件
     * @return HttpURLConnection
     */
    private HttpURLConnection getConnection(final URL url, final String method, String cType, File logFile) throws IOException {
        // Stays null when an https connection fails to open, and the caller receives that null.
        HttpURLConnection httpURLConnection = null;
        Logger.d("post log url.getProtocol: " + url.getProtocol());
        if ("https".equals(url.getProtocol())) {
            try {
                httpURLConnection = (HttpsURLConnection) url.openConnection();
            } catch (Exception e) {
                Logger.e("getConnect error: ", e);
            }
        } else {
            httpURLConnection = (HttpURLConnection) url.openConnection();
        }
        // The Content-type header carries BOUNDARY, and the fileName header sends the renamed log
        // name to the server.
        if (null != httpURLConnection) {
            httpURLConnection.setRequestMethod(method);
            httpURLConnection.setDoOutput(httpConf.getDoOutput());
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestProperty("User-Agent", Build.MODEL);
            httpURLConnection.setRequestProperty("Content-type", "multipart/form-data; boundary=" + BOUNDARY);
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Cache-Control", "no-cache");
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestProperty("fileName", logFile.getName());
        }
        return httpURLConnection;
    }


    private void onTrackingSent(String logFile, boolean isSent) {
        if (uploadCallback == null) return;
        uploadCallback.addLogUploadCallback(logFile, isSent);
    }

    /**
     * Inserts _appId_startId_ after the first five characters, in the same directory: abcdeXYZ.log
     * with app id A1 and start id S9 becomes abcde_A1_S9_XYZ.log. A name shorter than five
     * characters makes substring throw outside the try block in request. Returns the old path if
     * renameTo fails.
     */
    private String renameLogName(String fileName) {
        if (!QiLinTransUtils.isValidStr(fileName)) {
            return "";
        }
        File file = new File(fileName);
        String name = file.getName();
        name = file.getParent() + File.separator + name.substring(0, 5) + "_" + QiLinTransGlobal.getAppId() + "_"
                + QiLinTransGlobal.getGenerateStartId() + "_" + name.substring(5);
        File newFile = new File(name);
        boolean isRenamed = file.renameTo(newFile);
        if (!isRenamed) {
            return fileName;
        }
        return name;
    }

    private String renameLogNameReset(String fileName) {
        if (!QiLinTransUtils.isValidStr(fileName)) {
            return "";
        }
        File file = new File(fileName);
        String name = file.getName();
        // Keeps the first five and last 18 characters, dropping what renameLogName inserted. This
        // restores the original only when the original name was 23 characters long, for example
        // abcde plus 18 more. A name shorter than 18 characters makes substring throw.
        name = file.getParent() + File.separator + name.substring(0, 5) + name.substring(name.length() - 18);
        File newFile = new File(name);
        boolean isRenamed = file.renameTo(newFile);
        if (!isRenamed) {
            return fileName;
        }
        return name;
    }

    /**
     * Reads the stored cloud config, decrypts it with the app id as key and returns u.lu. A
     * missing key, a stored value that fails isValidStr, or any decrypt or JSON failure yields
     * null, which doInBackground treats as no override.
     */
    private String getLogConfUploadDomain() {
        try {
            String cloudConfConstants = SharedPreferenceManager.getInstance().getCloudConfConstants();
            if (QiLinTransUtils.isValidStr(cloudConfConstants)) {
                String decryptedConf = EncryptCloudConf.DecryptData(cloudConfConstants, QiLinTransGlobal.getAppId());
                JSONObject jsonObject = new JSONObject(decryptedConf);
                if (jsonObject.has("u")) {
                    JSONObject urlConfigJsonObject = jsonObject.getJSONObject("u");
                    if (urlConfigJsonObject.has("lu")) {
                        return urlConfigJsonObject.getString("lu");
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("get Log upload domain error");
        }
        return null;
    }

    public class DefaultTrustManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain,
                                       String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain,
                                       String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

    }
}
