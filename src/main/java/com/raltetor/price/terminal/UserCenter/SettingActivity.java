/*
 * Settings screen: it shows the app version name and offers three actions, changing the login
 * password, changing the payment password and logging out. The mobile number comes from the
 * launching intent's "moblie" extra and is forwarded to both password pages opened through
 * CommonUtils.goToMiste. Logging out asks for confirmation in a CustomDialog, then clears the
 * stored user data, token and data version before returning to the login screen.
 */
package com.raltetor.price.terminal.UserCenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.raltetor.price.terminal.BaseActivity;
import com.raltetor.price.terminal.R;
import com.raltetor.price.terminal.SystemApplication;
import com.raltetor.price.terminal.utils.CommonUtils;
import com.raltetor.price.terminal.utils.SharedPreferenceUtils;
import com.raltetor.price.terminal.views.CustomDialog;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.topbase_center_text)
    TextView topbaseCenterText;
    @BindView(R.id.rl_mdy_psw)
    RelativeLayout rlMdyPsw;
    @BindView(R.id.split_line)
    View splitLine;
    @BindView(R.id.tv_version_code)
    TextView tvVersionCode;
    @BindView(R.id.ll_login_out)
    LinearLayout llLoginOut;
    @BindView(R.id.rl_pay_psw)
    RelativeLayout rlPayPsw;
    private Context context;
    /**
     * Read once in initView; null if the launching intent lacks the extra, and that value is
     * passed on as is.
     */
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must follow setContentView, since initView uses the bound views straight away.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        context = this;
        topbaseCenterText.setText("设置");
        // The extra key is "moblie", the same key the password pages are given below.
        mobile = getIntent().getStringExtra("moblie");
        String versionCode = CommonUtils.getVersionName(context); //版本名
        tvVersionCode.setText(versionCode);
        rlMdyPsw.setOnClickListener(this);
        llLoginOut.setOnClickListener(this);
        rlPayPsw.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_mdy_psw://修改登陆密码
                RequestParams params = new RequestParams();
                params.put("moblie", mobile);
                CommonUtils.goToMiste(context, "Public/ForgetPassword", params);
                break;
            case R.id.rl_pay_psw://修改支付密码
                // A second RequestParams variable is needed because all switch cases share one
                // scope and params is already declared there.
                RequestParams params2 = new RequestParams();
                params2.put("moblie", mobile);
                CommonUtils.goToMiste(context, "UserCenter/PaymentPassword", params2);
                break;
            case R.id.ll_login_out://退出登录
                // Nothing is cleared until the user confirms; the cancel button only closes the
                // dialog.
                final CustomDialog.Builder builder = new CustomDialog.Builder((context));
                builder.setMessage("确认要退出登录吗？");
                builder.setTitle("温馨提示");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The stored user data and token are overwritten with empty strings and
                        // the data version set to 0, rather than removed.
                        SharedPreferenceUtils.getInstance(context).setUserData("");
                        SharedPreferenceUtils.getInstance(context).setUserToken("");
                        SharedPreferenceUtils.getInstance(context).setDataVersion(0);
                        CommonUtils.showToast(context, "成功退出");
                        dialog.dismiss();
                        // The application's goLogin runs first, then LoginActivity is started and
                        // this screen is finished.
                        SystemApplication.getInstance().goLogin();
                        context.startActivity(new Intent(context, LoginActivity.class));
                        finish();
                    }
                });
                // show does not block, so onClick returns at once and the logout work happens
                // later in the positive button listener.
                builder.create().show();
                break;
        }
    }

    /**
     * Both callbacks only defer to BaseActivity; this screen sends no requests of its own.
     */
    @Override
    public void successCallBack(String requestName, String response) {
        super.successCallBack(requestName, response);

    }

    @Override
    public void failCallBack(String requestName, String message, String httpCode) {
        super.failCallBack(requestName, message, httpCode);

    }
}
