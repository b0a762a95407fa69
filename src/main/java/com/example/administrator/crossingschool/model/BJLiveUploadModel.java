/*
 * Wraps four Retrofit calls of the nested CourseCardApi and gives each the same scheduler pair.
 * Nothing is subscribed here, so a request starts only when the caller subscribes. Every call adds
 * the current time as tokenTime. The token comes from the caller for the upload and share-title
 * calls, and from Utils.getToken() for the voucher and share-switch calls.
 */
package com.example.administrator.crossingschool.model;

import com.example.administrator.crossingschool.contract.BJLiveUploadConstract;
import com.example.administrator.crossingschool.entity.AliyunVoucherEntity;
import com.example.administrator.crossingschool.entity.BJLiveShareIsOpenEntity;
import com.example.administrator.crossingschool.entity.BaseResponse;
import com.example.administrator.crossingschool.entity.ShareDataEntity;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.Utils;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Course card requests: picture upload, share titles, the VOD upload voucher and the share switch.
 * Every Observable runs on io and delivers on the main thread.
 */
public class BJLiveUploadModel implements BJLiveUploadConstract.BJLiveUploadModel {

    /**
     * The picture upload goes to the image host path; the others are web paths under baseUrl.
     */
    public interface CourseCardApi {
        /**
         * Multipart request: only the file is a body part, and the other three values ride in the
         * query string.
         */
        @Multipart
        @POST("/image/courseCardUpload")
        Observable<Object> uploadPic(@Query("param") String param, @Query("token") String token,
                                     @Part MultipartBody.Part file, @Query("tokenTime") String time);

        @GET("courseCard/shareParams")
        Observable<ShareDataEntity> getShareParams(@Query("userId") String userId, @Query("courseId") String courseId,
                                                   @Query("token") String token, @Query("tokenTime") String time);

        /**
         * The voucher comes wrapped in BaseResponse, unlike the other replies, which map straight
         * to their own types.
         */
        @GET("courseCard/uploadVoucher")
        Observable<BaseResponse<AliyunVoucherEntity>> getVoucher(@Query("fileName") String fileName, @Query("title") String title,
                                                                 @Query("description") String description, @Query("tags") String tags,
                                                                 @Query("token") String token, @Query("tokenTime") String time);

        @GET("courseCard/shareIsOpen")
        Observable<BJLiveShareIsOpenEntity> shareIsOpen(@Query("token") String token, @Query("tokenTime") String time);
    }

    /**
     * Asks RetrofitClient for a service on every call instead of keeping one in a field; null is
     * passed as the base-URL argument.
     */
    private CourseCardApi api() {
        return RetrofitClient.getInstance(CourseCardApi.class, null);
    }

    @Override
    public Observable<Object> uploadPicListData(String typePic, String token, MultipartBody.Part file) {
        // tokenTime is read when this method runs, not at subscription, so resubscribing the
        // returned Observable resends the same value.
        return api().uploadPic(typePic, token, file, Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ShareDataEntity> getShareParamsData(String userId, String courseId, String token) {
        return api().getShareParams(userId, courseId, token, Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse<AliyunVoucherEntity>> getToken(String fileName, String title, String description, String tags) {
        // Despite the method name, this fetches the upload voucher; the four text values are
        // forwarded in the same order.
        return api().getVoucher(fileName, title, description, tags, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BJLiveShareIsOpenEntity> postLiveShareIsOpen() {
        // Takes no input: both query values are supplied here.
        return api().shareIsOpen(Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
