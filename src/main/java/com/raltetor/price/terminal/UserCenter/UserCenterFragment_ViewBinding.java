/*
 * Finds the user center screen's widgets in an inflated view and stores each one in a field of a
 * UserCenterFragment, then later clears those fields again. The constructor does every lookup at
 * once against the source view. It must therefore run after that view is inflated and before the
 * fragment reads any of the fields. unbind reverses the constructor field by field and works only
 * once per binding. After it returns, the fragment holds no references to those views.
 */
package com.raltetor.price.terminal.UserCenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.price.terminal.R;

public class UserCenterFragment_ViewBinding implements Unbinder {

  /**
   * The fragment whose fields get filled. The constructor sets it and unbind sets it back to null,
   * which is how a second unbind call is detected.
   */
  private UserCenterFragment target;

  /**
   * source must contain every id listed below, since each lookup searches its hierarchy. Every
   * lookup is required: if an id is missing under source, or the view found is not of the given
   * class, the library throws an exception whose message includes the quoted field description.
   * Fields assigned before that point stay set. Fields are written directly on target, so they
   * must be visible from this package.
   */
  public UserCenterFragment_ViewBinding(UserCenterFragment target, View source) {
    this.target = target;

    // Lookups run top to bottom, so when several ids are missing, only the first one in this order
    // is reported.
    target.ivUserImage = Utils.findRequiredViewAsType(source, R.id.iv_user_image, "field 'ivUserImage'", ImageView.class);
    target.tvLoginMobile = Utils.findRequiredViewAsType(source, R.id.tv_login_mobile, "field 'tvLoginMobile'", TextView.class);
    target.tvLoginName = Utils.findRequiredViewAsType(source, R.id.tv_login_name, "field 'tvLoginName'", TextView.class);
    target.rlLoginAfter = Utils.findRequiredViewAsType(source, R.id.rl_login_after, "field 'rlLoginAfter'", RelativeLayout.class);
    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tvVipTime'", TextView.class);
    target.tvRecharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    target.llMyImg = Utils.findRequiredViewAsType(source, R.id.ll_my_img, "field 'llMyImg'", LinearLayout.class);
    target.llMyOffer = Utils.findRequiredViewAsType(source, R.id.ll_my_offer, "field 'llMyOffer'", LinearLayout.class);
    target.llMyStore = Utils.findRequiredViewAsType(source, R.id.ll_my_store, "field 'llMyStore'", LinearLayout.class);
    target.llHasStore = Utils.findRequiredViewAsType(source, R.id.ll_has_store, "field 'llHasStore'", LinearLayout.class);
    target.tvCreatStore = Utils.findRequiredViewAsType(source, R.id.tv_creat_store, "field 'tvCreatStore'", TextView.class);
    target.llNoStore = Utils.findRequiredViewAsType(source, R.id.ll_no_store, "field 'llNoStore'", LinearLayout.class);
    // The class argument must match the declared field type. For example, rlJifen is cast to
    // RelativeLayout, so changing that id to a LinearLayout in the layout fails here at bind time,
    // not at first use.
    target.rlJifen = Utils.findRequiredViewAsType(source, R.id.rl_jifen, "field 'rlJifen'", RelativeLayout.class);
    target.rlZiliao = Utils.findRequiredViewAsType(source, R.id.rl_ziliao, "field 'rlZiliao'", RelativeLayout.class);
    target.rlPraise = Utils.findRequiredViewAsType(source, R.id.rl_praise, "field 'rlPraise'", RelativeLayout.class);
    target.tvCustomerServiceNum = Utils.findRequiredViewAsType(source, R.id.tv_customer_service_num, "field 'tvCustomerServiceNum'", TextView.class);
    target.rlCustomerService = Utils.findRequiredViewAsType(source, R.id.rl_customer_service, "field 'rlCustomerService'", RelativeLayout.class);
    target.rlHelp = Utils.findRequiredViewAsType(source, R.id.rl_help, "field 'rlHelp'", RelativeLayout.class);
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rlAddress'", RelativeLayout.class);
    target.rlSetting = Utils.findRequiredViewAsType(source, R.id.rl_setting, "field 'rlSetting'", RelativeLayout.class);
    target.llAddOffer = Utils.findRequiredViewAsType(source, R.id.ll_add_offer, "field 'llAddOffer'", LinearLayout.class);
    target.imgState = Utils.findRequiredViewAsType(source, R.id.img_state, "field 'imgState'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.llState = Utils.findRequiredViewAsType(source, R.id.ll_state, "field 'llState'", LinearLayout.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    target.tvProduct = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'tvProduct'", TextView.class);
    target.tvStoreNumber = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tvStoreNumber'", TextView.class);
    target.ivDongtai = Utils.findRequiredViewAsType(source, R.id.iv_dongtai, "field 'ivDongtai'", ImageView.class);
    // splitLine is looked up without a class argument, so it is kept as a plain View and no cast
    // can fail; only a missing id stops the binding here.
    target.splitLine = Utils.findRequiredView(source, R.id.split_line, "field 'splitLine'");
    target.ivPinglun = Utils.findRequiredViewAsType(source, R.id.iv_pinglun, "field 'ivPinglun'", ImageView.class);
    target.ivBiaoyang = Utils.findRequiredViewAsType(source, R.id.iv_biaoyang, "field 'ivBiaoyang'", ImageView.class);
    target.ivCustomerService = Utils.findRequiredViewAsType(source, R.id.iv_customer_service, "field 'ivCustomerService'", ImageView.class);
    target.ivCustomerServiceNext = Utils.findRequiredViewAsType(source, R.id.iv_customer_service_next, "field 'ivCustomerServiceNext'", ImageView.class);
    target.ivHelp = Utils.findRequiredViewAsType(source, R.id.iv_help, "field 'ivHelp'", ImageView.class);
    target.ivAddress = Utils.findRequiredViewAsType(source, R.id.iv_address, "field 'ivAddress'", ImageView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.llSign = Utils.findRequiredViewAsType(source, R.id.ll_sign, "field 'llSign'", LinearLayout.class);
    target.llMyIntegral = Utils.findRequiredViewAsType(source, R.id.ll_my_integral, "field 'llMyIntegral'", LinearLayout.class);
    target.llFocusProduct = Utils.findRequiredViewAsType(source, R.id.ll_focus_product, "field 'llFocusProduct'", LinearLayout.class);
    target.llFocusStore = Utils.findRequiredViewAsType(source, R.id.ll_focus_store, "field 'llFocusStore'", LinearLayout.class);
    target.ivRightIntegral = Utils.findRequiredViewAsType(source, R.id.iv_right_integral, "field 'ivRightIntegral'", ImageView.class);
    target.rlEvaluate = Utils.findRequiredViewAsType(source, R.id.rl_evaluate, "field 'rlEvaluate'", RelativeLayout.class);
    target.tvCredit = Utils.findRequiredViewAsType(source, R.id.tv_credit, "field 'tvCredit'", TextView.class);
    target.llCredit = Utils.findRequiredViewAsType(source, R.id.ll_credit, "field 'llCredit'", LinearLayout.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rlTime = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rlTime'", RelativeLayout.class);
    target.ivStoreImage = Utils.findRequiredViewAsType(source, R.id.iv_store_image, "field 'ivStoreImage'", ImageView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.rlNoLogin = Utils.findRequiredViewAsType(source, R.id.rl_no_login, "field 'rlNoLogin'", RelativeLayout.class);
    target.rlOrder = Utils.findRequiredViewAsType(source, R.id.rl_order, "field 'rlOrder'", RelativeLayout.class);
    target.rlAssets = Utils.findRequiredViewAsType(source, R.id.rl_assets, "field 'rlAssets'", RelativeLayout.class);
    // Once this last lookup returns, all 53 fields on target hold non-null views.
    target.llStoreOrder = Utils.findRequiredViewAsType(source, R.id.ll_store_order, "field 'llStoreOrder'", LinearLayout.class);
  }

  /**
   * Clears every field the constructor set, so the fragment stops referring to views of a
   * hierarchy that is going away. It is single use: the first call nulls target, and any later
   * call finds null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    // Copies the target into a local so the field can be cleared before the per-view nulling,
    // while the local still reaches the fragment.
    UserCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the binding's own reference before resetting the fields means any repeated call
    // fails at the null check above instead of running the resets again.
    this.target = null;

    // Fields are nulled in the same order they were bound. A field added to the constructor needs
    // a matching line here, or the fragment keeps that view after unbinding.
    target.ivUserImage = null;
    target.tvLoginMobile = null;
    target.tvLoginName = null;
    target.rlLoginAfter = null;
    target.tvVipTime = null;
    target.tvRecharge = null;
    target.llMyImg = null;
    target.llMyOffer = null;
    target.llMyStore = null;
    target.llHasStore = null;
    target.tvCreatStore = null;
    target.llNoStore = null;
    target.rlJifen = null;
    target.rlZiliao = null;
    target.rlPraise = null;
    target.tvCustomerServiceNum = null;
    target.rlCustomerService = null;
    target.rlHelp = null;
    target.rlAddress = null;
    target.rlSetting = null;
    target.llAddOffer = null;
    target.imgState = null;
    target.tvState = null;
    target.llState = null;
    target.tvIntegral = null;
    target.tvProduct = null;
    target.tvStoreNumber = null;
    target.ivDongtai = null;
    target.splitLine = null;
    target.ivPinglun = null;
    target.ivBiaoyang = null;
    target.ivCustomerService = null;
    target.ivCustomerServiceNext = null;
    target.ivHelp = null;
    target.ivAddress = null;
    target.ivSetting = null;
    target.llSign = null;
    target.llMyIntegral = null;
    target.llFocusProduct = null;
    target.llFocusStore = null;
    target.ivRightIntegral = null;
    target.rlEvaluate = null;
    target.tvCredit = null;
    target.llCredit = null;
    target.tvStoreName = null;
    target.tvTime = null;
    target.rlTime = null;
    target.ivStoreImage = null;
    target.tvLogin = null;
    target.rlNoLogin = null;
    target.rlOrder = null;
    target.rlAssets = null;
    // From here on, every bound field reads as null, so the fragment must not touch these views
    // until a new binding is made.
    target.llStoreOrder = null;
  }
}
