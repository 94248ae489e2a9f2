/*
 * Lays out a channel's home page as up to four stacked sections: a banner carousel, a horizontal
 * hot list, special topics and an article list, each hosting its own nested list or carousel.
 * Which sections appear is held in itemTypes, rebuilt from homeData and articles only on a full
 * data-change notification. Callers therefore replace data through setArticles or setHomeData and
 * then call notifyDataSetChanged. The ChannelItem's content type and template ids pick between
 * alternative banner and topic presentations. Banner taps open an article via LinkRouter or
 * SpecialTopicActivity, and the hot-list header opens TimeReBangActivity.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldato.module.common.Model.Article;
import com.veldato.module.common.Model.Banner;
import com.veldato.module.common.Model.ChannelItem;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.HomeData;
import com.veldato.module.common.Model.SpecialTopic;
import com.veldato.module.common.Model.TopicTemplate;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.SpecialTopicActivity;
import com.veldato.panjiang.activity.TimeReBangActivity;
import com.veldato.panjiang.widget.AutoViewPager;
import com.veldato.panjiang.widget.auto2carouseweiget.AutoPlayRecyclerView;
import com.veldato.panjiang.widget.auto2carouseweiget.RotateLayoutManager;
import com.veldato.panjiang.widget.auto2carouseweiget.ViewPagerLayoutManager;

import app.bridge.ImageUrlBuilder;
import app.bridge.LinkRouter;
import app.util.GlideImageLoader;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**栏目详情 专题 热榜 文章 Adapter
 */
