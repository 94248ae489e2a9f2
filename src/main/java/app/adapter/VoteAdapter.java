/*
 * Binds VoteModel entries to rows showing a rounded cover, the activity name, a date range and a
 * coloured status tag. A tap opens VoteWebViewActivity with the title, a numeric status and the
 * activity URL. The list may be null, which gives an empty list.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.VoteModel;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.VoteWebViewActivity;

import com.bumptech.glide.Glide;
import app.util.DateUtils;
import app.bridge.RoundedCornersTransformation;

import java.util.List;

public class VoteAdapter extends RecyclerView.Adapter<VoteAdapter.VoteViewHolder> {

    /**
     * Package-private and used as given; a null list makes getItemCount return 0.
     */
    List<VoteModel> votes;
    private Context context;

    public VoteAdapter(Context context, List<VoteModel> votes) {
        this.context = context;
        this.votes = votes;
    }

    @Override
    public void onBindViewHolder(VoteViewHolder holder, int position) {
        final VoteModel vote = votes.get(position);
        holder.titleView.setText(vote.getActivity_name());
        // The cover gets rounded corners, and a failed load shows the default placeholder.
        Glide.with(context).load(vote.getCover()).transform(new RoundedCornersTransformation(context)).error(R.drawable.bg_placeholder_default).into(holder.coverImage);

        // When both times cast to 0 the row reads as long-term; otherwise both dates are formatted
        // and joined with "~".
        if ((int) vote.getStart_time() == 0 && (int) vote.getEnd_time() == 0) {
            holder.timeRangeView.setText("活动时间: 长期有效");
        } else {
            String time = "活动时间:" + DateUtils.formatDate(vote.getStart_time()) + "~"
                    + DateUtils.formatDate(vote.getEnd_time());
            holder.timeRangeView.setText(time);
        }

        // Status codes "1", "2" and "3" map to active, ended and not started; any other value,
        // null included, is shown as closed with the green tag.
        if ("1".equals(vote.getStatus())) {
            holder.statusView.setText("活动中");
            holder.statusView.setBackgroundResource(R.drawable.bg_tag_yellow);
        } else if ("2".equals(vote.getStatus())) {
            holder.statusView.setText("已结束");
            holder.statusView.setBackgroundResource(R.drawable.bg_tag_gray);
        } else if ("3".equals(vote.getStatus())) {
            holder.statusView.setText("未开始");
            holder.statusView.setBackgroundResource(R.drawable.bg_tag_green);
        } else {
            holder.statusView.setText("已关闭");
            holder.statusView.setBackgroundResource(R.drawable.bg_tag_green);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VoteWebViewActivity.class);
                intent.putExtra("title", vote.getActivity_name());
                // The page reads the status as a number; text other than the codes above is 0 there.
                intent.putExtra("status", vote.getStatus() != null && vote.getStatus().matches("[123]") ? Integer.parseInt(vote.getStatus()) : 0);
                intent.putExtra("url", vote.getActivity_url());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public VoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the adapter's context and attached to the parent only for layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.rv_item_vote, parent, false);
        return new VoteViewHolder(view);
    }

    public class VoteViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        TextView statusView;
        TextView timeRangeView;
        ImageView coverImage;

        public VoteViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.vote_title);
            statusView = itemView.findViewById(R.id.status);
            timeRangeView = itemView.findViewById(R.id.time_range);
            coverImage = itemView.findViewById(R.id.image_view);
        }
    }

    @Override
    public int getItemCount() {
        if (votes == null)
            return 0;
        return votes.size();
    }
}
