/*
 * Collects a company or shop certification form, checks it, uploads any newly chosen photos to
 * Alibaba Cloud OSS and saves the record on the server. A CityWideCertificationCompanyModel from
 * the intent is the shared state: the text fields, photo values, address and coordinates are all
 * written into it, and the save request reads it. Photos come from a camera screen, matched by
 * request code, or from an album picker, matched by a pick flag, and are held as local paths until
 * upload. On submit, validation runs first. With no new local photo the form is saved at once;
 * otherwise a credential request names the files, each file is put to the location the server
 * returns, and the save request follows the last successful upload.
 */
package com.veldato.panjiang.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.veldato.module.common.Model.CityWideCertificationCompanyModel;
import com.veldato.module.common.Model.CityWideEvent;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.LocationModel;
import com.veldato.module.common.Model.MediaCertifyModel;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.panjiang.R;
import com.veldato.panjiang.widget.SimpleProgressbarDialog;
import com.google.gson.Gson;

import com.bumptech.glide.Glide;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import app.util.StringUtils;
import app.bridge.StatusBarUtil;
import app.bridge.GlideImageLoader;
import app.bridge.SimpleTextWatcher;
import app.util.FileUtils;
import app.tool.IdCardUtil;
import app.bridge.RoundedCornersTransformation;
import com.huantansheng.easyphotos.EasyPhotos;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.yuyh.library.imgsel.ISNav;

/**
 * 认证公司或者店铺
 */
public class CertificationCompanyActivity extends BaseActivity{

    /**
     * View references bound in initView; the listeners and fillForm use them, so they must be set
     * first.
     */
    ImageView backButton;
    EditText companyNameInput;
    EditText creditCodeInput;
    ImageView businessLicenseImage;
    TextView addressText;
    EditText legalPersonInput;
    EditText idCardNumberInput;
    ImageView identityCardImage;
    EditText linkmanInput;
    EditText linkPhoneInput;
    EditText serviceScopeInput;
    EditText explainInput;
    TextView submitButton;
    TextView explainCounter;
    TextView serviceScopeCounter;


    /**
     * Shared form state: seeded from the intent, then written by isInputValid, the image results
     * and the address event, and read by submitCompanyToServer.
     */
    private CityWideCertificationCompanyModel companyModel;
    /**
     * Upload credentials and per-file targets parsed from the credential response; set in the main
     * callback and read by the upload thread in getNetImgURL.
     */
    private MediaCertifyModel mediaCertifyInfo;

    /**
     * Replaced on each showProgressDialog call, so dismissProgressDialog only closes the most
     * recent one.
     */
    private SimpleProgressbarDialog progressDialog;
    /**
     * Stays null when an existing record is edited until a new picture is picked; submit uses that
     * to skip uploading.
     */
    private String businessLicensePath;//营业执照本地图片路径
    /**
     * Camera results for the business licence return with this code; the ID card uses 200, so the
     * two camera results are told apart by code.
     */
    private int businessLicenseRequestCode = 100;//营业执照上传图片请求码
    /**
     * Album results are not told apart by request code, so this is set to 1 when the album is
     * opened for the licence and cleared once a result is read.
     */
    private int businessLicensePickFlag = 0;//营业执照上传本地格式标识
    /**
     * Passed to the album as the preselected paths and replaced by the album's result list.
     */
    private ArrayList<String> businessLicensePaths = new ArrayList<>();//营业执照相册图片路径数组

    private final int idCardRequestCode = 200;//法人身份证上传图片请求码
    private int idCardPickFlag = 0;//法人身份证上传本地格式标识
    private String idCardPhotoPath;//法人身份证本地图片路径
    /**
     * Same role as businessLicensePaths, for the ID card photo.
     */
    private ArrayList<String> idCardPaths = new ArrayList<>();

    /**
     * Cleared at the end of initData so that text set by fillForm is not cut by the length
     * watchers.
     */
    private boolean initializing = true;//控制edittext初始化时不触发监听

    /**
     * Blocks a second submit while one is in progress; the failure paths reset it, while success
     * finishes the activity instead.
     */
    private boolean submitting = false;

