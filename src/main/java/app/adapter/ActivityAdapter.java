/*
 * Shows activity entries as name-and-icon tiles and turns a tap into navigation. The list arrives
 * through setActivities and is read by getItemCount and onBindViewHolder. Each bind installs a
 * click listener that first reports the tap through AdClickReporter. It then picks a target from
 * the entry's own-app flag, app id, URL and login flag: CityWideActivity, WebViewActivity with a
 * plain or keyed URL, or LoginActivity when login is required and Constant.usertoken is empty.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.AppActivityVoListBean;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.CityWideActivity;
import com.veldato.panjiang.activity.WebViewActivity;

import app.analytics.AdClickReporter;
import app.util.GlideUtils;

import java.util.List;

public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ActivityViewHolder> {

    private Context context;
    private List<AppActivityVoListBean> activities;

    public ActivityAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the reference and signals no change, so the caller must notify the adapter
     * afterwards, as ServiceAdapter does with notifyDataSetChanged.
     */
    public void setActivities(List<AppActivityVoListBean> activities) {
        this.activities = activities;
    }

    @NonNull
    @Override
    public ActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.recylerview_item_newslist2, parent, false);
        return new ActivityViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ActivityViewHolder holder, int position) {
        // Final so the click listener keeps the entry bound here; a recycled holder gets a new
        // listener on its next bind.
        final AppActivityVoListBean activity = activities.get(position);
        holder.getNameText().setText(activity.getActivity_name());
        GlideUtils.getInstance().loadImage(context, activity.getHead_img(), holder.getIconImage(), R.color.stub, R.mipmap.error, GlideUtils.bitmapTag);
        // Both flags are read once at bind time, while the URL, name and app id are read again
        // inside the listener when it fires.
        final boolean needLogin = activity.getNeed_login();
        final boolean isOwnApp = activity.isIs_own_app();
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reported before any branch, so a tap counts even when it ends on the login
                // screen.
                AdClickReporter.INSTANCE.report("服务",activity.getActivityid(),activity.getActivity_name(),activity.getApp_url());
                // Built up front with the title but started only by the web-page branches; the
                // CityWideActivity and LoginActivity branches start their own intents.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", activity.getActivity_name());
                Log.d("devtag", "itemService.getApp_url()==" + activity.getApp_url());
                if (isOwnApp) {
                    if (activity.getAppid() == 16) {
                        Intent intent1 = new Intent(context, CityWideActivity.class);
                        context.startActivity(intent1);
                    } else if (activity.getApp_url().contains(Constant.WENZHENG_DNS) || activity.getApp_url().contains(Constant.WENZHENG_DNS_T)) { //问政
                        // URLs containing either WENZHENG constant are passed unchanged, with no
                        // app key or token.
                        intent.putExtra("url", activity.getApp_url());
                        context.startActivity(intent);
                    } else {
                        // Other own-app URLs get the app key, plus the token when logged in,
                        // always appended after a '?': for URL u, key K and token T the result is
                        // u?appkey=K or u?appkey=K&token=T.
                        if (TextUtils.isEmpty(Constant.usertoken)) {
                            intent.putExtra("url", activity.getApp_url() + "?appkey=" + Constant.appKey);
                        } else {
                            intent.putExtra("url", activity.getApp_url() + "?appkey=" + Constant.appKey + "&token=" + Constant.usertoken);
                        }
                        context.startActivity(intent);
                    }
                } else {
                    // For entries that are not own-app, the URL is never altered; a logged-in
                    // user's token travels as a separate token extra instead.
                    intent.putExtra("url", activity.getApp_url());
                    if (needLogin) { //需要登陆
                        if (TextUtils.isEmpty(Constant.usertoken)) {  //未登录-跳登录界面
                            Intent intent2 = new Intent(context, LoginActivity.class);
                            context.startActivity(intent2);
                        } else {  //已登录-跳webView
                            intent.putExtra("token", Constant.usertoken);
                            context.startActivity(intent);
                        }
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
            
        });
    }

    @Override
    public int getItemCount() {
        // A null list, before setActivities is called, yields zero rows.
        return activities == null ? 0 : activities.size();
    }
    
    public class ActivityViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView nameText;
        private ImageView iconImage;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameText = itemView.findViewById(R.id.item_home_name_tv);
            iconImage = itemView.findViewById(R.id.item_home_iv);
        }

        public TextView getNameText() {
            return nameText;
        }

        public ImageView getIconImage() {
            return iconImage;
        }

        public View getRootView() {
            return rootView;
        }
    }
}
