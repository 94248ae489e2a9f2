package app.client.module.common.base;

import app.client.common.base.mvp.BaseView;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * MVP presenter base: holds the attached view and the Rx subscriptions made for it. detachView
 * drops the view (getView() is null afterwards) and disposes every pending subscription.
 */
public class BasePresenter<V extends BaseView> {
    private V view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
        clearDisposables();
    }

    public V getView() {
        return view;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Disposes the subscriptions registered so far; the presenter stays usable.
     */
    public void clearDisposables() {
        disposables.clear();
    }

    /**
     * Called when a request starts. The view contracts each declare their own loading method, so
     * the presenters show loading through those; this base has no view state to change.
     */
    public void startLoading() {
    }
}
