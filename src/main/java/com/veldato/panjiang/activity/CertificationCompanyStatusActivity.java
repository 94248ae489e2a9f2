/*
 * Shows the status of the user's company certification as returned by the server. initData
 * requests the auth info with the stored token, Gson parses the response into certificationModel,
 * and bindCompanyStatus fills the views from its company part. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy. It closes itself when no company record
 * exists, when the audit state is -1, or when a personal or company submission event arrives. The
 * edit button hands the loaded company model to the editor, and the resubmit button opens the
 * choice screen.
 */
package com.veldato.panjiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.veldato.module.common.Model.CityWideCertificationCompanyModel;
import com.veldato.module.common.Model.CityWideCertificationModel;
import com.veldato.module.common.Model.CityWideEvent;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.net.request.RequestParams;
import com.veldato.panjiang.R;
import com.google.gson.Gson;

import app.util.StringUtils;
import app.bridge.StatusBarUtil;
import app.bridge.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 企业认证状态展示界面
 *
 */
public class CertificationCompanyStatusActivity extends BaseActivity {

    public ImageView backButton,identityCardImage, businessLicenseImage;
    public TextView auditReasonText, auditStateText, nameText, creditCodeText, addressText, identityNumberText,
            linkPhoneText, linkmanText, legalPersonText, serviceScopeText, explainText;
    public TextView resubmitButton,editButton;

