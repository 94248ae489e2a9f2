/*
 * Each method here builds the parameters for one server call, sends it through RequestUtils and
 * returns at once. The outcome arrives later in a DisposeDataListener callback, which posts an
 * event object or a parsed model. The two channel loaders also write the merged channel lists into
 * static fields of Constant before they post. Code that reads those fields should wait for the
 * matching event. Among the handlers that post on failure, only postComment reports the reason for
 * the comment itself; loadAdvertisement reuses the comment-error event, and loadUserChannels posts
 * a login-failure event.
 */
package app.util;

import com.veldato.module.common.Model.AdModel;
import com.veldato.module.common.Model.ChannelItem;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.HomeChannel;
import com.veldato.module.common.Model.HomeChannelNew;
import com.veldato.module.common.Model.MenuItemNew;
import com.veldato.module.common.Model.MenuTemplate;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.net.request.RequestParams;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import app.event.ArticleActionEvent;
import app.event.CollectEvent;
import app.event.CommentErrorEvent;
import app.event.CommentSuccessEvent;
import app.event.DemandChannelsEvent;
import app.event.UserChannelsEvent;
import app.event.LoginFailEvent;

/**
 * Server calls for article actions, ads and channel lists. Results reach the rest of the app only
 * as objects passed to EventBus.getDefault().post, and only for the outcomes each method handles; other outcomes
 * are dropped.
 */
