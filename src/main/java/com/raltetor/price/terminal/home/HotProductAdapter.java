/*
 * ListView adapter for the home product rows. For each product, getView shows the title, average
 * price, logo, update time, percent change against yesterday's price and the absolute difference,
 * coloured by the direction of the change. Views are reused through convertView, with a ViewHolder
 * stored in the tag.
 */
package com.raltetor.price.terminal.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetor.price.terminal.Model.HotProducts;
import com.raltetor.price.terminal.R;
import com.raltetor.price.terminal.utils.CommonUtils;

import java.util.ArrayList;

public class HotProductAdapter extends BaseAdapter {
    private Context context;
    /**
     * The fragment's HotProductList, shared by reference, so both product tabs display through
     * this one adapter.
     */
    private ArrayList<HotProducts> HotProductList = new ArrayList<>();

    public HotProductAdapter(Context context, ArrayList<HotProducts> data) {
        this.context = context;
        HotProductList = data;
    }

    @Override
    public int getCount() {
        return HotProductList.size();
    }

    @Override
    public Object getItem(int position) {
        return HotProductList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the row id, so ids are not stable across refills.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when the ListView has no recycled view; a recycled one brings
        // its ViewHolder back through the tag, so no findViewById lookups repeat.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_hot_product, null);
            holder.tv_title = convertView
                    .findViewById(R.id.tv_title);
            holder.tv_today_price = convertView
                    .findViewById(R.id.tv_today_price);
            holder.tv_percent = convertView
                    .findViewById(R.id.tv_percent);
            holder.tv_up_price = convertView
                    .findViewById(R.id.tv_up_price);
            holder.tv_time = convertView
                    .findViewById(R.id.tv_time);
            holder.img_url = convertView
                    .findViewById(R.id.img_url);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HotProducts product = HotProductList.get(position);
        holder.tv_title.setText(product.getTitle());
        holder.tv_today_price.setText(""+product.getAvgPrice());
        Glide.with(context).load(product.getLogo()).apply(CommonUtils.getRequestOptions()).into(holder.img_url);
        holder.tv_time.setText(CommonUtils.getTimeStr(product.getUpdateTime()));
        // The percent text comes from CommonUtils.GetPercent using today's average and yesterday's
        // price; the colour and difference text are set below.
        holder.tv_percent.setText(CommonUtils.GetPercent(product.getAvgPrice(), product.getYesterdayPrice()));
        // Only a strict rise takes the orange, up-from-yesterday branch, e.g. average 12 against
        // 10 shows a difference of 2. An equal price goes to the green, down branch and shows a
        // difference of 0.
        if (product.getAvgPrice() > product.getYesterdayPrice()) {
            holder.tv_percent.setTextColor(context.getResources().getColor(R.color.base_orange));
            holder.tv_up_price.setText("较昨日上涨" + (product.getAvgPrice() - product.getYesterdayPrice()));
        } else {
            holder.tv_percent.setTextColor(context.getResources().getColor(R.color.green));
            holder.tv_up_price.setText("较昨日下降" + (product.getYesterdayPrice()-product.getAvgPrice()));
        }

        return convertView;
    }

    /**
     * Caches the row's views and rides in the row view's tag between getView calls.
     */
    class ViewHolder {
        private TextView tv_title;
        private TextView tv_today_price;
        private TextView tv_time;
        private TextView tv_percent;
        private TextView tv_up_price;
        private ImageView img_url;
    }


}
