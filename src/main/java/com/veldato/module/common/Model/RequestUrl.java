/*
 * Collects the server endpoint addresses the app calls. Each one is computed once, when the class
 * initialises, by joining a base string from Constant to a relative path. Most use Constant.URL,
 * while those built on Constant.tongchengUrl can point at a different host. The class has no
 * instances or methods, and callers read the fields directly. Because the fields are public static
 * but not final, any code can reassign one, and every later reader in the process sees the new
 * value. A change to Constant after initialisation never reaches these already built strings.
 */
package com.veldato.module.common.Model;

public class RequestUrl {
    /**
     * No path begins with a slash, so the base must end with one. A base ending in "/" joins to
     * base + "app/HomePage/getUserChannelList", while a base without it would run its last segment
     * straight into "app". The same rule holds for every field here and for both bases. The joined
     * result is a plain string, so nothing validates or encodes it before a request uses it.
     */
    public static String getUserChannelList = Constant.URL + "app/HomePage/getUserChannelList";
    //获取未使用栏目列表
    public static String getUnuserChannelList = Constant.URL + "app/HomePage/getUnusableChannelList";
    /**
     * 获取可用的频道
     */
    public static String getUsableChannelList = Constant.URL + "app/HomePage/getUsableChannelList";
    /**
     * 新闻详情
     */
    public static String newsArticleDetails = Constant.URL + "app/newsArticle/newsArticleDetails";
    /**
     * 获取评论列表
     */
    public static String getUserCommentList = Constant.URL + "app/Interaction/getUserCommentList";
    /**
     * 线下活动
     */
    public static String activityList = Constant.URL + "app/activity/activityList";
    /**
     * 个人中心
     */
    public static String getMyCollect = Constant.URL + "app/personCenter/getMyCollect";
    /**
     * 首页接口
     */
    public static String appHomeData = Constant.URL + "app/HomePage/appHomeData/v2";
    /**
     * 获取配置
     */
    public static String getConfig = Constant.URL + "app/config/getConfig";
    /**
     * 个人中心
     */
    public static String removeMyComment = Constant.URL + "app/personCenter/removeMyComment";
    /**
     * 个人中心
     */
    public static String getMyComment = Constant.URL + "app/personCenter/getMyComment";
    /**
     * 直播接口
     */
    public static String liveBroadcastAdd = Constant.URL + "app/liveBroad/liveBroadcastAdd";
    /**
     * 点播接口
     */
    public static String demandVideoAdd = Constant.URL + "app/onDemand/demandVideoAdd";
    /**
     * 获取点播频道列表
     */
    public static String getDemandChannelList = Constant.URL + "app/onDemand/getDemandChannelList";
    /**
     * 点赞
     */
    public static String userLike = Constant.URL + "app/Interaction/userLike";
    /**
     * 取消点赞
     */
    public static String userUnLike = Constant.URL + "app/Interaction/userUnLike";
    /**
     * 收藏
     */
    public static String userCollect = Constant.URL + "app/Interaction/userCollect";
    /**
     * 取消收藏
     */
    public static String userUnCollect = Constant.URL + "app/Interaction/userUnCollect";
    /**
     * 评论
     */
    public static String userComment = Constant.URL + "app/Interaction/userComment";
    /**
     * 广告栏
     */
    public static String advertisement = Constant.URL + "app/ChannelAd/findUseAdByChannelid";
    /**
     * 客户端统计
     */
    public static String reportStatisticsUse = Constant.URL + "app/ReportStatisticsData/use";
    /**
     * 活跃统计
     */
    public static String reportStatisticsLively = Constant.URL + "app/ReportStatisticsData/lively";
    /**
     * 页面统计
     */
    public static String reportStatisticsPage = Constant.URL + "app/ReportStatisticsData/page";
    /**
     * 登录
     */
    public static String login = Constant.URL + "app/user/login";

    /**
     * 阅读文章+1
     */
    public static String articleReadingPlusOne = Constant.URL + "app/newsArticle/articleReadingPlusOne";
    /**
     * 注销用户
     */
    public static String deleteAccout = Constant.URL + "app/user/delete";

    /**
     * 下载之后统计工作
     */
    public static String reportDownloadCount = Constant.URL + "app/ReportStatisticsData/use";


    /**
     * 政协委员-获取可用界面类型
     */
    public static String politicsChannel = Constant.URL + "app/politicians/listUsableType";

    /**
     * 政协委员-获取内容
     */
    public static String politicsContent = Constant.URL + "app/politicians/listUser";
    /**
     * 政协委员-履职列表
     */
    public static String politicsManDuty = Constant.URL + "app/politicians/listUserTimeline";
    /**
     * 政协委员-委员动态列表
     */
    public static String politicsManReport = Constant.URL + "app/politicians/pageUserArticle";


