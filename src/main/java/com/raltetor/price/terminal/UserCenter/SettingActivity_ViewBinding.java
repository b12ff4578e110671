/*
 * Assigns SettingActivity's six bound views from a root view by id and sets them back to null on
 * unbind.
 */
package com.raltetor.price.terminal.UserCenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.price.terminal.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // The one-argument form takes the window's decor view as the root, so setContentView must come
    // first.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.topbaseCenterText = Utils.findRequiredViewAsType(source, R.id.topbase_center_text, "field 'topbaseCenterText'", TextView.class);
    target.rlMdyPsw = Utils.findRequiredViewAsType(source, R.id.rl_mdy_psw, "field 'rlMdyPsw'", RelativeLayout.class);
    // splitLine is fetched with findRequiredView and no type check, because the field is declared
    // as a plain View.
    target.splitLine = Utils.findRequiredView(source, R.id.split_line, "field 'splitLine'");
    target.tvVersionCode = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'tvVersionCode'", TextView.class);
    target.llLoginOut = Utils.findRequiredViewAsType(source, R.id.ll_login_out, "field 'llLoginOut'", LinearLayout.class);
    target.rlPayPsw = Utils.findRequiredViewAsType(source, R.id.rl_pay_psw, "field 'rlPayPsw'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the views after unbinding.
    target.topbaseCenterText = null;
    target.rlMdyPsw = null;
    target.splitLine = null;
    target.tvVersionCode = null;
    target.llLoginOut = null;
    target.rlPayPsw = null;
  }
}
