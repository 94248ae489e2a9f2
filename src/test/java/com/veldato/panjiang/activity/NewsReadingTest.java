package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.veldato.module.common.Model.DemandModel;
import com.veldato.module.common.Model.LiveItem;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.panjiang.launch.TestEnv;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** News lists, channel management, reading, comments, likes, share and report, search, topics, hot list, audio downloads. */
public class NewsReadingTest extends AppTest {
    @Rule
    public final ServerLog log = new ServerLog();

    /** Taps a control of the video page's own bottom bar (the page's layout holds the bars of two more screens). */
    private void tapInBar(int id) {
        driver.tap(driver.current().findViewById(com.veldato.panjiang.R.id.edit_layout).findViewById(id));
    }

    private boolean started;

    /** The page as a list tap opens it, once the app has started (the config getConfig gives is loaded at the start). */
    private void openVideo(String articleid) {
        if (!started) {
            Walk.toMain(driver, "main");
            started = true;
        }
        driver.start(new Intent(driver.app(), VideoOrAudioDetailActivity.class).putExtra("article", articleid));
    }

    /** A channel tab lists its articles (appHomeData); a row opens the article page with its address (articleReadingPlusOne, newsArticleDetails). */
    @Test
    public void channelTabListsArticlesAndARowOpensTheArticle() {
        Walk.toMain(driver, "main");
        driver.tapText("本地");
        assertTrue(driver.texts().toString(), driver.texts().contains("乡村振兴在行动"));

        driver.tapText("县城新建体育公园开放");
        assertTrue(driver.current() instanceof ArticleDetailActivity);
        assertTrue(log.has("POST /APP-MANAGE-SV-4J-PLUS/app/newsArticle/articleReadingPlusOne"));
        assertTrue(Walk.webUrl(driver.current().getWindow().getDecorView()).endsWith("/h5/article/a101"));
    }

    /** Two channels' article lists alive at once: each takes only its own channel's ads (findUseAdByChannelid). */
    @Test
    public void eachChannelListTakesOnlyItsOwnAds() {
        Walk.toMain(driver, "main");
        java.util.List<app.adapter.ArticleAdapter3> lists = new java.util.ArrayList<>();
        for (String id : new String[] {"ch101", "ch102"}) {
            java.util.List<com.veldato.module.common.Model.Article> rows = new java.util.ArrayList<>();
            for (int i = 0; i < 6; i++) rows.add(new com.veldato.module.common.Model.Article());
            com.veldato.module.common.Model.ChannelItem channel = new com.veldato.module.common.Model.ChannelItem();
            channel.setChannelid(id);
            lists.add(new app.adapter.ArticleAdapter3(rows, driver.app(), channel));
        }
        driver.settle();
        assertEquals(7, lists.get(0).getItemCount());
        assertEquals(6, lists.get(1).getItemCount());
    }

    /** A pull down at the list's top loads page 1 again (the changed title shows); a pull up at its end the next page. */
    @Test
    public void channelListRefreshesAndLoadsMore() {
        Walk.toMain(driver, "main");
        driver.tapText("本地");
        pullDownWithTheFirstLocalArticleRetitled();
        assertTrue(driver.texts().toString(), driver.texts().contains("刷新后的标题"));

        driver.scroll("");
        driver.scroll("");
        assertFalse(driver.texts().contains("本地新闻第11条：社区服务进万家"));
        driver.drag(540, 1500, 540, 700);
        driver.scroll("");
        assertTrue(driver.texts().toString(), driver.texts().contains("本地新闻第12条：社区服务进万家"));
    }

    /** Offline: a pull to refresh without the network shows the page the app cached, not the offline view. */
    @Test
    public void offlineRefreshShowsTheCachedPage() {
        Walk.toMain(driver, "main");
        driver.tapText("本地");
        driver.network(false);
        pullDownWithTheFirstLocalArticleRetitled();
        assertTrue(driver.texts().toString(), driver.texts().contains("本地新闻第1条：社区服务进万家"));
        assertFalse(driver.texts().contains("网络不给力，请检查网络后重试"));
    }

