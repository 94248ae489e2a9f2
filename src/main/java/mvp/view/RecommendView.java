/*
 * Display callbacks on top of BaseView for a recommendation screen: lists of SubListBean items,
 * selected id strings, total and unread counts, and empty, error and toast states.
 */
package mvp.view;

import com.veldato.module.common.Model.SubListBean;

import java.util.ArrayList;
import java.util.List;

import app.client.common.base.mvp.BaseView;

public interface RecommendView extends BaseView {

    void showRecommendList(List<? extends SubListBean> list);

    void showRecommendSubList(ArrayList<SubListBean> ids);

    void showSelectedIds(ArrayList<String> list) ;

    void setTotalCount(int count);

    void setUnreadCount(int  count);

    void showRecommendEmpty();

    void showRecommendError(String message);

    void showRecommendToast(String message);

}
