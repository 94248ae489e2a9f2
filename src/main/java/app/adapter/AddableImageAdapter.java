/*
 * Shows a list of path strings as text rows followed by one trailing "add" row, and forwards taps
 * to an ImageListener. Row count and view type both treat the position equal to the list size as
 * the add row. So onCreateViewHolder picks the add layout there, and onBindViewHolder only indexes
 * the list for the other rows. A null list yields just the add row.
 */
package app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.panjiang.R;

import java.util.List;

public class AddableImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<String> imagePaths;
    private Context context;
    /**
     * View type for path rows; it must differ from TYPE_ADD because onCreateViewHolder branches
     * only on equality with TYPE_ADD.
     */
    private int TYPE_ITEM = 0;
    private int TYPE_ADD = 1;

    public AddableImageAdapter(Context context,
                               List<String> imagePaths,
                               ImageListener listener
    ) {
        this.imagePaths = imagePaths;
        this.context = context;
        this.listener = listener;

    }

    /**
     * Callback contract for row taps; the adapter checks for a null listener before each call, so
     * no listener may be given.
     */
    public interface ImageListener {
        void onItemSelected(String path);

        void onAddRequested();
    }


    public class AddViewHolder extends RecyclerView.ViewHolder {


        public AddViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        ImageView deleteIcon;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.name_text);
            deleteIcon = itemView.findViewById(R.id.icon);
        }
    }

    /**
     * Called from the row's delete icon, not the whole row, with the path bound at that position;
     * the view argument is not used.
     */
    private void onItemClick(final String path, final  View view) {
        if (listener != null) {
            listener.onItemSelected(path);
        }
    }

    private ImageListener listener;

    private void onAddClick(final View view) {
        if (listener != null) {
            listener.onAddRequested();
        }
    }

    @Override
    public int getItemCount() {

        // One extra slot for the add row: three paths give four rows, and a null list still gives
        // one.
        return imagePaths != null ? 1 + imagePaths.size() : 1;

    }

    @Override
    public int getItemViewType(int position) {

        // The add row sits at index size, after the last path; with three paths only position 3 is
        // TYPE_ADD.
        return position == (imagePaths != null ? imagePaths.size() : 0) ? TYPE_ADD : TYPE_ITEM;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            // Indexing stays in range because item holders are only requested for positions below
            // the list size.
            final String path = imagePaths.get(pos);
            itemViewHolder.label.setText(path);
            // The click listener is reset on every bind so a recycled holder reports the path of
            // its current row.
            itemViewHolder.deleteIcon.setOnClickListener(view -> {
                onItemClick(path, view);
            });
        } else if ( viewHolder instanceof AddViewHolder) {
            AddViewHolder addImageViewHolder = (AddViewHolder) viewHolder;
            // The whole add row responds to taps, unlike path rows where only the icon does.
            addImageViewHolder.itemView.setOnClickListener(view -> {
                onAddClick(view);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if ( i == TYPE_ADD) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_postage_add_log, viewGroup, false);
            return new AddViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_postage_log, viewGroup, false);
            return new ItemViewHolder(view);
        }
    }
}
