/*
 * Collects a person's certification details (name, sex, birthday, ID number and photo, phone,
 * service address, scope and notes), checks them, and posts them to the server. Field edits, the
 * pickers and the address event from EventBus all write into one shared personalModel, which is
 * the single source for validation and the request body. On submit, when a local photo was chosen,
 * the flow is: request upload credentials, then upload the file to OSS on a worker thread, then
 * post the form with the photo's returned URL. Without a new local photo, the form is posted
 * straight away. The submitting flag blocks a second submit until a request fails.
 */
package com.veldato.panjiang.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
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
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bumptech.glide.Glide;
import com.veldato.module.common.Model.CityWideCertificationPersonalModel;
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
import com.huantansheng.easyphotos.EasyPhotos;

import com.blankj.utilcode.util.TimeUtils;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import app.util.StringUtils;
import app.bridge.GlideImageLoader;
import app.bridge.SimpleTextWatcher;
import app.bridge.StatusBarUtil;
import app.bridge.RoundedCornersTransformation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.yuyh.library.imgsel.ISNav;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.RegexUtils;

/**
 * 个人认证
 *
 */
public class CertificationPersonalActivity extends BaseActivity {

    /**
     * Request code for the crop picker. onActivityResult uses it to tell that result apart from
     * the album picker's.
     */
    private static final int REQUEST_IMGAGE_CODE = 100;//图片选择器请求code
    private ImageView ivBack;//返回键
    private EditText etName;//姓名
    private RadioGroup rgSex;//性别
    private TextView tvBirthday;//出生日期
    private EditText etIdCard;//身份证号
    private ImageView ivPhoto;//照片
    private EditText etPhone;//手机号
    private TextView tvAddress;//服务地址
    private EditText etServiceScope;//服务范围
    private EditText etExplain;//说明
    private TextView submit;//提交

    /**
     * Holds the form state that validation reads and submitAuthInfo sends. Editing mode loads it
     * from the "model" intent extra.
     */
    private CityWideCertificationPersonalModel personalModel;

    private TextView tvExplainCount;
    private TextView tvServiceScopCount;

    /**
     * Set to 1 only while the album picker is open. That picker is started without this activity's
     * request code, so onActivityResult relies on this flag to recognise its result.
     */
    private int photoClickType = 0;//0:裁剪 1:多选

    /**
     * Paths last returned by the album picker. They are passed back to the picker so the previous
     * choice shows as already selected.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();

    /**
     * While true, the text watchers show counts but do not truncate or toast. This keeps values
     * set during initData intact. initData clears it at its end.
     */
    private boolean isInitializing = true;//是否是初始化值

    /**
     * Non-empty only after the user picks a local image. submitForm checks it to decide whether an
     * upload must come before the form post.
     */
    private String photoPath;//图片地址

    /**
     * Guards against double submission. It is reset only on failure paths, because a successful
     * submit finishes the activity.
     */
    private boolean submitting = false;//是否正在提交

    private SimpleProgressbarDialog progressDialog;

