/*
 * Shows the user's subscribed media in a list and lets each row be toggled between subscribed and
 * not. initView attaches this activity to the presenter as its RecommendView and sets up the
 * adapter. initData asks the presenter for subscription ids when online, and the presenter answers
 * through showSelectedIds, showRecommendList and the other view callbacks. The rows live in
 * subLists, which is mirrored in the adapter, while tempLocal holds the subscriptions saved under
 * "UserSubList" for a user with no token. Any subscribe tap sets subscriptionChanged, so that
 * onPause broadcasts a LocalChangeEvent.
 */
package com.veldato.panjiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.FrameBean;
import com.veldato.module.common.Model.SubListBean;
import com.veldato.module.common.base.BaseActivity;
import app.event.LocalChangeEvent;
import app.util.NetworkUtils;
import app.util.SpUtils;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;
import app.news.presenter.SubscriptionListPresenter;
import app.ui.subscribe.SubscriptionAdapter;
import mvp.view.RecommendView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 我的订阅媒体
 */
public final class MyMediaSubscribeActivity extends BaseActivity implements RecommendView {
    /**
     * Created on first use by findCachedView and maps a view id to the view found for it.
     */
    public HashMap viewCache;
    /**
     * PresenterFactory builds this on first access, and every callback then shares the one
     * presenter. It is attached in initView and detached in onDestroy.
     */
    public final Lazy mPresenter = LazyKt.lazy(PresenterFactory.INSTANCE);
    /**
     * AdapterFactory builds this on first access. It is an inner class because the adapter needs
     * the enclosing activity.
     */
    public final Lazy subscriptionAdapter$delegate = LazyKt.lazy(new AdapterFactory());
    /**
     * Rows currently shown. Its indexes are the adapter positions passed to notifyItemChanged,
     * setUnreadCount and setTotalCount.
     */
    public final Lazy subLists = LazyKt.lazy(SubListsFactory.INSTANCE);
    /**
     * Subscriptions kept on the device for a user with no token. showRecommendSubList fills it,
     * and each local toggle writes it through SpUtils under "UserSubList".
     */
    public final Lazy tempLocal = LazyKt.lazy(TempListFactory.INSTANCE);
    /**
     * Set by any subscribe tap and read in onPause.
     */
    public boolean subscriptionChanged;
    /**
     * Holds Constant.usertoken as it was at first read and keeps that value for this activity. A
     * login or logout afterwards is not seen by code using it, while showSelectedIds reads
     * Constant.usertoken directly.
     */
    public final Lazy userToken = LazyKt.lazy(TokenProvider.INSTANCE);

    // property descriptors of the lazily initialised fields
    public static final KProperty[] PROPERTIES;

    /**
     * Attaching the presenter here lets its later replies reach this view. The recycler gets a
     * vertical list layout and the lazily built adapter.
     */
    @Override
    public void initView() {
        setTitle(getString(R.string.my_subscription));
        FrameBean frame = Constant.frame;
        String top_bg_url = frame.getTop_bg_url();
        setHeadBg(top_bg_url, titleLayout);
        this.getMPresenter2().attachView(this);
        statefulLayout = (StatefulLayout) findCachedView(R.id.statefullayout);
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView = (RecyclerView) findCachedView(R.id.recycleView);
        recyclerView.setAdapter(this.getSubscriptionAdapter2());
    }

    @Override
    public void initData() {
        // With no connection, the offline state is shown and nothing is requested. Otherwise the
        // presenter's reply arrives in showSelectedIds.
        if (NetworkUtils.isConnected()) {
            this.getMPresenter2().loadSubscriptionIds();
        } else {
            this.showOffLine();
        }

    }

