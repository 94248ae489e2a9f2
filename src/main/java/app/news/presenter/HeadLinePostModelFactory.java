package app.news.presenter;

import app.core.main.mvp.model.HeadLinePostModel;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Shared zero-argument function that builds a new HeadLinePostModel; it is the initializer for the
 * presenter's lazy model.
 */
public final class HeadLinePostModelFactory extends Lambda implements Function0 {
   public static final HeadLinePostModelFactory INSTANCE;

   @Override
   public final HeadLinePostModel invoke() {
      return new HeadLinePostModel();
   }

   public HeadLinePostModelFactory() {
      super(0);
   }

   static {
      HeadLinePostModelFactory factory = new HeadLinePostModelFactory();
      INSTANCE = factory;
   }
}
