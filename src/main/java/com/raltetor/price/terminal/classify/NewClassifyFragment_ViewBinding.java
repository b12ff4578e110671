/*
 * Binds the view fields of NewClassifyFragment to views in an inflated layout, and later releases
 * them. The constructor looks up each view by its resource id in the given root view and stores it
 * into the fragment field of the same name. unbind sets those same fields back to null. The two
 * must be paired: unbind may run once after construction, and a second call throws.
 */
package com.raltetor.price.terminal.classify;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.price.terminal.R;
import com.raltetor.price.terminal.views.MyGridView;
import com.raltetor.price.terminal.views.MyListView;

public class NewClassifyFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind; null here means the bindings have
   * already been released.
   */
  private NewClassifyFragment target;

  public NewClassifyFragment_ViewBinding(NewClassifyFragment target, View source) {
    this.target = target;

    // Each lookup throws if source holds no view with the id, or holds one of another class. The
    // quoted text names the field in that error, so a layout missing any of these ids fails at
    // bind time rather than later with a null field.
    target.lvCategory = Utils.findRequiredViewAsType(source, R.id.lv_category, "field 'lvCategory'", MyListView.class);
    target.lvBrand = Utils.findRequiredViewAsType(source, R.id.lv_brand, "field 'lvBrand'", MyListView.class);
    target.tvSecondCate = Utils.findRequiredViewAsType(source, R.id.tv_second_cate, "field 'tvSecondCate'", TextView.class);
    target.rlSecondCate = Utils.findRequiredViewAsType(source, R.id.rl_second_cate, "field 'rlSecondCate'", RelativeLayout.class);
    target.tvBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'tvBrandName'", TextView.class);
    target.rlBrand = Utils.findRequiredViewAsType(source, R.id.rl_brand, "field 'rlBrand'", RelativeLayout.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.rlProduct = Utils.findRequiredViewAsType(source, R.id.rl_product, "field 'rlProduct'", RelativeLayout.class);
    target.tvSku = Utils.findRequiredViewAsType(source, R.id.tv_sku, "field 'tvSku'", TextView.class);
    target.rlSku = Utils.findRequiredViewAsType(source, R.id.rl_sku, "field 'rlSku'", RelativeLayout.class);
    target.cityGridview = Utils.findRequiredViewAsType(source, R.id.city_gridview, "field 'cityGridview'", MyGridView.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", Button.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'llData'", LinearLayout.class);
    target.llOrderEmpty = Utils.findRequiredViewAsType(source, R.id.ll_order_empty, "field 'llOrderEmpty'", LinearLayout.class);
    target.llBrand = Utils.findRequiredViewAsType(source, R.id.ll_brand, "field 'llBrand'", LinearLayout.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewClassifyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this before touching the fragment makes any later unbind fail the null check above
    // instead of running again.
    this.target = null;

    // Nulling every field drops the fragment's references to the old view tree so it can be freed.
    // This list must cover the same fields the constructor sets.
    target.lvCategory = null;
    target.lvBrand = null;
    target.tvSecondCate = null;
    target.rlSecondCate = null;
    target.tvBrandName = null;
    target.rlBrand = null;
    target.tvProductName = null;
    target.rlProduct = null;
    target.tvSku = null;
    target.rlSku = null;
    target.cityGridview = null;
    target.btnSearch = null;
    target.llData = null;
    target.llOrderEmpty = null;
    target.llBrand = null;
    target.llSearch = null;
  }
}
