/*
 * Display callbacks for a channel subscription screen: SubListBean and channel lists, removing or
 * updating one item addressed by both channel index and item index, hiding loading, and showing
 * errors or toasts.
 */
package mvp.view;

import com.veldato.module.common.Model.MediaSubscripChannelModel;
import com.veldato.module.common.Model.SubListBean;

import java.util.ArrayList;
import java.util.List;

import app.client.common.base.mvp.BaseView;

public interface SubChannelView extends BaseView{

    void showSubLists(ArrayList<SubListBean> list);


    void showChannelItems(List<? extends MediaSubscripChannelModel> list);

    void removeSubItem(int channelIndex, int itemIndex, SubListBean item) ;


    void hideChannelLoading() ;


    void showChannelError(String msg);

    void showChannelToast(String msg) ;

    void updateSubItem(int channelIndex , int itemIndex, SubListBean item) ;

}
