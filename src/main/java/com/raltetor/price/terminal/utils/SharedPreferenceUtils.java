/*
 * Reads and writes the login token, the stored login data, the saved login name and password, and
 * a category data version in one private preferences file. getInstance returns a new wrapper on
 * each call, but all wrappers open the same named file, so a value set through one is read through
 * any other.
 */
package com.raltetor.price.terminal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户信息与设置
 */
public class SharedPreferenceUtils {

    private static final String FILE_NAME = "price_terminal";
    private static final String USER_TOKEN = "user_token";
    private static final String USER_DATA = "user_data";
    private static final String LOGIN_NAME = "setting_login_name";
    private static final String USER_PASSWORD = "setting_user_password";
    private static final String DATA_VERSION = "data_version";

    private SharedPreferences sp;

    private SharedPreferenceUtils(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferenceUtils getInstance(Context context) {
        return new SharedPreferenceUtils(context);
    }

    public String getUserToken() {
        return sp.getString(USER_TOKEN, "");
    }

    public void setUserToken(String token) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        sp.edit().putString(USER_TOKEN, token).apply();
    }

    // 登录返回的ReObj（LoginInfo的JSON）
    public String getUserData() {
        return sp.getString(USER_DATA, "");
    }

    public void setUserData(String data) {
        sp.edit().putString(USER_DATA, data).apply();
    }

    public String getSettingLoginName() {
        return sp.getString(LOGIN_NAME, "");
    }

    public void setSettingLoginName(String name) {
        sp.edit().putString(LOGIN_NAME, name).apply();
    }

    public String getSettingUserPassword() {
        return sp.getString(USER_PASSWORD, "");
    }

    public void setSettingUserPassword(String password) {
        sp.edit().putString(USER_PASSWORD, password).apply();
    }

    // 分类数据版本号
    public int getDataVersion() {
        // Returns 0 until a version has been stored.
        return sp.getInt(DATA_VERSION, 0);
    }

    public void setDataVersion(int version) {
        sp.edit().putInt(DATA_VERSION, version).apply();
    }
}
