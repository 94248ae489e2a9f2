/*
 * Shows the audit status and submitted details of a personal certification fetched from the
 * server, and leads on to editing it or starting over. initData calls loadAuthStatus. Its success
 * callback parses the JSON into certificationModel and calls renderAuthStatus, which fills the
 * views found in initView. certificationModel is the state the click handlers share, and it stays
 * null until a non-empty response arrives. The activity is on the EventBus from onCreate to
 * onDestroy, so a successful personal or company submission closes it.
 */
package com.veldato.panjiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.CityWideCertificationModel;
import com.veldato.module.common.Model.CityWideCertificationPersonalModel;
import com.veldato.module.common.Model.CityWideEvent;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.net.request.RequestParams;
import com.veldato.panjiang.R;
import com.google.gson.Gson;

import com.bumptech.glide.Glide;
import app.util.StringUtils;
import app.bridge.StatusBarUtil;
import app.bridge.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人类已提交认证申请信息状态的展示，及跳转到编辑页面、重新认证页面
 */
public class CertificationPersonalStatusActivity extends BaseActivity{
    public ImageView ivBack, ivIdCardPhoto;
    public TextView tvAuditReason, tvAuditState, tvName, tvSex, tvBirthday, tvIdCardNumber, tvLinkPhone, tvAddress, tvServiceScope, tvExplain, tvResubmit, tvEdit;
    /**
     * Null until loadAuthStatus gets a non-empty response. openEditPage does nothing while it is
     * null, and renderAuthStatus assumes it is set.
     */
    public CityWideCertificationModel certificationModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_personal_auth_status);
        // Registered here and unregistered in onDestroy, so onCityWideCertifySuccess only receives
        // events while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public final void loadAuthStatus() {
        RequestParams params = new RequestParams();
        // The request carries the logged-in user's token, so Constant.user must be non-null when
        // this runs.
        params.put("token", Constant.user.getToken());
        RequestUtils.getRequest(RequestUrl.userAuthInfo, params, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {
                Log.d("dev", "getgetCertification--onSuccess==" + responseObj);
                Gson gson = new Gson();
                // An empty body leaves the model unset and the views untouched: nothing is
                // rendered and the page stays open.
                if (!TextUtils.isEmpty(responseObj)) {
                    certificationModel = gson.fromJson(responseObj, CityWideCertificationModel.class);
                    renderAuthStatus();
                }
            }

            @Override
            public void onFailure(String reasonObj) {
                Log.d("dev", "getCertification--onFailure==" + reasonObj);
                // Failures while the network is up are only logged; the offline view is shown only
                // when mNetConnected is false.
                if (!mNetConnected) {
                    showOffLine();
                }
            }

        });

    }

    private void openEditPage(View v) {
        if (certificationModel == null) {
            return;
        }
        Intent intent = new Intent(CertificationPersonalStatusActivity.this, CertificationPersonalActivity.class);
        // Only the personal part of the model is passed on, under the key "model", for the edit
        // page to prefill from.
        intent.putExtra("model", certificationModel.getCityAuthPersonal());
        startActivity(intent);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onResubmitClick(View v) {
        startActivity(new Intent(CertificationPersonalStatusActivity.this, CertificationChoiceActivity.class));
        // Finishing takes the status page off the back stack, so backing out of the choice page
        // does not return to an outdated status.
        finish();
    }

    public final void renderAuthStatus() {
        CityWideCertificationPersonalModel personalModel = certificationModel.getCityAuthPersonal();
        // A missing personal record or state -1 means there is nothing to show, so the else branch
        // posts a delete event carrying authid and closes the page instead.
        if (personalModel != null && personalModel.getAudit_state() != -1) {//state 未提交-1，未审核0，审核成功1，审核失败2
            //刷新界面
            if (!StringUtils.isEmpty(personalModel.getAudit_reason())) {
                String reson = "审核理由: " + personalModel.getAudit_reason();
                tvAuditReason.setText(reson);
            }
            // A state outside 0 to 2 (other than -1) still fills the fields below but leaves the
            // badge and resubmit button as the layout defines them. Resubmitting is offered only
            // after a rejection (2).
            if (personalModel.getAudit_state() == 0) {//审核中
                tvResubmit.setVisibility(View.GONE);
                tvAuditState.setText("审核中");
                tvAuditState.setBackgroundResource(R.drawable.corner_green_bg);
            } else if (personalModel.getAudit_state() == 1) {//审核通过
                tvResubmit.setVisibility(View.GONE);
                tvAuditState.setText("已通过");
                tvAuditState.setBackgroundResource(R.drawable.corner_blue_bg);
            } else if (personalModel.getAudit_state() == 2) {//审核不通过
                tvResubmit.setVisibility(View.VISIBLE);
                tvAuditState.setText("未通过");
                tvAuditState.setBackgroundResource(R.drawable.corner_red_bg);
            }
            tvName.setText(personalModel.getName());
            // Any value other than 1, including 0 or an unset field, is shown as female.
            if (personalModel.getSex() == 1) {
                tvSex.setText("男");
            } else {
                tvSex.setText("女");
            }
            tvBirthday.setText(personalModel.getBirthday());
            tvIdCardNumber.setText(personalModel.getIdentity_card_number());
            Glide.with(this).load(personalModel.getIdentity_card_photo())
                    .transform(new RoundedCornersTransformation(this))
                    .into(ivIdCardPhoto);
            tvLinkPhone.setText(personalModel.getLinkphone());
            tvAddress.setText(personalModel.getAddress());
            // Empty optional fields read "无" rather than staying blank.
            tvServiceScope.setText(StringUtils.isEmpty(personalModel.getService_scope()) ? "无" : personalModel.getService_scope());
            tvExplain.setText(StringUtils.isEmpty(personalModel.getExplain()) ? "无" : personalModel.getExplain());
        } else {
            // This activity also receives the event it posts here, but onCityWideCertifySuccess
            // ignores every type except the two submit types, so only the finish() below closes
            // it.
            EventBus.getDefault().post(new CityWideEvent(certificationModel.getAuthid(), CityWideEvent.EventType.DELETE_CITYWIDE_INFO));
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityWideCertifySuccess(CityWideEvent certifyEvent) {
        if (certifyEvent == null) {
            return;
        }
        if (certifyEvent.getType() == CityWideEvent.EventType.SUBMIT_PERSONAL || certifyEvent.getType() == CityWideEvent.EventType.SUBMIT_COMPANY) {//认证操作成功后关闭页面
            finish();
        }
    }

    @Override
    public void initView() {
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);
        ivBack = (ImageView) $(R.id.status_left);
        tvAuditReason = (TextView) $(R.id.status_reason);
        tvAuditState = (TextView) $(R.id.status_text);
        tvName = (TextView) $(R.id.et_company_name);
        tvSex = (TextView) $(R.id.et_name);
        tvBirthday = (TextView) $(R.id.et_birth);
        tvIdCardNumber = (TextView) $(R.id.et_id_card);
        ivIdCardPhoto = (ImageView) $(R.id.civ_id_photo);
        tvLinkPhone = (TextView) $(R.id.tv_number);
        tvAddress = (TextView) $(R.id.tv_area);
        tvServiceScope = (TextView) $(R.id.tv_service);
        tvExplain = (TextView) $(R.id.et_describ);
        tvResubmit = (TextView) $(R.id.reResubmit);
        tvEdit = (TextView) $(R.id.tv_next);
    }

    @Override
    public void initData() {
        loadAuthStatus();
    }

    @Override
    public void initListener() {
        // These listeners use the views found in initView, so initView must have run first.
        ivBack.setOnClickListener(v -> onBackClick(v));
        tvResubmit.setOnClickListener(v -> onResubmitClick(v));
        tvEdit.setOnClickListener(v -> openEditPage(v));
    }

}
