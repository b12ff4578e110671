/*
 * Register screen that only runs the base activity's onCreate and sets no layout, while both
 * request callbacks just defer to BaseActivity.
 */
package com.raltetor.price.terminal.UserCenter;

import android.os.Bundle;

import com.raltetor.price.terminal.BaseActivity;

public class RegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void successCallBack(String requestName, String response) {
        super.successCallBack(requestName, response);
    }

    public void failCallBack(String requestName, String message, String httpCode) {
        super.failCallBack(requestName, message, httpCode);
    }

}
