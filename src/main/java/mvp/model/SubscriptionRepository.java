/*
 * Provides the subscription network calls as Observables: channel type data, the user's
 * subscription list, failed subscriptions, two paged article queries that take a page number and
 * an id list, and subscribe and unsubscribe by id. Each method follows one pattern: build a
 * JoinPoint from a static descriptor, get the service from RetrofitManager, compose the call with
 * CommonTransformer, null-check the result, and report the join point to ClickLogSession in a
 * finally block. initJoinPoints fills the descriptors from the static initializer, so they are set
 * before any instance method runs. The report fires when the Observable is returned, before
 * anything is emitted.
 */
package mvp.model;

import com.veldato.module.common.Model.MediaSubscripChannelModel;
import com.veldato.module.common.Model.SubArticleModel;
import com.veldato.module.common.Model.SubListBean;
import com.veldato.module.common.Model.requestbody.SubscribeIdBody;
import com.veldato.module.common.Model.requestbody.UserSubArticleBody;
import com.veldato.module.common.net.mvpnet.RetrofitManager;
import com.veldato.module.common.net.mvpnet.transformer.CommonTransformer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import io.reactivex.Observable;

import app.client.common.base.aspect.ClickLogSession;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SubscriptionRepository {
    /**
     * Descriptors shared by all instances; null until initJoinPoints assigns them, then read by
     * makeJP on every call.
     */
    public static JoinPoint.StaticPart getSubTypeDataJoinPoint = null;
    public static JoinPoint.StaticPart getUserSubListJoinPoint = null;
    public static JoinPoint.StaticPart getUserSubArticlesJoinPoint = null;
    public static JoinPoint.StaticPart getUserSubArticlesByIdJoinPoint = null;
    public static JoinPoint.StaticPart getFailureSubsJoinPoint = null;

    public static JoinPoint.StaticPart cancelSubscribeJoinPoint = null;

    public static JoinPoint.StaticPart subscribeJoinPoint = null;


    static {
        // Runs once at class load, so no method ever passes a null descriptor to makeJP.
        initJoinPoints();
    }


    public final Observable<List<SubListBean>> getFailureSubs() {
        // This instance is passed as both the executing object and the target; there are no
        // arguments to attach.
        JoinPoint joinPoint = Factory.makeJP(getFailureSubsJoinPoint, this, this);
        Observable observable;
        try {
            observable = RetrofitManager.INSTANCE.getService().getFailureSubs().compose(new CommonTransformer());
            // Throws if the composed Observable is null; the finally block still reports the call
            // first.
            Intrinsics.checkExpressionValueIsNotNull(observable, "RetrofitManager.service.\u2026mer<List<SubListBean>>())");
        } finally {
            // Runs on return and on exception alike, so each call that gets past makeJP is
            // reported.
            ClickLogSession.aspectOf().afterMethodExecution(joinPoint);
        }

        return observable;
    }

    public final Observable<List<MediaSubscripChannelModel>> getSubTypeData() {
        JoinPoint joinPoint = Factory.makeJP(getSubTypeDataJoinPoint, this, this);
        Observable observable;
        try {
            observable = RetrofitManager.INSTANCE.getService().getSubTypeData().compose(new CommonTransformer());
            Intrinsics.checkExpressionValueIsNotNull(observable, "RetrofitManager.service.\u2026SubscripChannelModel>>())");
        } finally {
            ClickLogSession.aspectOf().afterMethodExecution(joinPoint);
        }

        return observable;
    }


    public final Observable<SubArticleModel> getUserSubArticles(int pageNo, List<String> it) {
        // The page number is boxed because makeJP takes Object arguments; the list goes in
        // unchanged, even if null.
        JoinPoint joinPoint = Factory.makeJP(getUserSubArticlesJoinPoint, this, this, Conversions.intObject(pageNo), it);
        Observable observable;
        try {
            // Checked after the join point exists, so a null list is still recorded and reported
            // before the exception leaves.
            Intrinsics.checkParameterIsNotNull(it, "it");
            // Only the page number and id list vary; the remaining body fields are the same on
            // every call.
            observable = RetrofitManager.INSTANCE.getService().getUserSubArticles(new UserSubArticleBody(pageNo, 0, it, 2, null)).compose(new CommonTransformer());
            Intrinsics.checkExpressionValueIsNotNull(observable, "RetrofitManager.service.\u2026ormer<SubArticleModel>())");
        } finally {
            ClickLogSession.aspectOf().afterMethodExecution(joinPoint);
        }
        return observable;
    }

    /**
     * Same shape and identical request body as getUserSubArticles, but the call goes to
     * getUserSubArticlesById on the service and is reported with its own descriptor.
     */
    public final Observable<SubArticleModel> getUserSubArticlesById(int pageNo, List<String> it) {
        JoinPoint joinPoint = Factory.makeJP(getUserSubArticlesByIdJoinPoint, this, this, Conversions.intObject(pageNo), it);
        Observable observable;
        try {
            Intrinsics.checkParameterIsNotNull(it, "it");
            observable = RetrofitManager.INSTANCE.getService().getUserSubArticlesById(new UserSubArticleBody(pageNo, 0, it, 2, null)).compose(new CommonTransformer());
            Intrinsics.checkExpressionValueIsNotNull(observable, "RetrofitManager.service.\u2026ormer<SubArticleModel>())");
        } finally {
            ClickLogSession.aspectOf().afterMethodExecution(joinPoint);
        }
        return observable;
    }

    public final Observable<List<SubListBean>> getUserSubList() {
        JoinPoint joinPoint = Factory.makeJP(getUserSubListJoinPoint, this, this);
        Observable observable;
        try {
            observable = RetrofitManager.INSTANCE.getService().getUserSubList().compose(new CommonTransformer());
            Intrinsics.checkExpressionValueIsNotNull(observable, "RetrofitManager.service.\u2026ableList<SubListBean>>())");
        } finally {
            ClickLogSession.aspectOf().afterMethodExecution(joinPoint);
        }
        return observable;
    }

    public final Observable<Object> unsubscribe(String subscriptionid) {
        // Uses cancelSubscribeJoinPoint rather than subscribeJoinPoint; in both, the id is the
        // only attached argument.
        JoinPoint joinPoint = Factory.makeJP(cancelSubscribeJoinPoint, this, this, subscriptionid);
        Observable observable;

        try {
            // Same SubscribeIdBody as subscribe, but sent through cancelSubscribe on the service.
            observable = RetrofitManager.INSTANCE.getService().cancelSubscribe(new SubscribeIdBody(subscriptionid)).compose(new CommonTransformer());
            Intrinsics.checkExpressionValueIsNotNull(observable, "RetrofitManager.service.\u2026CommonTransformer<Any>())");
        } finally {
            ClickLogSession.aspectOf().afterMethodExecution(joinPoint);
        }

        return observable;
    }

    public final Observable<Object> subscribe(String subscriptionid) {
        JoinPoint joinPoint = Factory.makeJP(subscribeJoinPoint, this, this, subscriptionid);
        Observable observable;

        try {
            // The id is wrapped in SubscribeIdBody without a null check in this method.
            observable = RetrofitManager.INSTANCE.getService().subscribe(new SubscribeIdBody(subscriptionid)).compose(new CommonTransformer());
            Intrinsics.checkExpressionValueIsNotNull(observable, "RetrofitManager.service.\u2026CommonTransformer<Any>())");
        } finally {
            ClickLogSession.aspectOf().afterMethodExecution(joinPoint);
        }

        return observable;
    }

    // Builds the AspectJ join point descriptors used around the service calls
    public static void initJoinPoints() {
        // One Factory builds all descriptors; each pairs the method-execution kind with a
        // signature of method name, declaring type name, colon-separated parameter types and
        // names, and return type.
        Factory factory = new Factory("MediaConvergenceModel.kt", SubscriptionRepository.class);
        getSubTypeDataJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getSubTypeData", "com.veldato.panjiang.mvp.model.MediaConvergenceModel", "", "", "", "io.reactivex.Observable"), 18);
        getUserSubListJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getUserSubList", "com.veldato.panjiang.mvp.model.MediaConvergenceModel", "", "", "", "io.reactivex.Observable"), 25);
        getUserSubArticlesJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getUserSubArticles", "com.veldato.panjiang.mvp.model.MediaConvergenceModel", "int:java.util.List", "pageNo:it", "", "io.reactivex.Observable"), 0);
        // Same parameter list as the getUserSubArticles descriptor, matching the two arguments
        // makeJP attaches in getUserSubArticlesById.
        getUserSubArticlesByIdJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getUserSubArticlesById", "com.veldato.panjiang.mvp.model.MediaConvergenceModel", "int:java.util.List", "pageNo:it", "", "io.reactivex.Observable"), 0);

        getFailureSubsJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getFailureSubs", "com.veldato.panjiang.mvp.model.MediaConvergenceModel", "", "", "", "io.reactivex.Observable"), 48);

        cancelSubscribeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "serviceTocancle", "com.veldato.panjiang.mvp.model.MediaConvergenceModel", "java.lang.String", "subscriptionid", "", "io.reactivex.Observable"), 57);

        subscribeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "serviceSubscribe", "com.veldato.panjiang.mvp.model.MediaConvergenceModel", "java.lang.String", "subscriptionid", "", "io.reactivex.Observable"), 66);
    }
}
