/*
 * Loads one city-wide listing and shows it. The listing id comes from the "id" intent extra.
 * requestDetail posts the appKey and that id, parses the JSON reply into model with Gson, and
 * hands it to loadDetail. loadDetail leaves the screen for a missing, revoked or id-less entry.
 * Otherwise it builds an image page, preceded by a video page when a publicity video is present,
 * wires the tabs, fills the text views and appends the labels. share and dial read the same model
 * and do nothing useful until it has loaded.
 */
package com.veldato.panjiang.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.CityWideChannelInfoModel;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.panjiang.R;
import com.veldato.panjiang.fragment.CityWideDetailImageFragment;
import com.veldato.panjiang.fragment.CityWideDetailVideoFragment;
import com.veldato.panjiang.widget.ShareView;
import com.google.gson.Gson;

import app.util.DensityUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityWideDetailActivity extends BaseActivity {

    public ImageView backButton;
    public TextView titleView;

    public ViewPager viewPager;
    public TabLayout tabLayout;

    public TextView typeNameView;
    public TextView nameView;
    public TextView moneyView;

    public TextView addressView;
    public TextView businessHoursView;
    public TextView linkmanView;
    public TextView linkphoneView;
    public TextView explainView;

    public ImageView imageView;
    public ImageView shareButton;

    /**
     * Filled in the same order as tabTitles: with a video, index 0 is the video page and index 1
     * the image page. DetailPagerAdapter reads both lists by the same position.
     */
    public List<BaseFragment> fragments;
    public String[] tabTitles;

    /**
     * Label padding in pixels, converted in initData from 4dp and 1dp.
     */
    public int horizontalPadding;
    public int verticalPadding;

    public CityWideChannelInfoModel model;
    /**
     * Read from the "id" extra; if it is missing, JSONObject.put with a null value leaves infoid
     * out of the request body.
     */
    public String infoId;

    public NestedScrollView scrollView;
    public ImageView callIcon;
    public LinearLayout labelLayout;

    public TextView loadingView;

    /**
     * Runs asynchronously; everything that needs model happens inside the listener, not after this
     * method returns.
     */
    public final void requestDetail() {
        JSONObject params = new JSONObject();
        try {
            params.put("appKey", Constant.appKey);
            params.put("infoid", infoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestUtils.postRequest(RequestUrl.listInfoTypePageDetail, params, new DisposeDataListener() {
            @Override
            public void onSuccess(String str) {
                Log.d("dev", "getgetCityWideDetail--onSuccess==" + str);
                Gson gson = new Gson();
                // An empty body counts as "not found": the loading view is hidden, a toast is
                // shown and the screen closes. A non-empty body still goes through the checks in
                // loadDetail.
                if (!TextUtils.isEmpty(str)) {
                    model = gson.fromJson(str, CityWideChannelInfoModel.class);
                    loadDetail();
                    loadingView.setVisibility(View.GONE);
                } else {
                    loadingView.setVisibility(View.GONE);
                    toast("该信息不存在!");
                    finish();
                }
            }

            @Override
            public void onFailure(String reason) {
                Log.d("dev", "getCityWideDetail--onFailure==" + reason);
                loadingView.setVisibility(View.GONE);
                // When the network is up, a failure only hides the loading view and leaves the
                // page unfilled.
                if (!mNetConnected) {
                    showOffLine();
                }
            }
        });
    }

    /**
     * setupWithViewPager repopulates the tabs from the adapter's page titles, so the adapter must
     * already be set; that is why loadDetail calls setupPages first.
     */
    public final void setupTabs() {
        for (String title : tabTitles) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(title);
            tabLayout.addTab(tab);
        }
        tabLayout.setupWithViewPager(viewPager);
        // With only the image page there is nothing to switch between, so the tab bar is hidden.
        if (StringUtils.isEmpty(model.getPublicity_video())) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The video fragment is added before the image fragment so fragment positions match the
     * tabTitles chosen in loadDetail.
     */
    public final void setupPages() {
        if (!StringUtils.isEmpty(model.getPublicity_video())) {
            fragments.add(CityWideDetailVideoFragment.newInstance(model));
        }
        fragments.add(CityWideDetailImageFragment.newInstance(model));
        DetailPagerAdapter adapter = new DetailPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    /**
     * Called from the request callback once model has been parsed; a null model (nothing parsed)
     * closes the screen right away.
     */
    public final void loadDetail() {
        //信息不存在
        if (model == null) {
            toast("该信息不存在!");
            finish();
            return;
        }

        //信息已下架
        if (model.isRevocation()) {
            toast("该信息已下架!");
            finish();
        }
        //信息不存在
        if (StringUtils.isEmpty(model.getInfoid())) {
            toast("该信息不存在!");
            finish();
        }
        // Example: with a non-empty video URL, tabTitles is {"视频", "图片"} and setupPages adds two
        // fragments; without one, a single "图片" page and no visible tabs.
        if (StringUtils.isEmpty(model.getPublicity_video())){
            tabTitles = new String[]{"图片"};
        }else {
            tabTitles = new String[]{"视频", "图片"};
        }
        setupPages();
        setupTabs();

        titleView.setText("详情");
        typeNameView.setText(model.getType_name());
        nameView.setText(model.getName());
        moneyView.setText(model.getMoney());

        addressView.setText(model.getAddress());
        // An empty business-hours value or explanation is shown as "无" instead of a blank line.
        if (StringUtils.isEmpty(model.getBusiness_hours())) {
            businessHoursView.setText("无");
        } else {
            businessHoursView.setText(model.getBusiness_hours());
        }
        linkmanView.setText(model.getLinkman());
        linkphoneView.setText(model.getLinkphone());
        if (StringUtils.isEmpty(model.getExplain())) {
            explainView.setText("无");
        } else {
            explainView.setText(model.getExplain());
        }
        addLabels(model, labelLayout);
    }


    /**
     * Each label becomes a 10sp TextView with the padding from initData, the shared label
     * background and a 5dp end margin. Views are appended to whatever labelLayout already holds.
     */
    public final void addLabels(CityWideChannelInfoModel model, LinearLayout labelLayout) {
        List<String> labels = model.getLabel_array();
        if (labels == null || labels.size() == 0) {
            return;
        }
        for (String label : labels) {
            TextView labelItem = new TextView(this);
            labelItem.setText(label);
            labelItem.setTextColor(getResources().getColor(R.color.theme_text));
            labelItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            labelItem.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            labelItem.setBackgroundResource(R.drawable.shape_label_background);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMarginEnd(DensityUtils.dp2px(this, 5));
            labelItem.setLayoutParams(params);
            labelLayout.addView(labelItem);
        }
    }

    /**
     * Needs a loaded model with a share URL; the listing name and explanation are passed along
     * with that URL.
     */
    public final void share() {
        if (model == null || StringUtils.isEmpty(model.getShare_url())) {
            toast("暂不能分享");
            return;
        }

        ShareView shareView = new ShareView(this);

        shareView.setShareData(model.getShare_url(), model.getName(), model.getExplain(), null);

        shareView.removeTextSizeItem();

        shareView.show2(scrollView);

    }

    @Override
    public void initData() {
        infoId = getIntent().getStringExtra("id");
        // Converted once here so addLabels can reuse the pixel values for every label.
        horizontalPadding = DensityUtils.dp2px(this, 4);
        verticalPadding = DensityUtils.dp2px(this, 1);
        // Created before the request starts so setupPages can add to it when the reply arrives.
        fragments = new ArrayList<>();
        requestDetail();
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this::onBackClick);
        callIcon.setOnClickListener(this::onCallIconClick);
        linkphoneView.setOnClickListener(this::onPhoneTextClick);
        shareButton.setOnClickListener(this::onShareClick);
    }

    @Override
    public void initView() {
        titleView = (TextView) $(R.id.title);
        backButton = (ImageView) $(R.id.back);

        viewPager = (ViewPager) $(R.id.viewpager);
        tabLayout = (TabLayout) $(R.id.tabs);

        typeNameView = (TextView) $(R.id.type_name);
        nameView = (TextView) $(R.id.name);

        moneyView = (TextView) $(R.id.money);

        labelLayout = (LinearLayout) $(R.id.label_layout);
        addressView = (TextView) $(R.id.address);
        businessHoursView = (TextView) $(R.id.busniess_hours);
        imageView = (ImageView) $(R.id.image);
        linkmanView = (TextView) $(R.id.linkman);
        linkphoneView = (TextView) $(R.id.linkphone);
        explainView = (TextView) $(R.id.explain);

        callIcon = (ImageView) $(R.id.call_icon);

        shareButton = (ImageView) $(R.id.share);

        scrollView = (NestedScrollView) $(R.id.scrollView);

        loadingView = (TextView) $(R.id.loading);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_wide_detail);
        setTitlelayoutVisible(false);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onCallIconClick(View view) {
        dial();
    }

    private void onPhoneTextClick(View view) {
        dial();
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; nothing is called until the
     * user confirms there. It does nothing before the model loads or when the phone is empty.
     */
    public final void dial() {
        if (model != null && !StringUtils.isEmpty(model.getLinkphone())) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + model.getLinkphone());
            intent.setData(data);
            startActivity(intent);
        }
    }

    private void onShareClick(View view) {
        share();
    }

    /**
     * Reads the outer fragments and tabTitles, so both must be filled before viewPager.setAdapter
     * is called.
     */
    public class DetailPagerAdapter extends FragmentPagerAdapter {
        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }


        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // A page object is the fragment itself, so a view belongs to it when it is that
            // fragment's root view.
            return ((Fragment) o).getView() == view;
        }
    }
}
