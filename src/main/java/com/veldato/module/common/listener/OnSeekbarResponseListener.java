package com.veldato.module.common.listener;

/**
 * Told the seek bar's progress when the user lets go of it.
 */
public interface OnSeekbarResponseListener {
    void onResponse(int progress);
}
