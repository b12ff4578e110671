/*
 * Uploads each file in its own multipart POST carrying the folder field and the stored token. It
 * reports through the callback once per file, in the order answers arrive rather than file order.
 * An empty array sends nothing and never calls back.
 */
package com.raltetor.price.terminal.utils;

import android.app.Activity;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;

import cz.msebera.android.httpclient.Header;

/**
 * 文件上传：每个文件以 multipart 表单上传，回调返回服务器保存后的地址，失败返回 ""。
 */
public class UploadUtils {

    private static final String UPLOAD_URL = "https://api.offerapp.example/api/v1/";

    public static void UploadFile(Activity activity, File[] files, final UploadCallback callback, String folder) {
        // The token is read once and used for all files.
        String token = SharedPreferenceUtils.getInstance(activity).getUserToken();
        for (File file : files) {
            RequestParams params = new RequestParams();
            params.put("folder", folder);
            try {
                params.put("file", file);
            } catch (FileNotFoundException e) {
                // A file that cannot be opened still yields one empty result, so the number of
                // calls matches the number of files.
                callback.setUrl("");
                continue;
            }
            HttpRequestUtils.client.post(activity, HttpRequestUtils.apiUrl(UPLOAD_URL) + "offer/files/upload",
                    HttpRequestUtils.tokenHeaders(token), params, null, new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            // The response body, trimmed, is passed on as the address.
                            callback.setUrl(responseString == null ? "" : responseString.trim());
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            callback.setUrl("");
                        }
                    });
        }
    }
}
