/*
 * Shows subscription channels using one of three row layouts, chosen from the total channel count:
 * a large layout for one channel, a medium one for two, and a compact one for three or more. Each
 * view holder extends BaseViewHolder and fills its own row in bind, which onBindViewHolder calls
 * after a cast. Every holder loads the cover through RoundedPictureView and shows a formatted
 * subscription count and a badge. Its row click notifies the ChannelClickListener and opens
 * RecommendSubscribeActivity with the row position. Rows stay empty until setChannels supplies a
 * list, and clicks do nothing until setListener is called.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.MediaSubscripChannelModel;
import com.veldato.module.common.Model.SubListBean;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.RecommendSubscribeActivity;
import com.veldato.panjiang.widget.RoundedPictureView;

import app.bridge.Md5Util;
import app.widget.BaseViewHolder;

import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<MediaSubscripChannelModel> channels;
    private ChannelClickListener listener;
    /**
     * View-type constants. The type depends on list size rather than position, so all rows in one
     * list share the same type.
     */
    private final int TYPE_SINGLE = 0;
    private final int TYPE_PAIR = 1;
    private final int TYPE_MULTI = 2;
    private final LayoutInflater inflater;

    public ChannelAdapter(Context context) {
        this.context = context;
        // Created once here and reused by onCreateViewHolder for every row.
        this.inflater = LayoutInflater.from(context);
    }

    public void setChannels(List<MediaSubscripChannelModel> channels) {
        this.channels = channels;
        // Redraws every row. This is also needed because a change in list size can change the
        // layout type of every row.
        notifyDataSetChanged();
    }

    public void setListener(ChannelClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 根据总数决定布局类型
        if (channels.size() == 1) return TYPE_SINGLE;
        if (channels.size() == 2) return TYPE_PAIR;
        return TYPE_MULTI;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_SINGLE:
                // Inflated against parent without attaching, so the layout params of the row root
                // take effect.
                return new SingleChannelViewHolder(inflater.inflate(R.layout.channel_item_large, parent, false));
            case TYPE_PAIR:
                return new PairChannelViewHolder(inflater.inflate(R.layout.channel_item_medium, parent, false));
            case TYPE_MULTI:
                return new DefaultChannelViewHolder(inflater.inflate(R.layout.channel_item, parent, false));
            default:
                // Not reached by the three types getItemViewType returns; it falls back to the
                // compact layout.
                return new DefaultChannelViewHolder(inflater.inflate(R.layout.channel_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MediaSubscripChannelModel channel = channels.get(position);
        // All three holder classes extend BaseViewHolder, so the cast holds for every holder this
        // adapter creates.
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        viewHolder.bind(channel, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface ChannelClickListener {
        void onChannelClick(View view, int position);
    }

    class SingleChannelViewHolder extends BaseViewHolder<MediaSubscripChannelModel> {
        private RoundedPictureView picture;
        private TextView countText;
        private ImageView badge;

        private View container; // 整个项目的容器

        public SingleChannelViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.channel_picture);
            countText = itemView.findViewById(R.id.subscription_count);
            badge = itemView.findViewById(R.id.badge);
            container = itemView.findViewById(R.id.container);

        }

        @Override
        public void bind(MediaSubscripChannelModel channel,
                         final int position) {
            // The single-channel layout shows its badge on every bind, unlike the pair and multi
            // layouts.
            badge.setVisibility(View.VISIBLE);
            List<SubListBean> subscriptions = channel.getSubList();
            int subscriptionCount = subscriptions.size();

            // 根据布局结构更新订阅数量角标
            String countTmp = context.getString(R.string.subscribe_count_tmp);
            // Both branches give the decimal count, e.g. 0 gives "0" and 12 gives "12", which
            // fills the subscribe_count_tmp format.
            countText.setText(String.format(countTmp, subscriptionCount == 0 ? "0" : ("" + subscriptionCount)));
            // INVISIBLE hides the text but keeps its space in the large layout.
            countText.setVisibility(subscriptionCount == 0 ? View.INVISIBLE : View.VISIBLE);
            // When the callback runs, its result replaces the count-based visibility above: a
            // successful load shows the count text and a failed one hides it.
            picture.loadImageWithCallback(channel.getCover_url(), new RoundedPictureView.LoadCallback() {
                @Override
                public void onLoadFinished(String url, boolean success) {
                    if (success) {
                        countText.setVisibility(View.VISIBLE);
                    } else {
                        countText.setVisibility(View.INVISIBLE);
                    }
                }
            });

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both the listener call and the activity launch sit inside the null check, so
                    // without a listener the click does nothing.
                    if (listener != null) {
                        listener.onChannelClick(view, position);
                        Intent intent = new Intent(context, RecommendSubscribeActivity.class);
                        // The position captured at bind time is passed to
                        // RecommendSubscribeActivity under the key "position".
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    }
                }
            });
        }

    }

    class PairChannelViewHolder extends BaseViewHolder<MediaSubscripChannelModel> {
        private RoundedPictureView picture;
        private TextView countText;
        private ImageView badge;
        private View container; // 整个项目的容器

        public PairChannelViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.channel_picture);
            countText = itemView.findViewById(R.id.subscription_count);
            badge = itemView.findViewById(R.id.subscribe_tag);
            container = itemView.findViewById(R.id.container);
        }

        @Override
        public void bind(MediaSubscripChannelModel channel,
                         final int position) {
            // Only the first row shows the subscribe tag.
            if (position == 0) {
                badge.setVisibility(View.VISIBLE);
            } else {
                badge.setVisibility(View.INVISIBLE);
            }
            picture.loadImageWithCallback(channel.getCover_url(), new RoundedPictureView.LoadCallback() {
                @Override
                public void onLoadFinished(String url, boolean success) {
                    // Unlike the single layout, a successful load leaves the count visibility
                    // unchanged; only a failure hides it.
                    if (!success) {
                        countText.setVisibility(View.INVISIBLE);
                    }
                }
            });

            List<SubListBean> subscriptions = channel.getSubList();
            int subscriptionCount = subscriptions.size();
            String countTmp = context.getString(R.string.subscribe_count_tmp);
            countText.setText(String.format(countTmp, subscriptionCount == 0 ? "0" : ("" + subscriptionCount)));
            // INVISIBLE keeps the text's space in the layout when there are no subscriptions.
            countText.setVisibility(subscriptionCount == 0 ? View.INVISIBLE : View.VISIBLE);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onChannelClick(view, position);
                        Intent intent = new Intent(context, RecommendSubscribeActivity.class);
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    }
                }
            });
        }

    }

    // 默认布局视图持有者
    class DefaultChannelViewHolder extends BaseViewHolder<MediaSubscripChannelModel> {
        private RoundedPictureView picture;
        private TextView countText;
        private ImageView badge;

        private View container; // 整个项目的容器

        public DefaultChannelViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.channel_picture);
            countText = itemView.findViewById(R.id.subscription_count);
            container = itemView.findViewById(R.id.container);
            badge = itemView.findViewById(R.id.subscribe_tag);
        }

        @Override
        public void bind(MediaSubscripChannelModel channel,
                         final int position) {
            // Same first-row badge rule as the pair layout.
            if (position == 0) {
                badge.setVisibility(View.VISIBLE);
            } else {
                badge.setVisibility(View.INVISIBLE);
            }
            // The digest of the cover URL is stored on the picture, keyed by the picture's own
            // view id. The load starts only when the stored tag is not the same reference as the
            // new digest.
            String tag = Md5Util.md5(channel.getCover_url());
            if (picture.getTag(picture.getId()) != tag) {
                picture.setTag(picture.getId(), tag);
                picture.loadImageWithCallback(channel.getCover_url(),new RoundedPictureView.LoadCallback() {
                    @Override
                    public void onLoadFinished(String url, boolean success) {
                        if (success) {
                            countText.setVisibility(View.VISIBLE);
                        } else {
                            // This layout collapses the count with GONE rather than INVISIBLE,
                            // both on a failed load and for a zero count.
                            countText.setVisibility(View.GONE);
                        }
                    }
                });
            }
            List<SubListBean> subscriptions = channel.getSubList();
            int subscriptionCount = subscriptions.size();
            // Set after the load has started, so a callback that arrives later can still replace
            // this visibility.
            countText.setVisibility(subscriptionCount == 0 ? View.GONE : View.VISIBLE);
            String countTmp = context.getString(R.string.subscribe_count_tmp);
            countText.setText(String.format(countTmp, subscriptionCount == 0 ? "0" : ("" + subscriptionCount)));

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // As in the other layouts, the activity opens only after a listener has
                        // been notified, using the bind-time position.
                        listener.onChannelClick(view, position);
                        Intent intent = new Intent(context, RecommendSubscribeActivity.class);
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    }
                }
            });
        }

    }

}
