/*
 * Declares the Retrofit GET endpoints for themes, weekly courses, specialty lists, the resource
 * library and play-history reporting. Each returns an RxJava Observable, and the request is made
 * when that Observable is subscribed. Paths starting with "/" resolve from the host root of the
 * base URL given to RetrofitClient.getInstance. The others are appended to that base URL's own
 * path, so one client can reach both path trees. The specialty, resource and play-history calls
 * also send token and tokenTime as query parameters, alongside the header auth that
 * RetrofitClient's interceptor adds to every call.
 */
package com.example.administrator.crossingschool.net.api;

import com.example.administrator.crossingschool.entity.NewCourseListEntity;
import com.example.administrator.crossingschool.entity.NewToWeekListEntity;
import com.example.administrator.crossingschool.entity.ResourseEntity;
import com.example.administrator.crossingschool.entity.ResourseInfoEntity;
import com.example.administrator.crossingschool.entity.ResourseListEntity;
import com.example.administrator.crossingschool.entity.SpecialtyCourseEntity;
import com.example.administrator.crossingschool.entity.SpecialtyListEntity;
import com.example.administrator.crossingschool.entity.ThemesEntity;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Java parameter names do not always match the query keys. In getSpecialtyCourse, level goes out
 * as levelId, type as specialtyId and imageSize as pageSize. In getSpecialtyList, level also goes
 * out as levelId. Retrofit leaves out a query parameter whose String value is null, but int
 * parameters are always sent. The three theme calls take Content-Type as an explicit header
 * argument, so each caller must supply it.
 */
public interface SchoolApi {

    /**
     * Interface fields are implicitly public static final, so these two names are compile-time
     * string constants that any caller can reference.
     */
    String NOMAL_COURSE = "queryLiveCourseList";  //首页课程
    String THEME_COURSE = "getMotiveCourseList"; //主题课程



    /*
     * 获取新主题
     */
    @GET("/app/course/themes")
    Observable<ThemesEntity> getNewThemeCourse(@Header("Content-Type") String contentType);



    /*
     * 获取主题下的每周课程
     */
    @GET("/app/course/weeks")
    Observable<NewToWeekListEntity> getNewWeekList(@Header("Content-Type") String contentType,
                                                   @Query("themeId") int themeId);


    /**
     * @return 新主题课程列表
     */
    @GET("/app/course/courses")
    Observable<NewCourseListEntity> getNewCourseList(@Header("Content-Type") String contentType,
                                                     @Query("themeId") int themeId,
                                                     @Query("weekId") String weekId);

    /**
     * @param userId    用户id
     * @param tokenTime 时间戳
     */
    @GET("toSpecialtyList")
    Observable<SpecialtyListEntity> getSpecialtyList(@Query("userId") String userId, @Query("levelId") String level,
                                                     @Query("token") String token, @Query("tokenTime") String tokenTime);
    /**
     * @param userId    用户id
     * @param tokenTime 时间戳
     */
    @GET("toSpecialtyCourseList")
    Observable<SpecialtyCourseEntity> getSpecialtyCourse(@Query("userId") String userId,
                                                         @Query("levelId") String level, @Query("specialtyId") String type,
                                                         @Query("memberType") String memberType, @Query("currPage") int currPage,
                                                         @Query("pageSize") int imageSize, @Query("token") String token,
                                                         @Query("tokenTime") String tokenTime);

    /**
     * @return 新资源库首页
     */
    @GET("resource/main")
    Observable<ResourseEntity> getResourseData(@Query("userId") int userId,
                                               @Query("token") String token,
                                               @Query("tokenTime") String tokenTime);

    /**
     * @return 新资源库 资源库二级页面
     */
    @GET("resource/list")
    Observable<ResourseListEntity> getResourseList(@Query("weekId") String weekId,
                                               @Query("name") String name,
                                               @Query("currentPage") int currentPage,
                                               @Query("pageSize") String pageSize,
                                               @Query("token") String token,
                                               @Query("tokenTime") String tokenTime);

    /**
     * @return 新资源库 资源库三级页面
     */
    @GET("resource/detail")
    Observable<ResourseInfoEntity> getResourseInfo(@Query("courseId") int courseId,
                                                   @Query("userId") int userId,
                                                   @Query("token") String token,
                                                   @Query("newVersion") String newVersion,
                                                   @Query("tokenTime") String tokenTime);

    /**
     * @return 提交观看时间
     */
    @GET("addResourcePlayHistory")
    Observable<ResponseBody> submitWatchTime(@Query("courseId") int courseId,
                                             @Query("kpointId") int kpointId,
                                             @Query("userId") int userId,
                                             @Query("playTime") int playTime,
                                             @Query("token") String token,
                                             @Query("tokenTime") String tokenTime);
}
