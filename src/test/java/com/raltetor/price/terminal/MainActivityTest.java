/*
 * Tests the main screen. The tab bar shows one of the home, user and classify fragments, found by
 * tag, by hiding the others. A home menu item carrying category and brand ids switches to the
 * classify tab with that brand chosen. Lists fill from server answers on other threads, so the
 * tests wait with waitFor and settle before reading them.
 */
package com.raltetor.price.terminal;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import com.raltetor.price.terminal.database.BrandModel;
import com.raltetor.price.terminal.home.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsHomeTabAndTabsSwitchFragments() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("home");
        assertTrue(home instanceof HomeFragment);
        ListView products = home.getView().findViewById(R.id.list_product);
        // Hot products arrive asynchronously, so the test waits until the list adapter has rows.
        waitFor("hot products", () -> products.getAdapter().getCount() > 0);

        activity.findViewById(R.id.rb_main_user).performClick();
        // Switching tabs hides the home fragment rather than removing it. With no token stored
        // here, the user tab shows its not-logged-in panel.
        assertTrue(home.isHidden());
        Fragment user = activity.getSupportFragmentManager().findFragmentByTag("user");
        assertEquals(View.VISIBLE, user.getView().findViewById(R.id.rl_no_login).getVisibility());
        activity.findViewById(R.id.rb_main_home).performClick();
        assertTrue(user.isHidden());
        assertTrue(!home.isHidden());
    }

    @Test
    public void homeMenuNamingMainActivityOpensClassifyWithItsChoice() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("home");
        GridView menus = home.getView().findViewById(R.id.home_gridview);
        waitFor("menus", () -> menus.getCount() > 1);
        menus.performItemClick(null, 1, 1); // FirstCateId=31&SecondCateId=311&BrandId=102
        // The menu click checks the classify button and hides home, as a tab tap would.
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_main_classify)).isChecked());
        assertTrue(home.isHidden());
        Fragment classify = activity.getSupportFragmentManager().findFragmentByTag("classify");
        assertTrue(!classify.isHidden());
        ListView brands = classify.getView().findViewById(R.id.lv_brand);
        TextView product = classify.getView().findViewById(R.id.tv_product_name);
        waitFor("brand 102 chosen on a new tab", () -> "小米14".equals(product.getText().toString()));
        settle(); // let any further answer arrive: the tree is parsed once and brand 102 stays chosen
        assertEquals("智能手机", ((TextView) classify.getView().findViewById(R.id.tv_second_cate)).getText().toString());
        // Brand 102 sits at index 1 of the brand list.
        assertTrue(((BrandModel) brands.getAdapter().getItem(1)).isSelect());

        brands.performItemClick(null, 0, 0); // the user picks another brand, goes home, taps the menu again
        assertEquals("Mate 60", product.getText().toString());
        activity.findViewById(R.id.rb_main_home).performClick();
        menus.performItemClick(null, 1, 1);
        assertTrue(!classify.isHidden());
        // Tapping the menu again puts brand 102 back at index 1 and deselects the user's pick at
        // index 0, so the menu's ids win.
        assertEquals("小米14", product.getText().toString());
        assertTrue(((BrandModel) brands.getAdapter().getItem(1)).isSelect());
        assertTrue(!((BrandModel) brands.getAdapter().getItem(0)).isSelect());

        // a menu naming a category that the brand does not have: the brand's first category
        Map<String, String> menu = new HashMap<>();
        menu.put("SecondCateId", "999");
        menu.put("BrandId", "101");
        activity.findViewById(R.id.rb_main_home).performClick();
        // transfermsg(1, menu) applies the map as the menu click does. There is no second category
        // 999, so brand 101 at index 0 is chosen with its first category and that category's
        // product.
        activity.transfermsg(1, menu);
        assertTrue(((BrandModel) brands.getAdapter().getItem(0)).isSelect());
        assertEquals("智能手机", ((TextView) classify.getView().findViewById(R.id.tv_second_cate)).getText().toString());
        assertEquals("Mate 60", product.getText().toString());
    }
}
