/*
 * Robolectric tests of the second-hand tab of MainActivity. They check which lists a guest sees
 * and which a ShowType 0 user sees, and how picking a brand or category reloads the product
 * details and the city grid. They also check the query of the second-hand list page that search
 * opens. openSecondHand must run first, because it sets view, and the text, list and waitText
 * helpers read from view.
 */
package com.raltetor.price.terminal.second;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.raltetor.price.terminal.AgentWebActivity;
import com.raltetor.price.terminal.AppTestBase;
import com.raltetor.price.terminal.MainActivity;
import com.raltetor.price.terminal.Model.BrandInfo;
import com.raltetor.price.terminal.Model.CateInfo;
import com.raltetor.price.terminal.Model.CityInfo;
import com.raltetor.price.terminal.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class SecondHandTest extends AppTestBase {


    /**
     * Switches tabs through the bottom radio button, then keeps the fragment's root view in view
     * for every later lookup. The search bar stays hidden on this tab.
     */
    private void openSecondHand() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rb_main_second).performClick();
        view = activity.getSupportFragmentManager().findFragmentByTag("second").getView();
        assertEquals("资源二手", text(R.id.tv_title));
        assertEquals(View.GONE, view.findViewById(R.id.ll_search).getVisibility());
    }

    /**
     * Waits until the city grid's adapter holds exactly n entries, because the grid is rebuilt
     * whenever the chosen product changes. Entry 0 is always the nationwide choice 全国.
     */
    private void waitCities(int n) {
        waitFor(n + " cities", () -> list(R.id.city_gridview).getAdapter() != null
                && list(R.id.city_gridview).getAdapter().getCount() == n);
        assertEquals("全国", ((CityInfo) list(R.id.city_gridview).getAdapter().getItem(0)).getCityName());
    }

    /** Clicks search and returns the query of the second-hand list page it opens. */
    private Uri search() {
        view.findViewById(R.id.btn_search).performClick();
        Intent web = nextStarted();
        assertEquals(AgentWebActivity.class.getName(), web.getComponent().getClassName());
        Uri url = Uri.parse(web.getStringExtra("url"));
        // Only scheme, host and path are compared here, so the order of query parameters does not
        // matter. Each parameter is checked on its own by the caller.
        assertEquals("https://www.pricing.example/Sort/SecondProductList", url.getScheme() + "://" + url.getHost() + url.getPath());
        assertEquals("true", url.getQueryParameter("IsSku"));
        return url;
    }

    @Test
    public void guestBrowsesSecondHandBrandsAndSearchesWithCity() {
        openSecondHand();
        waitText(R.id.tv_sku, "8G+256G 九成新");
        // A guest gets the brand list. The category list and the brand header stay hidden, which
        // is the reverse of the ShowType 0 layout in the next test.
        assertEquals(View.VISIBLE, view.findViewById(R.id.lv_brand).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.lv_category).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.rl_brand).getVisibility());
        // only type=1 (second-hand) brands and products
        assertEquals(2, list(R.id.lv_brand).getAdapter().getCount());
        assertEquals("联想", ((BrandInfo) list(R.id.lv_brand).getAdapter().getItem(1)).getName());
        assertEquals("智能手机", text(R.id.tv_second_cate));
        assertEquals("二手Mate 50", text(R.id.tv_product_name));
        waitCities(2);

        settle();
        // Picks the second brand, 联想. That reloads the first product under it: its SKU text,
        // category name and product name, and then a three-city grid.
        list(R.id.lv_brand).performItemClick(null, 1, 1);
        waitText(R.id.tv_sku, "i5/16G 八成新");
        assertEquals("笔记本", text(R.id.tv_second_cate));
        assertEquals("二手ThinkPad T14", text(R.id.tv_product_name));
        waitCities(3);
        assertEquals("广州", ((CityInfo) list(R.id.city_gridview).getAdapter().getItem(2)).getCityName());
        // Picks 广州 at grid index 2. The search below then sends cityId 3 along with that product's
        // SKU and product ids.
        list(R.id.city_gridview).performItemClick(null, 2, 2);
        Uri url = search();
        assertEquals("3", url.getQueryParameter("cityId"));
        assertEquals("20021", url.getQueryParameter("skuId"));
        assertEquals("2002", url.getQueryParameter("productId"));

        // another brand rebuilds the city grid with 全国 chosen: the search goes nationwide again
        list(R.id.lv_brand).performItemClick(null, 0, 0);
        waitCities(2);
        // The rebuilt grid has 全国 selected again, so cityId is sent present but empty rather than
        // left out.
        assertEquals("", search().getQueryParameter("cityId"));
    }

    @Test
    public void showType0UserBrowsesCategoriesThenBrands() throws Exception {
        // This user's ShowType is 0, so the screen is organised by category. The category list and
        // brand header show, and the brand list is hidden.
        loginAs("13800000001");
        openSecondHand();
        waitText(R.id.tv_sku, "8G+256G 九成新");
        assertEquals(View.GONE, view.findViewById(R.id.lv_brand).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.lv_category).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_brand).getVisibility());
        assertEquals(2, list(R.id.lv_category).getAdapter().getCount());
        assertEquals("电脑", ((CateInfo) list(R.id.lv_category).getAdapter().getItem(1)).getCategoryName());
        assertEquals("智能手机", text(R.id.tv_second_cate));
        assertEquals("华为", text(R.id.tv_brand_name));
        assertEquals("二手Mate 50", text(R.id.tv_product_name));
        waitCities(2);

        settle();
        // Picking the second category, 电脑, updates the second-level category name at once, while
        // the SKU text, brand and product fill in later, so the waits follow the click.
        list(R.id.lv_category).performItemClick(null, 1, 1);
        assertEquals("笔记本", text(R.id.tv_second_cate));
        waitText(R.id.tv_sku, "i5/16G 八成新");
        assertEquals("联想", text(R.id.tv_brand_name));
        assertEquals("二手ThinkPad T14", text(R.id.tv_product_name));
        waitCities(3);
        // no city chosen: "全国" sends an empty cityId
        Uri url = search();
        assertEquals("", url.getQueryParameter("cityId"));
        assertEquals("20021", url.getQueryParameter("skuId"));
        assertEquals("2002", url.getQueryParameter("productId"));
    }
}
