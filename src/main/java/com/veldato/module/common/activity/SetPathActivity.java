/*
 * Switches the app between the real, test and local backend environments. initData checks the
 * radio that matches the stored "type" value. A click saves the new type and the addresses, and
 * updates the static fields in Constant so the running process uses them at once. A switch to a
 * different environment first clears all stored preferences, then writes back the local address
 * that was read before the clear.
 */
package com.veldato.module.common.activity;

import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.R;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.base.BaseApplication;

import app.util.SpUtils;

/**
 * 设置环境
 *
 */
public class SetPathActivity extends BaseActivity implements View.OnClickListener {
    public RadioButton realRadio;
    public RadioButton testRadio;
    public RadioButton localRadio;

    public ImageView backImageView;
    public TextView titleText;

    /**
     * type is set by each radio click. oldType is read once in initData and never updated, so
     * every click compares against the environment the screen opened with.
     */
    public String type;// 当前环境
    public String oldType;// 原先环境

    @Override
    @RequiresApi(api = android.os.Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setpath);
    }

    @Override
    public void initView() {
        realRadio = (RadioButton) $(R.id.real_enviro);
        testRadio = (RadioButton) $(R.id.test_enviro);
        localRadio = (RadioButton) $(R.id.local_enviro);
        titleText = (TextView) $(R.id.title);
        titleText.setText("环境切换");
        backImageView = (ImageView) $(R.id.back);
    }

    @Override
    public void initData() {
        // A null default means "no environment saved yet", which is then treated as real.
        oldType = SpUtils.getString(this, "type", null);

        if (Constant.isConfiguration) {
            if(Constant.config!=null){
                setHeadBg(Constant.frame.getTop_bg_url(),(RelativeLayout) $(R.id.topbglayout));
            }
        }

        // An empty or unrecognised stored type falls back to the real radio.
        if (TextUtils.isEmpty(oldType)) {
            realRadio.setChecked(true);
        } else {
            if ("real".equals(oldType)) {
                realRadio.setChecked(true);
            } else if ("test".equals(oldType)) {
                testRadio.setChecked(true);
            } else if ("local".equals(oldType)) {
                localRadio.setChecked(true);
            } else {
                realRadio.setChecked(true);
            }
        }

    }

    @Override
    public void initListener() {
        testRadio.setOnClickListener(this);
        realRadio.setOnClickListener(this);
        localRadio.setOnClickListener(this);
        backImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The local environment's address is the setting BaseApplication.KEY_LOCAL_URL; it is
        // kept across every clear, and BaseApplication derives the addresses from it.
        String localUrl = SpUtils.getString(this, BaseApplication.KEY_LOCAL_URL, "");
        if (view == realRadio) {
            type = "real";
            // The clear happens only when the chosen type differs from oldType, so clicking the
            // current environment keeps the user's data.
            if (!type.equals(oldType)) {
                // 如果环境切换，清除用户数据
                SpUtils.clear(this);
            }
            // The local address is written back in every branch, including ones that did not
            // clear. This keeps it after SpUtils.clear.
            SpUtils.putString(this, BaseApplication.KEY_LOCAL_URL, localUrl);
            SpUtils.putString(this, "url", "https://api.service.example/");
            SpUtils.putString(this, "type", type);
            SpUtils.putString(this, "wenzhengUrl",
                    "http://politics.service.example/#/?");
            SpUtils.putString(this, "gangchangUrl",
                    "http://forum.service.example/#/?");
            SpUtils.putString(
                    this,
                    "huatiUrl",
                    "http://topic.service.example/#/?");

            // Constant is assigned directly so requests in this process use the new hosts without
            // a restart. Constant.URL and tongchengUrl add service paths to the base stored under
            // "url".
            Constant.URL = "https://api.service.example/APP-MANAGE-SV-4J-PLUS/";
            Constant.tongchengUrl = "https://api.service.example/CITY-INFO-RELEASE-4J/";
            Constant.wenzhengUrl = "http://politics.service.example/#/?";
            Constant.gangchangUrl = "http://forum.service.example/#/?";
            Constant.huatiUrl = "http://topic.service.example/#/?";
        } else if (view == testRadio) {
            type = "test";
            if (!type.equals(oldType)) {
                // 如果环境切换，清除用户数据
                SpUtils.clear(this);
            }
            SpUtils.putString(this, BaseApplication.KEY_LOCAL_URL, localUrl);
            SpUtils.putString(this, "url", "https://api.test.service.example/");
            SpUtils.putString(this, "type", type);
            SpUtils.putString(this, "wenzhengUrl",
                    "http://politics.test.service.example/#/?");
            SpUtils.putString(this, "gangchangUrl",
                    "http://forum.test.service.example/#/?");
            SpUtils.putString(
                    this,
                    "huatiUrl",
                    "http://topic.test.service.example/#/?");

            Constant.URL = "https://api.test.service.example/APP-MANAGE-SV-4J-PLUS/";
            Constant.tongchengUrl = "https://api.test.service.example/CITY-INFO-RELEASE-4J/";
            Constant.wenzhengUrl = "http://politics.test.service.example/#/?";
            Constant.gangchangUrl = "http://forum.test.service.example/#/?";
            Constant.huatiUrl = "http://topic.test.service.example/#/?";
        } else if (view == localRadio) {
            type = "local";
            if (!type.equals(oldType)) {
                // 如果环境切换，清除用户数据
                SpUtils.clear(this);
            }
            SpUtils.putString(this, BaseApplication.KEY_LOCAL_URL, localUrl);
            // Unlike the real and test branches, no fixed addresses are written here; setting them
            // is left to BaseApplication.applyEnvironment.
            SpUtils.putString(this, "type", type);
            BaseApplication.applyEnvironment(this);
        } else if (view == backImageView) {
            finish();
        }
    }

}
