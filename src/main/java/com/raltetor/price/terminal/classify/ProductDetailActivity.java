/*
 * Shows the product detail layout. Both network callbacks only hand their arguments on to
 * BaseActivity, so any success or failure handling comes from there.
 */
package com.raltetor.price.terminal.classify;

import android.os.Bundle;

import com.raltetor.price.terminal.BaseActivity;
import com.raltetor.price.terminal.R;

public class ProductDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);



    }


    @Override
    public void successCallBack(String url, String result) {
        super.successCallBack(url, result);
    }

    @Override
    public void failCallBack(String url, String errMsg, String httpCode) {
        super.failCallBack(url, errMsg, httpCode);
    }


}
