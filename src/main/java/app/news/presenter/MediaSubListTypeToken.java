/*
 * Gson type token for a List of SubListBean, used when loadLocalSubList parses stored
 * subscriptions.
 */
package app.news.presenter;

import com.veldato.module.common.Model.SubListBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class MediaSubListTypeToken extends TypeToken<List<? extends SubListBean>> {
}
