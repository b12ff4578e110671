/*
 * Tests the in-app browser activity under Robolectric. Each test opens the activity with a url
 * extra and takes the WebView that is the first child of its container. It then calls the
 * WebView's client and the object a page reaches as callFromJS directly, as the WebView or a page
 * script would. Shadows record the loaded URL, started intents and toasts that the assertions
 * read. A token is stored before every test, so loaded URLs end with that token and the logout
 * checks have something to clear.
 */
package com.raltetor.price.terminal;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.raltetor.price.terminal.UserCenter.LoginActivity;
import com.raltetor.price.terminal.UserCenter.RegisterActivity;
import com.raltetor.price.terminal.classify.ProductDetailActivity;
import com.raltetor.price.terminal.utils.CommonUtils;
import com.raltetor.price.terminal.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browser: its URL, app links and ad blocking (job 16), the page's bridge (17), screens opened by name (18). */
public class AgentWebActivityTest extends AppTestBase {

    /**
     * The site base that goToMiste and the activity build page URLs under; every expected URL
     * starts with it.
     */
    private static final String SITE = "https://offer.pricing.example/";

    @Before
    public void loggedIn() {
        SharedPreferenceUtils.getInstance(app()).setUserToken("tk-store");
    }

    private static AgentWebActivity open(Intent intent) {
        // setup runs the activity through create, start and resume, so the WebView exists and has
        // loaded its url before the test reads it.
        return Robolectric.buildActivity(AgentWebActivity.class, intent).setup().get();
    }

    private static AgentWebActivity open(String url) {
        return open(new Intent(app(), AgentWebActivity.class).putExtra("url", url));
    }

    private static WebView web(AgentWebActivity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
    }

    private static AgentWebActivity.CallFromJS bridge(AgentWebActivity activity) {
        // Gives tests the same object a page script reaches as callFromJS, so they call its
        // methods as the page would.
        return (AgentWebActivity.CallFromJS) shadowOf(web(activity)).getJavascriptInterface("callFromJS");
    }

    @Test
    public void opensUrlWithTokenAndIsapp() {
        // goToMiste: a leading slash is dropped, params join the page's own query
        RequestParams params = new RequestParams();
        params.put("cityId", "1");
        CommonUtils.goToMiste(app(), "/Sort/ProductDetail?skuId=10011", params);
        Intent intent = nextStarted();
        // goToMiste is given the application context here, and an activity started from it needs
        // the new-task flag.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The query comes in this order: the page's own skuId, the params' cityId, then token and
        // isapp=true.
        assertEquals(SITE + "Sort/ProductDetail?skuId=10011&cityId=1&token=tk-store&isapp=true",
                shadowOf(web(open(intent))).getLastLoadedUrl());

        // A URL with no query gets ? before token, followed by the same two parameters.
        assertEquals(SITE + "Help/HelpList?token=tk-store&isapp=true",
                shadowOf(web(open(SITE + "Help/HelpList"))).getLastLoadedUrl());
    }

    @Test
    public void appLinksGoToTheirApps() {
        AgentWebActivity activity = open(SITE + "Business/BusinessDetail?StoreId=S1");
        WebView view = web(activity);
        WebViewClient client = shadowOf(view).getWebViewClient();

        // true means the client handled the link itself: a tel link opens the dialer with the same
        // number, and nothing loads in the page.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:010-10000001"));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-10000001", dial.getDataString());

        String qq = "mqqwpa://im/chat?chat_type=wpa&uin=10001&version=1&src_type=web";
        assertTrue(client.shouldOverrideUrlLoading(view, qq));
        // Without the chat app installed, the link shows a toast and starts nothing. Once the
        // package is registered with the package manager, the link opens with its query cut after
        // uin, dropping version and src_type.
        assertEquals("请先安装qq应用", lastToast());
        assertNull(nextStarted());
        PackageInfo qqApp = new PackageInfo();
        qqApp.packageName = "com.tencent.mobileqq";
        qqApp.applicationInfo = new ApplicationInfo();
        qqApp.applicationInfo.packageName = qqApp.packageName;
        shadowOf(app().getPackageManager()).installPackage(qqApp);
        assertTrue(client.shouldOverrideUrlLoading(view, qq));
        Intent chat = nextStarted();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", chat.getDataString());

        // Payment app links go to ACTION_VIEW unchanged.
        for (String pay : new String[]{"weixin://wap/pay?prepayid=wx1", "alipays://platformapi/startapp?appId=1"}) {
            assertTrue(client.shouldOverrideUrlLoading(view, pay));
            Intent app = nextStarted();
            assertEquals(Intent.ACTION_VIEW, app.getAction());
            assertEquals(pay, app.getDataString());
        }

        String tenpay = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx1";
        // The checkout page is also claimed, yet it is loaded in this same view with a fixed
        // Referer header added.
        assertTrue(client.shouldOverrideUrlLoading(view, tenpay));
        assertEquals(tenpay, shadowOf(view).getLastLoadedUrl());
        assertEquals("http://web.shop.example/", shadowOf(view).getLastAdditionalHttpHeaders().get("Referer"));

        // an ordinary link stays in the page
        assertFalse(client.shouldOverrideUrlLoading(view, SITE + "Help/HelpList"));
        // false leaves the load to the WebView, and no intent is started.
        assertNull(nextStarted());
    }

