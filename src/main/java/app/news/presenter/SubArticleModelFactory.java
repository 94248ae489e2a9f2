/*
 * Builds a new SubscriptionRepository on each invoke; SubArticlePresenter passes INSTANCE to a
 * Kotlin lazy, so each presenter creates its repository once, on first use.
 */
package app.news.presenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import mvp.model.SubscriptionRepository;

public final class SubArticleModelFactory extends Lambda<SubscriptionRepository> implements Function0<SubscriptionRepository> {
    public static final SubArticleModelFactory INSTANCE = new SubArticleModelFactory();

    @Override
    public final SubscriptionRepository invoke() {
        return new SubscriptionRepository();
    }

    public SubArticleModelFactory() {
        super(0);
    }

}
