/*
 * Checks the me tab of MainActivity for a guest, for logged-in accounts whose store is in
 * different states, and for the offer picture upload. openMeTab builds a fresh activity, switches
 * to the tab, points the base-class view field at the fragment tagged "user", waits for the user
 * info when a mobile is given, and drains the started-intent queue so each test sees only intents
 * from its own clicks. assertOpensPage compares the address of the next started intent without its
 * query, then the query as an unordered set of name=value pairs. The upload test drives the
 * picture selector by hand, feeding results between activities, then reads the fragment's and the
 * server's fields by reflection.
 */
package com.raltetor.price.terminal.UserCenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.raltetor.price.terminal.AgentWebActivity;
import com.raltetor.price.terminal.AppTestBase;
import com.raltetor.price.terminal.MainActivity;
import com.raltetor.price.terminal.R;
import com.raltetor.price.terminal.utils.SharedPreferenceUtils;
import com.wildma.pictureselector.PictureSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab: guest panel (job 10), user data and store panel (12), link rows (13), offer upload (14). */
public class UserCenterTest extends AppTestBase {

    /**
     * Replaced by each openMeTab call; storePanelFollowsStoreState opens the tab five times in one
     * test.
     */
    private MainActivity main;

    /** Opens the me tab of a new MainActivity; with a mobile, logged in as that user and loaded. */
    private void openMeTab(String mobile) throws Exception {
        if (mobile != null) {
            // Must run before the activity is built so the tab loads as this user.
            loginAs(mobile);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_user).performClick();
        // view is the base-class field that visibility and click search, reset to the new
        // fragment's view on every call.
        view = main.getSupportFragmentManager().findFragmentByTag("user").getView();
        if (mobile != null) {
            // The mobile text appears only once the user info answer is applied, so later asserts
            // see loaded data.
            waitFor("user info of " + mobile, () -> text(R.id.tv_login_mobile).equals(mobile));
        }
        // Intents started during setup would otherwise be taken as the result of the first click
        // under test.
        while (nextStarted() != null) {
            // drop what started before the clicks under test
        }
    }

    private int visibility(int id) {
        return view.findViewById(id).getVisibility();
    }

    private void click(int id) {
        view.findViewById(id).performClick();
    }

    /** The next started activity is the in-app browser on this page of the offer site with this query. */
    private static void assertOpensPage(String path, String... query) {
        Intent intent = nextStarted();
        assertEquals(AgentWebActivity.class.getName(), intent.getComponent().getClassName());
        // Scheme, host and path are compared first, so a page is matched regardless of its query.
        Uri url = Uri.parse(intent.getStringExtra("url"));
        assertEquals("https://offer.pricing.example/" + path, url.getScheme() + "://" + url.getHost() + url.getPath());
        Set<String> pairs = new HashSet<>();
        for (String name : url.getQueryParameterNames()) {
            pairs.add(name + "=" + url.getQueryParameter(name));
        }
        // The path is the failure message; as sets, parameter order is ignored but a missing or
        // extra pair fails, e.g. the ll_my_offer row needs exactly StoreId=S1 and type=0.
        assertEquals(path, new HashSet<>(Arrays.asList(query)), pairs);
    }

    /** The settings row opens SettingActivity with this mobile. */
    private void assertSettingOpensWith(String mobile) {
        click(R.id.rl_setting);
        Intent setting = nextStarted();
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        assertEquals(mobile, setting.getStringExtra("moblie"));
    }

