/*
 * Shows a home feed in which each RecyclerView row is a whole section: a banner carousel, a
 * channel grid with three shortcut icons, a hot-list strip, a special-topic list and an article
 * list. The rows are held in itemTypes. buildItemTypes rebuilds that list from homeData,
 * topChannels and articles, and it runs only from the data observer registered in the constructor.
 * Callers must therefore set data through the setters and then call notifyDataSetChanged before
 * any row changes. onCreateViewHolder inflates one holder per section type. onBindViewHolder fills
 * each holder, often by creating a nested adapter, and wires clicks that start other screens
 * through the stored context.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.Article;
import com.veldato.module.common.Model.Banner;
import com.veldato.module.common.Model.ChannelItem;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.HomeData;
import com.veldato.module.common.Model.MenuItemNew;
import com.veldato.module.common.Model.SpecialTopic;
import com.veldato.module.common.Model.TopicTemplate;
import com.veldato.module.common.Model.XinXuWenPicModel;
import com.veldato.module.common.widget.GridViewPager;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.ChannelDetailActivity;
import com.veldato.panjiang.activity.SpecialTopicActivity;
import com.veldato.panjiang.activity.TimeReBangActivity;
import com.veldato.panjiang.widget.AutoViewPager;
import com.veldato.panjiang.widget.auto2carouseweiget.AutoPlayRecyclerView;
import com.veldato.panjiang.widget.auto2carouseweiget.RotateLayoutManager;
import com.veldato.panjiang.widget.auto2carouseweiget.ViewPagerLayoutManager;

import com.youth.banner.listener.OnBannerListener;
import com.bumptech.glide.Glide;
import app.listener.OnItemClickListener;
import app.base.SimpleListAdapter;
import app.bridge.LinkRouter;
import app.bridge.ImageUrlBuilder;
import app.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Supplies the per-app picture set for the three shortcut icons. It is read only when the app
     * key matches the second special key in onBindViewHolder.
     */
    public MenuItemNew menuItem;
    public List<Article> articles;
    public Fragment fragment;
    public HomeData homeData;
    public Context context;
    /**
     * Feeds the paged channel grid. Its size sets the page count in updatePageArrows, at four
     * channels per page.
     */
    public List<ChannelItem> gridChannels;
    /**
     * Feeds the three shortcut icons by index 0, 1 and 2. A non-empty list is also what adds the
     * channel row in buildItemTypes.
     */
    public List<ChannelItem> topChannels;
    /**
     * Its content type and template ids choose the banner and special-topic layouts during
     * binding, so it must be non-null before those rows bind.
     */
    public ChannelItem currentChannel;

    /**
     * These values are stored in itemTypes and returned as view types. Their numbers are not the
     * display order, which buildItemTypes fixes as banner, channel, hot list, special topic,
     * article.
     */
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_CHANNEL = 1;
    public static final int TYPE_ARTICLE = 2;
    public static final int TYPE_SPECIAL = 3;
    public static final int TYPE_REBANG = 4;

    /**
     * Maps row position to section type. It holds each type at most once, so there are at most
     * five rows. It stays empty, and getItemCount returns 0, until the first onChanged callback.
     */
    public ArrayList<Integer> itemTypes = new ArrayList<>();

    public HomeAdapter(MenuItemNew menuItem, List<Article> articles, Fragment fragment, HomeData homeData, Context context, List<ChannelItem> top_menu_list, List<ChannelItem> gridChannelList, ChannelItem currentChannel) {
        this.menuItem = menuItem;
        this.articles = articles;
        this.fragment = fragment;
        this.homeData = homeData;
        this.context = context;
        this.gridChannels = gridChannelList;
        this.currentChannel = currentChannel;
        this.topChannels = top_menu_list;
        // Registered here so that every later notifyDataSetChanged rebuilds the rows. The setters
        // alone leave itemTypes unchanged.
        registerDataObserver();
    }

    public void setCurrentChannel(ChannelItem currentChannel) {
        this.currentChannel = currentChannel;
    }

    public void setArticles(List<Article> articles) {
        this.articles = articles;
    }

    public void setGridChannels(List<ChannelItem> gridChannels) {
        this.gridChannels = gridChannels;
    }

    public void setHomeData(HomeData homeData) {
        this.homeData = homeData;
    }

    public void setTopChannels(List<ChannelItem> topChannels) {
        this.topChannels = topChannels;
    }

    /**
     * Only onChanged is overridden, so only notifyDataSetChanged rebuilds the rows. Range
     * notifications such as notifyItemChanged leave itemTypes as it was.
     */
    public final void registerDataObserver() {
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Rebuilt so that the next getItemCount and getItemViewType calls reflect the data
                // the setters stored.
                buildItemTypes();
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position is an index into itemTypes, so it must be below getItemCount.
        return itemTypes.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerHolder) {

            // The banner row exists only when the last rebuild saw a non-empty banner list. Each
            // image address is passed through ImageUrlBuilder at 880 by 440, and the titles are
            // kept at the same index as their images.
            final List<Banner> banner_list = homeData.getBanner_list();
            List<String> strings = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            for (Banner banner : banner_list) {
                strings.add(ImageUrlBuilder.buildResizedImageUrl(context, banner.getChart_head_url(), 880, 440));
                titles.add(banner.getChart_name());
            }
            final BannerHolder bannerHolder = (BannerHolder) holder;

            // Only a channel with content type 1 and chart template id "62" uses the auto pager. A
            // null template id, any other id, or any other content type falls through to
            // bindBanner, which hides the auto pager again.
            if (currentChannel.getContent_type() == 1) {
                //自动轮播模版Id
                if (currentChannel.getTemplateid_chat() != null) {
                    if (currentChannel.getTemplateid_chat().equals("62")) {
                        bannerHolder.banner.setVisibility(View.GONE);
                        bannerHolder.autoPager.setVisibility(View.VISIBLE);
                        // Click data and page data come from the same banner list, so a page index
                        // also indexes its banner.
                        bannerHolder.autoPager.setClickData(banner_list);
                        bannerHolder.autoPager.setPageData(strings, titles);
                    } else {
                        bindBanner(banner_list, strings, titles, (BannerHolder) holder);
                    }
                } else {
                    bindBanner(banner_list, strings, titles, (BannerHolder) holder);
                }
            } else {
                bindBanner(banner_list, strings, titles, (BannerHolder) holder);
            }
        } else if (holder instanceof ChannelGridHolder) {
            final ChannelGridHolder gridHolder = (ChannelGridHolder) holder;

            // Icon images depend on the app key. One key gets fixed drawables. Another loads left,
            // right and bottom pictures from menuItem when its picture set is non-null. Any other
            // key keeps whatever the layout supplies.
            if (Constant.duShanappKey.equals(Constant.appKey)) { //特殊处理：图标
                gridHolder.channelIcon1.setImageResource(R.mipmap.recom);
                gridHolder.channelIcon2.setImageResource(R.mipmap.bianji);
                gridHolder.channelIcon3.setImageResource(R.mipmap.tuijian);
            } else if (Constant.xiuWenappKey.equals(Constant.appKey)) {
                XinXuWenPicModel pic_json = menuItem.getXinxiuwen_pic_json();
                if (pic_json != null) {
                    Glide
                            .with(context)
                            .load(pic_json.getLeft_pic())
                            .into(gridHolder.channelIcon1);
                    Glide
                            .with(context)
                            .load(pic_json.getRight_pic())
                            .into(gridHolder.channelIcon2);
                    Glide
                            .with(context)
                            .load(pic_json.getBottom_pic())
                            .into(gridHolder.channelIcon3);

                }

            }
            // Each icon opens the topChannels entry at its own index (0, 1, 2) in
            // ChannelDetailActivity under the "channel" extra. When the list is null or too short
            // for that index, the message dialog appears instead.
            gridHolder.channelIcon1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topChannels != null && topChannels.size() >= 1) {
                        Intent intent = new Intent(getContext(HomeAdapter.this), ChannelDetailActivity.class);
                        intent.putExtra("channel", topChannels.get(0));
                        getContext(HomeAdapter.this).startActivity(intent);
                    } else {
                        showMessageDialog();
                    }
                }
            });
            gridHolder.channelIcon2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topChannels != null && topChannels.size() >= 2) {
                        Intent intent = new Intent(getContext(HomeAdapter.this), ChannelDetailActivity.class);
                        intent.putExtra("channel", topChannels.get(1));
                        getContext(HomeAdapter.this).startActivity(intent);
                    } else {
                        showMessageDialog();
                    }
                }
            });
            gridHolder.channelIcon3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topChannels != null && topChannels.size() >= 3) {
                        Intent intent = new Intent(getContext(HomeAdapter.this), ChannelDetailActivity.class);
                        intent.putExtra("channel", topChannels.get(2));
                        getContext(HomeAdapter.this).startActivity(intent);
                    } else {
                        showMessageDialog();
                    }
                }
            });

            // The icons are shown or hidden as a group. With two top channels, for example, all
            // three are GONE, yet the row still exists because buildItemTypes adds it for any
            // non-empty topChannels.
            if (topChannels.size() >= 3) {
                gridHolder.channelIcon1.setVisibility(View.VISIBLE);
                gridHolder.channelIcon2.setVisibility(View.VISIBLE);
                gridHolder.channelIcon3.setVisibility(View.VISIBLE);
            } else {
                gridHolder.channelIcon1.setVisibility(View.GONE);
                gridHolder.channelIcon2.setVisibility(View.GONE);
                gridHolder.channelIcon3.setVisibility(View.GONE);
            }

            // With no grid channels, the grid container, pager and both arrows are hidden. Binding
            // stops here, so no grid adapter or pager listener is attached, while the icon setup
            // above still applies.
            if (gridChannels == null || gridChannels.size() == 0) {
                gridHolder.container.setVisibility(View.GONE);
                gridHolder.pager.setVisibility(View.GONE);
                gridHolder.prevArrow.setVisibility(View.GONE);
                gridHolder.nextArrow.setVisibility(View.GONE);
                return;
            }

            gridHolder.container.setVisibility(View.VISIBLE);
            gridHolder.pager.setVisibility(View.VISIBLE);
            //箭头：
            updatePageArrows(gridHolder.prevArrow, gridHolder.nextArrow, gridHolder.pager.getCurrentItem());
            // Moves the pager one page back. The arrow is GONE on page 0, so taps normally start
            // from index 1 or higher.
            gridHolder.prevArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int nextIndex = gridHolder.pager.getCurrentItem() - 1;
                    gridHolder.pager.setCurrentItem(nextIndex);
                    // The arrows are recomputed from the pager's actual current item after the
                    // move, not from nextIndex.
                    updatePageArrows(gridHolder.prevArrow, gridHolder.nextArrow, gridHolder.pager.getCurrentItem());
                }
            });
            gridHolder.nextArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int nextIndex = gridHolder.pager.getCurrentItem() + 1;
                    gridHolder.pager.setCurrentItem(nextIndex);
                    updatePageArrows(gridHolder.prevArrow, gridHolder.nextArrow, gridHolder.pager.getCurrentItem());
                }
            });

            SimpleListAdapter adapter;
            // Builds grid cells from gridChannels. A cell tap reaches openChannel with the tapped
            // ChannelItem.
            adapter = new ChannelListAdapter(context, R.layout.module_home_channel_item_grid, gridChannels);
            adapter.setOnItemClickListener((OnItemClickListener<ChannelItem>)
                    (v, index, item) -> openChannel(v, index, item));

            // Keeps the arrows in step when the user swipes pages instead of tapping an arrow.
            gridHolder.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    updatePageArrows(gridHolder.prevArrow, gridHolder.nextArrow, position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The adapter is handed over first, and refresh then rebuilds the pages from it.
            gridHolder.pager.setGVPAdapter(adapter);
            gridHolder.pager.refresh();
        } else if (holder instanceof ArticleListHolder) {
            ArticleListHolder articleListHolder = (ArticleListHolder) holder;
            // A new layout manager and a new adapter are attached on every bind. The whole article
            // list lives inside this single row.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            articleListHolder.articleList.setLayoutManager(layoutManager);
            ArticleListAdapter articleListAdapter = new ArticleListAdapter(articles, context, 0);
            articleListHolder.articleList.setAdapter(articleListAdapter);
        } else if (holder instanceof SpecialTopicHolder) {
            //自动轮播模版Id
            if (TopicTemplate.FIXPOSITONSLIDELEFT.equals(currentChannel.getTemplateid_special())) {
                // In the sliding template, an empty or null special list returns before either
                // list's visibility is changed.
                if (homeData.getSpecial_list() == null || homeData.getSpecial_list().size() == 0) return;
                final int size = homeData.getSpecial_list().size();
                ((SpecialTopicHolder) holder).autoPlayList.setVisibility(View.VISIBLE);
                ((SpecialTopicHolder) holder).specialList.setVisibility(View.GONE);
                final SpecialTopicAdapter2 specialListAdapter = new SpecialTopicAdapter2(context, homeData.getSpecial_list());
                // RotateLayoutManager gives the auto-play list its rotating carousel layout.
                final ViewPagerLayoutManager layoutManager = new RotateLayoutManager(context, LinearLayoutManager.VERTICAL, LinearLayoutManager.HORIZONTAL);
                ((SpecialTopicHolder) holder).autoPlayList.setLayoutManager(layoutManager);
                ((SpecialTopicHolder) holder).autoPlayList.setAdapter(specialListAdapter);
                // Looping and auto play need at least two topics. With one topic, for example, the
                // list is set non-infinite and auto play is stopped, so the single card stays
                // still.
                if (size > 1) {
                    layoutManager.setInfinite(true);
                    ((SpecialTopicHolder) holder).autoPlayList.startAutoPlay();
                } else {
                    layoutManager.setInfinite(false);
                    ((SpecialTopicHolder) holder).autoPlayList.stopAutoPlay();
                }
            } else {
                // Every other template uses a plain vertical list. The channel's special template
                // id is passed to SpecialTopicAdapter. A null list leaves the holder as it was.
                if (homeData.getSpecial_list() != null) {
                    ((SpecialTopicHolder) holder).specialList.setVisibility(View.VISIBLE);
                    ((SpecialTopicHolder) holder).autoPlayList.setVisibility(View.GONE);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

                    ((SpecialTopicHolder) holder).specialList.setLayoutManager(layoutManager);
                    SpecialTopicAdapter specialTopicAdapter = new SpecialTopicAdapter(homeData.getSpecial_list(), context, currentChannel.getTemplateid_special());
                    ((SpecialTopicHolder) holder).specialList.setAdapter(specialTopicAdapter);
                }
            }
        } else if (holder instanceof RebangHolder) {
            RebangHolder rebangHolder = (RebangHolder) holder;
            // Hot-list entries scroll horizontally through ReBangAdapter2. The more button opens
            // the full list screen.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            rebangHolder.rebangList.setLayoutManager(layoutManager);
            ReBangAdapter2 rebangListAdapter = new ReBangAdapter2(context, homeData.getRebang_list());
            rebangHolder.rebangList.setAdapter(rebangListAdapter);
            rebangHolder.moreButton.setOnClickListener(this::openRebangList);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout. Any other value falls back to the article-list
        // holder.
        if (viewType == TYPE_BANNER) {
            return new BannerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.module_idx_banner, parent, false));
        } else if (viewType == TYPE_CHANNEL) {
            return new ChannelGridHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.module_home_channel_grid_carousel, parent, false));
        } else if (viewType == TYPE_ARTICLE) {
            return new ArticleListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_articlelist, parent, false));
        } else if (viewType == TYPE_SPECIAL) {
            return new SpecialTopicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.module_idx_specialtopic, parent, false));
        } else if (viewType == TYPE_REBANG) {
            return new RebangHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_module_rebang, parent, false));
        }
        return new ArticleListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_articlelist, parent, false));
    }

    /**
     * Shows the library Banner, hides the auto pager and configures the carousel. It rotates every
     * 3000 ms with titles under the images. All settings come before the chained start() call,
     * which launches the carousel.
     */
    public final void bindBanner(final List<Banner> banner_list, List<String> strings, List<String> titles, BannerHolder holder) {
        holder.banner.setVisibility(View.VISIBLE);
        holder.autoPager.setVisibility(View.GONE);
        //设置样式
        holder.banner.setBannerStyle(5);
        //设置图片加载器
        holder.banner.setImageLoader(new GlideImageLoader());
        //设置图片网址或地址的集合
        holder.banner.setImages(strings);
        //设置轮播间隔时间
        holder.banner.setDelayTime(3000);
        //设置是否为自动轮播
        holder.banner.isAutoPlay(true);
        holder.banner.setBannerTitles(titles);
        //启动轮播图
        holder.banner.setIndicatorGravity(7).start();

        //设置点击事件
        holder.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The tapped position indexes banner_list, the same list the images were built
                // from. Jump type 1 opens an article through LinkRouter by its content type. Jump
                // type 2 opens a special topic. Any other type does nothing.
                if (1 == banner_list.get(position).getJump_type()) { //文章
                    LinkRouter.openArticleByType(HomeAdapter.getContext(HomeAdapter.this), String.valueOf(banner_list.get(position).getContent_type()), banner_list.get(position).getArticleid());
                } else if (2 == banner_list.get(position).getJump_type()) { //专题
                    // Builds a SpecialTopic from the banner's topic fields. It is passed
                    // serialized under Constant.topickey, so SpecialTopicActivity receives it in
                    // the Bundle.
                    SpecialTopic specialTopic = new SpecialTopic();
                    specialTopic.setSpecial_head_url(banner_list.get(position).getSpecial_head_url());
                    specialTopic.setSpecial_name(banner_list.get(position).getSpecial_name());
                    specialTopic.setSpecialid(banner_list.get(position).getSpecialid());
                    specialTopic.setSpecial_remark(banner_list.get(position).getSpecial_remark());
                    specialTopic.setSpecial_remark_flag(banner_list.get(position).isSpecial_remark_flag());
                    Intent intent = new Intent(getContext(HomeAdapter.this), SpecialTopicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constant.topickey, specialTopic);
                    intent.putExtras(bundle);
                    getContext(HomeAdapter.this).startActivity(intent);
                }
            }
        });
    }

    /**
     * Appends section types in fixed display order, and only for sections whose data is non-empty.
     * For example, banners plus articles with everything else empty gives [0, 2]: two rows, with
     * the article list at position 1. homeData must be non-null here.
     */
    public final void buildItemTypes() {
        itemTypes.clear();
        if (homeData.getBanner_list() != null && homeData.getBanner_list().size() > 0) {

            itemTypes.add(TYPE_BANNER);
        }
        if ((topChannels != null) && (topChannels.size() != 0)) {
            itemTypes.add(TYPE_CHANNEL);
        }
        if (homeData.getRebang_list() != null && homeData.getRebang_list().size() > 0) {
            itemTypes.add(TYPE_REBANG);
        }
        if (homeData.getSpecial_list() != null && homeData.getSpecial_list().size() > 0) {
            itemTypes.add(TYPE_SPECIAL);
        }
        if (articles != null && articles.size() > 0) {
            itemTypes.add(TYPE_ARTICLE);
        }
    }

    /**
     * Holds both carousel views for the banner row. Binding leaves exactly one of them visible.
     */
    public class BannerHolder extends RecyclerView.ViewHolder {
        public com.youth.banner.Banner banner;
        public AutoViewPager autoPager;

        public BannerHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.j_idx_banner_topic);
            autoPager = itemView.findViewById(R.id.autoPager);
        }
    }


    /**
     * Holds the three shortcut icons, the paged grid and its two arrows for the channel row.
     */
    public class ChannelGridHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public GridViewPager pager;
        public ImageView prevArrow;
        public ImageView nextArrow;
        public ImageView channelIcon1;
        public ImageView channelIcon2;
        public ImageView channelIcon3;
        public View headerView;
        public ImageView bannerIcon;

        public ChannelGridHolder(View itemView) {
            super(itemView);
            channelIcon1 = itemView.findViewById(R.id.icon_edit);
            channelIcon2 = itemView.findViewById(R.id.icon_voice);
            channelIcon3 = itemView.findViewById(R.id.icon_recommend);
            pager = itemView.findViewById(R.id.j_idx_channel_pager);
            prevArrow = itemView.findViewById(R.id.j_idx_channel_prev_arrow);
            nextArrow = itemView.findViewById(R.id.j_idx_channel_next_arrow);
            headerView = itemView.findViewById(R.id.j_idx_channel_header);
            bannerIcon = itemView.findViewById(R.id.module_idx_topic_icon);
            container = itemView.findViewById(R.id.j_idx_channel_container);

        }
    }

    public class ArticleListHolder extends RecyclerView.ViewHolder {
        public RecyclerView articleList;

        public ArticleListHolder(View itemView) {
            super(itemView);
            articleList = itemView.findViewById(R.id.articlelist);
        }
    }

    /**
     * Holds both special-topic views. The channel's special template decides which one binding
     * shows.
     */
    public class SpecialTopicHolder extends RecyclerView.ViewHolder {
        public RecyclerView specialList;
        public AutoPlayRecyclerView autoPlayList;

        public SpecialTopicHolder(View itemView) {
            super(itemView);
            specialList = itemView.findViewById(R.id.specialtopiclist);
            autoPlayList = itemView.findViewById(R.id.autoPlayList);
        }
    }

    public class RebangHolder extends RecyclerView.ViewHolder{
        public ImageView moreButton;
        public RecyclerView rebangList;
        public RebangHolder(View itemView) {
            super(itemView);
            moreButton = itemView.findViewById(R.id.rebang_more_button);
            rebangList = itemView.findViewById(R.id.rebang_horizontal_list);
        }
    }

    /**
     * Static accessor that anonymous listeners use to reach the adapter's context.
     */
    private static Context getContext(HomeAdapter adapter) {
        return adapter.context;
    }

    /**
     * Uses the same "channel" extra key as the shortcut icons, so ChannelDetailActivity reads both
     * the same way.
     */
    private void openChannel(View v, int position, ChannelItem item) {
        Intent intent = new Intent(context, ChannelDetailActivity.class);
        intent.putExtra("channel", item);
        context.startActivity(intent);
    }

    private void openRebangList(View v) {
        Intent intent = new Intent(context, TimeReBangActivity.class);
        context.startActivity(intent);
    }

    // Shows the previous arrow unless on the first page and the next arrow while pages remain (4 channels per page).
    public final void updatePageArrows(ImageView prevArrow, ImageView nextArrow, int currentPageIndex) {
        // For example, 9 channels give ceil(9 / 4) = 3 pages. On page 0 the previous arrow is GONE
        // and 3 - 1 = 2 > 0 shows next. On page 2, 3 - 3 = 0 hides next. With 4 channels there is
        // one page, so both arrows stay hidden.
        double pageCount = Math.ceil((double) gridChannels.size() / 4);
        if (currentPageIndex == 0) {
            prevArrow.setVisibility(View.GONE);
        } else {
            prevArrow.setVisibility(View.VISIBLE);
        }
        if ((pageCount - (currentPageIndex + 1)) > 0) {
            nextArrow.setVisibility(View.VISIBLE);
        } else {
            nextArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the custom message dialog. Outside touches do not cancel it, and only its OK button
     * dismisses it.
     */
    public void showMessageDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.message_dialog_layout, null);//获取自定义布局
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        TextView dismissButton = view.findViewById(R.id.dialog_ok_btn);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The cast needs context to be an Activity.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is 80% of the screen, so a 1080-pixel-wide display gives 864 pixels. The
        // height wraps the content. The layout is set after show() on the created dialog's window.
        dialog.getWindow().setLayout(((int) (dm.widthPixels * 0.80)), ViewGroup.LayoutParams.WRAP_CONTENT);
    }


}
