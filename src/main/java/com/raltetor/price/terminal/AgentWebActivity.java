/*
 * Shows a web page in an AgentWeb-hosted WebView, first appending the stored user token and an app
 * flag to the URL from the launching intent. A custom WebViewClient hands phone, chat and payment
 * links to other activities, answers a fixed set of script names from the app's assets, and
 * returns an empty resource for URLs judged to be ads, caching each verdict per URL. Page scripts
 * call back through the CallFromJS object registered as "callFromJS" to close the screen, log out,
 * or open another activity by class name. pageUrl is updated on every page start so the bridge can
 * compare the current page's host with the launch URL's host.
 */
package com.raltetor.price.terminal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.raltetor.price.terminal.UserCenter.LoginActivity;
import com.raltetor.price.terminal.utils.AdBlocker;
import com.raltetor.price.terminal.utils.CommonUtils;
import com.raltetor.price.terminal.utils.SharedPreferenceUtils;
import com.raltetor.price.terminal.utils.StatusBarUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AgentWebActivity extends BaseActivity {

    private AgentWeb mAgentWeb;
    private LinearLayout mLinearLayout;
    //创建Dialog
    private Dialog MyLoading;
    private String token;
    private Context context;
    private Bundle bundle;
    /**
     * The launch URL after the token and isapp parameters are appended; its host is the reference
     * for HtmlcallJava's check.
     */
    private String UrlStr;
    // 当前页面的地址：桥接方法只响应与打开的地址同一主机的页面
    private volatile String pageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_web);
        initView();
    }

    private void initView() {
        this.context = this;
        StatusBarUtils.setStatusBarColor(this, getColor(R.color.top_bg_color));
        MyLoading = CommonUtils.MyLoading(this.context, "");
        // Read before the URL is built, since it is URL-encoded into the query string.
        token = SharedPreferenceUtils.getInstance(this).getUserToken();
        bundle = this.getIntent().getExtras();

        try {
            UrlStr = this.getIntent().getStringExtra("url");
            // Picks the separator: a URL with no '?' starts a query, e.g. "p" becomes
            // "p?token=abc&isapp=true", while "p?x=1" becomes "p?x=1&token=abc&isapp=true".
            if (UrlStr.indexOf("?") == -1){
                UrlStr = UrlStr + "?token=" + URLEncoder.encode(token, "UTF-8") + "&isapp=true";

            } else {
                UrlStr = UrlStr + "&token=" + URLEncoder.encode(token, "UTF-8") + "&isapp=true";
            }
        } catch (Exception e) {
            // Errors from reading the extra or encoding the token are only logged; loading goes on
            // with UrlStr as last assigned.
            e.printStackTrace();
        }
        mLinearLayout = findViewById(R.id.container);
        CommonUtils.DebugLog(this.context, "跳转的url===" + UrlStr);

        // The bridge is registered before go() so the first page loaded can already call it; the
        // page fills the container and the default progress bar is off.
        mAgentWeb = AgentWeb.with(this)//传入 Activity 或者 Fragment
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入 AgentWeb的父控件
                .closeIndicator()//关闭顶部默认进度条
                .addJavascriptInterface("callFromJS", new CallFromJS())
                .createAgentWeb()
                .ready()
                .go(UrlStr);
        // Seeds pageUrl so the bridge's host check has a value before the first onPageStarted.
        pageUrl = UrlStr;

        // Set straight on the WebView after AgentWeb is built, so it takes the place of the chrome
        // client already there; received titles are ignored.
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {

            }
        };


        mAgentWeb.getWebCreator().getWebView().setWebChromeClient(webChromeClient);

        WebViewClient webViewClient = new WebViewClient() {
            // Per-URL ad verdict cache; a concurrent map because shouldInterceptRequest is called
            // on a WebView background thread.
            private Map<String, Boolean> loadedUrls = new ConcurrentHashMap<>();

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the payment-page branch sends these headers.
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "http://web.shop.example/");
                try {
                    // The text after the last colon becomes the dialer number; returning true
                    // keeps the WebView from loading the link itself.
                    if (url.contains("tel:")) {
                        String mobile = url.substring(url.lastIndexOf(":") + 1, url.length());
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + mobile);
                        intent.setData(data);
                        startActivity(intent);
                        return true;
                    } else if (url.contains("mqqwpa://im/chat?")) {
                        // Chat links open only when that package is installed, otherwise a toast
                        // asks to install it; the URL is cut at the index of "version" minus one,
                        // which also drops the separator before it.
                        if (CommonUtils.isAvailable(context, "com.tencent.mobileqq")) {
                            url = url.substring(0, url.indexOf("version") - 1);
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } else {
                            CommonUtils.showToast(context, "请先安装qq应用");
                        }
                        return true;
                    } else if (url.startsWith("https://wx.tenpay.com")) {
                        // Payment pages stay in this WebView but are loaded with the extra Referer
                        // header.
                        view.loadUrl(url, extraHeaders);
                        return true;
                    } else if (url.startsWith("weixin://wap/pay?")) {
                        // App payment schemes are handed to whichever activity handles them
                        // through ACTION_VIEW.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }
                } catch (Exception e) {
                    // A failed launch, such as no app handling the scheme, is logged and the URL
                    // is still reported as handled.
                    e.printStackTrace();
                    return true;
                }

                // Any other URL: below API 26 the client loads it itself and returns true; from
                // API 26 on, returning false lets the WebView load it normally.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The null and isShowing checks let repeated finish callbacks pass without error.
                if (MyLoading != null && MyLoading.isShowing()) {
                    MyLoading.dismiss();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Tracks the page now loading so HtmlcallJava checks the current host, not the
                // launch one.
                pageUrl = url;
                // 开始展示加载框
                if (!isFinishing() && !isDestroyed()) {
                    MyLoading.show();
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // 检查是否已经判断过该URL
                boolean shouldBlock;
                // First sight of a URL asks AdBlocker and stores the result; later requests for
                // the same URL reuse it. The verdict is computed even for the asset scripts below,
                // which take priority over blocking.
                if (!loadedUrls.containsKey(url)) {
                    shouldBlock = AdBlocker.isAd(url);
                    loadedUrls.put(url, shouldBlock);
                } else {
                    shouldBlock = loadedUrls.get(url);
                }

                // Substring matches: any URL containing one of these file names is answered from
                // the assets, whatever its host or path.
                if (url.contains("jquery-3.2.1.min.js")) {
                    return jsAssetResponse("jquery-3.2.1.min.js");
                } else if (url.contains("jquery-3.4.1.min.js")) {
                    return jsAssetResponse("jquery-3.4.1.min.js");
                } else if (url.contains("vant.min.js")) {
                    return jsAssetResponse("vant.min.js");
                } else if (url.contains("vue.min.js")) {
                    return jsAssetResponse("vue.min.js");
                } else if (url.contains("fly.min.js")) {
                    return jsAssetResponse("fly.min.js");
                } else if (url.contains("vueExtensions.js")) {
                    return jsAssetResponse("vueExtensions.js");
                } else if (shouldBlock) {
                    return AdBlocker.createEmptyResource();
                } else {
                    return super.shouldInterceptRequest(view, url);
                }
            }

            // Wraps an asset stream as a JavaScript response; a missing asset returns null, which
            // makes the WebView fetch the URL from the network instead.
            private WebResourceResponse jsAssetResponse(String jsPath) {
                try {
                    return new WebResourceResponse("application/x-javascript", "utf-8", context.getAssets().open(jsPath));
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            // Stylesheet counterpart of jsAssetResponse, typed text/css.
            private WebResourceResponse cssAssetResponse(String cssPath) {
                try {
                    return new WebResourceResponse("text/css", "utf-8", getAssets().open(cssPath));
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };

        // Takes the place of the WebViewClient AgentWeb installed, so the handlers above decide
        // all navigation and requests.
        mAgentWeb.getWebCreator().getWebView().setWebViewClient(webViewClient);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb sees the key first; only keys it does not consume reach the default handling.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The WebView lifecycle is forwarded ahead of the superclass call here and in onResume and
        // onDestroy.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    public class CallFromJS {

        public CallFromJS() {
        }

        @JavascriptInterface
        public void exit() {
            AgentWebActivity.this.finish();
        }

        @JavascriptInterface
        public void LoginOut() {
            // Clears the stored token, then opens the login screen and closes this one.
            SharedPreferenceUtils.getInstance(context).setUserToken("");
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            AgentWebActivity.this.startActivity(intent);
            AgentWebActivity.this.finish();
        }

        @JavascriptInterface
        public void JsToJava(String datastr) {
            try {
                // Only well-formed JSON with a "key" field acts: "register" shows a pending-review
                // toast and closes; "logout" clears token and user data, calls goLogin, opens
                // login and closes. Other keys do nothing, and parse errors are only logged.
                if (CommonUtils.isGoodJson(datastr)) {
                    JSONObject jsondata = new JSONObject(datastr);
                    if (jsondata.has("key")) {
                        String jskey = jsondata.getString("key");
                        if (jskey.equals("register")) {
                            CommonUtils.showToast(context, "注册成功，请等待审核！");
                            AgentWebActivity.this.finish();
                        } else if (jskey.equals("logout")) {
                            SharedPreferenceUtils.getInstance(context).setUserToken("");
                            SharedPreferenceUtils.getInstance(context).setUserData("");
                            SystemApplication.getInstance().goLogin();
                            Intent intent = new Intent();
                            intent.setClass(context, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            AgentWebActivity.this.finish();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 通过此方法实现js跳转activity
         * @param className activity的class名字字符串
         * @param dataStr 要传输的参数
         * @param finishFlag 调用此方法跳转后是否关闭当前activity
         */
        @JavascriptInterface
        public void HtmlcallJava(String className, String dataStr, boolean finishFlag) {
            Class<?> activityClass = null;
            // Acts only when the current page's host equals the launch URL's host, so a page
            // reached on another host is ignored.
            if (!TextUtils.equals(Uri.parse(UrlStr).getHost(), Uri.parse(pageUrl).getHost())) {
                return;
            }
            try{
                // An unknown class name shows a configuration-error toast and stops before any
                // intent is built.
                if(!CommonUtils.isClassExist(className)){
                    CommonUtils.showToast(context, "配置错误，请联系系统管理员");
                    return;
                }
                activityClass = Class.forName(className);
            }catch(Exception e){
                e.printStackTrace();
            }
            Intent intent = new Intent();
            intent.setClass(context, activityClass);
            // An empty dataStr adds no extras; otherwise CommonUtils.getParams splits it into
            // pairs and each becomes a string extra.
            if(dataStr.length()>0){
                Map<String, String> dataMap = CommonUtils.getParams(dataStr);
                for (String key : dataMap.keySet()) {
                    intent.putExtra(key,dataMap.get(key));
                }
            }
            startActivity(intent);
            if(finishFlag){
                AgentWebActivity.this.finish();
            }
        }

        /**
         * Callable from pages but does nothing.
         */
        @JavascriptInterface
        public void DoScan() {

        }

    }

}
