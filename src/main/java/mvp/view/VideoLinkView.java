/*
 * Callbacks to show a subscribe result message or hide the video.
 */
package mvp.view;

import app.client.common.base.mvp.BaseView;

public interface VideoLinkView extends BaseView {


  void showSubscribeResult(String msg) ;

  void hideVideo() ;
}
