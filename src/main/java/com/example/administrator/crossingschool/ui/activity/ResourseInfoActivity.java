/*
 * Shows the details of one course resource: a cover image, name and subject, plus a single "目录"
 * tab hosting FragmentResourseCatalog in a ViewPager. init builds the tab from index-aligned title
 * and fragment lists. initData fetches the course by the intent's courseId and the stored user id
 * when the network is available, and a successful reply fills the header views and hands the whole
 * entity to the catalog fragment. Video playback through JzvdStd gets first say on back presses
 * and is released on pause.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import cn.jzvd.JzvdStd;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.fragment.BaseFragment;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.ResourseInfoEntity;
import com.example.administrator.crossingschool.net.api.SchoolApi;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.ui.adapter.MyFragmentPagerAdapter;
import com.example.administrator.crossingschool.ui.fragment.FragmentResourseCatalog;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.SystemUtils;
import com.example.administrator.crossingschool.util.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResourseInfoActivity extends BaseActivity {

    @BindView(R.id.course_img)
    ImageView courseImg;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tl_title)
    TabLayout tlTitle;
    @BindView(R.id.course_pager)
    ViewPager coursePager;

    private List<String> titles;
    private List<BaseFragment> fragmentList;
    /**
     * From the "courseId" intent extra, 0 when missing.
     */
    private int courseId;
    private int userId;
    /**
     * Kept as a field so the network reply can pass its data into the already-added fragment.
     */
    private FragmentResourseCatalog resourseCatalog;
    private ResourseInfoEntity.EntityBean.ResourceDetailBean resourceDetail;

    @Override
    protected void init() {
        courseId = getIntent().getIntExtra("courseId", 0);
        userId = SPUtil.getIntExtra(this, "user_id", 0);
        titles = new ArrayList<>();
        titles.add("目录");
        fragmentList = new ArrayList<>();
        resourseCatalog = FragmentResourseCatalog.newInstance();
        fragmentList.add(resourseCatalog);

        // titles and fragmentList pair up by index, one tab per entry.
        coursePager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), titles, fragmentList));
        // Links the tabs to the pager so selecting a tab switches pages.
        tlTitle.setupWithViewPager(coursePager);
    }

    @Override
    protected void initData() {
        if (Utils.isNetworkAvailable(this)) {
            getNetData();
        } else {
            // Offline there is only this toast; no request is made.
            Toast.makeText(this, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
    }

    private void getNetData() {
        showLoadingDialog();
        // Besides the ids and token, the request carries the device model and
        // Utils.getCurTimeLong().
        RetrofitClient.getInstance(SchoolApi.class, null)
                .getResourseInfo(courseId, userId, Utils.getToken(), SystemUtils.getModel(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResourseInfoEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only close the dialog; the header keeps its layout defaults.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(ResourseInfoEntity resourseInfoEntity) {
                        // onNext leaves closing the dialog to onCompleted.
                        if (resourseInfoEntity.isSuccess()) {
                            resourceDetail = resourseInfoEntity.getEntity().getResourceDetail();
                            // The logo is a path appended to the media host, with
                            // R.drawable.loading passed as the placeholder.
                            GlideImageLoader.loadImage(ResourseInfoActivity.this, courseImg, R.drawable.loading, "https://media.example" + resourceDetail.getLogo());
                            tvName.setText(resourceDetail.getCourseName());
                            tvType.setText("分类：" + resourceDetail.getSubjectName());
                            resourseCatalog.setData(resourseInfoEntity.getEntity());
                        } else {
                            // On failure the server's message is shown and the header stays
                            // unfilled.
                            Toast.makeText(ResourseInfoActivity.this, resourseInfoEntity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @OnClick({R.id.img_back, R.id.iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.iv_share:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press, the activity stays open.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video when the screen leaves the foreground.
        JzvdStd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_resourse_info;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter; this screen makes its request directly.
        return null;
    }
}
