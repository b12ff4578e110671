/*
 * Adjusts an activity's status bar: whether the content frame leaves room under it, and the bar's
 * colour.
 */
package com.raltetor.price.terminal.utils;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class StatusBarUtils {

    // 内容区域是否为状态栏留出空间
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        contentView.setFitsSystemWindows(fitSystemWindows);
    }

    // 设置状态栏颜色
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The colour set below shows only when the translucent flag is off and the window draws
        // the system bar backgrounds itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
