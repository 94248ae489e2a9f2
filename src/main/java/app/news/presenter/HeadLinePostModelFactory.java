package app.news.presenter;

import mvp.model.HeadLineVideoModel;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Shared zero-argument function that builds a new HeadLineVideoModel; it is the initializer for the
 * presenter's lazy model.
 */
public final class HeadLinePostModelFactory extends Lambda implements Function0 {
   public static final HeadLinePostModelFactory INSTANCE;

   @Override
   public final HeadLineVideoModel invoke() {
      return new HeadLineVideoModel();
   }

   public HeadLinePostModelFactory() {
      super(0);
   }

   static {
      HeadLinePostModelFactory factory = new HeadLinePostModelFactory();
      INSTANCE = factory;
   }
}
