/*
 * Presents a share panel anchored to the bottom of the screen. The constructor inflates the layout
 * into this view, loads platform app IDs from the cached configuration into static Constant
 * fields, creates the SDK handles and wraps this view in a PopupWindow. Callers hand over the link
 * and text with setShareData, then call show2, which fills the five-column grid once and shows the
 * popup. Grid taps reach onShareClick through the adapter listener and are routed to the WeChat,
 * QQ, Qzone or Weibo helpers, the clipboard, the report screen or the text-size seek bar. Every
 * dismissal posts a ShareCloseEvent, and font choices are broadcast as FontChangeEvent over
 * EventBus.
 */
package com.veldato.panjiang.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import app.event.FontChangeEvent;
import app.event.ShareCloseEvent;
import com.veldato.module.common.listener.OnSeekbarResponseListener;
import com.app.common.base.util.BitmapUtils;
import com.app.common.base.util.QqShare;
import app.util.SpUtils;
import com.app.common.base.util.WeChatShare;
import com.app.common.base.util.WeiboShare;
import app.adapter.ShareAdapter;
import com.app.main.listener.ScanCallback;
import com.veldato.panjiang.widget.DividerItemDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.veldato.module.common.Model.ConfigNew;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.ShareModel;
import com.veldato.module.common.widget.CustomSeekbar;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.ReportActivity;
import com.google.gson.Gson;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the popup's content view and as the click listener for both the cancel button and the
 * grid cells.
 */
public class ShareView extends ConstraintLayout implements View.OnClickListener, ShareAdapter.OnShareClickListener {
    public RecyclerView recyclerView;

    public IWXAPI wxApi;
    public WbShareHandler weiboHandler;
    public Tencent qqShareApi;
    public PopupWindow popupWindow;

    /**
     * Handed to the adapter when it is built. populateShareItems and removeTextSizeItem both
     * change it and then call notifyDataSetChanged.
     */
    public List<ShareModel> shareModels = new ArrayList<>();
    public ShareAdapter shareAdapter;
    public Activity activity;

    public IUiListener qqShareListener;
    /**
     * Share payload set by setShareData. Every share path reads these fields when a cell is
     * tapped, and COPYTEXT puts url on the clipboard.
     */
    public String url;
    public String title;
    public String description;
    public String imageUrl;
    public ConstraintLayout contentLayout;
    public CustomSeekbar textSizeSeekBar;
    public ClipboardManager clipboardManager;

    public ShareView(Context context) {
        this(context, null);
    }

    public ShareView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Set by populateShareItems from the package scans.
     */
    public boolean wxInstalled;
    public boolean qqInstalled;
    public boolean weiboInstalled;

    public Context context;


    /**
     * All constructors end up here. The context is stored before initView runs because initView
     * reads this.context for preferences and SDK setup.
     */
    public ShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    public final void initView(Context context) {
        // Inflating with this as root attaches the layout to this view and returns this view. So
        // view is the ShareView itself, and it later becomes the popup's content.
        View view = View.inflate(context, R.layout.share, this);
        recyclerView = view.findViewById(R.id.share_recyclerview);
        contentLayout = view.findViewById(R.id.share_content);
        textSizeSeekBar = view.findViewById(R.id.seek_size);

        view.findViewById(R.id.share_cancel).setOnClickListener(this::onClick);

        // Five columns. populateShareItems pads the platform cells to five so that copy and report
        // start a new row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));


        // When no configuration is loaded, this falls back to the JSON cached under allInfo. If
        // nothing is cached, a toast is shown and the app IDs below keep their previous values.
        if (Constant.config == null) {
            String allInfo = SpUtils.getString(this.context, "allInfo", null);
            if (TextUtils.isEmpty(allInfo)) {
                Toast.makeText(context, "还没有完成分享配置", Toast.LENGTH_SHORT).show();
            } else {
                Gson gson = new Gson();
                Constant.config = gson.fromJson(allInfo, ConfigNew.class);
            }
        }

        // Copies the IDs and key into static Constant fields, which the SDK setup below and
        // populateShareItems read.
        if (Constant.config != null) {
            Constant.WEICHAT_APPID = Constant.config.getWeixinAppID();
            Constant.QQ_appid = Constant.config.getQqAPPID();
            Constant.WEIBOAPPID = Constant.config.getWeiboAPPID();
            Constant.WEIBOAPPKEY = Constant.config.getWeiboAppKey();
        }

        shareAdapter = new ShareAdapter(shareModels, context);
        recyclerView.setAdapter(shareAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this.context, 1, 2, getResources().getColor(R.color.line)));
        shareAdapter.setListener(this);

