/*
 * Profile editing screen that shows the logged-in user's phone, nickname, age, sex and avatar from
 * Constant.user and sends each change to the server. Nickname and age are edited inline: text
 * watchers compare the field with a snapshot taken in initData and set an edited flag, and when
 * the field loses focus saveUserInfo sends only the edited values. Sex and avatar are picked from
 * bottom dialogs; an avatar image path returned to onActivityResult is uploaded first, and the URL
 * the server returns is then saved as the head url. initData runs on every onResume, refreshing
 * the snapshots and clearing the initializing flag that holds back length trimming while the
 * fields are filled. Deleting the account clears the global user and the saved login keys, then
 * posts a LogoutEvent, which this screen also subscribes to.
 */
package com.veldato.panjiang.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.RefreshUserEvent;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.Model.TopMuneBean;
import com.veldato.module.common.Model.requestbody.ChangeUserHeadUrl;
import com.veldato.module.common.Model.requestbody.ChangeUserInfo;
import com.veldato.module.common.Model.requestbody.ChangeUserSex;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.net.mvpnet.RetrofitManager;
import com.veldato.module.common.net.mvpnet.transformer.CommonTransformer;
import com.veldato.panjiang.R;
import com.veldato.panjiang.widget.SimpleProgressbarDialog;

import com.bumptech.glide.Glide;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import app.event.LogoutEvent;
import app.util.SpUtils;
import app.util.StringUtils;
import app.bridge.GlideImageLoader;
import app.transform.CircleCropTransform;
import com.huantansheng.easyphotos.EasyPhotos;

import java.io.File;
import java.util.ArrayList;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.yuyh.library.imgsel.ISNav;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

/**
 * initListener reads deleteAccountView, ageInput and nicknameInput, which initView assigns, so
 * initView must run before initListener.
 */
public class MineInfoActivity extends BaseActivity implements View.OnClickListener {


    public TextView titleText;
    public ImageView backView;
    public EditText ageInput;
    public TextView phoneText;
    public TextView genderText;
    public EditText nicknameInput;
    public ImageView avatarView;
    public TextView deleteAccountView;
    /**
     * Request code for the camera picker; onActivityResult checks it before the album and refresh
     * branches.
     */
    public final int requestCodeImage = 100;
    public SimpleProgressbarDialog dialog;
    /**
     * Set to 1 when the album picker is opened; onActivityResult recognises the album result by
     * this flag, not by a request code, and resets it to 0.
     */
    public int albumType = 0;
    public ArrayList<String> photos = new ArrayList<>();

    @Override
    public void initView() {
        // Registered here so refresh(LogoutEvent) receives events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setTitlelayoutVisible(false);
        nicknameInput = (EditText) $(R.id.nickname_et);
        avatarView = (ImageView) $(R.id.iv_profile_picture);
        genderText = (TextView) $(R.id.gender_et);
        ageInput = (EditText) $(R.id.et_age);
        titleText = (TextView) $(R.id.tv_title_bar);
        phoneText = (TextView) $(R.id.phone_none);
        // Constant.user is dereferenced without a null check, so this screen expects a logged-in
        // user when it is created; the phone is set only here and initData does not refresh it.
        phoneText.setText(Constant.user.getPhone());
        deleteAccountView = (TextView) $(R.id.delete_account);

        titleText.setText("个人资料编辑");


    }


    /**
     * Each flag is true while its field's text differs from originalAge or originalNickname. Those
     * snapshots come from Constant.user in initData and again after a successful save.
     */
    public boolean ageEdited = false;
    public boolean nicknameEdited = false;
    public String originalNickname;
    public String originalAge;

    /**
     * Stays true until the end of the first initData, so the watchers do not truncate or toast
     * while the fields are first filled.
     */
    public boolean initializing = true;

