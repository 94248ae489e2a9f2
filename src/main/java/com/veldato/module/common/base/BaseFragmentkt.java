/*
 * Base fragment that inflates getLayoutId once and reuses that view across view recreation. It
 * runs the subclass's lazyLoad once, when the view is ready and the fragment is visible.
 * onViewCreated and setUserVisibleHint share isViewPrepare and hasLoadData, and whichever of them
 * finds every condition met triggers the load. A connectivity receiver lives from
 * onActivityCreated to onDestroy on the context from onAttach. Views found by id are cached until
 * onDestroyView. StatefulLayout, toast and Glide background helpers are reached through accessor
 * methods.
 */
package com.veldato.module.common.base;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.veldato.module.common.R;
import com.veldato.module.common.net.NetWorkConnectChangedReceiver;
import com.veldato.module.common.views.StatefulLayout;

import app.event.NetworkChangeEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseFragmentkt extends Fragment {

    private Context mContext;
    private View mView;
    /**
     * Set true in onViewCreated and never reset.
     */
    private boolean isViewPrepare; // 标识fragment视图已经初始化完毕

    /**
     * Never reset, so lazyLoad runs through this path at most once per instance, even when the
     * view is destroyed and rebuilt.
     */
    private boolean hasLoadData;  // 标识已经触发过懒加载数据

    public abstract void lazyLoad();

    public abstract int getLayoutId();

    public abstract void initView();

    /**
     * Outside a pager, getUserVisibleHint keeps the framework default of true, so the load happens
     * in onViewCreated. In a pager, hidden pages wait for setUserVisibleHint(true).
     */
    private void lazyLoadDataIfPrepared() {
        if (getUserVisibleHint() && isViewPrepare && !hasLoadData) {
            lazyLoad();
            hasLoadData = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public final Context getMContext() {
        return mContext;
    }

    public final void setMContext(Context mContext) {
        this.mContext = mContext;
    }

    public final View getMView() {
        return mView;
    }

    public final void setMView(View mView) {
        this.mView = mView;
    }

    private final boolean mCheckNetwork = true;
    /**
     * 判断是否断网
     */
    private boolean mNetConnected = true;

    public final boolean getMNetConnected() {
        return mNetConnected;
    }

    public final void setMNetConnected(boolean mNetConnected) {
        this.mNetConnected = mNetConnected;
    }

    private void netStateChangedUI(boolean isConnected) {
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent drops the layout params set on the XML root.
        if (mView == null) {
            mView = inflater.inflate(getLayoutId(), null);
        } else {
            // A kept view still attached to its old container must be detached; adding it to the
            // new one otherwise throws IllegalStateException because the child already has a
            // parent.
            ViewGroup parent = (ViewGroup) (mView != null ? mView.getParent() : null);
            if (parent != null) parent.removeView(mView);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs on every onViewCreated, including when the cached view is returned again,
        // so it must cope with repeat runs on the same view.
        isViewPrepare = true;
        initView();
        lazyLoadDataIfPrepared();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a call that makes the fragment visible can trigger the load; hiding does nothing
        // here.
        if (isVisibleToUser) {
            lazyLoadDataIfPrepared();
        }
    }

    private NetWorkConnectChangedReceiver receiver;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers once per instance, on the context stored in onAttach.
        if (receiver != null) {
            return;
        }
        receiver = new NetWorkConnectChangedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (mContext != null) {
            mContext.registerReceiver(receiver, filter);
        }

    }

    @Override
    public void onDestroy() {
        // Unregisters only when a context exists. Clearing the field lets a later
        // onActivityCreated register a new receiver.
        if (receiver != null && mContext != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
        getActivity();
    }

    /**
     * EventBus delivers this on the main thread; it records the state in mNetConnected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onNetworkChangeEvent(NetworkChangeEvent event) {
        mNetConnected = event.isConnected();
        netStateChangedUI(event.isConnected());
    }


    /**
     * 显示网络错误布局
     */
    public final void showError(int errorString) {
        if (statefulLayout != null) {
            if(statefulLayout==null){
                return;
            }
            statefulLayout.showNetworkError(null);
        }
    }

    /**
     * 显示空数据布局
     */
    public final void showEmpty() {
        if (statefulLayout != null) {
            if(statefulLayout==null){
                return;
            }
            statefulLayout.showEmpty();
        }
    }

    /**
     * 显示断网布局
     */
    public final void showOffLine() {
        showOffLine(R.string.app_offline, R.mipmap.icon_no_network);
    }

    public final void toast(String s) {
        Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示断网布局
     *
     * @param listener 重新加载网络请求
     */
    public final void showOffLine(View.OnClickListener listener) {
        if (statefulLayout != null) {
            if(statefulLayout==null){
                return;
            }
            statefulLayout.showRetryButtonRes(R.string.app_offline, R.mipmap.icon_no_network, listener);
        }
    }

    /**
     * 显示空布局
     *
     * @param string 布局上的文字
     * @param img    布局上的图片
     */
    public final void showEmpty(int string, int img) {
        if (statefulLayout != null) {
            if(statefulLayout==null){
                return;
            }
            statefulLayout.showMessageResWithIcon(string, img);
        }
    }


    /**
     * 显示断网布局
     *
     * @param string 布局上的文字
     * @param img    布局上的图片
     */
    public final void showOffLine(int string, int img) {
        if (statefulLayout != null) {
            if(statefulLayout==null){
                return;
            }
            // Retry calls lazyLoad directly, without going through hasLoadData, so it reloads
            // after the first load too.
            statefulLayout.showRetryButtonRes(string, img, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showContent();
                    //可应用重试方法
                    lazyLoad();
                }
            });
        }
    }

    /**
     * 显示内容布局
     */
    public final void showContent() {
        if (statefulLayout != null) {
            if(statefulLayout==null){
                return;
            }
            statefulLayout.showContent();
        }
    }

    public final void setTopbg(String headUrl, final View layout) {

        // The request is tied to this fragment's lifecycle, and the background is set only when
        // the bitmap is ready.
        Glide.with(this).load(headUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                BitmapDrawable bt = new BitmapDrawable(getContext().getResources(), resource);
                layout.setBackground(bt);
            }
        });
    }

    /**
     * Null until setStatefulLayout is called; the show helpers do nothing while it is null.
     */
    private StatefulLayout statefulLayout;

    public final StatefulLayout getStatefulLayout() {
        return statefulLayout;
    }

    public final void setStatefulLayout(StatefulLayout statefulLayout) {
        this.statefulLayout = statefulLayout;
    }


    private HashMap _$_findViewCache;
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if(cache != null) {
            cache.clear();
        }
    }
    /**
     * Looks up by boxed id. For example, the first call for an id searches getView() and stores
     * the result, and later calls return the stored view. A missing id is stored as null, which
     * reads as a miss, so the search runs again next time. With no view yet, it returns null and
     * caches nothing.
     */
    public View _$_findCachedViewById(int id) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View)this._$_findViewCache.get(id);
        if(view == null) {
            View root = this.getView();
            if(root==null){
                return null;
            }
            view = root.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here stops views of the destroyed hierarchy from being returned for the next
        // one.
        this._$_clearFindViewByIdCache();
    }
}