        // Being focusable and outside-touchable lets a tap outside the panel close it. The
        // background drawable is set alongside those flags.
        popupWindow = new PopupWindow(getContext());
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whichever path closed the popup.
                EventBus.getDefault().post(new ShareCloseEvent());

                // Puts the share grid back in place of the seek bar, so the next show starts on
                // the grid.
                textSizeSeekBar.setVisibility(GONE);
                contentLayout.setVisibility(VISIBLE);
            }
        });
        //微信
        if (!TextUtils.isEmpty(Constant.WEICHAT_APPID))
            wxApi = WXAPIFactory.createWXAPI(context, Constant.WEICHAT_APPID, false);
        //QQ
        if (!TextUtils.isEmpty(Constant.QQ_appid)) {
            // The Tencent handle is created only when a QQ app ID is set; otherwise qqShareApi
            // stays null.
            qqShareApi = Tencent.createInstance(Constant.QQ_appid, getContext());
        }
        // Null when no Activity is found behind the view's context; the QQ and Weibo calls receive
        // this value.
        activity = findActivity(getContext());

        qqShareListener = new ScanCallback();
        // Weibo setup is skipped entirely when either Constant flag is set, which leaves
        // weiboHandler null.
        if (!Constant.FOR_SUCTRY_CHECK && !Constant.MODEL_ONLY_LOOK) {
            //微博
            if (!TextUtils.isEmpty(Constant.WEBAPPKEY)) {
                // WbSdk is installed only when WEBAPPKEY is non-empty. The handler below is still
                // created and registered whatever that key holds.
                WbSdk.install(this.context,
                        new AuthInfo(this.context, Constant.WEBAPPKEY, Constant.REDIRECT_URL,
                                "email,direct_messages_read," + "direct_messages_write," + "" + "friendships_groups_read," + "friendships_groups_write," + "statuses_to_me_read," + "follow_app_official_microblog," + "invitation_write"));
            }
            if (weiboHandler == null) {
                weiboHandler = new WbShareHandler(activity);
            }
            weiboHandler.registerApp();
        }

    }

    @Override
    public void onClick(View view) {
        // Only the cancel button is wired to this listener.
        if (view.getId() == R.id.share_cancel) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onShareClick(ShareModel model) {
        // WX passes 1 to shareToWeChat and WXFRIEND passes 0. The WB case leaves dismissal to
        // shareToWeibo, which closes the popup once the share has been handed off.
        switch (model.getShareType()) {
            case WX:
                shareToWeChat(1);
                popupWindow.dismiss();
                break;
            case WXFRIEND:
                shareToWeChat(0);
                popupWindow.dismiss();
                break;
            case WB:
                shareToWeibo();
                break;
            case QQ:
                shareToQq();
                popupWindow.dismiss();
                break;
            case QQKJ:
                shareToQzone();
                popupWindow.dismiss();
                break;
            case REPORT:
                openReportActivity();
                popupWindow.dismiss();
                break;
            // Gets the clipboard service on first use and copies url under the label link.
            case COPYTEXT:
                if (clipboardManager == null)
                    clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("link", url);
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(context, "链接已复制", Toast.LENGTH_SHORT).show();

                popupWindow.dismiss();
                break;
            // Swaps the grid for the seek bar without dismissing the popup; the dismiss listener
            // swaps them back.
            case TEXTSIZE:
                textSizeSeekBar.setVisibility(VISIBLE);
                ArrayList<String> labels = new ArrayList<>();
                labels.add("小");
                labels.add("中");
                labels.add("大");
                labels.add("最大");
                textSizeSeekBar.setLabels(labels);
                // Seek bar positions 0 to 3 correspond to stored font values 1 to 4.
                textSizeSeekBar.setProgress(getProgress());
                textSizeSeekBar.setResponseOnTouch(new OnSeekbarResponseListener() {
                    @Override
                    public void onResponse(int progress) {
                        FontChangeEvent fontChangeEvent = new FontChangeEvent();
                        // Posts the position plus one. For example, the third label (progress 2)
                        // posts font 3, which getProgress maps back to 2.
                        fontChangeEvent.setFont("" + (progress + 1));
                        EventBus.getDefault().post(fontChangeEvent);
                    }
                });
                contentLayout.setVisibility(GONE);
                break;
            case LIGHTMODE:
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Reads the saved textfont value and returns its seek bar position: 1 to 4 become 0 to 3, and
     * a missing or unknown value gives 0.
     */
    private int getProgress() {
        String textsize = SpUtils.getString(getContext(), "textfont", null);
        int freshChoose = 0;
        if (textsize != null) {
            switch (textsize) {
                case "1":
                    freshChoose = 0;
                    break;
                case "2":
                    freshChoose = 1;
                    break;

                case "3":
                    freshChoose = 2;
                    break;
                case "4":
                    freshChoose = 3;
                    break;

            }
        }

        return freshChoose;
    }

    /**
     * Does nothing while the popup is hidden, so the dismiss listener does not run then.
     */
    public void hidePopup() {
        if (popupWindow.isShowing())
            popupWindow.dismiss();

    }

    /**
     * Returns the first Activity found by unwrapping base contexts, or null if the chain ends
     * without one.
     */
    public final Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Starts ReportActivity from the stored context, with no extras or flags added.
     */
    public final void openReportActivity() {
        Intent intent = new Intent(context, ReportActivity.class);
        context.startActivity(intent);
    }


    /**
     * Removes the first TEXTSIZE entry, if there is one, and refreshes the grid. The break ends
     * the loop after that single removal.
     */
    public void removeTextSizeItem() {
        for (int i = 0; i < shareModels.size(); i++) {
            if (shareModels.get(i).getShareType() == ShareModel.ShareType.TEXTSIZE) {
                shareModels.remove(i);
                shareAdapter.notifyDataSetChanged();
                break;
            }

        }
    }


    /**
     * Scans every installed package for the QQ package name in a linear loop. A null list counts
     * as not installed.
     */
    public final boolean isQqInstalled(Context context) {
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> infos = manager.getInstalledPackages(0);
        if (infos != null) {
            for (int i = 0; i < infos.size(); i++) {
                String qqPackage = infos.get(i).packageName;
                if (qqPackage.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as isQqInstalled, matching the Weibo package name.
     */
    public final boolean isWeiboInstalled(Context context) {
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> infos = manager.getInstalledPackages(0);
        if (infos != null) {
            for (int i = 0; i < infos.size(); i++) {
                String qqPackage = infos.get(i).packageName;
                if (qqPackage.equals("com.sina.weibo")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan again, matching the WeChat package name.
     */
    public final boolean isWeChatInstalled(Context context) {
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> infos = manager.getInstalledPackages(0);
        if (infos != null) {
            for (int i = 0; i < infos.size(); i++) {
                String qqPackage = infos.get(i).packageName;
                if (qqPackage.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only stores the values without refreshing anything; they take effect on the next share tap.
     */
    public void setShareData(String url, String title, String description, String imgUrl) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.imageUrl = imgUrl;
    }

    /**
     * Returns at once when the list is already filled, so the install checks run only on the first
     * show. A platform appears only when its app is installed and its ID or key is set.
     */
    public final void populateShareItems() {
        Log.d("dev", "ShareView==initView");
        if (shareModels.size() != 0) return;
        wxInstalled = isWeChatInstalled(context);
        qqInstalled = isQqInstalled(context);
        weiboInstalled = isWeiboInstalled(context);
        if (wxInstalled && !TextUtils.isEmpty(Constant.WEICHAT_APPID)) {
            shareModels.add(new ShareModel(R.string.wechat_friend, R.drawable.icon_wechat_friend, ShareModel.ShareType.WXFRIEND, wxInstalled && !TextUtils.isEmpty(Constant.WEICHAT_APPID)));
            shareModels.add(new ShareModel(R.string.wechat_moment, R.drawable.icon_wechat_moment, ShareModel.ShareType.WX, wxInstalled && !TextUtils.isEmpty(Constant.WEICHAT_APPID)));
        }
        if (qqInstalled && !TextUtils.isEmpty(Constant.QQ_appid)) {
            shareModels.add(new ShareModel(R.string.qq, R.drawable.icon_qq, ShareModel.ShareType.QQ, qqInstalled && !TextUtils.isEmpty(Constant.QQ_appid)));
            shareModels.add(new ShareModel(R.string.qq_fone, R.drawable.iocn_qq_fone, ShareModel.ShareType.QQKJ, qqInstalled && !TextUtils.isEmpty(Constant.QQ_appid)));
        }
        if (weiboInstalled && !TextUtils.isEmpty(Constant.WEIBOAPPKEY)) {
            shareModels.add(new ShareModel(R.string.weibo, R.drawable.icon_weibo, ShareModel.ShareType.WB, weiboInstalled && !TextUtils.isEmpty(Constant.WEIBOAPPKEY)));
        }
        // pad the first row to five cells with disabled placeholders
        if (shareModels.size() != 0 && shareModels.size() < 5) {
            // Example: with only WeChat, two cells exist, so three placeholders make five before
            // copy and report fill the second row. With no platform cells, no padding is added and
            // only copy and report appear.
            int addmodel = 5 - shareModels.size();
            for (int i = 0; i < addmodel; i++) {
                shareModels.add(new ShareModel(R.string.weibo, R.drawable.icon_weibo, ShareModel.ShareType.WB, false));
            }
        }


        // Copy and report are always appended and enabled.
        shareModels.add(new ShareModel(R.string.copy_text, R.drawable.share_copy, ShareModel.ShareType.COPYTEXT, true));

        shareModels.add(new ShareModel(R.string.report, R.drawable.share_report, ShareModel.ShareType.REPORT, true));
        shareAdapter.notifyDataSetChanged();
    }

    /**
     * With an image URL, Glide loads the bitmap asynchronously and the share runs in the callback.
     * Otherwise the compressed app icon is used at once. The try covers only setting up the call,
     * not the later callback.
     */
    public final void shareToWeChat(int shareType) {
        try {
            if (imageUrl != null) {
                Glide.with(context).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        WeChatShare.getInstance().share(url, resource, title, description, imageUrl, shareType, wxApi);
                    }
                });
            } else {
                Bitmap icon = BitmapUtils.compressImage(BitmapFactory.decodeResource(getResources(), R.mipmap.icon));
                WeChatShare.getInstance().share(url, icon, title, description, imageUrl, shareType, wxApi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates using the activity, SDK handle and ScanCallback listener set up in initView;
     * shareToQzone does the same.
     */
    public final void shareToQq() {
        QqShare.getInstance().shareToQq(activity, url, title, description, imageUrl, qqShareApi, qqShareListener);
    }

    public final void shareToQzone() {
        QqShare.getInstance().shareToQzone(activity, url, title, description, imageUrl, qqShareApi, qqShareListener);

    }

    /**
     * Loads the image first when one is given, and dismisses the popup only after handing the
     * share to WeiboShare.
     */
    public final void shareToWeibo() {
        if (imageUrl != null) {
            Glide.with(context).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    WeiboShare.getInstance().shareWithImage(url, title, description, resource, weiboHandler);
                    popupWindow.dismiss();
                }
            });
        } else {
            WeiboShare.getInstance().share(url, title, description, weiboHandler);
            popupWindow.dismiss();
        }
    }

    /**
     * Fills the item list if it is empty, then shows the popup at the bottom of pareentView's
     * window with no offset.
     */
    public void show2(View pareentView) {
        populateShareItems();
        popupWindow.update();
        popupWindow.showAtLocation(pareentView, Gravity.BOTTOM, 0, 0);
    }
}
