/*
 * Adapter for the horizontal recommended-store strip. Each item is sized from the screen width and
 * the current store count, shows the store logo through Glide, and reports clicks to the listener
 * set by setOnItemClickListener.
 */
package com.raltetor.price.terminal.home;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raltetor.price.terminal.Model.StoreInfos;
import com.raltetor.price.terminal.R;
import com.raltetor.price.terminal.utils.CommonUtils;

import java.util.ArrayList;

public class HomeRecyclerAdapter extends RecyclerView.Adapter<RecyclerHolder> {
    private Context context;
    /**
     * The fragment's own list, shared by reference, so a refill there followed by a notify call is
     * visible here.
     */
    private ArrayList<StoreInfos> StoreLists = new ArrayList<>();

    public HomeRecyclerAdapter(Context context, ArrayList<StoreInfos> storeList) {
        this.context = context;
        StoreLists = storeList;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated with no parent, so the layout params are built below and set by
        // hand.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_recycler, null);

        // 按商户数量确定item的布局
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // Worked widths on a 1080-pixel-wide screen: 3 or more stores give 480 by 240, 2 give 540
        // by 270, and 1 gives 1080 by 270 because a single store uses a quarter of its width for
        // the height.
        if (StoreLists.size() >= 3) {
            params.width = screenWidth * 4 / 9;
        } else if (StoreLists.size() == 2) {
            params.width = screenWidth / 2;
        } else {
            params.width = screenWidth;
        }

        if (StoreLists.size() == 1) {
            params.height = params.width / 4;
        } else {
            params.height = params.width / 2;
        }
        params.gravity = Gravity.LEFT;


        view.setLayoutParams(params); // 设置item的布局
        return new RecyclerHolder(view);
    }

    /**
     * Set by HomeFragment right after the adapter is attached.
     */
    RecyclerViewOnItemClickListener mClickListener;

    // 设置点击事件
    public void setOnItemClickListener(RecyclerViewOnItemClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, final int position) {
        // getItemCount equals the list size, so pos is always equal to position here, and this
        // method is never reached with an empty list.
        final int pos = position % StoreLists.size();

        Glide.with(context).load(StoreLists.get(pos).getLogo()).apply(CommonUtils.getRequestOptions()).into(holder.img_ads_bg);
        holder.img_ads_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onRecyclerViewItemClick(v, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return StoreLists.size();
    }

}
