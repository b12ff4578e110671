/*
 * Looks up sixteen views in the given root by their layout ids and stores each, cast to its
 * expected type, in the matching field of SecondHandFragment. unbind later sets the same sixteen
 * fields to null. The constructor must run first, and unbind may be called only once per instance.
 */
package com.raltetor.price.terminal.second;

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

/**
 * Binds the views of a SecondHandFragment layout into its fields and clears them in unbind. One
 * instance covers one bind and unbind cycle.
 */
public class SecondHandFragment_ViewBinding implements Unbinder {

  /**
   * Set by the constructor and cleared by the first unbind, so a null here marks the bindings as
   * already cleared.
   */
  private SecondHandFragment target;

  public SecondHandFragment_ViewBinding(SecondHandFragment target, View source) {
    this.target = target;

    // A missing id, or a view of another class, fails here with an exception that quotes the field
    // description, so the layout must contain all sixteen ids with matching view types.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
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
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'llData'", LinearLayout.class);
    target.llOrderEmpty = Utils.findRequiredViewAsType(source, R.id.ll_order_empty, "field 'llOrderEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local and cleared before any view field is nulled, so a second
    // unbind throws IllegalStateException instead of running again.
    SecondHandFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point every bound field of the fragment is null, so fragment code that runs after
    // unbind must not touch these views.
    target.tvTitle = null;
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
    target.llSearch = null;
    target.llData = null;
    target.llOrderEmpty = null;
  }
}
