/*
 * Shows picture-book themes grouped by level, with a horizontal level indicator on top and a paged
 * cover carousel below. onCreateView configures the pager and starts getData, whose Retrofit
 * request runs on an io thread and delivers its result on the main thread. onNext records the
 * default level and theme, then setData flattens every level's themes into one book list and
 * builds the indicator, and initBottomView creates one cover page per book. The book list, level
 * offsets and views live in static fields shared with the static toDefaultPage, which can only run
 * after setData has created the indicator adapter. Selecting a page highlights its level in the
 * indicator, and tapping a cover opens BookChapterActivity with that book's id.
 */
package com.example.administrator.crossingschool.PictureBooks.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.crossingschool.PictureBooks.TurnUtils;
import com.example.administrator.crossingschool.PictureBooks.adapter.MyPageAdapter2;
import com.example.administrator.crossingschool.PictureBooks.adapter.OrAdapter;
import com.example.administrator.crossingschool.PictureBooks.api.PiceureBooksMainAPI;
import com.example.administrator.crossingschool.PictureBooks.entity.PictureBooksMainEntity;
import com.example.administrator.crossingschool.PictureBooks.ui.BookChapterActivity;
import com.example.administrator.crossingschool.PictureBooks.view.CustomReaderViewPager2;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.zhy.magicviewpager.transformer.AlphaPageTransformer;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PictureBooksFragment extends Fragment {

    private final String TAG = "PictureBooksFragment";
    private Context mContext;
    /**
     * The context is kept per instance and replaced by the hosting activity when the view is built.
     */
    public static PictureBooksFragment newInstance(Context context) {
        PictureBooksFragment fragment = new PictureBooksFragment();
        fragment.mContext = context;
        return fragment;
    }
    private PictureBooksMainEntity pictureBooksMainEntity;//接口数据
    /**
     * Every level's themes in response order, flattened; a pager page index is an index into this
     * list.
     */
    private static final List<PictureBooksMainEntity.bean> list = new ArrayList<>();
    /**
     * One entry per level, in response order, feeding the top indicator.
     */
    private static final List<titleBean> titleList = new ArrayList<>();
    /**
     * Start offset of each level in list, plus a trailing total: levels of 3 and 2 themes give [0,
     * 3, 5].
     */
    private static final List<Integer> titlesize = new ArrayList<>();
    /**
     * Indicator position per level; setData fills it with 0, 1, 2, ..., so entry i equals i.
     */
    private static final List<Integer> booktitle = new ArrayList<>();
    private static ArrayList<View> imageViewList;//ImageView的List
    private static RecyclerView topIndicatorRecyclerView;
    private static CustomReaderViewPager2 bottomViewPager;//底部ViewPager
    /**
     * Level id that the response marks as shown by default.
     */
    private static int defShowLevel;
    /**
     * Top theme id of the default level.
     */
    private static String defThemeId;
    /**
     * Position of the top theme within its own level's themes, not within the flattened list.
     */
    private static int defThemeIdIndex;
    /**
     * Index in titleList of the default level; keeps its previous value if no level id matches.
     */
    private static int titleListDefIndex;
    private static OrAdapter topIndicatorAdapter;
    /**
     * Counter used while filling booktitle.
     */
    private Integer title = 0;

    /**
     * Moves both views to the default book. The level index is the last titleList entry whose id
     * equals defShowLevel, and the page is that level's start offset plus the theme's index inside
     * it: with titlesize [0, 3, 5], the default level at index 1 and theme index 1, the pager goes
     * to page 4.
     */
    public static void toDefaultPage() {
        for (int i = 0; i < titleList.size(); i++) {
            if (titleList.get(i).getLevelId()==defShowLevel)
                titleListDefIndex = i;
        }
        int titleIndex = 0;
        for (int i = 0; i < titleList.size(); i++) {
            if (defShowLevel == titleList.get(i).getLevelId())
                titleIndex = i;
        }
        // booktitle has one entry per level, so this bound matches the size of titleList.
        if (titleIndex<booktitle.size()){
            topIndicatorAdapter.setSelection(booktitle.get(titleIndex));
            topIndicatorRecyclerView.scrollToPosition(booktitle.get(titleIndex));
        }

        if (titleListDefIndex<titleList.size()){
            // titlesize has one more entry than titleList, so this lookup stays in range.
            Integer integer = titlesize.get(titleListDefIndex) + defThemeIdIndex;
            bottomViewPager.setCurrentItem(integer);
        }




    }

    public PictureBooksFragment() {
    }

    private ImageView other_left;
    private ImageView other_right;

    //第一层菜单的标识
    public class titleBean {
        private String levelName;
        private int levelId;

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public int getLevelId() {
            return levelId;
        }

        public void setLevelId(int levelId) {
            this.levelId = levelId;
        }

        @Override
        public String toString() {
            return "titleBean{" +
                    "levelName='" + levelName + '\'' +
                    ", levelId=" + levelId +
                    '}';
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_picture_books, container, false);
        mContext = getActivity();

        //底部层
        bottomViewPager = (CustomReaderViewPager2) root.findViewById(R.id.secondary_viewpager);
        bottomViewPager.setCurrentItem(1);
        bottomViewPager.setPageMargin(10);
        // Keeps up to three pages on each side of the current one attached, so neighbouring covers
        // stay visible beside it.
        bottomViewPager.setOffscreenPageLimit(3);
        bottomViewPager.setPageTransformer(true, new AlphaPageTransformer(new ScaleInTransformer()));
        bottomViewPager.setOnPageChangeListener(new PagerListener());

        //准备数据
        topIndicatorRecyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        other_left = (ImageView) root.findViewById(R.id.other_lift);
        other_right = (ImageView) root.findViewById(R.id.other_right);
        // Data arrives asynchronously; the pager and indicator stay empty until onNext calls
        // setData.
        getData();//初始化调用接口获取数据
        return root;
    }

    public class PagerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(final int x) {
            PictureBooksMainEntity.bean bean = list.get(x);
            int index = 0;
            for (int i = 0; i < titleList.size(); i++) {
                if (bean.getLevelName().equals(titleList.get(i).getLevelName())) {
                    index = i;
                }
            }
            topIndicatorAdapter.setSelection(booktitle.get(index));
            topIndicatorRecyclerView.scrollToPosition(booktitle.get(index));
            // A cover gets its click handler only once its page has been selected; the handler
            // reads the book through the captured page index.
            imageViewList.get(x).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mContext, BookChapterActivity.class);
                    // The title goes into a static field on TurnUtils, while the id travels as the
                    // "bookId" extra.
                    TurnUtils.name1 = list.get(x).getTitle();
                    intent.putExtra("bookId",list.get(x).getId());
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    /**
     * 最好放到异步线程,处理结束后再跳到主线程更新UI
     */
    public void setData() {

        // The lists are static, so a re-created fragment starts them afresh.
        list.clear();
        titleList.clear();
        titlesize.clear();
        booktitle.clear();
        title = 0;
        titlesize.add(0);
        int k = 0;
        // Each level appends its themes to list, and the running count k is then stored as the
        // next level's start offset in titlesize.
        for (PictureBooksMainEntity.pictureBooksBean pictureBooksEntity : pictureBooksMainEntity.getData().getLevelThemes()) {
            for (PictureBooksMainEntity.bean b : pictureBooksEntity.getThemes()) {
                list.add(b);
                k += 1;
            }
            titleBean t = new titleBean();
            t.setLevelName(pictureBooksEntity.getLevelName());
            t.setLevelId(pictureBooksEntity.getLevelId());
            titleList.add(t);
            titlesize.add(k);
            booktitle.add(title);
            title += 1;
        }
        //初始化topIndicatorRecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topIndicatorRecyclerView.setLayoutManager(manager);
        topIndicatorAdapter = new OrAdapter(mContext, titleList);
        topIndicatorRecyclerView.setAdapter(topIndicatorAdapter);
        final RecyclerView.LayoutManager finalManager = topIndicatorRecyclerView.getLayoutManager();
        topIndicatorAdapter.setRecyclerItemClickListener(new OrAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores clicks that no longer map to an adapter position.
                if (position == RecyclerView.NO_POSITION) return;
                // Jumps the pager to the first book of the clicked level: level 1 with titlesize
                // [0, 3, 5] goes to page 3.
                bottomViewPager.setCurrentItem(titlesize.get(position));
                // Restyles only the rows currently attached to the layout manager: the clicked one
                // gets the bright background and white text, every other one the plain background
                // and black text.
                for (int i = 0; i < finalManager.getChildCount(); i++) {
                    View view = finalManager.getChildAt(i);
                    if (view == null || finalManager.getPosition(view) != position) {// 设置位置与被点击的位置不一致的item背景非常规
                        if (view != null) {
                            view.findViewById(R.id.level_title).setBackground(getResources().getDrawable(R.drawable.bg_fragment_books_false));
                            TextView buttonName = (TextView) view.findViewById(R.id.level_title);
                            buttonName.setTextColor(getResources().getColor(R.color.Black));
                        }
                    } else {// 设置位置与被点击的位置一致的item背景较为明亮
                        if (view != null) {
                            view.findViewById(R.id.level_title).setBackground(getResources().getDrawable(R.drawable.bg_fragment_books_true));
                            TextView buttonName = (TextView) view.findViewById(R.id.level_title);
                            buttonName.setTextColor(getResources().getColor(R.color.colorWhite));
                        }
                    }
                }
            }
        });

        other_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at the first page, so the index never goes negative.
                if (bottomViewPager.getCurrentItem()>0){
                    bottomViewPager.setCurrentItem(bottomViewPager.getCurrentItem()-1);
                }
            }
        });
        other_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No upper check is made here; ViewPager clamps an index past the last page to the
                // last page.
                bottomViewPager.setCurrentItem(bottomViewPager.getCurrentItem()+1);
            }
        });

        //初始化底部
        initBottomView();
    }

    //初始化底部View
    public void initBottomView() {
        // A fresh list on each call, one ImageView per book in list order, so a view's index
        // equals its book's index and its page index.
        imageViewList = new ArrayList<>();
        for (PictureBooksMainEntity.bean j : list) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            //导入图片
            GlideImageLoader.loadImage(mContext, imageView, j.getFrontCover());
            imageViewList.add(imageView);
        }
        //创建适配器并设置给主界面
        MyPageAdapter2 adapter = new MyPageAdapter2(imageViewList);
        // Page 0 is shown first without a page-selected event, so its click handler is attached
        // below rather than by PagerListener.
        bottomViewPager.setAdapter(adapter);

        // Only set when there is at least one book.
        if (!imageViewList.isEmpty()) imageViewList.get(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BookChapterActivity.class);
                TurnUtils.name1 = list.get(0).getTitle();//赋值
                intent.putExtra("bookId", list.get(0).getId());
                mContext.startActivity(intent);
            }
        });
    }

    public void getData() {
        // Posts with an explicit JSON Content-Type; the request runs on an io thread and results
        // are observed on the main thread, where views may be touched.
        RetrofitClient.getInstance(PiceureBooksMainAPI.class,RetrofitClient.appUrl).getPictureBooksMainData("application/json; charset=UTF-8").
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PictureBooksMainEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; setData does not run, so the static lists keep whatever
                // a previous load left in them.
                Log.e(TAG, e.toString());
            }

            @Override
            public void onNext(PictureBooksMainEntity s) {
                pictureBooksMainEntity = s;

                defShowLevel = pictureBooksMainEntity.getData().getDefShowLevel();

                List<PictureBooksMainEntity.pictureBooksBean> levelThemes = pictureBooksMainEntity.getData().getLevelThemes();
                // Finds the default level and records its top theme id and that theme's index
                // within the level; later matches overwrite earlier ones.
                for (int j = 0; j < levelThemes.size(); j++) {
                    if (defShowLevel == levelThemes.get(j).getLevelId()) {
                        defThemeId = levelThemes.get(j).getTopThemeId();

                        PictureBooksMainEntity.pictureBooksBean pictureBooksBean = levelThemes.get(j);
                        for (int i = 0; i < pictureBooksBean.getThemes().size(); i++) {
                            if (pictureBooksBean.getThemes().get(i).getId().equals(defThemeId)) {
                                defThemeIdIndex = i;
                            }
                        }


                    }
                }
                // Rebuilds the lists, indicator and pages from this response on the main thread.
                setData();
            }
        });
    }
}
