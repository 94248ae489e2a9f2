/*
 * Singleton zero-argument Kotlin function whose invoke builds a new ChannelSubscriptionModel;
 * MediaConvergenceChannelPresenter hands INSTANCE to lazy, so the model is created on first use.
 */
package app.news.presenter;

import mvp.model.ChannelSubscriptionModel;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MediaChannelModelFactory extends Lambda implements Function0 {
   public static final MediaChannelModelFactory INSTANCE;

   @Override
   public final ChannelSubscriptionModel invoke() {
      return new ChannelSubscriptionModel();
   }

   public MediaChannelModelFactory() {
      super(0);
   }

   static {
      MediaChannelModelFactory factory = new MediaChannelModelFactory();
      INSTANCE = factory;
   }
}
