/*
 * Shows the on-demand channel management screen: a four-column grid of the user's subscribed
 * channels, a four-column grid of recommended channels, and a vertical list of channel categories
 * fetched from the server. loadChannels fetches the categories, removes from each category every
 * channel already in Constant.demandChannel, and has handler attach the list adapter on the main
 * thread. A ChannelChangedEvent arriving through EventBus triggers subscribeChannel. That method
 * posts the choice to the server and, on success, appends it to Constant.demandChannel, which the
 * subscribed grid's adapter was built from, then has handler redraw that grid. Closing the screen
 * posts a DemandChannelsEvent.
 */
package com.veldato.panjiang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.ChannelItem;
import com.veldato.module.common.Model.ChannelModel;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.base.AppResult;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import app.adapter.ChannelAdapter2;
import app.adapter.ChannelEditAdapter;
import app.adapter.ChannelSelectAdapter;
import app.event.ChannelChangedEvent;
import app.event.DemandChannelsEvent;
import com.veldato.module.common.net.https.HttpsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DemandChannelActivity extends BaseActivity {

    public RecyclerView recommendView;
    public LinearLayout contentContainer;
    public TextView tipView;
    /**
     * Backs recommendAdapter; initData clears it at the start of each load.
     */
    public ArrayList<ChannelItem> recommendItems = new ArrayList<>();
    public ChannelSelectAdapter recommendAdapter;
    public ChannelAdapter2 channelListAdapter;
    public RecyclerView channelListView;
    public TextView titleView;
    public RecyclerView subscribedView;
    public ChannelEditAdapter subscribedAdapter;
    public Boolean editMode;
    /**
     * Categories from the last successful load, each carrying its own channel list. loadChannels
     * replaces the whole list object, and message 1 builds the list adapter over whichever list is
     * current at that moment.
     */
    public List<ChannelModel> channelModels=new ArrayList<>();

    /**
     * Created while the activity is constructed on the main thread, so it binds to the main looper
     * and its messages run there; the network callbacks therefore route every view change through
     * it. A what of 1 attaches a new list adapter, 2 shows the content and refreshes all three
     * adapters, 3 refreshes only the subscribed grid, and 4 hides the content.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // A new adapter is built on each load instead of notifying the old one, because
                // loadChannels swaps in a different list object rather than filling the old one.
                channelListAdapter = new ChannelAdapter2(DemandChannelActivity.this, channelModels);
                channelListView = DemandChannelActivity.this.findViewById(R.id.channel_list);
                LinearLayoutManager manager = new LinearLayoutManager(DemandChannelActivity.this, LinearLayoutManager.VERTICAL, false);
                channelListView.setLayoutManager(manager);
                channelListView.setAdapter(channelListAdapter);
            } else if (msg.what == 2) {
                contentContainer.setVisibility(View.VISIBLE);
                recommendAdapter.notifyDataSetChanged();
                // channelListAdapter is only assigned by message 1, so message 2 must follow a
                // message 1.
                subscribedAdapter.notifyDataSetChanged();
                channelListAdapter.notifyDataSetChanged();
            } else if (msg.what == 3) {
                subscribedAdapter.notifyDataSetChanged();
            } else if (msg.what == 4) {
                contentContainer.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void initData() {
        recommendItems.clear();
        showContent();
        loadChannels();
    }

    @Override
    public void initListener() {
        $(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        recommendView = (RecyclerView) $(R.id.recommend_list);
        contentContainer = (LinearLayout) $(R.id.channel_view);
        tipView = (TextView) $(R.id.tip);
        titleView = (TextView) $(R.id.title);
        titleView.setText("频道管理");
        statefulLayout = (StatefulLayout) $(R.id.rmstf_layout);
        editMode=false;
        // 订阅频道
        subscribedView=(RecyclerView) $(R.id.channel_edit_list);
        // The adapter is built from the shared Constant.demandChannel list; subscribeChannel
        // appends to that list and then sends message 3 so the grid redraws.
        subscribedAdapter = new ChannelEditAdapter(Constant.demandChannel, getApplication());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
        subscribedView.setLayoutManager(gridLayoutManager);
        subscribedView.setAdapter(subscribedAdapter);

        // 推荐频道
        recommendAdapter = new ChannelSelectAdapter(DemandChannelActivity.this, recommendItems);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getApplicationContext(), 4);
        recommendView.setLayoutManager(gridLayoutManager2);
        recommendView.setAdapter(recommendAdapter);
        // The header background is applied only when a server configuration has been loaded;
        // otherwise the layout keeps its own background.
        if (Constant.isConfiguration && Constant.config != null) {
            setHeadBg(Constant.frame.getTop_bg_url(), (RelativeLayout) $(R.id.root));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_demand_channel_edit);

    }

    @Override
    public void onDestroy() {
        // Posted before unregistering, so that other listeners learn the screen has closed. The
        // flag is set to false here even when subscriptions were added during this visit.
        DemandChannelsEvent demandChannelsEvent=new DemandChannelsEvent();
        demandChannelsEvent.changed = false;
        EventBus.getDefault().post(demandChannelsEvent);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * POSTING runs this on whichever thread posted the event. subscribeChannel only enqueues an
     * asynchronous call and changes views through handler.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void refresh(ChannelChangedEvent event) {
        subscribeChannel(event.getChannelItem());
    }

    /**
     * 加载推荐频道
     */
    public final void loadChannels() {
        // enqueue makes OkHttp run the call and its callbacks on its own dispatcher threads, so
        // this thread ends as soon as the request is queued.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String requestUrl = Constant.URL + "app/onDemand/getUsableChannelList";
                // A new client is built for each call, using the socket factory, trust manager and
                // hostname verifier supplied by HttpsUtils.
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .sslSocketFactory(HttpsUtils.getSslSocketFactory(), HttpsUtils.initTrustManager())
                        .hostnameVerifier(HttpsUtils.getHostnameVerifier())
                        .build();
                final Request request = new Request.Builder()
                        .addHeader("appKey", Constant.appKey)
                        .addHeader("token", Constant.usertoken)
                        .url(requestUrl)
                        .build();
                Call call = httpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failed request shows the offline state only when the base class
                        // reports that there is no connection; otherwise nothing on screen
                        // changes.
                        if (!mNetConnected) {
                            showOffLine();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx answer ends the load silently, leaving channelModels and the
                        // list as they were.
                        if (!response.isSuccessful()) {
                            return;
                        }
                        Gson gson = new Gson();
                        String responseData = response.body().string();
                        AppResult appResult;
                        try {
                            appResult = gson.fromJson(responseData, AppResult.class);
                        } catch (JsonParseException e) {
                            appResult = null;
                        }
                        if (appResult == null) {
                            return;
                        }
                        // The result is serialised again and parsed with a TypeToken, which turns
                        // whatever getResult returns into a typed List<ChannelModel>.
                        String result = gson.toJson(appResult.getResult());
                        List<ChannelModel> models = gson.fromJson(result, new TypeToken<List<ChannelModel>>() {
                        }.getType());
                        if (models == null) {
                            return;
                        }
                        channelModels = models;
                        // Removes channels the user has already subscribed to. For each subscribed
                        // channel, every category with the same channel_typeid loses the first
                        // channel with the same channelid. Example: a subscription {type A, id 7}
                        // turns categories A=[5,7,9] and B=[7] into A=[5,9] and B=[7]. The break
                        // ends the inner loop after one removal, so the index never moves past a
                        // shifted element.
                        for (int i = 0; i < Constant.demandChannel.size(); i++) {
                            for (int j = 0; j < channelModels.size(); j++) {
                                if (Constant.demandChannel.get(i).getChannel_typeid().equals(channelModels.get(j).getChannel_typeid())) {
                                    for (int k = 0; k < channelModels.get(j).getChannel_list().size(); k++) {
                                        if (Constant.demandChannel.get(i).getChannelid().equals(((ChannelItem) channelModels.get(j).getChannel_list().get(k)).getChannelid())) {
                                            channelModels.get(j).getChannel_list().remove(k);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Hands the filtered categories to the main thread, where message 1
                        // attaches them.
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        }).start();
    }

    /**
     * 订阅频道
     *
     * @param channel 订阅的频道实体
     */
    public void subscribeChannel(final ChannelItem channel) {
        String requestUrl = Constant.URL + "app/onDemand/subscribe";
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .sslSocketFactory(HttpsUtils.getSslSocketFactory(), HttpsUtils.initTrustManager())
                .hostnameVerifier(HttpsUtils.getHostnameVerifier())
                .build();
        // If put throws, the exception is only printed and an empty JSON object is sent as the
        // body.
        JSONObject params = new JSONObject();
        try {
            params.put("channelid", channel.getChannelid());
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
                if (!mNetConnected) {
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
                } catch (JsonParseException e) {
                    appResult = null;
                }
                // The local list grows only when the server reports success, so a refused
                // subscription, or an answer that is not one, leaves the grid unchanged.
                if (appResult != null && appResult.isStatus()) {
                    // Appended on the OkHttp callback thread; message 3 then redraws the
                    // subscribed grid on the main thread.
                    Constant.demandChannel.add(channel);
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

}
