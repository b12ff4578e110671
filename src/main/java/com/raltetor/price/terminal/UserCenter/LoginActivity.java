/*
 * Login screen: it prefills the phone and password fields from saved settings, checks that both
 * are non-empty, and posts them with the client type and device model to the token login endpoint.
 * The response arrives in successCallBack, which decodes ReObj into LoginInfo; state 1 stores the
 * user data and token and opens MainActivity, and any other state is turned into a message by
 * showError. Register and forgot-password taps open pages through CommonUtils.goToMiste.
 */
package com.raltetor.price.terminal.UserCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.raltetor.price.terminal.BaseActivity;
import com.raltetor.price.terminal.MainActivity;
import com.raltetor.price.terminal.Model.LoginInfo;
import com.raltetor.price.terminal.R;
import com.raltetor.price.terminal.SystemApplication;
import com.raltetor.price.terminal.utils.CommonUtils;
import com.raltetor.price.terminal.utils.HttpRequestUtils;
import com.raltetor.price.terminal.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned by ButterKnife.bind in onCreate; null before that call.
     */
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    private Context context;

    /**
     * Hold the last values read from the fields; successCallBack saves these, so DoLogin must set
     * them before the request returns.
     */
    private String phoneNum, pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // bind must run after setContentView so the views exist, and initView relies on the bound
        // fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Registers this activity with the application singleton's activity list.
        SystemApplication.getInstance().addActivity(this);
        context = this;
        tvRegister.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        phoneNum = SharedPreferenceUtils.getInstance(context).getSettingLoginName();
        pwd = SharedPreferenceUtils.getInstance(context).getSettingUserPassword();
        // The saved credentials are shown so the user can log in again without retyping.
        edtPhone.setText(phoneNum + "");
        edtPwd.setText(pwd + "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login://登录
                DoLogin();
                break;
            case R.id.tv_register://注册
                CommonUtils.goToMiste(context, "/public/register", null);
                break;
            case R.id.tv_forget_pwd://忘记密码
                RequestParams params = new RequestParams();
                // Forgot-password passes an empty mobile value, whereas the settings screen passes
                // the known number.
                params.put("moblie", "");
                CommonUtils.goToMiste(context, "Public/ForgetPassword", params);
                break;
        }
    }

    private void DoLogin() {
        // Values are trimmed before both the empty checks and the request, so input of only spaces
        // counts as empty.
        phoneNum = edtPhone.getText().toString().trim();
        pwd = edtPwd.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNum)) {
            CommonUtils.showToast(context, "登录账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            CommonUtils.showToast(context, "登录密码不能为空");
            return;
        }
        // Build.MODEL is normalised to an empty string so the Equipment entry is never null.
        String phoneBrand = Build.MODEL;  // 手机型号
        if (phoneBrand == null) {
            phoneBrand = "";
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("Mobile", phoneNum);
        map.put("Password", pwd);
        map.put("LoginClient", "Android");
        map.put("Equipment", phoneBrand);

        // The dialog is dismissed in both successCallBack and failCallBack, so each callback path
        // closes it.
        showLoadingDialog("正在登录。。。");
        HttpRequestUtils.Post(context, baseHandler, "https://api.shop.example/api/v1/", "offer/token/login", map, null);
    }

    @Override
    public void successCallBack(String requestName, String response) {
        super.successCallBack(requestName, response);
        dismissLoadingDialog();
        // Only the login response is handled; its name is compared with the same path string
        // passed to Post in DoLogin.
        if (requestName.equals("offer/token/login")) {
            try {
                JSONObject obj = new JSONObject(response);
                String rs = obj.getString("ReObj");
                LoginInfo info = new Gson().fromJson(rs, LoginInfo.class);
                // Credentials are saved before the state check, so even a rejected login leaves
                // the typed phone and password prefilled next time.
                SharedPreferenceUtils.getInstance(context).setSettingLoginName(phoneNum);
                SharedPreferenceUtils.getInstance(context).setSettingUserPassword(pwd);
                // State 1 is success; the raw ReObj JSON is stored as user data and the nested
                // loginer token is kept separately.
                if (info.getState() == 1) {
                    SharedPreferenceUtils.getInstance(context).setUserData(rs);
                    SharedPreferenceUtils.getInstance(context).setUserToken(info.getLoginer().getToken());
                    startActivity(new Intent(context, MainActivity.class));
                    // finish removes the login screen so Back from MainActivity does not return
                    // here.
                    finish();
                } else {
                    showError(info.getState());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                CommonUtils.showToast(context, "登录失败，请稍后重试");
            }
        }
    }

    @Override
    public void failCallBack(String requestName, String message, String httpCode) {
        super.failCallBack(requestName, message, httpCode);
        dismissLoadingDialog();
        // The failure message from the HTTP layer is shown as is.
        CommonUtils.showToast(context, message);
    }

    /**
     * Maps a login state other than 1 to a message; for example state 11 gives the wrong account
     * or password text. Any state not listed leaves err empty, so an empty toast is shown.
     */
    public void showError(int state) {
        String err = "";
        switch (state) {
            case 10:
                err = "手机号不存在";
                break;
            case 11:
                err = "账号密码错误";
                break;
            case 12:
                err = "微信OpenId重复绑定";
                break;
            case 13:
                err = "用户重复绑定OpenId";
                break;
            case 20:
                err = "用户待审核";
                break;
            case 21:
                err = "用户审核未通过";
                break;
            case 22:
                err = "用户锁定";
                break;
            case 99:
                err = "账号异常";
                break;
        }
        CommonUtils.showToast(context, err);
    }
}
