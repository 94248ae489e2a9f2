/*
 * Lists subscriptions with a name, a cover and a subscribe button whose text and selected state
 * show whether the user already follows each one. setData supplies the items and also a local list
 * of subscribed entries, which is used when no user token is set; with a token, each entry's own
 * isSub flag decides. The button forwards to an OnSubscribeClickListener only for entries not yet
 * subscribed.
 */
package app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.SubListBean;
import com.veldato.panjiang.R;

import app.bridge.Md5Util;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.SubscriptionHolder> {

    public List<SubListBean> subscriptions;
    public Context context;
    public OnSubscribeClickListener listener;

    /**
     * Read only when Constant.usertoken is empty, and then it must be non-null or binding throws.
     */
    public List<SubListBean> subscribedList;

    /**
     * Both lists stay null until setData is called, so getItemCount reports 0 before then.
     */
    public SubscriptionAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public SubscriptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params from the item's root XML are not applied.
        View v = LayoutInflater.from(context).inflate(R.layout.item_subscription2, null);
        return new SubscriptionHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SubscriptionHolder holder, final int position) {
        final SubListBean subscription = subscriptions.get(position);

        if (!TextUtils.isEmpty(subscription.getSubscription_name())) {
            holder.nameView.setText(subscription.getSubscription_name());
        } else {
            // Fallback label used for a null or empty name.
            holder.nameView.setText("未知订阅");
        }

        String url = subscription.getCover_url();
        if (TextUtils.isEmpty(url)) {
            holder.coverView.setImageResource(R.mipmap.default_subscription_cover);
        } else {
            // The MD5 of the URL is kept as a view tag under the view's own id. Glide loads when
            // the stored tag is not that same String object.
            String md5 = Md5Util.md5(url);
            if (holder.coverView.getTag(holder.coverView.getId()) != md5) {
                holder.coverView.setTag(holder.coverView.getId(), md5);
                // dontAnimate skips Glide's transition, and the default cover is shown when
                // loading fails.
                Glide.with(context).load(url)
                        .error(R.mipmap.default_subscription_cover)
                        .dontAnimate().into(holder.coverView);
            }

        }

        if (TextUtils.isEmpty(Constant.usertoken)) {
            // Without a token, the entry is marked subscribed if its id matches any entry in
            // subscribedList. This only ever sets true, so a flag set earlier stays set, and
            // getSubscriptionid must be non-null because equals is called on it.
            for (SubListBean bean : subscribedList) {
                if (subscription.getSubscriptionid().equals(bean.getSubscriptionid())) {
                    subscription.setHaveSub(true);
                }
            }
        } else {
            // With a token, the entry's isSub flag is copied, and this can also clear haveSub.
            subscription.setHaveSub(subscription.isSub());
        }

        // setSelected lets a state-list background show the subscribed look.
        holder.subscribeButton.setSelected(subscription.isHaveSub());
        if (subscription.isHaveSub()) {
            holder.subscribeButton.setText(context.getString(R.string.already_subscribed));
        } else {
            holder.subscribeButton.setText(context.getString(R.string.subscribe));
        }

        holder.subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Already-subscribed entries ignore taps. The position and the button are passed
                // so the listener can update that row.
                if (getListener(SubscriptionAdapter.this) != null && !subscription.isHaveSub()) {
                    getListener(SubscriptionAdapter.this).onSubscribeClick(position, holder.subscribeButton, subscription);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return subscriptions == null ? 0 : subscriptions.size();
    }

    public void setData(List<SubListBean> subscriptionModels, ArrayList<SubListBean> subscribedList) {
        this.subscriptions = subscriptionModels;
        this.subscribedList = subscribedList;
        // Replaces both lists and redraws every row.
        notifyDataSetChanged();
    }

    public void setListener(OnSubscribeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Static accessor that reads the adapter's current listener at click time.
     */
    public static OnSubscribeClickListener getListener(SubscriptionAdapter adapter) {
        return adapter.listener;
    }

    public interface OnSubscribeClickListener {
        void onSubscribeClick(int position, TextView subButton, SubListBean subscription);
    }

    public class SubscriptionHolder extends RecyclerView.ViewHolder {

        public TextView subscribeButton;
        public AvatarImageView coverView;
        public TextView nameView;

        public SubscriptionHolder(View itemView) {
            super(itemView);

            subscribeButton = itemView.findViewById(R.id.btn_subscribe);
            coverView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.nameView);
        }
    }
}
