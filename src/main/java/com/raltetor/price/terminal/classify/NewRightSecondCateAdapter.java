/*
 * Feeds a list view one text row per SecondCateModel, showing its name and using orange for the
 * selected entry. Rows are built from item_pop_list and recycled. The name view is cached in a
 * ViewHolder attached as the row tag, so a reused row skips inflation and findViewById.
 */
package com.raltetor.price.terminal.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.price.terminal.R;
import com.raltetor.price.terminal.database.SecondCateModel;

import java.util.ArrayList;

public class NewRightSecondCateAdapter extends BaseAdapter {

    /**
     * Overwritten by the constructor with the caller's list itself, so the adapter always reflects
     * that list's current contents when redrawn.
     */
    private ArrayList<SecondCateModel> rightCates = new ArrayList<SecondCateModel>();
    private Context context;

    public NewRightSecondCateAdapter(Context context, ArrayList<SecondCateModel> rightCates) {
        this.context = context;
        this.rightCates = rightCates;
    }

    @Override
    public int getCount() {
        return rightCates.size();
    }

    @Override
    public Object getItem(int position) {
        // ArrayList.get throws for a position below 0 or at or past size.
        return rightCates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it changes whenever earlier items are inserted or
        // removed.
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
        SecondCateModel info = rightCates.get(position);
        holder.sku_name.setText(info.getName());

        // Both branches assign a colour because a recycled row would otherwise keep the highlight
        // of an earlier, selected item.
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
