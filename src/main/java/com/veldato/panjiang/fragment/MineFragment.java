/*
 * Builds the personal-center screen from the logged-in user held in Constant.user and from several
 * server settings. initView finds the views, wires every tappable row to onClick and calls
 * initData. initData shows the cache size, nickname and avatar, then fires requests that toggle
 * the embedded ad and the optional menu rows. The firstLoad flag lets onResume and
 * setUserVisibleHint re-run initData only after that first pass, so the screen refreshes when the
 * user returns. EventBus subscribers for logout and user changes keep the header in step with
 * login state changed elsewhere or by this screen's own logout.
 */
package com.veldato.panjiang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.Advertise;
import com.veldato.module.common.Model.CityWideCertificationModel;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.PersonalCenterShowModel;
import com.veldato.module.common.Model.RefreshUserEvent;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.net.request.RequestParams;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.ApplyReporterStatusActivity;
import com.veldato.panjiang.activity.ApplyToReporterActivity;
import com.veldato.panjiang.activity.CertificationChoiceActivity;
import com.veldato.panjiang.activity.MineInfoActivity;
import com.veldato.panjiang.activity.MyAnswerActivity;
import com.veldato.panjiang.activity.MyCityWideActivity;
import com.veldato.panjiang.activity.MyCollecttionActivity;
import com.veldato.panjiang.activity.MyCommentActivity;
import com.veldato.panjiang.activity.MyVoteActivity;
import com.veldato.panjiang.activity.ReportActivity;
import com.veldato.panjiang.activity.SystemSettingActivity;
import com.veldato.panjiang.activity.WebViewActivity;
import com.veldato.panjiang.widget.RoundedPictureView;
import com.google.gson.Gson;

import com.bumptech.glide.Glide;
import app.event.UserUpdateEvent;
import app.event.LogoutEvent;
import lib.kit.android.app.util.CacheUtils;
import app.util.ContentApi;
import app.util.NetworkUtils;
import app.util.SpUtils;
import app.util.StringUtils;
import app.transform.CircleCropTransform;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */

public class MineFragment extends BaseFragment implements View.OnClickListener {

    public TextView nicknameView;
    public View logoutView;
    public TextView cacheSizeText;
    public View userInfoView;
    public ImageView headImageView;
    public RoundedPictureView adView;
    /**
     * True until initData first runs; onResume and setUserVisibleHint check it so they never call
     * initData before initView has found the views it writes to.
     */
    public boolean firstLoad = true;

    /**
     * Last advert parsed by requestEmbeddedAdv, read by the ad click for its jump URL and title;
     * stays null until a request succeeds and is not reset when a later request fails.
     */
    public Advertise advertise;

    public ConstraintLayout cityWideLayout;
    public ConstraintLayout voteLayout;
    public ConstraintLayout answerLayout;
    public ConstraintLayout applyReporterLayout;

