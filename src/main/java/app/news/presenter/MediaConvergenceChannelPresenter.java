/*
 * Presenter for subscription screens that pulls data from a lazily created
 * ChannelSubscriptionModel and pushes each result to the attached SubscriptionView. Each network
 * method subscribes to a model stream, sends success and failure to different view calls, and
 * passes the resulting Disposable to addDisposable on the base presenter. Subscription ids come
 * from the model's failure list, from the user's remote list, or from filterFailedSubs, which
 * drops failure ids from local beans. The local beans are read as JSON stored under the
 * UserSubList key. The view is fetched at callback time and skipped when it is absent.
 */
package app.news.presenter;

import com.veldato.module.common.Model.MediaSubscripChannelModel;
import com.veldato.module.common.Model.SubArticleModel;
import com.veldato.module.common.Model.SubListBean;
import com.veldato.module.common.base.BaseApplication;
import com.veldato.module.common.net.mvpnet.exception.ExceptionHandle;
import com.google.gson.Gson;

import app.client.module.common.base.BasePresenter;
import app.util.SpUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import mvp.model.ChannelSubscriptionModel;
import mvp.view.SubscriptionView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class MediaConvergenceChannelPresenter extends BasePresenter<SubscriptionView> {
   public static final KProperty[] $$delegatedProperties;
   /**
    * Kotlin lazy holder set in the constructor; the first getModel call creates the model and
    * later calls reuse it.
    */
   public final Lazy modelHolder$delegate;

   public final ChannelSubscriptionModel getModel() {
      return (ChannelSubscriptionModel)this.modelHolder$delegate.getValue();
   }

   public void loadSubscribedIds() {
      // Created per call and shared by both callbacks, so the error path sends whatever earlier
      // emissions added, empty if none arrived; repeated emissions append to this same list.
      final ArrayList<String> ids = new ArrayList<>();
      Disposable disposable = this.getModel().getFailureSubs().subscribe(new Consumer<List<SubListBean>>() {
         @Override
         public final void accept(List<SubListBean> it) {
            // A null or empty emission still calls the view with the ids gathered so far.
            if (it != null && !it.isEmpty()) {
               for (SubListBean bean : it) {
                  ids.add(bean.getSubscriptionid());
               }
            }

            SubscriptionView view = (SubscriptionView)MediaConvergenceChannelPresenter.this.getView();
            if (view != null) {
               view.showSubscribedIds(ids);
            }

         }
      }, new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable it) {
            SubscriptionView view = (SubscriptionView)MediaConvergenceChannelPresenter.this.getView();
            if (view != null) {
               view.showSubscribedIds(ids);
            }

            if (it != null) {
               it.printStackTrace();
            }

         }
      });
      this.addDisposable(disposable);
   }

   public void loadUserSubscriptionIds() {
      // Same per-call list pattern as loadSubscribedIds, fed from the user's remote list and
      // delivered through showSubscriptionIds on success and on error alike.
      final ArrayList<String> ids = new ArrayList<>();
      Disposable disposable = this.getModel().getUserSubList().subscribe(new Consumer<List<? extends SubListBean>>() {
         @Override
         public final void accept(List<? extends SubListBean> it) {
            if (it != null && !it.isEmpty()) {
               for (SubListBean bean : it) {
                  ids.add(bean.getSubscriptionid());
               }
            }

            SubscriptionView view = (SubscriptionView)MediaConvergenceChannelPresenter.this.getView();
            if (view != null) {
               view.showSubscriptionIds(ids);
            }

         }
      }, new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable it) {
            SubscriptionView view = (SubscriptionView)MediaConvergenceChannelPresenter.this.getView();
            if (view != null) {
               view.showSubscriptionIds(ids);
            }

         }
      });
      this.addDisposable(disposable);
   }

   public void unsubscribe(String id) {
      // The id goes to the model's subscribe request; success calls showLoading, and an error
      // passes the throwable's message, which may be null, to showError2.
      Disposable disposable = this.getModel().subscribe(id).subscribe(new Consumer<Object>() {
         @Override
         public final void accept(Object it) {
            SubscriptionView view = (SubscriptionView)MediaConvergenceChannelPresenter.this.getView();
            if (view != null) {
               view.showLoading();
            }

         }
      }, new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable it) {
            SubscriptionView view = (SubscriptionView)MediaConvergenceChannelPresenter.this.getView();
            if (view != null) {
               String message = it.getMessage();
               view.showError2(message);
            }

         }
      });
      this.addDisposable(disposable);
   }

   public void loadSubscribedChannels() {
      // The received channel list goes unchanged to showChannels; a failure is turned into a
      // display message by ExceptionHandle and shown with showToast.
      this.startLoading();
      Disposable disposable = this.getModel().getSubTypeData().subscribe(new Consumer<List<? extends MediaSubscripChannelModel>>() {
         @Override
         public final void accept(List<? extends MediaSubscripChannelModel> it) {
            SubscriptionView view = (SubscriptionView)MediaConvergenceChannelPresenter.this.getView();
            if (view != null) {
               view.showChannels(it);
            }

         }
      }, new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable it) {
            SubscriptionView view = (SubscriptionView)MediaConvergenceChannelPresenter.this.getView();
            if (view != null) {
               view.showToast(ExceptionHandle.Companion.handleException(it));
            }

         }
      });
      this.addDisposable(disposable);
   }

   public void loadLocalSubList() {
      ArrayList subscriptionIds = new ArrayList();
      // Reads the text stored under the UserSubList key through SpUtils.
      String subscriptionListString = SpUtils.getString(BaseApplication.getIns(), "UserSubList");

      try {
         // Gson returns null for null or empty text, so addAll then throws NullPointerException;
         // that case and malformed JSON are both caught, leaving the list empty.
         subscriptionIds.addAll((new Gson()).fromJson(subscriptionListString, (new MediaChannelSubListTypeToken()).getType()));
      } catch (Exception exception) {
         exception.printStackTrace();
      } finally {
         // Runs on every path, so the view always receives a list: the parsed beans, or an empty
         // list after any failure.
         SubscriptionView view = (SubscriptionView)this.getView();
         if (view != null) {
            view.showSubList(subscriptionIds);
         }

      }

   }

   public void loadSubArticles(int page, List<String> it) {
      // Success shows the returned article model; failure only hides the loading indicator and
      // shows no message.
      Disposable disposable = this.getModel().getUserSubArticles(page, it).subscribe(new Consumer<SubArticleModel>() {
         @Override
         public final void accept(SubArticleModel it) {
            SubscriptionView view = (SubscriptionView)MediaConvergenceChannelPresenter.this.getView();
            if (view != null) {
               view.showArticles(it);
            }

         }
      }, new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable it) {
            SubscriptionView view = (SubscriptionView)MediaConvergenceChannelPresenter.this.getView();
            if (view != null) {
               view.hideLoading();
            }

         }
      });
      this.addDisposable(disposable);
   }

   // Drops the ids of the failed subscriptions from the local ones.
   public void filterFailedSubs(List<String> failuresubs, ArrayList<SubListBean> localSubList) {
      // Starts with every local id, in order and with duplicates.
      ArrayList<String> list = new ArrayList<>();
      Iterator<SubListBean> iterator = localSubList.iterator();

      while(iterator.hasNext()) {
         list.add(iterator.next().getSubscriptionid());
      }

      Collection<Unit> results = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(localSubList, 10));

      // Each local bean's id is compared with every failure id using a null-safe check, and each
      // match removes only the first remaining occurrence. Example: local ids a, b, a with failure
      // a gives a, b, a, then b, a after the first bean, no change after b, and just b after the
      // third bean.
      for (SubListBean bean : localSubList) {
         Iterator<String> failureIterator = failuresubs.iterator();

         while(failureIterator.hasNext()) {
            if (Intrinsics.areEqual(failureIterator.next(), bean.getSubscriptionid())) {
               list.remove(bean.getSubscriptionid());
            }
         }

         results.add(Unit.INSTANCE);
      }

      // The filtered ids go to showSubscriptionIds, the same view method that
      // loadUserSubscriptionIds uses.
      SubscriptionView view = (SubscriptionView)this.getView();
      if (view != null) {
         view.showSubscriptionIds(list);
      }

   }

   public MediaConvergenceChannelPresenter() {
      // Kotlin's default lazy is synchronized, so concurrent first calls to getModel still create
      // a single model.
      this.modelHolder$delegate = LazyKt.lazy(MediaChannelModelFactory.INSTANCE);
   }

   static {
      // Reflection metadata for the delegated model property, built once at class load.
      KProperty[] properties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MediaConvergenceChannelPresenter.class), "model", "getModel()Lcom/veldato/panjiang/mvp/model/MediaConvergenceChannelModel;"))};
      $$delegatedProperties = properties;
   }
}
