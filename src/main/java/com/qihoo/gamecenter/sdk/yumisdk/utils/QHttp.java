/*
 * Performs blocking HTTP GET and POST calls over HttpURLConnection and returns each response body
 * as one string. Each public method opens its own connection, sets timeouts, writes any request
 * body, reads the status code, then reads the body through getStrResult and disconnects in a
 * finally block, so no connection state is shared between calls. Errors are not thrown: callers
 * get an empty body and a sentinel status instead.
 */
package com.qihoo.gamecenter.sdk.yumisdk.utils;

import android.content.Context;

import com.qihoo.adcommon.gamecenter.sdk.common.utils.LogUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class QHttp {

    /**
     * Tag passed to LogUtils.debug when a request fails.
     */
    private static String TAG = "";

    /**
     * Holds a request's result; its defaults, status -1 and empty body, are what a caller sees
     * when a POST fails before any status is set.
     */
    public static class StringResponse {
        public int statusCode = -1;

        public String strResult = "";
    }

    /**
     * Timeouts are in milliseconds, and a value of zero or below falls back to 3000. If the
     * connection or the status read fails, statusCode stays 0 rather than -1, unlike postRequest.
     */
    public static StringResponse getRequest(
            final Context context, final String requestUrl, final int connectTimeout, final int readTimeout) {
        StringResponse result = new StringResponse();
        HttpURLConnection conn = null;
        final URL url;// 统一资源
        InputStream is = null;
        String strResult = "";
        int statusCode = 0;
        try {
            url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();// 连接会话
            if (connectTimeout > 0) {
                conn.setConnectTimeout(connectTimeout);
            } else {
                conn.setConnectTimeout(3000);
            }
            if (readTimeout > 0) {
                conn.setReadTimeout(readTimeout);
            } else {
                conn.setReadTimeout(3000);
            }

            conn.setInstanceFollowRedirects(true);
            conn.setDoInput(true);
            conn.setRequestMethod("GET");

            statusCode = conn.getResponseCode();// 得到服务器的响应码
            // For an error status such as 404, getInputStream throws, so the catch keeps the
            // status code but leaves the body empty.
            if (statusCode != -1) {
                is = conn.getInputStream();// 得到服务期返回的输入流
                strResult = getStrResult(is);
            } else {
                strResult = "";
            }
        } catch (Exception e) {
            strResult = "";
            LogUtils.debug(TAG, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        result.statusCode = statusCode;
        result.strResult = strResult;
        return result;
    }

    /**
     * Reads line by line and joins the lines without separators, so "a\nb" becomes "ab", decoding
     * with the platform default charset. A null stream or any read error gives an empty string.
     */
    private static String getStrResult(final InputStream is) {
        // 使用StringBuilder对象
        StringBuilder sb = null;
        String strResult = "";
        try {
            sb = new StringBuilder();
            final BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            strResult = sb.toString();
            sb = null;
        } catch (Exception e) {
            strResult = "";
        }
        return strResult;
    }

    /**
     * Timeouts are fixed at 3000 ms. Any exception resets statusCode to -1, including one thrown
     * by getInputStream for an error status after the code was read.
     */
    public static StringResponse postRequest(final Context context, final String requestUrl, final String postData) {
        StringResponse result = new StringResponse();
        HttpURLConnection conn = null;
        final URL url;// 统一资源
        try {
            url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();// 连接会话
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.setInstanceFollowRedirects(true);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new BufferedOutputStream(conn.getOutputStream())));
            out.write(postData);
            out.flush();

            int statusCode = conn.getResponseCode();
            // The status is copied only here; for -1 the result keeps its default -1.
            if (statusCode != -1) {
                result.statusCode = statusCode;
                result.strResult = getStrResult(conn.getInputStream());
            } else {
                result.strResult = "";
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString());
            result.statusCode = -1;
            result.strResult = "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    public static StringResponse postRequest(final Context context, final String requestUrl,
                                             Map<String, String> headers, final String postData) {
        StringResponse result = new StringResponse();
        HttpURLConnection conn = null;
        final URL url;// 统一资源
        try {
            url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();// 连接会话
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.setInstanceFollowRedirects(true);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            // Headers must be set before getOutputStream connects, because request properties can
            // no longer be set once the connection is open. A null map sends only the default
            // headers.
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new BufferedOutputStream(conn.getOutputStream())));
            out.write(postData);
            out.flush();

            int statusCode = conn.getResponseCode();
            if (statusCode != -1) {
                result.statusCode = statusCode;
                result.strResult = getStrResult(conn.getInputStream());
            } else {
                result.strResult = "";
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString());
            result.statusCode = -1;
            result.strResult = "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Uses 60-second timeouts and returns only the body text, or an empty string if opening,
     * writing or reading fails.
     */
    public static String postZipRequest(final Context context, final String requestUrl, final String postData) {
        HttpURLConnection conn = null;
        final URL url;// 统一资源
        InputStream is = null;
        String strResult = "";
        try {
            url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();// 连接会话
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.setInstanceFollowRedirects(true);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new BufferedOutputStream(conn.getOutputStream())));
            writer.write(postData);
            writer.flush();
            try {
                is = conn.getInputStream();
                strResult = getStrResult(is);// 得到服务器的响应结果
            } catch (IOException ex) {
                strResult = getStrResult(conn.getErrorStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return strResult;
    }

}
