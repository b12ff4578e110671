/*
 * Base fragment that turns visibility changes into onVisible, onInvisible and onHidden hooks,
 * where the default onVisible calls the subclass's preLoad so data loads when the fragment is
 * shown. Visibility arrives from three sources: the user-visible hint, onResume when added and not
 * hidden, and onHiddenChanged. It shares BaseActivity's message-to-callback handler and loading
 * dialog, and also dismisses the dialog in onStop.
 */
package com.raltetor.price.terminal;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.raltetor.price.terminal.utils.CommonUtils;

public abstract class BaseFragment extends Fragment {
    protected boolean isVisible;
    private Dialog loadingDialog;


    /**
     * 实现Fragment数据的缓加载
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // preLoad can run several times, once per visible hint, per resume and per un-hide, so
        // subclasses must tolerate repeat calls.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        preLoad();
    }

    // 预加载方法，你的数据加载代码写在这里
    protected abstract void preLoad();

    protected void onInvisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isAdded() || isHidden()) {
            return;
        }
        onVisible();
    }

    @Override
    public void onPause() {
        // Uses Fragment.isVisible(), not the isVisible field set from the hint.
        if (isVisible()) {
            onHidden();
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        } else {
            onHidden();
        }
    }

    protected void onHidden() {
    }

    /**
     * 网络回调处理接口
     */
    protected Handler baseHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String data = bundle.getString("data");
            String error = bundle.getString("error");
            String method = bundle.getString("method");
            String HttpCode = bundle.getString("HttpCode");
            // Same codes as BaseActivity: MIN_VALUE calls failCallBack, MAX_VALUE calls
            // successCallBack.
            if (msg.what == Integer.MIN_VALUE) {
                failCallBack(method, error, HttpCode);
            } else if (msg.what == Integer.MAX_VALUE) {
                successCallBack(method, data);
            }
        }
    };

    // 网络回调以及程序内部逻辑处理
    // 成功回调
    public void successCallBack(String method, String data) {

    }

    // 失败回调
    public void failCallBack(String method, String errMsg, String httpCode) {

    }

    /**
     * 显示加载进度
     */
    public void showLoadingDialog(String message) {
        this.loadingDialog = CommonUtils.LoadingProcess(this.getActivity(), message);
        loadingDialog.show();
    }

    /**
     * 隐藏加载进度
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null
                && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes a dialog still showing when the fragment stops, so it does not outlive the
        // visible screen.
        if (loadingDialog != null
                && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
