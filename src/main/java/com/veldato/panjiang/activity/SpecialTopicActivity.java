/*
 * Shows one special topic: its header image, an optional remark, and a paged list of its articles,
 * plus a share action. The topic comes as a serializable intent extra read in initView. Its id
 * drives loadTopicDetail, which fetches the full topic and replaces specialTopic. bindTopic then
 * checks the topic's dates, deletion flag and state, styles the header, and starts loadArticles.
 * loadArticles posts the id with pageNo and a page size of 10. Pull-to-refresh resets pageNo to 1
 * and load-more increments it, and the response callbacks share pageNo and articles with those
 * listeners.
 */
package com.veldato.panjiang.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.Article;
import com.veldato.module.common.Model.ChannelItem;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.LiveAudioOrVideoTemplate;
import com.veldato.module.common.Model.OutLinkTemplate;
import com.veldato.module.common.Model.PictureArticleTemplate;
import com.veldato.module.common.Model.PictureandTextTemplate;
import com.veldato.module.common.Model.ResultData;
import com.veldato.module.common.Model.SpecialTopic;
import com.veldato.module.common.Model.VideoorAudioTemplate;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;
import com.veldato.panjiang.widget.ShareView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.bumptech.glide.Glide;
import app.util.StringUtils;
import app.adapter.ArticleAdapter3;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialTopicActivity extends BaseActivity implements View.OnClickListener {
    public RecyclerView recyclerView;
    public ArticleAdapter3 adapter;
    public List<Article> articles = new ArrayList<Article>();
    public SpecialTopic specialTopic;
    public TextView tagView,remarkText;
    public ImageView headImage,bottomIcon;
    /**
     * The page number is 1-based. A failed load-more request rolls it back in onFailure.
     */
    public int pageNo = 1;
    public SmartRefreshLayout refreshLayout;
    public FrameLayout remarkLayout;

    @Override
    public void initData() {
        //专题详情id
        loadTopicDetail();
    }

    @Override
    public void initListener() {

        $(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        $(R.id.right_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the server return the first page, which onSuccess uses
                // as the signal to clear the list.
                pageNo = 1;
                loadArticles();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is incremented before the request is sent, so onFailure must undo the
                // increment to let the same page be requested again.
                pageNo++;
                loadArticles();
            }
        });

    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) $(R.id.article_list);
        statefulLayout = (StatefulLayout) $(R.id.stateful_layout);
        tagView = (TextView) $(R.id.tagView);
        headImage = (ImageView) $(R.id.headImage);
        this.refreshLayout = (SmartRefreshLayout) $(R.id.refreshLayout);
        remarkLayout = (FrameLayout) $(R.id.remarkLayout);
        remarkText = (TextView) $(R.id.remarkText);
        bottomIcon = (ImageView) $(R.id.bottomIcon);
        // The activity must be started with a SpecialTopic under Constant.topickey, because the
        // next line dereferences it straight away.
        specialTopic = (SpecialTopic) getIntent().getSerializableExtra(Constant.topickey);
        ((TextView) $(R.id.title)).setText(specialTopic.getSpecial_name());
        $(R.id.right_icon).setVisibility(View.VISIBLE);
        ((ImageView) $(R.id.right_icon)).setImageResource(R.mipmap.share_logo);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // This ChannelItem fixes which display template the adapter uses for each content kind:
        // article, video, live, picture and outside link.
        ChannelItem channelItem = new ChannelItem();
        channelItem.setTemplateid_article(PictureandTextTemplate.LCRP1);
        channelItem.setTemplateid_video(VideoorAudioTemplate.LTPBC);
        channelItem.setTemplateid_live(LiveAudioOrVideoTemplate.LTPBC);
        channelItem.setTemplateid_picture(PictureArticleTemplate.TCBP123);
        channelItem.setTemplateid_outside(OutLinkTemplate.EBC);
        adapter = new ArticleAdapter3(articles,SpecialTopicActivity.this,channelItem);
        recyclerView.setAdapter(adapter);
        // Stops the list from starting nested scrolls with its parent layout.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_topic2);
    }

    @Override
    public void onClick(View view) {

    }

    //专题下列表
    public void loadArticles(){
        String url = Constant.URL+"app/HomePage/pageNewsSpecialList";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("specialid",specialTopic.getSpecialid());
            jsonObject.put("pageSize",10);
            jsonObject.put("pageNo",pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Captures the page this request asked for, because pageNo can change through refresh or
        // load-more before the callback runs.
        final int requestedPage = pageNo;
        RequestUtils.postRequest(url, jsonObject, new DisposeDataListener() {
            @Override
            public void onFailure(String reasonObj) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Rolls back only a load-more page, and only if pageNo has not moved since. For
                // example, page 2 fails while pageNo is still 2, so pageNo returns to 1 and the
                // next load-more asks for page 2 again. If a refresh set pageNo to 1 in the
                // meantime, nothing changes.
                if (requestedPage > 1 && pageNo == requestedPage) {
                    pageNo--;
                }
                // mNetConnected is inherited. The offline state is shown only when it is false;
                // otherwise the current list stays on screen.
                if (!mNetConnected) {
                    showOffLine();
                }
            }

            @Override
            public void onSuccess(String responseObj) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Gson gson = new Gson();
                if(!TextUtils.isEmpty(responseObj)){
                    ResultData<Article> articleResultData = gson.fromJson(responseObj,new TypeToken<ResultData<Article>>(){}.getType());
                    // A first page replaces the list, and any later page is appended to it.
                    if (articleResultData.isIsFirstPage()) {
                        articles.clear();
                    }
                    // Load-more is disabled once the server reports the last page and enabled
                    // again otherwise.
                    refreshLayout.setEnableLoadMore(!articleResultData.isIsLastPage());
                    articles.addAll(articleResultData.getList());
                    adapter.setAdReady(true);
                    adapter.notifyDataSetChanged();
                    // The empty state appears only when there are no items and the topic has no
                    // header image. With a header URL, the content stays visible even with no
                    // articles.
                    if(adapter.getItemCount()==0 && specialTopic.getSpecial_head_url() == null){
                        //╭(╯^╰)┘┘暂无推荐～～
                        showEmpty();
                    }else{
                        showContent();
                    }

                }

            }
        });
    }


    //专题详情
    public final void loadTopicDetail() {
        // The topic id is placed in the URL path, so this is a GET request with no body.
        String url = Constant.URL + "app/Special/findById/" + specialTopic.getSpecialid();
        RequestUtils.getRequest(url, null, new DisposeDataListener() {

            @Override
            public void onFailure(String reasonObj) {
                Log.d("TopicLog", "getTopicDetail--onFailure==" + reasonObj);
                if (!mNetConnected) {
                    showOffLine();
                }
            }

            @Override
            public void onSuccess(String responseObj) {
                Log.d("TopicLog", "getTopicDetail==onSuccess==" + responseObj);
                Gson gson = new Gson();
                if(!TextUtils.isEmpty(responseObj)){
                    // The server's copy replaces the topic taken from the intent, and everything
                    // after this uses that copy.
                    specialTopic = gson.fromJson(responseObj, SpecialTopic.class);
                    bindTopic();
                }else{
                    // An empty body means the topic was not found, so the screen closes.
                    toast("该信息不存在!");
                    finish();
                }

            }
        });
    }

    public final void bindTopic() {
        // Covers a response body that Gson parses to null.
        if (specialTopic == null) {
            toast("该信息不存在!");
            finish();
            return;
        }
        // The topic counts as valid only while the current epoch-millisecond time lies between
        // start and end, both inclusive. For example, start 1000, end 2000 and now 2500 shows the
        // expired toast.
        long currtime = System.currentTimeMillis();
        //专题时间未过期
        if (currtime < specialTopic.getExpiry_date_start() || currtime > specialTopic.getExpiry_date_end()) {
            toast("该信息已过期!");
            finish();
        }
        //专题未被删除
        if(specialTopic.isDeleteflag()){
            toast("该信息已被删除!");
            finish();
        }
        //专题期启用
        if(specialTopic.getState() == 0){
            toast("该信息已停用!");
            finish();
        }

        //渲染动态数据
        if(Constant.isConfiguration && Constant.config != null && Constant.frame != null){
            //扎导航的顶部菜单配置----》配置顶部背景图样式
            setHeadBg(Constant.frame.getTop_bg_url(),(RelativeLayout) $(R.id.the_speaker_layout_rl));
        }

        // The remark layout's visibility follows the flag. If the remark text is empty, the layout
        // still shows, but with blank text.
        if (specialTopic.getSpecial_remark_flag()) {
            remarkLayout.setVisibility(View.VISIBLE);
            String remark = "";
            if (StringUtils.isEmpty(specialTopic.getSpecial_remark())) {
                remark = "";
            } else {
                remark = "专题简介: " + specialTopic.getSpecial_remark();
            }
            remarkText.setText(remark);
        } else {
            remarkLayout.setVisibility(View.GONE);
        }

        // Raises the tag view above its siblings in the same parent, so it is drawn over them.
        tagView.bringToFront();
        Glide
                .with(this)
                .load(specialTopic.getSpecial_head_url())
                .asBitmap()
                .into(headImage);

        //设置特殊属性
        if(Constant.isConfiguration && Constant.config != null){
            //专题图标的颜色
            ((GradientDrawable) tagView.getBackground()).setStroke(1, Color.parseColor(Constant.content.getSpecial_icon_color()));
            // The cast above requires the tag background to be a GradientDrawable. Its 1-pixel
            // stroke and the tag text both take the configured special icon color.
            tagView.setTextColor(Color.parseColor(Constant.content.getSpecial_icon_color()));
        }

        // Articles are loaded only after the topic is bound, so the first page always follows the
        // detail request.
        loadArticles();

    }


    public final void share() {
        // Sharing needs a non-empty share URL; without one, only a toast is shown.
        if (specialTopic != null && !StringUtils.isEmpty(specialTopic.getShare_url())) {
            ShareView dialog = new ShareView(this);
            // The share description is passed as an empty string, and the header image URL is used
            // as the share picture.
            dialog.setShareData(specialTopic.getShare_url(),
                    specialTopic.getSpecial_name(),
                    "",
                    specialTopic.getSpecial_head_url());
            //禁用：放大字体，缩小字体
            dialog.removeTextSizeItem();
            // The share dialog is shown with statefulLayout as its anchor view.
            dialog.show2(statefulLayout);
        } else {
            toast("暂不能分享");
        }
    }
}
