package app.listener;

import android.view.View;

/**
 * Click on one channel of a channel grid; position is the adapter position.
 */
public interface ChannelClickListener {
    void onItemClick(View view, int position);
}
