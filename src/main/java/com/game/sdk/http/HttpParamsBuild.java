package com.game.sdk.http;

import com.game.sdk.util.Base64Util;
import com.kymjs.rxvolley.client.HttpParams;

/**
 * Builds the form of one request: the field "data" carries the request bean's JSON as it is.
 * The auth key is a fresh random key per request, handed to the request's callback.
 */
public class HttpParamsBuild {

    private final String authkey;
    private final HttpParams httpParams;

    public HttpParamsBuild(String json) {
        authkey = Base64Util.createBigSmallLetterStrOrNumberRadom(16);
        httpParams = new HttpParams();
        httpParams.put("data", json);
    }

    public String getAuthkey() {
        return authkey;
    }

    public HttpParams getHttpParams() {
        return httpParams;
    }
}
