/*
 * System settings screen that shows the app version, the cache size and a logout button. The
 * logout button is visible only while Constant.user is set. Logging out clears the in-memory user
 * and token, posts LogoutEvent, removes the stored credentials and reloads the demand channels.
 * Tapping the cache row clears the cache and shows the recomputed size.
 */
package com.veldato.module.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.R;
import com.veldato.module.common.base.BaseActivity;

import app.event.LogoutEvent;
import lib.kit.android.app.util.CacheUtils;
import app.util.ContentApi;
import app.util.SpUtils;
import app.util.ContextHolder;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

	public TextView logoutButton;
	public TextView versionText;
	public RelativeLayout cacheLayout;
	public TextView cacheSizeText;
	public View versionLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
	}

	@Override
	public void initView() {
		String version = ContextHolder.getVersionName(this);
		setTitle("系统设置");

		versionText = (TextView) $(R.id.versionname);
		logoutButton = (TextView) $(R.id.logout);
		cacheSizeText = (TextView) $(R.id.app_cache);
		versionLayout =  $(R.id.version_layout);
		// 版本号的显示
		versionText.setText("V" + version);
		cacheLayout = (RelativeLayout) $(R.id.cache_layout);
	}

	@Override
	public void initData() {
		// The header background is applied only when configuration is enabled and Constant.config
		// is loaded.
		if(Constant.isConfiguration){
			if(Constant.config!=null){
				setHeadBg(Constant.frame.getTop_bg_url(),(RelativeLayout) $(R.id.topbglayout));
			}
		}
		// 控制登陆和注销的显示
		if (Constant.user == null) {
			// With no logged-in user the button is GONE, so it takes no space in the layout.
			logoutButton.setVisibility(View.GONE);
		} else {
			logoutButton.setVisibility(View.VISIBLE);
		}

		try {
			// getTotalCacheSize can throw; the error is only logged and the label keeps its layout
			// text.
			cacheSizeText.setText(CacheUtils.getTotalCacheSize(getApplicationContext()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initListener() {
		logoutButton.setOnClickListener(this);
		cacheLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this::onClick);
	}

	@Override
	public void onClick(View view) {

		if (view == logoutButton) {
			if (Constant.user != null) {
				// User and token are cleared before the event is posted, so subscribers that run
				// during post already see the logged-out state.
				Constant.user = null;
				Constant.usertoken = "";
				// 发送注销事件
				EventBus.getDefault().post(
						new LogoutEvent());
				// 清除用户信息
				SpUtils.remove(this, "name");
				// Only these login keys are removed; other stored preferences stay.
				SpUtils.remove(this, "password");
				SpUtils.remove(this, "loginType");
				SpUtils.remove(this, "openid");

				ContentApi.loadDemandChannels();
				// INVISIBLE hides the button but keeps its space, unlike the GONE used in
				// initData.
				logoutButton.setVisibility(View.INVISIBLE);
				toast("注销登录成功");
			} else {
				toast("请登录");
			}
		} else if (view == cacheLayout) {
			// The cache is cleared first, then the size is recomputed so the label shows what
			// remains.
			CacheUtils.clearAllCache(getApplicationContext());
			toast("清理成功");
			try {
				cacheSizeText.setText(CacheUtils.getTotalCacheSize(getApplicationContext()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


}
