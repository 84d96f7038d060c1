/*
 * Runs the cloud-configuration GET off the main thread as an AsyncTask and hands the raw response
 * body to a callback. doInBackground checks that a URL and a CloudConfGlobal are present. request
 * then opens a connection through getConnection, reads the body and lets ParseCloudConf fill the
 * shared CloudConfGlobal. It derives a result code from the parse and the HTTP status and reports
 * that code as a ping back tagged with the request id stored on CloudConfGlobal. The callback
 * receives the body even when the request failed, so it may get null.
 */
package com.iqiyi.qilin.trans.net;

import android.os.AsyncTask;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.PingBackTransType;
import com.iqiyi.qilin.trans.common.QiLinTransGlobal;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;
import com.iqiyi.qilin.trans.net.data.CloudConfGlobal;
import com.iqiyi.qilin.trans.net.data.ParseCloudConf;
import com.iqiyi.qilin.trans.provider.QiLinPingBackHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ConnectTimeoutException;

public class CloudConfGetClient extends AsyncTask<Void, Void, Void> {

    /**
     * Supplies the content type, the doInput flag and the read timeout used in getConnection.
     */
    private final HttpConf httpConf;
    private final String httpUrl;
    private final CloudConfGlobal cloudConfGlobal;
    /**
     * Optional; when null the body is only parsed into cloudConfGlobal and not passed on.
     */
    private CloudConfCallback cloudConfCallback;

    public CloudConfGetClient(HttpConf httpConf, String httpUrl, CloudConfGlobal cloudConfGlobal, CloudConfCallback cloudConfCallback) {
        this.httpConf = httpConf;
        this.httpUrl = httpUrl;
        this.cloudConfGlobal = cloudConfGlobal;
        this.cloudConfCallback = cloudConfCallback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // A blank URL, such as the null CloudConfController returns after an encryption error, or
        // a missing CloudConfGlobal means nothing is sent and the callback is not called.
        if (QiLinTransUtils.isValidStr(httpUrl) && cloudConfGlobal != null) {
            String response = request(httpUrl, cloudConfGlobal);
            if (cloudConfCallback != null) {
                cloudConfCallback.addCloudConfCallback(response);
            }
        }
        return null;
    }

    /**
     * body is declared outside the loop, so text from an earlier pass would stay ahead of later
     * text. The loop repeats only while times is still 0 and no success has been seen. times is
     * bumped just before connect, so once a pass reaches connect the loop ends after that pass,
     * whatever the outcome.
     */
    private String request(String httpUrl, CloudConfGlobal cloudConfGlobal) {
        String result = null;
        StringBuffer body = new StringBuffer();
        int times = 0;
        boolean needRetry = true;
        while (times <= 0 && needRetry) {
            InputStream inputStream;
            HttpURLConnection httpURLConnection;
            long calltime = 0L;
            long backtime = 0L;
            int timeout = 0;
            int errorCode = -1;
            String errorMsg = "";
            try {
                URL url = new URL(httpUrl);
                httpURLConnection = getConnection(url, "GET", httpConf.getContentType());
                // The first attempt uses a 10 second connect timeout; the same value is later
                // compared with the measured wait for the response.
                if (times == 0) {
                    timeout = 10 * 1000;
                } else {
                    timeout = 20 * 1000;
                }
                httpURLConnection.setConnectTimeout(timeout);
                times++;
                // calltime and backtime bracket connect plus getInputStream, i.e. the wait for the
                // response head, not the time spent reading the body.
                calltime = System.currentTimeMillis();
                httpURLConnection.connect();

                inputStream = httpURLConnection.getInputStream();
                BufferedReader in;
                String line;
                backtime = System.currentTimeMillis();
                in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                while ((line = in.readLine()) != null) {
                    body.append(line);
                    body.append("\n");
                }
                in.close();

                result = body.toString();
                inputStream.close();
                // Parsing runs before the status check, so on success the server's own code and
                // message are what get reported. A getCode of -1, or any parse exception, becomes
                // 1803 "parse error".
                try {
                    ParseCloudConf parseCloudConf = new ParseCloudConf();
                    parseCloudConf.parseData(result, cloudConfGlobal);
                    errorCode = cloudConfGlobal.getCode();
                    errorMsg = cloudConfGlobal.getMsg();
                    if (errorCode == -1) {
                        errorCode = 1803;
                        errorMsg = "parse error";
                    }
                } catch (Exception e) {
                    errorCode = 1803;
                    errorMsg = "parse error";
                }

                // Status and timing override the parse result. Any status of 400 or above becomes
                // 1801, and a slow response becomes 1802 even though the body was read: with
                // timeout 10000 and a 12000 ms wait, the code is 1802. needRetry is cleared only
                // when neither applies.
                int responseCode = httpURLConnection.getResponseCode();
                if (responseCode >= 400) {
                    errorCode = 1801;
                    errorMsg = "network error";
                } else if (backtime - calltime > timeout) {
                    Logger.d("seed cloud conf " + httpUrl + " failed with timeout error, time = " + (backtime - calltime));
                    errorCode = 1802;
                    errorMsg = "timeout";
                } else {
                    Logger.d("seed cloud conf " + httpUrl + " success");
                    needRetry = false;
                }
                // One ping back goes out per pass, carrying the chosen code, the request id
                // recorded by CloudConfController and the global start id.
                QiLinPingBackHelper.getInstance().uploadPingBack(PingBackTransType.TRANS_TYPE_CLOUD_CONF,
                        String.valueOf(errorCode), errorMsg, "", "", cloudConfGlobal.getRequestId(), QiLinTransGlobal.getGenerateStartId());
                httpURLConnection.disconnect();
            } catch (SocketTimeoutException e) {
                // Timeouts thrown during connect or read are reported with the same 1802 code as a
                // measured slow response.
                errorCode = 1802;
                errorMsg = "timeout";
                QiLinPingBackHelper.getInstance().uploadPingBack(PingBackTransType.TRANS_TYPE_CLOUD_CONF,
                        String.valueOf(errorCode), errorMsg, "", "", cloudConfGlobal.getRequestId(), QiLinTransGlobal.getGenerateStartId());
            } catch (ConnectTimeoutException e) {
                errorCode = 1802;
                errorMsg = "timeout";
                QiLinPingBackHelper.getInstance().uploadPingBack(PingBackTransType.TRANS_TYPE_CLOUD_CONF,
                        String.valueOf(errorCode), errorMsg, "", "", cloudConfGlobal.getRequestId(), QiLinTransGlobal.getGenerateStartId());
            } catch (Exception e) {
                // Any other failure, including a malformed URL or a null connection from
                // getConnection that fails on its first use, is logged and reported as 1801
                // "network error".
                Logger.e("get cloud conf request error: ", e);
                errorCode = 1801;
                errorMsg = "network error";
                QiLinPingBackHelper.getInstance().uploadPingBack(PingBackTransType.TRANS_TYPE_CLOUD_CONF,
                        String.valueOf(errorCode), errorMsg, "", "", cloudConfGlobal.getRequestId(), QiLinTransGlobal.getGenerateStartId());
            }
            // result is set only after the whole body is read, so it stays null when the failure
            // came before that point.
            if (QiLinTransUtils.isValidStr(result)) {
                Logger.d("cloud conf " + result);
            }
        }
        return result;
    }

