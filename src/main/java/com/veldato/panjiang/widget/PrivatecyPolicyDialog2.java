/*
 * Shows a consent dialog for the privacy policy and the user agreement, and reports the user's
 * choice to a PolicyListener. The constructor sizes and styles the window, and onCreate inflates
 * the layout and calls setupPolicyText, which makes two phrases in the notice clickable and wires
 * the disagree, view-only and agree buttons. Each span opens WebViewActivity with a page address
 * built from app string resources. The back key is routed to DoubleBackExitListener, because the
 * dialog cannot be cancelled.
 */
package com.veldato.panjiang.widget;

import com.veldato.module.common.base.BaseApplication;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldato.module.common.Model.Constant;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.WebViewActivity;

import app.util.SpUtils;

import app.policy.DefaultPolicyListener;

import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 隐私政策、用户协议弹框
 */
public final class PrivatecyPolicyDialog2 extends Dialog  {

    /**
     * Each button handler checks this for null before calling it, so clearing it with
     * setListener(null) only skips the callback.
     */
    public PolicyListener listener;

    public final void setListener(PolicyListener listener) {
        this.listener = listener;
    }

    public PrivatecyPolicyDialog2(@NotNull Context context, int themeResId) {
        super(context, themeResId);
        setupWindow();
        // Supplies a default so a caller that never calls setListener still gets callbacks.
        listener = new DefaultPolicyListener();
    }

    /**
     * Inner class, so getContext() refers to the enclosing dialog's context when the span is
     * tapped.
     */
    public final class PrivacyPolicySpan extends ClickableSpan {
        @Override
        public void onClick(@NotNull View widget)
        {
            String url = "https://policy.example/#/Infor/privacyAgreement?" +
                    "APPNAME=" + getContext().getString(R.string.app_name) +
                    "&department=" + getContext().getString(R.string.app_department);
            Intent it = new Intent(getContext(),  WebViewActivity.class);
            // The page address passes through BaseApplication.toLocal before it is handed to
            // WebViewActivity in the "url" extra.
            it.putExtra("url", BaseApplication.toLocal(url));
            it.putExtra("title", "隐私政策");
            it.putExtra("needShareView", false);
            getContext().startActivity(it);
        }

        @Override
        public void updateDrawState(@NotNull TextPaint ds) {
            // Only the color is set, so the default underline of ClickableSpan is not applied.
            ds.setColor(Color.RED);
        }
    }
    public final class UserAgreementSpan extends ClickableSpan {
        @Override
        public void onClick(@NotNull View widget) {
            String url = "https://policy.example/#/Infor/softwareLicense?" +
                    "APPNAME=" + getContext().getString(R.string.app_name) +
                    "&department=" + getContext().getString(R.string.app_department);
            Intent it = new Intent(getContext(),  WebViewActivity.class);
            it.putExtra("url", BaseApplication.toLocal(url));
            it.putExtra("title", "软件许可服务协议");
            it.putExtra("needShareView", false);
            getContext().startActivity(it);
        }

        @Override
        public void updateDrawState(@NotNull TextPaint ds) {
            ds.setColor(Color.RED);
        }
    }

    /**
     * Calls findViewById, so it must run after setContentView; onCreate keeps that order.
     */
    public final void setupPolicyText()
    {
        String attention = "欢迎您使用本App，我们非常重视隐私和个人信息保护。在使用本APP及服务前，请您务必认真阅读并透彻理解《隐私政策》和《软件许可服务协议》的全部条款。在使用的过程中，我们可能会对您的部分个人信息进行收集、使用和共享，请确认我们对个人信息的处理规则，接受以上两个条款并点击“同意”后，再开始使用我们的服务。我们会尽力保护您的个人信息安全。";

        SpannableStringBuilder  style=new SpannableStringBuilder(attention);
        // Both phrases must appear in the notice text, or indexOf returns -1 and setSpan receives
        // a negative start. The span covers the brackets too, because the end adds the full marker
        // length.
        int privacyStartIndex = attention.indexOf("《隐私政策》");
        int privacyEndIndex = privacyStartIndex + "《隐私政策》".length();
        int agreementStartIndex = attention.indexOf("《软件许可服务协议》");
        int agreementEndIndex = agreementStartIndex + "《软件许可服务协议》".length();

        ((TextView) findViewById(R.id.tv_content)).setMovementMethod(LinkMovementMethod.getInstance());

        style.setSpan(new  PrivacyPolicySpan(), privacyStartIndex, privacyEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new UserAgreementSpan(), agreementStartIndex, agreementEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.tv_content)).setText(style);

