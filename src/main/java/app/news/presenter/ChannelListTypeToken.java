/*
 * Gives Gson the generic type of a SubListBean list for parsing.
 */
package app.news.presenter;

import com.veldato.module.common.Model.SubListBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ChannelListTypeToken extends TypeToken<List<? extends SubListBean>> {
}
