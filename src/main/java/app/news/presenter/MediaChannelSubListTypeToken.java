/*
 * Captures the generic type List of SubListBean so Gson can deserialize it.
 */
package app.news.presenter;

import com.veldato.module.common.Model.SubListBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class MediaChannelSubListTypeToken extends TypeToken<List<? extends SubListBean>> {
}
