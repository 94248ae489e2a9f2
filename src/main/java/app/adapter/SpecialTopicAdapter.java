/*
 * Binds a list of SpecialTopic items into a RecyclerView, choosing the row layout and view-holder
 * class from the single template string given at construction, so all rows of one adapter instance
 * share one holder kind. onCreateViewHolder maps the template to a layout, and onBindViewHolder
 * branches on the holder type to fill titles, counts and images, a nested list of latest articles,
 * a scrolling title marquee or a carousel of topics. Taps open SpecialTopicActivity with the topic
 * as a serializable extra, open an article through LinkRouter, or open SpecialTopicListActivity,
 * which gets the whole list through the static Constant.specialTopics field.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.veldato.module.common.Model.Article;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.SpecialTopic;
import com.veldato.module.common.Model.TopicTemplate;
import com.veldato.module.common.widget.UPMarqueeView;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.SpecialTopicActivity;
import com.veldato.panjiang.activity.SpecialTopicListActivity;
import com.veldato.panjiang.widget.auto2carouseweiget.AutoPlayRecyclerView;
import com.veldato.panjiang.widget.auto2carouseweiget.RotateLayoutManager;
import com.veldato.panjiang.widget.auto2carouseweiget.ViewPagerLayoutManager;

import app.util.StringUtils;
import app.bridge.LinkRouter;
import app.bridge.RoundedCornersTransformation;
import app.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * The topics list is read again on every count and bind, so changes to it show only after the
 * caller notifies the adapter.
 */
