/*
 * Hosts four child pages in a ViewPager under a row of four tab labels and keeps the highlighted
 * label in step with the page on screen. Tab clicks and page swipes both end in selectTextView,
 * which restyles only the old and new labels through lastText. The start page comes from
 * MainUtils.defaultto, used on setup, by toItem and each time the fragment is shown again. The
 * upload float view shows only on the last page.
 */
package com.example.administrator.crossingschool.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.crossingschool.PictureBooks.fragment.PictureBooksFragment;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.MainUtils;
import com.example.administrator.crossingschool.base.fragment.BaseFragment;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.ui.adapter.SchoolAdapter;
import com.example.administrator.crossingschool.ui.weight.FeedsUploadFloatView;

import java.util.ArrayList;
import java.util.List;

public class FragmentSchool extends BaseFragment {

    /**
     * Labels, pager and upload view are assigned by FragmentSchool_ViewBinding and used here
     * without null checks, except uploadView in onPageSelected.
     */
    TextView nomalCourse;
    TextView themeCourse;
    TextView resourseCourse;
    TextView shareCommunity;
    ViewPager schoolPager;
    FeedsUploadFloatView uploadView;
    private List<Fragment> fragmentList;
    /**
     * The label now highlighted. initView sets it to themeCourse, and selectTextView needs it to
     * be non-null.
     */
    private TextView lastText;
    /**
     * Last position reported by onPageScrolled, kept to notice a change to position 1.
     */
    private int page = 0;

    public static FragmentSchool newInstance() {
        return new FragmentSchool();
    }

    @Override
    protected void initView() {
        lastText = themeCourse;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_school;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fragmentList = new ArrayList<>();
        fragmentList.add(FragmentThemeCourse.newInstance());//主题课程
        fragmentList.add(PictureBooksFragment.newInstance(mContext));//常规课程
        fragmentList.add(FragmentResourse.newInstance());//资源库
        fragmentList.add(FragmentCommunity.newInstance());//分享社区
        // A limit equal to the page count keeps all four pages alive while they are off screen.
        schoolPager.setOffscreenPageLimit(fragmentList.size());
        schoolPager.setAdapter(new SchoolAdapter(getChildFragmentManager(), fragmentList));
        schoolPager.addOnPageChangeListener(listener);
        schoolPager.setCurrentItem(MainUtils.defaultto);
        MainUtils.isStart = true;
    }

    public void toItem() {
        if (schoolPager != null) {
            schoolPager.setCurrentItem(MainUtils.defaultto);
        }
    }

    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {


        //此方法是在状态改变的时候调用
        //其中arg0这个参数有三种状态（0,1,2）。
        //arg0 ==1的时辰默示正在滑动，
        //arg0==2的时辰默示正在自动滑向最终位置，
        //arg0==0的时辰默示什么都没做。
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        //当页面在滑动的时候会调用此方法，在滑动被停止之前，此方法回一直被调用
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Acts only when the reported position changes, so landing on position 1 resets
            // PictureBooksFragment to its default page once per arrival.
            if (page != arg0) {
                page = arg0;
                if (page == 1) {
                    PictureBooksFragment.toDefaultPage();
                }
            }
        }

        //页面被选中时调用
        @Override
        public void onPageSelected(int arg0) {
            // The cases follow fragmentList order: 0 theme, 1 picture books, 2 resources, 3
            // community.
            switch (arg0) {
                case 0:
                    selectTextView(themeCourse);
                    break;
                case 1:
                    selectTextView(nomalCourse);
                    break;
                case 2:
                    selectTextView(resourseCourse);
                    break;
                case 3:
                    selectTextView(shareCommunity);
                    break;
            }
            //最后一页才显示上传按钮
            if (uploadView == null){
                return;
            }
            // With four pages only index 3 shows the upload view; every other page hides it if it
            // is visible.
            if (arg0 == fragmentList.size()-1) {
                uploadView.setVisibility(View.VISIBLE);
            }else {
                if (uploadView.getVisibility() == View.VISIBLE) {
                    uploadView.setVisibility(View.GONE);
                }
            }

        }
    };

    /**
     * Highlights the tab first and then changes page. The onPageSelected call that follows picks
     * the same label and returns early, because lastText already matches.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.theme_course:
                selectTextView(themeCourse);
                schoolPager.setCurrentItem(0);
                break;
            case R.id.nomal_course:
                selectTextView(nomalCourse);
                schoolPager.setCurrentItem(1);
                break;
            case R.id.resourse_course:
                selectTextView(resourseCourse);
                schoolPager.setCurrentItem(2);
                break;
            case R.id.share_community:
                selectTextView(shareCommunity);
                schoolPager.setCurrentItem(3);
                break;
        }
    }

    private void selectTextView(TextView textView) {
        // The new label becomes 20dp in color343961, and the previous one goes back to 15dp in
        // color999.
        if (lastText == textView) return;
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.color343961));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        lastText.setTextColor(ContextCompat.getColor(mContext, R.color.color999));
        lastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        lastText = textView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment is shown again the pager goes back to MainUtils.defaultto instead
        // of the page the user left on.
        if (!hidden) {
            schoolPager.setCurrentItem(MainUtils.defaultto);
        }
    }

}