    /**
     * Upload credentials and target locations parsed from the STS response. The background upload
     * thread reads it after requestStsAuthInfo stores it.
     */
    private MediaCertifyModel mediaCertifyModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificationpersonal);
        EventBus.getDefault().register(this);
    }


    @Override
    public void initView() {
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);

        ivBack = (ImageView) $(R.id.iv_back);
        etName = (EditText) $(R.id.et_name);
        rgSex = (RadioGroup) $(R.id.rg_sex);
        tvBirthday = (TextView) $(R.id.tv_birthday);
        etIdCard = (EditText) $(R.id.et_idcard);
        ivPhoto = (ImageView) $(R.id.iv_idcard_photo);
        etPhone = (EditText) $(R.id.et_phone);
        tvAddress = (TextView) $(R.id.tv_service_address);
        etServiceScope = (EditText) $(R.id.et_service_scope);
        etExplain = (EditText) $(R.id.et_explain);
        submit = (TextView) $(R.id.tv_submit);
        tvExplainCount = (TextView) $(R.id.tv_explain_count);
        tvServiceScopCount = (TextView) $(R.id.tv_servicescope_count);

    }

    /**
     * Copies an existing certification into the views when editing. Sex 1 checks the man button;
     * any other value, including 0, checks the woman button.
     */
    private void fillForm() {
        etName.setText(personalModel.getName());
        if (personalModel.getSex() == 1){
            rgSex.check(R.id.rb_man);
        }else {
            rgSex.check(R.id.rb_woman);
        }
        tvBirthday.setText(personalModel.getBirthday());
        etIdCard.setText(personalModel.getIdentity_card_number());
        // The photo field holds a remote URL here. The imageview shows it with rounded corners.
        Glide.with(this)
                .load(personalModel.getIdentity_card_photo())
                .transform(new RoundedCornersTransformation(this))
                .into(ivPhoto);
        etPhone.setText(personalModel.getLinkphone());
        tvAddress.setText(personalModel.getAddress());
        etServiceScope.setText(personalModel.getService_scope());
        etExplain.setText(personalModel.getExplain());
    }

    /**
     * 初始化监听
     */
    @Override
    public void initListener() {
        ivBack.setOnClickListener(this::onBackClick);
        ivPhoto.setOnClickListener(this::onPhotoClick);
        tvBirthday.setOnClickListener(this::onBirthdayClick);
        submit.setOnClickListener(this::onSubmitClick);
        tvAddress.setOnClickListener(this::onAddressClick);
        rgSex.setOnCheckedChangeListener(this::onSexChecked);
        //服务范围
        etServiceScope.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the trimmed length. For example, pasting 205 characters
                // truncates to the first 200. setText then re-fires this watcher with 200
                // characters, which shows "200/200" without truncating again.
                String count_str = "0/200";
                if (s != null && s.toString().length() != 0) {
                    String string = s.toString().trim();
                    count_str = string.length() + "/200";
                    // Over-limit text is cut only after initialisation, so loading a longer saved
                    // value keeps it whole.
                    if (string.length() > 200) {
                        if (!isInitializing){
                            etServiceScope.setText(string.substring(0, 200));
                            // Moves the cursor to the end, because setText otherwise resets the
                            // caret.
                            etServiceScope.setSelection(string.substring(0, 200).length());
                            toast("服务范围不能超过200个字符");
                            count_str = "200/200";
                        }
                    }
                }
                //显示当前输入的字符数和剩余字符数
                tvServiceScopCount.setText(count_str);
            }
        });
        //说明
        etExplain.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same counting and 200-character cap as the service scope watcher, applied to the
                // notes field.
                String count_str = "0/200";
                if (s != null && s.toString().length() != 0) {
                    String string = s.toString().trim();
                    count_str = string.length() + "/200";
                    if (string.length() > 200) {
                        if (!isInitializing){
                            etExplain.setText(string.substring(0, 200));
                            etExplain.setSelection(string.substring(0, 200).length());
                            toast("说明不能超过200个字符");
                            count_str = "200/200";
                        }
                    }
                }
                //显示当前输入的字符数和剩余字符数
                tvExplainCount.setText(count_str);
            }
        });
        //姓名
        etName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the name at 10 trimmed characters. An 11-character name is cut to its first
                // 10. The re-fired watcher then sees length 10 and stops.
                String string = s.toString().trim();
                if (string.length() > 10) {
                    if (!isInitializing){
                        etName.setText(string.substring(0, 10));
                        etName.setSelection(string.substring(0, 10).length());
                        toast("姓名不能超过10个字符");
                    }
                }
            }
        });
        //身份证号
        etIdCard.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the ID number at 18 characters, the longer of the two formats accepted in
                // validateInput.
                String string = s.toString().trim();
                if (string.length() > 18) {
                    if (!isInitializing){
                        etIdCard.setText(string.substring(0, 18));
                        etIdCard.setSelection(string.substring(0, 18).length());
                        toast("身份证号码不能超过18位");
                    }
                }
            }
        });
        //电话
        etPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the phone number at 20 characters.
                String string = s.toString().trim();
                if (string.length() > 20) {
                    if (!isInitializing){
                        etPhone.setText(string.substring(0, 20));
                        etPhone.setSelection(string.substring(0, 20).length());
                        toast("电话不能超过20个字符");
                    }
                }
            }
        });

    }

    /**
     * 性别选择
     *
     * @param group
     * @param checkedId
     */
    private void onSexChecked(RadioGroup group, int checkedId) {
        // Each radio button's tag holds its numeric sex code. That code is parsed into the model,
        // so the tag must be an integer string. A null view, for example after a cleared check,
        // leaves the model unchanged.
        View radioButton = group.findViewById(checkedId);
        if (radioButton != null){
            String tag = radioButton.getTag().toString();
            personalModel.setSex(Integer.valueOf(tag));
        }
    }

    /**
     * 跳转至地址选择界面
     *
     * @param v
     */
    private void onAddressClick(View v) {
        // The chosen address does not come back as an activity result. It arrives through EventBus
        // in onChooseAddressSuccess.
        Intent intent = new Intent(this, AddressSearchActivity.class);
        startActivity(intent);
    }

    /**
     * 点击提交事件
     *
     * @param view
     */
    private void onSubmitClick(View view) {
        // Validation syncs the edit texts into the model before anything is sent.
        submitForm();
    }

    /**
     * 提交表单
     */
    private void submitForm() {
        //验证信息
        if (!validateInput()) {
            return;
        }
        // If a request is already in flight, a repeated tap does nothing.
        if (!submitting) {
            submitting = true;
            showProgress();
            //有本地图片时先上传图片
            if (!StringUtils.isEmpty(photoPath)){
                requestStsAuthInfo();
            }else {
                submitAuthInfo();
            }
        }
    }

    /**
     * 提交认证资料
     */
    private void submitAuthInfo() {
        // Builds the request from the model only, so validateInput must have run to copy the
        // current text in.
        JSONObject jsonObject = new JSONObject();
        try {
            // authid is sent only when editing an existing certification. Leaving it out marks the
            // request as a new submission.
            jsonObject.put("token",Constant.user.getToken());
            if (!TextUtils.isEmpty(personalModel.getAuthid())){
                jsonObject.put("authid",personalModel.getAuthid());
            }
            // Strips every space from the name, not just the leading and trailing ones.
            jsonObject.put("name", personalModel.getName().replaceAll(" ",""));
            jsonObject.put("sex", personalModel.getSex());
            jsonObject.put("birthday", personalModel.getBirthday());
            jsonObject.put("identity_card_number", personalModel.getIdentity_card_number());
            // By this point, an uploaded photo has been replaced by its remote URL in
            // bindUploadedPhotoUrl.
            jsonObject.put("identity_card_photo", personalModel.getIdentity_card_photo());
            jsonObject.put("linkphone", personalModel.getLinkphone());
            jsonObject.put("latitude", personalModel.getLatitude());
            jsonObject.put("longitude", personalModel.getLongitude());
            jsonObject.put("address", personalModel.getAddress());
            jsonObject.put("service_scope", personalModel.getService_scope());
            jsonObject.put("explain", personalModel.getExplain());
        } catch (JSONException e) {
            dismissProgress();
            e.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.saveAuthPersonal, jsonObject, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {
                dismissProgress();
                Log.d("dev","getsubmit--onSuccess=="+responseObj);
                toast("提交成功");
                //更新认证信息
                EventBus.getDefault().post(new CityWideEvent(personalModel.getAuthid(),CityWideEvent.EventType.SUBMIT_PERSONAL));
                startActivity(new Intent(CertificationPersonalActivity.this, CertificationPersonalStatusActivity.class));
                finish();
            }

            @Override
            public void onFailure(String reasonObj) {
                // Clearing the flag lets the user retry. The offline view appears when
                // BaseActivity reports no connection.
                submitting = false;
                dismissProgress();
                Log.d("dev","submit--onFailure=="+reasonObj);
                toast(reasonObj);
                if (!mNetConnected){
                    showOffLine();
                }
            }
        });
    }

    /**
     * 显示提交等待框
     */
    private void showProgress() {
        // A new dialog is created on each submit. dismissProgress closes only the most recent one.
        progressDialog = new SimpleProgressbarDialog(this);
        progressDialog.show();
    }

    /**
     * Null-safe, so failure paths can call it even if no dialog was shown.
     */
    private void dismissProgress(){
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 请求身份证照片上传授权信息
     */
    private void requestStsAuthInfo() {
        // Asks the server for upload credentials for the single selected file. Only the file name
        // is sent, and the response lists a target location per file name.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appKey", Constant.appKey);
            jsonObject.put("upload_type", "picture");
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(FileUtils.getFileName(photoPath));
            jsonObject.put("list_file",jsonArray);
        } catch (JSONException e) {
            submitting = false;
            dismissProgress();
            e.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.resourceSTSAuthInfo, jsonObject, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {

                Gson gson = new Gson();
                // An empty response ends the submission without a message. It still clears the
                // flag and dialog so the user can try again.
                if (!StringUtils.isEmpty(responseObj)){
                    mediaCertifyModel = gson.fromJson(responseObj,MediaCertifyModel.class);
                    // The upload is started off the main thread.
                    uploadPhotoInBackground();
                }else {
                    submitting = false;
                    dismissProgress();
                }

            }
            @Override
            public void onFailure(String reasonObj) {
                submitting = false;
                dismissProgress();
                toast(reasonObj);
            }
        });
    }

    /**
     * Runs the matching and upload on a new thread, so the OSS client is built off the UI thread.
     */
    private void uploadPhotoInBackground() {
        new Thread(this::bindUploadedPhotoUrl).start();
    }

    /**
     * 绑定已经上传的照片url
     */
    private void bindUploadedPhotoUrl(){
        // Finds the response entry whose file name equals the selected file's name.
        List<MediaCertifyModel.ListObjLocationInfoBean> listObjLocationInfoBeans = mediaCertifyModel.getListObjLocationInfo();
        if (listObjLocationInfoBeans != null && listObjLocationInfoBeans.size() > 0){
            for (int i = 0; i < listObjLocationInfoBeans.size(); i++) {
                MediaCertifyModel.ListObjLocationInfoBean item = listObjLocationInfoBeans.get(i);
                String file_name = item.getFile_name();
                if (file_name.equals(FileUtils.getFileName(photoPath))){
                    // The model's photo switches from the local path to the remote URL before the
                    // upload. submitAuthInfo will then send the URL.
                    personalModel.setIdentity_card_photo(item.getUrl());
                    uploadPhotoToOss(item, photoPath);
                }
            }
        }
    }

    /**
     * Builds a client from the temporary credentials returned by the server. Each upload creates
     * its own client.
     */
    private OSS createOssClient(String endpoint, MediaCertifyModel.OssAuthSTSInfoBean stsTokenBean){
        OSSStsTokenCredentialProvider ossCredentialProvider = new OSSStsTokenCredentialProvider(stsTokenBean.getAccessKeyId(), stsTokenBean.getAccessKeySecret(), stsTokenBean.getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        // Connection and socket timeouts are 15 seconds each. There are at most 5 parallel
        // requests and up to 2 retries after a failure.
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        return new OSSClient(this, endpoint, ossCredentialProvider, conf);
    }

    /**
     * 将照片上传到OSS
     */
    private void uploadPhotoToOss(MediaCertifyModel.ListObjLocationInfoBean item,String photoPath) {
        OSS oss = createOssClient(mediaCertifyModel.getEndpoint(), mediaCertifyModel.getOssAuthSTSInfo());
        // The object is written to the bucket named in the response, under the location the server
        // assigned to this file.
        PutObjectRequest put = new PutObjectRequest(mediaCertifyModel.getBucketName(), item.getLocation(), photoPath);

        OSSLog.logDebug(" asyncPutObject ");

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Chains the form post after a successful upload, so the server only receives a
                // photo URL that already holds data.
                submitAuthInfo();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                submitting = false;
                dismissProgress();
                String errorMsg = "";
                // When both exceptions are present, the service exception's text replaces the
                // client one's because it is assigned last.
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    errorMsg = clientExcepion.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    errorMsg = serviceException.toString();
                }
                toast(errorMsg);
            }
        });
    }

    /**
     * 验证输入框
     */
    private boolean validateInput() {
        // Trimmed values are written into the model before any check. The model therefore holds
        // the latest text even when validation fails.
        String name = etName.getText().toString().trim();
        String id_number = etIdCard.getText().toString().trim();
        String linkPhone = etPhone.getText().toString().trim();
        String service_scope = etServiceScope.getText().toString().trim();
        String explain = etExplain.getText().toString().trim();

        personalModel.setName(name);
        personalModel.setIdentity_card_number(id_number);
        personalModel.setLinkphone(linkPhone);
        personalModel.setService_scope(service_scope);
        personalModel.setExplain(explain);

        // Checks run in screen order, and only the first failing one shows a message.
        if (TextUtils.isEmpty(name)) {
            toast("请填写联系人姓名");
            return false;
        }
        // 0 is the model's value for no sex chosen yet.
        if (personalModel.getSex() == 0) {
            toast("请选择性别");
            return false;
        }
        if (TextUtils.isEmpty(personalModel.getBirthday())) {
            toast("请选择出生日期");
            return false;
        }
        if (TextUtils.isEmpty(personalModel.getIdentity_card_number())) {
            toast("请填写身份证号码");
            return false;
        }
        // Accepts either a 15-digit or an 18-character ID number, per RegexUtils' patterns.
        boolean fifteen = RegexUtils.isIDCard15(personalModel.getIdentity_card_number());
        boolean eighteen = RegexUtils.isIDCard18(personalModel.getIdentity_card_number());
        if (!fifteen && !eighteen){
            toast("身份证号码不合法");
            return false;
        }
        // The photo field holds either a local picker path or a remote URL from editing. Either
        // one passes.
        if (TextUtils.isEmpty(personalModel.getIdentity_card_photo())) {
            toast("请上传身份证照片");
            return false;
        }
        if (TextUtils.isEmpty(personalModel.getLinkphone())) {
            toast("请填写联系人手机号");
            return false;
        }
        if (TextUtils.isEmpty(personalModel.getAddress())) {
            toast("请选择服务地址");
            return false;
        }

        return true;
    }

    /**
     * 隐藏软键盘
     *
     * @param activity
     */
    public static void hideKeyboard(Activity activity) {
        // Does nothing when no view has focus, because the window token comes from the focused
        // view.
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 点击出生日期事件
     *
     * @param view
     */
    private void onBirthdayClick(View view) {
        showBirthdayPicker();
    }

    /**
     * 显示出生日期选择器
     */
    private void showBirthdayPicker() {
        // Hides the keyboard first, so it does not cover the picker.
        hideKeyboard(this);
        TimePickerBuilder builder = new TimePickerBuilder(this, (date, v) -> {
            if (date != null) {
                // The picked date is stored as a "yyyy-MM-dd" string. A pick of 3 May 1990 becomes
                // "1990-05-03".
                String birthday = TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd"));
                tvBirthday.setText(birthday);
                personalModel.setBirthday(birthday);
            }
        });
        builder.build().show();
    }

    /**
     * 点击图片事件
     *
     * @param view
     */
    private void onPhotoClick(View view) {
        showPhotoChoiceDialog();
    }

    /**
     * 弹出选择照片类型弹框
     */
    private void showPhotoChoiceDialog() {
        // A bottom sheet-style dialog offering camera-with-crop, album, or cancel.
        Dialog dialog = new Dialog(this, R.style.custom_dialog_style);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_item_photo_choice, null, false);
        TextView tvPaiZhao = view.findViewById(R.id.tv_paizhao);
        TextView tvMultiGallery = view.findViewById(R.id.tv_multi_gallery);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvPaiZhao.setOnClickListener(v -> openCropPicker(dialog, v));
        tvMultiGallery.setOnClickListener(v -> openMultiPhotoPicker(dialog, v));
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Pins the dialog to the bottom and stretches it to full width.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * 打开需要裁剪的单张图片选择，结果在onActivityResult中处理
     */
    private void openCropPicker(Dialog dialog, View view) {
        // The crop result returns through onActivityResult under REQUEST_IMGAGE_CODE.
        ISCameraConfig cropSettings = new ISCameraConfig.Builder()
                .cropSize(1, 1, 200, 200)
                .build();

        ISNav.getInstance()
                .toCameraActivity(this, cropSettings, REQUEST_IMGAGE_CODE);
        // photoClickType is not touched here, because the request code alone identifies this
        // result.
        dialog.dismiss();
    }

    /**
     * 打开相册选择照片
     *
     * @param dialog
     * @param view
     */
    private void openMultiPhotoPicker(Dialog dialog, View view) {
        // Marks the album flow so onActivityResult can match its result.
        photoClickType = 1;

        // Limits the selection to one photo and preselects the previous choice.
        EasyPhotos.createAlbum(this,false,GlideImageLoader.getInstance())
                .setCount(1).setSelectedPhotoPaths(mSelectPath).setPuzzleMenu(false)
                .start(null);
        dialog.dismiss();
    }


    /**
     * Delivered on the main thread after AddressSearchActivity posts a LocationModel. This
     * activity receives it only while registered, between onCreate and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseAddressSuccess(LocationModel locationModel) {
        if (locationModel != null) {
            // The full address is the big and small parts joined with no separator. The
            // coordinates are stored alongside for the request.
            String address = locationModel.getBigAddress() + locationModel.getSmallAddress();
            tvAddress.setText(address);
            personalModel.setAddress(address);
            personalModel.setLatitude(locationModel.getLatitude());
            personalModel.setLongitude(locationModel.getLongitude());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        // Without a passed model, an empty one is used and the screen acts as a new submission.
        personalModel = getIntent().getParcelableExtra("model");
        if (personalModel == null){
            personalModel = new CityWideCertificationPersonalModel();
        }

        // A non-empty authid means an existing certification is being edited, so its values are
        // shown.
        if (!TextUtils.isEmpty(personalModel.getAuthid())){
            //说明不是新增，是编辑
            fillForm();
        }

        // Text watchers enforce length limits only from here on.
        isInitializing = false;
    }

    /**
     * 图片选择后调用
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The crop picker result is matched by request code. It returns a single path under
        // "result".
        if (requestCode == REQUEST_IMGAGE_CODE && resultCode == RESULT_OK && data != null) {
            //单张裁剪图片地址
            photoPath = data.getStringExtra("result");
            Glide.with(this).load(photoPath).transform(new RoundedCornersTransformation(this)).into(ivPhoto);
            personalModel.setIdentity_card_photo(photoPath);
        } else if (photoClickType == 1 && resultCode == RESULT_OK && data != null) {
            //相册选择的图片地址
            photoClickType = 0;
            mSelectPath = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            // An empty or missing list leaves the earlier photo in place.
            if (mSelectPath != null && mSelectPath.size() != 0) {
                photoPath = mSelectPath.get(0);
                Glide.with(this).load(photoPath).transform(new RoundedCornersTransformation(this)).into(ivPhoto);
                // Storing the local path both satisfies validation and sets photoPath, which makes
                // submitForm upload the file.
                personalModel.setIdentity_card_photo(photoPath);
            }
        }
    }

    /**
     * 返回事件
     *
     * @param view
     */
    private void onBackClick(View view) {
        // Closes without saving. Nothing entered is kept.
        finish();
    }
}
