/*
 * Declares the share-community calls as Retrofit methods, each returning an RxJava Observable that
 * makes its request only when subscribed. Reads are GETs with query parameters; writes are
 * form-encoded POSTs whose @Field values travel in the body. Ids are passed as strings, except
 * infoId in the trend list, and requestRanking is the only call that adds token and tokenTime.
 * Publishing a work takes steps in order: getToken yields a videoId and upload address, the video
 * is sent there, and then uploadFeeds publishes it with that videoId. Paths have no leading slash,
 * so they resolve under the base URL's path.
 */
package com.example.administrator.crossingschool.net.api;

import com.example.administrator.crossingschool.entity.AliyunVoucherEntity;
import com.example.administrator.crossingschool.entity.BaseResponse;
import com.example.administrator.crossingschool.entity.FeedsCommentEntity;
import com.example.administrator.crossingschool.entity.FeedsCommentListEntity;
import com.example.administrator.crossingschool.entity.FeedsEntity;
import com.example.administrator.crossingschool.entity.FeedsHomeEntiry;
import com.example.administrator.crossingschool.entity.FeedsLikeEntity;
import com.example.administrator.crossingschool.entity.FeedsRankingEntity;
import com.example.administrator.crossingschool.entity.FeedsSelfEntity;
import com.example.administrator.crossingschool.entity.FeedsSelfNumEntity;
import com.example.administrator.crossingschool.entity.ShareTrendEntity;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 分享社区 (baseUrl): every reply is {success, message, entity}. Paged lists take currentPage
 * (from 1) and pageSize and answer with entity.page.
 */
public interface FeedsApi {

    /**
     * 社区首页：排行榜、班级和学校入口的头像
     */
    @GET("feeds/home")
    Observable<BaseResponse<FeedsHomeEntiry>> requestHomeData(@Query("userId") String userId);

    /**
     * 热门作品
     */
    @GET("feeds/hot")
    Observable<BaseResponse<FeedsHomeEntiry>> requestHotFeeds(@Query("userId") String userId,
                                                              @Query("currentPage") int page,
                                                              @Query("pageSize") int size);

    /**
     * 最新作品
     */
    @GET("feeds/new")
    Observable<BaseResponse<FeedsHomeEntiry>> requestNewsFeeds(@Query("userId") String userId,
                                                               @Query("currentPage") int page,
                                                               @Query("pageSize") int size);

    /**
     * 用户的作品 / 喜欢 / 浏览历史
     *
     * @param type myWork | likeWork | browseWork
     */
    @GET("feeds/user")
    Observable<BaseResponse<FeedsSelfEntity>> requestUserFeeds(@Query("curUserId") String curUserId,
                                                               @Query("userId") String userId,
                                                               @Query("type") String type,
                                                               @Query("currentPage") int page,
                                                               @Query("pageSize") int size);

    /**
     * The parameter named curUserId goes out under the field name userId, and workId names the
     * work. The reply is a raw BaseResponse with no type argument, so any payload comes back
     * untyped.
     */
    @FormUrlEncoded
    @POST("feeds/delete")
    Observable<BaseResponse> requestDeleteFeeds(@Field("userId") String curUserId,
                                                @Field("workId") String workId);

    /**
     * 作品详情，同时记一次浏览
     */
    @GET("feeds/detail")
    Observable<BaseResponse<FeedsEntity>> requestFeedDetail(@Query("userId") String userId,
                                                            @Query("feedsId") String feedsId);

    /**
     * 点赞，已赞时取消
     */
    @FormUrlEncoded
    @POST("feeds/like")
    Observable<BaseResponse<FeedsLikeEntity>> requestLike(@Field("userId") String userId,
                                                          @Field("feedsId") String feedsId);

    /**
     * Returns the top-level comments of one work. The replies under each comment come from a
     * separate call to requestCommentReply with that comment's id.
     */
    @GET("feeds/comments")
    Observable<BaseResponse<FeedsCommentListEntity>> requestComment(@Query("userId") String userId,
                                                                    @Query("feedsId") String feedsId);

