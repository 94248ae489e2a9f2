/*
 * Binds a list of Article objects to RecyclerView rows, choosing by content type between an
 * article holder, shared by three layouts, and a video holder for video, audio and live items.
 * Binding fills titles, counts, tags and the first cover image. Taps open detail or login screens,
 * while the collect and like icons call ContentApi, update the icon and flip the matching flag on
 * the Article itself, so a later rebind shows the same state. On attach the adapter keeps the
 * RecyclerView and registers a RecyclerTouchListener with itself as host; the host methods
 * delegate to that stored view, so they work only after attach.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.Article;
import com.veldato.module.common.Model.ArticleType;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.ArticleDetailActivity;
import com.veldato.panjiang.activity.VideoOrAudioDetailActivity;

import com.bumptech.glide.Glide;
import app.util.ContentApi;
import app.util.DateUtils;
import lib.widget.RecyclerTouchListener;

import java.util.List;

public class
ArticleAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerTouchListener.RecyclerTouchHost {

    /**
     * Rows come straight from this list, which may be null (see getItemCount); the collect and
     * like handlers change the Article objects in it, so the caller's list sees those changes too.
     */
    private List<Article> articles;
    /**
     * Used for Glide loads, string resources and every startActivity call; none of the intents add
     * a new-task flag, so on Android this needs an Activity context for the taps to open screens.
     */
    private Context context;
    /**
     * Set only in onAttachedToRecyclerView; getChildViewHolder and findChildViewUnder dereference
     * it, so they must not run before the adapter is attached.
     */
    private RecyclerView recyclerView;

    public ArticleAdapter2(List<Article> articles, Context context) {
        this.articles = articles;
        this.context = context;
    }

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; only their
     * being distinct matters.
     */
    private final int typePicNews = 4;
    private final int typePicText = 8;
    private final int typeVideo = 9;
    private final int typeOutlink = 12;

    /**
     * Holder for the picture-news, picture-text and outlink layouts; each view is looked up once
     * here and reused on every rebind.
     */
    class ArticleViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView topTag;
        TextView commentCountView;
        TextView timeView;
        RecyclerView pictureList;
        ImageView coverImage;
        TextView sourceView;
        TextView moreButton;

        ArticleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.titleView);
            topTag = itemView.findViewById(R.id.topTag);
            commentCountView = itemView.findViewById(R.id.commentCount);
            timeView = itemView.findViewById(R.id.time);
            pictureList = itemView.findViewById(R.id.pictureList);
            coverImage = itemView.findViewById(R.id.coverImage);
            sourceView = itemView.findViewById(R.id.sourceView);
            moreButton = itemView.findViewById(R.id.moreButton);
        }
    }

    /**
     * Holder for video, audio, live video and live audio rows; it carries the collect, like and
     * comment controls and the three status markers.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView pendingTag;
        ImageView collectIcon;
        ImageView normalStatus;
        TextView titleView;
        TextView timeView;
        TextView commentCountView;
        TextView likeCountView;
        TextView topTag;
        View footerView;
        View commentButton;
        View likeButton;
        ImageView likeIcon;
        TextView liveStatus;
        TextView moreButton;

        VideoViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.videoCover);
            pendingTag = itemView.findViewById(R.id.pendingTag);
            collectIcon = itemView.findViewById(R.id.collectIcon);
            normalStatus = itemView.findViewById(R.id.normalTag);
            titleView = itemView.findViewById(R.id.title);
            timeView = itemView.findViewById(R.id.videoTime);
            commentCountView = itemView.findViewById(R.id.commentCount);
            likeCountView = itemView.findViewById(R.id.likeCount);
            topTag = itemView.findViewById(R.id.topTag);
            footerView = itemView.findViewById(R.id.footerView);
            commentButton = itemView.findViewById(R.id.commentButton);
            likeButton = itemView.findViewById(R.id.likeButton);
            likeIcon = itemView.findViewById(R.id.likeIcon);
            liveStatus = itemView.findViewById(R.id.liveTag);
            moreButton = itemView.findViewById(R.id.moreButton);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can exist before data arrives.
        if (articles == null) {
            return 0;
        }
        return articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Four video-like types share typeVideo, PICNEWS and OUTLINK get their own codes, and
        // PICTUREANDTEXT and any unmatched type fall through to typePicText; e.g. LIVEAUDIO yields
        // 9 and the video layout.
        Article singleArticle = articles.get(position);
        if (singleArticle.getContent_type() == ArticleType.PICTUREANDTEXT) {
            return typePicText;
        } else if (singleArticle.getContent_type() == ArticleType.VIDEO) {
            return typeVideo;
        } else if (singleArticle.getContent_type() == ArticleType.AUDIO) {
            return typeVideo;
        } else if (singleArticle.getContent_type() == ArticleType.PICNEWS) {
            return typePicNews;
        } else if (singleArticle.getContent_type() == ArticleType.LIVEVIDEO) {
            return typeVideo;
        } else if (singleArticle.getContent_type() == ArticleType.LIVEAUDIO) {
            return typeVideo;
        } else if (singleArticle.getContent_type() == ArticleType.OUTLINK) {
            return typeOutlink;
        }
        return typePicText;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored before the listener is added, because the listener calls back into the host
        // methods that read this field.
        this.recyclerView = recyclerView;
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(recyclerView.getContext(), this));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            // Captured as final so the click listener below opens this row's article id.
            final Article article = articles.get(position);
            articleViewHolder.titleView.setText(article.getTitle());
            articleViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ArticleDetailActivity.class);
                    intent.putExtra("article", article.getArticleid());
                    context.startActivity(intent);
                }
            });

            if (article.getCover_photo() != null && !article.getCover_photo().isEmpty()) {
                // The cover field holds image URLs joined by "|"; e.g. "a.jpg|b.jpg" splits into
                // two entries and only a.jpg is shown.
                String[] images = article.getCover_photo().split("\\|");
                // A value made only of separators, such as "||", splits into an empty array, so
                // this branch hides both image views.
                if (images.length > 0) {
                    articleViewHolder.coverImage.setVisibility(View.VISIBLE);
                    // The picture list is hidden in every branch here; these rows show at most one
                    // cover image.
                    articleViewHolder.pictureList.setVisibility(View.GONE);
                    Glide.with(context).load(images[0]).asBitmap().into(articleViewHolder.coverImage);
                } else {
                    articleViewHolder.coverImage.setVisibility(View.GONE);
                    articleViewHolder.pictureList.setVisibility(View.GONE);
                }
            } else {
                articleViewHolder.coverImage.setVisibility(View.GONE);
                articleViewHolder.pictureList.setVisibility(View.GONE);
            }

            // A zero count hides the label; otherwise the number is followed by the comment
            // suffix, e.g. 5 becomes "5评论".
            if (article.getCommentNumber() == 0) {
                articleViewHolder.commentCountView.setVisibility(View.GONE);
            } else {
                articleViewHolder.commentCountView.setVisibility(View.VISIBLE);
                articleViewHolder.commentCountView.setText(article.getCommentNumber() + "评论");
            }
            articleViewHolder.timeView.setText(DateUtils.formatRelativeTime(article.getUpdatetime()));

            // Recolours the top tag's 1-pixel outline and its text from the configured colour; the
            // cast needs the tag background to be a GradientDrawable, and Color.parseColor throws
            // IllegalArgumentException on a malformed colour string.
            if (Constant.isConfiguration && Constant.config != null) {
                ((GradientDrawable) articleViewHolder.topTag.getBackground()).setStroke(1, Color.parseColor(Constant.content.getTop_icon_color()));
                articleViewHolder.topTag.setTextColor(Color.parseColor(Constant.content.getTop_icon_color()));
            }
            // Visibility is set in both branches because holders are recycled and may still carry
            // the previous row's state.
            if (article.isTop()) {
                articleViewHolder.topTag.setVisibility(View.VISIBLE);
            } else {
                articleViewHolder.topTag.setVisibility(View.GONE);
            }

            // A null or empty source hides the view instead of leaving a blank gap.
            if (TextUtils.isEmpty(article.getSource())) {
                articleViewHolder.sourceView.setVisibility(View.GONE);
            } else {
                articleViewHolder.sourceView.setVisibility(View.VISIBLE);
                articleViewHolder.sourceView.setText(article.getSource());
            }

            articleViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ArticleDetailActivity.class);
                    intent.putExtra("article", article.getArticleid());
                    context.startActivity(intent);
                }
            });

            articleViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContentApi.removeCollectNotify("1", articles.get(position).getArticleid());
                }
            });

        } else if (holder instanceof VideoViewHolder) {
            final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            // This branch reads articles.get(position) at each use, including inside the click
            // handlers, using the position captured when the row was bound.
            videoViewHolder.titleView.setText(articles.get(position).getTitle());

            // Each allow flag shows or hides its control, so a disallowed action has no visible
            // button to tap.
            if (articles.get(position).isAllow_collect()) {
                videoViewHolder.collectIcon.setVisibility(View.VISIBLE);
            } else {
                videoViewHolder.collectIcon.setVisibility(View.GONE);
            }

            if (articles.get(position).isAllow_comment()) {
                videoViewHolder.commentButton.setVisibility(View.VISIBLE);
            } else {
                videoViewHolder.commentButton.setVisibility(View.GONE);
            }

            if (articles.get(position).isAllow_like()) {
                videoViewHolder.likeButton.setVisibility(View.VISIBLE);
            } else {
                videoViewHolder.likeButton.setVisibility(View.GONE);
            }

            if (Constant.isConfiguration && Constant.config != null) {
                ((GradientDrawable) videoViewHolder.topTag.getBackground()).setStroke(1, Color.parseColor(Constant.content.getTop_icon_color()));
                videoViewHolder.topTag.setTextColor(Color.parseColor(Constant.content.getTop_icon_color()));
            }
            if (articles.get(position).isTop()) {
                videoViewHolder.topTag.setVisibility(View.VISIBLE);
            } else {
                videoViewHolder.topTag.setVisibility(View.GONE);
            }

            // The icon mirrors the stored flag; the collect handler below flips the same flag, so
            // a rebind after scrolling keeps what the user last chose.
            if (articles.get(position).isWhetherCollect()) {
                videoViewHolder.collectIcon.setImageResource(R.drawable.ic_collect_done);
            } else {
                videoViewHolder.collectIcon.setImageResource(R.drawable.ic_collect);
            }

            if (articles.get(position).isWhetherLike()) {
                videoViewHolder.likeIcon.setImageResource(R.drawable.ic_like_done);
            } else {
                videoViewHolder.likeIcon.setImageResource(R.drawable.ic_like);
            }

            // 状态处理
            long currentTime = System.currentTimeMillis();
            // Only live types get the three-way status; each branch sets all three markers so
            // exactly one is visible.
            if (articles.get(position).getContent_type() == ArticleType.LIVEVIDEO || articles.get(position).getContent_type() == ArticleType.LIVEAUDIO) {
                // Example with start 1000, end 2000: now 1500 is live, now 2500 is ended, now 500
                // is pending; a time exactly equal to start or end also reaches the pending
                // branch.
                if (currentTime < articles.get(position).getExpiry_date_end() && currentTime > articles.get(position).getExpiry_date_start()) {
                    videoViewHolder.normalStatus.setVisibility(View.GONE);
                    videoViewHolder.pendingTag.setVisibility(View.GONE);
                    videoViewHolder.liveStatus.setVisibility(View.VISIBLE);
                    videoViewHolder.timeView.setText(DateUtils.formatRelativeTime(articles.get(position).getUpdatetime()));
                } else if (currentTime > articles.get(position).getExpiry_date_end()) {
                    videoViewHolder.normalStatus.setVisibility(View.VISIBLE);
                    videoViewHolder.pendingTag.setVisibility(View.GONE);
                    videoViewHolder.liveStatus.setVisibility(View.GONE);
                    videoViewHolder.timeView.setText(DateUtils.formatRelativeTime(articles.get(position).getUpdatetime()));
                } else {
                    videoViewHolder.normalStatus.setVisibility(View.GONE);
                    videoViewHolder.pendingTag.setVisibility(View.VISIBLE);
                    videoViewHolder.liveStatus.setVisibility(View.GONE);
                    // Pending rows show the pending label, the start date with minutes, "~" and
                    // the end time, instead of the relative update time.
                    videoViewHolder.timeView.setText(context.getResources().getString(R.string.pending_tag) + DateUtils.formatDateMinuteAlt(articles.get(position).getExpiry_date_start()) + "~" + DateUtils.formatTime(articles.get(position).getExpiry_date_end()));
                }
            } else {
                // Non-live items always show the normal marker and the relative update time.
                videoViewHolder.normalStatus.setVisibility(View.VISIBLE);
                videoViewHolder.pendingTag.setVisibility(View.GONE);
                videoViewHolder.liveStatus.setVisibility(View.GONE);
                videoViewHolder.timeView.setText(DateUtils.formatRelativeTime(articles.get(position).getUpdatetime()));
            }

            // Concatenating with "" turns the int into text; TextView.setText(int) would treat the
            // number as a string resource id.
            videoViewHolder.commentCountView.setText("" + articles.get(position).getCommentNumber());
            videoViewHolder.likeCountView.setText("" + articles.get(position).getLikeNumber());

            videoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoOrAudioDetailActivity.class);
                    intent.putExtra("article", articles.get(position).getArticleid());
                    context.startActivity(intent);
                }
            });

            videoViewHolder.collectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a logged-in user the tap only opens the login screen; no API call or
                    // flag change happens.
                    if (Constant.user == null) {
                        startLoginActivity();
                        return;
                    }
                    // Icon and flag change right after the ContentApi call; no result from that
                    // call is read here.
                    if (articles.get(position).isWhetherCollect()) {
                        ContentApi.removeCollectNotify("1", articles.get(position).getArticleid());
                        videoViewHolder.collectIcon.setImageResource(R.drawable.ic_collect);
                        articles.get(position).setWhetherCollect(false);
                    } else {
                        ContentApi.addCollect("1", articles.get(position).getArticleid());
                        videoViewHolder.collectIcon.setImageResource(R.drawable.ic_collect_done);
                        articles.get(position).setWhetherCollect(true);
                    }
                }
            });
            videoViewHolder.commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoOrAudioDetailActivity.class);
                    intent.putExtra("article", articles.get(position).getArticleid());
                    context.startActivity(intent);
                }
            });
            videoViewHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Constant.user == null) {
                        startLoginActivity();
                        return;
                    }
                    // The stored like count is never changed: with 10 stored, liking shows 11 and
                    // cancelling shows 10 again.
                    if (articles.get(position).isWhetherLike()) {
                        ContentApi.cancelLike("1", articles.get(position).getArticleid());
                        videoViewHolder.likeIcon.setImageResource(R.drawable.ic_like_unchecked);
                        videoViewHolder.likeCountView.setText("" + articles.get(position).getLikeNumber());
                        articles.get(position).setWhetherLike(false);
                    } else {
                        ContentApi.addLike("1", articles.get(position).getArticleid());
                        videoViewHolder.likeIcon.setImageResource(R.drawable.ic_like_checked);
                        videoViewHolder.likeCountView.setText("" + (articles.get(position).getLikeNumber() + 1));
                        articles.get(position).setWhetherLike(true);
                    }
                }
            });

            // Only the first "|"-separated URL is loaded; when the field is null or empty nothing
            // is loaded into the cover.
            if (!TextUtils.isEmpty(articles.get(position).getCover_photo())) {
                String[] picList = articles.get(position).getCover_photo().split("\\|");
                if (picList.length > 0) {
                    Glide.with(context).load(picList[0]).into(videoViewHolder.coverImage);
                }
            }

            videoViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContentApi.removeCollectNotify("1", articles.get(position).getArticleid());
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        // Lets RecyclerTouchListener map a touched child view back to its holder through the
        // stored RecyclerView.
        return recyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findChildViewUnder(float x, float y) {
        // Hit-test delegate for RecyclerTouchListener, with x and y in the RecyclerView's
        // coordinates.
        return recyclerView.findChildViewUnder(x, y);
    }

    /**
     * 获得左右滑动的时候拉出菜单的宽度
     */
    @Override
    public int getChildItemWidth(RecyclerView.ViewHolder childViewHolder) {
        View view = childViewHolder.itemView;
        // Gives a non-zero width only for a LinearLayout row with exactly two children, returning
        // the second child's declared layout width.
        if (!(view instanceof LinearLayout)) {
            return 0;
        }
        ViewGroup container = (ViewGroup) view;
        if (container.getChildCount() == 2) {
            // This is the layout-params value, so a fixed size gives pixels while MATCH_PARENT or
            // WRAP_CONTENT gives -1 or -2.
            return container.getChildAt(1).getLayoutParams().width;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ArticleViewHolder serves three layouts, so those layouts need the ids its constructor
        // looks up.
        if (viewType == typePicNews) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_article, parent, false);
            return new ArticleViewHolder(view);
        } if (viewType == typePicText) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_article_picarraytext, parent, false);
            return new ArticleViewHolder(view);
        } else if (viewType == typeVideo) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_video_or_audio, parent, false);
            return new VideoViewHolder(view);
        } else if (viewType == typeOutlink) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_article_out_link, parent, false);
            return new ArticleViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_article_simple, parent, false);
            return new ArticleViewHolder(view);
        }

    }

    /**
     * Called by the collect and like handlers when no user is logged in.
     */
    public void startLoginActivity() {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only swaps the reference; the caller has to call a notify method for the RecyclerView to
     * show the new rows.
     */
    public void setArticles(List<Article> articles) {
        this.articles = articles;
    }

}
