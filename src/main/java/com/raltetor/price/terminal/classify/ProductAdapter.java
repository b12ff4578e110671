/*
 * Feeds a list view one text row per ProductInfo, showing its name and using orange for a selected
 * product. Rows from item_pop_list are recycled. The name view is cached in a ViewHolder stored as
 * the row tag, so only newly created rows are inflated and searched.
 */
package com.raltetor.price.terminal.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.price.terminal.Model.ProductInfo;
import com.raltetor.price.terminal.R;

import java.util.ArrayList;

public class ProductAdapter extends BaseAdapter {
    /**
     * The constructor swaps in the caller's list without copying, so the caller's changes to it
     * appear once the list redraws.
     */
    private ArrayList<ProductInfo> rightProducts = new ArrayList<ProductInfo>();
    private Context context;

    public ProductAdapter(Context context, ArrayList<ProductInfo> rightProducts) {
        this.context = context;
        this.rightProducts = rightProducts;
    }

    @Override
    public int getCount() {
        return rightProducts.size();
    }

    @Override
    public Object getItem(int position) {
        // ArrayList.get throws for any position outside 0..size-1.
        return rightProducts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is not stable when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_pop_list, null);
            holder.sku_name = convertView.findViewById(R.id.sku_name);
            convertView.setTag(holder);// 给View添加一个格外的数据
        } else {
            holder = (ViewHolder) convertView.getTag();// 把缓存的View取回来
        }
        ProductInfo info = rightProducts.get(position);
        holder.sku_name.setText(info.getName());

        // Both branches set the colour because a recycled row still shows the colour of whichever
        // product used it last.
        if(info.isSelect())
            holder.sku_name.setTextColor(context.getResources().getColor(R.color.base_orange));
        else
            holder.sku_name.setTextColor(context.getResources().getColor(R.color.tab_press_color));

        return convertView;
    }

    class ViewHolder {
        private TextView sku_name;
    }
}
