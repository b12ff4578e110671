/*
 * Grid adapter that shows a list of image paths followed by one extra cell holding a
 * choose-picture icon. Each image cell has a delete button that reports its position to the
 * DelImgListener set through setDelListener, and the extra cell hides that button. Images and the
 * icon load through Glide with the shared request options from CommonUtils.
 */
package com.raltetor.price.terminal.UserCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raltetor.price.terminal.R;
import com.raltetor.price.terminal.utils.CommonUtils;

import java.util.ArrayList;

public class UploadGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * This empty list is replaced by the constructor argument.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    private DelImgListener delImgListener;

    public UploadGridAdapter(Context context, ArrayList<String> imgs) {
        this.context = context;
        // The caller's list is kept by reference, so changes the caller makes to it appear after
        // notifyDataSetChanged.
        this.imgs = imgs;
        inflater = LayoutInflater.from(context);
    }

    public void setDelListener(DelImgListener delImgListener) {
        this.delImgListener = delImgListener;
    }

    // one extra cell at the end for the "add picture" button
    @Override
    public int getCount() {
        return imgs.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // No item objects or ids are provided; getView reads imgs directly by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.item_grida_image);
            holder.img_delete = convertView.findViewById(R.id.img_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A position equal to imgs.size() is the trailing add cell; for example, with 2 images,
        // positions 0 and 1 show images and position 2 shows the icon.
        if (position == imgs.size()) {
            Glide.with(context).load(R.mipmap.icon_choose_picture).apply(CommonUtils.getRequestOptions()).into(holder.image);
            // Visibility is set in both branches because a recycled view may come from the other
            // kind of cell.
            holder.img_delete.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(imgs.get(position)).apply(CommonUtils.getRequestOptions()).into(holder.image);
            holder.img_delete.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every call so a recycled view reports its current position,
        // not the one it was first created for.
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delImgListener.delimg(position);
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
        public ImageView img_delete;
    }

}
