/*
 * Renders share targets as an icon and a label, both taken from resource ids on each ShareModel.
 * Entries whose isConfigData is false are hidden but keep their slot. Clicks go to an
 * OnShareClickListener set through setListener.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.ShareModel;
import com.veldato.panjiang.R;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareHolder> {

    public List<ShareModel> shares;
    public Context context;
    public Resources resources;
    public OnShareClickListener listener;

    public ShareAdapter(List<ShareModel> shares, Context context) {
        this.shares = shares;
        this.context = context;
        // Resources are taken once from the context so each bind can resolve ids directly.
        this.resources = context.getResources();
    }

    public interface OnShareClickListener {
        void onShareClick(ShareModel shareModel);
    }


    @NonNull
    @Override
    public ShareHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_share, parent, false);
        return new ShareHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ShareHolder holder, int position) {
        final ShareModel share = shares.get(position);
        // getShareRes and getShareName are resource ids, and an unknown id makes Resources throw
        // NotFoundException.
        Drawable drawable = resources.getDrawable(share.getShareRes());
        if (drawable != null) {
            holder.icon.setBackgroundDrawable(drawable);
        }
        holder.label.setText(resources.getString(share.getShareName()));

        // A click handler is attached only if a listener is already set when the row binds.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onShareClick(share);
                }
            });
        }
        // INVISIBLE rather than GONE keeps the item's space, so unconfigured entries leave gaps in
        // place instead of shifting the others.
        holder.icon.setVisibility(share.isConfigData() ? View.VISIBLE : View.INVISIBLE);
        holder.label.setVisibility(share.isConfigData() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return shares == null ? 0 : shares.size();
    }

    /**
     * onBindViewHolder is where the listener is applied, so rows bound before this call get it
     * only after they are bound again.
     */
    public void setListener(OnShareClickListener listener) {
        this.listener = listener;
    }

    public class ShareHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView label;

        public ShareHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            label = itemView.findViewById(R.id.title);
        }
    }

}
