/*
 * Feeds a list view one row per SkuModel from item_sku_list, showing the name and average price,
 * with the name in orange when selected. getView inflates a row only when none is offered for
 * reuse. It caches the row's child views in a ViewHolder stored as the tag, so a reused row skips
 * inflation and view lookup.
 */
package com.raltetor.price.terminal.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.price.terminal.R;
import com.raltetor.price.terminal.database.SkuModel;

import java.util.ArrayList;

public class NewSkuAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's list itself, so the caller's later edits
     * show on the next redraw.
     */
    private ArrayList<SkuModel> rightSkus = new ArrayList<SkuModel>();
    private Context context;

    public NewSkuAdapter(Context context, ArrayList<SkuModel> rightSkus) {
        this.context = context;
        this.rightSkus = rightSkus;
    }

    @Override
    public int getCount() {
        return rightSkus.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0..size-1 make ArrayList throw.
        return rightSkus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as id, so ids shift when items move.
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
        SkuModel info = rightSkus.get(position);
        holder.sku_name.setText(info.getName());
        // Concatenation turns the price into a String, so setText shows the value itself. An int
        // passed to setText directly would be read as a string resource id.
        holder.tv_price.setText(info.getAvgPrice()+"");

        // A colour is set in both branches since a reused row keeps whatever colour its previous
        // item gave it.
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
