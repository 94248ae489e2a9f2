/*
 * Holds a comment row's title and cover image views, looked up once by the ids titleText2 and
 * coverImage when the holder is created.
 */
package app.adapter;

import com.veldato.panjiang.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CommentViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public ImageView coverImage;

    public CommentViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.titleText2);
        coverImage = itemView.findViewById(R.id.coverImage);
    }

}
