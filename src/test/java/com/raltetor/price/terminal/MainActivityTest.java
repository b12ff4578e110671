package com.raltetor.price.terminal;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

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
        waitFor("hot products", () -> products.getAdapter().getCount() > 0);

        activity.findViewById(R.id.rb_main_user).performClick();
        assertTrue(home.isHidden());
        Fragment user = activity.getSupportFragmentManager().findFragmentByTag("user");
        assertEquals(View.VISIBLE, user.getView().findViewById(R.id.rl_no_login).getVisibility());
        activity.findViewById(R.id.rb_main_home).performClick();
        assertTrue(user.isHidden());
        assertTrue(!home.isHidden());
    }
}
