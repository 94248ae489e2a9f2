// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout); not the library itself.
package com.scwang.smartrefresh.layout.constant;

/** The states the stand-in layout passes through: idle, refreshing (pulled down) and loading (pulled up). */
public enum RefreshState {
    None,
    Refreshing,
    Loading
}
