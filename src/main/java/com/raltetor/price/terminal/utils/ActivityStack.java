/*
 * A process-wide singleton that keeps pushed activities in a stack, so that popAllActivity can
 * finish all of them together.
 */
package com.raltetor.price.terminal.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 页面管理栈
 */
public class ActivityStack {

    private static ActivityStack instance;
    private Stack<Activity> activityStack = new Stack<>();

    private ActivityStack() {
    }

    public static ActivityStack getScreenManager() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    // 将当前页面加入页面管理栈
    public void pushActivity(Activity activity) {
        // The contains check means an activity pushed twice is stored once.
        if (!activityStack.contains(activity)) {
            activityStack.push(activity);
        }
    }

    // 关闭栈中所有页面
    public void popAllActivity() {
        // Popping empties the stack, so a second call does nothing until activities are pushed
        // again.
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            // Skips activities that are already finishing, so finish is not called on them again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
