/*
 * Lets the user manage the channels of one menu with three views: a grid of subscribed channels, a
 * grid of channels taken out of the subscription, and a vertical list of categories that offer
 * channels not yet subscribed. The subscribed channels live in a list inside a static map, and
 * that map is the same object as one of three maps in Constant, chosen by the intent's type, so
 * edits made here change those shared lists directly. When a user token is set, each move goes
 * through a subscribe or unsubscribe POST, and the lists change only in the success callback.
 * Without a token, moves happen at once, and the guest's subscriptions are stored as JSON through
 * SpUtils under menuIdStr. Leaving the screen by either back path posts a UserChannelsEvent for
 * menuId.
 */
package com.veldato.panjiang.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.ChannelItem;
import com.veldato.module.common.Model.ChannelModel;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.MenuTemplate;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.net.request.RequestParams;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.event.ChannelChangedEvent;
import app.event.UserChannelsEvent;
import app.util.SpUtils;
import app.listener.ChannelClickListener;
import app.adapter.ChannelAdapter2;
import app.adapter.ChannelEditAdapter;
import app.adapter.ChannelSelectAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelActivity extends BaseActivity {
    public TextView titleView;
    public LinearLayout selectedContainer;
    public TextView editButton;
    public RecyclerView selectedRecycler;
    public RecyclerView subscribedRecycler;
    public RecyclerView categoryRecycler;

    public ChannelSelectAdapter selectedAdapter;
    public ChannelEditAdapter subscribedAdapter;
    public ChannelAdapter2 categoryAdapter;
    /**
     * Boxed flag that initView sets to false. It gates taps in the selected grid, and
     * toggleEditMode pushes it into the subscribed and category adapters.
     */
    public Boolean editMode;
    /**
     * Channels taken out of the subscription during this visit; backs selectedAdapter.
     * selectChannel appends to it and deselectChannel removes from it by index.
     */
    public ArrayList<ChannelItem> selectedChannels = new ArrayList<>();
    /**
     * Categories returned by loadCategories, each pruned of channels already subscribed.
     * selectChannel and deselectChannel add and remove channels in them by matching channel type
     * id.
     */
    public List<ChannelModel> categories = new ArrayList<>();

    public String menuId;
    public String menuIdStr;
    public String menuType;
    //未登录时候使用
    public List<ChannelItem> savedChannels = new ArrayList<>();
    /**
     * Decided once in initView. Every click handler and the refresh subscriber branch on it,
     * choosing between the server path and the local SpUtils path.
     */
    public boolean loggedIn;
    /**
     * Static, and reassigned in initView to one of Constant's three maps, so it refers to that
     * same map object. channelMap.get(menuId) is the subscribed list that the adapters and every
     * move method read and change.
     */
    public static Map<String, List<ChannelItem>> channelMap = new HashMap<>();

    @Override
    public void initView() {
        // The three extras select the data: menuid is the channelMap key and the request
        // parameter, menuidstr is the SpUtils key for the guest list, and type picks which
        // Constant map is used.
        menuId = getIntent().getStringExtra("menuid");
        menuIdStr = getIntent().getStringExtra("menuidstr");
        menuType = getIntent().getStringExtra("type");
        titleView = (TextView) $(R.id.title);
        selectedRecycler = (RecyclerView) $(R.id.selectedRecycler);
        selectedContainer = (LinearLayout) $(R.id.selectedContainer);
        editButton = (TextView) $(R.id.involved_names_included_tip);
        subscribedRecycler = (RecyclerView) $(R.id.subscribedRecycler);
        statefulLayout = (StatefulLayout) $(R.id.stateful_layout);
        titleView.setText("频道管理");
        editMode = false;

        // TextUtils.isEmpty treats a null token and an empty token alike, so both count as logged
        // out.
        if (TextUtils.isEmpty(Constant.usertoken)) {
            loggedIn = false;
        } else {
            loggedIn = true;
        }
        // Any type other than the two named templates falls back to the xiuwen map.
        if (MenuTemplate.Listlike.equals(menuType)) {
            channelMap = Constant.listLikeChannels;
        } else if (MenuTemplate.LongliLike.equals(menuType)) {
            channelMap = Constant.longliChannels;
        } else {
            channelMap = Constant.xiuwenChannels;
        }
        // The subscribed adapter is handed the list object from the map itself, so later add and
        // remove calls on channelMap.get(menuId) show up after notifyDataSetChanged. If menuId has
        // no entry, null is passed in.
        subscribedAdapter = new ChannelEditAdapter(channelMap.get(menuId), getApplication());
        GridLayoutManager subscribedLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        subscribedRecycler.setLayoutManager(subscribedLayoutManager);
        subscribedRecycler.setAdapter(subscribedAdapter);
        selectedAdapter = new ChannelSelectAdapter(this, selectedChannels);
        GridLayoutManager selectedLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        selectedRecycler.setLayoutManager(selectedLayoutManager);
        selectedRecycler.setAdapter(selectedAdapter);
        categoryAdapter = new ChannelAdapter2(this, categories);
        categoryRecycler = findViewById(R.id.categoryRecycler);
        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        categoryRecycler.setLayoutManager(categoryLayoutManager);
        categoryRecycler.setAdapter(categoryAdapter);
    }

    @Override
    public void initListener() {
        // The on-screen back button and the system back key post the same UserChannelsEvent,
        // carrying menuId with autoSelect false, before the screen closes.
        $(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserChannelsEvent event = new UserChannelsEvent();
                event.menuId = menuId;
                event.autoSelect = false;
                EventBus.getDefault().post(event);
                finish();
            }
        });
        bindListeners();
    }

    public final void bindListeners() {
        //已订阅列表
        subscribedAdapter.setOnItemClickListener(new ChannelClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the item from the shared subscribed list by adapter position, which relies
                // on the adapter showing that same list in the same order.
                ChannelItem channelItem = channelMap.get(menuId).get(position);
                //固定不可取消
                if (channelItem.isFixed()) {
                    return;
                }
                if (loggedIn) {//已登录取消订阅
                    unsubscribeChannel(channelItem, position);
                } else {

                    // The guest list is matched by channel id, not by object, and only the first
                    // match is removed. Example: subscribed is [A(fixed), B, C] and the user taps
                    // position 1. B's id leaves savedChannels, the list is written back, and
                    // selectChannel moves B out of index 1, leaving [A, C] subscribed and [B]
                    // selected.
                    String channelid = channelItem.getChannelid();
                    for (int i = 0; i < savedChannels.size(); i++) {
                        if (savedChannels.get(i).getChannelid().equals(channelid)) {
                            savedChannels.remove(i);
                            break;
                        }
                    }
                    SpUtils.saveList(ChannelActivity.this, menuIdStr, savedChannels);
                    selectChannel(channelItem, position);
                }
            }
        });

        //已选择未订阅列表
        selectedAdapter.setOnItemClickListener(new ChannelClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps in this grid do nothing outside edit mode. toggleEditMode never tells
                // selectedAdapter about the mode, so the check is made here.
                if (!editMode) return;
                ChannelItem channelItem = selectedChannels.get(position);
                if (loggedIn) {//已登录订阅频道
                    subscribeChannelAt(channelItem, position);
                } else {
                    // Guest path: the channel is appended to savedChannels with no duplicate
                    // check, persisted, and moved back into the subscribed list at the tapped
                    // index.
                    savedChannels.add(channelItem);
                    SpUtils.saveList(ChannelActivity.this, menuIdStr, savedChannels);
                    deselectChannel(channelItem, position);
                }

            }
        });
        //编辑按钮
        editButton.setOnClickListener(view -> toggleEditMode(view));
    }

    @Override
    public void initData() {
        // All three lists are cleared first because loadCategories and the Gson parse below append
        // to them rather than replace them.
        savedChannels.clear();
        selectedChannels.clear();
        categories.clear();
        String menuValue = SpUtils.getString(this, menuIdStr);
        if (!TextUtils.isEmpty(menuValue)) {
            Gson gson = new Gson();
            // The stored value is parsed as a JSON array of ChannelItem. An empty or missing value
            // leaves savedChannels empty.
            savedChannels.addAll(gson.fromJson(menuValue, new TypeToken<List<ChannelItem>>() {
            }.getType()));
        }
        // Only the header background depends on the configuration; the rest of the screen loads
        // either way.
        if (Constant.isConfiguration && null != Constant.config) {
            setHeadBg(Constant.frame.getTop_bg_url(), (RelativeLayout) $(R.id.top_main));
        }
        loadCategories();
    }

    public final void loadCategories() {
        RequestParams params = new RequestParams();
        params.put("menuid", menuId);
        // Fetches the channels for menuId grouped into categories. On failure the offline state is
        // shown and the category list stays empty.
        RequestUtils.getRequest(RequestUrl.getUsableChannelList, params, new DisposeDataListener() {
            @Override
            public void onFailure(String msg) {
                showOffLine();
            }

            @Override
            public void onSuccess(String respose) {
                if (!TextUtils.isEmpty(respose)) {
                    Gson gson = new Gson();
                    categories.addAll(gson.fromJson(respose, new TypeToken<java.util.List<ChannelModel>>() {
                    }.getType()));

                    // Removes each subscribed channel from the category lists, matching by channel
                    // id. Because of the break, at most one entry per category is removed for each
                    // subscribed item. Example: with subscribed [A], the category lists [A, B] and
                    // [C, A] become [B] and [C].
                    if (channelMap.get(menuId) != null) {
                        for (ChannelItem item : channelMap.get(menuId)) {
                            for (int category = 0; category < categories.size(); category++) {
                                for (int j = 0; j < categories.get(category).getChannel_list().size(); j++) {
                                    if (item.getChannelid().equals(categories.get(category).getChannel_list().get(j).getChannelid())) {
                                        categories.get(category).getChannel_list().remove(j);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    categoryAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Posts the same event as the back button handler, so both ways of leaving report the same
        // change.
        super.onBackPressed();
        UserChannelsEvent event = new UserChannelsEvent();
        event.menuId = menuId;
        event.autoSelect = false;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is guarded because EventBus rejects registering the same subscriber twice.
        // It is needed for the refresh subscriber below.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_channel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void toggleEditMode(View view) {
        if (editMode) {
            editMode = false;
            editButton.setText("编辑");
        } else {
            editMode = true;
            editButton.setText("完成");
        }
        // Only the subscribed and category adapters are told the mode; the selected grid reads
        // editMode itself when tapped.
        subscribedAdapter.setEditMode(editMode);
        categoryAdapter.setEditable(editMode);
    }

    /**
     * Runs on the posting thread. For a logged-in user it sends a server subscription, and the
     * list grows only on success. For a guest, the channel is added to savedChannels if no equal
     * item is there, persisted, and appended to the subscribed list at once.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void refresh(ChannelChangedEvent event) {
        ChannelItem data = event.getChannelItem();
        if (loggedIn) {
            subscribeChannel(data);
        } else {
            if (!savedChannels.contains(data)) {
                savedChannels.add(data);
                SpUtils.saveList(this, menuIdStr, savedChannels);
            }
            // The subscribed list is appended even when savedChannels already held the channel;
            // only the guest list is deduplicated.
            channelMap.get(menuId).add(data);
            subscribedAdapter.notifyDataSetChanged();
        }
    }

    public void subscribeChannel(ChannelItem item) {
        // Unlike subscribeChannelAt, success here only appends to the subscribed list and leaves
        // selectedChannels and the categories alone.
        String url = Constant.URL + "app/HomePage/subscribeChannel";

        JSONObject params = new JSONObject();
        try {
            // The key is a fixed literal, so the JSONException branch only logs.
            params.put("channelid", item.getChannelid());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestUtils.postRequest(url, params, new DisposeDataListener() {
            @Override
            public void onFailure(String msg) {
                showOffLine();
            }

            @Override
            public void onSuccess(String respose) {
                channelMap.get(menuId).add(item);
                subscribedAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The item is looked up again when the response arrives, since an earlier reply may have moved it.
     */
    public void subscribeChannelAt(ChannelItem item, int position) {
        String url = Constant.URL + "app/HomePage/subscribeChannel";

        JSONObject params = new JSONObject();
        try {
            params.put("channelid", item.getChannelid());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestUtils.postRequest(url, params, new DisposeDataListener() {
            @Override
            public void onFailure(String msg) {
                showOffLine();
            }

            @Override
            public void onSuccess(String respose) {
                // A negative index means the item is no longer in selectedChannels, so the reply
                // is ignored instead of removing a different entry.
                int current = selectedChannels.indexOf(item);
                if (current < 0) {
                    return;
                }
                deselectChannel(item, current);
            }
        });
    }

    /**
     * Moves item from the selected grid back into the subscribed list. position must be item's
     * current index in selectedChannels, because removal is by index. The item is also taken out
     * of each category with the same type id, matching by channel id and removing the first match
     * only.
     */
    public final void deselectChannel(ChannelItem item, int position) {
        channelMap.get(menuId).add(item);
        selectedChannels.remove(position);
        if (selectedChannels.size() == 0) {
            selectedContainer.setVisibility(View.GONE);
        }
        // The adapters are given the same list objects again before the notify calls below.
        selectedAdapter.setChannels(selectedChannels);
        subscribedAdapter.setChannels(channelMap.get(menuId));

        for (int i = 0; i < categories.size(); i++) {
            if (item.getChannel_typeid().equals(categories.get(i).getChannel_typeid())) {
                for (int j = 0; j < categories.get(i).getChannel_list().size(); j++) {
                    if (item.getChannelid().equals(categories.get(i).getChannel_list().get(j).getChannelid())) {
                        categories.get(i).getChannel_list().remove(j);
                        break;
                    }
                }
            }
        }

        selectedContainer.setVisibility(View.VISIBLE);
        selectedAdapter.notifyDataSetChanged();
        subscribedAdapter.notifyDataSetChanged();
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the same request shape as subscribeChannel. The move to the selected grid waits for a
     * successful reply.
     */
    public void unsubscribeChannel(ChannelItem item, int position) {
        String url = Constant.URL + "app/HomePage/unsubscribeChannel";

        JSONObject params = new JSONObject();
        try {
            params.put("channelid", item.getChannelid());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestUtils.postRequest(url, params, new DisposeDataListener() {
            @Override
            public void onFailure(String msg) {
                showOffLine();
            }

            @Override
            public void onSuccess(String respose) {
                // The index is looked up when the reply arrives because the tapped position can be
                // out of date. If the item is already gone, nothing happens.
                int current = channelMap.get(menuId).indexOf(item);
                if (current < 0) {
                    return;
                }
                selectChannel(item, current);
            }
        });
    }

    /**
     * Reverse of deselectChannel. The item is appended to each category whose type id matches,
     * removed from the subscribed list by index, and appended to selectedChannels. position must
     * be item's index in channelMap.get(menuId). No duplicate check is made before appending to a
     * category.
     */
    public final void selectChannel(ChannelItem item, int position) {
        for (int i = 0; i < categories.size(); i++) {
            if (item.getChannel_typeid().equals(categories.get(i).getChannel_typeid())) {
                categories.get(i).getChannel_list().add(item);
            }
        }
        channelMap.get(menuId).remove(position);
        selectedChannels.add(item);
        selectedContainer.setVisibility(View.VISIBLE);
        selectedAdapter.notifyDataSetChanged();
        subscribedAdapter.notifyDataSetChanged();
        categoryAdapter.notifyDataSetChanged();
    }

}
