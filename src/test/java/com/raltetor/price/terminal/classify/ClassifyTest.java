/*
 * Tests the classify tab, which shows one of two cached trees: for a guest a brand tree kept as
 * moblie_cate.xml and listed in lv_brand, for the account 13800000001 a category tree kept as
 * computer_cate.xml, listed in lv_category, with a brand row. The tab fetches the tree when the
 * stored data version differs from the server's, stores the new version and writes the cache, and
 * otherwise parses the cache as it is. Tests pick lines from the popups of the second category,
 * brand, product and SKU rows, watch the product and SKU texts follow, and check the search
 * address built from the chosen SKU and city. Loading dialogs are counted to tell how many tree
 * requests ran.
 */
package com.raltetor.price.terminal.classify;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetor.price.terminal.AgentWebActivity;
import com.raltetor.price.terminal.AppTestBase;
import com.raltetor.price.terminal.MainActivity;
import com.raltetor.price.terminal.Model.CityInfo;
import com.raltetor.price.terminal.R;
import com.raltetor.price.terminal.database.BrandModel;
import com.raltetor.price.terminal.database.LeftCateModel;
import com.raltetor.price.terminal.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClassifyTest extends AppTestBase {

    /**
     * Set by openClassify; tests use it to switch tabs and to call transfermsg.
     */
    private MainActivity activity;

    private void openClassify() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rb_main_classify).performClick();
        // Points the base-class view field at the fragment tagged "classify".
        view = activity.getSupportFragmentManager().findFragmentByTag("classify").getView();
    }

    private int count(int id) {
        AdapterView<?> list = list(id);
        // A list with no adapter yet counts as 0 rows, so waitFor can poll before any data
        // arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Clicks a row (rl_second_cate, rl_brand, rl_product, rl_sku) and picks a line of its popup. */
    private void pick(int row, int position) {
        // Settles first so pending answers have updated the rows before the popup is built.
        settle();
        view.findViewById(row).performClick();
        // Every row's popup is reached through the latest popup window of the application, with
        // its list under sku_list.
        ListView popupList = shadowOf((Application) app()).getLatestPopupWindow().getContentView().findViewById(R.id.sku_list);
        // Passes a null view, so the popup's listener has to work from the position alone.
        popupList.performItemClick(null, position, position);
    }

    private int version() {
        return SharedPreferenceUtils.getInstance(app()).getDataVersion();
    }

    /** Draws a left row through the list's adapter: its orange bar shows when it is the chosen one. */
    private boolean drawnChosen(int id, int position) {
        AdapterView<?> list = list(id);
        // A fresh view from the adapter shows the chosen state the adapter holds, not what was
        // last drawn.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.left_orange_line).getVisibility() == View.VISIBLE;
    }

    /** Writes a cached tree (the root's content) and stores the version it stands for. */
    private static void cacheTree(String file, String xml, int version) throws Exception {
        // Wraps the XML in a root element with an XML declaration and writes it as UTF-8 so the
        // Chinese names read back intact.
        Files.write(new File(app().getCacheDir(), file).toPath(),
                ("<?xml version='1.0' encoding='utf-8' ?><root>" + xml + "</root>").getBytes(StandardCharsets.UTF_8));
        // If this equals the server's version, the tab uses the cache without fetching.
        SharedPreferenceUtils.getInstance(app()).setDataVersion(version);
    }

    /** category_data requests so far: each shows the "正在加载数据" loading dialog. */
    private long treeRequests() {
        // Relies on each tree fetch showing this loading dialog; other dialogs are left out by
        // their text.
        return ShadowDialog.getShownDialogs().stream().filter(d -> "正在加载数据".equals(
                ((TextView) d.findViewById(R.id.tv_loading_msg)).getText().toString())).count();
    }

    @Test
    public void guestGetsBrandTreeCachedBrowsesAndSearches() {
        openClassify();
        // stored version 0, server 9: category_data is fetched, version stored, tree cached and shown
        waitFor("brands", () -> count(R.id.lv_brand) == 4 && version() == 9);
        settle();
        // Exactly one fetch, even after settling again.
        assertEquals(1, treeRequests());
        assertTrue(drawnChosen(R.id.lv_brand, 0));
        assertTrue(new File(app().getCacheDir(), "moblie_cate.xml").exists());
        // Only the guest tree's cache file is written.
        assertFalse(new File(app().getCacheDir(), "computer_cate.xml").exists());
        assertEquals(View.VISIBLE, view.findViewById(R.id.lv_brand).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.lv_category).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.rl_brand).getVisibility());
        assertEquals("华为", ((BrandModel) list(R.id.lv_brand).getAdapter().getItem(0)).getName());
        assertEquals("智能手机", text(R.id.tv_second_cate));
        assertEquals("Mate 60", text(R.id.tv_product_name));
        waitText(R.id.tv_sku, "12G+256G 黑色");
        // The city grid loads separately, with the nationwide entry first.
        waitFor("cities", () -> count(R.id.city_gridview) == 3);
        assertEquals("全国", ((CityInfo) list(R.id.city_gridview).getAdapter().getItem(0)).getCityName());

        // category popup, then the left brand list
        pick(R.id.rl_second_cate, 1);
        assertEquals("老人机", text(R.id.tv_second_cate));
        assertEquals("老人机F1", text(R.id.tv_product_name));
        waitText(R.id.tv_sku, "标准版");
        settle();
        // Choosing brand 1 returns the second category to that brand's first one.
        list(R.id.lv_brand).performItemClick(null, 1, 1);
        assertEquals("智能手机", text(R.id.tv_second_cate));
        assertEquals("小米14", text(R.id.tv_product_name));
        waitText(R.id.tv_sku, "16G+512G");
        list(R.id.lv_brand).performItemClick(null, 0, 0);
        waitText(R.id.tv_sku, "12G+256G 黑色");

        // SKU popup reloads the cities; a city and the SKU go into the search
        pick(R.id.rl_sku, 1);
        assertEquals("12G+512G 白色", text(R.id.tv_sku));
        waitFor("cities of 10012", () -> count(R.id.city_gridview) == 2);
        assertEquals("北京", ((CityInfo) list(R.id.city_gridview).getAdapter().getItem(1)).getCityName());
        list(R.id.city_gridview).performItemClick(null, 1, 1);
        view.findViewById(R.id.btn_search).performClick();
        Intent web = nextStarted();
        assertEquals(AgentWebActivity.class.getName(), web.getComponent().getClassName());
        Uri url = Uri.parse(web.getStringExtra("url"));
        assertEquals("https://offer.pricing.example/Sort/ProductDetail", url.getScheme() + "://" + url.getHost() + url.getPath());
        assertEquals("1", url.getQueryParameter("cityId"));
        assertEquals("true", url.getQueryParameter("IsSku"));
        assertEquals("10012", url.getQueryParameter("skuId"));
        // another SKU rebuilds the city grid with 全国 chosen: the search goes nationwide again
        pick(R.id.rl_sku, 0);
        waitFor("cities of 10011", () -> count(R.id.city_gridview) == 3);
        view.findViewById(R.id.btn_search).performClick();
        assertEquals("", Uri.parse(nextStarted().getStringExtra("url")).getQueryParameter("cityId"));

        // The search bar opens the site's search page with no query.
        view.findViewById(R.id.ll_search).performClick();
        assertEquals("https://offer.pricing.example/Search/index", nextStarted().getStringExtra("url"));
    }

    @Test
    public void showType0UserGetsCateSecondBrandProduct() throws Exception {
        // Logged in before the activity is built, so the tab requests the category tree, which the
        // server versions as 7.
        loginAs("13800000001");
        openClassify();
        waitFor("categories", () -> count(R.id.lv_category) == 2 && version() == 7);
        settle();
        assertEquals(1, treeRequests());
        assertTrue(drawnChosen(R.id.lv_category, 0));
        assertTrue(new File(app().getCacheDir(), "computer_cate.xml").exists());
        assertEquals(View.GONE, view.findViewById(R.id.lv_brand).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_brand).getVisibility());
        assertEquals("手机", ((LeftCateModel) list(R.id.lv_category).getAdapter().getItem(0)).getName());
        assertEquals("智能手机", text(R.id.tv_second_cate));
        assertEquals("华为", text(R.id.tv_brand_name));
        assertEquals("Mate 60", text(R.id.tv_product_name));
        waitText(R.id.tv_sku, "12G+256G 黑色");

        // A brand pick keeps the second category and moves product and SKU to that brand's first
        // ones.
        pick(R.id.rl_brand, 1);
        assertEquals("小米", text(R.id.tv_brand_name));
        assertEquals("小米14", text(R.id.tv_product_name));
        waitText(R.id.tv_sku, "16G+512G");
        // A second-category pick resets the brand to the first one under the new second category.
        pick(R.id.rl_second_cate, 1);
        assertEquals("老人机", text(R.id.tv_second_cate));
        assertEquals("华为", text(R.id.tv_brand_name));
        assertEquals("老人机F1", text(R.id.tv_product_name));
        waitText(R.id.tv_sku, "标准版");
        settle();
        // A category click picks that category's first second category, brand and product.
        list(R.id.lv_category).performItemClick(null, 1, 1);
        assertEquals("笔记本", text(R.id.tv_second_cate));
        assertEquals("小米", text(R.id.tv_brand_name));
        assertEquals("小米笔记本Pro", text(R.id.tv_product_name));
        waitText(R.id.tv_sku, "R7/16G");

        // a menu naming a second category that the first one does not have: its first second category
        Map<String, String> menu = new HashMap<>();
        // Category 31 has no second category 999, so the tab falls back to category row 0 and its
        // first second category.
        menu.put("FirstCateId", "31");
        menu.put("SecondCateId", "999");
        activity.findViewById(R.id.rb_main_home).performClick();
        activity.transfermsg(1, menu);
        assertTrue(drawnChosen(R.id.lv_category, 0));
        assertEquals("智能手机", text(R.id.tv_second_cate));
        assertEquals("Mate 60", text(R.id.tv_product_name));
    }

    @Test
    public void sameVersionKeepsCacheAndNewVersionReplacesIt() throws Exception {
        loginAs("13800000002");
        // a cached tree whose only brand is empty, stored under the server's version 7
        cacheTree("moblie_cate.xml", "<brand Id=\"9\" Name=\"旧品牌\"></brand>", 7);
        openClassify();
        settle();
        settle();
        assertEquals(1, count(R.id.lv_brand));
        assertEquals("旧品牌", ((BrandModel) list(R.id.lv_brand).getAdapter().getItem(0)).getName());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_order_empty).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.rl_second_cate).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.btn_search).getVisibility());
        // The hidden search button still runs its listener here, which answers with a toast and
        // starts nothing.
        view.findViewById(R.id.btn_search).performClick();
        assertEquals("请正确选择商品信息", lastToast());
        assertEquals(null, nextStarted());

        // the stored version differs when the tab is shown again: the tree is fetched and replaces the cache
        SharedPreferenceUtils.getInstance(app()).setDataVersion(1);
        activity.findViewById(R.id.rb_main_home).performClick();
        activity.findViewById(R.id.rb_main_classify).performClick();
        waitFor("new tree", () -> count(R.id.lv_brand) == 3 && version() == 7);
        assertEquals("华为", ((BrandModel) list(R.id.lv_brand).getAdapter().getItem(0)).getName());
        assertEquals(View.GONE, view.findViewById(R.id.ll_order_empty).getVisibility());
        assertEquals("智能手机", text(R.id.tv_second_cate));
        waitText(R.id.tv_sku, "12G+256G 黑色");
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_search).getVisibility());

        // the user picks another brand, then the tree is parsed again: row 0 of the new list is chosen
        settle();
        list(R.id.lv_brand).performItemClick(null, 1, 1);
        waitText(R.id.tv_sku, "16G+512G");
        SharedPreferenceUtils.getInstance(app()).setDataVersion(1);
        activity.findViewById(R.id.rb_main_home).performClick();
        activity.findViewById(R.id.rb_main_classify).performClick();
        waitFor("tree parsed again", () -> version() == 7);
        assertTrue(drawnChosen(R.id.lv_brand, 0));
        assertEquals("Mate 60", text(R.id.tv_product_name));
    }

    @Test
    public void anEmptyBranchKeepsTheOtherBranchesProducts() throws Exception {
        // guest: a brand with no categories, then back to the first brand
        cacheTree("moblie_cate.xml", "<brand Id=\"101\" Name=\"华为\"><cate Id=\"311\" Name=\"智能手机\">"
                + "<product Id=\"1001\" Name=\"Mate 60\"></product></cate></brand><brand Id=\"9\" Name=\"空品牌\"></brand>", 9);
        openClassify();
        settle();
        assertEquals("Mate 60", text(R.id.tv_product_name));
        list(R.id.lv_brand).performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_order_empty).getVisibility());
        // Going back to brand 0 brings its product back, so the empty branch cleared nothing else.
        list(R.id.lv_brand).performItemClick(null, 0, 0);
        assertEquals("Mate 60", text(R.id.tv_product_name));

        // ShowType 0: a second category with no brands, then back to the first one
        loginAs("13800000001");
        // Second category 312 has no brands, so picking it leaves the brand text empty until the
        // first one is chosen again.
        cacheTree("computer_cate.xml", "<cate Id=\"31\" Name=\"手机\"><second Id=\"311\" Name=\"智能手机\">"
                + "<brand Id=\"101\" Name=\"华为\"><product Id=\"1001\" Name=\"Mate 60\"></product></brand></second>"
                + "<second Id=\"312\" Name=\"空分类\"></second></cate>", 7);
        openClassify();
        settle();
        assertEquals("Mate 60", text(R.id.tv_product_name));
        pick(R.id.rl_second_cate, 1);
        assertEquals("", text(R.id.tv_brand_name));
        pick(R.id.rl_second_cate, 0);
        assertEquals("华为", text(R.id.tv_brand_name));
        assertEquals("Mate 60", text(R.id.tv_product_name));
    }
}
