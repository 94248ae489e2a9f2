/*
 * Shows a grid of images loaded from path strings with rounded corners, optionally followed by an
 * "add" tile. The deletable flag governs both whether the add tile exists and whether each image
 * shows a delete icon. getItemCount and getItemViewType agree on it, so the add tile is always the
 * last position. Delete and add taps go to an ImageActionListener; tapping an image opens a
 * full-screen preview of the whole list starting at that image.
 */
package app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldato.panjiang.R;

import app.bridge.RoundedCornersTransformation;
import cc.shinichi.library.ImagePreview;
import com.bumptech.glide.Glide;

import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<String> imagePaths;
    private Context context;
    private int TYPE_ITEM = 0;
    private int TYPE_ADD = 1;
    /**
     * When false the grid is read-only: no add tile and no delete icons.
     */
    private boolean deletable = true;

    public ImageGridAdapter(Context context,
                            List<String> imagePaths,
                            ImageActionListener listener,
                            boolean deletable
    ) {
        this.imagePaths = imagePaths;
        this.context = context;
        this.listener = listener;
        this.deletable  = deletable;
    }

    public interface ImageActionListener {
        /**
         * Receives the path and its adapter position when that image's delete icon is tapped.
         */
        void onImageSelected(String path, int pos);

        void onAddRequested();
    }


    public class AddImageViewHolder extends RecyclerView.ViewHolder {
        ImageView addIcon;

        public AddImageViewHolder(@NonNull View itemView) {
            super(itemView);
            addIcon = itemView.findViewById(R.id.add_icon);
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView deleteIcon;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            deleteIcon = itemView.findViewById(R.id.icon);
        }
    }

    private void onImageClick(final String path, final int pos, final  View view) {
        if (listener != null) {
            listener.onImageSelected(path, pos);
        }
    }

    /**
     * 图片预览
     */
    private void previewImage(final int pos, final  View view) {
        // Passes the whole path list so the preview can page through every image, opening at pos;
        // the view argument is not used.
        ImagePreview.getInstance()
                .setContext(context).setIndex(pos)
                .setImageList(imagePaths)
                .start();

    }

    private ImageActionListener listener;

    private void onAddClick(final View view) {
        if (listener != null) {
            listener.onAddRequested();
        }
    }

    @Override
    public int getItemCount() {
        // Example: three paths give four cells when deletable and three when not; a null list
        // gives one add cell or none.
        if(deletable) {
            return imagePaths != null ? 1 + imagePaths.size() : 1;
        } else {
            return imagePaths != null ? imagePaths.size() : 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(deletable) {
            // In deletable mode the add tile is the cell at index size; in read-only mode every
            // cell is an image.
            return position == (imagePaths != null ? imagePaths.size() : 0) ? TYPE_ADD : TYPE_ITEM;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        if (viewHolder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
            // Image holders are only requested for positions below the list size, so this index is
            // in range.
            final String path = imagePaths.get(pos);
            Glide.with(context)
                    .load(path)
                    .transform(new RoundedCornersTransformation(context))
                    .into(imageViewHolder.imageView);
            /**
             * 能否删除图片
             */
            if(deletable) {
                imageViewHolder.deleteIcon.setVisibility(View.VISIBLE);
            } else {
                imageViewHolder.deleteIcon.setVisibility(View.GONE);
            }
            // The listener is attached even when the icon is hidden; a GONE view receives no taps,
            // so read-only grids never report deletes.
            imageViewHolder.deleteIcon.setOnClickListener(view -> {
                onImageClick(path, pos, view);
            });
            /**
             * 图片预览
             */
            imageViewHolder.itemView.setOnClickListener(view -> {
                // Uses the position captured at bind time; it is refreshed whenever the cell is
                // rebound.
                previewImage(pos, view);
            });
        } else if ( viewHolder instanceof AddImageViewHolder) {
            AddImageViewHolder addImageViewHolder = (AddImageViewHolder) viewHolder;
            // Only the icon inside the add tile responds, not the whole tile.
            addImageViewHolder.addIcon.setOnClickListener(view -> {
                onAddClick(view);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if ( i == TYPE_ADD) {
            // Layout follows getItemViewType; any type other than TYPE_ADD gets the image layout.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_address_add_rechargeable_card, viewGroup, false);
            return new AddImageViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_address_rechargeable_card, viewGroup, false);
            return new ImageViewHolder(view);
        }
    }
}