public class ContentApi {
    /**
     * 文章访问量加一
     */
    public static void incrementReadCount(String articleId) {
        JSONObject params = new JSONObject();
        // A JSONException from put is only printed. The request below is still sent, with whatever
        // keys were added before the failure. The other JSON-body methods here follow the same
        // pattern.
        try {
            params.put("articleid", articleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both callbacks are empty, so the caller never learns whether the count went up.
        RequestUtils.postRequest(RequestUrl.articleReadingPlusOne, params, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {

            }

            @Override
            public void onFailure(String reasonObj) {

            }
        });
    }

    /**
     * 添加收藏
     */
    public static void addCollect(final String type, final String targetId) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("targetid", targetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.userCollect, params, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {
                // type and targetId are final so that the anonymous listener can capture them and
                // echo them back in the event.
                EventBus.getDefault().post(new ArticleActionEvent(type, "collect", targetId));
            }

            @Override
            public void onFailure(String reasonObj) {

            }
        });
    }


    /**
     * 评论
     */
    public static void postComment(final String type, String targetId, String comment) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("targetid", targetId);
            params.put("comment_content", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both outcomes are posted here. CommentSuccessEvent carries no data, and
        // CommentErrorEvent carries the reason string exactly as the listener received it.
        RequestUtils.postRequest(RequestUrl.userComment, params, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {
                EventBus.getDefault().post(new CommentSuccessEvent());
            }

            @Override
            public void onFailure(String reasonObj) {
                EventBus.getDefault().post(new CommentErrorEvent(reasonObj));
            }
        });
    }

    /**
     * 添加收藏
     */
    public static void addCollectNotify(final String type, final String targetId) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("targetid", targetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.userCollect, params, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {
                // This is the same request as addCollect. Only the posted event type differs:
                // CollectEvent rather than ArticleActionEvent.
                EventBus.getDefault().post(new CollectEvent(type, "collect", targetId));
            }

            @Override
            public void onFailure(String reasonObj) {

            }
        });
    }

    /**
     * 取消收藏
     */
    public static void removeCollect(String type, String targetId) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("targetid", targetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.userUnCollect, params, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {
                EventBus.getDefault().post(new CollectEvent(type, "uncollect", targetId));
            }

            @Override
            public void onFailure(String reasonObj) {
            }
        });
    }

    /**
     * 启动广告
     */
    public static void loadAdvertisement(String appKey, String channelId) {
        // These become query parameters of a GET request, unlike the JSON bodies the action
        // methods post.
        RequestParams params = new RequestParams();
        params.put("appKey", appKey);
        params.put("channelid", channelId);
        RequestUtils.getRequest(RequestUrl.advertisement, params, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {
                Gson gson = new Gson();
                // The parsed AdModel is passed on with the channel id it was asked for, with no null check.
                AdModel adOne = gson.fromJson(responseObj, AdModel.class);
                adOne.setChannelid(channelId);
                // The AdModel object itself is the event, so subscribers receive it by its own
                // type. The channel id is set first so a subscriber can match the ad to the
                // request that asked for it.
                EventBus.getDefault().post(adOne);

            }

            @Override
            public void onFailure(String reasonObj) {
                // A failed ad load posts CommentErrorEvent, the same type postComment uses. Any
                // subscriber to comment errors therefore also receives ad failures.
                EventBus.getDefault().post(new CommentErrorEvent(reasonObj));
            }
        });
    }


    public static void loadDemandChannels() {
        // The request is sent with no parameters. A failure is dropped, and an empty response is
        // dropped too, so in those cases DemandChannelsEvent never arrives.
        RequestUtils.getRequest(RequestUrl.getDemandChannelList, null, new DisposeDataListener() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                if (response != null && !"".equals(response)) {
                    HomeChannel homeChannel = gson.fromJson(response, HomeChannel.class);
                    // The list is merged in a fixed order: fixed channels, then subscribed
                    // channels, then non-fixed channels, and the last group only when
                    // Constant.user is null. Example: fixed [A,B], subscribed [C], non-fixed [D]
                    // gives [A,B,C,D] when logged out and [A,B,C] when logged in.
                    List<ChannelItem> channelItems = new ArrayList<>();
                    if (homeChannel.getUsing_FixedChannel() != null && homeChannel.getUsing_FixedChannel().size() > 0)
                    {
                        channelItems.addAll(homeChannel.getUsing_FixedChannel());
                    }
                    if (homeChannel.getSubscribeList() != null && homeChannel.getSubscribeList().size() > 0)
                    {
                        channelItems.addAll(homeChannel.getSubscribeList());
                    }
                    if (Constant.user == null && homeChannel.getUsing_NotFixedChannel() != null && homeChannel.getUsing_NotFixedChannel().size() > 0)
                    {
                        channelItems.addAll(homeChannel.getUsing_NotFixedChannel());
                    }

                    // An empty merge still posts the event but leaves Constant.demandChannel and
                    // demandChildItems as they were. Subscribers then read the previous lists.
                    if (channelItems.size() == 0) {
                        EventBus.getDefault().post(new DemandChannelsEvent());
                    } else {
                        Constant.demandChannel = channelItems;
                        // The list is non-empty on this branch, so get(0) cannot fail. The
                        // children of the first channel become the default child list.
                        Constant.demandChildItems = channelItems.get(0).getChildren();
                        EventBus.getDefault().post(new DemandChannelsEvent());
                    }
                }
            }

            @Override
            public void onFailure(String reasonObj) {
            }
        });
    }


    public static void loadUserChannels() {
        // One request is sent per entry of Constant.menus, and all of them run at once. Responses
        // can arrive in any order, and each posts its own UserChannelsEvent, so subscribers may
        // get one event per menu. An empty menu list sends nothing and posts nothing, and a null
        // one throws in the for-each.
        for (final MenuItemNew item : Constant.menus) {
            // A new Gson is made on each pass and captured as final by that menu's listener,
            // together with item.
            final Gson gson = new Gson();
            RequestParams params = new RequestParams();
            params.put("menuid", item.getMenuid());
            RequestUtils.getRequest(RequestUrl.getUserChannelList, params, new DisposeDataListener() {
                @Override
                public void onSuccess(String response) {
                    if (response != null && !"".equals(response)) {
                        HomeChannelNew homeChannel = gson.fromJson(response, HomeChannelNew.class);
                        List<ChannelItem> channelItems = new ArrayList<>();

                        // The merge order and the logged-out rule are the same as in
                        // loadDemandChannels, applied to the object returned by getChannel().
                        if (homeChannel.getChannel().getUsing_FixedChannel() != null && homeChannel.getChannel().getUsing_FixedChannel().size() > 0) {
                            channelItems.addAll(homeChannel.getChannel().getUsing_FixedChannel());
                        }
                        if (homeChannel.getChannel().getSubscribeList() != null && homeChannel.getChannel().getSubscribeList().size() > 0) {
                            channelItems.addAll(homeChannel.getChannel().getSubscribeList());
                        }
                        if (Constant.user == null && homeChannel.getChannel().getUsing_NotFixedChannel() != null && homeChannel.getChannel().getUsing_NotFixedChannel().size() > 0) {
                            channelItems.addAll(homeChannel.getChannel().getUsing_NotFixedChannel());
                        }

                        if (channelItems.size() == 0) {
                            EventBus.getDefault().post(new UserChannelsEvent());
                        } else {

                            // The list is stored per menu id in one of three maps, chosen by
                            // template id. Any template other than Listlike or LongliLike goes
                            // into xiuwenChannels. A later response for the same menu id replaces
                            // the earlier list.
                            if (item.getMenu_templateid() == MenuTemplate.Listlike) {
                                Constant.listLikeChannels.put(item.getMenuid(), channelItems);
                            } else if (item.getMenu_templateid() == MenuTemplate.LongliLike) {
                                Constant.longliChannels.put(item.getMenuid(), channelItems);
                            } else {
                                Constant.xiuwenChannels.put(item.getMenuid(), channelItems);
                            }
                            EventBus.getDefault().post(new UserChannelsEvent());
                        }
                    }
                }

                @Override
                public void onFailure(String reasonObj) {
                    // Every failing menu posts its own LoginFailEvent. The event carries no menu
                    // id, so a subscriber cannot tell which menu failed.
                    EventBus.getDefault().post(new LoginFailEvent());
                }
            });
        }
    }

    /**
     * 添加点赞
     */
    public static void addLike(final String type, final String targetId) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("targetid", targetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.userLike, params, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {
                EventBus.getDefault().post(new ArticleActionEvent(type, "like", targetId));
            }

            @Override
            public void onFailure(String reasonObj) {
            }
        });
    }

    public static void removeCollectNotify(final String type, final String targetId) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("targetid", targetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.userUnCollect, params, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {
                EventBus.getDefault().post(new ArticleActionEvent(type, "uncollect", targetId));
            }

            @Override
            public void onFailure(String reasonObj) {

            }
        });
    }

    /**
     * 取消点赞
     */
    public static void cancelLike(final String type, final String targetId) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("targetid", targetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.userUnLike, params, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {
                EventBus.getDefault().post(new ArticleActionEvent(type, "unlike", targetId));
            }

            @Override
            public void onFailure(String reasonObj) {
            }
        });
    }
}
