/*
 * Lets a logged-in user change the password: three fields are checked locally, then sent to the
 * server, and on success the session is cleared and the login page opened. Clicks from the views
 * wired in initView and initListener all go to onClick. onClick either toggles visibility of the
 * two new-password fields or, for tv_done, drops focus and the keyboard through resetInputState
 * before submitChange validates. Only a valid, matching pair reaches requestChangePassword, whose
 * outcome is handled by onChangeSuccess or onChangeFailure.
 */
package com.veldato.panjiang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.requestbody.ChangeUserPwd;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.mvpnet.RetrofitManager;
import com.veldato.module.common.net.mvpnet.transformer.CommonTransformer;
import com.veldato.panjiang.R;

import app.event.LogoutEvent;
import app.util.StringUtils;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Description：登录后修改密码页面
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    public TextView tvDone;
    public ImageView ivNewPwdEye;
    public ImageView ivAgainPwdEye;
    public EditText etOldPwd;
    public EditText etNewPwd;
    public EditText etAgainPwd;

    public InputStage inputStage = InputStage.OUT;
    /**
     * 0 means the new password is masked and 1 that it is shown; onClick flips the flag and the
     * eye icon together. againPwdShowFlag does the same for the repeat field.
     */
    public int newPwdShowFlag = 0;
    public int againPwdShowFlag = 0;

    public enum InputStage {
        OUT, OLD, NEW, AGINNEW
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: old empty, new
     * empty, repeat empty, new-password format, then whether the repeat matches.
     */
    public final void submitChange() {
        String oldPWD = etOldPwd.getText().toString();
        String newPWD = etNewPwd.getText().toString();
        String ag = etAgainPwd.getText().toString();
        // Only a truly empty field fails here. Whitespace-only input passes these checks; for the
        // new password it is then rejected by the pattern, since spaces are not allowed.
        if("".equals(oldPWD)){
            toast("请输入原密码");
            return;
        }
        if("".equals(newPWD)){
            toast("请输入新密码");
            return;
        }
        if("".equals(ag)){
            toast("请再次输入新密码");
            return;
        }

        // The pattern needs 8 to 16 characters drawn only from ASCII letters and digits, with at
        // least one of each. "abc12345" passes, "abcdefgh" fails for lack of a digit, "abc1234" is
        // one character short and "abc_1234" fails on the underscore. The old password is not
        // checked against it.
        if(!Pattern.matches("^(?=.*\\d)(?=.*[a-zA-Z])[a-zA-Z0-9]{8,16}$", newPWD)){
            toast("密码必须由字母和数字组成，且长度为8-16位");
            return;
        }

        // The repeat is compared only after the format check, so a mismatched pair of invalid
        // passwords gets the format message first.
        if(newPWD.equals(ag)){
            requestChangePassword(oldPWD,newPWD);
        }else{
            toast("两次输入的密码不一样");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changpassword);
    }

    @Override
    public void initView() {
        tvDone = (TextView) $(R.id.tv_done);
        etOldPwd = (EditText) $(R.id.et_oldPassword);
        etNewPwd = (EditText) $(R.id.et_newpassword);
        ivNewPwdEye = (ImageView) $(R.id.iv_eye);
        ivAgainPwdEye = (ImageView) $(R.id.iv_eyef);
        etAgainPwd = (EditText) $(R.id.et_ag_newpassword);
        // Each of these sends taps to onClick; ids without a case there, such as down_lin, have no
        // effect.
        $(R.id.view_034d).setOnClickListener(this);
        $(R.id.view_033e).setOnClickListener(this);
        $(R.id.down_lin).setOnClickListener(this);
        $(R.id.top_lin).setOnClickListener(this);
        $(R.id.iv_eye).setOnClickListener(this);
        $(R.id.iv_eyef).setOnClickListener(this);
    }

    @Override
    public void initData() {
        setTitle("密码修改");

        //更新背景图片
        if (Constant.isConfiguration && Constant.config != null && Constant.frame != null) {
            setHeadBg(Constant.frame.getTop_bg_url(), (RelativeLayout) $(R.id.top_ly));
        }
    }

    @Override
    public void initListener() {
        tvDone.setOnClickListener(this);
    }

    /**
     * Clearing focus and hiding the cursor on all three fields leaves none active before the
     * keyboard is dismissed.
     */
    public final void resetInputState() {
        etOldPwd.clearFocus();
        etNewPwd.clearFocus();
        etAgainPwd.clearFocus();
        inputStage = InputStage.OUT;
        etOldPwd.setCursorVisible(false);
        etNewPwd.setCursorVisible(false);
        etAgainPwd.setCursorVisible(false);
        hideKeyboard(this);
    }

    /**
     * 隐藏键盘
     */
    public final void hideKeyboard(Activity context) {
        // A token from any view attached to the window is enough for hiding the keyboard.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = context.getCurrentFocus();
        // In touch mode (targetSdk 28 and up) clearing the fields' focus leaves no view focused.
        if (currentFocus == null) {
            currentFocus = context.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_eye://新密码，显示/隐藏密码
                if (newPwdShowFlag == 0) {
                    newPwdShowFlag = 1;
                    //显示密码
                    etNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // After the transformation method changes, the cursor is placed explicitly: at
                    // 0 for empty text, otherwise after the last character. So it ends up at the
                    // end of the input in both directions.
                    String editText = etNewPwd.getText().toString();
                    if (StringUtils.isEmpty(editText)) {
                        etNewPwd.setSelection(0);
                        //2、光标设置(Edittext获得焦点了，并且还需获得文本长度，才可以让光标定位到文本结尾)
                    } else {
                        etNewPwd.setSelection(editText.length());
                    }
                    ivNewPwdEye.setImageResource(R.mipmap.login_eye_open);
                } else {
                    newPwdShowFlag = 0;
                    //隐藏密码
                    etNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    String editText = etNewPwd.getText().toString();
                    if (StringUtils.isEmpty(editText)) {
                        etNewPwd.setSelection(0);
                        //2、光标设置(Edittext获得焦点了，并且还需获得文本长度，才可以让光标定位到文本结尾)
                    } else {
                        etNewPwd.setSelection(editText.length());
                    }
                    ivNewPwdEye.setImageResource(R.mipmap.login_eye_close);
                }
                break;

            // Same toggle as above, applied to the repeat field with its own flag and icon.
            case R.id.iv_eyef:  //再次输入的新密码，显示/隐藏密码
                if (againPwdShowFlag == 0) {
                    againPwdShowFlag = 1;
                    //显示密码
                    etAgainPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    String editText = etAgainPwd.getText().toString();
                    if (StringUtils.isEmpty(editText)) {
                        etAgainPwd.setSelection(0);
                        //2、光标设置(Edittext获得焦点了，并且还需获得文本长度，才可以让光标定位到文本结尾)
                    } else {
                        etAgainPwd.setSelection(editText.length());
                    }
                    ivAgainPwdEye.setImageResource(R.mipmap.login_eye_open);
                } else {
                    againPwdShowFlag = 0;
                    //隐藏密码
                    etAgainPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    String editText = etAgainPwd.getText().toString();
                    if (StringUtils.isEmpty(editText)) {
                        etAgainPwd.setSelection(0);
                        //2、光标设置(Edittext获得焦点了，并且还需获得文本长度，才可以让光标定位到文本结尾)
                    } else {
                        etAgainPwd.setSelection(editText.length());
                    }
                    ivAgainPwdEye.setImageResource(R.mipmap.login_eye_close);
                }
                break;

            case R.id.top_lin:
                resetInputState();
                break;

            case R.id.tv_done:
                // The keyboard is closed and focus dropped first, whether validation then fails
                // with a toast or the request is sent.
                resetInputState();
                submitChange();
                break;
        }

    }

    public final void requestChangePassword(String oldPwd, String newPwd){
        // The request body carries the old and new passwords. The two subscribe callbacks hand the
        // outcome to onChangeSuccess or onChangeFailure.
        RetrofitManager.INSTANCE.getService().changeUserPwd(new ChangeUserPwd(oldPwd, newPwd))
                .compose(new CommonTransformer<>())
                .subscribe((result)->onChangeSuccess(result),(error)->onChangeFailure(error));
    }

    private void onChangeSuccess(Object result)throws Exception{
        toast("密码修改成功");
        Intent intent = new Intent(ChangePasswordActivity.this,LoginActivity.class);
        startActivity(intent);
        // Clearing Constant.user and posting LogoutEvent let the rest of the app treat the session
        // as ended; this page then finishes so the user cannot return to it.
        Constant.user = null;
        EventBus.getDefault().post(new LogoutEvent());
        finish();
    }

    private void onChangeFailure(Throwable error)throws Exception{
        // Every error gets the same toast, and the fields keep their contents for another try.
        toast("密码修改失败");
    }
}
