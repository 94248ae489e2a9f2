/*
 * Shows a two-level politics screen: a horizontal strip of channels fetched from the server, with
 * a grid of items for the selected channel below it. loadChannels fills the channel list, marks
 * the first channel selected and calls loadContent for it. Tapping another channel in
 * PoliticsChannelAdapter calls loadContent again, which replaces the grid's shared mans list.
 * initData and initTopBar use the views found in initView, so initView has to run first. The
 * optional top bar appears only when the fragment was built from a menu item.
 */
package com.veldato.panjiang.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.ChannelItem;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.MenuItemNew;
import com.veldato.module.common.Model.PoliticsChannelModel;
import com.veldato.module.common.Model.PoliticsManModel;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.Model.TopMuneBean;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.net.request.RequestParams;
import com.veldato.panjiang.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.adapter.PoliticsChannelAdapter;
import app.adapter.PoliticsManAdapter;
import app.widget.SpaceItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PoliticsFragment extends BaseFragment {

    public RecyclerView rvChannels;
    public RecyclerView rvContents;

    public List<PoliticsChannelModel> channels;
    public List<PoliticsManModel> mans;

    public PoliticsChannelAdapter channelAdapter;
    public PoliticsManAdapter manAdapter;
    public MenuItemNew itemNew;
    public ChannelItem channelItem;
    public RelativeLayout topbar;
    public ImageView icon_title;
    public TextView title;
    public RelativeLayout title_bg;


    /**
     * Keeps the menu item both in the field and in the arguments bundle. onCreate reads it back
     * from the bundle, and a non-null itemNew is what makes initTopBar show the top bar with the
     * menu name.
     */
    public static PoliticsFragment newInstanceWithMenu(MenuItemNew menuItemNew) {
        PoliticsFragment fragment = new PoliticsFragment();
        fragment.itemNew = menuItemNew;
        Bundle args = new Bundle();
        args.putSerializable("itemNew", menuItemNew);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates has only its arguments, so the menu or the channel is read back from them.
        itemNew = (MenuItemNew) getArguments().getSerializable("itemNew");
        channelItem = (ChannelItem) getArguments().getSerializable("channelItem");
    }

    /**
     * Stores only the channel item, so onCreate leaves itemNew null and initTopBar hides the top
     * bar for fragments made this way.
     */
    public static PoliticsFragment newInstanceWithChannel(ChannelItem channelItem) {
        PoliticsFragment fragment = new PoliticsFragment();
        fragment.channelItem = channelItem;
        Bundle args = new Bundle();
        args.putSerializable("channelItem", channelItem);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View initView() {
        View rootView = View.inflate(getActivity(), R.layout.fragment_main_politics, null);
        rvChannels = rootView.findViewById(R.id.rv_channels);
        rvContents = rootView.findViewById(R.id.rv_contents);


        topbar = rootView.findViewById(R.id.topbar);
        title_bg = rootView.findViewById(R.id.title_bg);
        title = rootView.findViewById(R.id.title);
        icon_title = rootView.findViewById(R.id.icon_title);

        return rootView;
    }

    @Override
    public void initData() {
        channels = new ArrayList<>();
        // The adapter's click callback passes in the tapped channel model, and the grid is
        // reloaded for it.
        channelAdapter = new PoliticsChannelAdapter(getHoldingActivity(), channels, model -> loadContent(model));
        LinearLayoutManager channelLayoutManager = new LinearLayoutManager(getHoldingActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvChannels.setLayoutManager(channelLayoutManager);
        rvChannels.setAdapter(channelAdapter);

        mans = new ArrayList<>();
        manAdapter = new PoliticsManAdapter(getHoldingActivity(), mans);
        GridLayoutManager manLayoutManager = new GridLayoutManager(getHoldingActivity(), Constant.POLITICS_MULTIPLE_SHOW_COLUMN);
        // Items whose view type is 1 take every column of a row, and all other items take one
        // column. With three columns, for example, a type-1 item spans 3 and the following items
        // fill one cell each.
        manLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = manAdapter.getItemViewType(position);
                if (itemViewType == 1) { // full-width row
                    return Constant.POLITICS_MULTIPLE_SHOW_COLUMN;
                }
                return 1;
            }
        });
       rvContents.addItemDecoration(new SpaceItemDecoration(getHoldingActivity(), 12));
        rvContents.setLayoutManager(manLayoutManager);
        rvContents.setAdapter(manAdapter);
        initTopBar();
        loadChannels();
    }

    /**
     * Shows the top bar with the menu name only when itemNew is set, and hides the title icon in
     * every case. Background, text colour and text size are applied only when configuration is
     * enabled and a config object is present.
     */
    public final void initTopBar() {
        if(itemNew != null){
            topbar.setVisibility(View.VISIBLE);
            title.setText(itemNew.getName());
        }else {
            topbar.setVisibility(View.GONE);
        }
        icon_title.setVisibility(View.GONE);
        if(Constant.isConfiguration){
            if(Constant.config != null){
                setTopbg(Constant.frame.getTop_bg_url(),title_bg);
                TopMuneBean topMenu = Constant.config.getBaseConfiguration().getTopMenu();
                if(topMenu != null){
                    title.setTextColor(Color.parseColor(topMenu.getColor_text_TopMenu()));

                    // The configured size is halved and passed to setTextSize, which treats it as
                    // sp. A configured 32 gives 16 sp, and an odd 33 gives 16.5 sp because the
                    // division is done in float.
                    float textSize =  (float)topMenu.getFontSize_text_TopMenu() / 2;
                    title.setTextSize(textSize);
                }
            }
        }
    }



    /**
     * Requests the channel list for this app key. On a non-empty list it replaces channels,
     * selects index 0 and loads that channel's content, so the first channel's items are what
     * appear first.
     */
    public final void loadChannels() {
        RequestParams params = new RequestParams();
        params.put("appKey", Constant.appKey);

        RequestUtils.getRequest(RequestUrl.politicsChannel, params, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {
                Gson gson = new Gson();
                if (!TextUtils.isEmpty(responseObj)) {
                    Type listType = new TypeToken<List<PoliticsChannelModel>>() {
                    }.getType();
                    List<PoliticsChannelModel> data = gson.fromJson(responseObj, listType);
                    // A null or empty parsed list leaves the current channels and grid unchanged;
                    // only an empty response string leads to the empty state below.
                    if (data != null && data.size() > 0) {
                        channels.clear();
                        channels.addAll(data);
                        channelAdapter.selectInitial(0);
                        channelAdapter.notifyDataSetChanged();
                        loadContent(channels.get(0));
                    }
                } else {
                    showEmpty();
                }
            }

            @Override
            public void onFailure(String reasonObj) {
                // A failure is shown, as the offline state, only when mNetConnected reports no
                // network; any other failure leaves the screen as it was.
                if (!mNetConnected) {
                    showOffLine();
                }
            }
        });

    }

    public final void loadContent(PoliticsChannelModel channelModel) {
        // The channel's type id is appended as a path segment, so a type id of 7 requests
        // politicsContent followed by "/7". No query parameters are sent.
        RequestUtils.getRequest(RequestUrl.politicsContent + "/" + channelModel.getType_id(), null, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {
                Gson gson = new Gson();
                if (!TextUtils.isEmpty(responseObj)) {
                    // The reply is a list of groups, and the groups are flattened in order into
                    // the single mans list. A reply of [[a,b],[c]] yields a, b, c.
                    Type listType = new TypeToken<List<List<PoliticsManModel>>>() {
                    }.getType();
                    List<List<PoliticsManModel>> data = gson.fromJson(responseObj, listType);
                    if (data != null && data.size() > 0) {
                        mans.clear();
                        for (int i=0; i<data.size(); i++) {
                            List<PoliticsManModel> each = data.get(i);
                            mans.addAll(each);
                        }
                        manAdapter.notifyDataSetChanged();
                    } else {
                        // An empty or null parsed list shows the empty-content state, while an
                        // empty response string changes nothing. In both cases mans is not
                        // cleared.
                        showEmpty(R.string.empty_content, R.mipmap.empty_content);
                    }
                }
            }

            @Override
            public void onFailure(String reasonObj) {
                if (!mNetConnected) {
                    showOffLine();
                }
            }
        });
    }
}
