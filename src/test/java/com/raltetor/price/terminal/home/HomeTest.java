/*
 * Robolectric tests of the home tab of MainActivity, read against the server's data. They check
 * the ad banner, the menu grid, the store strip and the hot-product list. They check that the
 * follow tab shows a user's followed products, or an empty panel. They check that clicks start
 * AgentWebActivity, or a named activity, with the expected extras. Each test must call start()
 * first, because start() sets the shared fields activity, home and products. The helpers row, text
 * and color then read the rendered views.
 */
package com.raltetor.price.terminal.home;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltetor.price.terminal.AgentWebActivity;
import com.raltetor.price.terminal.AppTestBase;
import com.raltetor.price.terminal.MainActivity;
import com.raltetor.price.terminal.R;
import com.raltetor.price.terminal.classify.ProductDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.bingoogolapple.bgabanner.BGABanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTestBase {

    private static final String SITE = "https://offer.pricing.example/";

    private MainActivity activity;
    private View home;
    private ListView products;

    /** Starts the app and waits until all four home calls have answered. */
    private void start() {
        // setup() runs the activity through create, start and resume, so the home fragment exists
        // and has sent its requests by the time the lookups below run.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = activity.getSupportFragmentManager().findFragmentByTag("home").getView();
        products = home.findViewById(R.id.list_product);
        BGABanner banner = home.findViewById(R.id.banner_guide_content);
        GridView menus = home.findViewById(R.id.home_gridview);
        RecyclerView stores = home.findViewById(R.id.cover_recycler);
        // The four views are filled from separate answers that arrive asynchronously, so the wait
        // holds until the banner, menu grid, store adapter and product list all have content.
        waitFor("home data", () -> banner.getChildCount() > 0 && menus.getCount() > 0
                && stores.getAdapter() != null && products.getCount() > 0);
        settle();
    }

    private View row(int position) {
        // Builds a fresh row from the adapter, with no recycled view, so a row's text can be read
        // without the ListView having been laid out.
        return products.getAdapter().getView(position, null, products);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int color(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Consumes the next started intent, so two calls in a row check two clicks in the order they
     * happened. It asserts that the intent opens AgentWebActivity and returns its "url" extra.
     */
    private String started() {
        Intent intent = nextStarted();
        assertEquals(AgentWebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    @Test
    public void guestHomeShowsBannerMenusStoresAndHotProductsColouredUpOrDown() {
        start();
        BGABanner banner = home.findViewById(R.id.banner_guide_content);
        assertEquals(2, banner.getChildCount()); // only the ads of position 300
        GridView menus = home.findViewById(R.id.home_gridview);
        assertEquals(5, menus.getCount());
        assertEquals("行情资讯", text(menus.getAdapter().getView(0, null, menus), R.id.tv_menu_name));
        RecyclerView stores = home.findViewById(R.id.cover_recycler);
        assertEquals(4, stores.getAdapter().getItemCount()); // recommended, open and not expired
        assertEquals(4, products.getCount());
        assertEquals(View.GONE, home.findViewById(R.id.ll_order_empty).getVisibility());

        // The percentage is the change divided by yesterday's price: (5999 - 6099) / 6099 =
        // -0.016396, shown as -1.64%.
        View down = row(0); // 5999 today, 6099 yesterday
        assertEquals("Mate 60 12G+256G 黑色", text(down, R.id.tv_title));
        assertEquals("5999.0", text(down, R.id.tv_today_price));
        assertEquals("05-01 09:30", text(down, R.id.tv_time));
        assertEquals("-1.64%", text(down, R.id.tv_percent));
        assertEquals("较昨日下降100.0", text(down, R.id.tv_up_price));
        assertEquals(activity.getColor(R.color.green), color(down, R.id.tv_percent));
        View up = row(1); // 4299 today, 4199 yesterday
        // 100 / 4199 = 0.023815, shown as +2.38%. A rise gets a plus sign and the orange colour,
        // while a fall above gets green.
        assertEquals("+2.38%", text(up, R.id.tv_percent));
        assertEquals("较昨日上涨100.0", text(up, R.id.tv_up_price));
        assertEquals(activity.getColor(R.color.base_orange), color(up, R.id.tv_percent));
    }

    @Test
    public void concernShowsFollowedProductsAndHotComesBack() throws Exception {
        // Logging in before start() means the first home requests already carry this user's token,
        // so the hot list is limited to the user's industry: 3 rows instead of the guest's 4.
        loginAs("13800000001");
        start();
        assertEquals(3, products.getCount()); // hot products of the user's industry
        home.findViewById(R.id.rb_concern).performClick();
        waitFor("followed products", () -> products.getCount() == 2);
        assertEquals("ThinkPad X1 i7/32G/1T", text(row(1), R.id.tv_title));
        assertEquals(View.VISIBLE, products.getVisibility());
        home.findViewById(R.id.rb_hot).performClick();
        waitFor("hot products", () -> products.getCount() == 3);
    }

    @Test
    public void concernWithoutFollowsShowsEmptyPanelAndGuestIsAskedToLogIn() throws Exception {
        start();
        home.findViewById(R.id.rb_concern).performClick();
        waitFor("refusal", () -> "请先登录".equals(lastToast()));
        // A refused follow tab leaves the hot list in place, with all four guest rows.
        assertEquals(4, products.getCount());

        // start() builds a new activity, so the fields now point at the logged-in user's home, and
        // the guest's views are no longer checked.
        loginAs("13800000002");
        start();
        home.findViewById(R.id.rb_concern).performClick();
        waitFor("empty panel", () -> home.findViewById(R.id.ll_order_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, products.getVisibility());
        assertEquals("您还没关注商品", text(home, R.id.tv_no_data));
        home.findViewById(R.id.rb_hot).performClick();
        waitFor("hot list back", () -> products.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.ll_order_empty).getVisibility());

        // a server that answers null for an empty list: the empty panel, not a crash
        HomeFragment fragment = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        // Feeds answers straight into the fragment's callback, keyed by request path, without
        // going through the network.
        fragment.successCallBack("offer/ads/system", "{\"ReObj\":null}");
        fragment.successCallBack("recommend_products", "{\"ReObj\":null}");
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_order_empty).getVisibility());
        assertEquals("暂无推荐商品", text(home, R.id.tv_no_data));
    }

    @Test
    public void bannerProductStoreAndMoreOpenTheirPages() {
        start();
        BGABanner banner = home.findViewById(R.id.banner_guide_content);
        banner.getChildAt(0).performClick(); // AdType 0: the ad's page
        assertEquals(SITE + "Ad/AdDetail?AdsId=1", started());
        banner.getChildAt(1).performClick(); // other types: the ad's own link
        assertEquals(SITE + "Activity/Spring", started());

        // Clicks the third hot row. The product page URL carries its SKU id and IsSku=true,
        // whatever order the query parameters come in.
        products.performItemClick(row(2), 2, 2);
        String url = started();
        assertTrue(url, url.startsWith(SITE + "Sort/ProductDetail?") && url.contains("skuId=10041")
                && url.contains("IsSku=true"));

        RecyclerView stores = home.findViewById(R.id.cover_recycler);
        // A RecyclerView creates its view holders only during layout, so it is measured at 720 px
        // wide and laid out first. Without that, findViewHolderForAdapterPosition would give null.
        stores.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        stores.layout(0, 0, 720, stores.getMeasuredHeight());
        ((RecyclerHolder) stores.findViewHolderForAdapterPosition(1)).img_ads_bg.performClick();
        assertEquals(SITE + "Business/BusinessDetail?StoreId=S5", started());

        home.findViewById(R.id.ll_more).performClick();
        assertEquals(SITE + "Business/BusinessList", started());
    }

    @Test
    public void menusOpenWebLinkNamedActivityOrToastABadClass() {
        start();
        GridView menus = home.findViewById(R.id.home_gridview);
        // The click passes a null view, so the menu listener works only from the position. The
        // first menu is a web link built from the menu's parameters.
        menus.performItemClick(null, 0, 0); // RedirectType 0
        String url = started();
        assertTrue(url, url.startsWith("https://offer.example/News/List?") && url.contains("CateId=31")
                && url.contains("Page=1"));

        // Menu 2 opens an app activity directly, and its parameters become intent extras such as
        // skuId.
        menus.performItemClick(null, 2, 2); // AndroidLink with Paras as extras
        Intent intent = nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("10011", intent.getStringExtra("skuId"));

        menus.performItemClick(null, 3, 3); // a class the app does not have
        assertEquals("配置错误，请联系管理员处理", lastToast());
        // A bad class name shows a toast and starts no activity at all, so the queue of started
        // intents is empty.
        assertNull(nextStarted());
    }
}
