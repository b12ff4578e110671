/*
 * Feeds a list view one text row per CateInfo, showing its category name and using orange for the
 * selected entry. Rows from item_pop_list are recycled. The name view is kept in a ViewHolder
 * attached as the row tag, so reuse skips inflation and findViewById.
 */
package com.raltetor.price.terminal.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.price.terminal.Model.CateInfo;
import com.raltetor.price.terminal.R;

import java.util.ArrayList;

public class RightCatesAdapter extends BaseAdapter {
    /**
     * The constructor points this at the caller's list itself, so the adapter shows that list's
     * current contents on each redraw.
     */
    private ArrayList<CateInfo> rightCates = new ArrayList<CateInfo>();
    private Context context;

    public RightCatesAdapter(Context context, ArrayList<CateInfo> rightCates) {
        this.context = context;
        this.rightCates = rightCates;
    }

    @Override
    public int getCount() {
        return rightCates.size();
    }

    @Override
    public Object getItem(int position) {
        // ArrayList.get throws when the position is outside 0..size-1.
        return rightCates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position and moves with it when the list changes.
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
        CateInfo info = rightCates.get(position);
        holder.sku_name.setText(info.getCategoryName());

        // Both branches assign a colour because a reused row otherwise keeps the previous
        // category's highlight.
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
