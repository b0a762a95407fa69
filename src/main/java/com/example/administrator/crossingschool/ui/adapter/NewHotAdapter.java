/*
 * Binds each playback course card: it loads a rounded logo image, fills the text fields, sets the
 * action button label and overlay from the course type, and builds a horizontal star list. The
 * card container is registered as a child click target, so taps reach the OnItemChildClickListener
 * that NewHomeAdapter sets. A separate text view on each card calls ALLPK, which fetches data for
 * that kpoint and shows it in an AllPKAllDialog, or a toast with the server message on a nonzero
 * error code.
 */
package com.example.administrator.crossingschool.ui.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.MainUtils;
import com.example.administrator.crossingschool.Utils.NameColorUtils;
import com.example.administrator.crossingschool.entity.NewHomeEntity;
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
 * Typed on courseRecommendBean; NewHomeAdapter fills it with the entity's playback list.
 */
public class NewHotAdapter extends BaseQuickAdapter<NewHomeEntity.courseRecommendBean, BaseViewHolder> {
    public NewHotAdapter(int layout, List<NewHomeEntity.courseRecommendBean> data) {
        super(layout, data);
    }
    @Override
    protected void convert(BaseViewHolder helper,  NewHomeEntity.courseRecommendBean item) {
        // Casts mContext to Activity, so this adapter must be attached to a RecyclerView inside an
        // activity or binding throws ClassCastException.
        Display mDisplay = ((Activity) mContext).getWindow().getWindowManager().getDefaultDisplay();
        Point mPoint = new Point();
        mDisplay.getSize(mPoint);
        int mScreenWidth = mPoint.x;
        int mScreenHeight = mPoint.y;
        ImageView imageView = helper.getView(R.id.iv_course_img);
        // The item's logo path is appended to a fixed base address, with R.drawable.loading as the
        // placeholder.
        GlideImageLoader.loadRoundCorner(mContext,imageView,R.drawable.loading,"https://media.example"+ item.getLogo());
        helper.setText(R.id.tv_course_type, item.getSpecialtyName())
                .setText(R.id.tv_course_name_hours, item.getCourseName())
                .setText(R.id.tv_teacher_name, item.getCourseName())
                .addOnClickListener(R.id.home_recycle_relativelayout1);
        // The overlay is hidden first and shown again only for type 4, so a recycled card never
        // keeps it from a previous course.
        helper.getView(R.id.mengban).setVisibility(View.GONE);
        // Type 5, 4 and 3 each get their own button label; any other type sets no label and keeps
        // whatever text the layout or a recycled card already had.
        if (item.getType()==5){
            helper.setText(R.id.tv_course_button,"进入复习");
        }else if (item.getType()==4){
            helper.setText(R.id.tv_course_button,"进入补习");
            helper.getView(R.id.mengban).setVisibility(View.VISIBLE);
        }else if (item.getType()==3){
            helper.setText(R.id.tv_course_button,"开始学习");

        }

        TextView tv_live_time = ((TextView) helper.getView(R.id.tv_live_time));
        // The live-time label is always hidden on playback cards.
        tv_live_time.setVisibility(View.GONE);
        RecyclerView starsRecyclerView = helper.getView(R.id.weex_starts_list);
        starsRecyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        starsRecyclerView.setLayoutManager(layoutManager);
        // A new horizontal star adapter is built on each bind from the item's star value and young
        // value.
        starsRecyclerView.setAdapter(MainUtils.setStartAdapter(item.getStar(), mContext, item.getYoung(), true));
        TextView textView=helper.getView(R.id.course_all_pk);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the card's young value before the dialog data is requested, so the result
                // is shown for that card's course.
                NameColorUtils.setYoung(item.getYoung());
                ALLPK(item.getKpointId());
            }
        });
    }
    /**
     * Sends kpointId on the IO scheduler and handles the reply on the main thread, where the
     * dialog or toast is created.
     */
    public void ALLPK(Integer kpointId){
        Log.e("新查询ALLPK", "kpointId   =   "+kpointId);
        RetrofitClient
                .getInstance( GoldAPI.class,RetrofitClient.appUrl)
                .getMainALLPK("application/json; charset=UTF-8",kpointId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AllPKEntity>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing errors are only logged; the user sees nothing.
                        Log.e("新查询ALLPK", "提交用时onError: " + e.getMessage());
                    }
                    @Override
                    public void onNext(AllPKEntity responseBody) {
                        Log.e("新查询ALLPK",responseBody.toString());

                        // Error code "0" opens the dialog with the returned data; any other code
                        // shows the server message as a long toast.
                        if ("0".equals(responseBody.getErrorCode())) {
                            AllPKAllDialog allPKReListStarActivity = new AllPKAllDialog(mContext,responseBody.getData());
                            allPKReListStarActivity.show();
                            // The window background is made transparent after show(), once the
                            // dialog's window is set up.
                            allPKReListStarActivity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } else {
                            Toast.makeText(mContext,responseBody.getMessage(),Toast.LENGTH_LONG).show();
                        }
                    }

                });

    }

}