public class HomeAdapter4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Feeds the article section; read both when building itemTypes and when binding that section.
     */
    private List<Article> articles;
    private Fragment fragment;
    private HomeData homeData;
    private Context context;

    /**
     * Supplies the content type and template ids that choose the banner and special-topic
     * presentation; it is dereferenced without a null check when those sections bind.
     */
    private ChannelItem channelItem;

    /**
     * View type ids matched in onCreateViewHolder; buildItemTypes adds the same numbers as
     * literals, so the two must stay in step.
     */
    private final int TYPE_BANNER = 0;
    private final int TYPE_SPECIAL = 1;
    private final int TYPE_ARTICLE = 2;
    private final int TYPE_REBANG = 3;

    private boolean initialized = false;



    public HomeAdapter4 (List<Article> articles, Fragment fragment , HomeData homeData, Context context, ChannelItem channelItem) {
        this.articles = articles;
        this.fragment = fragment;
        this.homeData = homeData;
        this.context = context;
        this.channelItem = channelItem;
        // Only the whole-set onChanged callback rebuilds the section list; item-range
        // notifications leave itemTypes unchanged. The constructor does not build it, so
        // getItemCount is 0 until the first notifyDataSetChanged.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                buildItemTypes();
            }
        });
    }

    /**
     * Ordered view types, one per visible section; the index is the adapter position.
     */
    private ArrayList<Integer> itemTypes = new ArrayList<>();

    /**
     * A section is added only when its source list is non-null and non-empty, in display order
     * banner, hot list, topics, articles, which differs from the numeric type order. Example:
     * banners and articles present but no hot list or topics gives [0, 2], so position 1 is the
     * article section.
     */
    private void buildItemTypes() {
        itemTypes.clear();
        if(homeData.getBanner_list() != null && homeData.getBanner_list().size() > 0) {
            itemTypes.add(0);
        }
        if(homeData.getRebang_list() != null && homeData.getRebang_list().size() > 0) {
            itemTypes.add(3);
        }
        if(homeData.getSpecial_list() != null && homeData.getSpecial_list().size() > 0) {
            itemTypes.add(1);

        }
        if(articles != null && articles.size() > 0) {
            itemTypes.add(2);

        }

    }

    @Override
    public int getItemCount() {
        return itemTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return itemTypes.get(position);
    }

    /**
     * Only swaps the reference; the visible sections change once notifyDataSetChanged triggers
     * buildItemTypes.
     */
    public void setArticles(List<Article> articles) {
        this.articles = articles;
    }

    /**
     * As with setArticles, notifyDataSetChanged must follow for itemTypes to reflect the new
     * lists.
     */
    public void setHomeData(HomeData homeData) {
        this.homeData = homeData;


    }

    /**
     * 热榜
     */
    public class RebangViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        ImageView headerImage;

        public RebangViewHolder(@NonNull View itemView) {
            super(itemView);
            headerImage = itemView.findViewById(R.id.header_image);
            recyclerView = itemView.findViewById(R.id.rebang_list);

        }



    }

    /**
     * 文章
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public ArticleViewHolder(@NonNull View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById(R.id.list);
        }
    }

    /**
     * 专题
     */
    public class SpecialViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        /**
         * Both views come from one layout; binding shows one and hides the other depending on the
         * special-topic template.
         */
        AutoPlayRecyclerView autoPlayRecycler;

        public SpecialViewHolder(@NonNull View itemView) {
            super(itemView);


            autoPlayRecycler = itemView.findViewById(R.id.auto_recyclerview);

            recyclerView = itemView.findViewById(R.id.special_list);

        }
    }

    /**
     * banner
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        com.youth.banner.Banner banner;
        /**
         * Both carousels come from one layout; binding shows exactly one of them depending on the
         * channel template.
         */
        AutoViewPager autoViewPager;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);

            banner = itemView.findViewById(R.id.banner);

            autoViewPager = itemView.findViewById(R.id.autoviewpager);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerViewHolder) {

            // No null check is needed here because buildItemTypes adds the banner section only
            // when this list has entries.
            final List<Banner> bannerList = homeData.getBanner_list();

            List<String> imageList = new ArrayList<>();
            final List<String> contents = new ArrayList<>();
            for (Banner banner : bannerList) {
                // Each image URL is requested at 880 by 440 through ImageUrlBuilder; titles are
                // gathered in the same loop, so index i of both lists describes banner i.
                imageList.add(ImageUrlBuilder.buildResizedImageUrl(context, banner.getChart_head_url(), 880, 440));
                contents.add(banner.getChart_name());
            }


            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;

            // Only content type 1 with chat template "62" uses the AutoViewPager; every other
            // case, including a null template id, goes to the standard banner through bindBanner.
            if (channelItem.getContent_type() == 1) {
                if (channelItem.getTemplateid_chat() != null) {
                    if (channelItem.getTemplateid_chat().equals("62")) {

                        bannerViewHolder.banner.setVisibility(View.GONE);
                        bannerViewHolder.autoViewPager.setVisibility(View.VISIBLE);

                        // The pager gets the banner objects for tap handling alongside the image
                        // URLs and titles.
                        bannerViewHolder.autoViewPager.setClickData(bannerList);

                        bannerViewHolder.autoViewPager.setPageData(imageList, contents);

                    } else {
                        bindBanner(bannerList, imageList, contents, bannerViewHolder);
                    }

                } else {

                    bindBanner(bannerList, imageList, contents, bannerViewHolder);

                }
            } else {

                bindBanner(bannerList, imageList, contents, bannerViewHolder);

            }


        } else if (holder instanceof SpecialViewHolder) {


            SpecialViewHolder specialViewHolder = (SpecialViewHolder) holder;
            // The constant is on the left of equals, so a null template id simply selects the
            // plain list branch.
            if (TopicTemplate.FIXPOSITONSLIDELEFT.equals(channelItem.getTemplateid_special())) {
                // Repeats the buildItemTypes condition, returning before any view is touched when
                // there are no topics.
                if (homeData.getSpecial_list() == null || homeData.getSpecial_list().size() == 0) {
                    return;
                }

                int size = homeData.getSpecial_list().size();
                specialViewHolder.autoPlayRecycler.setVisibility(View.VISIBLE);
                specialViewHolder.recyclerView.setVisibility(View.GONE);

                SpecialTopicAdapter2 specialTopicAdapter2 = new SpecialTopicAdapter2(context, homeData.getSpecial_list());
                ViewPagerLayoutManager layoutManager = new RotateLayoutManager(context, OrientationHelper.VERTICAL, 0);

                specialViewHolder.autoPlayRecycler.setLayoutManager(layoutManager);
                specialViewHolder.autoPlayRecycler.setAdapter(specialTopicAdapter2);
                // Infinite looping and autoplay are enabled only with at least two topics; a
                // single topic stays still with autoplay stopped.
                if (size > 1) {
                    layoutManager.setInfinite(true);
                    specialViewHolder.autoPlayRecycler.startAutoPlay();
                } else {
                    layoutManager.setInfinite(false);
                    specialViewHolder.autoPlayRecycler.stopAutoPlay();
                }
            } else {
                // Plain vertical list; the template id is passed on to SpecialTopicAdapter along
                // with the same topic list object.
                if(homeData.getSpecial_list() != null) {
                    specialViewHolder.recyclerView.setVisibility(View.VISIBLE);
                    specialViewHolder.autoPlayRecycler.setVisibility( View.GONE);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                    specialViewHolder.recyclerView.setLayoutManager(layoutManager);
                    SpecialTopicAdapter specialTopicAdapter = new SpecialTopicAdapter(homeData.getSpecial_list(),context, channelItem.getTemplateid_special());
                    specialViewHolder.recyclerView.setAdapter(specialTopicAdapter);
                }
            }

        } else if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;

            // The nested article list is rebuilt on every bind with a fresh layout manager and an
            // ArticleAdapter3 over the current articles.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

            articleViewHolder.recyclerView.setLayoutManager(layoutManager);

            ArticleAdapter3 articleAdapter = new ArticleAdapter3(articles,context, channelItem);
            articleViewHolder.recyclerView.setAdapter(articleAdapter);

        } else if(holder instanceof RebangViewHolder) {
            RebangViewHolder rebangViewHolder = (RebangViewHolder) holder;

            // The hot list scrolls horizontally; its header image is the entry to the full
            // hot-list screen.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            rebangViewHolder.recyclerView.setLayoutManager(layoutManager);

            ReBangAdapter2 reBangAdapter2 = new ReBangAdapter2(context, homeData.getRebang_list());
            rebangViewHolder.recyclerView.setAdapter(reBangAdapter2);
            rebangViewHolder.headerImage.setOnClickListener( view -> {
                openRebang(view);
            });
        }

    }

    /**
     *
     * 滚轮栏目实现
     */
    private void bindBanner(final List<Banner> bannerList, List<String> imageList, final List<String> contents, @NonNull BannerViewHolder bannerViewHolder) {
        // Shows the youth Banner and hides the AutoViewPager, the reverse of the template "62"
        // branch.
        bannerViewHolder.banner.setVisibility(View.VISIBLE);
        bannerViewHolder.autoViewPager.setVisibility(View.GONE);

        bannerViewHolder.banner.setBannerStyle(5);
        bannerViewHolder.banner.setImageLoader(new GlideImageLoader());
        bannerViewHolder.banner.setImages(imageList);

        // Pages advance every 3000 ms while autoplay is on.
        bannerViewHolder.banner.setDelayTime(3000);
        bannerViewHolder.banner.isAutoPlay(true);
        bannerViewHolder.banner.setBannerTitles(contents);

        bannerViewHolder.banner.setIndicatorGravity(7)
                .start();
        // pos indexes bannerList directly, which matches because images and titles were built from
        // it in the same order.
        bannerViewHolder.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int pos) {


                if (1 == bannerList.get(pos).getJump_type()) {//jump_type 1  文章 2 专题
                    // Passes the banner's content type as a string with its article id; LinkRouter
                    // decides which screen opens.
                    LinkRouter.openArticleByType(contextOf(HomeAdapter4.this),
                            String.valueOf(bannerList.get(pos).getContent_type()),
                            bannerList.get(pos).getArticleid());

                } else if (2 == bannerList.get(pos).getJump_type()) {


                    // The banner carries the topic fields itself, so a SpecialTopic is assembled
                    // from them and passed as a Serializable extra under Constant.topickey. Jump
                    // types other than 1 and 2 do nothing.
                    SpecialTopic specialTopic = new SpecialTopic();

                    specialTopic.setSpecial_head_url(bannerList.get(pos).getSpecial_head_url());
                    specialTopic.setSpecial_name(bannerList.get(pos).getSpecial_name());
                    specialTopic.setSpecialid(bannerList.get(pos).getSpecialid());
                    specialTopic.setSpecial_remark(bannerList.get(pos).getSpecial_remark());
                    specialTopic.setSpecial_remark_flag(bannerList.get(pos).isSpecial_remark_flag());


                    Intent intent = new Intent(contextOf(HomeAdapter4.this), SpecialTopicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constant.topickey, specialTopic);
                    intent.putExtras(bundle);

                    contextOf(HomeAdapter4.this).startActivity(intent);
                }

            }
        });

    }

    /**
     * Static accessor through which the anonymous banner listener reaches the adapter's context.
     */
    private static Context contextOf(HomeAdapter4 adapter) {
        return adapter.context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Any unknown type falls back to the article holder, so an unexpected value still yields a
        // holder.
        if (type == TYPE_BANNER) {
            return new BannerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_banner, viewGroup, false));
        } else if (type == TYPE_SPECIAL) {
            return new SpecialViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_special_topic, viewGroup, false));
        } else if (type == TYPE_ARTICLE) {
            return new ArticleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_holder_article, viewGroup, false));
        } else if (type == TYPE_REBANG) {
            return new RebangViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_rebang, viewGroup, false));
        } else {

            return new ArticleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_holder_article, viewGroup, false));
        }


    }

    /**
     * 进入热榜页面
     */
    private void openRebang(View view) {
        // Starts from the adapter's stored context; the tapped view is not used.
        Intent intent = new Intent(context, TimeReBangActivity.class);
        context.startActivity(intent);
    }
}
