/*
 * Loads the articles of one subscription for an ArticleDetailView. loadArticle wraps the id in a
 * one-element list and asks a lazily built SubscriptionRepository for the result. It passes that
 * result to the view, or calls showArticleLoading on error. The request's disposable is registered
 * with the base presenter.
 */
package app.news.presenter;

import com.veldato.module.common.Model.SubArticleModel;

import app.client.module.common.base.BasePresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import mvp.model.SubscriptionRepository;
import mvp.view.ArticleDetailView;

public final class SubArticlePresenter extends BasePresenter<ArticleDetailView> {
    public static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SubArticlePresenter.class), "model",
            "getModel()Lcom/veldato/panjiang/mvp/model/MediaConvergenceModel;"))};
    /**
     * Built on the first getModel call through SubArticleModelFactory and reused afterwards.
     */
    public final Lazy model$delegate = LazyKt.lazy(SubArticleModelFactory.INSTANCE);

    public final SubscriptionRepository getModel() {
        Lazy lazy = this.model$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (SubscriptionRepository) lazy.getValue();
    }

    /**
     * str must be non-null, or the check throws. i is passed unchanged as the repository's first
     * argument, and the id goes in as a one-element list.
     */
    public void loadArticle(String str, int i) {
        Intrinsics.checkParameterIsNotNull(str, "subscriptionid");
        Disposable subscribe = this.getModel().getUserSubArticlesById(i, CollectionsKt.listOf(str)).subscribe(new Consumer<SubArticleModel>() {
            @Override
            public final void accept(SubArticleModel subArticleModel) {
                ArticleDetailView articleDetailView = SubArticlePresenter.this.getView();
                if (articleDetailView != null) {
                    // Throws if the emitted model is null, before it reaches the view.
                    Intrinsics.checkExpressionValueIsNotNull(subArticleModel, "it");
                    articleDetailView.showArticleDetail(subArticleModel);
                }
            }
        }, new Consumer<Throwable>() {
            // On failure the view is put back into its loading state instead of being shown an
            // error.
            @Override
            public final void accept(Throwable th) {
                ArticleDetailView articleDetailView = SubArticlePresenter.this.getView();
                if (articleDetailView != null) {
                    articleDetailView.showArticleLoading();
                }
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(subscribe, "disposable");
        addDisposable(subscribe);
    }
}
