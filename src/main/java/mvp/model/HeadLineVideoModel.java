/*
 * Fetches a video URL as an Observable of String by sending an id, table name, video id and type
 * to the service from RetrofitManager, composed with CommonTransformer. The call is wrapped in a
 * join point built from a static descriptor, which the static initializer fills, and
 * ClickLogSession receives it in a finally block whether or not building the Observable throws.
 */
package mvp.model;

import com.veldato.module.common.Model.requestbody.HeadLineVideoBody;
import com.veldato.module.common.net.mvpnet.RetrofitManager;
import com.veldato.module.common.net.mvpnet.transformer.CommonTransformer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import io.reactivex.Observable;

import app.client.common.base.aspect.ClickLogSession;

import kotlin.jvm.internal.Intrinsics;

public final class HeadLineVideoModel {
    public static JoinPoint.StaticPart getVideoUrlJoinPoint = null;

    static {
        initJoinPoints();
    }

    public final Observable<String> getVideoUrl(String id, String tablename, int type, String videoId) {
        // All four arguments go into an Object array in declaration order, with the int type
        // boxed; the descriptor lists the same names in the same order.
        JoinPoint joinPoint = Factory.makeJP(getVideoUrlJoinPoint, this, this, new Object[]{id, tablename, Conversions.intObject(type), videoId});
        Observable observable;
        try {
            // HeadLineVideoBody takes videoId before type, which differs from this method's
            // parameter order.
            observable = RetrofitManager.INSTANCE.getService().getVideoUrl(new HeadLineVideoBody(id, tablename, videoId, type)).compose(new CommonTransformer());
            Intrinsics.checkExpressionValueIsNotNull(observable, "RetrofitManager.service.\u2026monTransformer<String>())");
        } finally {
            // Reported as soon as the Observable is returned, before any URL arrives through it.
            ClickLogSession.aspectOf().afterMethodExecution(joinPoint);
        }

        return observable;
    }

    // Builds the AspectJ join point descriptor used around getVideoUrl
    public static void initJoinPoints() {
        Factory factory = new Factory("HeadLinePostModel.kt", HeadLineVideoModel.class);
        getVideoUrlJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getVideoUrl", "com.veldato.panjiang.mvp.model.HeadLinePostModel", "java.lang.String:java.lang.String:int:java.lang.String", "id:tablename:type:videoId", "", "io.reactivex.Observable"), 12);
    }
}