    /**
     * 热榜列表
     */
    public static String hotList = Constant.URL + "app/hotlist/page";

    /**
     * 我的提问列表接口
     */
    public static String questionList = Constant.URL + "app/hotlist/pageMyQuestion";
    /**
     * 我要提问接口
     */
    public static String askQuestion = Constant.URL + "app/hotlist/askQuestion";
    /**
     * 获取对应的记者名字和id信息
     */
    public static String findReporter = Constant.URL + "app/hotlist/findReporter";

    /**
     * 爆料列表
     */
    public static String pageRevelations = Constant.URL + "app/hotlist/pageRevelations";
    /**
     * 我的爆料列表
     */
    public static String pageMyRevelations = Constant.URL + "app/hotlist/pageMyRevelations";

    /**
     * 爆料文章
     */
    public static String pageRevelationsArticle = Constant.URL + "app/hotlist/pageRevelationsArticle";
    /**
     * 轮播图列表
     */
    public static String listRotationChart = Constant.URL + "app/hotlist/listRotationChart";

    /**
     * 同城广告的广告轮播图
     */
    public static String tongchegn_banner = Constant.tongchengUrl + "app/view/info/getBanner";
    /**
     * 删除我的爆料
     */
    public static String deleteMyRevelations = Constant.URL + "app/hotlist/deleteMyRevelations";
    /**
     * 爆料话题
     */
    public static String listRevelationsTopic = Constant.URL + "app/hotlist/listRevelationsTopic";

    /**
     * 爆料搜索
     */
    public static String listTopSearches = Constant.URL + "app/hotlist/listTopSearches";

    /**
     * 创建爆料
     */
    public static String createRevelation = Constant.URL + "app/hotlist/submitRevelations";
    /**
     * 爆料点赞
     */
    public static String userRevelationsLike = Constant.URL + "app/hotlist/userRevelationsLike";

    /**
     * 信息类型
     * <p>
     * 同城分类：
     */
    public static String  listInfoType = Constant.tongchengUrl + "app/view/info/listInfoType";
    /**
     * Shares the tongchengUrl base and the app/view/info/ prefix with listInfoType above. Only the
     * final segment, page, differs, so moving that prefix means editing each of these fields.
     */
    public static String listInfoTypePage = Constant.tongchengUrl + "app/view/info/page";
    /**
     * Same base and app/view/info/ prefix as the paged list above, ending in findByID. Query
     * parameters or a body for the lookup come from whoever sends the request, not from here.
     */
    public static String listInfoTypePageDetail = Constant.tongchengUrl +"app/view/info/findByID";

    /**
     * 同城-判断是否认证过了
     */
    public static String userAuthInfo = Constant.tongchengUrl + "app/auth/user/userAuthInfo";
    /**
     * 修改认证之后，获取原来的数据
     */
    public static String findExplain = Constant.tongchengUrl + "app/auth/user/findExplain";


    /**
     * 我的同城
     * <p>
     * 获取我的同城信息列表
     */
    public static String mylistInfoType = Constant.tongchengUrl + "app/my/info/page";
    /**
     * - 我的同城-下架同城
     * <p>
     * - 我的同城-上架同城
     * <p>
     * - 我的同城-删除同城
     */
    public static String downCityWide = Constant.tongchengUrl + "app/my/info/revocation";
    /**
     * The block comment above covers this field and the next as well as downCityWide. Revocation,
     * release and delete all sit under app/my/info/ on the tongchengUrl base and differ only in
     * the last segment.
     */
    public static String upCityWide = Constant.tongchengUrl + "app/my/info/release";
    /**
     * Last of the three app/my/info/ actions. Like the others it is only an address, so the
     * calling code decides which request method and body it needs.
     */
    public static String deleteCityWide = Constant.tongchengUrl + "app/my/info/delete";

    /**
     * -同城-个人认证提交
     */
    public static String saveAuthPersonal = Constant.tongchengUrl + "app/auth/user/saveAuthPersonal";
    /**
     * -同城-机构认证提交
     */
    public static String saveAuthCompany = Constant.tongchengUrl + "app/auth/user/saveAuthCompany";

    /**
     * -同城-发布同城 submitCityWide
     */
    public static String submitCityWide =Constant.tongchengUrl + "app/release/info/submit";

    /**
     * STS用于上传凭证
     */
    public static String resourceSTSAuthInfo = Constant.tongchengUrl + "app/resource/getResourceSTSAuthInfo";
    /**
     * 我的同城-获取自己的认证数和发布同城的审核情况
     */
    public static String myCityWideCount = Constant.tongchengUrl + "app/my/info/count";

    /**
     * 同城搜索数据
     */
    public static String cityWideSearch = Constant.tongchengUrl + "app/view/info/search";


}
