package com.raltetor.price.terminal.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.price.terminal.Model.BrandInfo;
import com.raltetor.price.terminal.R;

import java.util.ArrayList;

/**
 * Feeds a list view one text row per BrandInfo, with the brand name in orange when it is selected.
 * Rows from item_pop_list are reused when the list passes one back. The row's TextView is cached
 * in a ViewHolder tag to avoid repeated inflation and lookup.
 */
public class RightBrandAdapter extends BaseAdapter {

    /**
     * Replaced by the caller's list in the constructor, not copied, so later edits to that list
     * show after a redraw.
     */
    private ArrayList<BrandInfo> rightBrands = new ArrayList<BrandInfo>();
    private Context context;

    public RightBrandAdapter(Context context, ArrayList<BrandInfo> rightBrands) {
        this.context = context;
        this.rightBrands = rightBrands;
    }

    @Override
    public int getCount() {
        return rightBrands.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0..size-1 make ArrayList.get throw.
        return rightBrands.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as id, so an item's id changes if items before it are inserted or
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
        BrandInfo info = rightBrands.get(position);
        holder.sku_name.setText(info.getName());

        // Each branch sets a colour so a recycled row does not keep the orange of a brand selected
        // earlier.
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
