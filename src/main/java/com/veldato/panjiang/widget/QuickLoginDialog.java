/*
 * A centred login dialog whose buttons take no action themselves. Each tap on the skip, WeChat, QQ
 * or phone-login view is passed to a QuickLoginListener along with the tapped view and the dialog,
 * and each change of the agreement checkbox is passed to an AgreementListener. The constructor
 * stores both listeners and then sizes and styles the window, so the window is set up before
 * onCreate inflates the content and wires the views. A null listener means its events are dropped,
 * and no click handler dismisses the dialog; the listener can do that through the Dialog argument.
 */
package com.veldato.panjiang.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import com.veldato.panjiang.R;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class QuickLoginDialog
        extends Dialog
{
    // 实现登录
    public QuickLoginListener listener;
    /**
     * Both listeners are public and non-final, so a caller may replace or clear them later; each
     * handler reads the field when the event fires, not when the handler is created.
     */
    public AgreementListener changeListener;

    public QuickLoginDialog(Context context, QuickLoginListener listener, AgreementListener changeListener) {
        // The Dialog superclass must be built before setupWindow can read the window and context,
        // and the listeners are stored before any view exists to fire them.
        super(context);
        this.listener = listener;
        this.changeListener = changeListener;
        this.setupWindow();
    }

    /**
     * Each step fetches the window again and is skipped when the window is null. Clearing the
     * decor padding makes the white background drawable and the width set below reach the window's
     * edges.
     */
    public final void setupWindow() {
        Window window = this.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                decorView.setPadding(0, 0, 0, 0);
            }
        }
        window = this.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                decorView.setBackgroundResource(R.drawable.dialog_bg_white);
            }
        }
        Context context = this.getContext();
        // The display is reached through the Activity's WindowManager, so a context chain with no
        // Activity leaves display null.
        Activity activity = this.findActivity(context);
        WindowManager windowManager = activity != null ? activity.getWindowManager() : null;
        Display display;
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        } else {
            display = null;
        }

        window = this.getWindow();

        WindowManager.LayoutParams attributes;
        if (window != null) {
            attributes = window.getAttributes();
        } else {
            attributes = null;
        }

        // 对话框宽度为屏幕宽度的92%
        if (attributes != null) {
            Integer screenWidth;
            if (display != null) {
                screenWidth = display.getWidth();
            } else {
                screenWidth = null;
            }

            // For a display 1080 pixels wide, 1080 × 0.92 = 993.6, and the cast truncates this to
            // 993.
            double scaledWidth = (double) screenWidth.intValue() * 0.92D;
            attributes.width = (int) scaledWidth;
        }

        if (attributes != null) {
            // 17 is the value of Gravity.CENTER (horizontal 1 plus vertical 16), so the dialog
            // sits in the middle of the screen on both axes.
            attributes.gravity = 17;
        }

        window = this.getWindow();
        if (window != null) {
            // The attributes were edited in place, but the window manager applies them only once
            // they are passed back through setAttributes.
            window.setAttributes(attributes);
        }

        window = this.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_window_anim);
        }

        // Touching outside the dialog cancels it.
        this.setCanceledOnTouchOutside(true);
    }

    // 从Context中逐层查找所属的Activity
    public final Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers recursively until it reaches an Activity. For any other
        // Context, or for null (where instanceof is false), it returns null.
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            return this.findActivity(baseContext);
        } else {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain all five ids looked up below, because each result is used
        // without a null check.
        this.setContentView(R.layout.dialog_quick_login);
        TextView tvJump = this.findViewById(R.id.tvJump);
        ImageView ivWeiXin = this.findViewById(R.id.ivWeiXin);
        ImageView ivQQ = this.findViewById(R.id.ivQQ);
        TextView tvPhoneLogin = this.findViewById(R.id.tvPhoneLogin);
        CheckBox checkbox = this.findViewById(R.id.checkbox);
        // Each handler passes the view captured here, which is the same object as the clicked
        // view, together with the dialog so the listener can dismiss it.
        tvJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                QuickLoginListener quickLoginListener = QuickLoginDialog.this.listener;
                if (quickLoginListener != null) {
                    quickLoginListener.onJumpClick(tvJump, QuickLoginDialog.this);
                }

            }
        });
        ivWeiXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                QuickLoginListener quickLoginListener = QuickLoginDialog.this.listener;
                if (quickLoginListener != null) {
                    quickLoginListener.onWeChatClick(ivWeiXin, QuickLoginDialog.this);
                }

            }
        });
        ivQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                QuickLoginListener quickLoginListener = QuickLoginDialog.this.listener;
                if (quickLoginListener != null) {
                    quickLoginListener.onQqClick(ivQQ, QuickLoginDialog.this);
                }

            }
        });

        // 点击手机登录按钮，监听
        tvPhoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                QuickLoginListener quickLoginListener = QuickLoginDialog.this.listener;
                if (quickLoginListener != null) {
                    quickLoginListener.onPhoneLoginClick(tvPhoneLogin, QuickLoginDialog.this);
                }

            }
        });

        // 点击登录的协议监听
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton it, boolean isChecked) {
                // 协议通过监听器来传递出来isChecked的值
                AgreementListener agreementListener = QuickLoginDialog.this.changeListener;
                // This fires for every change of the checked state, whether by the user or by
                // setChecked. The dialog keeps no copy of the value, so the receiver must track
                // it.
                if (agreementListener != null) {
                    agreementListener.onAgreementChanged(isChecked);
                }

            }
        });

    }

    /**
     * Every callback receives the tapped view and this dialog, typed as Dialog.
     */
    public interface QuickLoginListener {

        void onQqClick(View it, Dialog dialog);

        void onWeChatClick(View it, Dialog dialog);

        void onJumpClick(View it, Dialog dialog);

        void onPhoneLoginClick(View it, Dialog dialog);
    }

    public interface AgreementListener {

        // 协议监听器
        void onAgreementChanged(boolean checked);
    }
}