    @Test
    public void adRequestsGetAnEmptyAnswer() throws Exception {
        WebView view = web(open(SITE + "Help/HelpList"));
        WebViewClient client = shadowOf(view).getWebViewClient();
        for (String ad : new String[]{"https://pagead2.googlesyndication.com/pagead/show_ads.js",
                "http://pos.baidu.com/s?di=1"}) {
            // An ad request gets a non-null response whose stream is empty from the start, so the
            // page receives no ad content.
            WebResourceResponse empty = client.shouldInterceptRequest(view, ad);
            assertNotNull(ad, empty);
            assertEquals(-1, empty.getData().read());
        }
        // null lets the WebView fetch normally. That covers site resources, and the same path on a
        // host that differs only by dropping the subdomain.
        assertNull(client.shouldInterceptRequest(view, SITE + "css/site.css"));
        assertNull(client.shouldInterceptRequest(view, "http://baidu.com/s?di=1"));
    }

    @Test
    public void bridgeClosesAndLogsOut() {
        AgentWebActivity page = open(SITE + "Help/HelpList");
        bridge(page).exit();
        assertTrue(page.isFinishing());

        page = open(SITE + "UserCenter/AccountSecurity");
        // LoginOut clears the token, opens the login screen and closes the page.
        bridge(page).LoginOut();
        assertEquals("", SharedPreferenceUtils.getInstance(app()).getUserToken());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(page.isFinishing());

        page = open(SITE + "public/register");
        // Text that is not JSON is ignored and the page stays open; the register key shows a toast
        // and closes the page.
        bridge(page).JsToJava("not json");
        assertFalse(page.isFinishing());
        bridge(page).JsToJava("{\"key\":\"register\"}");
        assertEquals("注册成功，请等待审核！", lastToast());
        assertTrue(page.isFinishing());

        // The token and user data are stored again and a main screen is opened. This lets the
        // logout key be seen clearing both values and closing that screen as well as the page.
        SharedPreferenceUtils.getInstance(app()).setUserToken("tk-store");
        SharedPreferenceUtils.getInstance(app()).setUserData("{\"State\":1}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = open(SITE + "UserCenter/AccountSecurity");
        bridge(page).JsToJava("{\"key\":\"logout\"}");
        assertEquals("", SharedPreferenceUtils.getInstance(app()).getUserToken());
        assertEquals("", SharedPreferenceUtils.getInstance(app()).getUserData());
        assertTrue(main.isFinishing());
        assertTrue(page.isFinishing());
        Intent relogin = nextStarted();
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        assertTrue((relogin.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

    }

    @Test
    public void backKeyGoesBackInThePage() {
        AgentWebActivity page = open(SITE + "Help/HelpList");
        WebView view = web(page);
        // the page's own navigation: list, then a detail
        shadowOf(view).pushEntryToHistory(view.getUrl());
        shadowOf(view).pushEntryToHistory(SITE + "Help/HelpDetail?id=1");
        // Back with history is consumed: onKeyDown returns true, goBack runs once, and the page
        // returns to the list instead of closing.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertEquals(SITE + "Help/HelpList?token=tk-store&isapp=true", view.getUrl());
        assertFalse(page.isFinishing());
    }

    @Test
    public void bridgeOpensScreensByName() {
        AgentWebActivity page = open(SITE + "Help/HelpList");
        // a page of another host that the browser went on to opens nothing; the site's own pages do
        WebView view = web(page);
        // onPageStarted for another host makes the bridge refuse to start any screen.
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://other.example/a", null);
        bridge(page).HtmlcallJava(ProductDetailActivity.class.getName(), "skuId=10011", false);
        assertNull(nextStarted());
        shadowOf(view).getWebViewClient().onPageStarted(view, SITE + "Help/HelpDetail?id=1", null);
        // Back on the site host, a class name with no such activity shows the configuration-error
        // toast and starts nothing.
        bridge(page).HtmlcallJava("com.raltetor.price.terminal.NoSuchActivity", "", false);
        assertEquals("配置错误，请联系系统管理员", lastToast());
        assertNull(nextStarted());

        // The query string becomes string extras, one per pair, and false keeps the page open.
        bridge(page).HtmlcallJava(ProductDetailActivity.class.getName(), "skuId=10011&cityId=1", false);
        assertFalse(page.isFinishing());
        Intent intent = nextStarted();
        assertEquals("10011", intent.getStringExtra("skuId"));
        assertEquals("1", intent.getStringExtra("cityId"));
        // The started intent builds a working detail screen whose first view shows its title.
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("商品详情", ((TextView) screen.getChildAt(0)).getText().toString());
        assertFalse(detail.isFinishing());

        // true closes the page after starting the named screen.
        bridge(page).HtmlcallJava(RegisterActivity.class.getName(), "", true);
        assertTrue(page.isFinishing());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, nextStarted()).setup().get();
        assertFalse(register.isFinishing());
    }
}
