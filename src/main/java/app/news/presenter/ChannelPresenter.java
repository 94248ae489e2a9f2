/*
 * Drives a subscription-channel view. One lazily built SubscriptionRepository runs the RxJava
 * calls, and each success or error is forwarded to the attached SubChannelView; a callback does
 * nothing when no view is attached. loadLocalSubscriptions reads the cached "UserSubList" string
 * through SpUtils, shows it, and passes it to loadChannels. loadChannels then fetches the channel
 * groups and strips subscribed or cached items from each group before display.
 */
package app.news.presenter;

import android.text.TextUtils;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.MediaSubscripChannelModel;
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
import mvp.view.SubChannelView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ChannelPresenter extends BasePresenter<SubChannelView> {
    /**
     * Kotlin property metadata for the lazily delegated model; getModel reads entry 0, but the
     * value it returns comes from model$delegate alone.
     */
    public static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ChannelPresenter.class), "model",
            "getModel()Lcom/veldato/panjiang/mvp/model/MediaConvergenceModel;"))};
    /**
     * Created lazily with ChannelModelFactory, so the repository is built on the first getModel
     * call and reused afterwards by this presenter.
     */
    public final Lazy model$delegate = LazyKt.lazy(ChannelModelFactory.INSTANCE);

    /**
     * Returns the same repository on every call for this presenter; only the first call triggers
     * construction.
     */
    public final SubscriptionRepository getModel() {
        Lazy lazy = this.model$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (SubscriptionRepository) lazy.getValue();
    }

    /**
     * Sends the bean's subscription id (null when the bean is null) to the repository's
     * unsubscribe call. On success the view updates the item at i, i2; on failure it shows a toast
     * with the error message.
     */
    public void subscribe3(final int i, final int i2, final SubListBean subListBean) {
        Disposable subscribe = this.getModel().unsubscribe(subListBean != null ? subListBean.getSubscriptionid() : null).subscribe(new Consumer<Object>() {
            @Override
            public final void accept(Object object) {
                SubChannelView subChannelView = ChannelPresenter.this.getView();
                if (subChannelView != null) {
                    subChannelView.updateSubItem(i, i2, subListBean);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable th) {
                SubChannelView subChannelView = ChannelPresenter.this.getView();
                if (subChannelView != null) {
                    subChannelView.showChannelToast(th.getMessage());
                }
            }
        });
        // Registers the disposable through the base presenter's addDisposable, alongside the
        // presenter's other requests.
        Intrinsics.checkExpressionValueIsNotNull(subscribe, "disposable");
        addDisposable(subscribe);
    }

    /**
     * Sends the bean's id (null for a null bean) to the repository's subscribe call. Success
     * removes the item at i, i2 from the view, and failure shows the error message as a channel
     * error.
     */
    public void unsubscribe(final int i, final int i2, final SubListBean subListBean) {
        this.getModel().subscribe(subListBean != null ? subListBean.getSubscriptionid() : null).subscribe(new Consumer<Object>() {
            @Override
            public final void accept(Object object) {
                SubChannelView subChannelView = ChannelPresenter.this.getView();
                if (subChannelView != null) {
                    subChannelView.removeSubItem(i, i2, subListBean);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable th) {
                SubChannelView subChannelView = ChannelPresenter.this.getView();
                if (subChannelView != null) {
                    subChannelView.showChannelError(th.getMessage());
                }
            }
        });
    }

    /**
     * Removes, in every channel, items already subscribed (isSub) and items whose id matches one
     * in excluded. Example: items [a(sub), b, c] and excluded [c] leave [b]. A null excluded
     * applies only the isSub filter.
     */
    public void loadChannels(final ArrayList<SubListBean> excluded) {
        // Fetches the channel groups; each group is filtered in place, and the view receives the
        // filtered groups.
        Disposable subscribe = this.getModel().getSubTypeData().subscribe(new Consumer<List<? extends MediaSubscripChannelModel>>() {
            @Override
            public final void accept(List<? extends MediaSubscripChannelModel> list) {
                // A null list skips the view entirely, so no items are shown and loading is not
                // hidden.
                if (list != null) {
                    // channelList copies only the outer list; the group objects are shared, so
                    // setSubList below also changes the groups held in list.
                    ArrayList channelList = new ArrayList();
                    channelList.addAll(list);
                    int i = 0;
                    // i tracks the position of next, so list.get(i) is the same group as next.
                    for (MediaSubscripChannelModel next : list) {
                        MediaSubscripChannelModel mediaSubscripChannelModel = (MediaSubscripChannelModel) list.get(i);
                        List subList = mediaSubscripChannelModel.getSubList();
                        // remaining starts as a copy of the group's items and loses each rejected
                        // one; a null subList leaves it empty.
                        ArrayList remaining = new ArrayList();
                        remaining.clear();
                        if (subList != null) {
                            remaining.addAll(subList);
                        }
                        Iterable<SubListBean> iterable = subList;
                        if (iterable != null) {
                            Collection results = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                            for (SubListBean subListBean : iterable) {
                                Intrinsics.checkExpressionValueIsNotNull(subListBean, "it");
                                if (subListBean.isSub()) {
                                    remaining.remove(subListBean);
                                }
                                Unit unit = null;
                                if (excluded != null) {
                                    for (SubListBean subListBean2 : excluded) {
                                        // Intrinsics.areEqual is null-safe, so an item and an
                                        // excluded entry whose ids are both null also match, and
                                        // the item is removed.
                                        if (Intrinsics.areEqual(subListBean2.getSubscriptionid(), subListBean.getSubscriptionid())) {
                                            remaining.remove(subListBean);
                                        }
                                    }
                                    unit = Unit.INSTANCE;
                                }
                                results.add(unit);
                            }
                        }
                        // Writes the filtered items back onto the group, then stores that same
                        // group at its index in channelList.
                        mediaSubscripChannelModel.setSubList(remaining);
                        channelList.set(i, mediaSubscripChannelModel);
                        i++;
                    }
                    ((MediaSubscripChannelModel) list.get(0)).setSelected(true);
                    SubChannelView subChannelView = ChannelPresenter.this.getView();
                    if (subChannelView != null) {
                        subChannelView.showChannelItems(channelList);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            // Errors only hide the loading indicator; no message reaches the view.
            @Override
            public final void accept(Throwable th) {
                SubChannelView subChannelView = ChannelPresenter.this.getView();
                if (subChannelView != null) {
                    subChannelView.hideChannelLoading();
                }
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(subscribe, "subscribe");
        addDisposable(subscribe);
    }

    /**
     * Runs only when Constant.usertoken is empty; otherwise nothing is read, shown or loaded.
     */
    public void loadLocalSubscriptions() {
        ArrayList<SubListBean> cached = new ArrayList<>();
        ArrayList<SubListBean> shown = new ArrayList<>();
        if (TextUtils.isEmpty(Constant.usertoken)) {
            try {
                String string = SpUtils.getString(BaseApplication.getIns(), "UserSubList");
                // Parses the "UserSubList" string with Gson. Any exception here, such as a null
                // parse result reaching addAll, is printed and leaves cached empty.
                cached.addAll(new Gson().fromJson(string, new ChannelListTypeToken().getType()));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // finally runs after success or failure, so the view always gets a list (empty
                // after a failure) and loadChannels always starts. For example, cached [a, b] is
                // shown as [a, b], and a and b are then dropped from every channel group. shown is
                // a separate copy, so the view and loadChannels do not share one list object.
                shown.addAll(cached);
                SubChannelView subChannelView = getView();
                if (subChannelView != null) {
                    subChannelView.showSubLists(shown);
                }
                loadChannels(cached);
            }
        }
    }
}
