/*
 * Unwraps server replies in an RxJava chain: it first composes the ioToMain transformer from
 * SchedulerUtils, then maps each AppResult to its payload. When the status flag is false, it
 * throws an ApiException with the server's error message and code, and because the throw happens
 * inside map, the stream ends with onError.
 */
package com.veldato.module.common.net.mvpnet.transformer;

import com.veldato.module.common.base.AppResult;
import com.veldato.module.common.net.mvpnet.exception.ApiException;
import com.veldato.module.common.net.mvpnet.scheduler.SchedulerUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * @explain 只传递从服务器请求到的对象,去掉包装了这个对象的别的属性
 */
public final class CommonTransformer<T> implements ObservableTransformer<AppResult<T>,T> {
    @Override
    public ObservableSource<T> apply(Observable<AppResult<T>> upstream) {
        return upstream.compose(SchedulerUtils.INSTANCE.ioToMain())
                .map(new Function<AppResult<T>, T>() {
                    @Override
                    public T apply(AppResult<T> t) {
                        if (t.isStatus()) {
                            return t.getResult();
                        } else {
                            // A null error message is swapped for a fixed fallback text, so the
                            // wrapped Throwable always carries a message.
                            throw new ApiException(new Throwable(t.getErrormsg()!=null?t.getErrormsg():"未知错误"), t.getCode());
                        }
                    }

                });
    }
}