public class SpecialTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; openTopicList also publishes this same list object to
     * Constant.specialTopics.
     */
    public List<SpecialTopic> topics;
    public Context context;
    /**
     * Compared with equals against TopicTemplate constants, so a null or unknown value is allowed
     * and falls through to the default layout in onCreateViewHolder.
     */
    public  String template;
    /**
     * Only takes effect inside the configuration branch of onBindViewHolder; with configuration
     * off, no index text is set even when this is true.
     */
    public boolean showIndex=false;   //显示“专题N”序号


    public SpecialTopicAdapter(List<SpecialTopic> topics, Context context,String template) {
        this.topics = topics;
        this.context = context;
        this.template=template;
    }

    /**
     * Used by six templates plus the fallback. Bind touches title, count and image on every row,
     * and index whenever configuration is active, so each layout inflated for this holder must
     * provide those ids.
     */
    public class TopicViewHolder extends RecyclerView.ViewHolder{
        public TextView title;  //专题标题
        public TextView count;  //文章数量
        public ImageView image;  //专题图片  可为空
        public TextView index;   //1,2,3...

        public TopicViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            count = itemView.findViewById(R.id.count);
            image  = itemView.findViewById(R.id.topic_image);
            index = itemView.findViewById(R.id.index);
        }
    }

    /**
     * The item decoration is added once here rather than in onBindViewHolder, because RecyclerView
     * keeps every decoration added and spacing would grow on each rebind of a recycled holder.
     */
    public class LatestArticlesViewHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public TextView count;
        public RecyclerView list;
        public LatestArticlesViewHolder(View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.latest_title);
            count=itemView.findViewById(R.id.latest_count);
            list = itemView.findViewById(R.id.articles);
            list.addItemDecoration(new SpaceItemDecoration(context,12));
        }
    }

    /**
     * The container background is chosen per app key at bind time, not here.
     */
    public class MarqueeViewHolder extends RecyclerView.ViewHolder{
        public UPMarqueeView marquee;
        public ImageView image;
        public ConstraintLayout container;

        public MarqueeViewHolder(View itemView) {
            super(itemView);
            marquee = itemView.findViewById(R.id.marquee);
            image = itemView.findViewById(R.id.image);
            container = itemView.findViewById(R.id.container);
        }
    }

    /**
     * A single holder hosts the whole carousel; getItemCount reports one row for this template.
     */
    public class CarouselViewHolder extends RecyclerView.ViewHolder{

        public AutoPlayRecyclerView carousel;
        public TextView moreLabel;

        public CarouselViewHolder(View itemView) {
            super(itemView);
            carousel = itemView.findViewById(R.id.carousel);
            moreLabel = itemView.findViewById(R.id.moreLabel);
        }
    }

    public class FlatViewHolder extends RecyclerView.ViewHolder{

        public TextView title;
        public ImageView image;
        public TextView count;

        public FlatViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.flat_title);
            image = itemView.findViewById(R.id.image);
            count = itemView.findViewById(R.id.flat_count);
        }
    }

    /**
     * viewType is ignored. The layout depends only on the template field, so every holder this
     * adapter creates is of the same class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (TopicTemplate.LPRC1.equals(template)){
            return new TopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_specialtopic,parent,false));
        }
        else if(TopicTemplate.LCRP1.equals(template)){
            return new TopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_specialtopic_left_content_right_picture,parent,false));
        }
        else if (TopicTemplate.LTCBP.equals(template)){
            return new TopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_specialtopic_left_title_content_bottom_picture,parent,false));
        }
        else if (TopicTemplate.LTPBC.equals(template)){
            return new TopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_specialtopic_left_title_picture_bottom_content,parent,false));
        }
        else if (TopicTemplate.ETC.equals(template)){
            return new TopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mpt_topic_title,parent,false));
        }

        else if (TopicTemplate.EBC.equals(template)){
            return new TopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mpt_topic,parent,false));
        }

        else if(TopicTemplate.FIXPOSITONSLLR.equals(template)){
            return new LatestArticlesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mpt_topic_withlatestarticles,parent,false));
        }
        else if(TopicTemplate.VERTICAL_SCROLL.equals(template)){
            return new MarqueeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mpt_topic_marquee,parent,false));
        }

        else if(TopicTemplate.HORIZONTAL_SCROLL.equals(template)){
            return new CarouselViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mpt_topic_horizental_scroll,parent,false));
        }

        else if(TopicTemplate.FLAT.equals(template)){
            return new FlatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mpt_topic_flat,parent,false));
        }
        else {
            return new TopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_specialtopic_left_title_picture_bottom_content,parent,false));
        }
    }

    @Override
    public int getItemCount() {
        // 横向轮播模板只占一个条目
        if (TopicTemplate.HORIZONTAL_SCROLL.equals(template)){
            // Example: with 7 topics and the horizontal template this returns 1, and that one row
            // shows at most the first 4 topics; with 0 topics it returns 0, so no empty carousel
            // is drawn.
            return topics.size() == 0 ? 0 : 1;
        }
        return topics.size();
    }

    /**
     * Rows already bound keep their old text until they are rebound, so set this before setting
     * the adapter or notify afterwards.
     */
    public void setShowIndex(boolean showIndex){
        this.showIndex = showIndex;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopicViewHolder){
            ((TopicViewHolder) holder).title.setText(topics.get(position).getSpecial_name());

            // Color.parseColor throws IllegalArgumentException when the configured icon color
            // string cannot be parsed, so this branch needs a valid color string from
            // Constant.content.
            if (Constant.isConfiguration&&Constant.config!=null){

                //设置背景和边框颜色
                GradientDrawable drawable = (GradientDrawable) ((TopicViewHolder) holder).index.getBackground();
                drawable.setStroke(1, Color.parseColor(Constant.content.getSpecial_icon_color()));
                ((TopicViewHolder) holder).index.setTextColor(Color.parseColor(Constant.content.getSpecial_icon_color()));

                // Example: position 0 passes 1 to StringUtils.formatIndex, so the first row gets
                // the first index.
                if (showIndex){
                    ((TopicViewHolder) holder).index.setText("专题"+StringUtils.formatIndex(position+1));
                }
            }

            ((TopicViewHolder) holder).count.setText("共"+topics.get(position).getArticle_number()+"条");

            // A null or empty URL hides the image. The else branch sets VISIBLE again because a
            // recycled row may have been hidden for an earlier topic.
            if (topics.get(position).getSpecial_head_url()==null||"".equals(topics.get(position).getSpecial_head_url())){
                ((TopicViewHolder) holder).image.setVisibility(View.GONE);
            }else {
                ((TopicViewHolder) holder).image.setVisibility(View.VISIBLE);
                Glide.with(context).load(topics.get(position).getSpecial_head_url()).into(((TopicViewHolder) holder).image);
            }

            // The listener is replaced on every bind, so a recycled row opens the topic at its
            // current position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SpecialTopicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constant.topickey, topics.get(position));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
        else if (holder instanceof LatestArticlesViewHolder){
            ((LatestArticlesViewHolder) holder).title.setText(topics.get(position).getSpecial_name());
            // Same count label as the plain rows, with a trailing arrow that marks the row as
            // tappable.
            String countText = ("共" + topics.get(position).getArticle_number() + "条 >");
            ((LatestArticlesViewHolder) holder).count.setText(countText);
            List<Article> latestArticles = topics.get(position).getTheLatestArticles();
            holder.itemView.setOnClickListener(v->openTopic(position,v));
            // A null or empty article list hides the nested list so no empty strip is left.
            if (latestArticles == null || latestArticles.size() == 0)
                ((LatestArticlesViewHolder) holder).list.setVisibility(View.GONE);
            else {
                ((LatestArticlesViewHolder) holder).list.setVisibility(View.VISIBLE);
                // A new horizontal layout manager and ArticleListAdapter are built on every bind,
                // so the nested list always shows this topic's articles even when the row is
                // recycled.
                LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                ((LatestArticlesViewHolder) holder).list.setLayoutManager(manager);
                ArticleListAdapter articleListAdapter = new ArticleListAdapter(latestArticles,context,0);
                ((LatestArticlesViewHolder) holder).list.setAdapter(articleListAdapter);
            }
        }

        else if (holder instanceof MarqueeViewHolder){
            // The background comes from a mipmap for one app key and from a color resource for all
            // others.
            if (Constant.appKey.equals(Constant.xiuWenappKey)){
                (((MarqueeViewHolder) holder).container).setBackground(context.getResources().getDrawable(R.mipmap.marquee_container_background_1));
            }else {
                ((MarqueeViewHolder) holder).container.setBackground(context.getResources().getDrawable(R.color.marquee_container_background));
            }
            // The head image is loaded without a null check. The placeholder shows while it loads,
            // and corners are rounded by RoundedCornersTransformation.
            Glide.with(context).load(topics.get(position).getSpecial_head_url())
                    .bitmapTransform(new RoundedCornersTransformation(context))
                    .placeholder(R.mipmap.placeholer)
                    .into(((MarqueeViewHolder) holder).image);
            List<Article> latestArticles = topics.get(position).getTheLatestArticles();
            holder.itemView.setOnClickListener(v->openTopicItem(position,v));
            if (latestArticles == null || latestArticles.size() == 0)
                ((MarqueeViewHolder) holder).marquee.setVisibility(View.GONE);
            else {
                ((MarqueeViewHolder) holder).marquee.setVisibility(View.VISIBLE);
                // 最多滚动显示4条
                if (latestArticles.size()>4)
                    latestArticles = latestArticles.subList(0,4);
                ArrayList<String> titles = new ArrayList<>();
                for (Article article:latestArticles){
                    titles.add(article.getTitle());
                }
                // latestArticles is reassigned above, so it is not effectively final; this copy
                // lets the lambda capture it.
                List<Article> articlesForClick = latestArticles;
                ((MarqueeViewHolder) holder).marquee.setData(titles,index->openArticle(articlesForClick,index));
                // Example: 5 articles are cut to 4 and the marquee scrolls; with 2 articles it is
                // stopped and both titles stay fixed.
                if (latestArticles.size()>2)
                    ((MarqueeViewHolder) holder).marquee.startMarquee();
                else
                    ((MarqueeViewHolder) holder).marquee.stopMarquee();
            }
        }

        else if(holder instanceof CarouselViewHolder){
            List<SpecialTopic> ts;
            // The carousel shows at most four topics. Example: 6 topics leave ts as the first 4,
            // while openTopicList still passes all 6.
            if (topics.size()>4)
                ts = topics.subList(0,4);
            else
                ts = topics;
            // A new inner adapter and layout manager are built on each bind, so the carousel
            // always reflects the current topics list.
            SpecialTopicAdapter2 adapter = new SpecialTopicAdapter2(context,ts);
            ViewPagerLayoutManager manager = new RotateLayoutManager(context, 1,0);
            ((CarouselViewHolder) holder).carousel.setLayoutManager(manager);
            ((CarouselViewHolder) holder).carousel.setAdapter(adapter);
            // 多于一个专题时循环自动播放
            if (ts.size()>1){
                manager.setInfinite(true);
                ((CarouselViewHolder) holder).carousel.startAutoPlay();
            }
            else {
                manager.setInfinite(false);
                ((CarouselViewHolder) holder).carousel.stopAutoPlay();
            }

            ((CarouselViewHolder) holder).moreLabel.setOnClickListener(v->openTopicList(v));
        }

        else if (holder instanceof FlatViewHolder){

            // The topic object is captured directly for the click, so the handler does not look up
            // a position later.
            SpecialTopic topic = topics.get(position);
            ((FlatViewHolder) holder).title.setText(topic.getSpecial_name());
            ((FlatViewHolder) holder).count.setText("共"+topic.getArticle_number()+"条");
            // Falls back to the default image on load failure. Center crop runs before corner
            // rounding, so the corners are cut from the cropped frame.
            Glide.with(context).load(topic.getSpecial_head_url()).error(R.mipmap.default_image).
                    transform(new CenterCrop(context),new RoundedCornersTransformation(context,8))
                    .into(((FlatViewHolder) holder).image);
            holder.itemView.setOnClickListener(v->openTopicObject(topic,v));
        }
    }

    /**
     * Looks up the topic when the tap happens, so position must still be a valid index into topics
     * then.
     */
    private void openTopic(int position,View v){
        Intent intent = new Intent(context, SpecialTopicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constant.topickey, topics.get(position));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * index comes from the marquee callback and points into the list passed in, which is the list
     * already cut to four items. The article's content type is passed to LinkRouter as a string.
     */
    private void openArticle(List<Article> articles,int index){
        Article article = articles.get(index);
        LinkRouter.openArticleByType(context, String.valueOf(article.getContent_type()),article.getArticleid());
    }

    /**
     * Same steps as openTopic; both send the topic under Constant.topickey.
     */
    private void openTopicItem(int position,View v){
        Intent intent = new Intent(context, SpecialTopicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constant.topickey, topics.get(position));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The list is handed over through a static field, not the intent, so SpecialTopicListActivity
     * must read Constant.specialTopics. The type extra is always LPRC1, so the list screen uses
     * that template whatever this adapter's template is.
     */
    private void openTopicList(View v){
        Intent intent = new Intent(context,SpecialTopicListActivity.class);
        intent.putExtra("type", TopicTemplate.LPRC1);
        Constant.specialTopics = topics;
        context.startActivity(intent);
    }

    /**
     * Receives the topic itself, not an index, so a change to topics after binding does not change
     * which topic opens.
     */
    private void openTopicObject(SpecialTopic topic,View v){
        Intent intent = new Intent(context, SpecialTopicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constant.topickey, topic);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }



}
