/*
 * Lets the user send a question to one reporter. The reporter passed in the "reporterModel" extra
 * is refreshed by loadReporter, which fetches the full record by usercode and redraws the header
 * through refreshReporterView. submitQuestion checks the text and shows a progress dialog. It then
 * posts the token, the question and the reporter's usercode as JSON, and on success it opens
 * MyQuestionsActivity and closes this screen. All these steps share the reporter field: the
 * fetched record replaces it, and its usercode is the address the question goes to.
 */
package com.veldato.panjiang.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.panjiang.R;
import com.veldato.panjiang.widget.SimpleProgressbarDialog;
import com.google.gson.Gson;

import com.bumptech.glide.Glide;
import app.util.ToastUtil;
import app.bridge.StatusBarUtil;
import app.bridge.SimpleTextWatcher;
import app.transform.CircleCropTransform;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionToReporterActivity extends BaseActivity
{
    public ImageView backButton;
    public ImageView avatarImage;
    public TextView nameText;
    public TextView hotScoreText;
    public TextView companyText;
    public EditText questionEdit;
    public TextView submitButton;
    public ImageView myQuestionsButton;
    public ReporterModel reporter;
    public SimpleProgressbarDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_to_reporter_activity);
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);
    }

    @Override
    public void initView()
    {
        backButton = (ImageView) $(R.id.backButton);
        avatarImage = (ImageView) $(R.id.avatarImage);
        nameText = (TextView) $(R.id.reporterNameText);
        hotScoreText = (TextView) $(R.id.hotScoreText);
        companyText = (TextView) $(R.id.companyText);
        questionEdit = (EditText) $(R.id.questionEdit);
        submitButton = (TextView) $(R.id.sendButton);
        myQuestionsButton = (ImageView) $(R.id.myQuestionsButton);
    }

    @Override
    public void initData()
    {
        // May be null, in which case loadReporter does nothing and submitQuestion refuses to send.
        reporter = getIntent().getParcelableExtra("reporterModel");
        loadReporter();
    }

    @Override
    public void initListener()
    {
        backButton.setOnClickListener(view -> onBackClick(view));
        submitButton.setOnClickListener(view -> onSubmitClick(view));
        myQuestionsButton.setOnClickListener(view -> onMyQuestionsClick(view));
        questionEdit.addTextChangedListener(new SimpleTextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                // Once the text reaches 200 characters only a toast is shown; the text is not cut
                // here, and the toast repeats on every later edit.
                if (s.toString().length() >= 200)
                    ToastUtil.show("字数不能超过200");
            }
        });
    }

    private void onBackClick(View view)
    {
        finish();
    }

    private void onSubmitClick(View view)
    {
        submitQuestion();
    }

    private void onMyQuestionsClick(View view)
    {
        // Opens the question list with no extras, the same screen a successful submit leads to.
        startActivity(new Intent(this, MyQuestionsActivity.class));
    }

    public final void loadReporter()
    {
        // Without an incoming reporter there is no usercode to look up, so no request is made.
        if (reporter == null)
            return;
        String url = RequestUrl.findReporter + "/" + reporter.getUsercode();
        RequestUtils.getRequest(url, null, new DisposeDataListener()
        {
            @Override
            public void onSuccess(String responseStr)
            {
                Log.d("lzb", "getReporterInfo--onSuccess==" + responseStr);
                Gson gson = new Gson();
                if (!TextUtils.isEmpty(responseStr))
                {
                    ReporterModel responseModel = gson.fromJson(responseStr, ReporterModel.class);
                    // The fetched record replaces the one from the intent, so later submits
                    // address the usercode from the fetched record.
                    reporter = responseModel;
                    refreshReporterView();
                }
            }

            @Override
            public void onFailure(String responseObj)
            {
                Log.d("lzb", "getReporterInfo--onFailure==" + responseObj);
            }
        });
    }

    public final void refreshReporterView()
    {
        // Guards against a null record, which Gson returns when the body is a JSON null.
        if (reporter == null)
            return;
        // Glide crops the avatar into a circle and falls back to the placeholder drawable when
        // loading fails.
        Glide.with(this).load(reporter.getHeadimg()).transform(new CircleCropTransform(this)).error(R.drawable.ic_avatar_placeholder).into(avatarImage);
        nameText.setText(reporter.getUsername());
        // Casting to int drops any fractional part, so a score of 87.6 shows as "87热度".
        hotScoreText.setText((int)(reporter.getHot_score()) + "热度");
        companyText.setText(reporter.getCompname());
    }

    public final void submitQuestion()
    {
        // The text is trimmed first, so input made only of spaces counts as empty and is rejected.
        final String content = questionEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content))
        {
            ToastUtil.show("请填写问题!");
            return;
        }
        if (reporter == null)
        {
            ToastUtil.show("发送失败，请重试！");
            return;
        }
        // The dialog is shown before the request, and both network callbacks dismiss it.
        showProgress();
        JSONObject bodyObj = new JSONObject();
        try
        {
            // The session token comes from the global logged-in user.
            bodyObj.put("token", Constant.user.getToken());
            bodyObj.put("question", content);
            bodyObj.put("response_usercode", reporter.getUsercode());
        }
        catch (JSONException e)
        {
            dismissProgress();
            e.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.askQuestion, bodyObj, new DisposeDataListener()
        {
            @Override
            public void onSuccess(String responseStr)
            {
                Log.d("lzb", "askQuestions--onSuccess==" + responseStr);
                ToastUtil.show("发送成功");
                dismissProgress();
                Intent intent = new Intent(QuestionToReporterActivity.this, MyQuestionsActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(String responseObj)
            {
                Log.d("lzb", "askQuestions--onFailure==" + responseObj);
                ToastUtil.show("发送失败，请重试！");
                dismissProgress();
            }
        });
    }

    public final void showProgress()
    {
        // Each call creates a new dialog and keeps only the latest one in progressDialog, which
        // dismissProgress closes.
        progressDialog = new SimpleProgressbarDialog(this);
        progressDialog.show();
    }

    public final void dismissProgress()
    {
        // The null check lets this run before any dialog has been shown.
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
