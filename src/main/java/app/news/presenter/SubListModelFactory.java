/*
 * Builds a new SubscriptionRepository on each invoke; SubscriptionListPresenter passes INSTANCE to
 * a Kotlin lazy, so one repository is made per presenter, on first use.
 */
package app.news.presenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import mvp.model.SubscriptionRepository;

public final class SubListModelFactory extends Lambda<SubscriptionRepository> implements Function0<SubscriptionRepository> {
    public static final SubListModelFactory INSTANCE = new SubListModelFactory();

    @Override
    public final SubscriptionRepository invoke() {
        return new SubscriptionRepository();
    }

    public SubListModelFactory() {
        super(0);
    }

}