    /**
     * Stays null until a request succeeds with a non-empty response, so openCompanyEditor checks
     * it before reading the company model.
     */
    public CityWideCertificationModel certificationModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_company_status);

        // Registration lets onCityWideCertifySuccess receive events, and the unregister in
        // onDestroy ends it; without that unregister the bus would keep referring to the finished
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        requestCertificationInfo();
    }

    @Override
    public void initView() {
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);
        backButton = (ImageView) $(R.id.back_btn);

        auditReasonText = (TextView) $(R.id.tv_status_reason);
        auditStateText = (TextView) $(R.id.tv_status);
        nameText = (TextView) $(R.id.tv_name);
        creditCodeText = (TextView) $(R.id.tv_business_licence_number);
        businessLicenseImage = (ImageView) $(R.id.iv_business_licence_image);
        addressText = (TextView) $(R.id.tv_address);
        legalPersonText = (TextView) $(R.id.tv_legal_person);
        identityNumberText = (TextView) $(R.id.tv_legal_person_id_card_number);
        identityCardImage = (ImageView) $(R.id.iv_legal_person_id_card_image);
        linkmanText = (TextView) $(R.id.tv_connect);
        linkPhoneText = (TextView) $(R.id.tv_connect_phone);
        serviceScopeText = (TextView) $(R.id.tv_business_scope);
        explainText = (TextView) $(R.id.tv_more_explain);

        resubmitButton = (TextView) $(R.id.tv_resubmit);
        editButton = (TextView)$(R.id.tv_editButton);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this::onBackClick);
        resubmitButton.setOnClickListener(this::onResubmitClick);
        editButton.setOnClickListener(this::openCompanyEditor);
    }

    private void openCompanyEditor(View view){
        if (certificationModel == null) {
            return;
        }
        Intent intent = new Intent(this,CertificationCompanyActivity.class);
        // The company sub-model goes under the key "model" so the editor can open with the stored
        // values.
        intent.putExtra("model",certificationModel.getCityAuthCompany());
        startActivity(intent);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onResubmitClick(View view) {
        startActivity(new Intent(this, CertificationChoiceActivity.class));
    }

    public final void requestCertificationInfo() {
        RequestParams params = new RequestParams();
        // The request is made for the logged-in user in Constant.user, whose token identifies the
        // account.
        params.put("token", Constant.user.getToken());
        RequestUtils.getRequest(RequestUrl.userAuthInfo, params, new DisposeDataListener() {
            @Override
            public void onSuccess(String response) {
                Log.d("dev", "getgetCertification--onSuccess==" + response);
                Gson gson = new Gson();
                // An empty response leaves the model and all views as they were, so the screen
                // keeps its layout defaults.
                if (!TextUtils.isEmpty(response)) {
                    certificationModel = gson.fromJson(response, CityWideCertificationModel.class);
                    bindCompanyStatus();
                }
            }

            @Override
            public void onFailure(String str) {
                Log.d("dev", "getCertification--onFailure==" + str);
                // The offline view appears only when the connection is down; any other failure is
                // just logged.
                if (!mNetConnected) {
                    showOffLine();
                }
            }
        });
    }

    /*
     * 绑定企业认证数据
     */
    public final void bindCompanyStatus() {
        CityWideCertificationCompanyModel companyModel = certificationModel.getCityAuthCompany();

        // A missing company record or state -1 posts DELETE_CITYWIDE_INFO with the authid and
        // closes the screen. The return stops binding on an activity that is finishing.
        if (companyModel == null || companyModel.getAudit_state() == -1) {
            EventBus.getDefault().post(new CityWideEvent(certificationModel.getAuthid(), CityWideEvent.EventType.DELETE_CITYWIDE_INFO));
            finish();
            return;
        }

        // The reason line is written only when a reason exists; otherwise the text view keeps
        // whatever the layout gave it.
        if (!StringUtils.isEmpty(companyModel.getAudit_reason())) {
            String auditReason = "审核理由: " + companyModel.getAudit_reason();
            auditReasonText.setText(auditReason);
        }
        // Maps the state to a label and tag: 0 is under review, 1 is passed, 2 is failed. Only 2
        // shows the resubmit button, and any other value leaves the label, tag and button
        // unchanged.
        if (companyModel.getAudit_state() == 0) {
            resubmitButton.setVisibility(View.GONE);
            auditStateText.setText("审核中");
            auditStateText.setBackgroundResource(R.drawable.audit_ing_tag);
        } else if (companyModel.getAudit_state() == 1) {
            resubmitButton.setVisibility(View.GONE);
            auditStateText.setText("已通过");
            auditStateText.setBackgroundResource(R.drawable.audit_pass_tag);
        } else if (companyModel.getAudit_state() == 2) {
            resubmitButton.setVisibility(View.VISIBLE);
            auditStateText.setText("未通过");
            auditStateText.setBackgroundResource(R.drawable.audit_fail_tag);
        }

        nameText.setText(companyModel.getName());
        creditCodeText.setText(companyModel.getUnified_credit_code());
        legalPersonText.setText(companyModel.getLegal_person());
        identityNumberText.setText(companyModel.getIdentity_card_number());
        // Both photos are loaded by Glide from the URLs in the model and drawn with rounded
        // corners.
        Glide.with(this).load(companyModel.getBusiness_license_photo()).transform(new RoundedCornersTransformation(this)).into(businessLicenseImage);
        Glide.with(this).load(companyModel.getIdentity_card_photo()).transform(new RoundedCornersTransformation(this)).into(identityCardImage);
        linkmanText.setText(companyModel.getLinkman());
        linkPhoneText.setText(companyModel.getLinkphone());
        addressText.setText(companyModel.getAddress());
        // An empty business scope or explanation is shown as "无" rather than as a blank field.
        serviceScopeText.setText(StringUtils.isEmpty(companyModel.getService_scope()) ? "无" : companyModel.getService_scope());
        explainText.setText(!StringUtils.isEmpty(companyModel.getExplain()) ? companyModel.getExplain() : "无");
    }

    /**
     * Runs on the main thread because it may call finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityWideCertifySuccess(CityWideEvent event){
        if(event == null){ return; }

        // A new personal or company submission makes the status shown here out of date, so the
        // screen closes; other event types are ignored.
        if (event.getType() == CityWideEvent.EventType.SUBMIT_PERSONAL
                || event.getType() == CityWideEvent.EventType.SUBMIT_COMPANY){
            finish();
        }
    }
}