    /**
     * For https, the connection gets a TLS socket factory built around DefaultTrustManager. If
     * building it throws, the error is logged and null is returned, which request meets as a
     * failure. Plain http opens directly. Output is turned off for the GET, and the headers from a
     * new HttpHeader, with Host set to the URL's host, are copied onto the connection.
     */
    private HttpURLConnection getConnection(URL url, String method, String cType) throws IOException {
        HttpURLConnection connection = null;
        Logger.d("get url.getProtocol: " + url.getProtocol());
        if ("https".equals(url.getProtocol())) {
            try {
                SSLContext ctx = SSLContext.getInstance("TLS");
                // An empty KeyManager array means no client certificate is offered during the
                // handshake.
                ctx.init(new KeyManager[0], new TrustManager[]{new DefaultTrustManager()}, new SecureRandom());
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
                httpsURLConnection.setSSLSocketFactory(ctx.getSocketFactory());
                connection = httpsURLConnection;
            } catch (Exception e) {
                Logger.e("getConnect error: ", e);
            }
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }

        if (connection != null) {
            connection.setRequestMethod(method);
            connection.setDoInput(httpConf.getDoInput());
            connection.setDoOutput(false);
            connection.setReadTimeout(httpConf.getReadTimeOut());
            HttpHeader httpHeader = new HttpHeader();
            httpHeader.setHeader("Host", url.getHost());
            Map<String, String> header = httpHeader.getHeader();
            for (Map.Entry<String, String> entry : header.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        return connection;
    }

    // Delegates all certificate checks to the platform's default trust manager.
    public class DefaultTrustManager implements X509TrustManager {

        private final X509TrustManager systemTrustManager;

        /**
         * Initialising the factory with a null KeyStore loads the platform's default CA store. The
         * first X509TrustManager it yields is kept; if there is none, construction throws
         * GeneralSecurityException, which getConnection catches.
         */
        public DefaultTrustManager() throws GeneralSecurityException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    found = (X509TrustManager) trustManager;
                    break;
                }
            }
            if (found == null) {
                throw new GeneralSecurityException("no default X509TrustManager");
            }
            systemTrustManager = found;
        }

        @Override
        public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
            systemTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
            systemTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return systemTrustManager.getAcceptedIssuers();
        }
    }

    /**
     * Called from doInBackground on the AsyncTask worker thread with the raw body or null, so
     * implementations should not touch UI directly.
     */
    public interface CloudConfCallback {
        void addCloudConfCallback(String response);
    }
}
