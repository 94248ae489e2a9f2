package com.veldato.panjiang.widget.auto2carouseweiget;

import android.support.v7.widget.LinearSnapHelper;

/**
 * Snaps the item nearest the centre of the list into the centre when a scroll or fling ends.
 */
public class CenterSnapHelper extends LinearSnapHelper {
}
