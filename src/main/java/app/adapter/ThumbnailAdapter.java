/*
 * Shows up to three image thumbnails from an array of URLs, each loaded at 234 by 146. Any tap
 * goes to a single listener, which is not told which image was tapped.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldato.panjiang.R;

import com.bumptech.glide.Glide;
import app.bridge.ImageUrlBuilder;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {

    public Context context;
    public String[] imageUrls;
    public ThumbnailClickListener clickListener;

    public ThumbnailAdapter(String[] imageUrls, Context context) {
        this.imageUrls = imageUrls;
        this.context = context;
    }

    public void setClickListener(ThumbnailClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int position) {
        // The position is always below three here, because getItemCount caps the count.
        Glide.with(context).load(ImageUrlBuilder.buildResizedImageUrl(context, imageUrls[position], 234, 146)).asBitmap().into(holder.thumbnail);
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_thumbnail, parent, false);
        return new ThumbnailHolder(v);
    }

    @Override
    public int getItemCount() {
        int count = imageUrls == null ? 0 : imageUrls.length;
        // At most three items show: five URLs give 3, two give 2, and a null array gives 0.
        return count > 3 ? 3 : count;
    }

    public class ThumbnailHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public ThumbnailHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            // The listener field is read at click time, so setClickListener also takes effect for
            // holders already created; with no listener the tap does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != clickListener) {
                        clickListener.onThumbnailClick();
                    }
                }
            });
        }
    }

    /**
     * Called when an item is clicked in the thumbnail list.
     */
    public interface ThumbnailClickListener {
        void onThumbnailClick();
    }
}
