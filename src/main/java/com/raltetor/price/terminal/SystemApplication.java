/*
 * The Application subclass: it publishes itself as a static instance, loads the ad host list once
 * at startup, and gives access to the shared activity stack.
 */
package com.raltetor.price.terminal;

import android.app.Activity;
import android.app.Application;

import com.raltetor.price.terminal.utils.ActivityStack;
import com.raltetor.price.terminal.utils.AdBlocker;

public class SystemApplication extends Application {

    /**
     * Null until onCreate runs, so getInstance returns null before the application is created.
     */
    private static SystemApplication instance;

    public static SystemApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 读取广告域名列表
        AdBlocker.init(this);
    }

    // 加入页面管理栈
    public void addActivity(Activity activity) {
        ActivityStack.getScreenManager().pushActivity(activity);
    }

    // 退出登录：关闭所有页面，由调用者再打开登录页
    public void goLogin() {
        // Only finishes the stacked activities; no login screen is opened here.
        ActivityStack.getScreenManager().popAllActivity();
    }
}
