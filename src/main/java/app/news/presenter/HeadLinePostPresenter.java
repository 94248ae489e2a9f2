/*
 * Presenter that asks a lazily built HeadLineVideoModel for a video URL and passes the result to
 * the attached VideoLinkView. requestPosts first starts the loading state and then subscribes to
 * the model's stream. A non-null URL goes to the view, and any error hides the video. The
 * subscription is then registered with the base presenter.
 */
package app.news.presenter;

import app.client.module.common.base.BasePresenter;
import mvp.model.HeadLineVideoModel;
import mvp.view.VideoLinkView;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class HeadLinePostPresenter extends BasePresenter<VideoLinkView> {
   public static final KProperty[] $$delegatedProperties;
   /**
    * Kotlin lazy holder set in the constructor; the first getModel call creates the model, and
    * later calls return that same instance.
    */
   public final Lazy modelHolder$delegate;

   public final HeadLineVideoModel getModel() {
      return (HeadLineVideoModel)this.modelHolder$delegate.getValue();
   }

   public void requestPosts(String link, String categoryName, int page, String from) {
      this.startLoading();
      Disposable disposable = this.getModel().getVideoUrl(link, categoryName, page, from).subscribe(new Consumer<String>() {
         @Override
         public final void accept(String it) {
            // A null emission is ignored, so the view stays as it was.
            if (it != null) {
               VideoLinkView view = (VideoLinkView)HeadLinePostPresenter.this.getView();
               if (view != null) {
                  view.showSubscribeResult(it);
               }
            }

         }
      }, new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable it) {
            // The view may already be detached when the callback runs, so it is checked before
            // use.
            VideoLinkView view = (VideoLinkView)HeadLinePostPresenter.this.getView();
            if (view != null) {
               view.hideVideo();
            }

         }
      });
      this.addDisposable(disposable);
   }

   public HeadLinePostPresenter() {
      this.modelHolder$delegate = LazyKt.lazy(HeadLinePostModelFactory.INSTANCE);
   }

   static {
      KProperty[] properties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HeadLinePostPresenter.class), "model", "getModel()Lcom/veldato/panjiang/mvp/model/HeadLinePostModel;"))};
      $$delegatedProperties = properties;
   }
}
