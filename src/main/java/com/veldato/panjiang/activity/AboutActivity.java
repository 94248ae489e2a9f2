/*
 * Shows the about screen: the app version, plus two rows that open the privacy policy or the
 * software license as web pages in UserProtocolWebViewActivity, and a back icon that closes the
 * screen. initView assigns the views and registers this activity as the click listener for the two
 * rows and the back icon. onClick tells them apart by reference and builds each page address from
 * the department and app_name string resources. initData writes into versionText, so initView must
 * have assigned it first.
 */
package com.veldato.panjiang.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.activity.UserProtocolWebViewActivity;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.panjiang.R;

import app.util.ContextHolder;
import app.bridge.StatusBarUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    public ConstraintLayout licenseLayout, privacyLayout;
    public TextView versionText;
    public ImageView backImage;
    @Override
    public void initData() {
        // The version name from ContextHolder is shown after a fixed label; if versionText is
        // still null here, this throws NullPointerException.
        versionText.setText("版本: "+ContextHolder.getVersionName(this));
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void initView() {
        privacyLayout = (ConstraintLayout) $(R.id.layout_privacy);
        privacyLayout.setOnClickListener(this);
        licenseLayout = (ConstraintLayout) $(R.id.layout_federal);
        licenseLayout.setOnClickListener(this);
        versionText = (TextView) $(R.id.text_version);
        backImage = (ImageView) $(R.id.image_back);
        // The base title layout is hidden, and backImage serves as the back control instead.
        setTitlelayoutVisible(false);
        backImage.setOnClickListener(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view) {
        String url;
        Intent intent;
        // Views are compared by reference, so only the three views registered in initView lead to
        // an action; any other view does nothing.
        if (view == privacyLayout) {
            // The query carries department and APPNAME values taken from string resources, so the
            // page varies with the build's resources.
            url = "https://privacy.example/#/Infor/privacyAgreement?department="
                    + getString(R.string.department)
                    + "&APPNAME="
                    + getString(R.string.app_name);
            intent = new Intent(this, UserProtocolWebViewActivity.class);
            // The receiving activity looks up the extras by the keys "url" and "title", so these
            // names must stay in step with it.
            intent.putExtra("url", url);
            intent.putExtra("title", getString(R.string.privacy_policy));
            startActivity(intent);
        } else if (view == licenseLayout) {
            url = "https://privacy.example/#/Infor/softwareLicense?department="
                    + getString(R.string.department)
                    + "&APPNAME="
                    + getString(R.string.app_name);
            intent = new Intent(this, UserProtocolWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", getString(R.string.software_license));
            startActivity(intent);
        } else if (view == backImage) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        StatusBarUtil.applyStatusBar(this);
    }
}
