/*
 * A RecyclerView row holder that keeps the img_ads_bg image view, so binding code does not look it
 * up again.
 */
package com.raltetor.price.terminal.home;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltetor.price.terminal.R;

/**
 * 推荐商户的ViewHolder
 */
public class RecyclerHolder extends RecyclerView.ViewHolder {
    public ImageView img_ads_bg;

    public RecyclerHolder(View itemView) {
        super(itemView);
        img_ads_bg = itemView.findViewById(R.id.img_ads_bg);
    }
}
