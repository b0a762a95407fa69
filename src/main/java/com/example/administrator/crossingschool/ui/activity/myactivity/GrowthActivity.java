/*
 * Shows a user's per-course question counts in a refreshable list. Tapping a row fetches sharing
 * data for that row's course point and then opens CourseCardActivity. init reads the intent
 * extras, wires the list to growthList through GrowthAdapter and calls getRoomQuiz when the
 * network is up; pull-to-refresh calls it again. getRoomQuiz replaces growthList's contents in
 * place, so the adapter, which holds the same list, sees the new rows after notifyDataSetChanged.
 * Both requests run on the io scheduler and deliver results on the main thread, so view and list
 * updates happen there.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.GrowthEntity;
import com.example.administrator.crossingschool.my.CourseCardActivity;
import com.example.administrator.crossingschool.net.api.MineApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.ui.adapter.GrowthAdapter;
import com.example.administrator.crossingschool.util.Utils;
import com.example.administrator.crossingschool.view.FullyLinearLayoutManager;
import com.example.administrator.crossingschool.weex.API.ShareStudyApi;
import com.example.administrator.crossingschool.weex.Entity.ShareStudyEntity;
import com.example.administrator.crossingschool.weex.util.CourseCardUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GrowthActivity extends BaseActivity {
    /**
     * Assigned by GrowthActivity_ViewBinding and set back to null on unbind, which is why the
     * request callbacks check easyRefreshLayout for null.
     */
    RecyclerView rvContent;
    EasyRefreshLayout easyRefreshLayout;
    private int userId;
    private GrowthAdapter adapter;
    private List<GrowthEntity.EntityBean.UserQuestionCountsBean> growthList;
    /**
     * Defaults to true. Only an "isShare" extra equal to "true" flips it to false, and the value
     * is passed to CourseCardActivity unchanged.
     */
    private Boolean isShare=true;

    @Override
    protected int getContentView() {
        return R.layout.activity_growth;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        // Falls back to 0 when the launching intent has no "userId" extra; this id is sent with
        // the question-count request and with the course card launch.
        userId = getIntent().getIntExtra( "userId", 0 );
        // an "isShare" extra of "true" turns sharing off on the course card
        if (getIntent().getStringExtra( "isShare" )!=null&&getIntent().getStringExtra( "isShare" ).equals( "true" )){
            isShare=false;
        }
        Log.e( "TAG isShare",String.valueOf(isShare));
        growthList = new ArrayList<>();
        rvContent.setLayoutManager( new FullyLinearLayoutManager( this ) );
        // The adapter keeps this same list instance, so later updates must change growthList's
        // contents rather than assign a new list.
        adapter = new GrowthAdapter( this, growthList );
        rvContent.setAdapter( adapter );

        // Without a network only a toast is shown, and the list stays empty until a
        // pull-to-refresh finds the network available.
        if (Utils.isNetworkAvailable( this )) {
            getRoomQuiz();
        } else {
            Toast.makeText( this, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT ).show();
        }
        // Load-more is set to NONE, so pull-to-refresh is the only event here that triggers a
        // reload.
        easyRefreshLayout.setLoadMoreModel( LoadModel.NONE );
        easyRefreshLayout.addEasyEvent( new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefreshing() {
                if (Utils.isNetworkAvailable( GrowthActivity.this )) {
                    getRoomQuiz();
                } else {
                    Toast.makeText( GrowthActivity.this, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT ).show();
                }
            }
        } );

        adapter.setOnItemClickListener( new GrowthAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Row data is read from growthList at the tapped position, and the course point
                // id, course id and course name all go on to getShareStudy.
                int id = growthList.get( position ).getCourseKpointId();
                Log.e( "TAG", "给bnt1添加点击响应事件" + id + "   " + userId + "   " + growthList.get( position ).getCourseId());
                getShareStudy( id ,growthList.get( position ).getCourseId(),growthList.get( position ).getCourseName());
            }
        } );

    }

    private void getRoomQuiz() {
        // The dialog opened here is closed in onCompleted or in onError, whichever ends the
        // request.
        showLoadingDialog();
        RetrofitClient.getInstance( MineApi.class, null ).getRoomQuiz( userId, Utils.getToken(), Utils.getCurTimeLong() )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Observer<GrowthEntity>() {
                    @Override
                    public void onCompleted() {
                        // The refresh layout is null if the bindings were cleared before the
                        // response arrived, so the spinner is stopped only when the layout still
                        // exists.
                        if (easyRefreshLayout!=null){
                            easyRefreshLayout.refreshComplete();
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (easyRefreshLayout!=null){
                            easyRefreshLayout.refreshComplete();
                        }
                        dismissLoadingDialog();
                        Logger.e( e.toString() );

                    }

                    @Override
                    public void onNext(GrowthEntity growthEntity) {
                        if (growthEntity.isSuccess()) {
                            // A successful response with a null list leaves the old rows on
                            // screen. A non-null list, even an empty one, replaces them all: 3 old
                            // rows and 5 new ones give 5 rows.
                            if (growthEntity.getEntity().getUserQuestionCounts() != null) {
                                growthList.clear();
                                growthList.addAll( growthEntity.getEntity().getUserQuestionCounts() );
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // On failure the server's message is shown and the current rows are
                            // kept.
                            Toast.makeText( GrowthActivity.this, growthEntity.getMessage(), Toast.LENGTH_SHORT ).show();
                        }
                    }
                } );
    }

    public void onViewClicked() {
        finish();
    }

    /**
     * Unlike getRoomQuiz, this request shows no loading dialog, and errors are only logged, so a
     * failed call opens nothing.
     */
    public void getShareStudy(int kpointId,int courseId,String courseName) {
        RetrofitClient.getInstance( ShareStudyApi.class, RetrofitClient.appUrl ).getShareStudy( "application/json; charset=UTF-8", kpointId )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Observer<ShareStudyEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e( "getShareStudy", "提交用时onError: " + e.getMessage() );
                    }

                    @Override
                    public void onNext(ShareStudyEntity shareStudyEntity) {
                        Log.e( "getShareStudy", shareStudyEntity.toString() );
                        // An error code of "0" takes the branch with type 4 and the server URL.
                        // Any other code, including null, launches the same activity with type 2
                        // and a null URL.
                        if ("0".equals( shareStudyEntity.getErrorCode() )) {
                            // The share data is put in the static CourseCardUtil.shareBean before
                            // startActivity, so it is already set when the launch happens.
                            CourseCardUtil.shareBean = shareStudyEntity.getData();
                            Intent intent = new Intent( GrowthActivity.this, CourseCardActivity.class );
                            Bundle bundle = new Bundle();
                            bundle.putInt( "kpointId", kpointId );
                            bundle.putInt( "type", 4 );
                            bundle.putInt( "userId", userId );
                            bundle.putBoolean( "isShare", isShare );
                            bundle.putInt( "courseId", courseId );
                            bundle.putString( "url", shareStudyEntity.getData().getUrl() );
                            bundle.putString( "className", courseName );
                            intent.putExtras( bundle );
                            startActivity( intent );
                        } else {

                            Intent intent = new Intent( GrowthActivity.this, CourseCardActivity.class );
                            Bundle bundle = new Bundle();
                            bundle.putInt( "kpointId", kpointId );
                            bundle.putInt( "type", 2 );
                            bundle.putInt( "userId", userId );
                            bundle.putBoolean( "isShare", isShare );
                            bundle.putInt( "courseId", courseId );
                            bundle.putString( "url", null );
                            bundle.putString( "className", courseName );
                            intent.putExtras( bundle );
                            startActivity( intent );
                        }
                    }
                } );
    }

}
