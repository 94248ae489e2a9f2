/*
 * Feeds a RecommendView from a lazily built SubscriptionRepository. Each method starts one RxJava
 * request or reads the cached "UserSubList" JSON, then forwards the result to the view, skipping
 * the call when no view is attached. loadSubscriptionIds gathers the ids of the repository's
 * failure subscriptions. loadSubscriptionsExcluding and loadCachedSubscriptions take such an id
 * list and drop matching subscriptions before showing them. subscribe2 and unsubscribe each send
 * one id and report back with the given position.
 */
package app.news.presenter;

import com.veldato.module.common.Model.SubListBean;
import com.veldato.module.common.base.BaseApplication;
import com.google.gson.Gson;

import app.client.module.common.base.BasePresenter;
import app.util.SpUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import mvp.model.SubscriptionRepository;
import mvp.view.RecommendView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SubscriptionListPresenter extends BasePresenter<RecommendView> {
    public static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SubscriptionListPresenter.class), "model",
            "getModel()Lcom/veldato/panjiang/mvp/model/MediaConvergenceModel;"))};
    /**
     * Created through SubListModelFactory on the first getModel call and reused for the life of
     * this presenter.
     */
    public final Lazy model$delegate = LazyKt.lazy(SubListModelFactory.INSTANCE);

    public final SubscriptionRepository getModel() {
        Lazy lazy = this.model$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (SubscriptionRepository) lazy.getValue();
    }

    /**
     * Sends subscriptionid to the repository's unsubscribe call. On success the view's
     * setTotalCount receives position; on failure a toast shows the error text.
     */
    public void subscribe2(String subscriptionid, final int position) {
        Disposable subscribe = this.getModel().unsubscribe(subscriptionid).subscribe(new Consumer<Object>() {
            @Override
            public final void accept(Object object) {
                RecommendView recommendView = SubscriptionListPresenter.this.getView();
                if (recommendView != null) {
                    recommendView.setTotalCount(position);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable th) {
                if (th != null) {
                    th.printStackTrace();
                }
                RecommendView recommendView = SubscriptionListPresenter.this.getView();
                if (recommendView != null) {
                    String message = th.getMessage();
                    if (message == null) {
                        // A throwable without a message still shows a fixed fallback text instead
                        // of null.
                        message = "未知错误";
                    }
                    recommendView.showRecommendToast(message);
                }
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(subscribe, "subscribe");
        addDisposable(subscribe);
    }

    public void loadSubscriptionIds() {
        // Clears the base presenter's earlier disposables before this request starts.
        clearDisposables();
        // ids is new on each call and is filled only by the success callback.
        final ArrayList ids = new ArrayList();
        Disposable subscribe = this.getModel().getFailureSubs().subscribe(new Consumer<List<? extends SubListBean>>() {
            @Override
            public final void accept(List<? extends SubListBean> list) {
                // The XOR with 1 inverts the empty test, so ids are collected only for a non-null,
                // non-empty list. For example, beans with ids a and b give [a, b], in the order
                // received.
                if (((list == null || list.isEmpty() ? 1 : 0) ^ 1) != 0) {
                    for (SubListBean subListBean : list) {
                        ids.add(subListBean.getSubscriptionid());
                    }
                }
                // The view gets ids even when nothing was added, so a null or empty list produces
                // an empty selection.
                RecommendView recommendView = SubscriptionListPresenter.this.getView();
                if (recommendView != null) {
                    recommendView.showSelectedIds(ids);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable th) {
                // On error the view still gets ids as collected so far, and then the stack trace
                // is printed.
                RecommendView recommendView = SubscriptionListPresenter.this.getView();
                if (recommendView != null) {
                    recommendView.showSelectedIds(ids);
                }
                th.printStackTrace();
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(subscribe, "disposable");
        addDisposable(subscribe);
    }

    /**
     * Shows the user's subscriptions minus those whose id is in failureids. Example: server ids [a,
     * b, c] and excluded [b] give the view [a, c]. A null or empty server list sends
     * showRecommendList(null), not an empty list.
     */
    public void loadSubscriptionsExcluding(final ArrayList<String> failureids) {
        // failureids must be non-null; the check throws otherwise.
        Intrinsics.checkParameterIsNotNull(failureids, "failureids");
        final ArrayList remaining = new ArrayList();
        Disposable subscribe = this.getModel().getUserSubList().subscribe(new Consumer<List<SubListBean>>() {
            @Override
            public final void accept(List<SubListBean> list) {
                // Both branches return, so nothing below runs for a null or empty list.
                if ((list == null || list.isEmpty() ? 1 : 0) != 0) {
                    RecommendView recommendView = SubscriptionListPresenter.this.getView();
                    if (recommendView != null) {
                        recommendView.showRecommendList(null);
                        return;
                    }
                    return;
                }
                // remaining starts as a full copy and loses each matched subscription. The nested
                // loop compares every item with every excluded id, and an id absent from the list
                // removes nothing.
                remaining.addAll(list);
                Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                for (SubListBean subscription : list) {
                    for (String str : failureids) {
                        if (Intrinsics.areEqual(subscription.getSubscriptionid(), str)) {
                            remaining.remove(subscription);
                        }
                    }
                    collection.add(Unit.INSTANCE);
                }
                RecommendView recommendView2 = SubscriptionListPresenter.this.getView();
                if (recommendView2 != null) {
                    recommendView2.showRecommendList(remaining);
                }
            }
        }, new Consumer<Throwable>() {
            // On failure the stack trace is printed and the view shows its empty state.
            @Override
            public final void accept(Throwable th) {
                if (th != null) {
                    th.printStackTrace();
                }
                RecommendView recommendView = SubscriptionListPresenter.this.getView();
                if (recommendView != null) {
                    recommendView.showRecommendEmpty();
                }
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(subscribe, "subscribe");
        addDisposable(subscribe);
    }

    /**
     * Reads the cached "UserSubList" JSON and shows it twice: in full through
     * showRecommendSubList, then without ids in failureids through showRecommendList. It makes no
     * network request.
     */
    public void loadCachedSubscriptions(ArrayList<String> failureids) {
        // failureids must be non-null; the check throws otherwise.
        Intrinsics.checkParameterIsNotNull(failureids, "failureids");
        ArrayList<SubListBean> cached = new ArrayList<>();
        ArrayList remaining = new ArrayList();
        // If reading or parsing fails, cached and remaining both stay empty, so both view calls in
        // finally receive empty lists.
        try {
            String string = SpUtils.getString(BaseApplication.getIns(), "UserSubList");
            cached.addAll(new Gson().fromJson(string, new SubListTypeToken().getType()));
            // remaining is a separate copy, so removing excluded items leaves cached, which is
            // already handed to the view, unchanged.
            remaining.addAll(cached);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            RecommendView recommendView = getView();
            if (recommendView != null) {
                recommendView.showRecommendSubList(cached);
            }
            Collection results = new ArrayList(CollectionsKt.collectionSizeOrDefault(cached, 10));
            for (SubListBean subscription : cached) {
                for (String str : failureids) {
                    // Ids match by null-safe equality, so a null entry in failureids removes
                    // subscriptions whose id is also null.
                    if (Intrinsics.areEqual(str, subscription.getSubscriptionid())) {
                        remaining.remove(subscription);
                    }
                }
                results.add(Unit.INSTANCE);
            }
            recommendView = getView();
            if (recommendView != null) {
                recommendView.showRecommendList(remaining);
            }
        }
    }

    /**
     * Sends subscribsionid to the repository's subscribe call. Success passes position to
     * setUnreadCount, and failure shows the error text, or the fixed fallback when the message is
     * null.
     */
    public void unsubscribe(final String subscribsionid, final int position) {
        Disposable subscribe = this.getModel().subscribe(subscribsionid).subscribe(new Consumer<Object>() {
            @Override
            public final void accept(Object object) {
                RecommendView recommendView = SubscriptionListPresenter.this.getView();
                if (recommendView != null) {
                    recommendView.setUnreadCount(position);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable th) {
                if (th != null) {
                    th.printStackTrace();
                }
                RecommendView recommandView = SubscriptionListPresenter.this.getView();
                if (recommandView != null) {
                    String message = th.getMessage();
                    if (message == null) {
                        message = "未知错误";
                    }
                    recommandView.showRecommendError(message);
                }
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(subscribe, "subscribe");
        addDisposable(subscribe);
    }
}
