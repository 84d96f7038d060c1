/*
 * Sends one ping-back body as an HTTP POST on an AsyncTask background thread and reports the
 * outcome to a PingBackCallback. doInBackground checks its arguments and two on/off switches, one
 * read from stored encrypted cloud configuration and one from QiLinTransGlobal. It then hands off
 * to request, which opens the connection through getConnection, writes the UTF-8 body and sorts
 * the result by status code or exception type. Each reported outcome goes through onTrackingSent,
 * which packs it into a string map for the callback; nothing is passed back to the UI thread.
 */
package com.iqiyi.qilin.trans.net;

import android.os.AsyncTask;
import android.os.Build;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.QiLinTransGlobal;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;
import com.iqiyi.qilin.trans.net.internal.EncryptCloudConf;
import com.iqiyi.qilin.trans.persist.SharedPreferenceManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

public class PingBackPostAsyncClient extends AsyncTask<String, Void, Void> {

    /**
     * Supplies the doInput flag for every connection this task opens.
     */
    private final HttpConf httpConf;
    /**
     * May be null, in which case onTrackingSent does nothing and outcomes only reach the log.
     */
    private PingBackCallback pingbackCallback;
    /**
     * Codes placed in the pingBackStatus entry of the notification map.
     */
    private static final int HTTP_SEND_SUCCESS = 0;
    private static final int HTTP_SEND_TIMEOUT = 1;
    private static final int HTTP_SEND_HTTPERR = 2;
    private static final int HTTP_SEND_PARAMERR = 3;
    private static final int REQ_COUNT_LAST = -1;
    public PingBackPostAsyncClient(PingBackCallback pingbackCallback, HttpConf conf) {
        super();
        httpConf = conf;
        this.pingbackCallback = pingbackCallback;
    }

    @Override
    protected Void doInBackground(String... params) {

        // Expects the target URL in params[0] and the POST body in params[1]; an invalid URL
        // string or a missing body argument ends the task with no request and no callback.
        if (!QiLinTransUtils.isValidStr(params[0]) || params.length < 2) {

            return null;
        }

        String url = params[0];
        String pingBackStaticContext = params[1];

        // Sending stays on unless either switch is exactly 0. A missing or unreadable cloud value
        // gives -1, which leaves sending enabled, while a stored ps=0 skips the request even when
        // the global switch is 1.
        boolean uploadSwitch = true;
        if(getPingBackSwitch() == 0) {
            uploadSwitch = false;
        }
        if(QiLinTransGlobal.getPingBackSwitch() == 0) {
            uploadSwitch = false;
        }

        if (QiLinTransUtils.isValidStr(url) && uploadSwitch) {

            request(url, pingBackStaticContext);
        }

        return null;
    }

    /**
     * Posts the body and reports one outcome per finished pass. reqCount starts at 0 and count is
     * raised before any I/O, so once a pass reaches the response the loop test count <= reqCount
     * fails. By then reqCount holds -1 when the measured time was positive, or the zero or
     * negative duration otherwise.
     */
    private void request(String url, String pingBackStaticContext) {

        int count = 0;
        int reqCount = 0;
        int statusCode;
        int reqDuration = 0;
        long reqEnd;
        long reqStart;

        while(count <= reqCount) {

            try {
                reqStart = new Date().getTime();
                URL requestUrl = new URL(url);
                HttpURLConnection connection;
                // An empty body is sent when no content was passed.
                byte[] content = new byte[0];

                if(pingBackStaticContext != null){

                    content = pingBackStaticContext.getBytes("UTF-8");
                }

                connection = getConnection(requestUrl, "POST", this.httpConf.getContentType());

                if(count == 0){
                    connection.setConnectTimeout(10 * 1000);
                }else{  //重传时放宽超时时间
                    connection.setConnectTimeout(20 * 1000);
                }
                count++;
                // Opening the output stream performs the connect, so a connect failure surfaces
                // here as ConnectException or SocketException after count was already raised.
                OutputStream out = connection.getOutputStream();
                out.write(content);
                out.flush();
                reqEnd = new Date().getTime();
                // Milliseconds from before the URL is built until the body is flushed; the wait
                // for the response code is not included.
                reqDuration= (int) (reqEnd - reqStart);
                statusCode = connection.getResponseCode();
                if (reqDuration > 0) {
                    reqCount = REQ_COUNT_LAST;
                } else {
                    reqCount = reqDuration;
                }

                // Only 404 and 500 take this branch; any other status code, including other error
                // codes, is reported as HTTP_SEND_SUCCESS and stops the loop.
                if (statusCode == 404 || statusCode == 500) {

                    // With count at 1 and reqCount at most 0 this always holds, so the error is
                    // reported once with requestCount -1.
                    if (count > reqCount) {
                        onTrackingSent(url, pingBackStaticContext, HTTP_SEND_HTTPERR, -1, reqDuration);
                    }
                    connection.disconnect();
                }else{

                    Logger.d("send ping back success");
                    // requestCount carries reqCount as set just above, so it is -1 or the
                    // non-positive duration.
                    onTrackingSent(url, pingBackStaticContext, HTTP_SEND_SUCCESS, reqCount, reqDuration);
                    break;
                }
            }
            catch (ConnectException e) {

                // A connect failure after count was raised is reported as HTTP_SEND_TIMEOUT;
                // reqDuration still holds its previous value, which is 0 on the first pass.
                if (count > reqCount) {

                    onTrackingSent(url, pingBackStaticContext, HTTP_SEND_TIMEOUT, -1, reqDuration);
                }
                Logger.e("async get request ConnectException error: ", e);
            }catch (SocketException e) {

                if (count > reqCount) {
                    onTrackingSent(url, pingBackStaticContext, HTTP_SEND_TIMEOUT, -1, reqDuration);
                }
                Logger.e("async get request SocketException error: ", e);
            }catch (Exception e){

                if (count > reqCount) {
                    onTrackingSent(url, pingBackStaticContext, HTTP_SEND_HTTPERR, -1, reqDuration);
                }
                Logger.e("async get request Exception error: ", e);
                break;
            }
        }
    }

