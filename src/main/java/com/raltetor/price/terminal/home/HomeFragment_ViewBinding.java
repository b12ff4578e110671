/*
 * Connects HomeFragment's annotated view fields to the views of an inflated layout, and later
 * disconnects them. The constructor finds each id in the source view and assigns it to the
 * matching field, cast to the field's type, while unbind sets every one of those fields back to
 * null.
 */
package com.raltetor.price.terminal.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.raltetor.price.terminal.R;
import com.raltetor.price.terminal.views.MyGridView;
import com.raltetor.price.terminal.views.MyListView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses a null value to detect a repeated unbind.
   */
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or the view has a different type;
    // the quoted field name is used in that error message.
    target.bannerGuideContent = Utils.findRequiredViewAsType(source, R.id.banner_guide_content, "field 'bannerGuideContent'", BGABanner.class);
    target.homeGridview = Utils.findRequiredViewAsType(source, R.id.home_gridview, "field 'homeGridview'", MyGridView.class);
    target.coverRecycler = Utils.findRequiredViewAsType(source, R.id.cover_recycler, "field 'coverRecycler'", RecyclerView.class);
    target.rlMidAds = Utils.findRequiredViewAsType(source, R.id.rl_mid_ads, "field 'rlMidAds'", RelativeLayout.class);
    target.listProducts = Utils.findRequiredViewAsType(source, R.id.list_product, "field 'listProducts'", MyListView.class);
    target.rbHot = Utils.findRequiredViewAsType(source, R.id.rb_hot, "field 'rbHot'", RadioButton.class);
    target.rbConcern = Utils.findRequiredViewAsType(source, R.id.rb_concern, "field 'rbConcern'", RadioButton.class);
    target.radiogroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'radiogroup'", RadioGroup.class);
    target.llOrderEmpty = Utils.findRequiredViewAsType(source, R.id.ll_order_empty, "field 'llOrderEmpty'", LinearLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.llMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'llMore'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerGuideContent = null;
    target.homeGridview = null;
    target.coverRecycler = null;
    target.rlMidAds = null;
    target.listProducts = null;
    target.rbHot = null;
    target.rbConcern = null;
    target.radiogroup = null;
    target.llOrderEmpty = null;
    target.tvNoData = null;
    target.llMore = null;
  }
}
