/*
 * Shows a list of Article objects in a RecyclerView, using one of two holder classes and several
 * layouts chosen from each article's content type. getItemViewType turns the content type into a
 * view-type code. onCreateViewHolder inflates the matching layout into a PictureTextViewHolder or
 * a VideoViewHolder, and onBindViewHolder fills that holder from the article at the same position.
 * Picture and text rows open through LinkRouter when tapped. Video and audio rows show
 * live-broadcast state and collect and like buttons, and open VideoOrAudioDetailActivity. Every
 * method reads the shared articles field, which setArticles swaps out.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.Article;
import com.veldato.module.common.Model.ArticleType;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.VideoOrAudioDetailActivity;
import com.tencent.mm.opensdk.utils.Log;

import com.bumptech.glide.Glide;
import app.util.ContentApi;
import app.util.DateUtils;
import app.bridge.LinkRouter;

import java.util.List;

public class ArticleAdapter4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list read by every method. It may be null, in which case getItemCount reports 0, so
     * RecyclerView never asks to bind or type a position.
     */
    public List<Article> articles;
    public Context context;
    /**
     * View-type codes returned by getItemViewType and matched again in onCreateViewHolder. They
     * only need to be distinct from each other.
     */
    public final int typePicNews = 4;
    public final int typePictureAndText = 8;
    public final int typeVideo = 9;
    public final int typeOutLink = 12;

    public ArticleAdapter4(List<Article> articles, Context context) {
        this.articles = articles;
        this.context = context;

    }

    /**
     * Opens LoginActivity from the adapter's context. The collect and like clicks call it when
     * Constant.user is null, instead of sending a request.
     */
    public void jumpToLogin() {

        Intent i = new Intent(context, LoginActivity.class);
        context.startActivity(i);
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows rather than failing.
        return (null == articles) ? 0 : articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Video, audio, live video and live audio all map to typeVideo, so a single holder and
        // layout serves all four. Picture news and outlink get their own codes, and any other
        // type, including unknown ones, falls back to typePictureAndText.
        Article article = articles.get(position);
        if (article.getContent_type() == ArticleType.PICTUREANDTEXT) {
            return typePictureAndText;
        } else if (article.getContent_type() == ArticleType.VIDEO) {
            return typeVideo;
        }else if (article.getContent_type()== ArticleType.AUDIO){
            return typeVideo;
        }else if (article.getContent_type() == ArticleType.PICNEWS) {
            return typePicNews;
        }  else if (article.getContent_type() == ArticleType.LIVEVIDEO) {
            return typeVideo;
        }else if (article.getContent_type() == ArticleType.LIVEAUDIO) {
            return typeVideo;
        }  else if (article.getContent_type() == ArticleType.OUTLINK) {
            return typeOutLink;
        }
        else {
            return typePictureAndText;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Picture news, picture-and-text and outlink each inflate a different layout but share
        // PictureTextViewHolder. Each of those layouts therefore needs the IDs that holder looks
        // up, or its fields come back null from findViewById.
        if (viewType == typePicNews) {
            return new PictureTextViewHolder(
                    LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.article_full_list_item_special, parent, false));
       }
        else if (viewType == typePictureAndText) {
            return new PictureTextViewHolder(
                    LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.article_full_list_item_pic_news, parent, false));
        } else if (viewType == typeVideo) {
            return new VideoViewHolder(
                    LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.article_full_list_item_video, parent, false));
        } else if (viewType == typeOutLink) {
            return new PictureTextViewHolder(
                    LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.article_full_list_item_pure_text, parent, false));
        } else {
            return new PictureTextViewHolder(
                    LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.article_full_list_item_text, parent, false));
        }

    }
    /**
     * Logs the content type, then gives LinkRouter the type as a string together with the article
     * id, and LinkRouter picks the screen to open.
     */
    private void openArticle(Article a,View v) {
        Log.d("article","a.getContent_type() =="+a.getContent_type());
        LinkRouter.openArticleByType(context,String.valueOf(a.getContent_type()),a.getArticleid());

    }
    /**
     * Only replaces the reference; the caller must notify the adapter afterwards so the
     * RecyclerView redraws with the new list.
     */
    public void  setArticles(List<Article> articles){
        this.articles=articles;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // Binding branches on the holder class rather than the view-type code, so all three
        // PictureTextViewHolder layouts share the first branch.
        if (h instanceof PictureTextViewHolder) {
            final PictureTextViewHolder holder = (PictureTextViewHolder) h;
            final Article article = articles.get(position);
            holder.title.setText(article.getTitle());
            // The lambda captures the Article object bound here, so a tap opens that article even
            // if the list is later swapped.
            holder.itemView.setOnClickListener(v -> {
                openArticle(article,v);

            });

            // cover_photo may hold several URLs joined by '|'; only the first is shown,
            // center-cropped. For example "a.jpg|b.jpg" loads a.jpg, while "|" splits to an empty
            // array and hides the image. The image list view is hidden on every path.
            if (article.getCover_photo()!=null&&!article.getCover_photo().isEmpty()) {
                String[] imgList = article.getCover_photo().split("\\|");
                if (imgList.length>0) {
                    holder.image.setVisibility(View.VISIBLE);
                    holder.imageList.setVisibility(View.GONE);
                    Glide.with(context).load(imgList[0]).centerCrop().into(holder.image);
                }
                else{
                    holder.image.setVisibility(View.GONE);
                    holder.imageList.setVisibility(View.GONE);
                }
            }else {
                holder.image.setVisibility(View.GONE);
                holder.imageList.setVisibility(View.GONE);
            }


            // A count of zero hides the label; otherwise the number is followed by the 评论 suffix,
            // so 3 becomes "3评论".
            if (article.getCommentNumber() == 0) {
                holder.commentNum.setVisibility(View.GONE);
            } else {
                holder.commentNum.setVisibility(View.VISIBLE);
                holder.commentNum.setText(article.getCommentNumber() + "评论");
            }
            holder.time.setText(DateUtils.formatRelativeTime(article.getUpdatetime()));
            // When a configuration is loaded, the top label's border (a 1-pixel stroke) and its
            // text take the configured color. The cast requires the label's background to be a
            // GradientDrawable, and Color.parseColor throws IllegalArgumentException on an
            // unparseable string.
            if (Constant.isConfiguration) {
                if (Constant.config != null) {
                    ((GradientDrawable) holder.topLabel.getBackground()).setStroke(1, Color.parseColor(Constant.content.getTop_icon_color()));
                    holder.topLabel.setTextColor(Color.parseColor(Constant.content.getTop_icon_color()));
                }
            }

            // Visibility is set on both paths because holders are recycled and could keep the
            // previous row's state.
            if (article.isTop()) {
                holder.topLabel.setVisibility(View.VISIBLE);
            } else {
                holder.topLabel.setVisibility(View.GONE);
            }
            // The source label is hidden when the source is null or empty and shown with its text
            // otherwise.
            if (TextUtils.isEmpty(article.getSource())) {
                holder.source.setVisibility(View.GONE);
            } else {
                holder.source.setVisibility(View.VISIBLE);
                holder.source.setText(article.getSource());
            }
        } else if (h instanceof VideoViewHolder) {
            final VideoViewHolder holder = (VideoViewHolder) h;
            // This branch reads the article through articles.get(position) on each use instead of
            // keeping a local reference.
            holder.title.setText(articles.get(position).getTitle());
            // The collect, comment and like buttons each appear only when the article's matching
            // allow flag is true.
            if (articles.get(position).isAllow_collect()) {//允许收藏
                holder.collect.setVisibility(View.VISIBLE);
            } else {
                holder.collect.setVisibility(View.GONE);
            }
            if (articles.get(position).isAllow_comment()) {//允许评论
                holder.commentButton.setVisibility(View.VISIBLE);
            } else {
                holder.commentButton.setVisibility(View.GONE);
            }
            if (articles.get(position).isAllow_like()) {//允许点赞
                holder.likeButton.setVisibility(View.VISIBLE);
            } else {
                holder.likeButton.setVisibility(View.GONE);
            }
            if (Constant.isConfiguration) {
                if (Constant.config != null) {
                    ((GradientDrawable) holder.topLabel.getBackground()).setStroke(1, Color.parseColor(Constant.content.getTop_icon_color()));
                    holder.topLabel.setTextColor(Color.parseColor(Constant.content.getTop_icon_color()));
                }
            }


            if (articles.get(position).isTop()) {
                holder.topLabel.setVisibility(View.VISIBLE);
            } else {
                holder.topLabel.setVisibility(View.GONE);
            }
            // The collect and like icons are reset to match the stored state on every bind so a
            // recycled holder shows the right one.
            if (articles.get(position).isWhetherCollect()) {
                holder.collect.setImageResource(R.drawable.iv_collect_center);
            } else {
                holder.collect.setImageResource(R.drawable.iv_collect);
            }

            if (articles.get(position).isWhetherLike()) {
                holder.likeIcon.setImageResource(R.drawable.iv_like_center);
            } else {
                holder.likeIcon.setImageResource(R.drawable.iv_like);
            }
            // Current time in milliseconds, compared below against the article's expiry window.
            long dateNow =System.currentTimeMillis();

            // Live items take one of three states. A time strictly inside the window shows the
            // on-air label; a time after the end shows the state icon; anything else shows the
            // upcoming label plus the start and end times. With start 1000 and end 2000, a time of
            // 1500 is on air, 2500 is ended, and 500 is upcoming. Both 1000 and exactly 2000 also
            // fall into the upcoming branch.
            if (articles.get(position).getContent_type() == ArticleType.LIVEVIDEO ||articles.get(position).getContent_type() == ArticleType.LIVEAUDIO) {
//          直播的情况
                if (dateNow < articles.get(position).getExpiry_date_end() && dateNow > articles.get(position).getExpiry_date_start()) {
                    //当前正在直播
                    holder.stateIcon.setVisibility(View.GONE);
                    holder.upcomingLabel.setVisibility(View.GONE);
                    holder.onlineLabel.setVisibility(View.VISIBLE);
                    holder.time.setText(DateUtils.formatRelativeTime(articles.get(position).getUpdatetime()));
                } else if ( dateNow > articles.get(position).getExpiry_date_end()) {
                    //超过结束时间
                    holder.stateIcon.setVisibility(View.VISIBLE);
                    holder.upcomingLabel.setVisibility(View.GONE);
                    holder.onlineLabel.setVisibility(View.GONE);
                    holder.time.setText(DateUtils.formatRelativeTime(articles.get(position).getUpdatetime()));
                } else {
                    //直播未开始
                    holder.stateIcon.setVisibility(View.GONE);
                    holder.upcomingLabel.setVisibility(View.VISIBLE);
                    holder.onlineLabel.setVisibility(View.GONE);
                    holder.time.setText(context.getResources().getString(R.string.online_activity_time) + DateUtils.formatDateMinuteAlt(articles.get(position).getExpiry_date_start()) + "~" + DateUtils.formatTime(articles.get(position).getExpiry_date_end()));
                }
            }else {
                //点播情况
                holder.stateIcon.setVisibility(View.VISIBLE);
                holder.upcomingLabel.setVisibility(View.GONE);
                holder.onlineLabel.setVisibility(View.GONE);
                holder.time.setText(DateUtils.formatRelativeTime(articles.get(position).getUpdatetime()));
            }
            // Numbers are turned into text by concatenating with an empty string, which avoids
            // TextView treating an int as a resource id.
            holder.commentCount.setText(articles.get(position).getCommentNumber() + "");
            holder.likeCount.setText(articles.get(position).getLikeNumber() + "");

            // The listener captures position at bind time. A row tap and a comment-button tap both
            // open the detail activity with the article id under the "article" extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoOrAudioDetailActivity.class);
                    intent.putExtra("article", articles.get(position).getArticleid());
                    context.startActivity(intent);
                }
            });

            // Signed-out users go to login. Otherwise the click toggles the collection through
            // ContentApi and at once updates the icon and the stored flag, without waiting for a
            // result, so the next bind shows the new state.
            holder.collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == Constant.user) {
                        jumpToLogin();
                        return;
                    }
                    if (articles.get(position).isWhetherCollect()) {
                        ContentApi.removeCollectNotify("1", articles.get(position).getArticleid());
                        holder.collect.setImageResource(R.drawable.iv_collect);
                        articles.get(position).setWhetherCollect(false);
                    } else {
                        ContentApi.addCollect("1", articles.get(position).getArticleid());
                        holder.collect.setImageResource(R.drawable.iv_collect_center);
                        articles.get(position).setWhetherCollect(true);
                    }
                }
            });
            holder.commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoOrAudioDetailActivity.class);
                    intent.putExtra("article", articles.get(position).getArticleid());
                    context.startActivity(intent);
                }
            });
            // Signed-out users go to login. Liking shows the stored count plus one without
            // changing the stored number, and unliking shows the stored number. With a stored
            // count of 5, liking displays 6 and unliking displays 5. These icons come from mipmap
            // resources, while binding uses the drawable iv_like resources.
            holder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == Constant.user) {
                        jumpToLogin();
                        return;
                    }
                    if (articles.get(position).isWhetherLike()) {//已经点过赞
                        ContentApi.cancelLike("1", articles.get(position).getArticleid());
                        holder.likeIcon.setImageResource(R.mipmap.icon_like_off);
                        holder.likeCount.setText(articles.get(position).getLikeNumber() + "");
                        articles.get(position).setWhetherLike(false);

                    } else {
                        ContentApi.addLike("1", articles.get(position).getArticleid());
                        holder.likeIcon.setImageResource(R.mipmap.icon_like_on);
                        holder.likeCount.setText((articles.get(position).getLikeNumber() + 1) + "");
                        articles.get(position).setWhetherLike(true);
                    }


                }
            });
            // The cover uses the first '|'-separated URL, uncropped. When the field is null or
            // empty, nothing is loaded.
            if (!TextUtils.isEmpty(articles.get(position).getCover_photo())) {
                String[] imgList = articles.get(position).getCover_photo().split("\\|");
                if (imgList.length > 0) {
                    Glide.with(context).load(imgList[0]).into(holder.cover);
                }
            }
        }
    }




    /**
     * Looks up its views once per holder, so binding only sets values. imageList is looked up
     * here, and the adapter only ever hides it.
     */
    public class PictureTextViewHolder extends RecyclerView.ViewHolder {
        public TextView title, topLabel, commentNum, time,source;
        public ImageView image;
        public RecyclerView imageList;

        public PictureTextViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.article_item_title);
            topLabel = itemView.findViewById(R.id.article_item_top);
            commentNum = itemView.findViewById(R.id.circle_comment_count);
            time= itemView.findViewById(R.id.time);
            imageList= itemView.findViewById(R.id.layout_image);
            image=itemView.findViewById(R.id.item_image);
            source=itemView.findViewById(R.id.article_item_fromContent);
        }
    }

    /**
     * Holder for all video, audio and live rows. It looks up the cover, the action buttons, the
     * counts and the live-state labels once per holder.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover,collect,stateIcon,likeIcon;
        public TextView title, time, commentCount, likeCount, topLabel,upcomingLabel,onlineLabel;
        public View commentLayout, commentButton, likeButton;

        public VideoViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.circle_header_bg_image);
            upcomingLabel = itemView.findViewById(R.id.iv_time_star);
            collect = itemView.findViewById(R.id.circle_header_collect);
            stateIcon = itemView.findViewById(R.id.iv_activity_state);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.article_item_time);
            commentCount = itemView.findViewById(R.id.circle_comment_count);
            likeCount = itemView.findViewById(R.id.article_item_vote);
            topLabel = itemView.findViewById(R.id.article_item_top);
            commentLayout = itemView.findViewById(R.id.circle_comment_layout);
            commentButton = itemView.findViewById(R.id.circle_header_comment);
            likeButton = itemView.findViewById(R.id.circle_header_like);
            likeIcon = itemView.findViewById(R.id.iv_like);
            onlineLabel = itemView.findViewById(R.id.tv_online);

        }
    }
}
