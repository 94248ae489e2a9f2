/*
 * Builds a home feed of up to five sections inside one RecyclerView: a banner carousel, special
 * topics, channel icons with a paged grid, a ranking strip and an article list. The order of
 * sections is kept in itemTypes, which buildItemTypes rebuilds from homeData, channelList and
 * articles. That rebuild runs each time the observer registered in the constructor receives
 * onChanged. Callers swap data through the setters and then call notifyDataSetChanged.
 * onCreateViewHolder inflates one layout per type, and onBindViewHolder fills it, mostly by
 * handing data to nested adapters or widgets. Taps start channel, topic, article or ranking
 * screens through Intents on the stored context.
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
import com.veldato.module.common.Model.XinXuWenPicModel;
import com.veldato.module.common.widget.GridViewPager;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.ChannelDetailActivity;
import com.veldato.panjiang.activity.SpecialTopicActivity;
import com.veldato.panjiang.activity.TimeReBangActivity;
import com.veldato.panjiang.widget.AutoViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.bumptech.glide.Glide;
import app.listener.OnItemClickListener;
import app.base.SimpleListAdapter;
import app.util.GlideImageLoader;
import app.bridge.ImageUrlBuilder;
import app.bridge.LinkRouter;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes. The same values are stored in itemTypes; an unknown code falls back to the
     * article layout.
     */
    public final int TYPE_BANNER = 0;//轮播表
    public final int TYPE_CHANNEL = 1;//栏目图标
    public final int TYPE_ARTICLE = 2;//资讯
    public final int TYPE_SPECIAL = 3;// 专题
    public final int TYPE_RANK = 4;// 排行
    /**
     * Holds the order of sections: position n shows section itemTypes.get(n). It stays empty until
     * the first notifyDataSetChanged, so a newly built adapter reports zero items.
     */
    public ArrayList<Integer> itemTypes = new ArrayList<>();
    public List<Article> articles;
    public ChannelItem channel;
    public List<ChannelItem> rebangList;
    public HomeData homeData;
    public Context context;
    public List<ChannelItem>  channelList;
    public Fragment fragment;
    public MenuItemNew menu;
    public HomeAdapter2(MenuItemNew menu, List<Article> articles, Fragment fragment, HomeData homeData, Context context, List<ChannelItem>  channelList, List<ChannelItem> rebangList, ChannelItem channel) {
        this.menu = menu;
        this.articles = articles;
        this.fragment = fragment;
        this.homeData = homeData;
        this.context = context;
        this.rebangList = rebangList;
        this.channel = channel;
        this.channelList=channelList;
        // 注册观察者
        registerDataObserver();
    }

    /**
     * Only onChanged is overridden. notifyItemChanged and range notifications therefore do not
     * rebuild itemTypes, and callers must use notifyDataSetChanged after changing section data.
     */
    public final void registerDataObserver() {
        // 注册观察者
        this.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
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
        return itemTypes.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Builds image urls resized to 880x440 and titles in the same order as banner_list, so a
        // click position maps straight back to its Banner.
        if (holder instanceof BannerViewHolder) {
            final List<Banner> banner_list = homeData.getBanner_list();
            List<String> imageUrls = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            for (Banner banner : banner_list) {
                imageUrls.add(ImageUrlBuilder.buildResizedImageUrl(context, banner.getChart_head_url(), 880, 440));
                titles.add(banner.getChart_name());
            }

            BannerViewHolder viewHolder = (BannerViewHolder) holder;
            // The auto pager is used only when the channel's content type is 1 and its chat
            // template id is "62". Every other case takes the standard banner, including a null
            // template id.
            if (channel.getContent_type()==1){
                if(channel.getTemplateid_chat()!=null){
                    if(channel.getTemplateid_chat().equals("62")){
                        viewHolder.banner.setVisibility(View.GONE);
                        viewHolder.autoPager.setVisibility(View.VISIBLE);
                        viewHolder.autoPager.setClickData(banner_list);
                        viewHolder.autoPager.setPageData(imageUrls,titles);
                    }else{
                        bindBanner(banner_list, imageUrls, titles, viewHolder);
                    }
                }else{
                    bindBanner(banner_list, imageUrls, titles, viewHolder);
                }
            }else{
                bindBanner(banner_list, imageUrls, titles, viewHolder);
            }

        } else if (holder instanceof ChannelViewHolder) {
            final ChannelViewHolder channelHolder = (ChannelViewHolder) holder;
            // The icon images depend on the app key: one key uses bundled drawables, and another
            // loads three images from the menu's picture set, putting the bottom picture in the
            // right icon. Other keys keep the layout's own images unless the channel images below
            // replace them.
            if (Constant.duShanappKey.equals(Constant.appKey)) {
                channelHolder.leftIcon.setImageResource(R.drawable.dushan_icon_left);
                channelHolder.centerIcon.setImageResource(R.drawable.dushan_icon_center);
                channelHolder.rightIcon.setImageResource(R.drawable.dushan_icon_right);
            } else if (Constant.xiuWenappKey.equals(Constant.appKey)) {
                if (menu != null) {
                    XinXuWenPicModel xinxiuwen_pic_json = menu.getXinxiuwen_pic_json();
                    Glide.with(context).load(xinxiuwen_pic_json.getLeft_pic()).into(channelHolder.leftIcon);
                    Glide.with(context).load(xinxiuwen_pic_json.getRight_pic()).into(channelHolder.centerIcon);
                    Glide.with(context).load(xinxiuwen_pic_json.getBottom_pic()).into(channelHolder.rightIcon);
                }
            }
            // Each fixed icon opens the channelList entry at its index. The click handlers check
            // the size again and show the tip dialog when that entry is missing.
            channelHolder.leftIcon.setOnClickListener(view -> onFirstChannelClick(view));
            channelHolder.centerIcon.setOnClickListener(view -> onSecondChannelClick(view));
            channelHolder.rightIcon.setOnClickListener(view -> onThirdChannelClick(view));

            // With three or more channels all three icons are shown. If there is also no menu, the
            // icons load the first three channels' images, the grid container is hidden and
            // binding ends here. With fewer than three channels the icons are hidden, but binding
            // goes on to the grid.
            if (channelList.size()>=3) {
                channelHolder.leftIcon.setVisibility(View.VISIBLE);
                channelHolder.centerIcon.setVisibility(View.VISIBLE);
                channelHolder.rightIcon.setVisibility(View.VISIBLE);
                if (menu == null) {
                    channelHolder.container.setVisibility(View.GONE);
                    Glide.with(context).load(channelList.get(0).getIcon_url()).into(channelHolder.leftIcon);
                    Glide.with(context).load(channelList.get(1).getIcon_url()).into(channelHolder.centerIcon);
                    Glide.with(context).load(channelList.get(2).getIcon_url()).into(channelHolder.rightIcon);
                    return;
                }
            }else{
                channelHolder.leftIcon.setVisibility(View.GONE);
                channelHolder.centerIcon.setVisibility(View.GONE);
                channelHolder.rightIcon.setVisibility(View.GONE);
            }

            // With no ranking channels there is no grid, so the container is hidden and nothing
            // more is bound.
            if (rebangList == null || rebangList.size() == 0) {
                channelHolder.container.setVisibility(View.GONE);
                return;
            }
            if (rebangList == null || rebangList.size() == 0) {
                channelHolder.gridPager.setVisibility(View.GONE);
                channelHolder.prevArrow.setVisibility(View.GONE);
                channelHolder.nextArrow.setVisibility(View.GONE);
                return;
            }
            // An earlier bind of this recycled holder may have hidden the container, so it is made
            // visible again.
            channelHolder.container.setVisibility(View.VISIBLE);
            // The arrows are set for the pager's current page before any listener is attached;
            // page 0, for example, hides the back arrow.
            updateArrows(channelHolder.prevArrow, channelHolder.nextArrow, channelHolder.gridPager.getCurrentItem());

            // An arrow tap moves one page, then both arrows are refreshed from the page the pager
            // actually landed on.
            channelHolder.prevArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int currentItem = channelHolder.gridPager.getCurrentItem();
                    channelHolder.gridPager.setCurrentItem(currentItem - 1);
                    updateArrows(channelHolder.prevArrow, channelHolder.nextArrow, channelHolder.gridPager.getCurrentItem());
                }
            });
            channelHolder.nextArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int currentItem = channelHolder.gridPager.getCurrentItem();
                    channelHolder.gridPager.setCurrentItem(currentItem + 1);
                    updateArrows(channelHolder.prevArrow, channelHolder.nextArrow, channelHolder.gridPager.getCurrentItem());
                }
            });

            // The grid items come from rebangList, not from homeData's ranking list. Tapping an
            // item opens that channel's detail screen.
            SimpleListAdapter gridAdapter = new ChannelListAdapter(context, R.layout.adapter_home_channel, rebangList);
            gridAdapter.setOnItemClickListener((OnItemClickListener<ChannelItem>) (view, position1, item) -> openChannel(view, position1, item));

            // Swipes also refresh the arrows through onPageSelected, so they match whether the
            // user pages by arrow or by hand.
            channelHolder.gridPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int currentItem) {
                    updateArrows(channelHolder.prevArrow, channelHolder.nextArrow, currentItem);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // The adapter is set and refresh is called after the listeners, so each bind rebuilds
            // the grid from the rebangList held at that time.
            channelHolder.gridPager.setGVPAdapter(gridAdapter);
            channelHolder.gridPager.refresh();
        } else if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder viewHolder = (ArticleViewHolder) holder;
            // A new layout manager and ArticleAdapter3 are created on every bind, so the nested
            // list always reflects the articles and channel held at bind time.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            viewHolder.recyclerView.setLayoutManager(layoutManager);
            ArticleAdapter3 articleAdapter2 = new ArticleAdapter3(articles, context, channel);
            viewHolder.recyclerView.setAdapter(articleAdapter2);
        } else if (holder instanceof SpecialViewHolder) {
            SpecialViewHolder viewHolder = (SpecialViewHolder) holder;
            List<SpecialTopic> mList = new ArrayList<>();
            // For one app key only the first special topic is shown. buildItemTypes adds this
            // section only when the list is non-empty, so index 0 exists.
            if (Constant.xiuWenappKey.equals(Constant.appKey)) {
                mList.add(homeData.getSpecial_list().get(0));
            } else {
                mList = homeData.getSpecial_list();
            }
            // The channel's special template id is passed on to the topic adapter together with
            // the chosen topics.
            SpecialTopicAdapter specialTopicAdapter = new SpecialTopicAdapter(mList, context, channel.getTemplateid_special());
            viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            viewHolder.recyclerView.setAdapter(specialTopicAdapter);
        } else if (holder instanceof RankViewHolder) {
            RankViewHolder viewHolder = (RankViewHolder) holder;
            // The ranking section scrolls horizontally over homeData's ranking list, and the more
            // icon opens the full ranking screen.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            viewHolder.recyclerView.setLayoutManager(layoutManager);
            ReBangAdapter2 reBangAdapter2 = new ReBangAdapter2(context, homeData.getRebang_list());
            viewHolder.recyclerView.setAdapter(reBangAdapter2);
            viewHolder.moreIcon.setOnClickListener(view -> openRankList(view));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type code maps to one layout and holder. An unknown code is given the article
        // layout and holder.
        if (viewType == TYPE_BANNER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_banner, parent, false);
            return new BannerViewHolder(view);
        } else if (viewType == TYPE_CHANNEL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_icons, parent, false);
            return new ChannelViewHolder(view);
        } else if (viewType == TYPE_ARTICLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_article, parent, false);
            return new ArticleViewHolder(view);
        } else if (viewType == TYPE_SPECIAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_speical_topic, parent, false);
            return new SpecialViewHolder(view);
        } else if (viewType == TYPE_RANK) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_rank, parent, false);
            return new RankViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_article, parent, false);
            return new ArticleViewHolder(view);
        }
    }

    /**
     * Opens the first channel's detail screen, or shows the tip dialog when channelList is null or
     * empty.
     */
    private void onFirstChannelClick(View view) {
        if(channelList == null || channelList.size() < 1) {
            showEmptyDialog();
            return;
        }
        Intent intent = new Intent(context, ChannelDetailActivity.class);
        intent.putExtra("channel", channelList.get(0));
        context.startActivity(intent);
    }

    /**
     * Same as the first icon, but needs at least two entries.
     */
    private void onSecondChannelClick(View view) {
        if(channelList == null || channelList.size() < 2) {
            showEmptyDialog();
            return;
        }
        Intent intent = new Intent(context, ChannelDetailActivity.class);
        intent.putExtra("channel", channelList.get(1));
        context.startActivity(intent);
    }

    /**
     * Same as the first icon, but needs at least three entries.
     */
    private void onThirdChannelClick(View view) {
        if(channelList == null || channelList.size() < 3) {
            showEmptyDialog();
            return;
        }
        Intent intent = new Intent(context, ChannelDetailActivity.class);
        intent.putExtra("channel", channelList.get(2));
        context.startActivity(intent);
    }

    /**
     * The tapped item itself is sent as the "channel" extra to the detail screen.
     */
    private void openChannel(View view, int position, ChannelItem item) {
        Intent intent = new Intent(context, ChannelDetailActivity.class);
        intent.putExtra("channel", item);
        context.startActivity(intent);
    }

    private void openRankList(View view) {
        Intent intent = new Intent(context, TimeReBangActivity.class);
        context.startActivity(intent);
    }

    /**
     * Each setter only replaces a reference. Call notifyDataSetChanged afterwards so
     * buildItemTypes and the bound views pick up the change.
     */
    public void setArticles(List<Article> articles) {
        this.articles = articles;
    }

    public void setChannel(ChannelItem channel) {
        this.channel = channel;
    }

    public void setRebangList(List<ChannelItem> rebangList) {
        this.rebangList = rebangList;
    }

    public void setHomeData(HomeData homeData) {
        this.homeData = homeData;
    }

    /**
     * The section order is fixed: banner, special topics, channel icons, ranking, then articles,
     * each added only when its data is non-empty. With only banners and articles, for example,
     * itemTypes is [0, 2] and the list has two rows. The channel section depends on channelList
     * alone, and homeData must be non-null when this runs.
     */
    public final void buildItemTypes() {
        itemTypes.clear();
        if (homeData.getBanner_list() != null && homeData.getBanner_list().size() > 0) {
            itemTypes.add(TYPE_BANNER);
        }
        if (homeData.getSpecial_list() != null && homeData.getSpecial_list().size() > 0) {// 专题
            itemTypes.add(TYPE_SPECIAL);
        }
        if (channelList != null && channelList.size() != 0) {
            itemTypes.add(TYPE_CHANNEL);
        }
        if (homeData.getRebang_list() != null && homeData.getRebang_list().size() > 0) {
            itemTypes.add(TYPE_RANK);
        }
        if (articles != null && articles.size() > 0) {
            itemTypes.add(TYPE_ARTICLE);
        }
    }

    public void setChannelList(List<ChannelItem> channelList) {
        this.channelList = channelList;
    }

    /**
     * Each page holds four channels, so pageCount = ceil(size / 4). The back arrow hides on page
     * 0, and the forward arrow shows while pages remain after pageIndex. With 9 channels there are
     * 3 pages: page 0 shows only forward, page 1 shows both, and page 2 shows only back.
     */
    public final void updateArrows(ImageView prevArrow, ImageView nextArrow, int pageIndex) {
        // 每页显示4个栏目
        double pageCount = Math.ceil(rebangList.size() / 4.0);
        if (pageIndex == 0) {
            prevArrow.setVisibility(View.GONE);
        } else {
            prevArrow.setVisibility(View.VISIBLE);
        }
        if (pageCount - (pageIndex + 1) > 0) {
            nextArrow.setVisibility(View.VISIBLE);
        } else {
            nextArrow.setVisibility(View.GONE);
        }
    }


    /**
     * Holds both the standard carousel and the auto pager. Each bind shows one of them and hides
     * the other.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public com.youth.banner.Banner banner;
        public AutoViewPager autoPager;

        public BannerViewHolder(View view) {
            super(view);
            banner = view.findViewById(R.id.home_banner);
            autoPager = view.findViewById(R.id.autoviewpager);
        }
    }

    /**
     * Holds the three fixed icons, the paged ranking grid with its two arrows, and the container
     * that is hidden when the grid is not shown.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        public ImageView leftIcon;
        public ImageView centerIcon;
        public ImageView rightIcon;
        public GridViewPager gridPager;
        public ImageView prevArrow;
        public ImageView nextArrow;
        public View divider;
        public ConstraintLayout container;

        public ChannelViewHolder(View view) {
            super(view);
            leftIcon = view.findViewById(R.id.main_icon_left);
            centerIcon = view.findViewById(R.id.main_icon_center);
            rightIcon = view.findViewById(R.id.main_icon_right);
            gridPager = view.findViewById(R.id.grid_pager);
            prevArrow = view.findViewById(R.id.prev_arrow);
            nextArrow = view.findViewById(R.id.next_arrow);
            divider = view.findViewById(R.id.divider);
            container = view.findViewById(R.id.container);
        }
    }

    /**
     * Wraps the nested vertical article list that onBindViewHolder fills.
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;

        public ArticleViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.article_list);
        }
    }

    public class SpecialViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;

        public SpecialViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recyclerview);
        }
    }

    /**
     * Holds the horizontal ranking list and the icon that opens the full ranking screen.
     */
    public class RankViewHolder extends RecyclerView.ViewHolder {
        public ImageView moreIcon;
        public RecyclerView recyclerView;

        public RankViewHolder(View view) {
            super(view);
            moreIcon = view.findViewById(R.id.image_more);
            recyclerView = view.findViewById(R.id.recyclerview);
        }
    }


    /**
     * Shows the tip dialog, which tapping outside does not close; only its close text dismisses
     * it. The context must be an Activity, because it is cast to one to read the display metrics.
     */
    public void showEmptyDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        TextView closeTextView = view.findViewById(R.id.close_text_view);
        builder.create();
        final AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The window width is set to 80% of the screen after show, when the dialog's window
        // exists; the height wraps the content.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Standard carousel path: shows the banner, hides the auto pager, and sets the images, titles,
     * a 3000 ms interval and autoplay before starting. The lists must stay index-aligned with
     * banner_list for click routing.
     */
    public final void bindBanner(final List<Banner> banner_list, List<String> imageUrls, List<String> titles, BannerViewHolder viewHolder) {
        viewHolder.banner.setVisibility(View.VISIBLE);
        viewHolder.autoPager.setVisibility(View.GONE);
        viewHolder.banner.setBannerStyle(5);
        viewHolder.banner.setImageLoader(new GlideImageLoader());
        viewHolder.banner.setImages(imageUrls);
        //设置轮播间隔时间
        viewHolder.banner.setDelayTime(3000);
        //设置是否为自动轮播，默认是“是”。
        viewHolder.banner.isAutoPlay(true);
        viewHolder.banner.setBannerTitles(titles);
        //banner设置方法全部调用完毕时最后调用
        viewHolder.banner.setIndicatorGravity(7).start();
        // Clicks are routed by the banner's jump type. Type 1 opens an article by its content type
        // and id. Type 2 copies the banner's topic fields into a new SpecialTopic and opens the
        // topic screen with it as a serializable extra. Any other jump type does nothing.
        viewHolder.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int pos) {
                if (1 == banner_list.get(pos).getJump_type()) {
                    LinkRouter.openArticleByType(context, String.valueOf(banner_list.get(pos).getContent_type()), banner_list.get(pos).getArticleid());
                } else if (2 == banner_list.get(pos).getJump_type()) {
                    SpecialTopic topic = new SpecialTopic();
                    topic.setSpecial_head_url(banner_list.get(pos).getSpecial_head_url());
                    topic.setSpecial_name(banner_list.get(pos).getSpecial_name());
                    topic.setSpecialid(banner_list.get(pos).getSpecialid());
                    topic.setSpecial_remark(banner_list.get(pos).getSpecial_remark());
                    topic.setSpecial_remark_flag(banner_list.get(pos).isSpecial_remark_flag());
                    Intent intent = new Intent(context, SpecialTopicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constant.topickey, topic);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
    }
}
