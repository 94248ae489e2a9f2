/*
 * Feeds a RecyclerView with one channel's article list. Each item's layout is chosen from its
 * content type and the channel's template ids, and its titles, cover images, counters and tap
 * handlers are bound into one of three holder classes. Two lists are kept: sourceArticles is the
 * caller's list itself, and articles is the displayed copy into which advertisement rows are
 * spliced. Construction registers the adapter on the default EventBus and asks for the channel's
 * ads; an AdModel posted on the bus reaches showAdvertisement, which stores it and rebuilds the
 * displayed list, and a registered data observer rebuilds again on each notifyDataSetChanged while
 * isAdReady is true. Login and logout events flip isLoggedOut and rebind all rows so the collect
 * and like icons follow the session, and like, unlike and collect taps change the row and the
 * Article before calling the server.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldato.module.common.Model.AdModel;
import com.veldato.module.common.Model.Article;
import com.veldato.module.common.Model.ArticleType;
import com.veldato.module.common.Model.ChannelItem;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.LiveAudioOrVideoTemplate;
import com.veldato.module.common.Model.OutLinkTemplate;
import com.veldato.module.common.Model.PictureArticleTemplate;
import com.veldato.module.common.Model.PictureandTextTemplate;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.Model.VideoorAudioTemplate;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.ArticleDetailActivity;
import com.veldato.panjiang.activity.ImageDetailActivity;
import com.veldato.panjiang.activity.OutLinkDetailActivity;
import com.veldato.panjiang.activity.VideoOrAudioDetailActivity;
import com.veldato.panjiang.activity.WebViewActivity;

import app.analytics.AdClickReporter;
import app.bridge.ImageUrlBuilder;
import app.event.LoginEvent;
import app.event.LogoutEvent;
import app.util.ContentApi;
import app.util.StringUtils;
import app.util.DateUtils;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Three holder classes serve all fifteen view type ids: ArticleViewHolder, VideoViewHolder and
 * AdViewHolder, paired with layouts in onCreateViewHolder. onBindViewHolder tells them apart with
 * instanceof, so a layout must be paired with the holder whose view ids it actually contains.
 */