    @Test
    public void guestSeesLoginPanelAndEveryClickButLoginAsksToLogIn() throws Exception {
        openMeTab(null);
        assertEquals(View.VISIBLE, visibility(R.id.rl_no_login));
        assertEquals(View.GONE, visibility(R.id.rl_login_after));
        // For each guest row the toast is reset first, so lastToast reflects only this click, and
        // nothing may start.
        for (int id : new int[]{R.id.rl_help, R.id.rl_setting, R.id.ll_my_img, R.id.tv_recharge}) {
            ShadowToast.reset();
            click(id);
            assertEquals("请先登录", lastToast());
            assertNull(nextStarted());
        }
        // The login link is the one guest click expected to start an activity.
        click(R.id.tv_login);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loggedInUserSeesData() throws Exception {
        openMeTab("13800000001");
        assertEquals(View.GONE, visibility(R.id.rl_no_login));
        assertEquals(View.VISIBLE, visibility(R.id.rl_login_after));
        // Expected values are those the test server returns for this mobile.
        assertEquals("华强数码", text(R.id.tv_login_name));
        assertEquals("120", text(R.id.tv_integral));
        assertEquals("2", text(R.id.tv_product));
        assertEquals("3", text(R.id.tv_store));
        assertEquals("2099-12-31", text(R.id.tv_vip_time));
        // store state 1, due date ahead: the store panel with its validity
        assertEquals("华强数码", text(R.id.tv_store_name));
        assertEquals(View.GONE, visibility(R.id.ll_no_store));
        assertEquals(View.VISIBLE, visibility(R.id.rl_time));
        assertEquals("有效期：2099-12-31", text(R.id.tv_time));
        assertEquals(View.VISIBLE, visibility(R.id.ll_credit));
        assertEquals("98", text(R.id.tv_credit));
    }

    @Test
    public void rowsTappedBeforeUserInfoArrivesDoNotCrash() throws Exception {
        loginAs("13800000001");
        // Skipping the wait means these clicks run while the info answer is pending: store rows
        // start nothing and settings opens with an empty mobile.
        openMeTab(null); // logged in, but not waited for: the info answer is still on the main looper
        for (int id : new int[]{R.id.ll_my_img, R.id.ll_my_offer, R.id.ll_my_store, R.id.ll_add_offer, R.id.rl_time}) {
            click(id);
            assertNull(nextStarted());
        }
        assertSettingOpensWith("");
    }

    @Test
    public void storePanelFollowsStoreState() throws Exception {
        // Each call builds a new activity, so every panel below comes from a fresh load for that
        // account.
        openMeTab("13800000002"); // state 1, due date passed
        assertEquals("2021-01-01", text(R.id.tv_vip_time));
        assertEquals(View.VISIBLE, visibility(R.id.ll_no_store));
        assertEquals(View.GONE, visibility(R.id.rl_time));
        assertEquals(View.VISIBLE, visibility(R.id.ll_state));
        assertEquals(View.GONE, visibility(R.id.tv_creat_store));
        assertEquals("店铺已过期\n请联系客服或管理员", text(R.id.tv_state));

        openMeTab("13800000009"); // state 0
        assertEquals(View.VISIBLE, visibility(R.id.ll_no_store));
        assertEquals(View.VISIBLE, visibility(R.id.tv_creat_store));
        assertEquals("创建店铺", text(R.id.tv_creat_store));
        assertEquals(View.GONE, visibility(R.id.ll_state));

        openMeTab("13800000006"); // state 4, in review
        assertEquals(View.VISIBLE, visibility(R.id.ll_state));
        assertEquals("店铺审核中", text(R.id.tv_state));
        assertEquals(View.GONE, visibility(R.id.tv_creat_store));

        openMeTab("13800000007"); // state 5, refused with its reason
        assertEquals("营业执照不清晰，请重新上传", text(R.id.tv_state));
        assertEquals("再次创建", text(R.id.tv_creat_store));
        assertEquals(View.VISIBLE, visibility(R.id.tv_creat_store));

        openMeTab("13800000008"); // no store
        assertEquals(View.VISIBLE, visibility(R.id.ll_no_store));
        assertEquals(View.GONE, visibility(R.id.rl_time));
    }

    @Test
    public void unknownTokenShowsServerMessage() {
        // The token is set only after the home tab has settled, so the user tab's info request is
        // the one sent with the unknown token.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(); // the home tab loads as a guest
        SharedPreferenceUtils.getInstance(app()).setUserToken("tk-unknown");
        ShadowToast.reset();
        // Reset first so the awaited toast can only come from this tab switch.
        main.findViewById(R.id.rb_main_user).performClick();
        waitFor("refusal toast", () -> "登录已失效，请重新登录".equals(lastToast()));
    }

    @Test
    public void everyRowOpensItsPage() throws Exception {
        openMeTab("13800000001");
        Object[][] rows = {
                {R.id.tv_recharge, "UserCenter/Recharge"},
                {R.id.tv_creat_store, "UserCenter/CreateStore"},
                {R.id.ll_my_offer, "OfferSheet/OfferList", "StoreId=S1", "type=0"},
                {R.id.ll_my_store, "OfferSheet/OfferList", "StoreId=S1", "type=1"},
                {R.id.ll_credit, "Business/BusinessEvaluation", "StoreId=S1"},
                {R.id.ll_add_offer, "OfferSheet/AddOffer", "StoreId=S1"},
                {R.id.rl_address, "UserCenter/MyAddress"},
                {R.id.rl_praise, "UserCenter/MyConcerns"},
                {R.id.ll_focus_product, "UserCenter/MyConcerns"},
                {R.id.ll_focus_store, "UserCenter/MyConcerns"},
                {R.id.ll_my_integral, "Integral/MyIntegral"},
                {R.id.rl_jifen, "Integral/MyIntegral"},
                {R.id.ll_sign, "Integral/SignIn"},
                {R.id.rl_time, "UserCenter/StoreSet", "StoreId=S1"},
                {R.id.rl_ziliao, "UserCenter/AccountSecurity"},
                {R.id.rl_customer_service, "UserCenter/Customer"},
                {R.id.rl_help, "Help/HelpList"},
                {R.id.rl_evaluate, "UserCenter/MyEvaluate"},
                {R.id.rl_order, "Order/Index"},
                {R.id.rl_assets, "Money/MyMoney"},
                {R.id.ll_store_order, "Order/ShopOrder"},
        };
        // Each row is view id, page path, then any expected query pairs; e.g. the ll_credit row
        // has length 3, so one pair is copied from index 2.
        for (Object[] row : rows) {
            click((Integer) row[0]);
            String[] query = new String[row.length - 2];
            System.arraycopy(row, 2, query, 0, query.length);
            assertOpensPage((String) row[1], query);
        }
        assertSettingOpensWith("13800000001");
    }

    @Test
    public void storeUserUploadsOfferPictures() throws Exception {
        openMeTab("13800000001");
        click(R.id.ll_my_img);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView grid = dialog.findViewById(R.id.gv_gridview);
        // With no pictures the grid holds only the add cell, and submitting gets the no-picture
        // toast.
        assertEquals(1, grid.getAdapter().getCount()); // only the "add picture" cell
        dialog.findViewById(R.id.tv_summit).performClick();
        assertEquals("请上传报价图片", lastToast());

        // Each pick waits for the grid to grow by one, so after three picks it holds three
        // pictures plus the add cell.
        for (int i = 0; i < 3; i++) {
            pickPicture(grid, i);
        }
        // Copied before the delete, so indices 1 and 2 still name the two pictures that remain.
        List<String> imgs = new ArrayList<>(ReflectionHelpers.<List<String>>getField(
                main.getSupportFragmentManager().findFragmentByTag("user"), "imgs"));
        for (String url : imgs) {
            // Each picture was uploaded to the test server, whose file address includes this
            // user's mobile.
            assertTrue(url, url.startsWith("http://127.0.0.1:" + server.getPort() + "/files/Offer-13800000001-"));
        }
        // delete the first picture
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_delete).performClick();
        // Two pictures left plus the add cell.
        assertEquals(3, grid.getAdapter().getCount());

        dialog.findViewById(R.id.tv_summit).performClick();
        waitFor("upload answer", () -> "上传成功".equals(lastToast()));
        // The server keeps offers per mobile; the latest one for this user must list the two
        // remaining pictures in their order.
        Map<String, List<JsonObject>> offers = ReflectionHelpers.getField(server, "offers");
        List<JsonObject> kept = offers.get("13800000001");
        assertEquals("[\"" + imgs.get(1) + "\",\"" + imgs.get(2) + "\"]",
                kept.get(kept.size() - 1).get("Images").toString());
    }

