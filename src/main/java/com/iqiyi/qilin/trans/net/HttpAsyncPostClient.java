package com.iqiyi.qilin.trans.net;

import android.os.AsyncTask;
import android.os.Build;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.QiLinTransGlobal;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;
import com.iqiyi.qilin.trans.net.data.GenerateUploadData;
import com.iqiyi.qilin.trans.net.data.ParseUploadData;
import com.iqiyi.qilin.trans.persist.SharedPreferenceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Posts one event as JSON to the engine domain, off the main thread, and reports the outcome
 * through UploadTransCallback. Codes follow CloudConfGetClient: the server's "c" and "m" when its
 * answer parses, 1801 network error, 1802 timeout, 1803 parse error.
 */
public class HttpAsyncPostClient extends AsyncTask<String, Void, Void> {

    private final HttpConf httpConf = new HttpConf();
    private UploadTransCallback uploadTransCallback;

    public HttpAsyncPostClient(UploadTransCallback uploadTransCallback) {
        this.uploadTransCallback = uploadTransCallback;
    }

    /**
     * Arguments in QiLinTransUploadManager's order: filter flag ("1" or "0"), domain, transType,
     * params JSON, context JSON. Nothing is sent and nothing reported without a domain.
     */
    @Override
    protected Void doInBackground(String... params) {
        if (params.length < 5 || !QiLinTransUtils.isValidStr(params[1])) {
            return null;
        }
        String url = params[1];
        String transType = params[2];
        String transParam = params[3];

        long curTime = QiLinTransUtils.getCurTime();
        String startId = QiLinTransGlobal.getGenerateStartId();
        // Same recipe as the cloud-config request id, so two uploads in one millisecond differ.
        String requestId = QiLinTransUtils.md5(startId + curTime + new Random().nextInt(10000));
        String responseCode;
        String errorMessage;
        try {
            JSONObject content = GenerateUploadData.generateData(transType, new JSONObject(transParam), new JSONObject(params[4]));
            content.put("ef", params[0]);
            content.put("rid", requestId);
            content.put("ts", String.valueOf(curTime));
            // The upload penetrate value from the cloud config ("edp") goes back with every event.
            String uploadPenetrate = SharedPreferenceManager.getInstance().getUploadPenetrate();
            if (QiLinTransUtils.isValidStr(uploadPenetrate)) {
                content.put("edp", uploadPenetrate);
            }

            String response = request(url, content.toString());
            responseCode = ParseUploadData.parseData(response, "c");
            errorMessage = ParseUploadData.parseData(response, "m");
            if (!QiLinTransUtils.isValidStr(responseCode)) {
                responseCode = "1803";
                errorMessage = "parse error";
            } else if ("0".equals(responseCode) && QiLinTransGlobal.QL_ACTIVATE_APP.equals(transType)) {
                // Marks the activation as delivered, so QiLinTransHelper does not retry it.
                SharedPreferenceManager.getInstance().setActivateApp(requestId);
            }
            Logger.d("upload trans " + transType + " response " + responseCode);
        } catch (SocketTimeoutException e) {
            responseCode = "1802";
            errorMessage = "timeout";
        } catch (Exception e) {
            Logger.e("upload trans request error: ", e);
            responseCode = "1801";
            errorMessage = "network error";
        }

        if (uploadTransCallback != null) {
            uploadTransCallback.addUploadTransCallback(responseCode, errorMessage, transParam, transType, requestId, startId);
        }
        return null;
    }

    /**
     * One POST. A status of 400 or more makes getInputStream throw, which the caller reports as a
     * network error.
     */
    private String request(String httpUrl, String body) throws IOException {
        URL url = new URL(httpUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoInput(httpConf.getDoInput());
            connection.setDoOutput(httpConf.getDoOutput());
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(httpConf.getReadTimeOut());
            HttpHeader httpHeader = new HttpHeader();
            httpHeader.setHeader("Host", url.getHost());
            httpHeader.setHeader("User-Agent", Build.MODEL);
            httpHeader.setHeader("Content-Type", httpConf.getContentType());
            for (Map.Entry<String, String> entry : httpHeader.getHeader().entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.flush();
            out.close();

            StringBuilder response = new StringBuilder();
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                response.append(line);
            }
            in.close();
            return response.toString();
        } finally {
            connection.disconnect();
        }
    }
}
