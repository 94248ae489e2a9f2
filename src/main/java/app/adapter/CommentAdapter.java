/*
 * Shows the signed-in user's comments in a RecyclerView, each row pairing the commented article
 * with the comment's text, its time and a delete button. getItemViewType maps the article's
 * content type to one of four view-type ints. onCreateViewHolder inflates a layout for that int:
 * ArticleViewHolder for picture-news, picture-text and out-link rows, and VideoViewHolder for
 * video, audio and live rows. onBindViewHolder then fills whichever holder it gets. A delete tap
 * opens showDeleteDialog, which on confirmation calls removeComment; that posts to the server and,
 * on success, broadcasts a CommentDeletedEvent on the default EventBus instead of editing the list
 * here.
 */
package app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import com.veldato.panjiang.R;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldato.module.common.Model.Article;
import com.veldato.module.common.Model.ArticleType;
import com.veldato.module.common.Model.CommentBean;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.panjiang.activity.ArticleDetailActivity;
import com.veldato.panjiang.activity.VideoOrAudioDetailActivity;

import com.bumptech.glide.Glide;
import app.event.CommentDeletedEvent;
import app.util.ContentApi;
import app.util.DateUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied. Neither this field nor setComments refreshes the view, so
     * whoever changes or replaces the list must notify the adapter.
     */
    public List<CommentBean> comments;
    /**
     * View-type ids returned by getItemViewType and compared in onCreateViewHolder. The values
     * only need to differ from each other.
     */
    public final int picNewsType = 4;
    public final int pictureTextType = 8;
    public final int videoType = 9;
    public final int outLinkType = 12;


    /**
     * Used to load images, read resources, start activities, show toasts and build the delete
     * dialog. Starting activities without a new-task flag and showing an AlertDialog both need an
     * Activity context here.
     */
    public Context context;

    public CommentAdapter(List<CommentBean> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    /**
     * Swaps the backing list only. Call a notify method afterwards or the RecyclerView keeps
     * showing the old rows.
     */
    public void setComments(List<CommentBean> comments) {
        this.comments = comments;
    }

    /**
     * A null list counts as empty, so the adapter can be attached before any data has arrived.
     */
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * Each comment must carry a non-null article. Video, audio, live video and live audio all
     * share videoType and so one layout. An unrecognised content type falls back to the
     * picture-text layout.
     */
    public int getItemViewType(int position) {
        Article newsArticleVo = comments.get(position).getNewsArticleVo();
        if (newsArticleVo.getContent_type() == ArticleType.PICTUREANDTEXT) {
            return pictureTextType;
        } else if (newsArticleVo.getContent_type() == ArticleType.VIDEO) {
            return videoType;
        } else if (newsArticleVo.getContent_type() == ArticleType.AUDIO) {
            return videoType;
        } else if (newsArticleVo.getContent_type() == ArticleType.PICNEWS) {
            return picNewsType;
        } else if (newsArticleVo.getContent_type() == ArticleType.LIVEVIDEO) {
            return videoType;
        } else if (newsArticleVo.getContent_type() == ArticleType.LIVEAUDIO) {
            return videoType;
        } else if (newsArticleVo.getContent_type() == ArticleType.OUTLINK) {
            return outLinkType;
        } else {
            return pictureTextType;
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself. Three layouts share
     * ArticleViewHolder, so each of them must provide the ids that ArticleViewHolder looks up.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == picNewsType) {
            return new ArticleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_article, parent, false));
        }
        if (viewType == pictureTextType) {
            return new ArticleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_article_2, parent, false));
        }
        if (viewType == videoType) {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_video, parent, false));
        }
        if (viewType == outLinkType) {
            return new ArticleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_article_3, parent, false));
        }
        return new ArticleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_article_4, parent, false));
    }

    /**
     * Branches on the holder's class rather than the view type, so picture-news, picture-text and
     * out-link rows share one binding path. Most properties are set in both arms of each condition
     * because holders are recycled; a branch that set nothing would keep the previous row's
     * visibility.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder holder1 = (ArticleViewHolder) holder;
            // Final so the anonymous click listeners below can capture it.
            final Article article = comments.get(position).getNewsArticleVo();
            holder1.titleText.setText(article.getTitle());

            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ArticleDetailActivity.class);
                    intent.putExtra("article", article.getArticleid());
                    getContext().startActivity(intent);
                }
            });

            // cover_photo holds one or more image URLs joined by '|', and only the first is shown.
            // Example: 'a.jpg|b.jpg' splits into two entries and a.jpg is loaded.
            if (article.getCover_photo() != null && !article.getCover_photo().isEmpty()) {
                // The pipe is escaped because String.split takes a regular expression.
                String[] cover_photoArray = article.getCover_photo().split("\\|");
                if (cover_photoArray.length > 0) {
                    holder1.coverImage.setVisibility(View.VISIBLE);
                    holder1.imagesRecycler.setVisibility(View.GONE);
                    Glide.with(context).load(cover_photoArray[0]).asBitmap().into(holder1.coverImage);
                } else {
                    holder1.coverImage.setVisibility(View.GONE);
                    holder1.imagesRecycler.setVisibility(View.GONE);
                }
            } else {
                holder1.coverImage.setVisibility(View.GONE);
                holder1.imagesRecycler.setVisibility(View.GONE);
            }

            // A zero count hides the label instead of showing '0'. Any other count is shown
            // followed by a fixed text suffix.
            if (article.getCommentNumber() == 0) {
                holder1.commentCountText.setVisibility(View.GONE);
            } else {
                holder1.commentCountText.setVisibility(View.VISIBLE);
                holder1.commentCountText.setText(article.getCommentNumber() + "评论");
            }


            holder1.timeText.setText(DateUtils.formatTime(article.getUpdatetime()));
            // Applies the configured top-icon colour to the label's outline and text, but only
            // after a server configuration has loaded. The label background must be a
            // GradientDrawable or the cast fails. The stroke is 1 pixel wide, and Color.parseColor
            // throws IllegalArgumentException on a malformed colour string.
            if (Constant.isConfiguration && Constant.config != null) {
                GradientDrawable mGroupDrawable = (GradientDrawable) holder1.topLabel.getBackground();
                mGroupDrawable.setStroke(1, Color.parseColor(Constant.content.getTop_icon_color()));
                holder1.topLabel.setTextColor(Color.parseColor(Constant.content.getTop_icon_color()));
            }
            if (article.isTop()) {
                holder1.topLabel.setVisibility(View.VISIBLE);
            } else {
                holder1.topLabel.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(article.getSource())) {
                holder1.sourceText.setVisibility(View.GONE);
            } else {
                holder1.sourceText.setVisibility(View.VISIBLE);
                holder1.sourceText.setText(article.getSource());
            }

            // A view keeps only its last click listener, so this is the one that runs when the row
            // is tapped. It opens the article detail screen with the article id.
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), ArticleDetailActivity.class);
                    intent.putExtra("article", article.getArticleid());
                    getContext().startActivity(intent);
                }
            });

            holder1.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The article id is passed as the target and the comment id picks out which
                    // comment on it is removed.
                    showDeleteDialog(article.getArticleid(), comments.get(position).getCommentid());

                }
            });
            // The comment's own text and creation time sit below the article preview.
            holder1.commentContentText.setText(comments.get(position).getComment_content());
            holder1.commentTimeText.setText(DateUtils.formatTime(comments.get(position).getCreatetime()));

        } else if (holder instanceof VideoViewHolder) {
            // Video, audio and live rows, bound with action controls and live-state logic that
            // article rows lack.
            VideoViewHolder holder1 = (VideoViewHolder) holder;
            final Article article = comments.get(position).getNewsArticleVo();
            holder1.titleText.setText(article.getTitle());

            // Server-side permission flags decide whether the collect, comment and like controls
            // appear at all.
            if (article.isAllow_collect()) {
                holder1.collectImage.setVisibility(View.VISIBLE);
            } else {
                holder1.collectImage.setVisibility(View.GONE);
            }
            if (article.isAllow_comment()) {
                holder1.commentLayout.setVisibility(View.VISIBLE);
            } else {
                holder1.commentLayout.setVisibility(View.GONE);
            }
            if (article.isAllow_like()) {
                holder1.likeLayout.setVisibility(View.VISIBLE);
            } else {
                holder1.likeLayout.setVisibility(View.GONE);
            }
            if (Constant.isConfiguration && Constant.config != null) {
                GradientDrawable mGroupDrawable = (GradientDrawable) holder1.topLabel.getBackground();
                mGroupDrawable.setStroke(1, Color.parseColor(Constant.content.getTop_icon_color()));
                holder1.topLabel.setTextColor(Color.parseColor(Constant.content.getTop_icon_color()));
            }
            if (article.isTop()) {
                holder1.topLabel.setVisibility(View.VISIBLE);
            } else {
                holder1.topLabel.setVisibility(View.GONE);
            }
            // The icons show whether the current user has already collected or liked the article,
            // as delivered with the article data.
            if (article.isWhetherCollect()) {
                holder1.collectImage.setImageResource(R.mipmap.collect_on);
            } else {
                holder1.collectImage.setImageResource(R.mipmap.collect_off);
            }
            if (article.isWhetherLike()) {
                holder1.likeImage.setImageResource(R.mipmap.like_on);
            } else {
                holder1.likeImage.setImageResource(R.mipmap.like_off);
            }

            // Reading the clock once makes every comparison below use the same instant. The expiry
            // dates are compared with it, so they are epoch milliseconds.
            long currentTimeMillis = System.currentTimeMillis();
            // Live content: state depends on where now falls in the live time window
            if (article.getContent_type() == ArticleType.LIVEVIDEO || article.getContent_type() == ArticleType.LIVEAUDIO) {
                // The live state needs now strictly between start and end. When now equals the
                // start or the end, the inner test now > end is false, so the row shows as not
                // started.
                if (currentTimeMillis < article.getExpiry_date_end() && currentTimeMillis > article.getExpiry_date_start()) {
                    holder1.playImage.setVisibility(View.GONE);
                    holder1.notStartedText.setVisibility(View.GONE);
                    holder1.liveText.setVisibility(View.VISIBLE);
                    holder1.timeText.setText(DateUtils.formatTime(article.getUpdatetime()));
                } else {
                    // After the window has closed, the row shows the play icon like ordinary video
                    // and displays the update time.
                    if (currentTimeMillis > article.getExpiry_date_end()) {
                        holder1.playImage.setVisibility(View.VISIBLE);
                        holder1.notStartedText.setVisibility(View.GONE);
                        holder1.liveText.setVisibility(View.GONE);
                        holder1.timeText.setText(DateUtils.formatTime(article.getUpdatetime()));
                    } else {
                        holder1.playImage.setVisibility(View.GONE);
                        holder1.notStartedText.setVisibility(View.VISIBLE);
                        holder1.liveText.setVisibility(View.GONE);
                        // Before the start, the row shows a resource prefix, then the start time
                        // formatted by formatDateMinuteAlt, then '~', then the end time formatted
                        // by formatTime.
                        holder1.timeText.setText(context.getResources().getString(R.string.live_time) + DateUtils.formatDateMinuteAlt(article.getExpiry_date_start()) + "~" + DateUtils.formatTime(article.getExpiry_date_end()));
                    }
                }
            } else {
                // Non-live video and audio always show the play icon and the update time.
                holder1.playImage.setVisibility(View.VISIBLE);
                holder1.notStartedText.setVisibility(View.GONE);
                holder1.liveText.setVisibility(View.GONE);
                holder1.timeText.setText(DateUtils.formatTime(article.getUpdatetime()));
            }

            // Appending "" turns the int into text. Passing the int itself to setText would be
            // read as a string resource id.
            holder1.commentCountText.setText(article.getCommentNumber() + "");
            holder1.likeCountText.setText(article.getLikeNumber() + "");

            // Tapping the row or the comment area opens the video or audio detail screen for this
            // article.
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), VideoOrAudioDetailActivity.class);
                    intent.putExtra("article", article.getArticleid());
                    getContext().startActivity(intent);
                }
            });

            // The icon and the article's whetherCollect flag flip right after ContentApi is
            // called, without any result from it being checked here. Later taps and rebinds read
            // that flag to decide the next action. The type argument "1" is passed unchanged to
            // ContentApi.
            holder1.collectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user is sent to login, and nothing is toggled.
                    if (Constant.user == null) {
                        launchLogin();
                        return;
                    }
                    if (article.isWhetherCollect()) {
                        ContentApi.removeCollect("1", article.getArticleid());
                        holder1.collectImage.setImageResource(R.mipmap.collect_off);
                        article.setWhetherCollect(false);
                    } else {
                        ContentApi.addCollect("1", article.getArticleid());
                        holder1.collectImage.setImageResource(R.mipmap.collect_on);
                        article.setWhetherCollect(true);
                    }
                }
            });

            holder1.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), VideoOrAudioDetailActivity.class);
                    intent.putExtra("article", article.getArticleid());
                    getContext().startActivity(intent);
                }
            });

            // Liking shows likeNumber + 1 while the stored likeNumber stays unchanged; unliking
            // shows the stored value again. Example: with likeNumber 5, the label reads 6 after a
            // like and 5 after an unlike. Logged-out users go to login instead.
            holder1.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Constant.user == null) {
                        launchLogin();
                        return;
                    }

                    if (article.isWhetherLike()) {
                        ContentApi.cancelLike("1", article.getArticleid());
                        holder1.likeImage.setImageResource(R.mipmap.icon_like_off);
                        holder1.likeCountText.setText(article.getLikeNumber() + "");
                        article.setWhetherLike(false);
                    } else {
                        ContentApi.addLike("1", article.getArticleid());
                        holder1.likeImage.setImageResource(R.mipmap.icon_like_on);
                        holder1.likeCountText.setText((article.getLikeNumber() + 1) + "");
                        article.setWhetherLike(true);
                    }
                }
            });
            // Uses the same '|'-separated format as article rows, loading the first URL.
            if (!TextUtils.isEmpty(article.getCover_photo())) {
                String[] cover_photoArray = article.getCover_photo().split("\\|");
                if (cover_photoArray.length > 0) {
                    Glide.with(context).load(cover_photoArray[0]).into(holder1.coverImage);
                }

            }


            // Delete works the same way as on article rows: confirm first, then remove by article
            // id and comment id.
            holder1.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(article.getArticleid(), comments.get(position).getCommentid());

                }
            });
            holder1.commentContentText.setText(comments.get(position).getComment_content());
            holder1.commentTimeText.setText(DateUtils.formatTime(comments.get(position).getCreatetime()));


        }

    }

    /**
     * Gives the anonymous listeners a short way to reach the adapter's context.
     */
    private Context getContext() {
        return context;
    }

    /**
     * Looks up its views by id once per inflated row. The same class serves three layouts, and
     * findViewById returns null for any id a layout lacks. onBindViewHolder only ever hides
     * imagesRecycler and shows the cover image instead.
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView topLabel;
        public TextView commentCountText;
        public TextView timeText;
        public RecyclerView imagesRecycler;
        public ImageView coverImage;
        public TextView sourceText;
        public ImageView deleteImage;
        public TextView commentContentText;
        public TextView commentTimeText;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.titleText);
            topLabel = itemView.findViewById(R.id.topLabel);
            commentCountText = itemView.findViewById(R.id.commentCountText);
            timeText = itemView.findViewById(R.id.time);

            imagesRecycler = itemView.findViewById(R.id.imagesRecycler);
            coverImage = itemView.findViewById(R.id.coverImage2);

            sourceText = itemView.findViewById(R.id.sourceText);
            deleteImage = itemView.findViewById(R.id.deleteImage);
            commentContentText = itemView.findViewById(R.id.commentContentText);
            commentTimeText = itemView.findViewById(R.id.commentTimeText);
        }
    }

    /**
     * Holds the views for video, audio and live rows. The cover image is looked up by coverImage3,
     * the title by title and the comment area by commentLayout2, so item_comment_video must use
     * those ids.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView notStartedText;
        public ImageView collectImage;
        public ImageView playImage;

        public TextView titleText;
        public TextView timeText;
        public TextView commentCountText;

        public TextView likeCountText;
        public TextView liveText;
        public TextView topLabel;

        public View collectLayout;
        public View commentLayout;
        public View likeLayout;
        public ImageView likeImage;
        public ImageView deleteImage;
        public TextView commentContentText;
        public TextView commentTimeText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.coverImage3);
            notStartedText = itemView.findViewById(R.id.notStartedText);
            collectImage = itemView.findViewById(R.id.collectImage);
            playImage = itemView.findViewById(R.id.playImage);
            titleText = itemView.findViewById(R.id.title);

            timeText = itemView.findViewById(R.id.timeText);
            commentCountText = itemView.findViewById(R.id.commentCountText);
            likeCountText = itemView.findViewById(R.id.likeCountText);
            topLabel = itemView.findViewById(R.id.topLabel);

            collectLayout = itemView.findViewById(R.id.collectLayout);
            commentLayout = itemView.findViewById(R.id.commentLayout2);
            likeLayout = itemView.findViewById(R.id.likeLayout);
            likeImage = itemView.findViewById(R.id.likeImage);

            liveText = itemView.findViewById(R.id.liveText);
            deleteImage = itemView.findViewById(R.id.deleteImage);
            commentContentText = itemView.findViewById(R.id.commentContentText);
            commentTimeText = itemView.findViewById(R.id.commentTimeText);
        }
    }

    /**
     * Opens the login screen from the adapter's context. The collect and like taps call this when
     * no user is signed in.
     */
    public void launchLogin() {
        Intent login = new Intent(context, LoginActivity.class);
        context.startActivity(login);
    }

    /**
     * Builds a JSON body with type, targetid and commentid and posts it to removeMyComment. If a
     * put throws, the empty catch goes on and the request is still sent. On failure, the message
     * passed to onFailure is shown as a toast.
     */
    public void removeComment(String type, String targetid, final String commentId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("targetid", targetid);
            jsonObject.put("commentid", commentId);
        } catch (JSONException e) {
        }
        RequestUtils.postRequest(RequestUrl.removeMyComment, jsonObject, new DisposeDataListener() {
            @Override
            public void onSuccess(String obj) {
                Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                // Signals the deletion by id to any subscriber, which is responsible for dropping
                // the row; this adapter's list stays as it is.
                EventBus.getDefault().post(new CommentDeletedEvent(commentId));

            }

            @Override
            public void onFailure(String event) {
                Toast.makeText(getContext(), event, Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * Shows a confirmation dialog. Only the positive button calls removeComment, with type "1";
     * the negative button just dismisses. The button colours are set in an OnShowListener because
     * AlertDialog only supplies its buttons through getButton once the dialog is being shown.
     */
    public final void showDeleteDialog(String targetid, String commentId) {
        AlertDialog dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                .setMessage("是否确定删除该评论")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeComment("1", targetid, commentId);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button yesButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                yesButton.setBackgroundColor(getContext().getResources().getColor(R.color.vote_yes_bg));
                yesButton.setTextColor(Color.WHITE);
                Button noButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                noButton.setBackgroundColor(getContext().getResources().getColor(R.color.vote_no_bg));
                noButton.setTextColor(Color.WHITE);
            }
        });
        dialog.show();
    }
}