    /** Clicks the "add picture" cell and picks a small real picture through the picture selector. */
    private void pickPicture(GridView grid, int index) throws Exception {
        int count = grid.getAdapter().getCount();
        // The add cell is taken as the grid's last cell; clicking it should start the picture
        // selector.
        grid.performItemClick(grid.getAdapter().getView(count - 1, null, grid), count - 1, 0);
        Intent select = nextStarted();
        assertEquals(PictureSelectActivity.class.getName(), select.getComponent().getClassName());
        // Built from the captured intent; on setup the selector starts the system content picker,
        // checked next.
        ActivityController<PictureSelectActivity> selector = Robolectric.buildActivity(PictureSelectActivity.class, select).setup();
        Intent system = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, system.getAction());

        // A 64x48 PNG in the cache dir; the red channel is 0, 40 or 80 by index, so the three
        // files differ.
        File picture = new File(app().getCacheDir(), "shot" + index + ".png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40 * index, 120, 200));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file URI is handed back as the content picker's answer, after which the selector has
        // finished.
        shadowOf(selector.get()).receiveResult(system, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(selector.get().isFinishing());
        // Passing the selector's result code and intent to main as the answer to the select intent
        // is what makes the tab upload the picture.
        shadowOf(main).receiveResult(select, shadowOf(selector.get()).getResultCode(), shadowOf(selector.get()).getResultIntent());
        // Done when the grid has one more cell than before the add click.
        waitFor("picture " + index + " uploaded", () -> grid.getAdapter().getCount() == count + 1);
    }
}
