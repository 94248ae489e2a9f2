// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout); not the library itself.
package com.scwang.smartrefresh.layout.listener;

/** One listener for both directions. */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
