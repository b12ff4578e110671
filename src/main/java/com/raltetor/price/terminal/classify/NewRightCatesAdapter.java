/*
 * Feeds a list view one text row per CateModel with the category name, in orange when it is
 * selected. getView inflates item_pop_list only when the list has no row to recycle. It finds the
 * name view through a ViewHolder tag instead of searching the row each time.
 */
package com.raltetor.price.terminal.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.price.terminal.R;
import com.raltetor.price.terminal.database.CateModel;

import java.util.ArrayList;

public class NewRightCatesAdapter extends BaseAdapter {
    /**
     * The constructor points this at the caller's list rather than copying it, so the caller's
     * later changes show once the view is refreshed.
     */
    private ArrayList<CateModel> rightCates = new ArrayList<CateModel>();
    private Context context;

    public NewRightCatesAdapter(Context context, ArrayList<CateModel> rightCates) {
        this.context = context;
        this.rightCates = rightCates;
    }

    @Override
    public int getCount() {
        return rightCates.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions throw IndexOutOfBoundsException from ArrayList.get.
        return rightCates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The returned id equals the position, so it does not follow an item that moves.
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
        CateModel info = rightCates.get(position);
        holder.sku_name.setText(info.getName());

        // Each branch sets a colour so a reused row never keeps the orange of the category it
        // showed before.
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
