/*
 * Lists the lessons of a course, one row per lesson bean, with a picture, labels and an action
 * button whose text and extra views depend on the lesson type. Clicks on the action button go to
 * the adapter's child click listener. The all-PK link is handled here: it stores the lesson's
 * young value in NameColorUtils and then calls ALLPK. ALLPK fetches all-PK data through Retrofit
 * and RxJava and shows either a dialog or the server's message in a toast.
 */
package com.example.administrator.crossingschool.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.MainUtils;
import com.example.administrator.crossingschool.Utils.NameColorUtils;
import com.example.administrator.crossingschool.entity.NewCourseListEntity;
import com.example.administrator.crossingschool.my.AllPKEntity;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.weex.API.GoldAPI;
import com.example.administrator.crossingschool.weex.view.AllPKAllDialog;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * BaseQuickAdapter creates the rows from the given layout and data list; this class only binds
 * each row in convert.
 */
public class CourseCatalogAdapter extends BaseQuickAdapter<NewCourseListEntity.CourseListDtoBean, BaseViewHolder> {
    public CourseCatalogAdapter(@LayoutRes int layoutResId, @Nullable List<NewCourseListEntity.CourseListDtoBean> data) {
        super(layoutResId, data);
    }

    /**
     * Runs for every row shown, including rows recycled from other lessons, so every view it
     * changes has to be set again on each call.
     */
    @Override
    protected void convert(BaseViewHolder helper, final NewCourseListEntity.CourseListDtoBean item) {
        //课程图片
        ImageView iv_course_img = helper.getView(R.id.iv_course_img);
        // The image path from the bean is appended to a fixed host; the image shows a loading
        // drawable until it arrives and has rounded corners.
        GlideImageLoader.loadRoundCorner(mContext, iv_course_img, R.drawable.loading, "https://app.example" + item.getImgUrl());

        helper.setText(R.id.tv_course_type, item.getSpecialtyName())
                .setText(R.id.tv_course_name,item.getCourseName())
                .setText(R.id.tv_teacher_name, item.getCourseName());

        // Registers the action button with the adapter's item child click listener; whoever sets
        // that listener handles the click.
        helper.addOnClickListener(R.id.tv_course_button);

        // Each row starts with no overlay, no star list and a visible live time. Type 1 changes
        // only the label. Types 2 to 4 show the mengban overlay. Types 3 to 5 hide the live time
        // and show a horizontal star list. Any other type keeps the starting views.
        helper.getView(R.id.mengban).setVisibility(View.GONE);
        helper.getView(R.id.weex_starts_list).setVisibility(View.GONE);
        helper.getView(R.id.tv_live_time).setVisibility(View.VISIBLE);
        switch (item.getType()){
            case 1:
                helper.setText(R.id.tv_course_button,"预习");
                break;
            case 2:
                helper.setText(R.id.tv_course_button,"进入签到");
                View im_qiandao = helper.getView(R.id.mengban);
                im_qiandao.setVisibility(View.VISIBLE);
                break;
            case 3:
                helper.setText(R.id.tv_course_button,"开始学习");
                View im_to_xuexi = helper.getView(R.id.mengban);
                TextView tv_live_time= helper.getView(R.id.tv_live_time);
                tv_live_time.setVisibility(View.GONE);
                RecyclerView weex_starts_list= helper.getView(R.id.weex_starts_list);
                weex_starts_list.setVisibility(View.VISIBLE);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                weex_starts_list.setLayoutManager(linearLayoutManager);
                // MainUtils builds the star row from the lesson's star and young values; types 3,
                // 4 and 5 repeat the same setup, each with a fresh horizontal layout manager on
                // every bind.
                weex_starts_list.setAdapter( MainUtils.setStartAdapter(item.getStar(),mContext,item.getYoung(),true));
                im_to_xuexi.setVisibility(View.VISIBLE);
                break;
            case 4:
                helper.setText(R.id.tv_course_button,"补习");
                View buxi = helper.getView(R.id.mengban);
                TextView tv_live_time_buxi= helper.getView(R.id.tv_live_time);
                tv_live_time_buxi.setVisibility(View.GONE);
                RecyclerView weex_starts_list_buxi= helper.getView(R.id.weex_starts_list);
                weex_starts_list_buxi.setVisibility(View.VISIBLE);
                LinearLayoutManager linearLayoutManager_buxi = new LinearLayoutManager(mContext);
                linearLayoutManager_buxi.setOrientation(LinearLayoutManager.HORIZONTAL);
                weex_starts_list_buxi.setLayoutManager(linearLayoutManager_buxi);
                weex_starts_list_buxi.setAdapter( MainUtils.setStartAdapter(item.getStar(),mContext,item.getYoung(),true));
                buxi.setVisibility(View.VISIBLE);
                break;
            case 5:
                helper.setText(R.id.tv_course_button,"复习");
                TextView tv_live_time_fuxi= helper.getView(R.id.tv_live_time);
                tv_live_time_fuxi.setVisibility(View.GONE);
                RecyclerView weex_starts_list_fuxi= helper.getView(R.id.weex_starts_list);
                weex_starts_list_fuxi.setVisibility(View.VISIBLE);
                LinearLayoutManager linearLayoutManager_fuxi = new LinearLayoutManager(mContext);
                linearLayoutManager_fuxi.setOrientation(LinearLayoutManager.HORIZONTAL);
                weex_starts_list_fuxi.setLayoutManager(linearLayoutManager_fuxi);
                weex_starts_list_fuxi.setAdapter( MainUtils.setStartAdapter(item.getStar(),mContext,item.getYoung(),true));
                break;
        }


      // A new listener replaces the previous one on every bind, so it always refers to this row's
      // item.
      TextView allpk= helper.getView(R.id.course_all_pk);

        allpk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存孩子颜色
                NameColorUtils.setYoung(item.getYoung());
        // Uses the lesson's kpoint id as the knowledge id for the request.
        ALLPK(item.getKpointId());
            }

        });
    }
  /**
   * Requests all-PK data for one knowledge id. The call runs on an IO thread and the result is
   * handled on the main thread, because the dialog and the toast touch views. Failures are only
   * logged.
   */
  public  void ALLPK(Integer knowId){
        final GoldAPI rxGet = RetrofitClient.getInstance(GoldAPI.class, RetrofitClient.appUrl);
          rxGet.getMainALLPK("application/json; charset=UTF-8",knowId)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Observer<AllPKEntity>() {
                      @Override
                      public void onCompleted() {
                      }

                      @Override
                      public void onError(Throwable e) {
                          Log.e("新查询ALLPK", "提交用时" + "onError: " + e.getMessage());
                      }
                      @Override
                      public void onNext(AllPKEntity obj) {
                          Log.e("新查询ALLPK",  obj.toString());
                          // An error code of "0" as text means success and opens the dialog with
                          // the returned data; any other code shows the server's message in a long
                          // toast.
                          if ("0".equals(obj.getErrorCode())) {
                              AllPKAllDialog allPKAllDialog = new AllPKAllDialog(mContext, obj.getData());
                              allPKAllDialog.show();
                              // The window background is made transparent after show, so only the
                              // dialog layout's own background is visible.
                              allPKAllDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                          } else {
                              Toast.makeText(mContext, obj.getMessage(), Toast.LENGTH_LONG).show();
                          }
                      }
                  });
  }
}