    @Override
    public void initListener() {
        $(R.id.psw_layout).setOnClickListener(this);
        $(R.id.head_layout).setOnClickListener(this);
        $(R.id.nickname_layout).setOnClickListener(this);
        $(R.id.sex_layout).setOnClickListener(this);
        $(R.id.age_layout).setOnClickListener(this);
        $(R.id.root).setOnClickListener(this);
        deleteAccountView.setOnClickListener(this);

        backView = (ImageView) $(R.id.iv_back);
        backView.setOnClickListener(this);
        ageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus is lost when endEditing or focusEditText clears it, so those calls are
                // what trigger the save.
                if (!hasFocus) {
                    if (ageEdited) {
                        saveUserInfo();
                    }
                }
            }
        });
        ageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // originalAge must be set before this watcher fires; initData assigns it before
                // calling setText. contentEquals is exact, so original "25" against typed " 25"
                // counts as edited even though saveUserInfo trims it back to "25".
                if (!originalAge.contentEquals(s)) {
                    ageEdited = true;
                } else {
                    ageEdited = false;
                }

                String trimmed = s.toString().trim();
                // A trimmed value longer than 13 characters is cut to its first 13, e.g. 14 digits
                // become 13. The setText call re-enters this watcher with 13 characters, which
                // passes the check, so it does not loop.
                if (trimmed.length() > 13 && !initializing) {
                    String shortened = trimmed.substring(0, 13);
                    ageInput.setText(shortened);
                    ageInput.setSelection(shortened.length());
                    toast("年龄不能超过13位数字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        nicknameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (nicknameEdited) {
                        saveUserInfo();
                    }

                }
            }
        });
        nicknameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same exact comparison as for age; originalNickname is never null because
                // initData maps a null nickname to "".
                if (!originalNickname.contentEquals(s)) {
                    nicknameEdited = true;
                } else {
                    nicknameEdited = false;
                }
                String trimmed = s.toString().trim();
                // Trimmed nicknames over 11 characters are cut to 11 and the cursor is put at the
                // end. The re-entrant call triggered by setText sees 11 characters and stops.
                if (trimmed.length() > 11 && !initializing) {
                    String shortened = trimmed.substring(0, 11);
                    nicknameInput.setText(shortened);
                    nicknameInput.setSelection(shortened.length());
                    toast("昵称不能超过11位字符");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Rows that leave the inline fields call endEditing first, so any pending nickname or age
        // edit is saved through the focus listeners before a dialog or another screen opens.
        switch (view.getId()) {
            case R.id.psw_layout:
                endEditing();
                startActivity(new Intent(MineInfoActivity.this, ChangePasswordActivity.class));
                break;
            case R.id.head_layout:
                endEditing();
                showAvatarDialog();
                break;
            case R.id.nickname_layout:
                // Goes through focusEditText instead of endEditing, which gives this field the
                // focus and takes it from the other one.
                focusEditText(this, nicknameInput, EditTarget.NICKNAME);
                break;
            case R.id.age_layout:
                focusEditText(this, ageInput, EditTarget.AGE);
                break;
            case R.id.sex_layout:
                endEditing();
                showSexDialog();
                break;
            case R.id.iv_back:
                endEditing();
                finish();
                break;

            case R.id.tv_save:
                if (ageEdited || nicknameEdited) {
                    saveUserInfo();
                }
                break;

            case R.id.delete_account:
                // Sends the deletion request with the current user's id as soon as the row is
                // tapped.
                deleteAccount(Constant.user.getUserid());
                break;
            // Taps on the root layout and any other registered view end editing, which saves
            // pending edits and hides the keyboard.
            default:
                endEditing();
                break;
        }
    }

    /**
     * Names the inline field being edited, or OUT for none. focusEditText does nothing when asked
     * for the field that is already current.
     */
    public EditTarget currentEditTarget = EditTarget.OUT;

    public enum EditTarget {
        NICKNAME, AGE, OUT
    }

    /**
     * Clearing the other field's focus first fires its focus listener, which saves it if it was
     * edited. The chosen field is then made focusable, focused and shown with the cursor at the
     * end of its text, and the keyboard is opened. The context argument is used only to get the
     * input method service.
     */
    public final void focusEditText(Activity context, EditText editText, EditTarget target) {
        if (currentEditTarget != target) {
            if (target == EditTarget.NICKNAME) {
                ageInput.clearFocus();
            }
            if (target == EditTarget.AGE) {
                nicknameInput.clearFocus();
            }
            currentEditTarget = target;
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.setCursorVisible(true);
            editText.setSelection(editText.getText().toString().length());
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
        }
    }

    /**
     * Clearing both focuses lets each focus listener save its field if edited. Resetting the
     * target to OUT makes the next tap on a row run the full focusEditText path again.
     */
    public final void endEditing() {
        ageInput.clearFocus();
        nicknameInput.clearFocus();
        currentEditTarget = EditTarget.OUT;

        ageInput.setCursorVisible(false);
        nicknameInput.setCursorVisible(false);
        hideKeyboard(this);
    }

    public final void hideKeyboard(Activity context) {

        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = context.getCurrentFocus();
        // after the inputs lost focus no view may hold it any more
        if (focusView == null) {
            // Falling back to the decor view still gives a window token, so the keyboard can be
            // hidden.
            focusView = context.getWindow().getDecorView();
        }
        inputMethodManager.hideSoftInputFromWindow(
                focusView.getWindowToken(), 0);
    }

    /**
     * Bottom dialog built from a layout with three buttons: the first opens the camera, the second
     * the album, the third only closes the dialog.
     */
    public final void showAvatarDialog() {
        final Dialog dialog = new Dialog(this, R.style.bottom_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.select_sem_layout_dialog, null, false);
        TextView tabBtnPhone = view.findViewById(R.id.select_samecity_dialog_btn1);
        TextView tabBtnWechat = view.findViewById(R.id.select_samecity_dialog_btn2);
        TextView cancelBtn = view.findViewById(R.id.select_samecity_dialog_btn3);
        tabBtnPhone.setOnClickListener(v -> onTakePhoto(dialog, v));
        tabBtnWechat.setOnClickListener(v -> onPickFromAlbum(dialog, v));
        cancelBtn.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度  高度可设置
        window.setAttributes(params);
        dialog.show();
    }

    // 拍照
    private void onTakePhoto(Dialog dialog, View v) {
        // The camera result comes back to onActivityResult under requestCodeImage, with the image
        // path in the "result" extra.
        ISCameraConfig options = new ISCameraConfig.Builder()
                .needCrop(false)
                .cropSize(1, 1, 200, 200)
                .build();
        ISNav.getInstance()
                .toCameraActivity(this, options, requestCodeImage);
        dialog.dismiss();
    }

    //从相册中选择
    private void onPickFromAlbum(Dialog dialog, View v) {
        // Must be set before the album opens, because its result is recognised by this flag.
        albumType = 1;
        // Only one image can be selected; onActivityResult uploads the first path from the
        // returned list.
        EasyPhotos.createAlbum(this, false, GlideImageLoader.getInstance())
                .setCount(1)
                .setPuzzleMenu(false)
                .start(null);
        dialog.dismiss();
    }

    /**
     * Reuses the avatar dialog layout with the labels changed to male and female. They send codes
     * 1 and 2, the same values sexToText maps back to text.
     */
    public final void showSexDialog() {
        final Dialog dialog = new Dialog(this, R.style.bottom_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.select_sem_layout_dialog, null);
        TextView maleText = view.findViewById(R.id.select_samecity_dialog_btn1);
        maleText.setText("男");
        TextView femaleText = view.findViewById(R.id.select_samecity_dialog_btn2);
        femaleText.setText("女");
        TextView cancelBtn = view.findViewById(R.id.select_samecity_dialog_btn3);

        maleText.setOnClickListener(v -> onSelectMale(dialog, v));
        femaleText.setOnClickListener(v -> onSelectFemale(dialog, v));
        cancelBtn.setOnClickListener(v -> dialog.dismiss());

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度  高度可设置
        window.setAttributes(params);
        dialog.show();
    }

    private void onSelectMale(Dialog dialog, View v) {
        changeSex(1);
        dialog.dismiss();
    }

    private void onSelectFemale(Dialog dialog, View v) {
        changeSex(2);
        dialog.dismiss();
    }

    @Override
    public void initData() {
        // Theme settings apply only when configuration is enabled and loaded. The title bar
        // background comes from Constant.frame, and the back icon and title style come from the
        // top menu settings.
        if (Constant.isConfiguration && Constant.config != null) {
            Glide.with(this)
                    .load(Constant.frame != null ? Constant.frame.getTop_bg_url() : null)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
                            $(R.id.title_bar_layout).setBackground(drawable);
                        }
                    });
            TopMuneBean topMenu = Constant.config.getBaseConfiguration().getTopMenu();
            if (topMenu != null) {
                Glide.with(this)
                        .load(topMenu.getIcon_btn_back())
                        .error(R.mipmap.back)
                        .into(backView);
                // Color.parseColor throws IllegalArgumentException on a malformed color string.
                // The configured font size is halved, e.g. 32 becomes 16f.
                titleText.setTextColor(Color.parseColor(topMenu.getColor_text_TopMenu()));
                titleText.setTextSize((float) (topMenu.getFontSize_text_TopMenu() / 2.0));
            }
        }

        if (Constant.user != null) {
            // Snapshots are taken before setText, so the watchers fired by setText compare against
            // the new values and clear the edited flags.
            originalNickname = Constant.user.getNickname() == null ? "" : Constant.user.getNickname();
            nicknameInput.setText(originalNickname);
            genderText.setText(sexToText(Constant.user.getSex()));
            // The integer age becomes its decimal text, e.g. 25 becomes "25", which is what the
            // age watcher compares against.
            originalAge = "" + Constant.user.getAge();
            ageInput.setText(originalAge);
            String headUrl = Constant.user.getHead_url();
            if (!StringUtils.isEmpty(headUrl)) {
                if (headUrl.contains("http://")) {
                    headUrl = headUrl.replace("http://", "https://");
                    Log.d("MineInfo", "headUrl==" + headUrl);
                    Glide.with(this).load(headUrl).transform(new CircleCropTransform(this)).placeholder(R.mipmap.image_default_loading).into(avatarView);
                } else {
                    Glide.with(this).load(headUrl).transform(new CircleCropTransform(this)).placeholder(R.mipmap.image_default_loading).into(avatarView);
                }
            } else {
                avatarView.setImageResource(R.mipmap.image_default_loading);
            }
        } else {
            avatarView.setImageResource(R.mipmap.image_default_loading);
        }
        // From here on, the watchers truncate over-long input and show their toasts.
        initializing = false;
    }

    /**
     * Sex codes: 1 is male, 2 is female, and any other value, including 0, is shown as unknown.
     */
    public final String sexToText(int sex) {
        if (sex == 1) {
            return "男";
        } else if (sex == 2) {
            return "女";
        } else {
            return "未知";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("MineInfo", "requestCode==" + requestCode);
        Log.d("MineInfo", "resultCode==" + resultCode);
        // The camera request code is checked first, then the album flag, then the refresh request
        // code, whose branch only reloads the screen data.
        if (requestCode == requestCodeImage && resultCode == RESULT_OK && data != null) {
            String imagePath = data.getStringExtra("result");
            uploadImage(imagePath);
        } else if (albumType == 1 && resultCode == RESULT_OK && data != null) {
            albumType = 0;
            photos = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            // An empty or missing path list uploads nothing and leaves the avatar unchanged.
            if (photos != null && photos.size() != 0) {
                uploadImage(photos.get(0));
            }
        } else if (requestCode == requestCodeRefresh && resultCode == RESULT_OK) {
            // 重新刷新界面
            initData();
        }
    }


    /**
     * Validates and sends only the fields whose edited flag is set; a field left null is not put
     * on the request. A validation failure shows a toast and sends nothing, and the edited flags
     * stay set so the next focus loss tries again.
     */
    public final void saveUserInfo() {
        String ageText = null;
        String nickText = null;
        if (ageEdited) {
            ageText = ageInput.getText().toString().trim();
            if (!TextUtils.isEmpty(ageText)) {
                long age = Long.parseLong(ageText);
                // Accepted ages run from 1 to 199: "0" and "200" are rejected and "199" passes.
                // The 13-character limit keeps the text within long range.
                if (age <= 0 || age >= 200) {
                    toast("请输入正常年龄");
                    return;
                }
            } else {
                toast("年龄不能为空");
                return;
            }
        }
        if (nicknameEdited) {
            nickText = nicknameInput.getText().toString().trim();
            if (TextUtils.isEmpty(nickText)) {
                toast("昵称不能为空");
                return;
            }
        }
        // Final copies let the response lambda use the values that were sent.
        final String finalAge = ageText;
        final String finalNick = nickText;
        ChangeUserInfo changeUserInfo = new ChangeUserInfo();
        if (ageText != null) {
            changeUserInfo.setAge(ageText);
        }
        if (nickText != null) {
            changeUserInfo.setNickname(nickText);
        }
        RetrofitManager.INSTANCE.getService().changeUserInfo(changeUserInfo)
                .compose(new CommonTransformer<>())
                .subscribe(
                        result -> {
                            // The flags are read when the response arrives. With age edited, age
                            // is stored and the nickname too if one was sent; otherwise only the
                            // nickname is stored. Each stored field's flag is reset.
                            if (ageEdited) {
                                Constant.user.setAge(Integer.parseInt(finalAge));
                                ageInput.setText(finalAge);
                                if (finalNick != null) {
                                    nicknameEdited = false;
                                    Constant.user.setNickname(finalNick);
                                    nicknameInput.setText(finalNick);
                                }
                                toast("更新成功");
                                ageEdited = false;
                            } else if (nicknameEdited) {
                                nicknameEdited = false;
                                Constant.user.setNickname(finalNick);
                                nicknameInput.setText(finalNick);
                                toast("更新成功");
                            }

                            // Re-snapshotting from Constant.user makes later edits compare against
                            // the saved values, so retyping them does not mark the field as
                            // edited.
                            originalNickname = Constant.user.getNickname() == null ? "" : Constant.user.getNickname();
                            originalAge = "" + Constant.user.getAge();

                        }, error -> {
                            toast("上传失败");
                        }
                );
    }

    public final int requestCodeRefresh = 1001;

    /**
     * Constant.user and the sex label change only after the server confirms; on error only a
     * failure toast is shown.
     */
    public final void changeSex(int sex) {
        ChangeUserSex changeUserSex = new ChangeUserSex(sex);
        RetrofitManager.INSTANCE.getService().changeSex(changeUserSex)
                .compose(new CommonTransformer<>())
                .subscribe(
                        result -> {
                            toast("修改成功");
                            Constant.user.setSex(sex);
                            genderText.setText(sexToText(Constant.user.getSex()));
                        }, error -> {
                            toast("修改失败");
                        }
                );
    }

    /**
     * First of two requests: the file is sent as a multipart part named "imgFile", and a non-empty
     * URL in the reply is passed to changeAvatarUrl. The progress dialog is dismissed on both
     * success and error.
     */
    public final void uploadImage(String path) {
        Log.d("MineInfo", "filePath==" + path);
        showProgress();
        File file = new File(path);
        MultipartBody.Part part = MultipartBody.Part.createFormData("imgFile", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        RetrofitManager.INSTANCE.getService().uploadImage(part)
                .compose(new CommonTransformer<>())
                .subscribe(
                        imageUrl -> {
                            dismissProgress();
                            if (!TextUtils.isEmpty(imageUrl)) {
                                changeAvatarUrl(imageUrl);
                            } else {
                                toast("图片地址为空");
                            }
                        }, error -> {
                            dismissProgress();
                            error.printStackTrace();
                            toast("图片上传失败");
                        });
    }

    /**
     * Second request: on success the global user's head url is updated, the avatar is reloaded
     * with a circular crop, and a RefreshUserEvent is posted for other subscribers.
     */
    public final void changeAvatarUrl(String url) {
        ChangeUserHeadUrl changeUserHeadUrl = new ChangeUserHeadUrl(url);
        RetrofitManager.INSTANCE.getService().changeHeadUrl(changeUserHeadUrl)
                .compose(new CommonTransformer<>())
                .subscribe(
                        result -> {
                            toast("更改成功");
                            Constant.user.setHead_url(url);
                            Glide.with(this).load(Constant.user.getHead_url()).transform(new CircleCropTransform(this)).placeholder(R.mipmap.image_default_loading).into(avatarView);
                            EventBus.getDefault().post(new RefreshUserEvent("login"));
                        }, error -> {
                            toast("更改失败");
                        }
                );
    }

    /**
     * The request body is a JSON object holding only "userid".
     */
    public final void deleteAccount(String userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.deleteAccout, jsonObject, new DisposeDataListener() {
            @Override
            public void onSuccess(String response) {
                // Clears the in-memory session and the saved login keys, so the user is not signed
                // in again from stored credentials.
                Constant.user = null;
                Constant.usertoken = "";
                // This activity also receives the event in refresh, which finishes it; the finish
                // call below finishes it as well.
                EventBus.getDefault().post(new LogoutEvent());
                SpUtils.remove(MineInfoActivity.this, "name");
                SpUtils.remove(MineInfoActivity.this, "password");
                SpUtils.remove(MineInfoActivity.this, "loginType");
                SpUtils.remove(MineInfoActivity.this, "openid");
                toast("注销账号成功");
                finish();
            }

            @Override
            public void onFailure(String response) {

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_pjst);

        // Asks for read access to external storage under request code 1 when the screen is
        // created.
        requestPermission(1, android.Manifest.permission.READ_EXTERNAL_STORAGE
                , () -> {

                }, () -> {

                });

    }

    /**
     * Any LogoutEvent, including the one posted by deleteAccount, closes this screen on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(LogoutEvent event) {
        finish();
    }

    @Override
    public void onDestroy() {
        // Matches the register call in initView, so this destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads Constant.user on every resume, so changes made on other screens are shown and
        // the edit snapshots are refreshed.
        initData();
    }

    /* *********************************
     * show the loading dialog
     * *******************************/

    public final void showProgress() {
        // Each call creates a new dialog and overwrites the field, so dismissProgress closes only
        // the most recent one.
        dialog = new SimpleProgressbarDialog(this);
        dialog.show();
    }


    /* *********************************
     * dismiss the loadingdialog
     * *******************************/

    public final void dismissProgress() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
