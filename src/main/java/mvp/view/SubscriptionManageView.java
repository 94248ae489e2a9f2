/*
 * Display callbacks for managing subscriptions: channel lists, subscribed channel ids,
 * subscription lists, an empty state, id lists, a page of articles, failure and plain messages,
 * and dismissing a loading indicator.
 */
package mvp.view;

import com.veldato.module.common.Model.MediaSubscripChannelModel;
import com.veldato.module.common.Model.SubArticleModel;
import com.veldato.module.common.Model.SubListBean;

import java.util.ArrayList;
import java.util.List;

import app.client.common.base.mvp.BaseView;

public interface SubscriptionManageView extends BaseView {

    void showChannelList(List<? extends MediaSubscripChannelModel> channels);

    void showSubscribedChannelIds(List<String> ids) ;

    void showSubscriptionList(List<? extends SubListBean> list);

    void showEmpty2();

    void showIds(ArrayList<String> ids) ;

    void showArticleList(SubArticleModel article) ;

    void showFailure(String msg) ;

    void dismissLoading();

    void showMessage(String msg);

}