    /**
     * The title parameter is not stored and the Bundle stays empty, so any value passed has no
     * effect.
     */
    public static MineFragment newInstance(String title) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        try {
            // Any exception while measuring the cache is printed and the label keeps its previous
            // text.
            cacheSizeText.setText(CacheUtils.getTotalCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared here, before the requests below, so every later onResume or visibility change
        // re-runs this whole method.
        firstLoad = false;
        if (Constant.user != null) {

            // Only a null nickname falls back to the phone number; an empty nickname is shown as
            // is.
            nicknameView.setText(
                    (Constant.user.getNickname() == null ? Constant.user.getPhone() : Constant.user.getNickname()));
            loadHeadImage();
            userInfoView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's space in the layout, so the header does
            // not shift between logged-in and logged-out states.
            userInfoView.setVisibility(View.INVISIBLE);
            nicknameView.setText("未登录");
            headImageView.setImageResource(R.drawable.account);
        }
        if (Constant.isConfiguration) {
            requestEmbeddedAdv();
        }
      
        // These two run on every initData call, so each return to the screen re-fetches which rows
        // and whether the reporter entry are shown.
        requestPersonalCenterShow();
        requestApplyReporterShow();
    }

    @Override
    public View initView() {
        // Paired with unregister in onDestroy; the three refresh subscribers below only receive
        // events while registered.
        EventBus.getDefault().register(this);
        View view = View.inflate(getActivity(), R.layout.frag_mine, null);
        nicknameView = view.findViewById(R.id.nickname);
        headImageView = view.findViewById(R.id.head_image);
        adView = view.findViewById(R.id.rp_ad);
        logoutView = view.findViewById(R.id.logout);
        cacheSizeText = view.findViewById(R.id.cache_size);
        userInfoView = view.findViewById(R.id.auth_info);
        cityWideLayout = view.findViewById(R.id.cl_mc_citywide);
        voteLayout = view.findViewById(R.id.cl_mc_vote);
        answerLayout = view.findViewById(R.id.cl_mc_answer);
        applyReporterLayout = view.findViewById(R.id.cl_mc_apply);
        view.findViewById(R.id.toollect_layout).setOnClickListener(this);
        view.findViewById(R.id.feedback_layout).setOnClickListener(this);
        view.findViewById(R.id.info_layout).setOnClickListener(this);
        view.findViewById(R.id.comment).setOnClickListener(this);
        view.findViewById(R.id.clean_cache_layout).setOnClickListener(this);
        view.findViewById(R.id.version_layout).setOnClickListener(this);
        adView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        cityWideLayout.setOnClickListener(this);
        voteLayout.setOnClickListener(this);
        answerLayout.setOnClickListener(this);
        applyReporterLayout.setOnClickListener(this);
        // First initData call, made once the views are found; it also clears firstLoad.
        initData();
        if (Constant.isConfiguration && Constant.config != null) {
            // The header background URL is read from Constant.frame, applied to the same info row
            // that opens the profile.
            setTopbg(Constant.frame.getCenter_bg_url(), view.findViewById(R.id.info_layout));
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clean_cache_layout:
                // Size is recomputed after clearing so the label shows what remains rather than
                // the old total.
                CacheUtils.clearAllCache(mContext);
                toast("清理成功");
                try {
                    cacheSizeText.setText(CacheUtils.getTotalCacheSize(mContext));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.info_layout:
                // Profile, collections, comments, city-wide, vote, answer and reporter rows all
                // return early to the login screen when no user is set.
                if (Constant.user == null) {
                    openLogin();
                    return;
                }
                Intent i2 = new Intent(getContext(), MineInfoActivity.class);
                startActivity(i2);
                break;
            case R.id.logout:
                // Logging out when already logged out does nothing, not even the toast.
                if (Constant.user != null) {
                    Constant.user = null;
                    // The token becomes an empty string, not null, so code reading it later gets
                    // no exception.
                    Constant.usertoken = "";
                    // This fragment receives its own LogoutEvent in refresh(LogoutEvent), which
                    // resets the nickname, avatar and info row.
                    EventBus.getDefault().post(new LogoutEvent());
                    // Drops the stored sign-in values under these four preference keys so they are
                    // not read back later.
                    SpUtils.remove(mContext, "name");
                    SpUtils.remove(mContext, "password");
                    SpUtils.remove(mContext, "loginType");
                    SpUtils.remove(mContext, "openid");
                    // RefreshUserEvent reaches loadHeadImage, which now finds no user and shows
                    // the default avatar.
                    EventBus.getDefault().post(new RefreshUserEvent("logout"));

                    // Removes WebView cookies too, so web pages opened afterwards do not carry the
                    // old session.
                    clearCookies();

                    toast("退出登录成功");
                }
                break;
            case R.id.toollect_layout:
                if (Constant.user == null) {
                    openLogin();
                    return;
                }
                Intent i = new Intent(getContext(), MyCollecttionActivity.class);
                startActivity(i);
                break;
            case R.id.feedback_layout:
                // Feedback opens without a login check; the type extra passes this fragment's name
                // to the report screen.
                Intent i1 = new Intent(getContext(), ReportActivity.class);
                i1.putExtra("type", "MineFragment");
                startActivity(i1);
                break;
            case R.id.comment:
                if (Constant.user == null) {
                    openLogin();
                    return;
                }
                Intent i3 = new Intent(getContext(), MyCommentActivity.class);
                startActivity(i3);
                break;
            case R.id.version_layout:
                Intent i4 = new Intent(getContext(), SystemSettingActivity.class);
                startActivity(i4);
                break;
            case R.id.rp_ad:
                // The network check comes first, so offline taps show an error even when an advert
                // is loaded.
                if (!NetworkUtils.isConnected()) {
                    toast(getString(R.string.network_error));
                    return;
                }
                // With no parsed advert, for example after the ad request failed and only the
                // cached image is shown, the tap is ignored.
                if (advertise == null || TextUtils.isEmpty(advertise.getJump_url())) {
                    return;
                }
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", advertise.getJump_url());
                intent.putExtra("title", advertise.getTitle());
                startActivity(intent);
                break;
			case R.id.cl_mc_citywide:
                if (Constant.user == null) {
                    openLogin();
                    return;
                }
                // The destination depends on the server's certification answer, so the screen
                // opens only after requestCertification's callback.
                requestCertification();
                break;
            case R.id.cl_mc_vote:
                if (Constant.user == null) {
                    openLogin();
                    return;
                }
                startActivity(new Intent(getContext(), MyVoteActivity.class));
                break;
            case R.id.cl_mc_answer:
                if (Constant.user == null) {
                    openLogin();
                    return;
                }
                startActivity(new Intent(getContext(), MyAnswerActivity.class));
                break;
            case R.id.cl_mc_apply:
                if (Constant.user == null) {
                    openLogin();
                    return;
                }
                // As with city-wide, the screen to open is chosen in requestApplyStatus's
                // callback.
                requestApplyStatus();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super so no event reaches this fragment while it is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume because initView has just called initData.
        if (!firstLoad) {
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(LogoutEvent event) {
        // Mirrors the logged-out branch of initData without re-running the network requests.
        userInfoView.setVisibility(View.INVISIBLE);
        ContentApi.loadDemandChannels();
        nicknameView.setText("未登录");
        headImageView.setImageResource(R.drawable.account);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager may call this before initView; the firstLoad check keeps initData from touching
        // views that are still null.
        if (getUserVisibleHint() && !firstLoad) {
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshUserEvent event) {
        // Re-reads the avatar from Constant.user, which also covers logout because loadHeadImage
        // falls back to the default image.
        loadHeadImage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(UserUpdateEvent event) {
        loadHeadImage();

    }

    public final void loadHeadImage() {
        if (Constant.user != null) {
            String headUrl = Constant.user.getHead_url();
            if (!StringUtils.isEmpty(headUrl)) {
                if (headUrl.contains("http://")) {
                    headUrl = headUrl.replace("http://", "https://");
                    Log.d("lzb", "headUrl==" + headUrl);
                    Glide.with(mContext)
                            .load(headUrl)
                            .transform(new CircleCropTransform(mContext))
                            .placeholder(R.drawable.account)
                            .into(headImageView);
                } else {
                    Glide.with(mContext)
                            .load(headUrl)
                            .transform(new CircleCropTransform(mContext))
                            .placeholder(R.drawable.account)
                            .into(headImageView);
                }

            } else {
                headImageView.setImageResource(R.drawable.account);
            }

        } else {
            headImageView.setImageResource(R.drawable.account);
        }

    }

    /**
     * 未登录状态点击跳转到登录界面
     */
    public void openLogin() {
        Intent i = new Intent(getContext(), LoginActivity.class);
        getContext().startActivity(i);
    }

    /**
     * 清除webview cookies
     */
    public void clearCookies() {
        // Creates the CookieSyncManager before using CookieManager, then removes every WebView
        // cookie.
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    /**
     * Fetches the embedded advert image; success caches its image URL under the getEmbeddedAdv
     * preference key and failure falls back to that cached URL.
     */
    public void requestEmbeddedAdv() {
        RequestUtils.getRequest(Constant.URL + "app/BootPage/getEmbeddedAdv",
                null
                , new DisposeDataListener() {
                    @Override
                    public void onFailure(String reasonObj) {
                        // On failure the advert field keeps its previous value, so a tap may still
                        // open the last advert or do nothing if none was parsed.
                        String saveAdv = SpUtils.getString(getHoldingActivity(), "getEmbeddedAdv", "");
                        if (saveAdv.isEmpty()) {
                            adView.setVisibility(View.GONE);
                        } else {
                            // The view's visibility is left as it was, so a view hidden earlier
                            // stays hidden even when a cached image exists.
                            adView.loadImage(saveAdv);
                        }
                    }

                    @Override
                    public void onSuccess(String responseObj) {
                        Gson gson = new Gson();
                        advertise = gson.fromJson(responseObj, Advertise.class);
                        // Shows the advert only if the configuration flag is on and a background
                        // URL exists; otherwise the cache is emptied so a later failure hides the
                        // view instead of showing a stale image.
                        if (Constant.isConfiguration && advertise != null && !TextUtils.isEmpty(advertise.getBg_url())) {
                            adView.setVisibility(View.VISIBLE);
                            SpUtils.putString(getHoldingActivity(), "getEmbeddedAdv", advertise.getBg_url());
                            adView.loadImage(advertise.getBg_url());
                        } else {
                            SpUtils.putString(getHoldingActivity(), "getEmbeddedAdv", "");
                            adView.setVisibility(View.GONE);
                        }
                    }
                });
    }	
	
	 //获取个人中心的设置-----城市随手拍、我的投票、我的答题
    public void requestPersonalCenterShow() {

        // Decides which of the city-wide, vote and answer rows appear; a failure is only logged
        // and the rows keep their current visibility.
        RequestUtils.getRequest(Constant.URL + "app/config/personalCenterShow",
                null
                , new DisposeDataListener() {
                    @Override
                    public void onFailure(String reasonObj) {
                        Log.d("lzb", "getPersonalCenterShow==onFailure==" + reasonObj);

                    }

                    @Override
                    public void onSuccess(String responseObj) {
                        Log.d("lzb", "getPersonalCenterShow==onSuccess==" + responseObj);

                        Gson gson = new Gson();
                        PersonalCenterShowModel personalCenterShowModel = gson.fromJson(responseObj, PersonalCenterShowModel.class);
                        //判断显示哪个模块
                        showCenterItems(personalCenterShowModel);
                    }
                });

    }

    /**
     * A null model, e.g. from an empty response, returns early and leaves all three rows
     * unchanged; otherwise each flag maps to VISIBLE when true and GONE when false.
     */
    public final void showCenterItems(PersonalCenterShowModel personalCenterShowModel) {
        if(personalCenterShowModel==null){
            return;
        }
        if(personalCenterShowModel.isPersonal_center_city_wide()){
            cityWideLayout.setVisibility(View.VISIBLE);
        }else {
            cityWideLayout.setVisibility(View.GONE);
        }

        if(personalCenterShowModel.isPersonal_center_vote()){
            voteLayout.setVisibility(View.VISIBLE);
        }else {
            voteLayout.setVisibility(View.GONE);
        }

        if(personalCenterShowModel.isPersonal_center_answer()){
            answerLayout.setVisibility(View.VISIBLE);
        }else {
            answerLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 获取城市随手拍入驻申请的申请状态
     */
    public final void requestCertification(){
        // Reads the user's token without a null check; the only caller, the city-wide click, has
        // already confirmed a user is logged in.
        RequestParams getParams = new RequestParams();
        getParams.put("token", Constant.user.getToken());
        RequestUtils.getRequest(RequestUrl.userAuthInfo, getParams, new DisposeDataListener() {
            @Override
            public void onFailure(String reasonObj) {
                Log.d("lzb", "getCertification--onFailure==" + reasonObj);
                // The offline view is shown only when the base fragment reports no connection;
                // other failures just log.
                if (!mNetConnected) {
                    showOffLine();
                }
            }

            @Override
            public void onSuccess(String responseObj) {
                Log.d("lzb", "getgetCertification--onSuccess==" + responseObj);

                Gson gson = new Gson();
                // An empty response opens nothing, so the tap appears to have no effect.
                if (!TextUtils.isEmpty(responseObj)) {
                    CityWideCertificationModel certification = gson.fromJson(responseObj, CityWideCertificationModel.class);
                    // Audit state -1 opens the certification choice screen; any other state, such
                    // as 0 or 1, opens the user's city-wide list.
                    if(certification.getAudit_state()==-1){
                        Intent i = new Intent(getContext(), CertificationChoiceActivity.class);
                        startActivity(i);
                    }else {
                        startActivity(new Intent(getContext(), MyCityWideActivity.class));
                    }
                }
            }
        });
    }
	
	 /**
     * 入驻记者申请状态信息
     */
    public void requestApplyStatus() {

        // Sends no parameters and needs no token here.
        RequestUtils.getRequest(Constant.URL + "app/CorrespondentApply/getInfo", null, new DisposeDataListener() {

            @Override
            public void onFailure(String reasonObj) {
                Log.d("lzb", "getApplyInfo==onFailure==" + reasonObj);
            }

            @Override
            public void onSuccess(String responseObj) {
                Log.d("lzb", "getApplyInfo==onSuccess==" + responseObj);
                // An empty body or the literal text null opens the application form; any other
                // body opens the status page. Failures are only logged, so the tap then does
                // nothing.
                if (StringUtils.isEmpty(responseObj) || "null".equals(responseObj)) {
                    Intent i = new Intent(getContext(), ApplyToReporterActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(getContext(), ApplyReporterStatusActivity.class);
                    startActivity(i);
                }
            }
        });
    }

    /**
     * 记者申请模块的显示
     */
    public void requestApplyReporterShow() {

        RequestUtils.getRequest(Constant.URL + "app/CorrespondentApply/isOpen", null, new DisposeDataListener() {

            @Override
            public void onFailure(String reasonObj) {
                Log.d("lzb", "getApplyReporterShow==onFailure==" + reasonObj);
            }

            @Override
            public void onSuccess(String responseObj) {
                Log.d("lzb", "getApplyReporterShow==onSuccess==" + responseObj);
                // Only the exact body true shows the row; True, "true" with quotes or an empty
                // body hide it, while a failure leaves the row as it was.
                if ("true".equals(responseObj)) {
                    //显示入驻记者的申请
                    applyReporterLayout.setVisibility(View.VISIBLE);
                } else {
                    //隐藏入驻记者的申请
                    applyReporterLayout.setVisibility(View.GONE);
                }

            }
        });
    }
}
