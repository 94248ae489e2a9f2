// Stand-in for youth Banner 1.4 (com.youth.banner); not the library itself.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** The image at this position (0-based, in the order of setImages) was tapped. */
    void OnBannerClick(int position);
}