        ((ImageView) findViewById(R.id.disAgree)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) { listener.onDisagree(); }
                dismiss();
            }
        });
        ((TextView) findViewById(R.id.only_look)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This global flag is set before the listener runs, so onViewOnly can already see
                // the restricted mode.
                Constant.MODEL_ONLY_LOOK = true;
                Toast.makeText(getContext(), "浏览模式下，APP部分功能会受限!", Toast.LENGTH_LONG).show();
                if(listener != null) { listener.onViewOnly(); }
                dismiss();
            }
        });
        ((ImageView) findViewById(R.id.agree)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.MODEL_ONLY_LOOK = false;
                // Of the three buttons, only agree writes Constant.policy to preferences; disagree
                // and view-only store nothing.
                SpUtils.putBoolean(getContext(), Constant.policy, true);
                if(listener != null) { listener.onAgree(); }
                dismiss();
            }
        });
    }

    /**
     * Runs from the constructor, before onCreate, so it touches only the window and not the layout
     * views.
     */
    public final void setupWindow() {
        Window dialogWindow;
        dialogWindow = getWindow();
        if (dialogWindow != null) {
            View decorView = dialogWindow.getDecorView();
            if (decorView != null) {
                decorView.setPadding(0, 0, 0, 0);
            }
        }
        dialogWindow = getWindow();
        if (dialogWindow != null) {
            View decorView = dialogWindow.getDecorView();
            if (decorView != null) {
                decorView.setBackgroundResource(R.drawable.dialog_back);
            }
        }
        Context context = getContext();

        WindowManager m = null;
        // The dialog's context may be a wrapper, so the window manager is taken from the Activity
        // found underneath it.
        Activity windowActivity = this.findActivity(context);
        if (windowActivity != null) {
            m = windowActivity.getWindowManager();
        }
        Display d = null;
        if (m != null) {
            d = m.getDefaultDisplay();
        }
        Window window = this.getWindow();
        WindowManager.LayoutParams p = null;
        if (window != null) {
            p = window.getAttributes();
        }
        if (p != null) {
            // On a 1080 px wide display, the dialog becomes 864 px wide.
            p.width = (int) (d.getWidth() * 0.8); // 设置宽度为屏幕的百分比
        }

        if (p != null) {
            p.gravity = Gravity.CENTER;
        }

        dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setAttributes(p);
        }

        window = this.getWindow();

        if (window != null) {
            window.setWindowAnimations(R.style.anim_dialog);
        }

        // Together with setCancelable(false) in onCreate, neither an outside touch nor back closes
        // the dialog; only the buttons or the key listener do.
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Unwraps nested ContextWrappers recursively until it finds an Activity, and returns null when
     * the chain ends without one.
     */
    public final Activity findActivity(Context cont) {
        Activity act = null;
        if (cont instanceof Activity) {
            act = (Activity)cont;
        } else if (cont instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper)cont).getBaseContext(); // 获取上下文对象
            act = this.findActivity(baseContext); // 递归调用
        }
        return act;
    }

    @Override
    @SuppressLint({"SetTextI18n", "SetJavaScriptEnabled"})
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privatecy_policy2);
        setupPolicyText();
        this.setCancelable(false); // 设置Dialog为不可取消

        // A new LongRef per onCreate starts the double-press timing fresh each time the dialog is
        // created.
        final Ref.LongRef lastBackPress = new Ref.LongRef();
        lastBackPress.element = 0L;

        // The key listener still receives back presses while the dialog is not cancelable.
        this.setOnKeyListener(new DoubleBackExitListener(lastBackPress));
    }

    /**
     * Callbacks run before dismiss() in each button handler.
     */
    public interface PolicyListener {
        void onDisagree();

        void onAgree();

        void onViewOnly();
    }
}
