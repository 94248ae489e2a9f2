/*
 * Provides a bottom bar with comment, collect, praise and share buttons, inflated into this layout
 * and wired to its own onClick. Comment, collect and praise first require a non-null
 * Constant.user; otherwise they open LoginActivity and stop. The comment entry opens a bottom
 * PopupWindow with an input field and hides the bar until the popup is dismissed; sending posts
 * through ContentApi with the type and targetId fields. The collected, praised and nightMode flags
 * and the share strings are public state that callers set beforehand, and onClick reads them at
 * click time.
 */
package com.veldato.panjiang.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.panjiang.R;

import app.util.ContentApi;

public class ComonEditLayout extends LinearLayout implements View.OnClickListener{
    public LinearLayout bottomBar;
    public ImageView collectButton, praiseButton, shareButton, commentButton;
    public View divider, commentClickArea, keyboardSpacer, moreActions;
    public TextView commentCountText, shareCountText, commentHintText;
    /**
     * Replaced by a new PopupWindow on each comment click; submitComment dismisses whichever one
     * was created last.
     */
    public PopupWindow commentPopup;
    public ShareView shareView;
    public Context context;
    /**
     * Picks between ContentApi.cancelLike and addLike on collect clicks; nothing in this class
     * updates it after a request.
     */
    public boolean collected = false;
    public boolean praised = false;
    /**
     * Read only while a comment popup is being built, so applyNightMode affects popups opened
     * after it; nothing here sets it back to false.
     */
    public boolean nightMode = false;
    /**
     * Set these before any click: type and targetId go to every ContentApi call, and the four
     * share strings go to ShareView; any that are unset are null.
     */
    public String type,targetId, shareTitle, shareText, shareUrl, shareImageUrl;
    public int commentCount;


    public ComonEditLayout(Context context) {
        super(context);
        // Assigned before initViews because initViews builds the ShareView from this field.
        this.context = context;
        initViews();
    }

