/*
 * A click callback for RecyclerView items that passes the clicked view and its position.
 */
package com.raltetor.price.terminal.home;

import android.view.View;

/**
 * 推荐商户的点击回调
 */
public interface RecyclerViewOnItemClickListener {
    void onRecyclerViewItemClick(View v, int position);
}
