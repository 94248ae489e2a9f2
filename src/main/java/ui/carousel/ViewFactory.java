/*
 * Builds the View for one item at a given position from a Context.
 */
package ui.carousel;

import android.content.Context;
import android.view.View;

public interface ViewFactory {
    View create(Context parent, int position, Object item);
}
