/*
 * Collects a reporter application form, optionally attaches a picked file, and submits it to the
 * server. The form can be prefilled from a parcelled model in the intent, and the same model
 * collects every value that is later sent. Submission runs in order: validateForm, then uploadFile
 * if a new file was picked, then postApply with the returned file address. The submitting flag and
 * progressDialog are shared across these steps, and each path ends in finishSubmitting. A
 * successful submit posts an ApplyReporterEvent, opens the status screen and closes this one.
 */
package com.veldato.panjiang.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.ApplyReporterModel;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.net.mvpnet.RetrofitManager;
import com.veldato.module.common.net.mvpnet.transformer.CommonTransformer;
import com.veldato.panjiang.R;
import com.veldato.panjiang.widget.SimpleProgressbarDialog;

import app.util.FileUtils;
import app.event.ApplyReporterEvent;
import app.util.StringUtils;
import app.bridge.SimpleTextWatcher;
import app.bridge.StatusBarUtil;
import app.bridge.UriPathResolver;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyToReporterActivity extends BaseActivity {

    public ImageView backImage;

    public EditText nameInput;

    public EditText phoneInput;

    public EditText emailInput;

    public EditText companyInput;

    public EditText addressInput;

    public EditText reasonInput;

    public ImageView selectFileButton;

    public TextView submitButton;

    public ImageView fileIcon;

    public TextView fileNameView;

    public TextView deleteFileButton;

    public TextView selectFileHint;

    public ApplyReporterModel reporterModel;

    public String filePath;

    /**
     * Set true once submit starts and cleared only by finishSubmitting, so repeated taps cannot
     * start a second upload or post.
     */
    public boolean submitting = false;

    /**
     * Tags the file picker request so onActivityResult ignores results meant for other requests.
     */
    public int requestCode = 1000;

    public SimpleProgressbarDialog progressDialog; //提交时显示的dialog

    // suppresses the length warnings while the form is being filled from the intent
    public boolean initializing = true;

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, checked against the picked file's size in uploadFile
     * before any upload starts.
     */
    public long maxFileSize=50 * 1024 * 1024;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_to_reporter);

    }

    @Override
    public void initData() {


        reporterModel = getIntent().getParcelableExtra("model");

        if(null == reporterModel) {
            reporterModel = new ApplyReporterModel();
        } else {
            fillForm(reporterModel);
        }
        initializing = false;
    }

    @Override
    public void initListener() {

        backImage.setOnClickListener(this::onBackClick);
        selectFileButton.setOnClickListener(this::onSelectFileClick);
        submitButton.setOnClickListener(this::onSubmitClick);
        deleteFileButton.setOnClickListener(this::onDeleteFileClick);

        // Example: an 11-character trimmed name is cut to its first 10 characters and written
        // back. That setText runs this watcher again with 10 characters, which is under the limit,
        // so it does not loop. Because the trimmed text replaces the field, leading and trailing
        // spaces are dropped too. The other watchers follow the same pattern with limits of 50,
        // 50, 100 and 500.
        nameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString().trim();
                if(input.length() > 10 && !initializing) {

                    String reduce = input.substring(0,10);

                    nameInput.setText(reduce);
                    nameInput.setSelection(reduce.length());
                    toast("姓名不能超过10个字符");
                }
            }
        });

        emailInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString().trim();
                if(input.length() > 50 && !initializing) {
                    String reduce = input.substring(0,50);

                    emailInput.setText(reduce);
                    emailInput.setSelection(reduce.length());
                    toast("邮箱不能超过50个字符");
                }
            }
        });

        companyInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString().trim();
                if(input.length() > 50 && !initializing) {
                    String reduce = input.substring(0,50);

                    companyInput.setText(reduce);
                    companyInput.setSelection(reduce.length());
                    toast("工作单位不能超过50个字符");
                }
            }
        });

        addressInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString().trim();
                if(input.length() > 100 && !initializing) {
                    String reduce = input.substring(0,100);

                    addressInput.setText(reduce);
                    addressInput.setSelection(reduce.length());
                    toast("地址不能超过100个字符");
                }
            }
        });

        reasonInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString().trim();
                if(input.length() > 500 && !initializing) {
                    String reduce = input.substring(0,500);

                    reasonInput.setText(reduce);
                    reasonInput.setSelection(reduce.length());
                    toast("申请理由不能超过500个字符");
                }
            }
        });

        // While the reason field is touched, its parent is asked not to intercept the gesture, so
        // dragging scrolls the text instead of the enclosing layout. The request is withdrawn when
        // the finger lifts.
        reasonInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // 1 is MotionEvent.ACTION_UP.
                if(1 == event.getAction()) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event to the EditText, so cursor placement and its
                // own scrolling still work.
                return false;
            }
        });
    }

    @Override
    public void initView() {

        StatusBarUtil.applyStatusBar(this);

        setTitlelayoutVisible(false);

        backImage = (ImageView) $(R.id.img_apply_reporter_back);
        nameInput = (EditText) $(R.id.edtext_apply_reporter_name);
        phoneInput = (EditText) $(R.id.edtext_apply_reporter_phone);
        emailInput = (EditText) $(R.id.edtext_apply_reporter_email);
        companyInput = (EditText) $(R.id.edtext_apply_reporter_company);
        addressInput = (EditText) $(R.id.edtext_apply_reporter_address);
        reasonInput = (EditText) $(R.id.edtext_apply_recporter_reason);
        selectFileButton = (ImageView) $(R.id.img_apply_reporter_file);
        submitButton = (TextView) $(R.id.txt_apply_reporter_submit);
        fileIcon = (ImageView) $(R.id.img_apply_reporter_fileicon);
        fileNameView = (TextView) $(R.id.txt_apply_reportor_filename);
        deleteFileButton = (TextView) $(R.id.txt_apply_reporter_deletefile);
        selectFileHint = (TextView) $(R.id.txt_apply_reportor_publish);

    }

    private void onBackClick(View view){
        finish();
    }

    private void onSelectFileClick(View view) {

        openFilePicker();
    }

    private void onSubmitClick(View view) {

        submit();
    }

    private void onDeleteFileClick(View view) {
        clearFile();
    }

    /**
     * Opens the system content picker for any openable file type. The result arrives in
     * onActivityResult under requestCode.
     */
    public final void openFilePicker() {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, requestCode);

    }

    /**
     * Drops both the local path and the model's enclosure fields, so the next submit posts with no
     * attachment and skips the upload. It also shows the picker button again.
     */
    public final void clearFile() {

        filePath=null;

        reporterModel.setEnclosure_url("");

        reporterModel.setEnclosure_name("");

        fileNameView.setText("");

        fileNameView.setVisibility(View.GONE);

        deleteFileButton.setVisibility(View.GONE);

        fileIcon.setVisibility(View.GONE);

        selectFileButton.setVisibility(View.VISIBLE);

        selectFileHint.setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and results for other request codes are ignored, and the current file
        // state is kept.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {

            Uri uri = data.getData();
            if (null == uri) {
                toast("文件地址错误，请重新选择!");
                return;
            }

            // Only the local path and the display name are recorded here. enclosure_url is set
            // later, in onUploadSuccess, after the file has been uploaded.
            filePath = UriPathResolver.getInstance(this).resolvePath(uri);
            Log.d("dev", "选择文件返回：" + filePath);

            selectFileButton.setVisibility(View.GONE);
            selectFileHint.setVisibility(View.GONE);

            fileNameView.setVisibility(View.VISIBLE);
            deleteFileButton.setVisibility(View.VISIBLE);
            fileIcon.setVisibility(View.VISIBLE);

            String fileName = FileUtils.getFileName(filePath);

            fileNameView.setText(fileName);

            reporterModel.setEnclosure_name(fileName);


        }
    }

    /**
     * Stores the trimmed values in the model before any check, so the model is updated even when
     * validation fails. Required fields are checked in screen order and only the first empty one
     * is reported. Email is never required.
     */
    public final boolean  validateForm() {

        String name = nameInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        String company = companyInput.getText().toString().trim();
        String address = addressInput.getText().toString().trim();
        String reason = reasonInput.getText().toString().trim();

        reporterModel.setName(name);
        reporterModel.setPhone(phone);
        reporterModel.setEmail(email);
        reporterModel.setWork_company(company);
        reporterModel.setAddress(address);
        reporterModel.setApply_reason(reason);

        if(StringUtils.isEmpty(name)) {
            toast("请填写姓名");
            return false;
        }

        if(StringUtils.isEmpty(phone)) {
            toast("请填写电话号码");
            return false;
        }

        if(StringUtils.isEmpty(company)) {
            toast("请填写工作单位");
            return false;
        }

        if(StringUtils.isEmpty(address)) {
            toast("请填写通讯地址");
            return false;
        }

        if(StringUtils.isEmpty(reason)) {
            toast("请填写申请理由");
            return false;
        }

        return true;
    }

    /**
     * The shared end point of every submit path, success or failure. It re-enables submit and
     * hides the dialog if one was shown.
     */
    public final void finishSubmitting() {
        submitting = false;
        if(null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    /**
     * Writes the model's text into the fields and chooses between the picker view and the
     * attached-file view based on enclosure_name. filePath is not touched, so a prefilled
     * attachment is not uploaded again.
     */
    public final void fillForm(ApplyReporterModel model) {
        if(null == model) {
            return;
        }

        nameInput.setText(model.getName());
        phoneInput.setText(model.getPhone());
        emailInput.setText(model.getEmail());
        companyInput.setText(model.getWork_company());
        addressInput.setText(model.getAddress());
        reasonInput.setText(model.getApply_reason());


        if(StringUtils.isEmpty(model.getEnclosure_name())) {
            selectFileButton.setVisibility(View.VISIBLE);
            selectFileHint.setVisibility(View.VISIBLE);
            fileIcon.setVisibility(View.GONE);
            fileNameView.setVisibility(View.GONE);
            deleteFileButton.setVisibility(View.GONE);

        } else {

            selectFileButton.setVisibility(View.GONE);
            selectFileHint.setVisibility(View.GONE);
            fileIcon.setVisibility(View.VISIBLE);
            fileNameView.setVisibility(View.VISIBLE);
            deleteFileButton.setVisibility(View.VISIBLE);
            fileNameView.setText(model.getEnclosure_name());
        }
    }

    public final void showProgress() {

        progressDialog = new SimpleProgressbarDialog(this);
        progressDialog.show();
    }

    /**
     * Validation runs before the duplicate check, so an invalid form still gets its message even
     * while a submit is in progress.
     */
    public final void submit() {

        if(!validateForm()) {
            return;
        }

        if(submitting) {
            return;
        }

        submitting = true;
        showProgress();

        // A path is present only after a pick in this session. Otherwise the model's existing
        // enclosure fields, which may be prefilled or empty, are posted as they are.
        if(!StringUtils.isEmpty(filePath)) {
            uploadFile();
        } else {
            postApply();
        }
    }

    /**
     * Sends every model field as JSON to the submit endpoint under Constant.URL. Each key matches
     * a model property name.
     */
    public final void postApply() {

        String url = Constant.URL + "app/CorrespondentApply/submit";

        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("name", reporterModel.getName());

            requestJson.put("phone", reporterModel.getPhone());

            requestJson.put("email", reporterModel.getEmail());

            requestJson.put("work_company", reporterModel.getWork_company());

            requestJson.put("address", reporterModel.getAddress());

            requestJson.put("apply_reason", reporterModel.getApply_reason());

            requestJson.put("enclosure_url", reporterModel.getEnclosure_url());

            requestJson.put("enclosure_name", reporterModel.getEnclosure_name());


        } catch (JSONException e) {
            e.printStackTrace();
            finishSubmitting();
        }

        // On success, any screen subscribed to ApplyReporterEvent is notified, then the status
        // screen opens and this activity finishes. On failure, the server's reason is shown and
        // the form stays editable.
        RequestUtils.postRequest(url, requestJson, new DisposeDataListener() {
            @Override
            public void onFailure(String reasonObj) {

                Log.d("dev", "submitApplyInfo==onFailure==" + reasonObj);
                finishSubmitting();
                toast(reasonObj);

            }

            @Override
            public void onSuccess(String responseObj) {

                Log.d("dev", "submitApplyInfo==onSuccess==" + responseObj);
                finishSubmitting();
                toast("提交成功");

                ApplyReporterEvent applyEvent = new ApplyReporterEvent();

                applyEvent.setType(ApplyReporterEvent.Type.SUBMIT);
                EventBus.getDefault().post(applyEvent);

                startActivity(new Intent(ApplyToReporterActivity.this, ApplyReporterStatusActivity.class));
                finish();
            }
        });
    }

    /**
     * Checks the file size, builds a multipart part and uploads it through RetrofitManager's
     * service. The result is routed to onUploadSuccess or onUploadFailure.
     */
    public final void uploadFile() {

        if(StringUtils.isEmpty(filePath)) {

            toast("文件地址为空");
            finishSubmitting();
            return;
        }

        long fileSize = FileUtils.getFileSize(filePath);

        Log.d("dev", "文件大小==" + fileSize);

        // Oversized files are rejected locally before anything is sent, and submitting is reset so
        // the user can choose another file.
        if(fileSize > maxFileSize) {
            toast("文件最大为50M");
            finishSubmitting();
            return;
        }

        File file = new File(filePath);

        // The extension is kept from the last dot in the path. For example, "/sdcard/cv.pdf" gives
        // ".pdf" and an upload name of appKey_<millis>.pdf. A path with no dot gives no extension.
        int dotIndex = filePath.lastIndexOf(".");
        String fileType = dotIndex >= 0 ? filePath.substring(dotIndex) : "";

        String fileName = Constant.appKey + "_" + System.currentTimeMillis() + fileType;

        Log.d("dev", "fileName==" + fileName);

        // The form field is named "file". The server sees the generated name, not the user's file
        // name, which stays only in enclosure_name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", fileName, RequestBody.create(MediaType.parse("multipart/form-data"), file));

        RetrofitManager.INSTANCE.getService()
                .upload(part)
                .compose(new CommonTransformer<>())
                .subscribe(this::onUploadSuccess,this::onUploadFailure);
    }

    /**
     * The upload result is stored as enclosure_url, and postApply then sends it with the rest of
     * the form. An empty result stops the submit without posting.
     */
    private void onUploadSuccess(String localFilePath) throws Exception {

        Log.d("dev", "localFilePath==" + localFilePath);

        if(!TextUtils.isEmpty(localFilePath)) {

            //设置上传后的地址
            reporterModel.setEnclosure_url(localFilePath);

            //上传完后，提交申请信息
            postApply();

        } else {
            toast("文件地址为空");
            finishSubmitting();
        }

    }

    /**
     * Any upload error stops the whole submit, so the application is not posted without its
     * attachment.
     */
    private void onUploadFailure(Throwable throwable) throws Exception {


        throwable.printStackTrace();
        toast("文件上传失败");

        finishSubmitting();
    }
}
