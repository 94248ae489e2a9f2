package com.app.common.core.api;

import com.veldato.module.common.Model.MediaSubscripChannelModel;
import com.veldato.module.common.Model.PutLocalChannel;
import com.veldato.module.common.Model.SubArticleModel;
import com.veldato.module.common.Model.SubListBean;
import com.veldato.module.common.Model.requestbody.ChangeUserHeadUrl;
import com.veldato.module.common.Model.requestbody.ChangeUserInfo;
import com.veldato.module.common.Model.requestbody.ChangeUserPwd;
import com.veldato.module.common.Model.requestbody.ChangeUserSex;
import com.veldato.module.common.Model.requestbody.HeadLineVideoBody;
import com.veldato.module.common.Model.requestbody.PutSubIdBody;
import com.veldato.module.common.Model.requestbody.SubscribeIdBody;
import com.veldato.module.common.Model.requestbody.UserSubArticleBody;
import com.veldato.module.common.base.AppResult;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The Retrofit service of the main API (base Constant.URL; RetrofitManager adds the appKey and
 * token headers).
 */
public interface UploadService {

    /** 媒体融合订阅分类 */
    @GET("app/subscription/getSubTypeData")
    Observable<AppResult<List<MediaSubscripChannelModel>>> getSubTypeData();

    /** 用户已订阅列表 */
    @GET("app/subscription/getUserSubList")
    Observable<AppResult<List<SubListBean>>> getUserSubList();

    /** 订阅号文章 */
    @POST("app/subscription/getUserSubArticles")
    Observable<AppResult<SubArticleModel>> getUserSubArticles(@Body UserSubArticleBody body);

    /** 单个订阅号文章 */
    @POST("app/subscription/getUserSubArticlesById")
    Observable<AppResult<SubArticleModel>> getUserSubArticlesById(@Body UserSubArticleBody body);

    /** 已失效的订阅号 */
    @GET("app/subscription/getFailureSubs")
    Observable<AppResult<List<SubListBean>>> getFailureSubs();

    /** 订阅 */
    @POST("app/subscription/subscribe")
    Observable<AppResult<Object>> subscribe(@Body SubscribeIdBody body);

    /** 取消订阅 */
    @POST("app/subscription/cancelSubscribe")
    Observable<AppResult<Object>> cancelSubscribe(@Body SubscribeIdBody body);

    /** 头条视频地址 */
    @POST("app/subscription/getVideoUrl")
    Observable<AppResult<String>> getVideoUrl(@Body HeadLineVideoBody body);

    /** 登录后上传本地选择的频道 */
    @POST("app/channel/putLocalChannel")
    Observable<AppResult<Object>> putLocalChannel(@Body PutLocalChannel body);

    /** 登录后上传本地订阅 */
    @POST("app/subscription/putSubIds")
    Observable<AppResult<Object>> putSubIds(@Body PutSubIdBody body);

    /** 修改年龄、昵称 */
    @POST("app/personCenter/changeUserInfo")
    Observable<AppResult<Object>> changeUserInfo(@Body ChangeUserInfo body);

    /** 修改性别 */
    @POST("app/personCenter/changeSex")
    Observable<AppResult<Object>> changeSex(@Body ChangeUserSex body);

    /** 上传头像图片, 返回图片地址 */
    @Multipart
    @POST("app/upload/uploadImage")
    Observable<AppResult<String>> uploadImage(@Part MultipartBody.Part file);

    /** 修改头像地址 */
    @POST("app/personCenter/changeHeadUrl")
    Observable<AppResult<Object>> changeHeadUrl(@Body ChangeUserHeadUrl body);

    /** 修改密码 */
    @POST("app/personCenter/changeUserPwd")
    Observable<AppResult<Object>> changeUserPwd(@Body ChangeUserPwd body);

    /** 上传文件（爆料图片、记者申请附件）, 返回地址 */
    @Multipart
    @POST("app/upload/upload")
    Observable<AppResult<String>> upload(@Part MultipartBody.Part file);
}