    /** Pulls the list down at its top while the stub server calls a200 (本地新闻第1条) "刷新后的标题". */
    private void pullDownWithTheFirstLocalArticleRetitled() {
        com.google.gson.JsonObject first = TestEnv.server().data().getAsJsonArray("articles").get(8).getAsJsonObject();
        String title = first.get("title").getAsString();
        first.addProperty("title", "刷新后的标题");
        try {
            driver.drag(540, 700, 540, 1500);
        } finally {
            first.addProperty("title", title);
        }
    }

    /** The carousel banner opens on its first image with that image's caption, not the last one's. */
    @Test
    public void carouselBannerStartsWithTheFirstBannersCaption() {
        Walk.toMain(driver, "main");
        com.veldato.panjiang.widget.AutoViewPager pager = null;
        for (android.view.View v = driver.findId("tv_desc"); pager == null; v = (android.view.View) v.getParent()) {
            if (v instanceof com.veldato.panjiang.widget.AutoViewPager) pager = (com.veldato.panjiang.widget.AutoViewPager) v;
        }
        assertEquals(1, pager.viewPager.getCurrentItem());
        assertEquals("体育公园开放", pager.titleView.getText().toString());
    }

    /** The NewXiuWen tab shows its banner and its first channel's articles on the first screen. */
    @Test
    public void newXiuwenTabShowsItsChannelsArticles() {
        Walk.toMain(driver, "news");
        driver.tapText("新修文");
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList("体育公园开放", "县城新建体育公园开放")));
    }

    /** Without a channel marked for the home page, 组合 shows its first channel and its strip all the others. */
    @Test
    public void combineTabWithoutAHomeChannelKeepsTheOtherChannels() {
        com.google.gson.JsonObject first = TestEnv.server().data().getAsJsonArray("channels").get(13).getAsJsonObject(); // 综合
        first.addProperty("show_home", false);
        try {
            Walk.toMain(driver, "news");
            driver.tapText("组合");
        } finally {
            first.addProperty("show_home", true);
        }
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList("视听", "商城")));
    }

    /** 组合 first opened offline shows the offline view; its retry, back online, loads the channels. */
    @Test
    public void combineTabRetriesAfterAFailedFirstLoad() {
        Walk.toMain(driver, "news");
        driver.network(false);
        driver.tapText("组合");
        driver.network(true);
        driver.tapText("重试");
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList("视听", "商城")));
    }

    /** The matrix tab's grid channel opens ChannelDetailActivity with that channel's list. */
    @Test
    public void gridChannelOpensItsChannelPage() {
        Walk.toMain(driver, "news");
        driver.tapText("要闻");
        assertTrue(driver.current() instanceof ChannelDetailActivity);
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList("要闻", "图集：春日油菜花海")));
    }

    /** The video page shows the article of its extra, not the failure view of a request sent without it. */
    @Test
    public void videoPageShowsItsArticleAndComments() {
        openVideo("a104");
        assertTrue(driver.texts().toString(), driver.texts().contains("播放880次"));
        assertTrue(driver.texts().contains("讲得很好"));
        assertFalse(driver.texts().contains("网络不给力，请检查网络后重试"));
    }

    /** An on-demand video (content type 8) from the hot list opens through LinkRouter with its comments (getUserCommentList type 2). */
    @Test
    public void onDemandVideoFromTheHotListShowsItsComments() {
        Walk.toMain(driver, "main");
        driver.tapId("more_rebang");
        driver.scroll("");
        driver.tapText("点播：古镇纪录片");
        assertTrue(driver.current() instanceof DemandDetailActivity);
        driver.scroll("");
        assertTrue(driver.texts().toString(), driver.texts().contains("纪录片拍得真好"));
    }

    /** Offline, the on-demand page shows the offline view and the comments' retry view (both requests fail), and
     * the live page its comments' retry view. */
    @Test
    public void onDemandAndLivePagesOfflineShowTheirRetryViews() {
        Walk.toMain(driver, "main");
        driver.network(false);
        DemandModel demand = new DemandModel();
        demand.setVideoid("dv1");
        driver.start(new Intent(driver.app(), DemandDetailActivity.class).putExtra("demand_data", demand));
        assertTrue(driver.texts().toString(), driver.texts().contains("评论加载失败"));
        driver.scroll("");
        assertTrue(driver.texts().toString(), driver.texts().contains("网络不给力，请检查网络后重试"));

        LiveItem live = new LiveItem();
        live.setLiveid("l1");
        driver.start(new Intent(driver.app(), LiveDetailActivity.class).putExtra("live_data", live));
        driver.scroll("");
        assertTrue(driver.texts().toString(), driver.texts().contains("评论加载失败"));
    }

    /** A comment answer that is no JSON (the server's plain-text page of an unknown address) shows the live page's retry view. */
    @Test
    public void livePageShowsItsRetryViewForACommentAnswerThatIsNoJson() {
        Walk.toMain(driver, "main");
        LiveItem live = new LiveItem();
        live.setLiveid("l1");
        LiveDetailActivity screen = (LiveDetailActivity) driver.start(new Intent(driver.app(), LiveDetailActivity.class).putExtra("live_data", live));
        String api = com.veldato.module.common.Model.Constant.URL;
        com.veldato.module.common.Model.Constant.URL = TestEnv.server().baseUrl() + "none/";
        try {
            screen.loadComments("3", "l1");
            driver.settle();
        } finally {
            com.veldato.module.common.Model.Constant.URL = api;
        }
        driver.scroll("");
        assertTrue(driver.texts().toString(), driver.texts().contains("评论加载失败"));
    }

    /** 推荐's load-more offline asks for nothing; back online, the next load-more gets page 2, its last (not an empty page 3). */
    @Test
    public void channelPageAsksForPageTwoAfterAnOfflineLoadMore() {
        MainActivity main = Walk.toMain(driver, "main");
        com.veldato.panjiang.fragment.HomeModuleChannelFragment recommended = (com.veldato.panjiang.fragment.HomeModuleChannelFragment)
                ((com.veldato.panjiang.fragment.HomeListLikeFragment) main.fragments.get(0)).pageFragments.get(0);
        int firstPage = recommended.articles.size();
        driver.network(false);
        recommended.loadMore();
        driver.network(true);
        recommended.loadMore();
        driver.settle();
        assertTrue(recommended.articles.size() + " after " + firstPage, recommended.articles.size() > firstPage);
    }

    /** A grid channel's page (template 52) keeps its channels when the system recreates it. */
    @Test
    public void gridChannelPageKeepsItsChannelsWhenRecreated() {
        Walk.toMain(driver, "main");
        com.veldato.module.common.Model.ChannelItem child = new com.veldato.module.common.Model.ChannelItem();
        child.setChannelid("ch1081");
        child.setChannel_name("宫格子栏目一");
        com.veldato.module.common.Model.ChannelItem grid = new com.veldato.module.common.Model.ChannelItem();
        grid.setChannelid("ch108");
        grid.setChannel_name("宫格");
        grid.setContent_type(1);
        grid.setTemplateid_channel("52");
        grid.setChildren(new java.util.ArrayList<>(java.util.Collections.singletonList(child)));
        driver.start(new Intent(driver.app(), ChannelDetailActivity.class).putExtra("channel", grid));
        assertTrue(driver.texts().toString(), driver.texts().contains("宫格子栏目一"));
        driver.call("recreate");
        assertTrue(driver.texts().toString(), driver.texts().contains("宫格子栏目一"));
    }

    /** A live item before its start only toasts; an offline or deleted article shows its own message. */
    @Test
    public void liveBeforeStartToastsAndOfflineOrDeletedArticlesSaySo() {
        Walk.toMain(driver, "video");
        driver.tapText("视听");
        driver.tapText("直播");
        driver.tapText("直播预告：音乐会");
        assertEquals("直播尚未开始", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current() instanceof MainActivity);

        driver.start(new Intent(driver.app(), ArticleDetailActivity.class).putExtra("article", "a301"));
        assertTrue(driver.texts().toString(), driver.texts().contains("此稿件已下线"));
        driver.start(new Intent(driver.app(), ArticleDetailActivity.class).putExtra("article", "a302"));
        assertTrue(driver.texts().toString(), driver.texts().contains("此稿件已被删除"));
    }

    /** Logged out the comment box sends to login; logged in an empty comment is refused, two comments are
     * sent and wait for review. */
    @Test
    public void commentNeedsLoginRefusesEmptyTextAndIsSent() {
        openVideo("a104");
        tapInBar(com.veldato.panjiang.R.id.commentClickArea);
        assertTrue(driver.current() instanceof LoginActivity);
        driver.back();

        Walk.login(driver);
        openVideo("a104");
        tapInBar(com.veldato.panjiang.R.id.commentClickArea);
        driver.tapId("sendComment");
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        driver.type("commentInput", "第一条评论");
        driver.tapId("sendComment");
        tapInBar(com.veldato.panjiang.R.id.commentClickArea);
        driver.type("commentInput", "第二条评论");
        driver.tapId("sendComment");
        assertTrue(log.has("POST /APP-MANAGE-SV-4J-PLUS/app/Interaction/userComment (user u1) -> ok"));
        assertEquals("评论成功，等待审核", ShadowToast.getTextOfLatestToast());
    }

    /** The share panel copies the link to the clipboard; report without a reason is refused. */
    @Test
    public void sharePanelCopiesTheLinkAndReportNeedsAReason() {
        openVideo("a104");
        tapInBar(com.veldato.panjiang.R.id.shareButton);
        driver.tapText("复制链接");
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) driver.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("a104"));

        tapInBar(com.veldato.panjiang.R.id.shareButton);
        driver.tapText("举报");
        assertTrue(driver.current() instanceof ReportActivity);
        driver.tapId("submitButton");
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
    }

    /** The article page's H5 nativeShare opens the same panel with the page's link. */
    @Test
    public void pageShareOpensThePanel() throws Exception {
        Walk.toMain(driver, "main");
        driver.tapText("县城新建体育公园开放");
        driver.js("nativeShare", "{\"url\":\"http://page/a101\",\"title\":\"t\",\"description\":\"d\",\"image\":\"\"}");
        driver.tapText("复制链接");
        ClipboardManager clip = (ClipboardManager) driver.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://page/a101", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** An empty keyword is refused; a keyword lists the articles that hold it, or the empty view. */
    @Test
    public void searchRefusesEmptyAndListsHits() {
        Walk.toMain(driver, "main");
        driver.tapId("searchEditText");
        assertTrue(driver.current() instanceof SearchActivity);
        driver.tapId("searchIconButton");
        assertEquals("请输入查找内容！", ShadowToast.getTextOfLatestToast());
        driver.type("searchEditText", "体育");
        driver.tapId("searchIconButton");
        assertTrue(driver.texts().toString(), driver.texts().contains("县城新建体育公园开放"));
        driver.type("searchEditText", "没有这个词");
        driver.tapId("searchIconButton");
        assertTrue(driver.texts().toString(), driver.texts().contains("暂无内容"));
    }

    /** The hot-list strip's "more" lists hotlist/page; a title opens the article, a row the reporter's space. */
    @Test
    public void hotListOpensArticlesAndTheReportersSpace() {
        Walk.toMain(driver, "main");
        driver.tapId("more_rebang");
        assertTrue(driver.current() instanceof TimeReBangActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("92热度"));
        driver.type("serch_et", "图集");
        driver.tapId("button_serch");
        assertFalse(driver.texts().toString(), driver.texts().contains("100热度"));
        driver.tapText("图集：春日油菜花海");
        assertTrue(driver.current() instanceof ImageDetailActivity);
        driver.back();
        driver.tapText("李记者");
        assertTrue(driver.current() instanceof ReporterDetailActivity);
        assertTrue(driver.texts().contains("李记者的个人空间"));
        assertTrue(Walk.webUrl(driver.current().getWindow().getDecorView()).contains("usercode=r2"));
    }

    /** On the 龙里 tab: a topic channel, which has no page there, keeps its tab and the channel after it keeps its own. */
    @Test
    public void aChannelWithoutAPageKeepsTheTabsAfterItInPlace() {
        com.google.gson.JsonObject top = null;
        com.google.gson.JsonObject video = null;
        for (com.google.gson.JsonElement c : TestEnv.server().data().getAsJsonArray("channels")) {
            String id = c.getAsJsonObject().get("channelid").getAsString();
            top = "ch601".equals(id) ? c.getAsJsonObject() : top;
            video = "ch602".equals(id) ? c.getAsJsonObject() : video;
        }
        top.addProperty("content_type", 17);
        video.addProperty("fixed", true);
        try {
            Walk.toMain(driver, "video");
            assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList("龙里头条", "龙里视频")));
        } finally {
            top.addProperty("content_type", 1);
            video.addProperty("fixed", false);
        }
    }

    /** A rotation on the 视听 tab: its waterfall channel and the list in it come back with their channels and articles. */
    @Test
    public void videoTabKeepsItsChannelPagesWhenRecreated() {
        Walk.toMain(driver, Walk.menuSet("videoTab", "m7", "m10", "m12", "m14", "m15"));
        driver.call("recreate");
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList("视频最新", "视频：非遗手艺人的一天")));
        assertFalse(driver.texts().contains("网络不给力，请检查网络后重试"));
    }

    /** A rotation on the 视听 tab whose 直播 channel has the 修文二 template: that page comes back with its channel. */
    @Test
    public void videoTabKeepsItsXiuwen2ChannelWhenRecreated() {
        com.google.gson.JsonObject live = null;
        for (com.google.gson.JsonElement c : TestEnv.server().data().getAsJsonArray("channels")) {
            live = "ch702".equals(c.getAsJsonObject().get("channelid").getAsString()) ? c.getAsJsonObject() : live;
        }
        live.addProperty("templateid_channel", "54");
        try {
            Walk.toMain(driver, Walk.menuSet("videoTab", "m7", "m10", "m12", "m14", "m15"));
            driver.call("recreate");
            driver.tapText("直播");
            assertTrue(driver.texts().toString(), driver.texts().contains("直播：乡村振兴论坛"));
        } finally {
            live.addProperty("templateid_channel", "51");
        }
    }

    /** A rotation on the 首页 tab of the main menu set: the tab and its channel page come back with their menu and articles. */
    @Test
    public void homeTabKeepsItsMenuAndChannelPageWhenRecreated() {
        Walk.toMain(driver, "main");
        driver.call("recreate");
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList("推荐", "本地", "县城新建体育公园开放")));
    }

    /** A rotation with the 龙里, 新修文二, 修文, 新修文 and 组合 tabs: each tab page comes back with its menu, 组合 with its articles. */
    @Test
    public void longliXiuwenAndCombineTabsKeepTheirMenusWhenRecreated() {
        Walk.toMain(driver, Walk.menuSet("homeTabs", "m6", "m8", "m4", "m5", "m3"));
        driver.call("recreate");
        driver.tapText("组合");
        assertTrue(driver.texts().toString(), driver.texts().contains("县城新建体育公园开放"));
    }

    /** Logged out: a channel picked in edit mode joins my channels, is kept under menuidstr and becomes a tab. */
    @Test
    public void pickedChannelIsKeptLocallyAndBecomesATab() {
        Walk.toMain(driver, "main");
        driver.tapId("channel_entry");
        assertTrue(driver.current() instanceof ChannelActivity);
        driver.tapText("财经"); // outside edit mode a category tap does nothing
        driver.tapText("编辑");
        driver.tapText("财经");
        driver.tapText("完成");
        assertTrue(app.util.SpUtils.getString(driver.app(), "m1str").contains("ch103"));
        driver.tapId("backBtn");
        assertTrue(driver.current() instanceof MainActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("财经"));
    }

    /** A quick double tap on a category's channel in edit mode moves that channel only, not the one after it. */
    @Test
    public void aQuickDoubleTapInEditModeMovesOnlyTheTappedChannel() {
        Walk.toMain(driver, "main");
        driver.tapId("channel_entry");
        driver.tapText("编辑");
        android.view.View channel = driver.findText("财经");
        channel.performClick();
        channel.performClick(); // at once, before the list is drawn again
        driver.tapText("完成");
        String saved = app.util.SpUtils.getString(driver.app(), "m1str");
        assertTrue(saved, saved.contains("ch103"));
        assertFalse(saved, saved.contains("ch104"));
    }

    /** Logged out: a channel dropped and then picked again from the picked-off list is kept again. */
    @Test
    public void channelPickedAgainIsKeptLocally() {
        Walk.toMain(driver, "main");
        driver.tapId("channel_entry");
        driver.tapText("编辑");
        driver.tapText("财经"); // from the categories into my channels
        driver.tapText("财经"); // out of my channels
        assertFalse(app.util.SpUtils.getString(driver.app(), "m1str").contains("ch103"));
        driver.tapText("财经"); // back from the picked-off list
        assertTrue(app.util.SpUtils.getString(driver.app(), "m1str").contains("ch103"));
    }

    /** Logged in: in edit mode my channel is unsubscribed (unsubscribeChannel) and a category's channel subscribed (subscribeChannel). */
    @Test
    public void loggedInChannelChangesGoToTheServer() {
        Walk.toMain(driver, "main");
        Walk.login(driver);
        driver.tapId("channel_entry");
        driver.tapText("编辑");
        driver.tapText("财经");
        assertTrue(log.has("POST /APP-MANAGE-SV-4J-PLUS/app/HomePage/unsubscribeChannel (user u1) -> ok"));
        driver.tapText("外链");
        assertTrue(log.has("POST /APP-MANAGE-SV-4J-PLUS/app/HomePage/subscribeChannel (user u1) -> ok"));
    }

    /** The bar's like and collect buttons send userLike and userCollect for the article once logged in. */
    @Test
    public void likeAndCollectFromTheBar() {
        openVideo("a105");
        Walk.login(driver);
        openVideo("a105");
        tapInBar(com.veldato.panjiang.R.id.collectButton);
        assertTrue(log.has("POST /APP-MANAGE-SV-4J-PLUS/app/Interaction/userLike"));
        tapInBar(com.veldato.panjiang.R.id.praiseButton);
        assertTrue(log.has("POST /APP-MANAGE-SV-4J-PLUS/app/Interaction/userCollect"));
    }

    /** In a list: a video row's like group likes and unlikes (userLike/userUnLike), its count following. */
    @Test
    public void likeAndUnlikeFromAListRow() {
        Walk.toMain(driver, "video");
        Walk.login(driver);
        driver.tapText("视听");
        android.view.View row = (android.view.View) driver.findText("视频：非遗手艺人的一天").getParent();
        android.widget.TextView count = row.findViewById(com.veldato.panjiang.R.id.like);
        String before = count.getText().toString();
        driver.tap(row.findViewById(com.veldato.panjiang.R.id.like_layout));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), count.getText().toString());
        driver.tap(row.findViewById(com.veldato.panjiang.R.id.like_layout));
        assertEquals("取消点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before, count.getText().toString());
    }

    /** A special strip opens the topic (Special/findById) with its articles; an expired one (sp5) closes with the app's toast. */
    @Test
    public void specialTopicOpensAndAnExpiredOneCloses() {
        Walk.toMain(driver, "main");
        driver.tapId("image");
        assertTrue(driver.current() instanceof SpecialTopicActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("专题简介: 春日专题导语"));
        assertTrue(driver.texts().contains("县城新建体育公园开放"));
        driver.back();

        com.veldato.module.common.Model.SpecialTopic expired = new com.veldato.module.common.Model.SpecialTopic();
        expired.setSpecialid("sp5");
        driver.start(new Intent(driver.app(), SpecialTopicActivity.class).putExtra("topickey", expired));
        assertEquals("该信息已过期!", ShadowToast.getTextOfLatestToast());
        assertFalse(driver.current() instanceof SpecialTopicActivity);
    }

    /** A horizontal topic strip's "更多" lists all its topics (SpecialTopicListActivity); a row opens one. */
    @Test
    public void topicListFromMoreOpensATopic() {
        Walk.toMain(driver, "main");
        driver.tapText("本地");
        driver.tapText("更多");
        assertTrue(driver.current() instanceof SpecialTopicListActivity);
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList("乡村振兴在行动", "文明城市创建")));
        driver.tapText("文明城市创建");
        assertTrue(driver.current() instanceof SpecialTopicActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("专题简介: 文明城市创建导语"));
    }

    /** The topic list made again (a rotation) still lists its topics. */
    @Test
    public void topicListKeepsItsTopicsWhenRecreated() {
        Walk.toMain(driver, "main");
        driver.tapText("本地");
        driver.tapText("更多");
        driver.call("recreate");
        assertTrue(driver.texts().toString(), driver.texts().contains("文明城市创建"));
    }

    /** An audio article's file is fetched from its address, listed by the download manager and deleted there. */
    @Test
    public void audioDownloadIsListedAndDeleted() {
        openVideo("a105");
        Walk.login(driver);
        openVideo("a105");
        driver.tapId("download_button");
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        assertTrue(log.has("GET /media/tone.wav"));

        driver.start(new Intent(driver.app(), AudioDownLoadManagerActivity.class));
        assertTrue(driver.texts().toString(), driver.texts().contains("音频文件(1)"));
        driver.tapId("primary_item");
        driver.tapText("确定");
        assertTrue(driver.texts().toString(), driver.texts().contains("暂无下载的音频"));
    }

    /** A file the server answers with an error status is no download: the failure shows and nothing is listed. */
    @Test
    public void audioDownloadOfAMissingFileFails() {
        com.google.gson.JsonObject media = TestEnv.server().data().getAsJsonObject("media");
        com.google.gson.JsonElement tone = media.remove("tone.wav");
        try {
            openVideo("a105");
            Walk.login(driver);
            openVideo("a105");
            driver.tapId("download_button");
            assertEquals("下载失败,请重试", ShadowToast.getTextOfLatestToast());
        } finally {
            media.add("tone.wav", tone);
        }
        driver.start(new Intent(driver.app(), AudioDownLoadManagerActivity.class));
        assertTrue(driver.texts().toString(), driver.texts().contains("暂无下载的音频"));
    }

    /** The video and live tab lists its channels' videos; a row opens the player page with the video's address. */
    @Test
    public void videoAndLiveTabHandsTheVideoToThePlayer() throws ReflectiveOperationException {
        Walk.toMain(driver, "video");
        driver.tapText("视听");
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList("视频", "直播")));
        driver.tapText("视频：非遗手艺人的一天");
        assertTrue(driver.current() instanceof VideoOrAudioDetailActivity);
        java.lang.reflect.Field url = com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer.class.getDeclaredField("url");
        url.setAccessible(true);
        assertTrue(((String) url.get(driver.findId("video_player"))).endsWith("/media/clip.mp4"));
    }
}
