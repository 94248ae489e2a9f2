/*
 * Shows a list of comments followed by one footer row in a RecyclerView. getItemCount adds one row
 * for the footer. getItemViewType gives the footer type to the last position, or to the only
 * position when the list is null, and onCreateViewHolder inflates a comment row or the footer
 * layout according to that type. onBindViewHolder fills only comment rows (nickname, formatted
 * audit time, text and avatar), and the footer is left as it was inflated.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.CommentItem;
import com.veldato.panjiang.R;

import com.bumptech.glide.Glide;
import app.util.DateUtils;
import app.util.StringUtils;

import java.util.List;

public class CommentAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<CommentItem> comments;
    /**
     * View type codes shared by getItemViewType and onCreateViewHolder. They must differ, because
     * onCreateViewHolder picks the footer by comparing against itemViewType.
     */
    public int footerViewType = 0;
    public int itemViewType = 1;

    public CommentAdapter2(List<CommentItem> comments, Context ctx) {
        this.comments = comments;
        this.context = ctx;
    }

    // One extra row at the end for the footer.
    @Override
    public int getItemCount() {
        if (comments != null) {
            return comments.size() + 1;
        } else {
            // With no list, the footer alone is shown.
            return 1 ;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 comments, positions 0 to 2 are comment rows and position 3, which equals
        // the size, is the footer.
        return comments == null || position == comments.size() ? footerViewType : itemViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holder fails this check, so binding it does nothing and comments.get is never
        // called with the footer's position.
        if (holder instanceof CommentViewHolder) {
            CommentViewHolder viewHolder = (CommentViewHolder)holder;
            // A null nickname is shown as an empty string instead of being passed to setText.
            viewHolder.nicknameView.setText(comments.get(position).getUser_nickname() == null ? "" : comments.get(position).getUser_nickname());
            viewHolder.timeView.setText(DateUtils.formatDateMinute(comments.get(position).getAudit_time()));
            viewHolder.contentView.setText(comments.get(position).getComment_content());
            String url = comments.get(position).getUser_head_url();
            if(!StringUtils.isEmpty(url)){
                if(url.contains("http://")){
                    url = url.replace("http://","https://");
                    Glide.with(context)
                            .load(url)
                            .error(R.drawable.bg_edit_head)
                            .into(viewHolder.avatarView);
                }else{
                    Glide.with(context)
                            .load(url)
                            .error(R.drawable.bg_edit_head)
                            .into(viewHolder.avatarView);
                }

            }else{
                // When StringUtils.isEmpty reports the URL empty, the default image is set
                // directly, which also replaces any avatar left in a recycled row.
                viewHolder.avatarView.setImageResource(R.drawable.bg_edit_head);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == itemViewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_main, parent, false);
            return new CommentViewHolder(layoutView);
        } else {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
            return new FooterViewHolder(layoutView);
        }
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public TextView nicknameView, timeView, contentView;
        public ImageView avatarView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            nicknameView = itemView.findViewById(R.id.comment_nickname_view);
            timeView = itemView.findViewById(R.id.comment_time_view);
            contentView = itemView.findViewById(R.id.comment_content_view);
            avatarView = itemView.findViewById(R.id.avatar_view);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
