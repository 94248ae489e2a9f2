/*
 * Lists the on-demand videos of one channel, whose id and name come from the launching intent, and
 * lets the user open, collect or like each video. loadDemands starts a worker thread that enqueues
 * a POST to the video-list endpoint. A successful answer is cached through SpUtils under the
 * channel id, and its top list and normal list are joined into one list. LoadHandler then attaches
 * a new adapter on the main thread and switches between the empty and content states. If the
 * request fails while the base class reports a connection, the cached JSON for that channel is
 * shown instead. Pulling to refresh runs the same load again.
 */
package com.veldato.panjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.DemandList;
import com.veldato.module.common.Model.DemandModel;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.module.common.base.AppResult;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.util.ContentApi;
import app.util.DateUtils;
import com.veldato.module.common.net.https.HttpsUtils;
import app.util.SpUtils;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class DemandChildActivity extends BaseActivity {

    public RecyclerView demandListView;
    public DemandAdapter demandAdapter;
    public SmartRefreshLayout refreshLayout;
    /**
     * Overwritten in initData from the intent; the empty string stays only until then.
     */
    public String channelId = "";
    public TextView titleView;
    public String channelName;
    /**
     * Receives the parsed list from the network callbacks and applies it to the views on the main
     * thread.
     */
    public LoadHandler loadHandler;
    /**
     * The last DemandList parsed, either from the server or from the cache.
     */
    public DemandList demandList = new DemandList();
    public List<DemandModel> demands = new ArrayList<>();

    @Override
    public void initData() {
        // Read under the key "channnelid", so a launcher must use exactly that key. Otherwise
        // channelId becomes null, and JSONObject.put with a null value leaves channelid out of the
        // request body.
        channelId = getIntent().getStringExtra("channnelid");
        channelName = getIntent().getStringExtra("channelname");
        if (Constant.isConfiguration && Constant.config != null) {
            setHeadBg(Constant.frame.getTop_bg_url(), (RelativeLayout) $(R.id.root));
        }
        loadDemands();
    }

    @Override
    public void initListener() {
        $(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pull to refresh repeats the whole load; loadDemands replaces demands before the request
        // goes out.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadDemands();
            }
        });
    }

    @Override
    public void initView() {
        titleView = (TextView) $(R.id.title);
        titleView.setText(channelName);
        demandListView = (RecyclerView) $(R.id.demand_list);
        refreshLayout = (SmartRefreshLayout) $(R.id.refreshLayout);
        statefulLayout = (StatefulLayout) $(R.id.rmstf_layout);
        // Created here on the main thread so it binds to the main looper. requestDemandList's
        // callbacks post to it, so it must exist before any response arrives.
        loadHandler = new LoadHandler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载点播列表
     */
    public void loadDemands() {
        // Replaced before each request so that a refresh replaces the items instead of appending to
        // them. The adapter keeps the list it was given until LoadHandler attaches a new one.
        demands = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // requestDemandList only builds and enqueues the call and then returns; the
                // response is handled later on an OkHttp thread.
                requestDemandList(channelId);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }
        }).start();
    }

    /**
     * Used by the row actions when Constant.user is null. Only the login screen is opened, and the
     * tapped action is not performed.
     */
    public void gotoLogin() {
        Intent intent = new Intent(DemandChildActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Posts {"channelid": channelId} with the appKey and token headers. The response, or the
     * cached copy on failure, reaches the views only through loadHandler message 1.
     */
    public void requestDemandList(final String channelId) {
        String requestUrl = Constant.URL + "app/onDemand/demandVideoList";
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .sslSocketFactory(HttpsUtils.getSslSocketFactory(), HttpsUtils.initTrustManager())
                .hostnameVerifier(HttpsUtils.getHostnameVerifier())
                .build();
        JSONObject params = new JSONObject();
        try {
            params.put("channelid", channelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        final Request request = new Request.Builder()
                .addHeader("appKey", Constant.appKey)
                .addHeader("token", Constant.usertoken)
                .url(requestUrl)
                .post(body)
                .build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // With a connection, the last cached answer for this channel is shown. Without
                // one, the offline state is shown.
                if (mNetConnected) { //加载缓存数据到界面
                    Gson gson = new Gson();
                    String json = SpUtils.getString(DemandChildActivity.this, channelId, null);
                    SpUtils.putString(DemandChildActivity.this, channelId, json);
                    // Only a non-empty cache is parsed; with no cache the screen keeps whatever it
                    // already shows.
                    if (json != null && !"".equals(json)) {
                        demandList = gson.fromJson(json, DemandList.class);
                        List<DemandModel> items = new ArrayList<>();
                        // Top items come before normal ones, so pinned videos head the list; a
                        // null list is skipped. Example: top [a] and normal [b, c] give [a, b, c].
                        if (demandList.getTopList() != null) {
                            items.addAll(demandList.getTopList());
                        }
                        if (demandList.getNormalList() != null) {
                            items.addAll(demandList.getNormalList());
                        }
                        loadHandler.obtainMessage(1, items).sendToTarget();
                    }
                } else {
                    showOffLine();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Gson gson = new Gson();
                String json = response.body().string();
                AppResult appResult;
                try {
                    appResult = gson.fromJson(json, AppResult.class);
                } catch (JsonSyntaxException e) {
                    return;
                }
                // A null result returns without posting to loadHandler, so the view is not
                // rebuilt.
                if (appResult == null || appResult.getResult() == null) {
                    return;
                }
                json = gson.toJson(appResult.getResult());
                // The result is cached as JSON under the channel id; onFailure reads this entry
                // back when a later request fails.
                SpUtils.putString(DemandChildActivity.this, channelId, json);
                if (json != null && !"".equals(json)) {
                    demandList = gson.fromJson(json, DemandList.class);
                    List<DemandModel> items = new ArrayList<>();
                    if (demandList.getTopList() != null) {
                        items.addAll(demandList.getTopList());
                    }
                    if (demandList.getNormalList() != null) {
                        items.addAll(demandList.getNormalList());
                    }
                    loadHandler.obtainMessage(1, items).sendToTarget();
                }
            }
        });
    }

    public class LoadHandler extends Handler {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The posted list replaces demands, and a new adapter is attached over it each
                // time, so no notify call is needed. showEmpty is chosen when the joined list has
                // zero items.
                demands = (List<DemandModel>) msg.obj;
                demandAdapter = new DemandAdapter(DemandChildActivity.this, demands);
                LinearLayoutManager manager = new LinearLayoutManager(DemandChildActivity.this, LinearLayoutManager.VERTICAL, false);
                demandListView.setLayoutManager(manager);
                demandListView.setAdapter(demandAdapter);
                if (demandAdapter.getItemCount() == 0) {
                    showEmpty();
                } else {
                    showContent();
                }
            }
        }
    }

    /**
     * Holds the list passed in, not a copy; each load hands a new adapter a new list.
     */
    public class DemandAdapter extends RecyclerView.Adapter<DemandAdapter.DemandViewHolder> {
        /**
         * This field shadows the activity's demands, so the click handlers below read this
         * adapter's list.
         */
        public List<DemandModel> demands;
        public Context context;

        public DemandAdapter(Context context, List<DemandModel> demands) {
            this.demands = demands;
            this.context = context;
        }

        @Override
        public DemandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View dataView = inflater.inflate(R.layout.item_demand_list, parent, false);
            DemandViewHolder holder = new DemandViewHolder(dataView);
            return holder;

        }

        @Override
        public void onBindViewHolder(final DemandViewHolder holder, final int position) {
            // Tapping the row opens the detail screen with the model passed as a Serializable and
            // iscoment set to false. The comment area opens the same screen without that extra,
            // and only after a login check.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DemandDetailActivity.class);
                    intent.putExtra("demand_data", (Serializable) demands.get(position));
                    intent.putExtra("iscoment", false);
                    context.startActivity(intent);
                }
            });
            holder.titleText.setText(demands.get(position).getTitle());
            if (demands.get(position).isAllow_collect()) {
                holder.collectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.collectIcon.setVisibility(View.GONE);
            }
            if (demands.get(position).isAllow_comment()) {
                holder.commentLayout.setVisibility(View.VISIBLE);
            } else {
                holder.commentLayout.setVisibility(View.GONE);
            }
            if (demands.get(position).isAllow_like()) {
                holder.likeLayout.setVisibility(View.VISIBLE);
            } else {
                holder.likeLayout.setVisibility(View.GONE);
            }
            if (demands.get(position).isTop()) {
                holder.topTagText.setVisibility(View.VISIBLE);
            } else {
                holder.topTagText.setVisibility(View.GONE);
            }
            if (demands.get(position).isWhetherCollect()) {
                holder.collectIcon.setImageResource(R.mipmap.ic_collect_selected);
            } else {
                holder.collectIcon.setImageResource(R.mipmap.ic_collect);
            }
            if (demands.get(position).isWhetherLike()) {
                holder.likeIcon.setImageResource(R.mipmap.ic_like_selected);
            } else {
                holder.likeIcon.setImageResource(R.mipmap.ic_like);
            }
            // An empty string is concatenated because setText with a bare int would treat it as a
            // string resource id.
            holder.commentCountText.setText("" + demands.get(position).getCommentNumber());
            holder.likeCountText.setText("" + demands.get(position).getLikeNumber());
            // Without a logged-in user, a tap opens login and changes nothing. Otherwise the icon
            // and the model's flag flip at once, without waiting for the result of the ContentApi
            // call. Each ContentApi call here passes "2" as its first argument.
            holder.collectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Constant.user == null) {
                        gotoLogin();
                        return;
                    }
                    if (demands.get(position).isWhetherCollect()) {
                        ContentApi.removeCollectNotify("2", demands.get(position).getVideoid());
                        holder.collectIcon.setImageResource(R.mipmap.ic_collect);
                        demands.get(position).setWhetherCollect(false);
                    } else {
                        ContentApi.addCollect("2", demands.get(position).getVideoid());
                        holder.collectIcon.setImageResource(R.mipmap.ic_collect_selected);
                        demands.get(position).setWhetherCollect(true);
                    }
                }
            });
            holder.updateTimeText.setText(DateUtils.formatRelativeTime(demands.get(position).getUpdatetime()));
            holder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Constant.user == null) {
                        gotoLogin();
                        return;
                    }
                    Intent intent = new Intent(context, DemandDetailActivity.class);
                    intent.putExtra("demand_data", (Serializable) demands.get(position));
                    context.startActivity(intent);
                }
            });
            // Liking shows likeNumber + 1 while the stored count stays the same, and unliking
            // shows the stored count again. Example: a video with 4 likes shows 5 after a like and
            // 4 after the cancel. Only the whetherLike flag is stored in the model.
            holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Constant.user == null) {
                        gotoLogin();
                        return;
                    }
                    if (demands.get(position).isWhetherLike()) {
                        ContentApi.cancelLike("2", demands.get(position).getVideoid());
                        holder.likeIcon.setImageResource(R.mipmap.ic_like);
                        holder.likeCountText.setText("" + demands.get(position).getLikeNumber());
                        demands.get(position).setWhetherLike(false);
                    } else {
                        ContentApi.addLike("2", demands.get(position).getVideoid());
                        holder.likeIcon.setImageResource(R.mipmap.ic_like_selected);
                        holder.likeCountText.setText("" + (demands.get(position).getLikeNumber() + 1));
                        demands.get(position).setWhetherLike(true);
                    }
                }
            });
            // Glide.with on the activity ties the image load to the activity's lifecycle.
            Glide.with(DemandChildActivity.this).load(demands.get(position).getCover_photo()).into(holder.coverView);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, which makes LoadHandler show the empty state.
            return demands == null ? 0 : demands.size();
        }

        public class DemandViewHolder extends RecyclerView.ViewHolder {
            public ImageView coverView;
            public ImageView collectIcon;
            public ImageView badgeView;
            public TextView titleText;
            public TextView updateTimeText;
            public LinearLayout commentLayout;
            public TextView commentCountText;
            public LinearLayout likeLayout;
            public ImageView likeIcon;
            public TextView likeCountText;
            public TextView topTagText;
            public RelativeLayout itemLayout;

            /**
             * Looks up each row view once, so binding a recycled row does not search the layout
             * again.
             */
            public DemandViewHolder(View itemView) {
                super(itemView);
                coverView = itemView.findViewById(R.id.cover);
                collectIcon = itemView.findViewById(R.id.collect);
                badgeView = itemView.findViewById(R.id.badge);
                titleText = itemView.findViewById(R.id.title);
                updateTimeText = itemView.findViewById(R.id.createTime);
                commentCountText = itemView.findViewById(R.id.commentCount);
                likeCountText = itemView.findViewById(R.id.likeCount);
                topTagText = itemView.findViewById(R.id.top);
                itemLayout = itemView.findViewById(R.id.item_layout);
                commentLayout = itemView.findViewById(R.id.comment_layout);
                likeLayout = itemView.findViewById(R.id.like_layout);
                likeIcon = itemView.findViewById(R.id.like_logo);
            }
        }
    }
}