    /**
     * Set by the OSS success callbacks under the activity's lock; when two photos are uploaded,
     * the pair decides which callback sends the form.
     */
    private boolean businessLicenseUploaded = false;
    private boolean idCardUploaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_certification);
        // Registered here and unregistered in onDestroy, so address events reach only a live
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        // With no "model" extra a blank model is used, meaning a new certification.
        companyModel = getIntent().getParcelableExtra("model");
        if (companyModel == null) {
            companyModel = new CityWideCertificationCompanyModel();
        }
        // A non-empty authid marks an existing record, so its saved values are shown for editing.
        if (!TextUtils.isEmpty(companyModel.getAuthid())) {
            fillForm();
        }
        initializing = false;
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(v -> finish());
        businessLicenseImage.setOnClickListener(v -> pickBusinessLicense());
        identityCardImage.setOnClickListener(v -> pickIdCard());
        // The chosen address comes back later through onChooseAddressSuccess, not as an activity
        // result.
        addressText.setOnClickListener(v -> {
            //地址
            startActivity(new Intent(CertificationCompanyActivity.this, AddressSearchActivity.class));
        });
        // The counter shows the trimmed length, so leading and trailing spaces are not counted;
        // for example "  ab " shows 2/200.
        serviceScopeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String result;
                if (s != null && s.toString().length() != 0) {
                    String text = s.toString().trim();
                    int length = text.length();
                    result = length + "/200";
                    // Cutting the text calls setText, which fires this watcher again; the text is
                    // then exactly 200 long, so the check fails and no further cut happens.
                    // Pasting 205 characters keeps the first 200 and shows 200/200.
                    if (text.length() > 200 && !initializing) {
                        String handledText = text.substring(0, 200);
                        serviceScopeInput.setText(handledText);
                        serviceScopeInput.setSelection(handledText.length());
                        result = "200/200";
                        toast("服务范围不能超过200个字符");
                    }
                } else {
                    result = "0/200";
                }
                serviceScopeCounter.setText(result);
            }
        });
        // Same counting and 200-character cap as the service scope watcher, applied to the
        // explanation.
        explainInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String result;
                if (s != null && s.toString().length() != 0) {
                    String text = s.toString().trim();
                    int length = text.length();
                    result = length + "/200";
                    if (text.length() > 200 && !initializing) {
                        String handledText = text.substring(0, 200);
                        explainInput.setText(handledText);
                        explainInput.setSelection(handledText.length());
                        result = "200/200";
                        toast("说明不能超过200个字符");
                    }
                } else {
                    result = "0/200";
                }
                explainCounter.setText(result);
            }
        });

        // Caps the trimmed name at 50 characters; the rewrite re-enters the watcher with 50
        // characters and stops there.
        companyNameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString().trim();
                if (text.length() > 50 && !initializing) {
                    text = text.substring(0, 50);
                    companyNameInput.setText(text);
                    companyNameInput.setSelection(text.length());
                    toast("名称不能超过50个字符");
                }
            }
        });

        // Caps the credit code at 18 characters; that it is filled in is checked only on submit.
        creditCodeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString().trim();
                if (text.length() > 18 && !initializing) {
                    text = text.substring(0, 18);
                    creditCodeInput.setText(text);
                    creditCodeInput.setSelection(text.length());
                    toast("统一信用代码不能超过18位");
                }
            }
        });

        // Caps at 18, the longer of the two lengths isInputValid accepts; the format itself is
        // checked only on submit.
        idCardNumberInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString().trim();
                if (text.length() > 18 && !initializing) {
                    text = text.substring(0, 18);
                    idCardNumberInput.setText(text);
                    idCardNumberInput.setSelection(text.length());
                    toast("身份证号码不能超过18位");
                }
            }
        });

        // The legal person and linkman fields share the same 10-character cap.
        legalPersonInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString().trim();
                if (text.length() > 10 && !initializing) {
                    text = text.substring(0, 10);
                    legalPersonInput.setText(text);
                    legalPersonInput.setSelection(text.length());
                    toast("姓名不能超过10个字符");
                }
            }
        });

        linkmanInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString().trim();
                if (text.length() > 10 && !initializing) {
                    text = text.substring(0, 10);
                    linkmanInput.setText(text);
                    linkmanInput.setSelection(text.length());
                    toast("姓名不能超过10个字符");
                }
            }
        });

        // Only the length is limited here; the phone's format is never checked in this class.
        linkPhoneInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString().trim();
                if (text.length() > 20 && !initializing) {
                    text = text.substring(0, 20);
                    linkPhoneInput.setText(text);
                    linkPhoneInput.setSelection(text.length());
                    toast("电话不能超过20个字符");
                }
            }
        });

        submitButton.setOnClickListener(v -> {
            submit();
        });
    }

    @Override
    public void initView() {
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);
        backButton = (ImageView) $(R.id.back_button);
        companyNameInput = (EditText) $(R.id.company_name_input);
        creditCodeInput = (EditText) $(R.id.credit_code_input);
        businessLicenseImage = (ImageView) $(R.id.business_license_image);
        addressText = (TextView) $(R.id.address_text);
        legalPersonInput = (EditText) $(R.id.legal_person_input);
        idCardNumberInput = (EditText) $(R.id.id_card_number_input);
        identityCardImage = (ImageView) $(R.id.identity_card_image);
        linkmanInput = (EditText) $(R.id.linkman_input);
        linkPhoneInput = (EditText) $(R.id.link_phone_input);
        serviceScopeInput = (EditText) $(R.id.service_scope_input);
        explainInput = (EditText) $(R.id.explain_input);
        submitButton = (TextView) $(R.id.submit_button);
        explainCounter = (TextView) $(R.id.explain_counter);
        serviceScopeCounter = (TextView) $(R.id.service_scope_counter);
    }

    //重新编辑时，填充表格
    private void fillForm() {
        // Only the text fields and the stored photo values are shown; the local path fields stay
        // null, so unchanged photos are not uploaded again.
        companyNameInput.setText(companyModel.getName());
        creditCodeInput.setText(companyModel.getUnified_credit_code());
        legalPersonInput.setText(companyModel.getLegal_person());
        idCardNumberInput.setText(companyModel.getIdentity_card_number());

        // The saved photo value stays in the model, which is what isInputValid checks and what is
        // sent if the photo is not replaced.
        Glide.with(this)
                .load(companyModel.getBusiness_license_photo())
                .transform(new RoundedCornersTransformation(this))
                .into(businessLicenseImage);
        Glide.with(this)
                .load(companyModel.getIdentity_card_photo())
                .transform(new RoundedCornersTransformation(this))
                .into(identityCardImage);
        linkmanInput.setText(companyModel.getLinkman());
        linkPhoneInput.setText(companyModel.getLinkphone());

        // Latitude and longitude are not shown; they stay in the model as received and are sent
        // unchanged unless a new address is chosen.
        addressText.setText(companyModel.getAddress());

        serviceScopeInput.setText(companyModel.getService_scope());

        explainInput.setText(companyModel.getExplain());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the path returned under "result" becomes the new local path and, for now,
        // the model's photo value.
        if (requestCode == businessLicenseRequestCode && resultCode == RESULT_OK && data != null) {
            //拍照得到的营业执照照片
            businessLicensePath = data.getStringExtra("result");
            Glide.with(this)
                    .load(businessLicensePath)
                    .transform(new RoundedCornersTransformation(this))
                    .into(businessLicenseImage);
            companyModel.setBusiness_license_photo(businessLicensePath);
        } else if (businessLicensePickFlag == 1 && resultCode == RESULT_OK && data != null) {
            //相册选择得到的营业执照照片
            businessLicensePickFlag = 0;
            // Album result, recognised by the pick flag; only the first path is used because the
            // album allows one selection.
            businessLicensePaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            if (businessLicensePaths != null && businessLicensePaths.size() != 0) {
                businessLicensePath = businessLicensePaths.get(0);
                Glide.with(this)
                        .load(businessLicensePath)
                        .transform(new RoundedCornersTransformation(this))
                        .into(businessLicenseImage);
                companyModel.setBusiness_license_photo(businessLicensePath);
            }
        }
        // Handled separately from the licence branch, with the same camera-then-album order for
        // the ID card.
        if (requestCode == idCardRequestCode && resultCode == RESULT_OK && data != null) {
            idCardPhotoPath = data.getStringExtra("result");
            Glide.with(this)
                    .load(idCardPhotoPath)
                    .transform(new RoundedCornersTransformation(this))
                    .into(identityCardImage);
            // The local path is put in the model so that isInputValid sees a photo; getNetImgURL
            // replaces it with the remote URL before the form is sent.
            companyModel.setIdentity_card_photo(idCardPhotoPath);
        } else if (idCardPickFlag == 1 && resultCode == RESULT_OK && data != null) {
            idCardPickFlag = 0;
            idCardPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            if (idCardPaths != null && idCardPaths.size() != 0) {
                idCardPhotoPath = idCardPaths.get(0);
                Glide.with(this)
                        .load(idCardPhotoPath)
                        .transform(new RoundedCornersTransformation(this))
                        .into(identityCardImage);
                companyModel.setIdentity_card_photo(idCardPhotoPath);
            }
        }
    }

    /**
     * Posted by the address search screen and delivered on the main thread because it updates a
     * view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseAddressSuccess(LocationModel locationModel) {
        if (locationModel != null) {
            // The two parts are joined with no separator, for example "Street A" and "No. 5" give
            // "Street ANo. 5"; the coordinates are stored so they are sent with the form.
            String address = locationModel.getBigAddress() + locationModel.getSmallAddress();
            addressText.setText(address);
            companyModel.setAddress(address);
            companyModel.setLatitude(locationModel.getLatitude());
            companyModel.setLongitude(locationModel.getLongitude());
        }
    }

    /**
     * Copies every text field into the model before checking, so the model holds the latest text
     * even when a check fails. The checks run in form order and stop at the first failure, so one
     * toast is shown.
     */
    private boolean isInputValid() {
        String company = companyNameInput.getText().toString().trim();
        String creditCode = creditCodeInput.getText().toString().trim();
        String legalPerson = legalPersonInput.getText().toString().trim();
        String idCardNumber = idCardNumberInput.getText().toString().trim();
        String linkman = linkmanInput.getText().toString().trim();
        String linkPhone = linkPhoneInput.getText().toString().trim();
        String serviceScope = serviceScopeInput.getText().toString().trim();
        String explain = explainInput.getText().toString().trim();

        companyModel.setName(company);
        companyModel.setUnified_credit_code(creditCode);
        companyModel.setLegal_person(legalPerson);
        companyModel.setIdentity_card_number(idCardNumber);
        companyModel.setLinkman(linkman);
        companyModel.setLinkphone(linkPhone);
        companyModel.setService_scope(serviceScope);
        companyModel.setExplain(explain);

        //数据有效性验证
        if (TextUtils.isEmpty(company)) {
            toast("请填写公司/店铺名称");
            return false;
        }
        if (TextUtils.isEmpty(companyModel.getUnified_credit_code())) {
            toast("请填写统一信用代码");
            return false;
        }
        // Photo and address checks read the model rather than views, because those values come
        // from image results, fillForm or the address event.
        if (TextUtils.isEmpty(companyModel.getBusiness_license_photo())) {
            toast("请上传营业执照");
            return false;
        }
        if (TextUtils.isEmpty(companyModel.getAddress())) {
            toast("请选择公司/店铺地址");
            return false;
        }
        if (TextUtils.isEmpty(companyModel.getLegal_person())) {
            toast("请填写公司/店铺法人");
            return false;
        }
        if (TextUtils.isEmpty(companyModel.getIdentity_card_number())) {
            toast("请填写公司/店铺法人身份证号码");
            return false;
        }
        // Accepts either the 15- or the 18-character form as judged by IdCardUtil; only a number
        // failing both is rejected.
        boolean is15IdCard = IdCardUtil.isIdCard15(companyModel.getIdentity_card_number());
        boolean is18IdCard = IdCardUtil.isIdCard18(companyModel.getIdentity_card_number());
        if (!is15IdCard && !is18IdCard) {
            toast("身份证号码不合法");
            return false;
        }
        if (TextUtils.isEmpty(companyModel.getIdentity_card_photo())) {
            toast("请上传公司/店铺法人身份证照片");
            return false;
        }
        if (TextUtils.isEmpty(companyModel.getLinkman())) {
            toast("请填写公司/店铺联系人");
            return false;
        }
        if (TextUtils.isEmpty(companyModel.getLinkphone())) {
            toast("请填写公司/店铺联系方式");
            return false;
        }
        // Service scope and explanation are copied but not checked, so they may be empty.
        return true;
    }

    private void pickBusinessLicense() {
        // The type string tells the album handler which pick flag to raise.
        showPickDialog(businessLicensePaths, businessLicenseRequestCode, "BusinessLicense");
    }

    private void pickIdCard() {
        showPickDialog(idCardPaths, idCardRequestCode, "CertifyImg");
    }

    /**
     * 底部弹出拍照/相册选择框
     */
    private void showPickDialog(ArrayList<String> paths, int requestAlbumCode, String type) {
        // Built anew on each tap; the three buttons close it after acting.
        Dialog dialog = new Dialog(CertificationCompanyActivity.this, R.style.dialog);
        View dialogView = LayoutInflater.from(CertificationCompanyActivity.this).inflate(R.layout.photo_album, null, false);

        TextView btnTakePhoto = dialogView.findViewById(R.id.btn_take_photo);
        TextView btnAlbum = dialogView.findViewById(R.id.btn_album);
        TextView btnCancel = dialogView.findViewById(R.id.btn_cancel);

        // The camera screen answers through onActivityResult with requestAlbumCode, which tells
        // the two photos apart.
        btnTakePhoto.setOnClickListener(v1 -> {
            int maxChooseCount = 1;
            int minChooseCount = 1;
            int maxWidth = 200;
            int maxHeight = 200;
            // cropSize takes aspect x, aspect y, output width, output height: 1, 1,
            // 200, 200.
            ISCameraConfig photoConfig = new ISCameraConfig.Builder().cropSize(
                    minChooseCount,
                    maxChooseCount,
                    maxWidth,
                    maxHeight).build();
            ISNav.getInstance().toCameraActivity(CertificationCompanyActivity.this, photoConfig, requestAlbumCode);
            dialog.dismiss();
        });

        btnAlbum.setOnClickListener(v -> {
            // The flag is raised before the album opens because its result is matched by flag, not
            // by request code.
            if ("BusinessLicense".equals(type)) {
                businessLicensePickFlag = 1;
            } else if ("CertifyImg".equals(type)) {
                idCardPickFlag = 1;
            }
            // One photo at most, with the previous choice shown as preselected.
            EasyPhotos.createAlbum(CertificationCompanyActivity.this, false, GlideImageLoader.getInstance())
                    .setCount(1)
                    .setSelectedPhotoPaths(paths)
                    .setPuzzleMenu(false)
                    .start(null);
            dialog.dismiss();
        });

        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        // Anchored to the bottom of the screen and stretched to full width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(p);
        dialog.show();
    }

    private void showProgressDialog() {
        progressDialog = new SimpleProgressbarDialog(this);
        progressDialog.show();
    }

    private void submit(){
        // Validation runs first and also fills the model; the submitting check ignores repeated
        // taps.
        if (isInputValid() && !submitting) {
            submitting = true;
            showProgressDialog();
            // With neither local path set, as when an existing record is edited without new
            // photos, the form is sent directly; otherwise credentials are fetched first.
            if (StringUtils.isEmpty(businessLicensePath)
                    && StringUtils.isEmpty(idCardPhotoPath)) {
                submitCompanyToServer();
            } else {
                requestStsAuthInfo();
            }
        }
    }

    private void requestStsAuthInfo() {
        // Asks the server for upload credentials and a target for each new file, listed by file
        // name only, so the list has one or two entries.
        JSONObject param = new JSONObject();
        try {
            param.put("appKey", Constant.appKey);
            param.put("upload_type", "picture");
            JSONArray jsonArray = new JSONArray();
            if (!StringUtils.isEmpty(businessLicensePath)) {
                jsonArray.put(FileUtils.getFileName(businessLicensePath));
            }
            if (!StringUtils.isEmpty(idCardPhotoPath)) {
                jsonArray.put(FileUtils.getFileName(idCardPhotoPath));
            }
            param.put("list_file", jsonArray);
        } catch (JSONException e) {
            submitting = false;
            dismissProgressDialog();
            e.printStackTrace();
        }
        // On success the response is parsed and uploading starts; an empty response ends the
        // attempt with no message and allows submitting again.
        RequestUtils.postRequest(RequestUrl.resourceSTSAuthInfo, param, new DisposeDataListener() {
            @Override
            public void onFailure(String reason) {
                submitting = false;
                dismissProgressDialog();
                toast(reason);
            }

            @Override
            public void onSuccess(String responseObj) {
                Gson gson = new Gson();
                if (!StringUtils.isEmpty(responseObj)) {
                    mediaCertifyInfo = gson.fromJson(responseObj, MediaCertifyModel.class);
                    startPhotoUpload();
                } else {
                    submitting = false;
                    dismissProgressDialog();
                }
            }
        });
    }

    private void dismissProgressDialog(){
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void startPhotoUpload() {
        // Runs getNetImgURL off the main thread.
        new Thread(() -> {
            getNetImgURL();
        }).start();
    }

    private void getNetImgURL() {
        // Each entry the server returns is matched by file name to one of the local photos, and
        // the names are taken again from the current paths on each pass.
        List<MediaCertifyModel.ListObjLocationInfoBean> listObjLocationInfoBeans = mediaCertifyInfo.getListObjLocationInfo();
        if (listObjLocationInfoBeans != null && listObjLocationInfoBeans.size() > 0) {
            for (int i = 0; i < listObjLocationInfoBeans.size(); i++) {
                MediaCertifyModel.ListObjLocationInfoBean listObjLocationInfoBean = listObjLocationInfoBeans.get(i);
                String fileName = listObjLocationInfoBean.getFile_name();
                String businessLicenseName = FileUtils.getFileName(businessLicensePath);
                String idCardPhotoName = FileUtils.getFileName(idCardPhotoPath);

                if (fileName.equals(businessLicenseName)) {
                    // The model gets the remote URL before the upload starts, so that URL, not the
                    // local path, is what submitCompanyToServer sends.
                    companyModel.setBusiness_license_photo(listObjLocationInfoBean.getUrl());
                    uploadToOss(listObjLocationInfoBean, businessLicensePath);
                }
                if (fileName.equals(idCardPhotoName)) {
                    companyModel.setIdentity_card_photo(listObjLocationInfoBean.getUrl());
                    uploadToOss(listObjLocationInfoBean, idCardPhotoPath);
                }
            }
        }
    }

    private OSS createOssClient(String endPoint, MediaCertifyModel.OssAuthSTSInfoBean ossSts){
        // Builds a new client for each upload from the temporary credentials in the response; the
        // timeouts are in milliseconds, so 15 * 1000 is 15 seconds.
        OSSStsTokenCredentialProvider credentialProvider =
                new OSSStsTokenCredentialProvider(ossSts.getAccessKeyId(), ossSts.getAccessKeySecret(), ossSts.getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // connection timeout
        conf.setSocketTimeout(15 * 1000); // socket timeout
        conf.setMaxConcurrentRequest(5); // max concurrent requests
        conf.setMaxErrorRetry(2); // retry count
        return new OSSClient(this, endPoint, credentialProvider, conf);
    }

    private void uploadToOss(MediaCertifyModel.ListObjLocationInfoBean listObjLocationInfoBean, String pathToUpload) {
        OSS oss = createOssClient(mediaCertifyInfo.getEndpoint(), mediaCertifyInfo.getOssAuthSTSInfo());
        // The file is written to the bucket named in the response, at the key the server gave for
        // this file.
        PutObjectRequest put = new PutObjectRequest(mediaCertifyInfo.getBucketName(), listObjLocationInfoBean.getLocation(), pathToUpload);
        OSSLog.logDebug(" asyncPutObject ");
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                boolean bothUploaded;
                // When two different photos are uploaded their callbacks may finish close
                // together; setting the flags and reading them under the activity's lock means
                // only the later of the two sees both flags true.
                synchronized (CertificationCompanyActivity.this) {
                    if (pathToUpload.equals(businessLicensePath)) {
                        businessLicenseUploaded = true;
                    }
                    if (pathToUpload.equals(idCardPhotoPath)) {
                        idCardUploaded = true;
                    }
                    bothUploaded = idCardUploaded && businessLicenseUploaded;
                }
                // When both photos were new, only the callback that completes the pair sends the
                // form; when only one was new its single upload is enough, so a replaced ID card
                // alone submits right after that upload.
                if (!StringUtils.isEmpty(businessLicensePath) && !StringUtils.isEmpty(idCardPhotoPath)){
                    if (bothUploaded) {
                        submitCompanyToServer();
                    } else {
                        dismissProgressDialog();
                    }
                }else {
                    submitCompanyToServer();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A failed upload ends the attempt and allows submitting again.
                submitting = false;
                dismissProgressDialog();
                String info = "";
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    info = clientException.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    // If both exceptions are present, the service message is the one shown because
                    // it is assigned last.
                    info = serviceException.toString();
                }
                toast(info);
            }
        });
    }

    private void submitCompanyToServer() {
        // Builds the save request from the model; reached either straight from submit or from an
        // upload callback.
        JSONObject param = new JSONObject();
        try {
            param.put("token", Constant.user.getToken());
            // The authid is included only when an existing record is being edited.
            if (!TextUtils.isEmpty(companyModel.getAuthid())) {
                param.put("authid", companyModel.getAuthid());
            }
            // Spaces inside the name, legal person and linkman are removed, so "A B" becomes "AB";
            // the other fields are sent as stored.
            param.put("name", companyModel.getName().replaceAll(" ",""));
            param.put("unified_credit_code", companyModel.getUnified_credit_code());
            param.put("business_license_photo", companyModel.getBusiness_license_photo());
            param.put("legal_person", companyModel.getLegal_person().replaceAll(" ",""));
            param.put("identity_card_number", companyModel.getIdentity_card_number());
            param.put("identity_card_photo", companyModel.getIdentity_card_photo());
            param.put("linkman", companyModel.getLinkman().replaceAll(" ",""));
            param.put("linkphone", companyModel.getLinkphone());
            // The coordinates are set only by the address event or come from the record the form
            // was opened with.
            param.put("latitude", companyModel.getLatitude());
            param.put("longitude", companyModel.getLongitude());
            param.put("address", companyModel.getAddress());
            param.put("service_scope", companyModel.getService_scope());
            param.put("explain", companyModel.getExplain());
        } catch (JSONException e) {
            dismissProgressDialog();
            e.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.saveAuthCompany, param, new DisposeDataListener() {


            @Override
            public void onSuccess(String responseObj) {
                Log.d("CompanyCertify", "getsubmit--onSuccess==" + responseObj);
                dismissProgressDialog();
                toast("提交成功");
                // Tells other screens of the submission, carrying the authid the form was opened
                // with.
                EventBus.getDefault().post(new CityWideEvent(companyModel.getAuthid(),CityWideEvent.EventType.SUBMIT_COMPANY));
                // submitting is not reset here because the activity finishes right after opening
                // the status screen.
                startActivity(new Intent(CertificationCompanyActivity.this, CertificationCompanyStatusActivity.class));
                finish();
            }

            @Override
            public void onFailure(String reason) {
                Log.d("CompanyCertify", "submit--onFailure==" + reason);
                submitting = false;
                dismissProgressDialog();
                toast(reason);
                // mNetConnected comes from the base activity; when there is no connection the
                // offline view is shown as well as the toast.
                if (!mNetConnected) {
                    showOffLine();
                }
            }
        });
    }
}
