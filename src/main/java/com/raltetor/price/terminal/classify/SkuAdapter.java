/*
 * Feeds a list view one row per SkuInfo from item_sku_list: the name, the average price and a logo
 * image, with the name in orange when selected. Rows passed back by the list are reused, their
 * child views cached in a ViewHolder stored as the tag. Every call rebinds all three views,
 * because a reused row still shows the previous item's values.
 */
package com.raltetor.price.terminal.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetor.price.terminal.Model.SkuInfo;
import com.raltetor.price.terminal.R;
import com.raltetor.price.terminal.utils.CommonUtils;

import java.util.ArrayList;

public class SkuAdapter extends BaseAdapter {
    /**
     * Swapped by the constructor for the caller's list, not a copy, so changes there appear once
     * the list redraws.
     */
    private ArrayList<SkuInfo> rightSkus = new ArrayList<SkuInfo>();
    private Context context;

    public SkuAdapter(Context context, ArrayList<SkuInfo> rightSkus) {
        this.context = context;
        this.rightSkus = rightSkus;
    }

    @Override
    public int getCount() {
        return rightSkus.size();
    }

    @Override
    public Object getItem(int position) {
        // ArrayList.get throws for positions outside 0..size-1.
        return rightSkus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is not tied to a particular SKU.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_sku_list, null);
            holder.sku_name = convertView.findViewById(R.id.sku_name);
            holder.tv_price = convertView.findViewById(R.id.tv_price);
            holder.img_sku = convertView.findViewById(R.id.img_sku);
            convertView.setTag(holder);// 给View添加一个格外的数据
        } else {
            holder = (ViewHolder) convertView.getTag();// 把缓存的View取回来
        }
        SkuInfo info = rightSkus.get(position);
        holder.sku_name.setText(info.getSkuName());
        // Concatenation makes the price a String, so setText displays it instead of treating an
        // int as a resource id.
        holder.tv_price.setText(info.getAvgPrice()+"");

        // The logo is loaded on every call, so a reused row gets this item's image. Glide ties
        // requests to the target ImageView and drops an earlier pending load for it, so a slow old
        // image cannot overwrite the new one.
        Glide.with(context).load(info.getLogo()).apply(CommonUtils.getRequestOptions()).into(holder.img_sku);

        // Setting the colour in both branches clears the orange a recycled row may carry from an
        // earlier selected SKU.
        if(info.isSelect())
            holder.sku_name.setTextColor(context.getResources().getColor(R.color.base_orange));
        else
            holder.sku_name.setTextColor(context.getResources().getColor(R.color.tab_press_color));

        return convertView;
    }

    class ViewHolder {
        private TextView sku_name;
        private TextView tv_price;
        private ImageView img_sku;
    }
}
