/*
 * Offers a choice between company and personal certification, plus a declaration page, and opens a
 * separate activity for each. It stays registered with EventBus from onCreate to onDestroy. When a
 * CityWideEvent reports a personal or company submission, this chooser closes as well. It does no
 * data loading of its own, so initData is empty.
 */
package com.veldato.panjiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldato.module.common.Model.CityWideEvent;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.panjiang.R;

import app.bridge.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CertificationChoiceActivity extends BaseActivity {

    public ImageView companyCertButton;
    public ImageView personalCertButton;
    public LinearLayout declareLayout;
    public ImageView backButton;

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this::onBackClicked);
        declareLayout.setOnClickListener(this::onDeclareClicked);
        companyCertButton.setOnClickListener(this::onCompanyClicked);
        personalCertButton.setOnClickListener(this::onPersonalClicked);
    }

    @Override
    public void initView() {
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);
        companyCertButton = (ImageView) $(R.id.company_certification_btn);
        personalCertButton = (ImageView) $(R.id.personal_certification_btn);
        declareLayout = (LinearLayout) $(R.id.declare_layout);
        backButton = (ImageView) $(R.id.back_button);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_choice);
        // Registered in onCreate rather than initData. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void onBackClicked(View v){
        finish();
    }
    private void onDeclareClicked(View v) {
        Intent intent = new Intent(this, CertificationDeclareActivity.class);
        startActivity(intent);
    }

    private void onCompanyClicked(View v) {
        Intent intent = new Intent(this, CertificationCompanyActivity.class);
        startActivity(intent);
    }

    private void onPersonalClicked(View v) {
        Intent intent = new Intent(this, CertificationPersonalActivity.class);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityWideCertifySuccess(CityWideEvent event){
        // Null events and event types other than the two submission types leave this screen open.
        if(event == null){
            return;
        }

        if(event.getType() == CityWideEvent.EventType.SUBMIT_PERSONAL
                || event.getType() == CityWideEvent.EventType.SUBMIT_COMPANY){
            //提交成功，则返回
            finish();
        }
    }
}