    /**
     * Opens a connection and applies the method, the doInput setting from httpConf, output enabled
     * for the body, and the HttpHeader entries with Host set to the URL host and User-Agent set to
     * the device model. For https an opening failure is logged and null is returned; for other
     * protocols the IOException reaches the caller.
     */
    private HttpURLConnection getConnection(URL url, String method, String cType) throws IOException {

        HttpURLConnection connection = null;


        Logger.d("get async url.getProtocol: " + url.getProtocol());

        if("https".equals(url.getProtocol())) {

            try {

                connection = (HttpsURLConnection) url.openConnection();

            } catch (Exception e) {
                Logger.e("getConnect error: ", e);
            }

        } else {

            connection = (HttpURLConnection) url.openConnection();
        }

        if (connection != null)  {

            connection.setRequestMethod(method);
            connection.setDoInput(this.httpConf.getDoInput());
            connection.setDoOutput(true);
            HttpHeader httpHeader = new HttpHeader();
            httpHeader.setHeader("Host", url.getHost());
            httpHeader.setHeader("User-Agent", Build.MODEL);
            Map<String, String> header = httpHeader.getHeader();
            for(Map.Entry<String, String> entry: header.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        return connection;
    }

    /**
     * Builds a five-entry string map of URL, body, status code, request count and duration, and
     * passes it to the callback together with the URL; a null body is stored as a null value.
     */
    private void onTrackingSent(String url, String content, int trackingState, int requestCount, int requestDuration) {

        if(null== pingbackCallback){

            return;
        }


        Map<String, String> notification = new HashMap<>();
        notification.put("pingBackUrl", url);
        notification.put("pingBackContent", content);
        notification.put("pingBackStatus", String.valueOf(trackingState));
        notification.put("requestCount", String.valueOf(requestCount));
        notification.put("requestDuration", String.valueOf(requestDuration));
        pingbackCallback.addPingbackEventCallback(url, notification);
    }

    /**
     * Reads the stored cloud configuration, decrypts it with the app id and returns its integer
     * "ps" value. Returns -1 when nothing is stored, when the key is absent, or when decryption or
     * JSON parsing throws.
     */
    private static int getPingBackSwitch() {

        String cloudConfConstants="";

        try {

            cloudConfConstants = SharedPreferenceManager.getInstance().getCloudConfConstants();

            if (QiLinTransUtils.isValidStr(cloudConfConstants)) {

                cloudConfConstants = EncryptCloudConf.DecryptData(cloudConfConstants, QiLinTransGlobal.getAppId());

                JSONObject jsonObject = new JSONObject(cloudConfConstants);
                if (jsonObject.has("ps")) {
                    return jsonObject.getInt("ps");
                }

            }

        } catch (Exception e) {
            Logger.e("get ping back switch error");
        }

        return -1;
    }

    public class DefaultTrustManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

    }
}