    /**
     * Takes only a commentId, with no user id. Its entity is a bare list of comments rather than a
     * paged wrapper.
     */
    @GET("feeds/replies")
    Observable<BaseResponse<List<FeedsCommentEntity>>> requestCommentReply(@Query("commentId") String commentId);

    /**
     * Adds a top-level comment to a work. The entity is typed as a single FeedsCommentEntity, the
     * same type that requestCommentReply lists.
     */
    @FormUrlEncoded
    @POST("feeds/comment/add")
    Observable<BaseResponse<FeedsCommentEntity>> requestAddComment(@Field("userId") String userId,
                                                                   @Field("feedsId") String feedsId,
                                                                   @Field("content") String content);

    /**
     * @param commentId 一级评论id
     * @param replyCid  被回复的评论id
     */
    @FormUrlEncoded
    @POST("feeds/reply/add")
    Observable<BaseResponse<FeedsCommentEntity>> requestAddReplyComment(@Field("userId") String userId,
                                                                        @Field("commentId") String commentId,
                                                                        @Field("replyCid") String replyCid,
                                                                        @Field("content") String content);

    /**
     * 班级 / 学校动态
     *
     * @param type class | school
     */
    @GET("feeds/trend")
    Observable<BaseResponse<ShareTrendEntity>> requestTrendList(@Query("type") String type,
                                                                @Query("infoId") int infoId,
                                                                @Query("currentPage") int page,
                                                                @Query("pageSize") int size);

    /**
     * Returns the same FeedsSelfEntity as requestUserFeeds but takes only curUserId and userId,
     * with no type, currentPage or pageSize.
     */
    @GET("feeds/userHome")
    Observable<BaseResponse<FeedsSelfEntity>> requestUserHome(@Query("curUserId") String curUserId,
                                                              @Query("userId") String userId);

    /**
     * A separate call under feeds/userHome/num that takes only userId. The caller must subscribe
     * to it and to requestUserHome separately to get both replies.
     */
    @GET("feeds/userHome/num")
    Observable<BaseResponse<FeedsSelfNumEntity>> requestUserFeedsNum(@Query("userId") String userId);

    /**
     * 分享排行
     *
     * @param list       名单长度
     * @param timeFilter 1 总榜，2 月榜，3 周榜
     * @param order      1 作品数，2 浏览数，3 获赞数
     */
    @GET("feeds/ranking")
    Observable<BaseResponse<FeedsRankingEntity>> requestRanking(@Query("districtId") String districtId,
                                                                @Query("schoolId") String schoolId,
                                                                @Query("list") String list,
                                                                @Query("timeFilter") int timeFilter,
                                                                @Query("order") int order,
                                                                @Query("token") String token,
                                                                @Query("tokenTime") String tokenTime);

    /**
     * 上传凭证：videoId 和视频上传地址
     */
    @FormUrlEncoded
    @POST("feeds/uploadVoucher")
    Observable<BaseResponse<AliyunVoucherEntity>> getToken(@Field("fileName") String fileName,
                                                           @Field("title") String title,
                                                           @Field("description") String description,
                                                           @Field("tags") String tags);

    /**
     * 视频传完后发布作品
     *
     * @param orientation vertical | transverse
     */
    @FormUrlEncoded
    @POST("feeds/upload")
    Observable<BaseResponse> uploadFeeds(@Field("userId") String userId,
                                         @Field("videoId") String videoId,
                                         @Field("title") String title,
                                         @Field("orientation") String orientation);

    /**
     * Form POST that sends only userId, workId and a new title. Like requestDeleteFeeds, it
     * returns the raw BaseResponse.
     */
    @FormUrlEncoded
    @POST("feeds/update")
    Observable<BaseResponse> upDataWork(@Field("userId") String userId,
                                        @Field("workId") String workId,
                                        @Field("title") String title);
}
