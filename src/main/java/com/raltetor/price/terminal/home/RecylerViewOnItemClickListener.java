package com.raltetor.price.terminal.home;

import android.view.View;

/**
 * 推荐商户的点击回调
 */
public interface RecylerViewOnItemClickListener {
    void onRecylerViewItemClick(View v, int position);
}
