/*
 * Lists revelation topics and returns the one the user taps. initData binds a TopicAdapter to
 * topicList and calls loadTopics, which fills the list from a GET request. Tapping a row posts a
 * SelectRevelationTopicEvent carrying the topic and closes the screen, so the caller gets the
 * result through EventBus rather than an activity result. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy, and these two calls must stay paired.
 */
package com.veldato.panjiang.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.Model.RevelationTopicModel;
import com.veldato.module.common.Model.SelectRevelationTopicEvent;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.panjiang.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.adapter.TopicAdapter;
import app.bridge.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择爆料话题的界面，选中后通过事件回传
 */
public class RevelationTopicSelectActivity extends BaseActivity
{

    public ImageView backButton;
    public RecyclerView topicRecyclerView;
    public TopicAdapter topicAdapter;// 话题列表的适配器
    public List<RevelationTopicModel> topicList;// 话题列表

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.revelation_topic_select_activity);
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView()
    {
        backButton = (ImageView) $(R.id.backButton);
        topicRecyclerView = (RecyclerView) $(R.id.recyclerView);
    }

    @Override
    public void initData()
    {
        topicList = new ArrayList<>();
        // The lambda is the adapter's click callback and passes a tapped topic on to
        // onTopicSelected.
        topicAdapter = new TopicAdapter(this, topicList, topicModel -> onTopicSelected(topicModel));
        topicRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        topicRecyclerView.setAdapter(topicAdapter);
        loadTopics();

    }
    @Override
    public void initListener()
    {
        backButton.setOnClickListener(view -> onBackClick(view));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void onBackClick(View view)
    {
        finish();
    }

    private void onTopicSelected(RevelationTopicModel topicModel)
    {
        // Any registered subscriber receives the chosen model, and this screen then closes without
        // setting an activity result.
        EventBus.getDefault().post(new SelectRevelationTopicEvent(topicModel));
        finish();
    }

    public final void loadTopics()
    {
        RequestUtils.getRequest(RequestUrl.listRevelationsTopic, null, new DisposeDataListener()
        {
            @Override
            public void onSuccess(String responseStr)
            {
                Log.d("lzb", "getRevelationTopic-onSuccess==" + responseStr);
                Gson gson = new Gson();
                if (!TextUtils.isEmpty(responseStr))
                {
                    // The body is parsed as a JSON array of topics, and the TypeToken subclass
                    // keeps the generic element type for Gson.
                    List<RevelationTopicModel> responseList = gson.fromJson(responseStr, new TypeToken<List<RevelationTopicModel>>() {
                    }.getType());
                    if (responseList != null && responseList.size() > 0)
                    {
                        // Appends without clearing, so a second call would list the topics twice;
                        // loadTopics runs once, from initData.
                        topicList.addAll(responseList);
                        topicAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        // An empty array switches to the base class's empty state with the shared
                        // empty text and image.
                        showEmpty(R.string.empty_toast, R.drawable.bg_empty_news);
                    }
                }
            }

            @Override
            public void onFailure(String responseObj)
            {
                Log.d("lzb", "getRevelationTopic-onFailure==" + responseObj);
                // Any failure shows the offline state, whatever its cause.
                showOffLine(null);
            }
        });
    }
}
