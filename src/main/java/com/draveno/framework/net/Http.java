/*
 * Builds an HTTP request step by step (url, method and a form-style body of key=value pairs),
 * sends it through libGDX's Net, and blocks the calling thread until the response listener
 * delivers a result. The listener stores the outcome through synchronized setters that set
 * hasResult and call notify, and the caller waits in a synchronized getter loop until hasResult is
 * true. initResult must run before each send, so that a flag left over from an earlier send does
 * not let the getter return at once. Failure, cancellation or interruption all give null.
 */
package com.draveno.framework.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.utils.Base64Coder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 阻塞等待请求结果
 */
public class Http {
    /**
     * Accumulated request body; "&" is added only when something is already present, e.g.
     * param("a","1") then param("b","x y") gives "a=1&b=x+y".
     */
    private StringBuilder params = new StringBuilder();
    private HttpRequestBuilder builder = new HttpRequestBuilder().newRequest();

    public Http url(String url) {
        builder.url(url);
        return this;
    }

    public Http method(String httpMethod) {
        builder.method(httpMethod);
        return this;
    }

    /**
     * With needEncode false the value goes in raw, so the caller must keep "&" and "=" out of it
     * or the pairs will split wrongly.
     */
    public Http param(String key, String value, boolean needEncode) {
        try {
            if (params.length() > 0)
                params.append("&");
            params.append(key).append("=").append(needEncode ? URLEncoder.encode(value, "UTF-8") : value);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return this;
    }

    public Http param(String key, String value) {
        return param(key, value, true);
    }

    /**
     * The bytes are Base64 encoded and then URL-encoded, because the Base64 characters "+", "/"
     * and "=" would otherwise read as a space and as separators in a form body.
     */
    public Http param(String key, byte[] buffer) {
        if (params.length() > 0)
            params.append("&");
        String base64 = new String(Base64Coder.encode(buffer));
        try {
            params.append(key).append("=").append(URLEncoder.encode(base64, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Written by the listener thread and read by the waiting caller; every access also goes
     * through the synchronized methods below.
     */
    private volatile boolean hasResult;
    private volatile String resultStr;
    private volatile byte[] resultByte;

    /**
     * Sends with a 5 s timeout, decodes the body as UTF-8, and returns it, or null on failure or
     * cancellation.
     */
    public String sendForString() {
        builder.content(params.toString());
        Net.HttpRequest request = builder.build();
        // build() hands the request over; a new one with the same url and method serves the next send.
        builder.newRequest().url(request.getUrl()).method(request.getMethod());
        request.setTimeOut(5000);
        Gdx.app.debug("Http", "" + request.getContent());

        // Cleared before sending, because the callback may fire before the caller reaches the
        // wait.
        initResult();
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String content = null;
                try {
                    content = new String(httpResponse.getResult(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Gdx.app.debug("Http", "status : " + httpResponse.getHeaders().values());
                Gdx.app.debug("Http", "content : " + content);
                setResultStr(content);
            }

            @Override
            public void failed(Throwable t) {
                Gdx.app.error("Http", "failed " + t.getMessage());
                t.printStackTrace();
                setResultStr(null);
            }

            @Override
            public void cancelled() {
                Gdx.app.error("Http", "cancelled");
                setResultStr(null);
            }
        });
        // Blocks here until one of the three callbacks has stored a result.
        String res = null;
        try {
            res = getResultStr();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Same flow as sendForString, but with a 10 s timeout, and it returns the raw response bytes
     * undecoded.
     */
    public byte[] sendForBytes() {
        builder.content(params.toString());
        Net.HttpRequest request = builder.build();
        // build() hands the request over; a new one with the same url and method serves the next send.
        builder.newRequest().url(request.getUrl()).method(request.getMethod());
        request.setTimeOut(10000);
        Gdx.app.debug("Http", "" + request.getContent());

        initResult();
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {

                Gdx.app.debug("Http", "status : " + httpResponse.getHeaders().values());
                setResultByte(httpResponse.getResult());
            }

            @Override
            public void failed(Throwable t) {
                Gdx.app.error("Http", "failed " + t.getMessage());
                t.printStackTrace();
                setResultByte(null);
            }

            @Override
            public void cancelled() {
                Gdx.app.error("Http", "cancelled");
                setResultByte(null);
            }
        });
        byte[] res = null;
        try {
            res = getResultByte();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    private synchronized void initResult() {
        hasResult = false;
        resultStr = null;
        resultByte = null;
    }

    /**
     * notify wakes the single caller blocked in a getter on this monitor.
     */
    private synchronized void setResultStr(String resultStr) {
        hasResult = true;
        this.resultStr = resultStr;
        notify();
    }

    private synchronized void setResultByte(byte[] resultByte) {
        hasResult = true;
        this.resultByte = resultByte;
        notify();
    }

    /**
     * The loop returns at once if the callback already ran, and it re-checks the flag after a
     * spurious wakeup.
     */
    private synchronized String getResultStr() throws InterruptedException {
        while (!hasResult) {
            wait();
        }
        return resultStr;
    }

    private synchronized byte[] getResultByte() throws InterruptedException {
        while (!hasResult) {
            wait();
        }
        return resultByte;
    }

}