public class ArticleAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for Glide loads, Toasts, string resources and every startActivity call made from rows;
     * onCreateViewHolder inflates with the parent's context instead.
     */
    public Context context;
    /**
     * Displayed rows: getItemCount, getItemViewType and onBindViewHolder all index into this list,
     * never into sourceArticles, so adapter positions include spliced ad rows. rebuildArticleList
     * refills it from sourceArticles.
     */
    public List<Article> articles;

    /**
     * Its template ids pick layouts in getItemViewType and decide grid versus single image in
     * onBindViewHolder, both of which read them without a null check; its channel id keys the ad
     * request and filters incoming ad replies.
     */
    public ChannelItem channel;

    /**
     * Row kind ids returned by getItemViewType and turned into a layout and holder by
     * onCreateViewHolder; RecyclerView only needs them to be distinct, and here they run from 3 to
     * 18.
     */
    public final int viewTypeSmallPic = 3;
    public final int viewTypeBigPic = 4;
    public final int viewTypeTextPicRight = 5;
    public final int viewTypeTextPicLeft = 6;
    public final int viewTypeTextGrid = 7;
    public final int viewTypeTextGridAlt = 8;
    public final int viewTypeVideoLeft = 9;
    public final int viewTypeVideoRight = 10;
    public final int viewTypeOutLinkText = 11;
    public final int viewTypeOutLinkPic = 12;
    public final int viewTypeOutLinkPicLarge = 13;
    public final int viewTypeVideoPicTop = 15;
    public final int viewTypeVideoPicBottom = 16;
    public final int viewTypeVideoPicSide = 17;
    public final int viewTypeAd = 18;

    /**
     * True until the ad request has been sent; loadChannelOnce clears it just before calling
     * ContentApi, so later calls, including the observer's, send nothing more.
     */
    public boolean isChannelPending = true;
    /**
     * Gate for rebuilding: both the observer and showAdvertisement rebuild only while it is true,
     * and a rebuild that splices ads sets it false, so later notifyDataSetChanged calls leave the
     * displayed list as it is until setAdReady(true) is called.
     */
    public boolean isAdReady = true;
    /**
     * Page length used by canLoadMore: a total below it, or growth since the last ad splice below
     * it, counts as no further page.
     */
    public int size= 20;
    /**
     * Size of sourceArticles at the end of the last ad splice, zero before the first; canLoadMore
     * subtracts it to get how many items arrived since then.
     */
    public int foreSize= 0;

    /**
     * Last AdModel accepted for this channel; while it is null rebuildArticleList only copies
     * sourceArticles without inserting ads.
     */
    public AdModel adData;

    /**
     * The caller's own list, held by reference rather than copied, so items the caller appends
     * appear at the next rebuild.
     */
    public List<Article> sourceArticles;

    public ArticleAdapter3(List<Article> articles, Context context, ChannelItem channel) {
        super();
        // A separate list, so ad rows spliced in later never land in the caller's list.
        this.articles = new ArrayList<>();
        this.sourceArticles = articles;
        this.channel = channel;
        this.context = context;
        /**
         * 注册eventBus
         */
         EventBus.getDefault().register(this);
        // Shows the caller's items at once, before any ad data exists; it relies on sourceArticles
        // having been assigned above.
        this.articles.addAll(sourceArticles);
        //获取频道广告,请求接口，设置广告数据
        loadChannelOnce();
        //注册适配器数据观察者
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Runs on every notifyDataSetChanged, including the one rebuildArticleList sends
            // itself; by then isAdReady has been set false, so that call does not rebuild a second
            // time.
            @Override
            public void onChanged() {
                if(isChannelPending){
                    // Only does anything if the first attempt found no channel, because
                    // loadChannelOnce leaves isChannelPending set in that case; assigning channel
                    // later lets the next notify send the request.
                    loadChannelOnce();
                }
                if(isAdReady){
                    rebuildArticleList();
                }
            }
        });
    }

    /**
     * Counts the displayed list, ad rows included, not sourceArticles.
     */
    @Override
    public int getItemCount() {
        if (articles == null) {
            return 0;
        } else {
            return articles.size();
        }
    }

    /**
     * Holder for the picture, picture-and-text and outlink layouts, including viewTypeVideoPicTop.
     * Binding writes to all seven views without null checks, so each layout paired with this class
     * must contain all seven ids.
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView; // 标题
        public TextView topView; // 置顶
        public TextView commentView; // 评论
        public TextView timeView; // 时间

        /**
         * Thumbnail grid for covers with several images; photoView shows a single image, and every
         * binding branch makes at most one of the two visible.
         */
        public RecyclerView imageList; // 图片
        public ImageView photoView; // 图片
        public TextView sourceView; // 来源

        public ArticleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.article_title);
            topView = itemView.findViewById(R.id.top);
            commentView = itemView.findViewById(R.id.comment);
            timeView = itemView.findViewById(R.id.time);

            imageList = itemView.findViewById(R.id.recyclerView);
            photoView = itemView.findViewById(R.id.photo);
            sourceView = itemView.findViewById(R.id.source);
        }
    }

    /**
     * Chooses the layout from the article's content type and that type's channel template id. An
     * unmatched template falls back to a default per type, and an unknown content type gets
     * viewTypeSmallPic. Example: a VIDEO item in a channel whose video template is LLCRP yields
     * viewTypeVideoPicSide, which onCreateViewHolder builds as a VideoViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        Article article = articles.get(position);

        // The 1 and 1OR3 variants of each side share a layout here; onBindViewHolder tells them
        // apart when deciding whether to show a thumbnail grid.
        if (article.getContent_type() == ArticleType.PICTUREANDTEXT) {
            if (PictureandTextTemplate.LCRP1.equals(channel.getTemplateid_article())
                    || PictureandTextTemplate.LCRP1OR3.equals(channel.getTemplateid_article())) {
                return viewTypeTextGrid;
            } else if (PictureandTextTemplate.LPRC1.equals(channel.getTemplateid_article())
                    || PictureandTextTemplate.LPRC1OR3.equals(channel.getTemplateid_article())) {
                return viewTypeTextGridAlt;
            } else if (PictureandTextTemplate.TCBP1.equals(channel.getTemplateid_article())) {
                return viewTypeTextPicLeft;
            } else if (PictureandTextTemplate.TPBC1.equals(channel.getTemplateid_article())) {
                return viewTypeTextPicRight;
            } else {
                return viewTypeTextGrid;
            }
        } else if (article.getContent_type() == ArticleType.VIDEO) {
            // VIDEO and AUDIO items both read the video template id and map the same way.
            if (VideoorAudioTemplate.LTCBP.equals(channel.getTemplateid_video())) {
                return viewTypeVideoLeft;
            } else if (VideoorAudioTemplate.LTPBC.equals(channel.getTemplateid_video())) {
                return viewTypeVideoRight;
            } else if (VideoorAudioTemplate.LLPRC.equals(channel.getTemplateid_video())) {
                return viewTypeVideoPicBottom;
            } else if (VideoorAudioTemplate.LLCRP.equals(channel.getTemplateid_video())) {
                return viewTypeVideoPicSide;
            } else {
                return viewTypeVideoLeft;
            }
        } else if (article.getContent_type() == ArticleType.AUDIO) {
            if (VideoorAudioTemplate.LTCBP.equals(channel.getTemplateid_video())) {
                return viewTypeVideoLeft;
            } else if (VideoorAudioTemplate.LTPBC.equals(channel.getTemplateid_video())) {
                return viewTypeVideoRight;
            } else if (VideoorAudioTemplate.LLPRC.equals(channel.getTemplateid_video())) {
                return viewTypeVideoPicBottom;
            } else if (VideoorAudioTemplate.LLCRP.equals(channel.getTemplateid_video())) {
                return viewTypeVideoPicSide;
            } else {
                return viewTypeVideoLeft;
            }
        } else if (article.getContent_type() == ArticleType.PICNEWS) {
            // PICNEWS: TPBC123 gets the small-picture layout, any other picture template the big
            // one.
            if (PictureArticleTemplate.TCBP123.equals(channel.getTemplateid_picture())) {
                return viewTypeBigPic;
            } else if (PictureArticleTemplate.TPBC123.equals(channel.getTemplateid_picture())) {
                return viewTypeSmallPic;
            } else {
                return viewTypeBigPic;
            }
        } else if (article.getContent_type() == ArticleType.LIVEVIDEO) {
            // Live items honour only LTCBP and LTPBC; the picture-side and picture-bottom layouts
            // are never chosen for them.
            if (LiveAudioOrVideoTemplate.LTCBP.equals(channel.getTemplateid_live())) {
                return viewTypeVideoLeft;
            } else if (LiveAudioOrVideoTemplate.LTPBC.equals(channel.getTemplateid_live())) {
                return viewTypeVideoRight;
            } else {
                return viewTypeVideoLeft;
            }
        } else if (article.getContent_type() == ArticleType.LIVEAUDIO) {
            if (LiveAudioOrVideoTemplate.LTCBP.equals(channel.getTemplateid_live())) {
                return viewTypeVideoLeft;
            } else if (LiveAudioOrVideoTemplate.LTPBC.equals(channel.getTemplateid_live())) {
                return viewTypeVideoRight;
            } else {
                return viewTypeVideoLeft;
            }
        } else if (article.getContent_type() == ArticleType.OUTLINK) {
            // OUTLINK: with EBC or ETC the choice also depends on the cover, and a null or empty
            // cover drops to viewTypeTextGrid. Example: ETC with cover "a.jpg" gives
            // viewTypeOutLinkPicLarge, ETC with a null cover gives viewTypeTextGrid.
            if (OutLinkTemplate.LTPBC.equals(channel.getTemplateid_outside())) {
                return viewTypeOutLinkPic;
            } else if (OutLinkTemplate.LTCBP.equals(channel.getTemplateid_outside())) {
                return viewTypeOutLinkText;
            } else if (OutLinkTemplate.EBC.equals(channel.getTemplateid_outside())) {
                if (article.getCover_photo() != null && !article.getCover_photo().isEmpty()) {
                    // onCreateViewHolder builds viewTypeVideoPicTop as an ArticleViewHolder, so
                    // this outlink row is bound by the article branch, not the video one.
                    return viewTypeVideoPicTop;
                } else {
                    return viewTypeTextGrid;
                }
            } else if (OutLinkTemplate.ETC.equals(channel.getTemplateid_outside())) {
                if (article.getCover_photo() != null && !article.getCover_photo().isEmpty()) {
                    return viewTypeOutLinkPicLarge;
                } else {
                    return viewTypeTextGrid;
                }
            } else {
                return viewTypeOutLinkPic;
            }
        } else if (article.getContent_type() == ArticleType.ADVERTISEMENT) {
            // Rows spliced in by rebuildArticleList carry this content type, which routes them to
            // AdViewHolder.
            return viewTypeAd;
        } else {
            return viewTypeSmallPic;
        }
    }

    /**
     * 限制加载加载数据次数的频道广告数据的请求方法
     */
    public final void loadChannelOnce() {
        // Sends nothing once isChannelPending is false; with a null channel nothing is sent and
        // the flag stays true for a later retry. The method returns no data; ad data enters the
        // adapter only through showAdvertisement.
        if (channel != null) {
            if (isChannelPending) {
                // Cleared before the call, so a repeated call made while the request is being sent
                // cannot start a second one.
                isChannelPending = false;
                ContentApi.loadAdvertisement(Constant.appKey, channel.getChannelid());
            }
        }
    }

    /**
     * 刷新列表
     */
    public final void rebuildArticleList(){
        // Rebuilds the displayed list from sourceArticles. Once ad data is present, it splices one
        // ad row after every getSpace_num() source items, counting in source positions; adIndex
        // counts ads already inserted and shifts each later insert past them. Example with 20
        // source items, spacing 5 and three ads: index becomes 5, 10 and 15, and the ads go to
        // positions 5, 11 and 17, each after five articles.
        if(null!=adData&&null!=sourceArticles){
            articles.clear();
            articles.addAll(sourceArticles);
            int adIndex = 0;
            int index = 0;
            List<AdModel.Advertisement> adList = adData.getList();
            for (AdModel.Advertisement ad:adList){
                // Each ad becomes a synthetic Article: theme as title, head image as cover, ad id
                // as article id, advertiser as source and ad URL as article URL, so the ad holder
                // and its tap handler can read it like an article.
                Article article =new Article();
                article.setContent_type(ArticleType.ADVERTISEMENT);//广告来源类型
                article.setTitle(ad.getTheme());
                article.setCover_photo(ad.getHead_img());
                article.setArticleid(ad.getAd_id());
                article.setSource(ad.getAdvertiser());
                article.setArticle_url(ad.getAd_url());
                // With spacing 0 index never moves, so every ad goes to the front in order, at
                // positions 0, 1, 2 and so on.
                index += adData.getSpace_num(); //间隔多少篇放一条广告
                // Once the running index reaches the end of the source list, any remaining ad is
                // appended at the tail instead.
                if(index<sourceArticles.size()){
                    articles.add(index+adIndex,article);
                    adIndex ++;
                }else{
                    articles.add(article);
                    // If canLoadMore says another page may come, only this one tail ad is added
                    // and the remaining ads are left out of this rebuild; otherwise all remaining
                    // ads pile up at the end. Example: 20 items, size 20, foreSize 0, spacing 5
                    // and five ads puts three ads inside, appends the fourth and stops before the
                    // fifth.
                    if(canLoadMore()){
                        break;
                    }
                }
            }
            // Recorded after the loop, so the canLoadMore checks inside it compare against the
            // size from the previous rebuild.
            foreSize = sourceArticles.size();
            // Turning isAdReady off before notifyDataSetChanged stops the observer's onChanged
            // from calling this method again in a loop.
            setAdReady(false);//插入后就获得广告的状态
            notifyDataSetChanged();
        } else if (null != sourceArticles) {
            articles.clear();
            articles.addAll(sourceArticles);
        }
    }

    /**
     * 判断是否可以进行搜索更多
     */
    public final boolean canLoadMore(){
        // Reports whether the source list seems to end on a full page: the total must reach size,
        // and so must the growth since foreSize. Example with size 20: 40 items after foreSize 20
        // gives true, 35 items after foreSize 20 gives false because only 15 arrived, and 12 items
        // fails the first test.
        if (sourceArticles.size()<size){
            return false;
        }
        if((sourceArticles.size()-foreSize)<size){
            return false;
        }
        return true;
    }

    /**
     * Binds by holder class, not by view type, so each branch must handle every layout that
     * onCreateViewHolder pairs with that class. Where a branch has to tell layouts apart, it
     * recomputes the view type from position. Show/hide choices are set in both directions because
     * recycled holders keep whatever the previous row left.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so the listeners created below can capture it; each bind installs fresh listeners
        // that replace those from the holder's previous row.
        final Article article = articles.get(position);


        if (holder instanceof ArticleViewHolder) {
            ((ArticleViewHolder) holder).titleView.setText(article.getTitle());

            if (article.getContent_type() == ArticleType.PICTUREANDTEXT) {
                // Only the 1OR3 templates may show a thumbnail grid; the other picture-and-text
                // templates show at most the first cover image.
                if (PictureandTextTemplate.LCRP1OR3.equals(channel.getTemplateid_article())
                        || PictureandTextTemplate.LPRC1OR3.equals(channel.getTemplateid_article())) {
                    if (article.getCover_photo() != null && !article.getCover_photo().isEmpty()) {
                        // A cover is one string of image URLs separated by '|'. String.split drops
                        // trailing empty parts, so "a.jpg|" gives one URL and a string made only
                        // of separators gives an empty array.
                        String[] cover = article.getCover_photo().split("\\|");
                        // Three or more URLs give a three-column grid fed with the whole cover
                        // array; one or two URLs fall back to the single photo showing the first.
                        if(cover.length>=3) {
                            // 2.定义布局
                            GridLayoutManager manager = new GridLayoutManager(context, 3);
                            ((ArticleViewHolder) holder).imageList.setLayoutManager(manager);
                            // 3.设置适配器
                            ThumbnailAdapter adapter = new ThumbnailAdapter(cover, context);
                            ((ArticleViewHolder) holder).imageList.setAdapter(adapter);
                            // 4.设置监听器
                            adapter.setClickListener(new ThumbnailAdapter.ThumbnailClickListener() {
                                // A thumbnail tap leads to the same detail screen as a row tap
                                // does for this content type, and also records a read.
                                @Override
                                public void onThumbnailClick() {
                                    openArticleDetail(article);
                                }
                            });
                            ((ArticleViewHolder) holder).photoView.setVisibility(View.GONE);
                            ((ArticleViewHolder) holder).imageList.setVisibility(View.VISIBLE);
                        }else{
                            // Reached for a cover made only of separators, such as "||", where
                            // split returns no parts.
                            if(cover.length<1){
                                ((ArticleViewHolder) holder).photoView.setVisibility(View.GONE);
                                ((ArticleViewHolder) holder).imageList.setVisibility(View.GONE);
                            }else{
                                ((ArticleViewHolder) holder).photoView.setVisibility(View.VISIBLE);
                                ((ArticleViewHolder) holder).imageList.setVisibility(View.GONE);
                                // Glide ties the load to this ImageView, so a load started for the
                                // holder's previous row is replaced.
                                Glide.with(context).load(cover[0]).into(((ArticleViewHolder) holder).photoView);
                            }
                        }
                    } else {
                        ((ArticleViewHolder) holder).photoView.setVisibility(View.GONE);
                        ((ArticleViewHolder) holder).imageList.setVisibility(View.GONE);
                    }
                } else {
                    // Templates other than the 1OR3 ones show only the first URL and never the
                    // grid, even when the cover lists several images.
                    if (article.getCover_photo() != null && !article.getCover_photo().isEmpty()) {
                        String[] cover = article.getCover_photo().split("\\|");
                        if (cover.length > 0) {
                            ((ArticleViewHolder) holder).photoView.setVisibility(View.VISIBLE);
                            ((ArticleViewHolder) holder).imageList.setVisibility(View.GONE);
                            Glide.with(context).load(cover[0]).into(((ArticleViewHolder) holder).photoView);
                        } else {
                            ((ArticleViewHolder) holder).photoView.setVisibility(View.GONE);
                            ((ArticleViewHolder) holder).imageList.setVisibility(View.GONE);
                        }
                    } else {
                        ((ArticleViewHolder) holder).photoView.setVisibility(View.GONE);
                        ((ArticleViewHolder) holder).imageList.setVisibility(View.GONE);
                    }
                }
            } else if (article.getContent_type() == ArticleType.PICNEWS) {
                // For the two PICNEWS templates the grid width follows the image count: exactly
                // one URL uses the single photo, two give two columns, and three or more give
                // three.
                if (PictureArticleTemplate.TCBP123.equals(channel.getTemplateid_picture())
                        || PictureArticleTemplate.TPBC123.equals(channel.getTemplateid_picture())) {
                    if (article.getCover_photo() != null && !article.getCover_photo().isEmpty()) {
                        String[] cover = article.getCover_photo().split("\\|");

                        if (cover.length == 1) {
                            ((ArticleViewHolder) holder).photoView.setVisibility(View.VISIBLE);
                            ((ArticleViewHolder) holder).imageList.setVisibility(View.GONE);
                            Glide.with(context).load(cover[0]).into(((ArticleViewHolder) holder).photoView);
                        } else {
                            int cols = 3;
                            if (cover.length <= 3) {
                                cols = cover.length;

                            }
                            // 2.定义布局
                            GridLayoutManager manager = new GridLayoutManager(context, cols);
                            ((ArticleViewHolder) holder).imageList.setLayoutManager(manager);
                            // 3.设置适配器
                            ThumbnailAdapter adapter = new ThumbnailAdapter(cover, context);
                            ((ArticleViewHolder) holder).imageList.setAdapter(adapter);
                            // 4.设置监听器
                            adapter.setClickListener(new ThumbnailAdapter.ThumbnailClickListener() {
                                // Thumbnail taps on picture news open the image detail screen, as
                                // onArticleClick does for PICNEWS rows.
                                @Override
                                public void onThumbnailClick() {
                                    openImageDetail(article);
                                }
                            });
                            ((ArticleViewHolder) holder).photoView.setVisibility(View.GONE);
                            ((ArticleViewHolder) holder).imageList.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ((ArticleViewHolder) holder).photoView.setVisibility(View.GONE);
                        ((ArticleViewHolder) holder).imageList.setVisibility(View.GONE);
                    }
                } else {
                    // Other picture templates show only the first image; getItemViewType gives
                    // them viewTypeBigPic.
                    if (article.getCover_photo() != null && !article.getCover_photo().isEmpty()) {
                        String[] cover = article.getCover_photo().split("\\|");
                        if (cover.length > 0) {
                            ((ArticleViewHolder) holder).photoView.setVisibility(View.VISIBLE);
                            ((ArticleViewHolder) holder).imageList.setVisibility(View.GONE);
                            Glide.with(context).load(cover[0]).into(((ArticleViewHolder) holder).photoView);
                        } else {
                            ((ArticleViewHolder) holder).photoView.setVisibility(View.GONE);
                            ((ArticleViewHolder) holder).imageList.setVisibility(View.GONE);
                        }
                    } else {
                        ((ArticleViewHolder) holder).photoView.setVisibility(View.GONE);
                        ((ArticleViewHolder) holder).imageList.setVisibility(View.GONE);
                    }
                }
            } else {
                // Every other content type bound here, such as outlinks, shows only the first
                // cover image when one exists.
                if (article.getCover_photo() != null && !article.getCover_photo().isEmpty()) {
                    String[] cover = article.getCover_photo().split("\\|");
                    if (cover.length > 0) {
                        ((ArticleViewHolder) holder).photoView.setVisibility(View.VISIBLE);
                        ((ArticleViewHolder) holder).imageList.setVisibility(View.GONE);
                        Glide.with(context).load(cover[0]).into(((ArticleViewHolder) holder).photoView);
                    } else {
                        ((ArticleViewHolder) holder).photoView.setVisibility(View.GONE);
                        ((ArticleViewHolder) holder).imageList.setVisibility(View.GONE);
                    }
                } else {
                    ((ArticleViewHolder) holder).photoView.setVisibility(View.GONE);
                    ((ArticleViewHolder) holder).imageList.setVisibility(View.GONE);
                }
            }
            // A zero comment count hides the label instead of showing a zero.
            if (article.getCommentNumber() == 0) {
                ((ArticleViewHolder) holder).commentView.setVisibility(View.GONE);
            } else {
                ((ArticleViewHolder) holder).commentView.setVisibility(View.VISIBLE);
                ((ArticleViewHolder) holder).commentView.setText(article.getCommentNumber() + "评论");
            }
            ((ArticleViewHolder) holder).timeView.setText(DateUtils.formatRelativeTime(article.getUpdatetime()));

            // Pin label recolouring happens only while a configuration is active. The label's
            // background must be a GradientDrawable or the cast throws, and the colour string must
            // be in a form Color.parseColor accepts.
            if (Constant.isConfiguration) {
                if (Constant.config != null) {
                    GradientDrawable gra = (GradientDrawable) ((ArticleViewHolder) holder).topView.getBackground();
                    gra.setStroke(1, Color.parseColor(Constant.content.getTop_icon_color()));
                    ((ArticleViewHolder) holder).topView.setTextColor(Color.parseColor(Constant.content.getTop_icon_color()));
                }
            }

            // Pinned state is set in both directions because holders are recycled.
            if (article.isTop()) {
                ((ArticleViewHolder) holder).topView.setVisibility(View.VISIBLE);
            } else {
                ((ArticleViewHolder) holder).topView.setVisibility(View.GONE);
            }

            // The holder class alone does not say which layout was inflated, so the type is
            // recomputed; these two layouts never show a source line.
            int viewType = getItemViewType(position);
            if (viewType == viewTypeOutLinkPicLarge || viewType == viewTypeVideoPicTop) {
                ((ArticleViewHolder) holder).sourceView.setVisibility(View.GONE);
            } else {
                if(TextUtils.isEmpty(article.getSource())){
                    ((ArticleViewHolder) holder).sourceView.setVisibility(View.GONE);
                }else{
                    ((ArticleViewHolder) holder).sourceView.setVisibility(View.VISIBLE);
                    ((ArticleViewHolder) holder).sourceView.setText(article.getSource());
                }
            }
            // 15.定义单击监听器
            ((ArticleViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps go through onArticleClick, which records a read and picks the
                    // detail screen by content type.
                    onArticleClick(article, v);
                }
            });
        } else if (holder instanceof VideoViewHolder) {
            // Final so the collect listener can choose the matching off icon later; the video
            // layouts differ both in icons and in which controls they show.
            final int viewType = getItemViewType(position);
            ((VideoViewHolder) holder).titleView.setText(article.getTitle());

            if (article.isAllow_collect()) {
                ((VideoViewHolder) holder).collectIcon.setVisibility(View.VISIBLE);
            } else {
                ((VideoViewHolder) holder).collectIcon.setVisibility(View.GONE);
            }

            // The picture-side and picture-bottom layouts never show comment or like controls,
            // whatever the article allows.
            if (article.isAllow_comment() && viewType != viewTypeVideoPicSide && viewType != viewTypeVideoPicBottom) {
                ((VideoViewHolder) holder).commentLayout.setVisibility(View.VISIBLE);
            } else {
                ((VideoViewHolder) holder).commentLayout.setVisibility(View.GONE);
            }
            if (article.isAllow_like() && viewType != viewTypeVideoPicSide && viewType != viewTypeVideoPicBottom) {
                ((VideoViewHolder) holder).likeLayout.setVisibility(View.VISIBLE);
            } else {
                ((VideoViewHolder) holder).likeLayout.setVisibility(View.GONE);
            }

            if (Constant.isConfiguration) {
                if (Constant.config != null) {
                    GradientDrawable gra = (GradientDrawable) ((VideoViewHolder) holder).topView.getBackground();
                    gra.setStroke(1, Color.parseColor(Constant.content.getTop_icon_color()));
                    ((VideoViewHolder) holder).topView.setTextColor(Color.parseColor(Constant.content.getTop_icon_color()));
                }
            }

            if (article.isTop()) {
                ((VideoViewHolder) holder).topView.setVisibility(View.VISIBLE);
            } else {
                ((VideoViewHolder) holder).topView.setVisibility(View.GONE);
            }

            // While logged out both icons show off, whatever the article's flags say. This follows
            // isLoggedOut, which the bus events set, whereas the tap handlers check Constant.user.
            if (isLoggedOut) {
                ((VideoViewHolder) holder).collectIcon.setImageResource(R.mipmap.collect_off);
            } else {
                if (article.isWhetherCollect()) {
                    ((VideoViewHolder) holder).collectIcon.setImageResource(R.mipmap.collect_on);
                } else {
                    // Left and right video layouts use a different off icon from the other video
                    // layouts; the on icon is shared.
                    if (viewType == viewTypeVideoLeft || viewType == viewTypeVideoRight) {
                        ((VideoViewHolder) holder).collectIcon.setImageResource(R.mipmap.collect_off);
                    } else {
                        ((VideoViewHolder) holder).collectIcon.setImageResource(R.mipmap.icon_collect_off);
                    }
                }
            }

            if (isLoggedOut) {
                ((VideoViewHolder) holder).likeIcon.setImageResource(R.mipmap.like_off);
            } else {
                if (article.isWhetherLike()) {
                    ((VideoViewHolder) holder).likeIcon.setImageResource(R.mipmap.like_on);
                } else {
                    ((VideoViewHolder) holder).likeIcon.setImageResource(R.mipmap.like_off);
                }
            }

            // Captured once per bind: the live status below and the not-started checks in the tap
            // handlers compare against this moment, not the moment of the tap, until the row is
            // bound again.
            final long now = System.currentTimeMillis();
            if (article.getContent_type() == ArticleType.LIVEVIDEO || article.getContent_type() == ArticleType.LIVEAUDIO) {
                // The live window test is strict at both ends, so a time exactly equal to either
                // bound falls to the last branch and shows the not-started state with its time
                // range. Example: with start 1000 and end 2000, 1500 shows playing, 2500 shows
                // ended, and 500, 1000 or 2000 show not started.
                if (now < article.getExpiry_date_end() && now > article.getExpiry_date_start()) {
                    ((VideoViewHolder) holder).statusIcon.setVisibility(View.GONE);
                    ((VideoViewHolder) holder).notStartedView.setVisibility(View.GONE);
                    ((VideoViewHolder) holder).livePlayingView.setVisibility(View.VISIBLE);
                    ((VideoViewHolder) holder).timeView.setText(DateUtils.formatRelativeTime(article.getUpdatetime()));

                } else if (now > article.getExpiry_date_end()) {
                    ((VideoViewHolder) holder).statusIcon.setVisibility(View.VISIBLE);
                    ((VideoViewHolder) holder).notStartedView.setVisibility(View.GONE);
                    ((VideoViewHolder) holder).livePlayingView.setVisibility(View.GONE);
                    ((VideoViewHolder) holder).timeView.setText(DateUtils.formatRelativeTime(article.getUpdatetime()));
                } else {
                    ((VideoViewHolder) holder).statusIcon.setVisibility(View.GONE);
                    ((VideoViewHolder) holder).notStartedView.setVisibility(View.VISIBLE);
                    ((VideoViewHolder) holder).livePlayingView.setVisibility(View.GONE);
                    ((VideoViewHolder) holder).timeView.setText(context.getResources().getString(R.string.live_time) + DateUtils.formatDateMinuteAlt(article.getExpiry_date_start()) + "~" + DateUtils.formatTime(article.getExpiry_date_end()));
                }
            } else {
                ((VideoViewHolder) holder).statusIcon.setVisibility(View.VISIBLE);
                ((VideoViewHolder) holder).notStartedView.setVisibility(View.GONE);
                ((VideoViewHolder) holder).livePlayingView.setVisibility(View.GONE);
                ((VideoViewHolder) holder).timeView.setText(DateUtils.formatRelativeTime(article.getUpdatetime()));
            }

            Log.d("ArticleAdapter", "article.getLikeNumber()==" + article.getLikeNumber());
            ((VideoViewHolder) holder).commentCountView.setText("" + article.getCommentNumber());
            ((VideoViewHolder) holder).likeCountView.setText("" + article.getLikeNumber());

            // 15.定义单击监听器
            ((VideoViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                // Before its start a live item only shows a toast; any other case records a read
                // and opens the video or audio detail screen with the article id as the "article"
                // extra.
                @Override
                public void onClick(View v) {
                    if (article.getContent_type() == ArticleType.LIVEVIDEO || article.getContent_type() == ArticleType.LIVEAUDIO) {
                        if (now < article.getExpiry_date_start()) {
                            Toast.makeText(context, R.string.livenotstart_tip, Toast.LENGTH_SHORT).show();
                        } else {
                            ContentApi.incrementReadCount(article.getArticleid());
                            Intent intent = new Intent(context, VideoOrAudioDetailActivity.class);
                            intent.putExtra("article", article.getArticleid());
                            context.startActivity(intent);
                        }
                    } else {
                        ContentApi.incrementReadCount(article.getArticleid());
                        Intent intent = new Intent(context, VideoOrAudioDetailActivity.class);
                        intent.putExtra("article", article.getArticleid());
                        context.startActivity(intent);
                    }

                }
            });

            // 16.定义分享收藏的监听器
            ((VideoViewHolder) holder).collectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collecting requires a signed-in Constant.user; without one, login opens and
                    // the tap is dropped. The icon and the Article flag change right after the
                    // ContentApi call, not in a callback from it.
                    if (Constant.user == null) {
                        openLogin();
                        return;
                    } else {
                        if (article.isWhetherCollect()) {
                            ContentApi.removeCollect("1", article.getArticleid());

                            if (viewType == viewTypeVideoLeft || viewType == viewTypeVideoRight) {
                                ((VideoViewHolder) holder).collectIcon.setImageResource(R.mipmap.collect_off);
                            } else {
                                ((VideoViewHolder) holder).collectIcon.setImageResource(R.mipmap.icon_collect_off);
                            }
                            article.setWhetherCollect(false);
                        } else {
                            // Adding always sets collect_on, the on icon all video layouts share.
                            ContentApi.addCollectNotify("1", article.getArticleid());

                            ((VideoViewHolder) holder).collectIcon.setImageResource(R.mipmap.collect_on);
                            article.setWhetherCollect(true);
                        }
                    }
                }
            });

            // 17.定义评论监听器
            ((VideoViewHolder) holder).commentLayout.setOnClickListener(new View.OnClickListener() {
                // A tap on the comment area behaves exactly like a row tap: the same not-started
                // toast and the same detail screen.
                @Override
                public void onClick(View v) {
                    if (article.getContent_type() == ArticleType.LIVEVIDEO || article.getContent_type() == ArticleType.LIVEAUDIO) {
                        if (now < article.getExpiry_date_start()) {
                            Toast.makeText(context, R.string.livenotstart_tip, Toast.LENGTH_SHORT).show();
                        } else {
                            ContentApi.incrementReadCount(article.getArticleid());
                            Intent intent = new Intent(context, VideoOrAudioDetailActivity.class);
                            intent.putExtra("article", article.getArticleid());
                            context.startActivity(intent);
                        }
                    } else {
                        ContentApi.incrementReadCount(article.getArticleid());
                        Intent intent = new Intent(context, VideoOrAudioDetailActivity.class);
                        intent.putExtra("article", article.getArticleid());
                        context.startActivity(intent);
                    }

                }
            });

            // 17.定义点赞监听器
            ((VideoViewHolder) holder).likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Liking also requires a signed-in Constant.user. The shown count and the
                    // Article's like number move together by one, and unliking never goes below
                    // zero. Example: a liked article with count 3 drops to 2 on tap; one with
                    // count 0 stays at 0.
                    if (Constant.user == null) {
                        openLogin();
                        return;
                    } else {
                        if (article.isWhetherLike()) {
                            ( (VideoViewHolder) holder).likeIcon.setImageResource(R.mipmap.like_off);

                            if (article.getLikeNumber() == 0) {
                                ((VideoViewHolder) holder).likeCountView.setText("0");
                                article.setLikeNumber(0);
                            } else {
                                ((VideoViewHolder) holder).likeCountView.setText("" + (article.getLikeNumber() - 1));
                                article.setLikeNumber((article.getLikeNumber() - 1));
                            }
                            Log.d("ArticleAdapter", "onClick=取消点赞=" + (article.getLikeNumber() - 1));

                            article.setWhetherLike(false);
                            // The request goes out after the local state has flipped; postUnlike's
                            // failure callback does nothing, so the row keeps the new state either
                            // way.
                            postUnlike("1", article.getArticleid());
                        } else {
                            ( (VideoViewHolder) holder).likeIcon.setImageResource(R.mipmap.like_on);
                            (( (VideoViewHolder) holder)).likeCountView.setText("" + (article.getLikeNumber() + 1));
                            article.setLikeNumber((article.getLikeNumber() + 1));
                            Log.d("ArticleAdapter", "onClick=点赞=" + (article.getLikeNumber() + 1));

                            article.setWhetherLike(true);
                            // As with unliking, the like is shown before the server answers.
                            postLike("1", article.getArticleid());
                        }
                    }
                }
            });

            // Video rows show only the first cover URL. For content types 16 and 17 it is first
            // passed through ImageUrlBuilder.buildResizedImageUrl with 234 and 146; other types
            // load the URL as it is.
            String covers = article.getCover_photo();
            if (!TextUtils.isEmpty(covers)) {
                String[] cover = covers.split("\\|");
                if(cover.length > 0 && (article.getContent_type() == 16 || article.getContent_type() == 17)) {
                    Glide.with(context).load(ImageUrlBuilder.buildResizedImageUrl(context, cover[0], 234, 146)).into(((VideoViewHolder) holder).coverView);
                } else if (cover.length > 0) {
                    Glide.with(context).load(cover[0]).into(((VideoViewHolder) holder).coverView);
                }
            }

            if(TextUtils.isEmpty(article.getSource())){
                ((VideoViewHolder) holder).sourceView.setVisibility(View.GONE);
            }else{
                ((VideoViewHolder) holder).sourceView.setVisibility(View.VISIBLE);
                ((VideoViewHolder) holder).sourceView.setText(article.getSource());
            }

            // playCountView is null in layouts without that id, and the picture-side and
            // picture-bottom layouts skip it; INVISIBLE rather than GONE keeps its space when the
            // play count is zero. Its text is always cleared.
            if (((VideoViewHolder) holder).playCountView != null && (viewType != viewTypeVideoPicBottom && viewType != viewTypeVideoPicSide)) {
                if (article.getCount_play() == 0) {
                    ((VideoViewHolder) holder).playCountView.setVisibility(View.INVISIBLE);
                } else {
                    ((VideoViewHolder) holder).playCountView.setVisibility(View.VISIBLE);
                }

                ((VideoViewHolder) holder).playCountView.setText("");
            }
        } else if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).titleView.setText(article.getTitle());   //广告标题
            ((AdViewHolder) holder).sourceView.setText(article.getSource());  //广告来源
            // Ad covers use the same '|' format: three or more URLs give a three-column grid, one
            // or two show the first image, and none hides both views.
            if (article.getCover_photo() != null && !article.getCover_photo().isEmpty()) {
                String[] cover = article.getCover_photo().split("\\|");

                if (cover.length >= 3) {
                    ((AdViewHolder) holder).photoView.setVisibility(View.GONE);
                    //显示多张图片
                    GridLayoutManager manager = new GridLayoutManager(context, 3);
                    ((AdViewHolder) holder).imageList.setLayoutManager(manager);
                    // 3.设置适配器
                    ThumbnailAdapter adapter = new ThumbnailAdapter(cover, context);
                    ((AdViewHolder) holder).imageList.setAdapter(adapter);
                    // 4.设置监听器
                    ((AdViewHolder) holder).imageList.setVisibility(View.VISIBLE);
                    // A thumbnail tap reports the click even when the ad has no URL and opens the
                    // web view only if one exists; a row tap reports only when a URL exists.
                    adapter.setClickListener(new ThumbnailAdapter.ThumbnailClickListener() {

                        @Override
                        public void onThumbnailClick() {
                            /**
                             * 记录广告点击事件
                             */
                            AdClickReporter.INSTANCE.report("广告",article.getArticleid(),article.getTitle(),article.getArticle_url());
                            if(!StringUtils.isEmpty(article.getArticle_url())){
                                Intent intent = new Intent(context,WebViewActivity.class);
                                intent.putExtra("url",article.getArticle_url());
                                context.startActivity(intent);
                            }
                        }
                    });
                } else {
                    if (cover.length < 1) {
                        ((AdViewHolder) holder).photoView.setVisibility(View.GONE);
                        ((AdViewHolder) holder).imageList.setVisibility(View.GONE);
                    } else {
                        ((AdViewHolder) holder).photoView.setVisibility(View.VISIBLE);
                        ((AdViewHolder) holder).imageList.setVisibility(View.GONE);
                        Glide.with(context).load(cover[0]).into(((AdViewHolder) holder).photoView);
                    }
                }
            } else {
                ((AdViewHolder) holder).photoView.setVisibility(View.GONE);
                ((AdViewHolder) holder).imageList.setVisibility(View.GONE);
            }
            ((AdViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(article.getArticle_url())){
                        AdClickReporter.INSTANCE.report("广告",article.getArticleid(),article.getTitle(),article.getArticle_url());
                        Intent intent = new Intent(context,WebViewActivity.class);
                        intent.putExtra("url",article.getArticle_url());
                        context.startActivity(intent);
                    }
                }
            });
        }

    }

    /**
     * Holder for video, audio and live layouts. Every field is looked up by id once, here.
     * playCountView may be null and binding checks for that; the fields bound without a null check
     * must exist in each video layout.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView; // 封面
        public ImageView collectIcon; // 收藏
        public ImageView statusIcon; // 状态
        public TextView notStartedView; // 状态
        public TextView titleView; // 标题
        public TextView timeView; // 时间
        public TextView commentCountView; // 评论数
        public TextView likeCountView; // 点赞数
        public TextView topView; // 置顶

        public View bottomLayout;
        public View commentLayout; // 评论布局
        public View likeLayout; // 点赞布局
        public ImageView likeIcon; // 点赞图标

        public TextView livePlayingView; // 直播播放中
        public View collectLayout; // 收藏布局
        public TextView playCountView; // 视频播放量
        public TextView sourceView; // 来源

        public VideoViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.video_cover);
            notStartedView = itemView.findViewById(R.id.live);
            collectIcon = itemView.findViewById(R.id.collect);
            statusIcon = itemView.findViewById(R.id.live_status);
            titleView = itemView.findViewById(R.id.title);
            timeView = itemView.findViewById(R.id.video_time);
            commentCountView = itemView.findViewById(R.id.comment);
            likeCountView = itemView.findViewById(R.id.like);
            topView = itemView.findViewById(R.id.top);

            bottomLayout = itemView.findViewById(R.id.layout_bottom);
            commentLayout = itemView.findViewById(R.id.comment_layout);
            likeLayout = itemView.findViewById(R.id.like_layout);
            likeIcon = itemView.findViewById(R.id.icon_like);

            livePlayingView = itemView.findViewById(R.id.live_playing);
            collectLayout = itemView.findViewById(R.id.collect_layout);
            playCountView = itemView.findViewById(R.id.view);
            sourceView = itemView.findViewById(R.id.video_source);
        }
    }

    /**
     * Holder for spliced ad rows; binding uses all four views without null checks, so the ad
     * layout must contain each id.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView; // 标题
        public RecyclerView imageList; // 多张图片
        public ImageView photoView; // 单张图片
        public TextView sourceView; // 广告来源

        public AdViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            imageList = itemView.findViewById(R.id.recyclerView);
            photoView = itemView.findViewById(R.id.photo);
            sourceView = itemView.findViewById(R.id.ad_source);
        }
    }

    /**
     * Inflates the layout for a view type and wraps it in the matching holder class; inflate with
     * attachToRoot false leaves attaching the view to RecyclerView. Any id not listed falls back
     * to the same layout and holder as viewTypeSmallPic.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeSmallPic) {
            // 布局
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_comment_article_4, parent, false);
            // 创建 ViewHolder
            RecyclerView.ViewHolder vh = new ArticleViewHolder(view);
            return vh;
        } else if (viewType == viewTypeBigPic) {
            // 布局
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_article3, parent, false);
            // 创建 ViewHolder
            RecyclerView.ViewHolder vh = new ArticleViewHolder(view);
            return vh;
        } else if (viewType == viewTypeTextPicRight) {
            // 布局
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_article3_2, parent, false);
            // 创建 ViewHolder
            RecyclerView.ViewHolder vh = new ArticleViewHolder(view);
            return vh;
        } else if (viewType == viewTypeTextPicLeft) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_article3_3, parent, false);
            RecyclerView.ViewHolder vh = new ArticleViewHolder(view);
            return vh;
        } else if (viewType == viewTypeTextGrid) {
            // 布局
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_article3_4, parent, false);
            // 创建 ViewHolder
            RecyclerView.ViewHolder vh = new ArticleViewHolder(view);
            return vh;
        } else if (viewType == viewTypeTextGridAlt) {
            // 布局
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_article3_5, parent, false);
            // 创建 ViewHolder
            RecyclerView.ViewHolder vh = new ArticleViewHolder(view);
            return vh;
        } else if (viewType == viewTypeVideoLeft) {
            // 布局
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_article3_6, parent, false);
            // 创建 ViewHolder
            RecyclerView.ViewHolder vh = new VideoViewHolder(view);
            return vh;
        } else if (viewType == viewTypeVideoRight) {
            // 布局
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_article3_7, parent, false);
            // 创建 ViewHolder
            RecyclerView.ViewHolder vh = new VideoViewHolder(view);
            return vh;
        } else if (viewType == viewTypeOutLinkText) {
            // 布局
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_article3_8, parent, false);
            // 创建 ViewHolder
            RecyclerView.ViewHolder vh = new ArticleViewHolder(view);
            return vh;
        } else if (viewType == viewTypeOutLinkPic) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_article3_9, parent, false);
            // 创建 ViewHolder
            RecyclerView.ViewHolder vh = new ArticleViewHolder(view);
            return vh;
        } else if (viewType == viewTypeOutLinkPicLarge) { // 外链大图
            // 布局
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_article3_10, parent, false);
            // 创建 ViewHolder
            RecyclerView.ViewHolder vh = new ArticleViewHolder(view);
            return vh;
        } else if (viewType == viewTypeVideoPicTop) {
            // 布局
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_article3_11, parent, false);
            // 创建 ViewHolder
            RecyclerView.ViewHolder vh = new ArticleViewHolder(view);
            return vh;
        } else if (viewType == viewTypeVideoPicBottom) {
            // 布局
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_article3_12, parent, false);
            // 创建 ViewHolder
            RecyclerView.ViewHolder vh = new VideoViewHolder(view);
            return vh;
        } else if (viewType == viewTypeVideoPicSide) {
            // 布局
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_article3_13, parent, false);
            // 创建 ViewHolder
            RecyclerView.ViewHolder vh = new VideoViewHolder(view);
            return vh;
        } else if (viewType == viewTypeAd) {
            // 布局
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_article3_14, parent, false);
            // 创建 ViewHolder
            RecyclerView.ViewHolder vh = new AdViewHolder(view);
            return vh;
        } else {
                    // 布局
                    View view = LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.item_comment_article_4, parent, false);
                    // 创建 ViewHolder
                    RecyclerView.ViewHolder vh = new ArticleViewHolder(view);
                    return vh;
        }

    }

    /**
     * 文章详情
     */
    private void onArticleClick(Article article, View view) {
        // 记录阅读次数和点击阅读数
        ContentApi.incrementReadCount(article.getArticleid());
        // Outlinks and picture news have their own screens; every other type, unknown ones
        // included, opens the article detail screen. Each screen receives only the article id,
        // under the key article.
        if (article.getContent_type() == ArticleType.OUTLINK) {
            // 外链详情
            Intent intent = new Intent(context, OutLinkDetailActivity.class);
            intent.putExtra("article", article.getArticleid());
            context.startActivity(intent);
        } else if (article.getContent_type() == ArticleType.PICNEWS) {
            Intent intent = new Intent(context, ImageDetailActivity.class);
            intent.putExtra("article", article.getArticleid());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, ArticleDetailActivity.class);
            intent.putExtra("article", article.getArticleid());
            context.startActivity(intent);
        }
    }

    /**
     * 进入文章详情
     */
    private void openArticleDetail(Article article) {
        // 记录阅读次数
        ContentApi.incrementReadCount(article.getArticleid());
        // Reached from picture-and-text thumbnail grids; after recording a read it sends outlinks
        // to their own screen and everything else to the article detail screen.
        if (article.getContent_type() == ArticleType.OUTLINK) {
            // 外链详情
            Intent intent = new Intent(context, OutLinkDetailActivity.class);
            intent.putExtra("article", article.getArticleid());
            context.startActivity(intent);
        } else {
            // 图文详情
            Intent intent = new Intent(context, ArticleDetailActivity.class);
            intent.putExtra("article", article.getArticleid());
            context.startActivity(intent);
        }
    }

    /**
     * 进入图片文章详情
     */
    private void openImageDetail(Article article) {
        // 记录阅读次数
        ContentApi.incrementReadCount(article.getArticleid());
        // Reached from picture-news thumbnail grids; records a read, then opens the image detail
        // screen with the article id.
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra("article", article.getArticleid());
        context.startActivity(intent);
    }

    /**
     * 跳转登录
     */
    public void openLogin() {
        // Started from this adapter's context; the tap handlers return right after this call, so
        // the collect or like that was tapped is not carried out after login.
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 点赞
     */
    public void postLike(String type, String id) {
        // Builds the JSON body with keys type and targetid; the catch only prints the stack trace,
        // and the request is sent in any case.
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("targetid", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Success shows a toast; the failure callback is empty, and the row was already updated
        // before this call.
        RequestUtils.postRequest(RequestUrl.userLike, params, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {
                Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * 取消点赞
     */
    public void postUnlike(String type, String id) {
        // Same body as postLike, sent to the unlike endpoint; success shows its own toast and
        // failure is ignored.
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("targetid", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.userUnLike, params, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {
                Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }
    /**
     * Set only by the two bus handlers below and read by onBindViewHolder to force off icons; it
     * starts false, so until a logout event arrives the icons follow the Article flags.
     */
    public boolean isLoggedOut = false;
    /**
     * MAIN thread mode has EventBus deliver on the UI thread, where notifyDataSetChanged must be
     * called. Both handlers share one name, and EventBus tells them apart by parameter type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void retryInitData(LogoutEvent updateTokenEvent){
        //退出登录
        Log.d("ArticleAdapter","retryInitData==logout");
        isLoggedOut = true;
        // Rebinding every row swaps the icons; it also fires onChanged, which rebuilds the list if
        // isAdReady is true.
        notifyDataSetChanged();
    }

    /**
     * Switch for the rebuild gate: rebuildArticleList sets it false after splicing, and passing
     * true lets the next notifyDataSetChanged or ad reply rebuild again.
     */
    public void setAdReady(boolean adReady) {
        isAdReady = adReady;
    }

    /**
     * Clears isLoggedOut so the icons follow the Article flags again, then rebinds every row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void retryInitData(LoginEvent updateTokenEvent){
        //登录
        Log.d("ArticleAdapter","retryInitData==login");
        // Only the icon choice in onBindViewHolder depends on this flag; the tap handlers keep
        // checking Constant.user.
        isLoggedOut = false;
        notifyDataSetChanged();
    }

    /**
     * 接收广告响应参数
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  showAdvertisement(AdModel adModel) {
        // Every adapter gets every channel's response; only its own channel's ads are taken.
        if (channel == null || !TextUtils.equals(channel.getChannelid(), adModel.getChannelid())) {
            // Example: a reply for channel A reaching channel B's adapter returns here and leaves
            // B's adData as it was.
            return;
        }
        //对成功响应的广告数据进行操作
        this.adData = adModel;
        //刷新广告列表
        if(isAdReady){
            // adData is stored even while the gate is off, so after setAdReady(true) a later
            // onChanged splices these ads without sending another request.
            rebuildArticleList();
        }
    }

}
