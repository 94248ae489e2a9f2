/*
 * Callback receiving the clicked page view and its position.
 */
package ui.carousel;

import android.view.View;

public interface PageItemClickListener {
    void onPageItemClick(View convertView, int position);
}
