/*
 * Drives the login and settings screens under Robolectric by filling fields and clicking views by
 * id, then checks toasts, stored preferences and the activities each click starts. Tests write and
 * read preferences through the application's preference accessor, so a value set before an
 * activity is built is what the screen prefills, and a value a click stores or clears can be
 * checked straight after it. The login-state test runs every refused account before the accepted
 * one on the same activity, because only the accepted login finishes that activity.
 */
package com.raltetor.price.terminal.UserCenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetor.price.terminal.AgentWebActivity;
import com.raltetor.price.terminal.AppTestBase;
import com.raltetor.price.terminal.MainActivity;
import com.raltetor.price.terminal.R;
import com.raltetor.price.terminal.utils.SharedPreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Login (job 11) and settings (job 15). */
public class LoginSettingTest extends AppTestBase {

    /**
     * Uses the test application as context; tests set values here before building an activity and
     * read them after clicks.
     */
    private static SharedPreferenceUtils prefs() {
        return SharedPreferenceUtils.getInstance(app());
    }

    /**
     * Overwrites both fields on each call, so one LoginActivity can take several attempts in a
     * row.
     */
    private static void login(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    private static void assertOpensUrl(String url) {
        // A null result here fails on getComponent, so a click that started nothing fails this
        // check too.
        Intent intent = nextStarted();
        assertEquals(AgentWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
    }

    @Test
    public void loginFormChecksFieldsAndOpensRegisterAndForgotPages() {
        // Set before the activity is built, because the asserts below expect both values prefilled
        // on creation.
        prefs().setSettingLoginName("13800000001");
        prefs().setSettingUserPassword("123456");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.edt_phone)).getText().toString());
        assertEquals("123456", ((EditText) login.findViewById(R.id.edt_pwd)).getText().toString());

        // A phone made only of a space still gets the empty-account toast, so blank input counts
        // as empty.
        login(login, " ", "123456");
        assertEquals("登录账号不能为空", lastToast());
        login(login, "13800000001", "");
        assertEquals("登录密码不能为空", lastToast());

        login.findViewById(R.id.tv_register).performClick();
        assertOpensUrl("https://offer.pricing.example/public/register");
        login.findViewById(R.id.tv_forget_pwd).performClick();
        // The forgot-password address carries an empty mobile parameter even though the phone
        // field holds a number.
        assertOpensUrl("https://offer.pricing.example/Public/ForgetPassword?moblie=");
    }

    @Test
    public void loginStatesShowTheirMessageAndStateOneLogsIn() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row is phone, password and the toast expected for it: an unknown phone, a wrong
        // password and three refused account states.
        String[][] refused = {
                {"13899999999", "123456", "手机号不存在"},
                {"13800000001", "654321", "账号密码错误"},
                {"13800000003", "123456", "用户待审核"},
                {"13800000004", "123456", "用户审核未通过"},
                {"13800000005", "123456", "用户锁定"},
        };
        for (String[] user : refused) {
            login(login, user[0], user[1]);
            // The answer arrives asynchronously, so each row waits for its own toast before
            // checking.
            waitFor(user[2], () -> user[2].equals(lastToast()));
            // A refusal stores no token and keeps the activity open, so the next row can reuse the
            // same form.
            assertEquals("", prefs().getUserToken());
            assertFalse(login.isFinishing());
        }

        login(login, "13800000001", "123456");
        waitFor("login", login::isFinishing);
        assertEquals("tk-store", prefs().getUserToken());
        // User data is kept as a JSON string; this account's State is 1.
        assertEquals(1, new JSONObject(prefs().getUserData()).getInt("State"));
        assertEquals("13800000001", prefs().getSettingLoginName());
        assertEquals("123456", prefs().getSettingUserPassword());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void failedLoginRequestShowsItsMessage() {
        // Kept to restore in finally, since the system property outlives this test and would
        // otherwise break later tests.
        String api = System.getProperty("price.api.url");
        // a path the stand-in does not serve: it answers 404 with plain text
        System.setProperty("price.api.url", api + "/missing");
        try {
            Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login(login, "13800000001", "123456");
            waitFor("failure toast", () -> "网络连接失败，请稍后重试".equals(lastToast()));
            assertEquals("", prefs().getUserToken());
        } finally {
            System.setProperty("price.api.url", api);
        }
    }

    @Test
    public void settingsShowVersionOpenPasswordPagesAndLogOut() throws Exception {
        loginAs("13800000001");
        // A nonzero version, so the logout check below can see it reset to 0.
        prefs().setDataVersion(9);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_user).performClick();
        TextView mobile = main.findViewById(R.id.tv_login_mobile);
        waitFor("user info", () -> mobile.getText().toString().equals("13800000001"));
        // Drains intents started while opening the main screen, so the next nextStarted returns
        // the settings intent.
        while (nextStarted() != null) {
            // drop what started before
        }
        main.findViewById(R.id.rl_setting).performClick();
        // Built from the captured intent so the settings screen gets the mobile extra used in both
        // password page addresses.
        Activity setting = Robolectric.buildActivity(SettingActivity.class, nextStarted()).setup().get();
        assertEquals("3.5", ((TextView) setting.findViewById(R.id.tv_version_code)).getText().toString());

        setting.findViewById(R.id.rl_mdy_psw).performClick();
        assertOpensUrl("https://offer.pricing.example/Public/ForgetPassword?moblie=13800000001");
        setting.findViewById(R.id.rl_pay_psw).performClick();
        assertOpensUrl("https://offer.pricing.example/UserCenter/PaymentPassword?moblie=13800000001");

        setting.findViewById(R.id.ll_login_out).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确认要退出登录吗？", ((TextView) ask.findViewById(R.id.tv_dialog_message)).getText().toString());
        // The negative button only closes the dialog; the token must survive.
        ask.findViewById(R.id.btn_dialog_negative).performClick();
        assertFalse(ask.isShowing());
        assertEquals("tk-store", prefs().getUserToken());

        setting.findViewById(R.id.ll_login_out).performClick();
        // Confirming clears token, user data and data version, finishes both activities and starts
        // LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        assertEquals("成功退出", lastToast());
        assertEquals("", prefs().getUserToken());
        assertEquals("", prefs().getUserData());
        assertEquals(0, prefs().getDataVersion());
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
