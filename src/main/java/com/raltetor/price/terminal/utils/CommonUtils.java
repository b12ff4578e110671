/*
 * Shared helpers: toasts and debug logging, loading dialogs, opening offer-site pages in
 * AgentWebActivity, query-string parsing, JSON and class checks, package lookups, Glide options,
 * price change text and date text. Date handling delegates to DateUtils.TimeStrFormat, and URL
 * building uses AsyncHttpClient's query-string helper.
 */
package com.raltetor.price.terminal.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.raltetor.price.terminal.AgentWebActivity;
import com.raltetor.price.terminal.BuildConfig;
import com.raltetor.price.terminal.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共方法
 */
public class CommonUtils {

    // 报价网站
    private static final String MISTE_URL = "https://offer.pricing.example/";
    /**
     * Log tag used by DebugLog.
     */
    private static final String TAG = "PriceTerminal";

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // 只在调试版输出日志
    public static void DebugLog(Context context, String message) {
        // BuildConfig.DEBUG is false in release builds, so nothing is logged there; the context
        // argument is not used.
        if (BuildConfig.DEBUG) {
            Log.d(TAG, message);
        }
    }

    // 加载进度框
    public static Dialog LoadingProcess(Context context, String message) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvMessage = dialog.findViewById(R.id.tv_loading_msg);
        tvMessage.setText(message);
        // An empty or null message hides the text view, so the dialog shows only the loading
        // layout.
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return dialog;
    }

    // 网页加载框
    public static Dialog MyLoading(Context context, String message) {
        // Same dialog as LoadingProcess.
        return LoadingProcess(context, message);
    }

    /**
     * 在AgentWebActivity中打开报价网站的页面，params作为参数
     */
    public static void goToMiste(Context context, String path, RequestParams params) {
        // One leading slash is removed because MISTE_URL already ends with a slash; "/a/b" becomes
        // MISTE_URL + "a/b". A null path throws.
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        // The params are appended to the page address as a query string.
        goToMisteLink(context, AsyncHttpClient.getUrlWithQueryString(false, MISTE_URL + path, params));
    }

    // 在AgentWebActivity中打开完整地址
    public static void goToMisteLink(Context context, String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.setClass(context, AgentWebActivity.class);
        // NEW_TASK allows the call with a non-Activity context, such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // "a=1&b=2" 转成Map
    public static Map<String, String> getParams(String paramStr) {
        Map<String, String> map = new LinkedHashMap<>();
        // Empty pairs are skipped, and only the first '=' splits a pair: "a=1&&b=&c&x=1=2" gives
        // a="1", b="", c="", x="1=2". A repeated key keeps its last value. Values are not
        // URL-decoded, and a null input throws.
        for (String pair : paramStr.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int index = pair.indexOf('=');
            if (index < 0) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, index), pair.substring(index + 1));
            }
        }
        return map;
    }

    public static boolean isGoodJson(String json) {
        // Null or empty text is rejected before parsing.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            // An object is tried first, then an array, so either top-level form counts as valid
            // JSON.
            new JSONObject(json);
            return true;
        } catch (JSONException e) {
            try {
                new JSONArray(json);
                return true;
            } catch (JSONException e1) {
                return false;
            }
        }
    }

    public static boolean isClassExist(String className) {
        try {
            // Class.forName also initializes the class when it is found.
            Class.forName(className);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // 是否安装了某个应用
    public static boolean isAvailable(Context context, String packageName) {
        try {
            // Flag 0 asks only for basic info; NameNotFoundException means the package is not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string comes back if the app's own package cannot be found.
            return "";
        }
    }

    // Glide加载图片的占位图与错误图
    public static RequestOptions getRequestOptions() {
        // The same image serves as both placeholder and error image.
        return new RequestOptions()
                .placeholder(R.mipmap.load_error)
                .error(R.mipmap.load_error);
    }

    // 今日价格较昨日的涨跌百分比，如 +12.50%、-3.10%
    public static String GetPercent(double today, double yesterday) {
        // A zero yesterday price returns "0.00%" instead of dividing by zero.
        if (yesterday == 0) {
            return "0.00%";
        }
        // Example: today 112.5 and yesterday 100 give 12.5, shown as "+12.50%"; today 96.9 gives
        // -3.1, and the format's own minus sign yields "-3.10%". Zero gets no sign. Locale.US
        // keeps the dot as the decimal mark.
        double percent = (today - yesterday) / yesterday * 100;
        return String.format(Locale.US, percent > 0 ? "+%.2f%%" : "%.2f%%", percent);
    }

    // 更新时间显示为 月-日 时:分
    public static String getTimeStr(String updateTime) {
        // Text that cannot be parsed is returned unchanged.
        return DateUtils.TimeStrFormat("MM-dd HH:mm", updateTime);
    }

    // 日期a（按天）是否早于日期b
    public static boolean compareDate(String a, String b) {
        // Both dates are formatted as yyyy-MM-dd, whose string order matches date order, so times
        // within a day are ignored; unparseable input is compared as raw text.
        return DateUtils.TimeStrFormat("yyyy-MM-dd", a).compareTo(DateUtils.TimeStrFormat("yyyy-MM-dd", b)) < 0;
    }

    // ["a.jpg","b.jpg"] 转成 "a.jpg,b.jpg"
    public static String arrayToStrWithComma(List<String> list) {
        // An empty list gives an empty string.
        return TextUtils.join(",", list);
    }
}