    /**
     * The refresh and load-more listeners only close their indicators. Row taps open the detail
     * page, and subscribe taps toggle the row.
     */
    @Override
    public void initListener() {
        ((SmartRefreshLayout) this.findCachedView(R.id.refreshLayout)).setOnRefreshListener(RefreshListener.INSTANCE);
        ((SmartRefreshLayout) this.findCachedView(R.id.refreshLayout)).setOnLoadMoreListener(LoadMoreListener.INSTANCE);
        this.getSubscriptionAdapter2().setListener(new SubscriptionAdapter.SubscriptionClickListener() {
            @Override
            public void onItemClick(SubListBean bean) {
                Intent intent = new Intent(MyMediaSubscribeActivity.this, SubDetailArticleActivity.class);
                // The whole bean goes in as the "article" extra, which putExtra accepts only for a
                // Serializable or Parcelable type.
                intent.putExtra("article", bean);
                MyMediaSubscribeActivity.this.startActivity(intent);
            }

            @Override
            public void onSubscribeClick(SubListBean bean, int position) {
                // The flag is set before any request completes, so onPause posts the event even if
                // a server call later fails.
                subscriptionChanged = true;
                // With no token, the toggle happens only on the device: the bean flips, its row
                // redraws and the whole tempLocal list is written out again.
                if (TextUtils.isEmpty(getUserTokenOf(MyMediaSubscribeActivity.this))) {
                    //本地没有登录，从本地订阅中处理
                    if (bean.isHaveSub()) {
                        // Unsubscribing clears both flags and takes the bean out of tempLocal.
                        // ArrayList.remove(Object) finds it by equals.
                        bean.setHaveSub(false);
                        bean.setSub(false);
                        getSubListsOf(MyMediaSubscribeActivity.this).set(position, bean);
                        getAdapterOf(MyMediaSubscribeActivity.this).notifyItemChanged(position);
                        getTempLocalOf(MyMediaSubscribeActivity.this).remove(bean);
                    } else {
                        // Subscribing sets both flags and appends the bean to tempLocal.
                        bean.setHaveSub(true);
                        bean.setSub(true);
                        getTempLocalOf(MyMediaSubscribeActivity.this).add(bean);
                    }
                    getSubListsOf(MyMediaSubscribeActivity.this).set(position, bean);
                    getAdapterOf(MyMediaSubscribeActivity.this).notifyItemChanged(position);
                    // Saving after every tap keeps the stored list in step with each toggle.
                    SpUtils.saveList(MyMediaSubscribeActivity.this, "UserSubList", getTempLocalOf(MyMediaSubscribeActivity.this));
                } else if (bean.isHaveSub()) {
                    // subscribe2 sends the cancel request and unsubscribe the subscribe request (see the presenter).
                    getMPresenterOf(MyMediaSubscribeActivity.this).subscribe2(bean.getSubscriptionid(), position);
                } else {
                    // The row is left as it is here. In this class, only setUnreadCount and
                    // setTotalCount change a row for a given position.
                    getMPresenterOf(MyMediaSubscribeActivity.this).unsubscribe(bean.getSubscriptionid(), position);
                }

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_media_subscribe);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view attached in initView.
        this.getMPresenter2().detachView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The event is posted on every pause once a tap has set the flag.
        if (subscriptionChanged) {
            EventBus.getDefault().post(new LocalChangeEvent());
        }

    }

    /**
     * Reads Constant.usertoken directly rather than the cached userToken. Without a token the
     * presenter loads cached subscriptions, otherwise it loads from the server, and both get the
     * failure ids.
     */
    @Override
    public void showSelectedIds(ArrayList<String> failureids) {
        if (TextUtils.isEmpty(Constant.usertoken)) {
            this.getMPresenter2().loadCachedSubscriptions(failureids);
        } else {
            this.getMPresenter2().loadSubscriptionsExcluding(failureids);
        }

    }

    @Override
    public void showRecommendList(List<? extends SubListBean> list) {
        // A value of 1 means the empty state is shown, 0 means the content is shown.
        byte empty = 1;
        // subLists is cleared first, so a null list leaves it empty, while the adapter keeps its
        // previous data because setSubscriptions is not called.
        this.getSubLists2().clear();
        if (list != null) {
            // every item of this list is already subscribed
            Collection results = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator iterator = list.iterator();

            // Setting haveSub on each bean before the copy into subLists and the adapter makes
            // every row start in the subscribed state.
            while (iterator.hasNext()) {
                ((SubListBean) iterator.next()).setHaveSub(true);
                Unit local = Unit.INSTANCE;
                results.add(local);
            }

            this.getSubLists2().addAll(list);
            this.getSubscriptionAdapter2().setSubscriptions((List) list);
        }

        // A null or zero-size list leads to the empty state with its icon. A list of three, for
        // example, sets empty to 0 and shows the content.
        if (list != null && !list.isEmpty()) {
            empty = 0;
        } else {
            empty = 1;
        }

        if ((empty) != 0) {
            this.showEmpty(R.string.media_no_subscribe, R.mipmap.icon_no_subscribe);
        } else {
            this.showContent();
        }

    }

    @Override
    public void showRecommendError(String s) {
        // The connection is checked when the error arrives; offline, a fixed message replaces the
        // server's text.
        if (!NetworkUtils.isConnected()) {
            this.toast("网络断开");
        } else {
            this.toast(s);
        }

    }

    @Override
    public void showRecommendEmpty() {
        // An empty reply shows the offline state, not the empty one.
        this.showOffLine();
    }

    @Override
    public void showRecommendToast(String s) {
        if (!NetworkUtils.isConnected()) {
            this.toast("网络断开");
        } else {
            this.toast(s);
        }

    }

    @Override
    public void showRecommendSubList(ArrayList<SubListBean> localList) {
        // The local list is stored only when the cached token is empty; with a token it is
        // ignored.
        if (TextUtils.isEmpty(getUserToken2())) {
            this.getTempLocal2().clear();
            this.getTempLocal2().addAll(localList);
        }
    }

    /**
     * Marks the row at position as subscribed and redraws it. position must be a valid index of
     * subLists, or get throws.
     */
    @Override
    public void setUnreadCount(int position) {
        Object item = this.getSubLists2().get(position);
        SubListBean bean = (SubListBean) item;
        bean.setHaveSub(true);
        bean.setSub(true);
        this.getSubLists2().set(position, bean);
        this.getSubscriptionAdapter2().notifyItemChanged(position);
    }

    /**
     * Marks the row at position as not subscribed and redraws it, with the same index rule as
     * setUnreadCount.
     */
    @Override
    public void setTotalCount(int position) {
        Object item = this.getSubLists2().get(position);
        SubListBean bean = (SubListBean) item;
        bean.setHaveSub(false);
        bean.setSub(false);
        this.getSubLists2().set(position, bean);
        this.getSubscriptionAdapter2().notifyItemChanged(position);
    }

    /**
     * Finds a view once per id and then returns it from viewCache.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }

        View view = (View) this.viewCache.get(id);
        // A null result is stored but still counts as missing, so the lookup runs again on the
        // next call.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public final SubscriptionListPresenter getMPresenter2() {
        Lazy lazy = this.mPresenter;
        KProperty property = PROPERTIES[0];
        return (SubscriptionListPresenter) lazy.getValue();
    }

    public final SubscriptionAdapter getSubscriptionAdapter2() {
        Lazy lazy = this.subscriptionAdapter$delegate;
        KProperty property = PROPERTIES[1];
        return (SubscriptionAdapter) lazy.getValue();
    }

    public final ArrayList<SubListBean> getSubLists2() {
        Lazy lazy = this.subLists;
        KProperty property = PROPERTIES[2];
        return (ArrayList) lazy.getValue();
    }

    public final ArrayList<SubListBean> getTempLocal2() {
        Lazy lazy = this.tempLocal;
        KProperty property = PROPERTIES[3];
        return (ArrayList) lazy.getValue();
    }

    public final String getUserToken2() {
        Lazy lazy = this.userToken;
        KProperty property = PROPERTIES[4];
        return (String) lazy.getValue();
    }

    static {
        KProperty[] properties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyMediaSubscribeActivity.class), "mPresenter", "getMPresenter()Lcom/veldato/panjiang/mvp/presenter/MySubscribePresenter;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyMediaSubscribeActivity.class), "subscriptionAdapter", "getSubscriptionAdapter()Lcom/veldato/panjiang/activity/SubscribeItemAdapter;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyMediaSubscribeActivity.class), "subLists", "getSubLists()Ljava/util/ArrayList;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyMediaSubscribeActivity.class), "tempLocal", "getTempLocal()Ljava/util/ArrayList;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyMediaSubscribeActivity.class), "userToken", "getUserToken()Ljava/lang/String;"))};
        PROPERTIES = properties;
    }

    /**
     * These static pass-throughs give the anonymous listener in initListener access to the lazy
     * members.
     */
    public static final SubscriptionListPresenter getMPresenterOf(MyMediaSubscribeActivity activity) {
        return activity.getMPresenter2();
    }

    public static final ArrayList getSubListsOf(MyMediaSubscribeActivity activity) {
        return activity.getSubLists2();
    }

    public static final ArrayList getTempLocalOf(MyMediaSubscribeActivity activity) {
        return activity.getTempLocal2();
    }

    public static final SubscriptionAdapter getAdapterOf(MyMediaSubscribeActivity activity) {
        return activity.getSubscriptionAdapter2();
    }

    public static final String getUserTokenOf(MyMediaSubscribeActivity activity) {
        return activity.getUserToken2();
    }

    public static final void setSubscriptionChanged(MyMediaSubscribeActivity activity, boolean changed) {
        activity.subscriptionChanged = changed;
    }

    /**
     * Lazy invokes this once per activity, so each activity gets one new presenter.
     */
    public static final class PresenterFactory extends Lambda<SubscriptionListPresenter> implements Function0<SubscriptionListPresenter> {
        public static final PresenterFactory INSTANCE = new PresenterFactory();

        PresenterFactory() {
            super(0);
        }

        @Override
        public final SubscriptionListPresenter invoke() {
            return new SubscriptionListPresenter();
        }
    }

    /**
     * Passes the enclosing activity and true to the adapter.
     */
    private final class AdapterFactory extends Lambda<SubscriptionAdapter> implements Function0<SubscriptionAdapter> {
        @Override
        public final SubscriptionAdapter invoke() {
            return new SubscriptionAdapter(MyMediaSubscribeActivity.this, true);
        }

        AdapterFactory() {
            super(0);
        }
    }

    /**
     * The factory is one shared instance, but Lazy calls it once per activity, so each activity
     * gets its own list.
     */
    public static final class SubListsFactory extends Lambda<ArrayList<SubListBean>> implements Function0<ArrayList<SubListBean>> {
        public static final SubListsFactory INSTANCE = new SubListsFactory();

        SubListsFactory() {
            super(0);
        }

        @Override
        public final ArrayList<SubListBean> invoke() {
            return new ArrayList();
        }
    }

    /**
     * Works like SubListsFactory and gives each activity its own tempLocal list.
     */
    public static final class TempListFactory extends Lambda<ArrayList<SubListBean>> implements Function0<ArrayList<SubListBean>> {
        public static final TempListFactory INSTANCE = new TempListFactory();

        TempListFactory() {
            super(0);
        }

        @Override
        public final ArrayList<SubListBean> invoke() {
            return new ArrayList();
        }
    }

    /**
     * Returns whatever Constant.usertoken holds at the moment userToken is first read.
     */
    public static final class TokenProvider extends Lambda<String> implements Function0<String> {
        public static final TokenProvider INSTANCE = new TokenProvider();

        TokenProvider() {
            super(0);
        }

        @Override
        public final String invoke() {
            return Constant.usertoken;
        }
    }

    /**
     * Ends the pull-down indicator at once without reloading. The rows change only through
     * presenter callbacks.
     */
    public static final class RefreshListener implements OnRefreshListener {
        public static final RefreshListener INSTANCE = new RefreshListener();

        RefreshListener() {
        }

        @Override
        public final void onRefresh(RefreshLayout refreshLayout) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Ends the load-more indicator at once, and no further page is fetched.
     */
    public static final class LoadMoreListener implements OnLoadMoreListener {
        public static final LoadMoreListener INSTANCE = new LoadMoreListener();

        LoadMoreListener() {
        }

        @Override
        public final void onLoadMore(RefreshLayout refreshLayout) {
            refreshLayout.finishLoadMore();
        }
    }
}
