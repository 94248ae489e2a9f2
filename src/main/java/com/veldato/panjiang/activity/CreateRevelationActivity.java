/*
 * Lets the user write and submit a report with text, address, phone, a chosen topic and up to six
 * photos, optionally addressed to a reporter passed in the intent. The topic arrives as a
 * SelectRevelationTopicEvent, received on the main thread while the activity is registered between
 * onCreate and onDestroy. Photos come back from the EasyPhotos album through onActivityResult.
 * Submitting validates the form, then compresses and uploads each photo, collecting the returned
 * addresses in uploadedUrls. Once that count equals the number of selected photos, or at once when
 * there are none, submitRevelation posts the form; the submitting flag keeps that post to one per
 * submit.
 */
package com.veldato.panjiang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.ReporterModel;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.Model.RevelationTopicModel;
import com.veldato.module.common.Model.SelectRevelationTopicEvent;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.net.mvpnet.RetrofitManager;
import com.veldato.module.common.net.mvpnet.transformer.CommonTransformer;
import com.veldato.panjiang.R;
import com.veldato.panjiang.widget.SimpleProgressbarDialog;

import com.app.common.core.api.UploadService;
import app.util.FileUtils;
import app.util.StringUtils;
import app.util.ToastUtil;
import app.adapter.ImageAdapter;
import app.bridge.GlideImageLoader;
import app.bridge.SimpleTextWatcher;
import app.bridge.StatusBarUtil;
import app.widget.SpaceItemDecoration;
import com.huantansheng.easyphotos.EasyPhotos;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateRevelationActivity extends BaseActivity {

    public TextView submitButton;
    public ImageView backButton;
    public EditText contentEditText;
    public ConstraintLayout imagePickerLayout;
    public RecyclerView pictureRecyclerView;
    public EditText addressEditText;
    public EditText phoneEditText;
    public TextView reporterNameView;
    public ConstraintLayout topicLayout;
    public TextView topicNameView;

    public ImageView myRevelationView;

    /**
     * Set only by onTopicSelected. validateInputs requires it, and submitRevelation sends its id.
     */
    public RevelationTopicModel selectedTopic;
    /**
     * Optional reporter from the intent. When it is null the report is sent with target "0";
     * otherwise it is sent with target "1" and the reporter's usercode.
     */
    public ReporterModel reporter;

    //1==选择图片
    public int pickState = 0;

    /**
     * Paths shown by imageAdapter and passed to the album as its preselection. Each non-empty
     * picker result replaces the whole list. Its size is the number of uploads submit waits for.
     */
    public ArrayList<String> selectedPhotos = new ArrayList<>();
    public ImageAdapter imageAdapter;
    public SimpleProgressbarDialog progressDialog;
    /**
     * Server addresses of uploaded photos, in the order the uploads finished rather than the order
     * of selection. It is cleared at the start of each submit.
     */
    public ArrayList<String> uploadedUrls = new ArrayList<>();

    public UploadService uploadService;

    /**
     * Lets submitRevelation post only once per submit; submit resets it before starting.
     */
    public boolean submitting = false;

    /**
     * Upper limit passed to the album picker.
     */
    public int maxPhotoCount = 6;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_revelation);
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);
        //绑定要绑定此activity
        EventBus.getDefault().register(this);
    }

    /**
     * Unregistering pairs with the registration in onCreate, so topic events stop reaching this
     * activity once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //使用完毕之后注销
        EventBus.getDefault().unregister(this);
    }

    /**
     * Photos are laid out horizontally as 70x70 thumbnails. The adapter shares selectedPhotos, so
     * a change to that list only needs a notify. Without a reporter, a fixed default name is
     * shown.
     */
    @Override
    public void initData() {
        reporter = getIntent().getParcelableExtra("reporterModel");
        pictureRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pictureRecyclerView.addItemDecoration(new SpaceItemDecoration(this, 6));
        imageAdapter = new ImageAdapter(this, selectedPhotos, 70, 70);
        pictureRecyclerView.setAdapter(imageAdapter);

        //创建上传图片服务
        uploadService = RetrofitManager.INSTANCE.getService();

        if (reporter != null) {
            reporterNameView.setText(reporter.getUsername());
        } else {
            reporterNameView.setText("示例新闻中心");
        }
    }

    @Override
    public void initListener() {
        submitButton.setOnClickListener(v -> onSubmitClicked(v));
        backButton.setOnClickListener(v -> onBackClicked(v));
        myRevelationView.setOnClickListener(v -> onMyRevelationClicked(v));
        topicLayout.setOnClickListener(v -> onTopicClicked(v));
        imagePickerLayout.setOnClickListener(v -> onPickImageClicked(v));

        // Each watcher trims its field and caps it: 300 characters for content, 100 for address
        // and 11 for phone. When the text is over the cap, it rewrites the text, moves the cursor
        // to the end and shows a toast. The rewrite runs the watcher again, but the text is then
        // within the cap, so it stops.
        contentEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                int maxLenght = 300;
                if (content.length() > maxLenght) {
                    content = content.substring(0, maxLenght);
                    contentEditText.setText(content);
                    contentEditText.setSelection(content.length());
                    toast("字数不能超过" + maxLenght);
                }
            }
        });
        addressEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                int maxLenght = 100;
                if (content.length() > maxLenght) {
                    content = content.substring(0, maxLenght);
                    addressEditText.setText(content);
                    addressEditText.setSelection(content.length());
                    toast("字数不能超过" + maxLenght);
                }
            }
        });
        phoneEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                int maxLenght = 11;
                if (content.length() > maxLenght) {
                    content = content.substring(0, maxLenght);
                    phoneEditText.setText(content);
                    phoneEditText.setSelection(content.length());
                    toast("手机号码不能超过" + maxLenght + "位");
                }
            }
        });
    }

    /**
     * 发布爆料提交按钮点击
     */
    private void onSubmitClicked(View view) {
        submit();
    }

    /**
     * 返回按钮点击
     */
    private void onBackClicked(View view) {
        finish();
    }

    /**
     * 我的爆料布局点击
     */
    private void onMyRevelationClicked(View view) {
        Intent intent = new Intent(this, MyRevelationActivity.class);
        startActivity(intent);
    }

    /**
     * 话题布局点击
     */
    private void onTopicClicked(View view) {
        Intent intent = new Intent(this, RevelationTopicSelectActivity.class);
        startActivity(intent);
    }

    /**
     * 点击图片选择
     */
    private void onPickImageClicked(View view) {
        openImagePicker();
    }

    @Override
    public void initView() {
        submitButton = (TextView) $(R.id.submit_button);
        backButton = (ImageView) $(R.id.back_btn);
        contentEditText = (EditText) $(R.id.content_edit_text);
        imagePickerLayout = (ConstraintLayout) $(R.id.image_picker_layout);
        pictureRecyclerView = (RecyclerView) $(R.id.recyclerview);
        addressEditText = (EditText) $(R.id.address_edit_text);
        phoneEditText = (EditText) $(R.id.phone_edit_text);
        reporterNameView = (TextView) $(R.id.reporter_name_view);
        topicLayout = (ConstraintLayout) $(R.id.topic_layout);
        topicNameView = (TextView) $(R.id.topic_name_view);
        myRevelationView = (ImageView) $(R.id.my_revelation);
    }

    /**
     * Acts only after openImagePicker has set pickState to 1. A cancelled or empty result leaves
     * pickState at 1. A non-empty list of paths replaces the current selection.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pickState == 1) {
            if (resultCode == RESULT_OK && data != null) {
                pickState = 0;
                ArrayList<String> resultLists = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                if (resultLists != null && resultLists.size() > 0) {
                    selectedPhotos.clear();
                    selectedPhotos.addAll(resultLists);
                    imageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 事件接收者
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicSelected(SelectRevelationTopicEvent event) {
        // Runs on the main thread, so the label can be updated directly. A later event replaces
        // the chosen topic.
        selectedTopic = event.getModel();
        topicNameView.setText(event.getModel().getTopic_name());
    }


    public final void openImagePicker() {
        // pickState must be set before the album opens so that onActivityResult reads the result.
        // The current selection is preselected, and the album allows up to maxPhotoCount photos.
        pickState = 1;
        EasyPhotos.createAlbum(this, false, GlideImageLoader.getInstance())
                .setCount(maxPhotoCount)
                .setPuzzleMenu(false)
                .setSelectedPhotoPaths(selectedPhotos)
                .start(null);

    }

    /**
     * Does nothing if validation fails. Otherwise it resets the post flag and collected addresses,
     * shows the dialog, and either posts at once when there are no photos or starts one upload per
     * photo. Example: with three photos, the third successful upload brings uploadedUrls to 3,
     * which matches the selection, and checkUploadStatus posts.
     */
    public final void submit() {
        if (validateInputs()) {
            submitting = false;
            uploadedUrls.clear();
            showProgress();
            if (selectedPhotos.size() == 0) {
                submitRevelation();
                return;
            }
            for (String uri : selectedPhotos) {
                uploadImage(uri);
            }

        }
    }

    /**
     * Compresses the photo into a new file with scale 2 and sends it as multipart part "imgFile"
     * under that file's name. The outcome goes to onImageUploaded or onImageUploadFailed.
     */
    public final void uploadImage(String originPath) {
        String imgPath = compressImage(2, originPath);
        final File file = new File(imgPath);
        MediaType MEDIA_TYPE_JPG = MediaType.parse("multipart/form-data");
        final RequestBody imgBody = RequestBody.create(MEDIA_TYPE_JPG, file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("imgFile", file.getName(), imgBody);
        uploadService.upload(part)
                .compose(new CommonTransformer<>())
                .subscribe(response -> onImageUploaded(file, response),
                        throwable -> onImageUploadFailed(throwable));
    }

    /**
     * A non-empty address is recorded, the compressed file is deleted and the count is checked. An
     * empty address closes the dialog, and no post follows because the count can no longer reach
     * the number of photos.
     */
    private void onImageUploaded(File file, String uri) throws Exception {
        if (!TextUtils.isEmpty(uri)) {
            uploadedUrls.add(uri);
            FileUtils.deleteFile(file);
            checkUploadStatus();
        } else {
            toast("图片地址为空");
            dismissProgress();
        }
    }

    /**
     * Any failed upload closes the dialog. The post is not sent, because the count stays below the
     * number of photos.
     */
    private void onImageUploadFailed(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        Log.d("dev", "throwable==" + throwable.getMessage());
        toast("图片上传失败");
        dismissProgress();
    }

    public final void checkUploadStatus() {
        Log.d("dev", "checkUploadStatus==" + uploadedUrls.size());
        if (uploadedUrls.size() == selectedPhotos.size()) {
            Log.d("dev", "checkUploadStatus==submitRevelation");
            submitRevelation();
        }
    }

    /**
     * Together with submitting, the synchronized modifier makes the body build and send once per
     * submit. selectedTopic is non-null here only because submit validates first. pictures_Array
     * is empty when no photos were chosen. On success it opens MyRevelationActivity and finishes;
     * on failure it shows the server's message and leaves the form for another try.
     */
    public final synchronized void submitRevelation() {
        if (submitting) {
            return;
        }
        submitting = true;
        Log.d("dev", "submitRevelation");

        String content = contentEditText.getText().toString().trim();
        String address = addressEditText.getText().toString().trim();
        String mobile = phoneEditText.getText().toString().trim();
        String topicId = selectedTopic.getTopic_id();
        JSONObject object = new JSONObject();
        try {
            object.put("token", Constant.user.getToken());
            object.put("content", content);
            object.put("address", address);
            object.put("phone", mobile);
            object.put("topic_id", topicId);
            JSONArray values = new JSONArray();
            for (String uri : uploadedUrls) {
                values.put(uri);
            }
            object.put("pictures_Array", values);
            if (reporter == null) {
                object.put("revelations_target", "0");
            } else {
                object.put("revelations_target", "1");
                object.put("usercode", reporter.getUsercode());
            }
        } catch (JSONException e) {
            dismissProgress();
            e.printStackTrace();
        }

        RequestUtils.postRequest(RequestUrl.createRevelation, object, new DisposeDataListener() {
            @Override
            public void onFailure(String reasonObj) {
                Log.d("dev", "createRevelation--onFailure==" + reasonObj);
                ToastUtil.show(reasonObj);
                dismissProgress();
            }

            @Override
            public void onSuccess(String responseObj) {
                Log.d("dev", "createRevelation--onSuccess==" + responseObj);
                ToastUtil.show("创建成功");
                dismissProgress();
                Intent intent = new Intent(CreateRevelationActivity.this, MyRevelationActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    public final void showProgress() {
        // Each call creates a new dialog, and dismissProgress closes only the most recent one.
        progressDialog = new SimpleProgressbarDialog(this);
        progressDialog.show();
    }

    public final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 验证输入
     */
    public final boolean validateInputs() {
        // Checks every rule instead of stopping at the first failure, so several toasts may appear
        // and each field's background shows its own state. A valid form needs text or at least one
        // photo, an address, a phone number and a chosen topic.
        boolean isOk = true;
        String content = contentEditText.getText().toString().trim();
        String mobile = phoneEditText.getText().toString().trim();
        String address = addressEditText.getText().toString().trim();

        if (StringUtils.isEmpty(content) && selectedPhotos.size() == 0) {
            ToastUtil.show("请填写报料内容或上传图片");
            isOk = false;
        }

        if (StringUtils.isEmpty(address)) {
            ToastUtil.show("请填写地址");
            addressEditText.setBackgroundResource(R.drawable.background_error_stroke_rectangle);
            isOk = false;
        } else {
            addressEditText.setBackgroundResource(R.color.status_bar_light);
        }

        if (StringUtils.isEmpty(mobile)) {
            ToastUtil.show("请填写联系电话");
            phoneEditText.setBackgroundResource(R.drawable.background_error_stroke_rectangle);
            isOk = false;
        } else {
            phoneEditText.setBackgroundResource(R.drawable.background_theme_stroke_rectangle);
        }

        if (selectedTopic == null) {
            ToastUtil.show("请选择话题");
            isOk = false;
        }
        return isOk;
    }


    /**
     * 按给定倍率压缩图片
     *
     * @param scale 压缩的倍率 选择 2或4
     */
    public final String compressImage(int scale, String uriPath) {
        // Decoding with inSampleSize set to scale keeps one pixel in scale along each side, so
        // scale 2 turns a 4000x3000 photo into 2000x1500 before it is encoded as JPEG at quality
        // 100. The result goes to the external storage root under a name made of the current time
        // in milliseconds and a fixed suffix.
        File root = Environment.getExternalStorageDirectory();

        File file = new File(uriPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        //options中会保存图片的宽和高等参数
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //此处，用baos会保存图片的知
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        FileOutputStream fos;
        String fileFullName;
        long currentTime = System.currentTimeMillis();
        try {
            fileFullName = currentTime + "resultImg.jpg";
            fos = new FileOutputStream(new File(root, fileFullName));
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
        // The name is rebuilt from the same currentTime value, so the returned path is the one the
        // write above used.
        fileFullName = currentTime + "resultImg.jpg";
        return new File(root, fileFullName).getAbsolutePath();
    }


}
