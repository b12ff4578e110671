/*
 * Base screen that on create pushes the activity onto ActivityStack, locks portrait and makes the
 * root view fit system windows. baseHandler unpacks a network result from the message bundle and
 * routes it by msg.what to successCallBack or failCallBack, which subclasses override. isLiving is
 * true from construction and between resume and pause, and a loading dialog can be shown and
 * hidden.
 */
package com.raltetor.price.terminal;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.raltetor.price.terminal.utils.ActivityStack;
import com.raltetor.price.terminal.utils.CommonUtils;
import com.raltetor.price.terminal.utils.StatusBarUtils;

public class BaseActivity extends Activity{

	protected Handler baseHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String data = bundle.getString("data");
			String error = bundle.getString("error");
			String method = bundle.getString("method");
			String HttpCode = bundle.getString("HttpCode");
			// Integer.MIN_VALUE marks failure and Integer.MAX_VALUE success; any other what value
			// is dropped. Senders put "method", "data", "error" and "HttpCode" strings in the
			// message data.
			if (msg.what == Integer.MIN_VALUE) {
				failCallBack(method, error, HttpCode);
			} else if (msg.what == Integer.MAX_VALUE) {
				successCallBack(method, data);
			}
		}
	};

	private Dialog loadingDialog;

	public boolean isLiving;


	// 网络回调以及程序内部逻辑处理
	// 成功回调
	public void successCallBack(String method, String data) {

	}

	// 失败回调
	public void failCallBack(String method, String errMsg, String httpCode) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 将当前页面加入页面管理栈
		this.Activityload();
	}

	@Override
	protected void onPause() {
		super.onPause();

		isLiving = false;

	}

	@Override
	protected void onResume() {
		super.onResume();
		isLiving = true;
	}


	/**
	 * Starts true so the flag holds before the first onResume.
	 */
	public BaseActivity() {
		this.isLiving = true;

	}

	private void Activityload() {
		ActivityStack.getScreenManager().pushActivity(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置竖屏

		/** 解决状态全屏显示 */
		StatusBarUtils.setRootViewFitsSystemWindows(this, true);
	}

	public void back(View v) {
		this.finish();
	}


	/**
	 * 显示加载进度
	 */
	public void showLoadingDialog(String message) {
		// A new dialog is made on each call, so dismissLoadingDialog only reaches the latest one.
		this.loadingDialog = CommonUtils.LoadingProcess(this, message);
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

}
