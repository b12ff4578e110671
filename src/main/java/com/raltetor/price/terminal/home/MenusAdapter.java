/*
 * Adapter for the home menu grid. Each row shows a MenusInfo icon, loaded through Glide, and its
 * name. Rows are reused through a ViewHolder kept in the view's tag, and the list is read straight
 * from the caller's reference.
 */
package com.raltetor.price.terminal.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetor.price.terminal.Model.MenusInfo;
import com.raltetor.price.terminal.R;
import com.raltetor.price.terminal.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 首页菜单：图标和名称
 */
public class MenusAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MenusInfo> MenusList = new ArrayList<>();

    public MenusAdapter(Context context, ArrayList<MenusInfo> data) {
        this.context = context;
        // The caller's list is held by reference, so its later edits show after
        // notifyDataSetChanged; passing null makes getCount throw.
        MenusList = data;
    }

    @Override
    public int getCount() {
        return MenusList.size();
    }

    @Override
    public Object getItem(int position) {
        return MenusList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it changes whenever the list shifts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when no recycled view is offered; otherwise the holder stored
        // in its tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_home_menu, null);
            holder.img_menu_icon = convertView
                    .findViewById(R.id.img_menu_icon);
            holder.tv_menu_name = convertView
                    .findViewById(R.id.tv_menu_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MenusInfo menu = MenusList.get(position);
        // The icon is reloaded on every bind, so a recycled row never keeps the previous item's
        // image; load_error is shown while loading and on failure.
        Glide.with(context).load(menu.getIcon()).apply(CommonUtils.getRequestOptions()).into(holder.img_menu_icon);
        holder.tv_menu_name.setText(menu.getName());

        return convertView;
    }

    public class ViewHolder {
        public ImageView img_menu_icon;
        public TextView tv_menu_name;
    }
}
