/*
 * Shows images at a fixed size given in dp, each with rounded corners, and opens a full-screen
 * ImagePreview that starts at the tapped image. The sizes are converted to pixels once in the
 * constructor and applied again to every bound image view.
 */
package app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldato.panjiang.R;

import cc.shinichi.library.ImagePreview;
import com.bumptech.glide.Glide;
import app.util.DensityUtils;
import app.bridge.RoundedCornersTransformation;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

    public List<String> urls;
    public Context context;
    public int itemWidth;
    public int itemHeight;

    public ImageAdapter(Context context, List<String> urls, int width, int height) {
        this.urls = urls;
        this.context = context;
        // Both dimensions are converted through DensityUtils.dp2px once here, so binding does no
        // conversion.
        itemWidth = DensityUtils.dp2px(context, width);
        itemHeight = DensityUtils.dp2px(this.context, height);
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_full_image, parent, false);
        return new ImageHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        final String url = urls.get(position);

        // ConstraintLayout params require the image's parent in item_full_image to be a
        // ConstraintLayout. A new params object on every bind replaces any size set in the XML.
        ConstraintLayout.LayoutParams lp =
                new ConstraintLayout.LayoutParams(itemWidth, itemHeight);
        holder.imageView.setLayoutParams(lp);

        Glide.with(context).load(url).transform(new RoundedCornersTransformation(context))
                .into(holder.imageView);

        // position is captured at bind time and becomes the preview's starting index.
        holder.itemView.setOnClickListener((View v) ->
                onImageClick(position, v));
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero images.
        return urls == null ? 0 : urls.size();
    }

    private void onImageClick(int position, View v) {
        // The whole urls list is passed, so the preview can page through every image starting from
        // the tapped one.
        ImagePreview.getInstance()
                .setContext(context)
                .setIndex(position)
                .setImageList(urls)
                .start();
    }

    public class ImageHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);

        }
    }
}
