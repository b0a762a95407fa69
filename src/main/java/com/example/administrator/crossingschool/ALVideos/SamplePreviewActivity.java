/*
 * Shows the example videos of a page list as swipeable fragments, one per entry, starting at a
 * chosen index. The list and the start index come from static fields of SplicingUtil. Whether the
 * pager may be swiped is read from SplicingUtil.isTouch on every touch, so other code can lock
 * paging while this screen is open.
 */
package com.example.administrator.crossingschool.ALVideos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.example.administrator.crossingschool.ALVideos.Entity.PageListEntity;
import com.example.administrator.crossingschool.ALVideos.fourthUtils.SplicingUtil;
import com.example.administrator.crossingschool.ALVideos.fragment.ExamplesFragment;
import com.example.administrator.crossingschool.ALVideos.utils.ScreenUtils;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.ui.adapter.SimplePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SamplePreviewActivity extends AppCompatActivity implements View.OnClickListener {


    private PageListEntity pageListEntity;
    private ViewPager vp_examples;

    private final List<Fragment> fragmentList = new ArrayList<>();


    private List<PageListEntity.PageListBean> data;
    private int size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_preview);

        // The entity and start index come from static SplicingUtil fields, so they must be set
        // before this activity is created.
        pageListEntity = SplicingUtil.pageListEntity;
        size = SplicingUtil.size;

        // Sets a shared ScreenUtils flag each time this screen is created.
        ScreenUtils.IsFirst = true;

        init();
        setData();


    }

    public void init() {
        vp_examples = findViewById(R.id.vp_examples);
    }

    public void setData() {



        data = pageListEntity.getData();
        // Each fragment receives its entry and its position i, which matches its page index in the
        // pager.
        for (int i = 0; i < data.size(); i++) {
            //实例化fragment
            ExamplesFragment examplesFragment = new ExamplesFragment();
            examplesFragment.setData(data.get(i), i);

            //将fragment放置到集合中
            fragmentList.add(examplesFragment);
        }
        //创建适配器
        SimplePagerAdapter simplePagerAdapter1 = new SimplePagerAdapter(getSupportFragmentManager(), fragmentList);
        //适配器适配

        vp_examples.setAdapter(simplePagerAdapter1);
        // Opens at index size; e.g. a size of 2 shows the third entry first.
        vp_examples.setCurrentItem(size);

        // Returning true consumes the touch and blocks swiping. The flag is read on each event, so
        // a change takes effect at once.
        vp_examples.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //返回true表示不可滑动
                return SplicingUtil.isTouch;
            }
        });
    }



    public void onClick(View view) {

    }



    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes only on key down, and the key still goes on to the default handler.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                Log.e("img_return", "关闭Activity2");
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
