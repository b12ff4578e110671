/*
 * Async HTTP calls that return their results to the caller's Handler. Each public method builds
 * the URL with apiUrl, optionally adding an extra path segment, and sends a Bearer token header
 * when a token is given. answer then turns the response into a Message whose Bundle carries the
 * request path, so one Handler can tell its requests apart.
 */
package com.raltetor.price.terminal.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Map;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import org.json.JSONObject;

/**
 * 网络请求：结果通过调用方的Handler返回。
 * 成功 what=Integer.MAX_VALUE，Bundle带 method（传入的path）和 data（返回内容）；
 * 失败 what=Integer.MIN_VALUE，Bundle带 method、error（可提示的信息）和 HttpCode。
 */
public class HttpRequestUtils {

    /**
     * One client is shared by all requests.
     */
    static AsyncHttpClient client = new AsyncHttpClient();

    public static void Get(Context context, Handler handler, String baseUrl, String path,
                           Map<String, String> params, String token, String extra) {
        // Null params send no query; a non-empty extra becomes a final path segment.
        client.get(context, url(baseUrl, path, extra), tokenHeaders(token),
                params == null ? null : new RequestParams(params), answer(handler, path));
    }

    public static void GetConcern(Context context, Handler handler, String baseUrl, String path,
                                  String token, String pagePath) {
        // The page path goes in as the extra segment, with no query parameters.
        Get(context, handler, baseUrl, path, null, token, pagePath);
    }

    public static void Post(Context context, Handler handler, String baseUrl, String path,
                            Map<String, String> map, String token) {
        // No extra segment here; the map goes out as form parameters, and the content type is left
        // to the client.
        client.post(context, apiUrl(baseUrl) + path, tokenHeaders(token), new RequestParams(map), null,
                answer(handler, path));
    }

    public static void PostJSON(Context context, Handler handler, String baseUrl, String path,
                                String jsonBody, String token) {
        // The JSON text is sent as a UTF-8 body declared as application/json.
        StringEntity entity = new StringEntity(jsonBody, "UTF-8");
        client.post(context, apiUrl(baseUrl) + path, tokenHeaders(token), entity, "application/json",
                answer(handler, path));
    }

    public static void PostParams(Context context, Handler handler, String baseUrl, String path,
                                  RequestParams requestParams, String extra, String token) {
        // Unlike Get, the extra argument comes before token in this signature.
        client.post(context, url(baseUrl, path, extra), tokenHeaders(token), requestParams, null,
                answer(handler, path));
    }

    /**
     * 系统属性 price.api.url（如 http://127.0.0.1:8123）替换基础地址的协议和主机，保留路径；未设置时原样返回。
     */
    static String apiUrl(String baseUrl) {
        String host = System.getProperty("price.api.url");
        if (isEmpty(host)) {
            return baseUrl;
        }
        int pathStart = baseUrl.indexOf('/', baseUrl.indexOf("://") + 3);
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host + (pathStart < 0 ? "/" : baseUrl.substring(pathStart));
    }

    // 基础地址 + path，extra 不为空时作为最后一段路径
    private static String url(String baseUrl, String path, String extra) {
        return apiUrl(baseUrl) + path + (isEmpty(extra) ? "" : "/" + extra);
    }

    static Header[] tokenHeaders(String token) {
        if (isEmpty(token)) {
            // An empty header array means no Authorization header is sent.
            return new Header[0];
        }
        return new Header[]{new BasicHeader("Authorization", "Bearer " + token)};
    }

    private static TextHttpResponseHandler answer(final Handler handler, final String path) {
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Bundle bundle = new Bundle();
                // The original path is echoed as "method" so the Handler can match the response to
                // its request.
                bundle.putString("method", path);
                bundle.putString("data", responseString);
                send(handler, Integer.MAX_VALUE, bundle);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Bundle bundle = new Bundle();
                bundle.putString("method", path);
                bundle.putString("error", errorMessage(responseString));
                // The status code is stored as a string.
                bundle.putString("HttpCode", "" + statusCode);
                send(handler, Integer.MIN_VALUE, bundle);
            }
        };
    }

    // 服务器返回的 Message 优先，否则为网络错误提示
    private static String errorMessage(String body) {
        try {
            // optString returns an empty string when Message is absent; a null body throws inside
            // JSONObject and is caught by the broad catch below.
            String message = new JSONObject(body).optString("Message");
            if (!message.isEmpty()) {
                return message;
            }
        } catch (Exception e) {
            // 不是JSON
        }
        // Default user-facing text used when the server gives no Message.
        return "网络连接失败，请稍后重试";
    }

    private static void send(Handler handler, int what, Bundle bundle) {
        // obtainMessage targets this handler, so the result is handled on the handler's own looper
        // thread.
        Message msg = handler.obtainMessage(what);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
