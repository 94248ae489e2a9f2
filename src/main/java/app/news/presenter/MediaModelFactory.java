/*
 * Singleton zero-argument Kotlin function that returns a new SubscriptionRepository on each
 * invoke; MediaConvergencePresenter's lazy calls it once for its model.
 */
package app.news.presenter;

import mvp.model.SubscriptionRepository;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MediaModelFactory extends Lambda implements Function0 {
   public static final MediaModelFactory INSTANCE;

   @Override
   public final SubscriptionRepository invoke() {
      return new SubscriptionRepository();
   }

   public MediaModelFactory() {
      super(0);
   }

   static {
      MediaModelFactory factory = new MediaModelFactory();
      INSTANCE = factory;
   }
}
