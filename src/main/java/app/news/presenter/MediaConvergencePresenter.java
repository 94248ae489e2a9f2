/*
 * Presenter for the subscription management screen, backed by a lazily created
 * SubscriptionRepository and a SubscriptionManageView. Remote calls subscribe to repository
 * streams, send success and failure to separate view methods, and register each Disposable through
 * addDisposable. Ids reach the view from the repository's failure list, from the user's remote
 * list, or from filterFailedSubs, which removes failure ids from the locally stored beans. Those
 * beans are read from the UserSubList entry and parsed with Gson. The view is looked up at
 * callback time and skipped when it is absent.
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

import mvp.model.SubscriptionRepository;
import mvp.view.SubscriptionManageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class MediaConvergencePresenter extends BasePresenter<SubscriptionManageView> {
   public static final KProperty[] $$delegatedProperties;
   /**
    * Lazy holder assigned in the constructor; getModel reads it and creates the repository on
    * first access.
    */
   public final Lazy modelHolder$delegate;

   // Drops the ids of the failed subscriptions from the local ones.
   public void filterFailedSubs(List<String> failuresubs, ArrayList<SubListBean> localSubList) {
      // Copy of every local id, in order and with duplicates, that the loop below shrinks.
      ArrayList<String> list = new ArrayList<>();
      Iterator<SubListBean> iterator = localSubList.iterator();

      while(iterator.hasNext()) {
         list.add(iterator.next().getSubscriptionid());
      }

      Collection<Unit> results = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(localSubList, 10));

      // For each local bean, every equal failure id (null-safe check) calls remove, which drops
      // one occurrence per match. Example: local ids x, y with failures y, y gives x, y; bean x
      // matches nothing, bean y matches twice, the first remove leaves x, and the second finds
      // nothing to remove.
      for (SubListBean bean : localSubList) {
         Iterator<String> failureIterator = failuresubs.iterator();

         while(failureIterator.hasNext()) {
            if (Intrinsics.areEqual(failureIterator.next(), bean.getSubscriptionid())) {
               list.remove(bean.getSubscriptionid());
            }
         }

         results.add(Unit.INSTANCE);
      }

      // The result goes to showSubscribedChannelIds, which loadUserSubscriptionIds also calls with
      // the unfiltered remote ids.
      SubscriptionManageView view = (SubscriptionManageView)this.getView();
      if (view != null) {
         view.showSubscribedChannelIds(list);
      }

   }

   public void loadLocalSubList() {
      ArrayList locals = new ArrayList();
      // Raw text stored under UserSubList, read through SpUtils with the application instance.
      String subscriptionListString = SpUtils.getString(BaseApplication.getIns(), "UserSubList");

      try {
         // Null or empty text makes Gson return null, so addAll throws; parse errors are caught
         // too, and locals stays empty on any failure.
         locals.addAll((new Gson()).fromJson(subscriptionListString, (new MediaSubListTypeToken()).getType()));
      } catch (Exception exception) {
         exception.printStackTrace();
      } finally {
         // Because this is in finally, showSubscriptionList runs on success and on failure alike.
         SubscriptionManageView view = (SubscriptionManageView)this.getView();
         if (view != null) {
            view.showSubscriptionList(locals);
         }

      }

   }

   public void loadSubscribedChannels() {
      // The loading state starts first; the channel list goes as-is to showChannelList, and errors
      // become a display message through ExceptionHandle for showFailure.
      this.startLoading();
      Disposable disposable = this.getModel().getSubTypeData().subscribe(new Consumer<List<? extends MediaSubscripChannelModel>>() {
         @Override
         public final void accept(List<? extends MediaSubscripChannelModel> it) {
            SubscriptionManageView view = (SubscriptionManageView)MediaConvergencePresenter.this.getView();
            if (view != null) {
               view.showChannelList(it);
            }

         }
      }, new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable it) {
            SubscriptionManageView view = (SubscriptionManageView)MediaConvergencePresenter.this.getView();
            if (view != null) {
               view.showFailure(ExceptionHandle.Companion.handleException(it));
            }

         }
      });
      this.addDisposable(disposable);
   }

   public void loadSubArticles(int page, List<String> it) {
      // Success hands the article model to showArticleList; an error only dismisses the loading
      // indicator.
      Disposable disposable = this.getModel().getUserSubArticles(page, it).subscribe(new Consumer<SubArticleModel>() {
         @Override
         public final void accept(SubArticleModel it) {
            SubscriptionManageView view = (SubscriptionManageView)MediaConvergencePresenter.this.getView();
            if (view != null) {
               view.showArticleList(it);
            }

         }
      }, new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable it) {
            SubscriptionManageView view = (SubscriptionManageView)MediaConvergencePresenter.this.getView();
            if (view != null) {
               view.dismissLoading();
            }

         }
      });
      this.addDisposable(disposable);
   }

   public void loadSubscribedIds() {
      // One list per call, shared by both callbacks: an error delivers whatever ids earlier
      // emissions added, empty if none arrived, and each emission appends to the same list.
      final ArrayList<String> ids = new ArrayList<>();
      Disposable disposable = this.getModel().getFailureSubs().subscribe(new Consumer<List<SubListBean>>() {
         @Override
         public final void accept(List<SubListBean> it) {
            if (it != null && !it.isEmpty()) {
               for (SubListBean bean : it) {
                  ids.add(bean.getSubscriptionid());
               }
            }

            SubscriptionManageView view = (SubscriptionManageView)MediaConvergencePresenter.this.getView();
            if (view != null) {
               view.showIds(ids);
            }

         }
      }, new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable it) {
            SubscriptionManageView view = (SubscriptionManageView)MediaConvergencePresenter.this.getView();
            if (view != null) {
               view.showIds(ids);
            }

            // The stack trace is printed after the view already has its ids.
            if (it != null) {
               it.printStackTrace();
            }

         }
      });
      this.addDisposable(disposable);
   }

   public void loadUserSubscriptionIds() {
      // Collects the user's remote ids the same way; both outcomes end in
      // showSubscribedChannelIds.
      final ArrayList<String> ids = new ArrayList<>();
      Disposable disposable = this.getModel().getUserSubList().subscribe(new Consumer<List<? extends SubListBean>>() {
         @Override
         public final void accept(List<? extends SubListBean> it) {
            if (it != null && !it.isEmpty()) {
               for (SubListBean bean : it) {
                  ids.add(bean.getSubscriptionid());
               }
            }

            SubscriptionManageView view = (SubscriptionManageView)MediaConvergencePresenter.this.getView();
            if (view != null) {
               view.showSubscribedChannelIds(ids);
            }

         }
      }, new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable it) {
            SubscriptionManageView view = (SubscriptionManageView)MediaConvergencePresenter.this.getView();
            if (view != null) {
               view.showSubscribedChannelIds(ids);
            }

         }
      });
      this.addDisposable(disposable);
   }

   /**
    * Sends the subscribe request. Success switches the view to its second empty state. Errors show the throwable's message,
    * which may be null.
    */
   public void unsubscribe(String id) {
      Disposable disposable = this.getModel().subscribe(id).subscribe(new Consumer<Object>() {
         @Override
         public final void accept(Object it) {
            SubscriptionManageView view = (SubscriptionManageView)MediaConvergencePresenter.this.getView();
            if (view != null) {
               view.showEmpty2();
            }

         }
      }, new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable it) {
            SubscriptionManageView view = (SubscriptionManageView)MediaConvergencePresenter.this.getView();
            if (view != null) {
               String message = it.getMessage();
               view.showMessage(message);
            }

         }
      });
      this.addDisposable(disposable);
   }

   /**
    * Runs the lazy initializer on first use; Kotlin's default lazy is synchronized, so concurrent
    * first calls still create one repository.
    */
   public final SubscriptionRepository getModel() {
      return (SubscriptionRepository)this.modelHolder$delegate.getValue();
   }

   public MediaConvergencePresenter() {
      // MediaModelFactory.INSTANCE supplies the repository later, so nothing is built here.
      this.modelHolder$delegate = LazyKt.lazy(MediaModelFactory.INSTANCE);
   }

   static {
      // Reflection metadata for the delegated model property, built once at class load.
      KProperty[] properties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MediaConvergencePresenter.class), "model", "getModel()Lcom/veldato/panjiang/mvp/model/MediaConvergenceModel;"))};
      $$delegatedProperties = properties;
   }
}