    public ComonEditLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComonEditLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    /**
     * Inflates with attachToRoot true so the bar's views become children of this layout, looks
     * them up, registers this as the listener for five clickable views, and returns this so calls
     * can be chained.
     */
    public ComonEditLayout initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_complex_bottom_bar, this, true);
        bottomBar = findViewById(R.id.bottomBar);
        commentButton = findViewById(R.id.commentButton);
        collectButton = findViewById(R.id.collectButton);
        commentCountText = findViewById(R.id.commentCountText);
        shareCountText = findViewById(R.id.shareCountText);
        keyboardSpacer = findViewById(R.id.keyboardSpacer);
        moreActions = findViewById(R.id.moreActions);
        praiseButton = findViewById(R.id.praiseButton);
        shareButton = findViewById(R.id.shareButton);
        commentClickArea = findViewById(R.id.commentClickArea);
        divider = findViewById(R.id.divider);
        commentHintText = findViewById(R.id.commentHint);

        commentButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        praiseButton.setOnClickListener(this);
        commentClickArea.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // Created once here and reused for every share click.
        shareView = new ShareView(context);
        return this;
    }


    public String getTargetid() {
        return targetId;
    }

    public void setTargetid(String targetid) {
        this.targetId = targetid;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Goes through onClick just as a real tap does, so the login check and the popup both apply.
     */
    public void clickCommentButton() {
        commentButton.callOnClick();
    }


    /**
     * Recolours the bar and swaps the four button icons for night drawables; the popup colours are
     * applied later, from the nightMode flag.
     */
    public void applyNightMode() {
        nightMode = true;
        bottomBar.setBackgroundColor(context.getResources().getColor(R.color.night_gray07));
        commentHintText.setBackground(context.getResources().getDrawable(R.drawable.selector_border));
        Drawable drawable = context.getResources().getDrawable(R.drawable.edit);
        commentHintText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        commentHintText.setHintTextColor(context.getResources().getColor(R.color.night_gray4));
        divider.setBackgroundColor(context.getResources().getColor(R.color.night_gray4));
        commentButton.setImageDrawable(context.getResources().getDrawable(R.drawable.pinglun04));
        collectButton.setImageDrawable(context.getResources().getDrawable(R.drawable.shouchang4));
        praiseButton.setImageDrawable(context.getResources().getDrawable(R.drawable.dianzan05));
        shareButton.setImageDrawable(context.getResources().getDrawable(R.drawable.fenxiang_4));
    }

    public final void showKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);// 显示
    }

    public final void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);// 隐藏
    }

    /**
     * The emptiness check uses the trimmed text, but the untrimmed input is posted: "  " shows the
     * toast, while " ok " posts " ok ".
     */
    private void submitComment(EditText editText, View popuWindowView, View v) {
        String comment = editText.getText().toString().trim();
        if("".equals(comment)){
            Toast.makeText(context, "请输入评论", Toast.LENGTH_SHORT).show();
        }else {
            ContentApi.postComment(type,targetId,editText.getText().toString());
            bottomBar.setVisibility(VISIBLE);
            popuWindowView.setVisibility(GONE);
            // Dismissing also runs the dismiss listener registered in onClick, which makes the bar
            // visible as well.
            commentPopup.dismiss();
            hideKeyboard(editText);
        }
    }

    /**
     * Called from the popup's dismiss listener, so every dismissal brings the bar back, not only a
     * sent comment.
     */
    private void restoreBottomBar() {
        bottomBar.setVisibility(VISIBLE);
    }

    public void startLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if(v==commentButton||v==commentClickArea){
            // With no user, LoginActivity is started and no popup is built.
            if (Constant.user == null) {
                startLogin();
                return;
            }
            // Inflated with a null root, so the popup's size comes from the PopupWindow
            // constructor below: full width and content height.
            View popuWindowView = LayoutInflater.from(getContext()).inflate(R.layout.popuwindow_comment_layout, null);

            LinearLayout linearLayout = popuWindowView.findViewById(R.id.inputLayout);
            EditText editText = popuWindowView.findViewById(R.id.commentInput);
            View view1 = popuWindowView.findViewById(R.id.view1);
            View view2 = popuWindowView.findViewById(R.id.view2);
            TextView sendComment = popuWindowView.findViewById(R.id.sendComment);
            // Focus is requested before showKeyboard so the input method has a focused view to
            // target.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            if (nightMode) {
                linearLayout.setBackgroundColor(context.getResources().getColor(R.color.night_gray07));
                editText.setBackground(context.getResources().getDrawable(R.drawable.selector_border));
                editText.setHintTextColor(context.getResources().getColor(R.color.night_gray4));
                editText.setTextColor(context.getResources().getColor(R.color.night_gray10));
                sendComment.setTextColor(context.getResources().getColor(R.color.night_gray4));
                view1.setBackgroundColor(context.getResources().getColor(R.color.night_gray4));
                view2.setBackgroundColor(context.getResources().getColor(R.color.night_gray4));
            }
            sendComment.setOnClickListener(v1 -> {
                submitComment(editText, popuWindowView, v1);
            });
            showKeyboard(editText);
            // Created non-focusable and then made focusable so the EditText inside can receive key
            // input; adjust-resize lets the popup window resize around the keyboard.
            commentPopup = new PopupWindow(popuWindowView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            commentPopup.setFocusable(true); // 获取焦点
            commentPopup.setBackgroundDrawable(new BitmapDrawable());
            commentPopup.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // The service lookup may return null, hence the check; the toggle runs before the
            // popup is shown.
            InputMethodManager systemService = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (systemService != null) {
                systemService.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Anchored at the bottom of the bottom bar's window, with no offset.
            commentPopup.showAtLocation(bottomBar, Gravity.BOTTOM, 0, 0);
            commentPopup.setOnDismissListener(() -> {
                restoreBottomBar();
            });
            // INVISIBLE rather than GONE keeps the bar's space, so the layout beneath the popup
            // does not shift.
            bottomBar.setVisibility(INVISIBLE);


        }else if(v==collectButton){
            if (Constant.user == null) {
                startLogin();
                return;
            }else {
                // True sends cancelLike and false sends addLike; updating the flag afterwards is
                // left to the caller.
                if (collected) {
                    ContentApi.cancelLike(type, targetId);
                } else {
                    ContentApi.addLike(type, targetId);
                }
            }

        }
        else if(v==praiseButton){
            if (Constant.user == null) {
                startLogin();
                return;
            }else {
                // praised picks between removeCollectNotify and addCollect in the same way.
                if (praised) {
                    ContentApi.removeCollectNotify(type, targetId);
                } else {
                    ContentApi.addCollect(type, targetId);
                }
            }
        }else if(v==shareButton){
            // No login check here; the share fields are passed as they stand.
            shareView.setShareData(shareTitle, shareText, shareUrl, shareImageUrl);
            shareView.show2(shareButton);
        }

    }
}
