/*
 * Collects a report or feedback: the user picks a reason from a two-column grid and may add text.
 * The "type" intent extra chooses the reason set; "MineFragment" gives feedback topics and any
 * other value gives content-report reasons. Submitting needs a selected reason. onSubmitClick then
 * shows a progress dialog, waits one second on the Handler and reports success with a toast. Touch
 * listeners let the multi-line text box scroll inside the outer NestedScrollView.
 */
package com.veldato.panjiang.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.ReportModel;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.panjiang.R;
import com.veldato.panjiang.widget.SimpleProgressbarDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import app.adapter.ReportSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity
{
    public TextView submitButton;
    public RecyclerView reasonList;
    public EditText contentEdit;
    public NestedScrollView scrollView;
    public ImageView backButton;
    public ReportSelectAdapter reasonAdapter;
    public RelativeLayout rootLayout;
    /**
     * Created while the activity is constructed on the main thread, so its delayed posts run on
     * the UI thread.
     */
    public Handler handler = new Handler();
    public SimpleProgressbarDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_activity);
        setTitlelayoutVisible(false);
    }

    @Override
    public void initView()
    {
        setTitlelayoutVisible(false);
        submitButton = (TextView) $(R.id.submitButton);
        reasonList = (RecyclerView) $(R.id.recyclerView);
        backButton = (ImageView) $(R.id.backButton);
        contentEdit = (EditText) $(R.id.contentEdit);
        rootLayout = (RelativeLayout) $(R.id.rootLayout);
        scrollView = (NestedScrollView) $(R.id.scrollView);
    }

    @Override
    public void initData()
    {
        // The header background is applied only when configuration is enabled and both the config
        // and frame objects are loaded.
        if (Constant.isConfiguration && Constant.config != null && Constant.frame != null)
        {
            Glide.with(this).load(Constant.frame.getTop_bg_url()).asBitmap().into(new SimpleTarget<Bitmap>()
            {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition)
                {
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
                    rootLayout.setBackground(drawable);
                }
            });
        }
        String type = getIntent().getStringExtra("type");
        // This local list shadows the RecyclerView field of the same name, which is why the field
        // is reached through this below.
        List<ReportModel> reasonList = new ArrayList<>();
        if ("MineFragment".equals(type))
        {
            reasonList.add(new ReportModel("", "功能吐槽"));
            reasonList.add(new ReportModel("", "功能建议"));
            reasonList.add(new ReportModel("", "界面优化"));
            reasonList.add(new ReportModel("", "意见内容"));
            reasonList.add(new ReportModel("", "个人信息保护"));
            reasonList.add(new ReportModel("", "其他"));
            // The third argument is true only for the feedback set.
            reasonAdapter = new ReportSelectAdapter(reasonList, this, true);
        }
        else
        {
            reasonList.add(new ReportModel("", "色情低俗"));
            reasonList.add(new ReportModel("", "政治敏感"));
            reasonList.add(new ReportModel("", "违法"));
            reasonList.add(new ReportModel("", "虚假广告"));
            reasonList.add(new ReportModel("", "欺诈骗钱"));
            reasonList.add(new ReportModel("", "其他"));
            reasonAdapter = new ReportSelectAdapter(reasonList, this, false);
        }
        this.reasonList.setLayoutManager(new GridLayoutManager(this, 2));
        this.reasonList.setAdapter(reasonAdapter);
        contentEdit.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // While the text box can still scroll, the parent is told not to take the gesture,
                // so dragging scrolls the text instead of the page.
                if (canEditTextScroll(contentEdit))
                {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Masking the action ignores the pointer index bits; when the finger lifts, the
                // parent may intercept touches again.
                if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
                {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false lets the EditText handle the touch itself, so cursor placement
                // and selection keep working.
                return false;
            }
        });
        // The scroll view takes focus before its children and asks for it on touch, so tapping
        // outside the box pulls focus away from it.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setOnTouchListener((view, motionEvent) -> {
            view.requestFocusFromTouch();
            return false;
        });
    }

    @Override
    public void initListener()
    {
        submitButton.setOnClickListener(view -> onSubmitClick(view));
        backButton.setOnClickListener(view -> onBackClick(view));
    }

    /**
     * Compares the laid-out text height with the visible height inside the compound padding. For
     * example, text 500 px tall in a 300 px area gives a difference of 200, and at scrollY 0 the
     * test 0 < 199 holds, so it returns true. Text 100 px tall in the same area gives -200, and at
     * scrollY 0 both tests fail, so it returns false.
     */
    public final boolean canEditTextScroll(EditText editText)
    {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;
        // Equal heights mean there is nothing to scroll.
        if (scrollDifference == 0)
        {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    private void onBackClick(View view)
    {
        finish();
    }

    private void onSubmitClick(View view)
    {
        // The selection state comes from the adapter; without a selected reason only a hint toast
        // appears.
        if (reasonAdapter.hasSelection())
        {
            showProgress();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    postReportSuccess();
                }
            }, 1000);
        }
        else
        {
            toast("请选择举报类型");
        }
    }

    public final void showProgress()
    {
        progressDialog = new SimpleProgressbarDialog(this);
        progressDialog.show();
    }

    /**
     * Called from the Handler callback, and runOnUiThread still routes onReportSuccess to the UI
     * thread.
     */
    private void postReportSuccess()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                onReportSuccess();
            }
        });
    }

    public final void onReportSuccess()
    {
        if (progressDialog != null)
            progressDialog.dismiss();
        toast("举报成功");
    }
}
