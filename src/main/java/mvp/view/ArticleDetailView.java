/*
 * Display callbacks for an article detail screen: show a SubArticleModel, or a loading state.
 */
package mvp.view;

import com.veldato.module.common.Model.SubArticleModel;

import app.client.common.base.mvp.BaseView;

public interface ArticleDetailView extends BaseView {

    void showArticleDetail(SubArticleModel mArticleDetail);

    void showArticleLoading();

}
