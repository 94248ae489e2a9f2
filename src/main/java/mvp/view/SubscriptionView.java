/*
 * Display callbacks for a subscription screen: channels, subscription lists, ids either as an
 * ArrayList or as any List, a page of articles, errors, toasts, and showing and hiding loading.
 */
package mvp.view;

import com.veldato.module.common.Model.MediaSubscripChannelModel;
import com.veldato.module.common.Model.SubArticleModel;
import com.veldato.module.common.Model.SubListBean;

import java.util.ArrayList;
import java.util.List;

import app.client.common.base.mvp.BaseView;

public interface SubscriptionView extends BaseView {

    void showChannels(List<? extends MediaSubscripChannelModel> channels);

    void showSubList(List<? extends SubListBean> list) ;


    void showSubscribedIds(ArrayList<String> ids);

    void showSubscriptionIds(List<String> ids);

    void showArticles(SubArticleModel article) ;

    void showError2(String msg) ;

    void showLoading();

    void hideLoading();

    void showToast(String msg);
}
