/*
 * Binds subscription entries to rows that show an avatar, a name and a subscribe toggle button.
 * setSubscriptions replaces the list and redraws every row. onBindViewHolder fills a
 * SubscriptionViewHolder and installs two click handlers, one on the button and one on the whole
 * row, which pass events to the SubscriptionClickListener set by setListener. The adapter never
 * changes subscription state itself. The button reflects isHaveSub as read at bind time, so a
 * change only appears after the data is bound again.
 */
package app.ui.subscribe;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.veldato.module.common.Model.SubListBean;
import com.veldato.panjiang.R;

import com.bumptech.glide.Glide;
import app.bridge.Md5Util;

import java.util.List;

/**
 * 订阅列表适配器
 */
public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.SubscriptionViewHolder> {

    private Context context;
    private List<SubListBean> subscriptions;
    private SubscriptionClickListener listener;
    private int position = 0;
    /**
     * Fixed at construction and read in onBindViewHolder when the button text is set.
     */
    private boolean compact;

    public SubscriptionAdapter(Context context,boolean compact) {
        this.context = context;
        this.compact = compact;
    }

    @NonNull
    @Override
    public SubscriptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the row root's layout params take effect.
        View view = LayoutInflater.from(context).inflate(R.layout.item_error_collection, parent, false);
        return new SubscriptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SubscriptionViewHolder holder,final int position) {
        final SubListBean subscription = subscriptions.get(position);
        String cover = subscription.getCover_url();
        // An empty or null cover skips the image load entirely.
        if (!TextUtils.isEmpty(cover)) {
            // The digest is stored on the avatar, keyed by the avatar's own id. Glide is called
            // only when the stored tag is not the same reference as the new digest; a failed load
            // shows ic_health_vision.
            String tag = Md5Util.md5(cover);
            if (holder.avatar.getTag(holder.avatar.getId()) != tag) {
                holder.avatar.setTag(holder.avatar.getId(), tag);
                Glide.with(context)
                        .load(cover)
                        .error(R.drawable.ic_health_vision)
                        .into(holder.avatar);
            }
        }
        holder.title.setText(subscription.getSubscription_name());
        // The selected state mirrors isHaveSub. For example, a subscribed entry gets a selected
        // button labelled with the unsubscribe string.
        holder.subscribeButton.setSelected(subscription.isHaveSub());
        if (compact) {
            holder.subscribeButton.setText(subscription.isHaveSub() ?
                    context.getString(R.string.unsubscribe) :
                    context.getString(R.string.subscribe));
        } else {
            holder.subscribeButton.setText(subscription.isHaveSub() ?
                    context.getString(R.string.unsubscribe) :
                    context.getString(R.string.subscribe));
        }

        holder.subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position passed here is the one captured when this row was bound.
                    listener.onSubscribeClick(subscription, position);
                }
            }
        });

        // 设置整个项的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // A row click passes only the entry, without a position.
                    listener.onItemClick(subscription);
                }
            }
        });
    }

    public void setSubscriptions(List<SubListBean> subscriptions) {
        this.subscriptions = subscriptions;
        notifyDataSetChanged();
    }

    public void setListener(SubscriptionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The list is null until setSubscriptions is called, and that counts as no rows.
        return subscriptions == null ? 0 : subscriptions.size();
    }

    // 订阅点击监听接口
    public interface SubscriptionClickListener {
        /**
         * Fired by the button, with the bound entry and its bind-time position.
         */
        void onSubscribeClick(SubListBean subListBean, int position);
        void onItemClick(SubListBean subListBean);  // 项目点击回调
    }

    class SubscriptionViewHolder extends RecyclerView.ViewHolder {
        private AvatarImageView avatar;
        private TextView title;
        private TextView subscribeButton;

        public SubscriptionViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.subscription_avatar);
            title = itemView.findViewById(R.id.subscription_title);
            subscribeButton = itemView.findViewById(R.id.subscribe_button);
        }
    }
}
