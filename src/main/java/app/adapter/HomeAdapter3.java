/*
 * Builds a channel home page as a RecyclerView of up to five sections, each one row: a banner
 * carousel, the channel grid or pager, a horizontal hot list, the special topics and a nested
 * article list. buildViewTypes decides which sections appear from the current homeData, channels
 * and articles. It runs only from a data observer registered in the constructor, so the list stays
 * empty until the caller invokes notifyDataSetChanged, and the setters change nothing on screen
 * until then. onCreateViewHolder inflates a layout per view type, and onBindViewHolder fills each
 * section, mostly by giving it its own child adapter. Banner and hot-list taps open other screens
 * through the stored context.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldato.module.common.Model.Article;
import com.veldato.module.common.Model.Banner;
import com.veldato.module.common.Model.ChannelItem;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.HomeData;
import com.veldato.module.common.Model.SpecialTopic;
import com.veldato.module.common.Model.TopicTemplate;
import com.veldato.module.common.widget.GridViewPager;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.ChannelDetailActivity;
import com.veldato.panjiang.activity.SpecialTopicActivity;
import com.veldato.panjiang.activity.TimeReBangActivity;
import com.veldato.panjiang.widget.AutoViewPager;
import com.veldato.panjiang.widget.auto2carouseweiget.AutoPlayRecyclerView;
import com.veldato.panjiang.widget.auto2carouseweiget.RotateLayoutManager;
import com.veldato.panjiang.widget.auto2carouseweiget.ViewPagerLayoutManager;

import app.base.SimpleListAdapter;
import app.bridge.ImageUrlBuilder;
import app.bridge.LinkRouter;
import app.bridge.RoundBannerLoader;
import app.listener.OnItemClickListener;
import app.util.DensityUtils;
import app.util.GlideImageLoader;

import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/*栏目首页适配器*/
public class HomeAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Article> articles;
    /**
     * Chooses the rounded banner layout and image loader, and clips the banner container to
     * rounded corners on versions that support outlines.
     */
    public boolean roundCorners = false;
    /**
     * Channel template settings; its content type and template ids choose the banner and topic
     * styles, and it is passed on to the article adapter. It must be non-null before banner, topic
     * or article rows are bound.
     */
    public ChannelItem templateChannel;
    public List<ChannelItem> channels;
    public Fragment fragment;
    public Context context;
    /**
     * Source of the banner, hot-list and topic lists; buildViewTypes reads it without a null
     * check, so it must be set before the adapter is notified.
     */
    public HomeData homeData;
    /**
     * View type ids; their numbers do not give the screen order, which comes from the order in
     * which buildViewTypes adds them.
     */
    public final int TYPE_BANNER = 0;
    public final int TYPE_SPECIAL = 1;
    public final int TYPE_REBANG = 3;  // 热榜列表
    public final int TYPE_CHANNEL = 2;
    public final int TYPE_ARTICLE = 100;
    /**
     * One entry per row, in screen order; getItemCount and getItemViewType both read it, so the
     * row count is its size.
     */
    public ArrayList<Integer> viewTypes = new ArrayList<>();

    public HomeAdapter3(List<Article> articles, Fragment fragment,HomeData homeData, Context context, List<ChannelItem> channels,ChannelItem templateChannel, boolean roundCorners) {
        this.articles = articles;
        this.fragment = fragment;
        this.homeData = homeData;
        this.context = context;
        this.channels = channels;
        this.templateChannel = templateChannel;
        this.roundCorners = roundCorners;
        // Without this observer viewTypes would never be filled and the page would show no rows.
        registerDataObserver();
    }

    public final void registerDataObserver () {
        // Only onChanged is overridden, so item-range notifications do not rebuild the section
        // list; only notifyDataSetChanged does.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Runs on every notifyDataSetChanged, so the section list always reflects the data
                // held at that moment.
                buildViewTypes();
            }
        });
    }

    @Override
    public int getItemCount() {
        return viewTypes.size();
    }

    @Override
    public int getItemViewType(int position){
        return viewTypes.get(position);
    }

    public void setArticles(List<Article> articles) {
        // Setters only swap references; call notifyDataSetChanged afterwards so the section list
        // and rows are rebuilt.
        this.articles = articles;
    }

    public void setTemplateChannel(ChannelItem templateChannel) {
        this.templateChannel = templateChannel;
    }

    public void setChannels(List<ChannelItem> channels) {
        this.channels = channels;
    }

    public void setHomeData(HomeData homeData){
        this.homeData = homeData;
    }

    public final void buildViewTypes() {
        // Adds a section only when its data is non-null and non-empty, in the fixed order banner,
        // channel, hot list, topic, article. For example, banners and articles with no channels,
        // hot list or topics give [0, 100], which is two rows.
        viewTypes.clear();
        if (homeData.getBanner_list() != null && homeData.getBanner_list().size() > 0) {
            viewTypes.add(TYPE_BANNER);
        }
        if (null != channels && channels.size() > 0) {
            viewTypes.add(TYPE_CHANNEL);
        }
        if (homeData.getRebang_list() != null && homeData.getRebang_list().size() > 0) {
            viewTypes.add(TYPE_REBANG);
        }
        if (null != homeData.getSpecial_list() && homeData.getSpecial_list().size() > 0) {
            viewTypes.add(TYPE_SPECIAL);
        }
        if (null != articles && articles.size() > 0) {
            viewTypes.add(TYPE_ARTICLE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than the position; each section appears at most
        // once, so the holder type alone tells which data to bind.
        if (holder instanceof BannerHolder) {
            List<Banner> bannerData = homeData.getBanner_list();
            List<String> bannerImages = new ArrayList<>();
            List<String> bannerTitle = new ArrayList<>();
            for (Banner banner: bannerData) {
                // Each banner gives an image URL resized to 800 by 400 and a title at the same
                // index, so images, titles and bannerData line up for click handling.
                bannerImages.add(ImageUrlBuilder.buildResizedImageUrl(context, banner.getChart_head_url(), 800, 400));
                bannerTitle.add(banner.getChart_name());
            }
            BannerHolder cHolder = (BannerHolder) holder;

            //内容类型为 1 且轮播模板为 "62" 时使用自动翻页，否则使用默认banner
            if (templateChannel.getContent_type() == 1){
                //轮播
                if (templateChannel.getTemplateid_chat() != null){
                    // The AutoViewPager is used only for this template id under content type 1;
                    // every other case, including a null template id, falls through to bindBanner.
                    if(templateChannel.getTemplateid_chat().equals("62")){
                        // Both banner views share the row, so one is hidden whenever the other is
                        // shown; bindBanner does the reverse.
                        cHolder.banner.setVisibility(View.GONE);
                        cHolder.autoPager.setVisibility(View.VISIBLE);
                        cHolder.autoPager.setClickData(bannerData);
                        cHolder.autoPager.setPageData(bannerImages, bannerTitle);
                    }else {
                        // 默认
                        bindBanner(bannerData,bannerImages, bannerTitle,cHolder);
                    }
                }else {
                    // 默认banner
                    bindBanner(bannerData,bannerImages, bannerTitle,cHolder);
                }
            }else {
                // 默认banner
                bindBanner(bannerData,bannerImages, bannerTitle,cHolder);
            }
        } else if (holder instanceof ChannelHolder) {
            ChannelHolder cHolder = (ChannelHolder) holder;
            final List<ChannelItem> localChannels = channels;
            if (localChannels == null || localChannels.size() == 0) {
                // 不显示
                cHolder.channelPager.setVisibility(View.GONE);
                cHolder.indicator.setVisibility(View.GONE);
                cHolder.channelList.setVisibility(View.GONE);
            } else {
                // Up to eight channels fit the 4-column grid as at most two rows; more are split
                // into pages in the GridViewPager with a dot indicator.
                if (localChannels.size() <= 8) {
                    // 显示在一个页面
                    cHolder.channelPager.setVisibility(View.GONE);
                    cHolder.indicator.setVisibility(View.GONE);
                    cHolder.channelList.setVisibility(View.VISIBLE);
                    cHolder.channelList.setLayoutManager(new GridLayoutManager(context, 4));
                    ChannelAdapter3 adapter = new ChannelAdapter3(localChannels, context);
                    cHolder.channelList.setAdapter(adapter);
                } else {
                    // 显示成一个viewpager
                    cHolder.channelPager.setVisibility(View.VISIBLE);
                    cHolder.indicator.setVisibility(View.VISIBLE);
                    cHolder.channelList.setVisibility(View.GONE);

                    SimpleListAdapter<ChannelItem> listAdapter = new ChannelListAdapter(context, R.layout.item_channel2, localChannels);
                    // Taps on a paged channel open ChannelDetailActivity with the channel passed
                    // as the "channel" extra.
                    listAdapter.setOnItemClickListener(new OnItemClickListener<ChannelItem>() {
                        @Override
                        public void onItemClick(View view, int position, ChannelItem channelItem) {
                            Intent intent = new Intent(context, ChannelDetailActivity.class);
                            intent.putExtra("channel", channelItem);
                            context.startActivity(intent);
                        }
                    });
                    cHolder.channelPager.setGVPAdapter(listAdapter);

                    CommonNavigator commonNavigator = new CommonNavigator(context);
                    commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                        public int circleCount; // 总页数

                        @Override
                        public int getCount() {
                            // The page count is the ceiling of the channel count over eight: 19
                            // channels give 19 / 8 = 2 full pages plus one for the remainder of 3,
                            // so 3 dots.
                            circleCount = channels.size() / 8; // 前几页的页数
                            if (((channels.size() % 8) > 0)) { // 加上最后一页
                                circleCount = circleCount + 1;
                            }
                            return channels == null ? 0 : circleCount;
                        }

                        @Override
                        public IPagerTitleView getTitleView(Context context, final int index) {
                            // Each title request puts a red CircleNavigator with circleCount dots
                            // on the indicator, whose dot taps move the pager to that page, and
                            // binds the indicator to the pager again.
                            CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                            CircleNavigator circleNavigator = new CircleNavigator(context);
                            // circleCount is the value from the latest getCount() call. It keeps its
                            // default of 0 if getCount() has not run.
                            circleNavigator.setCircleCount(circleCount);
                            circleNavigator.setCircleColor(Color.RED);
                            circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
                                @Override
                                public void onClick(int index) {
                                    cHolder.channelPager.setCurrentItem(index);
                                }

                            });
                            cHolder.indicator.setNavigator(circleNavigator);
                            ViewPagerHelper.bind(cHolder.indicator, cHolder.channelPager);
                            return commonPagerTitleView;
                        }

                        @Override
                        public IPagerIndicator getIndicator(Context context) {
                            // No indicator is drawn besides the title views.
                            return null;
                        }
                    });
                    cHolder.indicator.setNavigator(commonNavigator);
                    // Binding makes the indicator follow swipes on the channel pager.
                    ViewPagerHelper.bind(cHolder.indicator, cHolder.channelPager);

                    cHolder.channelPager.show();
                }
            }
        } else if (holder instanceof SpecialHolder) {
            SpecialHolder cHolder = (SpecialHolder) holder;

            //轮播
            if (TopicTemplate.FIXPOSITONSLIDELEFT.equals(templateChannel.getTemplateid_special())){
                List<SpecialTopic> data = homeData.getSpecial_list();
                // With no topics the method returns before any visibility is changed, so the row
                // keeps whatever it showed before.
                if (data==null ||data.size()==0){
                    return;
                }
                int size = data.size();
                cHolder.autoPlayList.setVisibility(View.VISIBLE);
                cHolder.specialList.setVisibility(View.GONE);
                SpecialTopicAdapter2 specialTopicAdapter = new SpecialTopicAdapter2(context, data);
                // 设置轮播的布局管理器
                ViewPagerLayoutManager viewPagerLayoutManager = new RotateLayoutManager(context, 1, 0);
                cHolder.autoPlayList.setLayoutManager(viewPagerLayoutManager);
                cHolder.autoPlayList.setAdapter(specialTopicAdapter);
                //多于一个时循环并自动滚动
                if (size>1){
                    viewPagerLayoutManager.setInfinite(true);
                    cHolder.autoPlayList.startAutoPlay();
                }else {
                    viewPagerLayoutManager.setInfinite(false);
                    cHolder.autoPlayList.stopAutoPlay();
                }
            }else {
                // 默认
                if (homeData.getSpecial_list() != null) {
                    // With a null topic list this branch changes nothing in the row.
                    cHolder.autoPlayList.setVisibility(View.GONE);
                    cHolder.specialList.setVisibility(View.VISIBLE);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                    cHolder.specialList.setLayoutManager(layoutManager);
                    SpecialTopicAdapter specialTopicAdapter = new SpecialTopicAdapter(homeData.getSpecial_list(), context,templateChannel.getTemplateid_special());
                    cHolder.specialList.setAdapter(specialTopicAdapter);
                }
            }
        } else if (holder instanceof ArticleHolder) {
            ArticleHolder cHolder = (ArticleHolder) holder;
            // All articles go into one nested vertical list inside a single row.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            cHolder.articleList.setLayoutManager(layoutManager);
            ArticleAdapter3 articleAdapter = new ArticleAdapter3(articles, context,templateChannel);
            cHolder.articleList.setHasFixedSize(true);
            // Nested scrolling is turned off for the inner list, so it does not take part in the
            // outer list's scroll handling.
            cHolder.articleList.setNestedScrollingEnabled(false);
            cHolder.articleList.setAdapter(articleAdapter);
        }else if (holder instanceof RebangHolder) {
            RebangHolder cHolder = (RebangHolder) holder;
            // Hot-list items scroll sideways, and the more button opens the full list in
            // TimeReBangActivity.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            cHolder.rebangList.setLayoutManager(layoutManager);
            ReBangAdapter2 articleAdapter = new ReBangAdapter2(context, homeData.getRebang_list());
            cHolder.rebangList.setAdapter(articleAdapter);
            cHolder.rebangMore.setOnClickListener(v->openRebang(v));
        }
    }

    private void openRebang(View view) {
        Intent intent = new Intent(context,TimeReBangActivity.class);
        context.startActivity(intent);
    }

    /**
     * 绑定默认banner
     */
    public final void bindBanner(List<Banner> bannerData,List<String> bannerImages, List<String> bannerTitle, BannerHolder cHolder){
        // Shows the default banner instead of the auto pager and configures it fully on every
        // bind: image loader, images, autoplay, titles and indicator, then starts it. bannerData
        // must be the same list, in the same order, that the images and titles were built from,
        // because click positions index into it.
        cHolder.banner.setVisibility(View.VISIBLE);
        cHolder.autoPager.setVisibility(View.GONE);
        cHolder.banner.setBannerStyle(5);
        //设置图片加载器
        if (roundCorners) {
            cHolder.banner.setImageLoader(new RoundBannerLoader());
            // Outline clipping needs API 21, so on older versions only the rounded image loader
            // applies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cHolder.bannerContainer.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // The radius is 5 dp converted to pixels, and the outline follows the
                        // view's current width and height.
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtils.dpToPx(5.0F));
                    }
                });
                cHolder.bannerContainer.setClipToOutline(true);
            }
        } else {
            cHolder.banner.setImageLoader(new GlideImageLoader());
        }
        //设置图片集合
        cHolder.banner.setImages(bannerImages);
        // Pages change every 3000 ms.
        cHolder.banner.setDelayTime(3000);
        cHolder.banner.isAutoPlay(true);
        //标题列表
        cHolder.banner.setBannerTitles(bannerTitle);
        cHolder.banner.setIndicatorGravity(7).start();

        // On Banner click
        cHolder.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Jump type 1 opens an article by its content type and id, 2 opens a topic screen,
                // and any other value ignores the tap.
                if (1 == bannerData.get(position).getJump_type()) { //文章链接
                    LinkRouter.openArticleByType(context,
                            String.valueOf(bannerData.get(position).getContent_type()), bannerData.get(position).getArticleid());
                }else if(2 == bannerData.get(position).getJump_type()) { //专题链接
                    // Copies the topic fields the banner carries into a new SpecialTopic and
                    // passes it to SpecialTopicActivity as a Serializable under Constant.topickey,
                    // the same form the topic cards use.
                    SpecialTopic topic = new SpecialTopic();
                    topic.setSpecial_head_url(bannerData.get(position).getSpecial_head_url());
                    topic.setSpecial_name(bannerData.get(position).getSpecial_name());
                    topic.setSpecialid(bannerData.get(position).getSpecialid());
                    topic.setSpecial_remark(bannerData.get(position).getSpecial_remark());
                    topic.setSpecial_remark_flag(bannerData.get(position).isSpecial_remark_flag());
                    Intent intent = new Intent(context, SpecialTopicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constant.topickey, topic);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout per section; roundCorners picks layout_banner2 over layout_banner, and
        // unknown types fall back to the article row.
        switch (viewType) {
            case TYPE_BANNER:
                if (roundCorners) {
                    View roundBannerView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_banner2, parent, false);
                    return new BannerHolder(roundBannerView);
                }
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_banner, parent, false);
                return new BannerHolder(view);
            case TYPE_SPECIAL:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_specials, parent, false);
                return new SpecialHolder(view2);
            case TYPE_CHANNEL:
                View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_grid_layout, parent, false);
                return new ChannelHolder(view3);
            case TYPE_ARTICLE:
                View view4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_list, parent, false);
                return new ArticleHolder(view4);
            case TYPE_REBANG:
                View view5 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rebang, parent, false);
                return new RebangHolder(view5);
            default:
                return new ArticleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_list, parent, false));
        }
    }

    /**
     * banner
     */
    public class BannerHolder extends RecyclerView.ViewHolder {
        /**
         * Both banner views live in the one layout; binding shows one and hides the other.
         */
        public com.youth.banner.Banner banner;
        public AutoViewPager autoPager;
        public LinearLayout bannerContainer;

        public BannerHolder(View itemView) {
            super(itemView);
            bannerContainer = itemView.findViewById(R.id.banner_container);
            banner = (com.youth.banner.Banner) itemView.findViewById(R.id.banner);
            autoPager = itemView.findViewById(R.id.auto_pager);
        }
    }

    /**
     * 栏目
     */
    public class ChannelHolder extends RecyclerView.ViewHolder {
        /**
         * Pager for more than eight channels, with its dot indicator; channelList is the grid for
         * eight or fewer. Binding shows only one of the two.
         */
        public GridViewPager channelPager;
        public MagicIndicator indicator;
        public RecyclerView channelList;

        public ChannelHolder(View itemView) {
            super(itemView);
            channelPager = itemView.findViewById(R.id.channel_pager);
            indicator = itemView.findViewById(R.id.indicator);
            channelList = itemView.findViewById(R.id.channel_list);
        }
    }

    /**
     * 专题
     */
    public class SpecialHolder extends RecyclerView.ViewHolder {
        /**
         * specialList is the plain vertical list and autoPlayList the rotating carousel; binding
         * shows only one of them.
         */
        public RecyclerView specialList;
        public AutoPlayRecyclerView autoPlayList;
        public SpecialHolder(View itemView) {
            super(itemView);
            specialList = itemView.findViewById(R.id.specials_list);
            autoPlayList = itemView.findViewById(R.id.auto_play_list);
        }
    }

    /**
     * 热榜
     */
    public class RebangHolder extends RecyclerView.ViewHolder {
        public RecyclerView rebangList;
        public ImageView rebangMore;
        public RebangHolder(View itemView) {
            super(itemView);
            rebangMore = itemView.findViewById(R.id.more_rebang);
            rebangList = itemView.findViewById(R.id.rebang_list);
        }
    }

    /**
     * 普通文章列表
     */
    public class ArticleHolder extends RecyclerView.ViewHolder {
        /**
         * Holds every article of the channel in one nested list.
         */
        public RecyclerView articleList;
        public ArticleHolder(View itemView) {
            super(itemView);
            articleList = itemView.findViewById(R.id.article_list);
        }
    }
}
