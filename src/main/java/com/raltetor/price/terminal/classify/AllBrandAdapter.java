/*
 * Feeds a list of BrandInfo rows to an AdapterView, drawing each row from the item_cates_left
 * layout and highlighting the rows whose isSelect() is true. The caller owns the list: it changes
 * contents or selection by editing that list and then notifying the adapter. getView reads the
 * current state on every call.
 */
package com.raltetor.price.terminal.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.price.terminal.Model.BrandInfo;
import com.raltetor.price.terminal.R;

import java.util.ArrayList;

public class AllBrandAdapter extends BaseAdapter{
    //数据源
    private ArrayList<BrandInfo> AllBrands = new ArrayList<BrandInfo>();
    //上下文
    private Context context;

    /**
     * Keeps the caller's list itself, not a copy, so the empty list the field starts with is
     * replaced at once. Passing null makes getCount throw NullPointerException.
     */
    public AllBrandAdapter(Context context,ArrayList<BrandInfo> all_brands){
        this.context = context;
        this.AllBrands = all_brands;
    }

    @Override
    public int getCount() {
        return AllBrands.size();
    }

    @Override
    public Object getItem(int position) {
        return AllBrands.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever rows move and are not stable across
        // list edits.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to reuse. One is inflated and its three child
        // views are cached in a holder stored as the view's tag. Otherwise the holder from an
        // earlier inflate is read back from the tag.
        if((convertView==null)){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_cates_left,null);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.right_line = convertView.findViewById(R.id.right_line);
            holder.left_orange_line = convertView.findViewById(R.id.left_orange_line);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        BrandInfo brandInfo = AllBrands.get(position);
        holder.tv_name.setText(brandInfo.getName());

        holder.tv_name.setSelected(true);
        // Both branches set the same four properties, so a recycled row never keeps the look of
        // the brand it showed before. Selected: orange marker shown, white background, base_orange
        // text. Otherwise the marker is INVISIBLE, which still takes its space so the name does
        // not shift, with a transparent background and tab_press_color text.
        if(brandInfo.isSelect()){
            holder.right_line.setVisibility(View.GONE);
            holder.left_orange_line.setVisibility(View.VISIBLE);
            holder.tv_name.setBackgroundResource(android.R.color.white);
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.base_orange));
        }else {
            holder.right_line.setVisibility(View.GONE);
            holder.left_orange_line.setVisibility(View.INVISIBLE);
            holder.tv_name.setBackgroundResource(android.R.color.transparent);
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.tab_press_color));
        }
        return convertView;
    }

    class ViewHolder{
        private TextView tv_name;
        private View right_line;
        private View left_orange_line;
    }
}
