/*
 * Shows a template catalogue: a horizontal row of top-level categories, a row of subcategories for
 * the selected one, and a ViewPager with one FirstFragment per category that is filled with item
 * pages fetched from PageListApi. A search box with a suggestion list opens ThirdActivity. The
 * category request in getHeaderViewData drives the rest: it builds the header row, the fragments
 * and the pager, then loads the first category. Header clicks, page swipes and subcategory clicks
 * all go through getBottomViewData, which sends a SendEntity and hands the response to the
 * fragment selected when the request was sent. Selection state is shared through firstSize, the
 * page counter and several maps keyed by category index.
 */
package com.example.administrator.crossingschool.ALVideos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.crossingschool.ALVideos.Api.PageListApi;
import com.example.administrator.crossingschool.ALVideos.ApiEntity.SendEntity;
import com.example.administrator.crossingschool.ALVideos.Entity.NewPageListEntity;
import com.example.administrator.crossingschool.ALVideos.Entity.PageListEntity;
import com.example.administrator.crossingschool.ALVideos.Entity.TipsEntity;
import com.example.administrator.crossingschool.ALVideos.adapter.FirstFragmentAdapter;
import com.example.administrator.crossingschool.ALVideos.adapter.TemplateItemFirstAdapter;
import com.example.administrator.crossingschool.ALVideos.adapter.TemplateItemSecondAdapter;
import com.example.administrator.crossingschool.ALVideos.adapter.TipsAdapter;
import com.example.administrator.crossingschool.ALVideos.fourthUtils.SplicingUtil;
import com.example.administrator.crossingschool.ALVideos.fragment.FirstFragment;
import com.example.administrator.crossingschool.ALVideos.utils.ScreenUtils;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.MainUtils;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.KeyboardUtils;
import com.example.administrator.crossingschool.util.SPUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TemplateListActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = TemplateListActivity.class.getSimpleName();

    private Context mContext;
    private ViewPager template_viewpager;
    /**
     * Header item views taken from the first-level adapter; onPageSelected and the delayed initial
     * highlight restyle them by index.
     */
    private List<View> firstViewList;

    /**
     * One fragment per top-level category, in the same order as the category list, so a category
     * index is also a fragment and pager index.
     */
    private final List<FirstFragment> firstFragmentList = new ArrayList<>();
    /**
     * Last successful item response per category index; setFragmentData treats any key here as
     * already loaded and skips the request.
     */
    private final Map<Integer, PageListEntity> pageListEntityList = new HashMap<>();


    /**
     * Shared page counter: every caller resets it to 1 before requesting, and each successful
     * response increments it, whichever category it belongs to.
     */
    private int page = 1;

    private List<NewPageListEntity.NewPageListBean> mnewPageListEntity;
    private RecyclerView recycler_view_first;
    private RecyclerView recycler_view_second;
    private TemplateItemFirstAdapter templateItemFirstAdapter;
    /**
     * Most recent second-row adapter per category index; setSecondData replaces the entry each
     * time it rebuilds the row.
     */
    private final Map<Integer, TemplateItemSecondAdapter> secondAdapterList = new HashMap<>();
    /**
     * Set when getHistory launches ThirdActivity, so that onRestart knows to reset the search box
     * on return.
     */
    private Boolean isThird = false;

    private ListView tips_list;
    private RelativeLayout vp_layout;
    private ImageView iv_search;
    private EditText et_name;

    /**
     * Index of the currently selected top-level category, read by the subcategory click handler
     * and captured by getBottomViewData.
     */
    private int firstSize = 0;
    /**
     * Highlighted second-row index per category: 0 is the whole-category entry, and child k is
     * stored as k + 1.
     */
    private final Map<Integer, Integer> integerIntegerMap = new HashMap<>();

    /**
     * Last trimmed search text, written by the editor action and by the text watcher; null until
     * either has run.
     */
    private String condition;
    /**
     * Becomes true one second after onCreate; until then, gaining focus does not fetch tips.
     */
    private Boolean isfirsted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_list);
        SPUtil.getAuthority(this);

        // Screen size is stored in static SplicingUtil fields, so it is available to other classes
        // without passing it around.
        ScreenUtils.IsFirst = true;
        mContext = this;

        initView();

        getHeaderViewData();

        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();

        SplicingUtil.width = width;
        SplicingUtil.height = height;

        Timer timer = new Timer();
        // The flag is set on the Timer's thread rather than the UI thread; it only gates the focus
        // listener below.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                isfirsted = true;
            }
        }, 1000);

    }

    public void initView() {

        template_viewpager = (ViewPager) findViewById(R.id.template_viewpager);
        tips_list = (ListView) findViewById(R.id.tips_list);
        vp_layout =(RelativeLayout) findViewById(R.id.vp_layout);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        et_name = (EditText) findViewById(R.id.et_name);

        findViewById(R.id.img_return).setOnClickListener(this);
        recycler_view_first = (RecyclerView) findViewById(R.id.recycler_view_first);
        recycler_view_second = (RecyclerView) findViewById(R.id.recycler_view_second);

        et_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                //判断是否是“搜索”键
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {

                    //判断你输入框的信息是否为空
                    condition = et_name.getText().toString().trim();
                    if (condition.length() > 0) {

                        // A search request (fetchTips false) opens ThirdActivity; returning true
                        // consumes the action.
                        getHistory(condition, null, null, false);

                        return true;
                    }else{
                        Toast.makeText(TemplateListActivity.this,"请输入搜索关键字",Toast.LENGTH_SHORT).show();
                        // Returning false leaves the editor's default handling in place when the
                        // field is empty.
                        return false;
                    }
                }
                return false;
            }
        });

        et_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the field asks for tips with an empty condition, which the tips handler
                // accepts whatever the field contains.
                getHistory("", null, null, true);
            }
        });

        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    if(isfirsted){
                        getHistory("", null, null, true);
                    }
                }
            }
        });
        //输入框信息变化监听器
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                condition = et_name.getText().toString().trim();
                if (!condition.isEmpty()) {
                    // Each edit requests tips for the new text; getHistory drops responses whose
                    // condition no longer matches the field, so a slow earlier reply cannot
                    // overwrite newer tips.
                    getHistory(condition, null, null, true);
                } else {
                    // Clearing the text swaps the suggestion list back to the pager layout.
                    tips_list.setVisibility(View.GONE);
                    vp_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the stored condition rather than reading the field, so it reflects the last
                // edit or editor action.
                if(condition == null || condition.isEmpty()){
                    Toast.makeText(mContext, "请输入搜索条件", Toast.LENGTH_LONG).show();
                }else{
                    getHistory(condition, null, null, false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                // The return button first closes an open suggestion list, also hiding the
                // keyboard; only a second press with no list showing finishes the activity.
                if(tips_list.getVisibility() == View.VISIBLE){
                    if (KeyboardUtils.isSoftInputVisible(TemplateListActivity.this)) {
                        KeyboardUtils.toggleSoftInput();
                    }
                    tips_list.setVisibility(View.GONE);
                    et_name.clearFocus();
                    vp_layout.setVisibility(View.VISIBLE);
                }else{
                    finish();
                }
                break;
        }
    }

    public void getHeaderViewData() {

        // Loads the category tree; everything else on screen is built only after a reply with
        // errorCode "0".
        RetrofitClient.getInstance(PageListApi.class, RetrofitClient.appUrl).getCategoryList("application/json; charset=UTF-8")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewPageListEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, e.toString());
                        Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(final NewPageListEntity newPageListEntity) {
                        MainUtils.setLog(newPageListEntity.toString());
                        String errorCode = newPageListEntity.getErrorCode();
                        if ("0".equals(errorCode)) {

                            // Kept so that setFragmentData can look up a category id by pager
                            // index later.
                            mnewPageListEntity = newPageListEntity.getData();

                            initHeaderRecyclerView(newPageListEntity);

                            // Fragments are created one per category before the adapter is built,
                            // so index i of the data matches page i.
                            for (int i = 0; i < newPageListEntity.getData().size(); i++) {
                                FirstFragment firstFragment = new FirstFragment();
                                firstFragmentList.add(firstFragment);
                            }

                            FirstFragmentAdapter adapter = new FirstFragmentAdapter(getSupportFragmentManager(), firstFragmentList);
                            template_viewpager.setAdapter(adapter);
                            // Keeping every page off-screen keeps every fragment alive, so a late
                            // response can still call setData on a fragment that is not visible.
                            template_viewpager.setOffscreenPageLimit(firstFragmentList.size());
                            template_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(final int position) {

                                    // Updated before setFragmentData so that any request it sends
                                    // is tagged with the new index.
                                    firstSize = position;

                                    setFragmentData(position);

                                    // The second row is rebuilt for each page change, which also
                                    // replaces the stored adapter for this position.
                                    setSecondData(newPageListEntity.getData(), position);

                                    // Restores the saved subcategory highlight on the freshly
                                    // built adapter; the loop calls setRed only when the saved
                                    // index is below the size of the adapter's view list. For
                                    // example, saved value 3 with four views highlights entry 3.
                                    if (integerIntegerMap.containsKey(position)) {

                                        Integer integerSecond = integerIntegerMap.get(position);
                                        Log.e("二级红框2   ", position + "   " + integerSecond);

                                        TemplateItemSecondAdapter secondAdapter = secondAdapterList.get(position);
                                        List<View> listSecond = secondAdapter.getlistSecond();
                                        for (int i = 0; i < listSecond.size(); i++) {
                                            if (i == integerSecond) {
                                                secondAdapter.setRed(integerSecond);
                                            }
                                        }
                                    }

                                    for (int i = 0; i < firstViewList.size(); i++) {
                                        View headerView = firstViewList.get(i);
                                        TextView textView = (TextView) headerView.findViewById(R.id.item_text);
                                        View item_view = headerView.findViewById(R.id.bt_view);

                                        // The selected header gets white, 18sp, bold text and a
                                        // visible underline view; the others get grey 15sp plain
                                        // text.
                                        if (i == position) {
                                            item_view.setVisibility(View.VISIBLE);
                                            textView.setTextColor(Color.WHITE);
                                            textView.setTextSize(18);
                                            textView.getPaint().setFakeBoldText(true);
                                        } else {
                                            item_view.setVisibility(View.GONE);
                                            textView.setTextColor(Color.parseColor("#C0C0C0"));
                                            textView.setTextSize(15);
                                            textView.getPaint().setFakeBoldText(false);
                                        }
                                    }

                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                    Log.e("StateChanged", "   " + state);
                                }
                            });
                            page = 1;
                            // Expects at least one category, since it loads category 0 straight
                            // away to fill the first page.
                            getBottomViewData(page, null, newPageListEntity.getData().get(0).getId(), null);
                        }
                    }
                });
    }

    public void initHeaderRecyclerView(final NewPageListEntity newPageListEntity) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view_first.setLayoutManager(linearLayoutManager);
        templateItemFirstAdapter = new TemplateItemFirstAdapter(mContext, newPageListEntity);

        templateItemFirstAdapter.setOnRecyclerItemFirstClickListener(new TemplateItemFirstAdapter.OnRecyclerItemFirstClickListener() {
            @Override
            public void onItemFirstClick(int position) {
                // The selection index is set before the request so getBottomViewData captures this
                // category; setCurrentItem then moves the pager, which runs onPageSelected for a
                // different page.
                firstSize = position;

                page = 1;
                getBottomViewData(page, null, newPageListEntity.getData().get(position).getId(), null);
                template_viewpager.setCurrentItem(position);
            }

            @Override
            public void onItemFirstClickNull(int position) {
                // This click path hides the second row and loads the category without changing the
                // pager page or firstSize.
                recycler_view_second.setVisibility(View.GONE);

                page = 1;

                getBottomViewData(page, null, newPageListEntity.getData().get(position).getId(), null);

            }
        });
        recycler_view_first.setAdapter(templateItemFirstAdapter);

        firstViewList = templateItemFirstAdapter.getlistFirst();
        Log.e("FirstviewList", "2");
        // One second later, on the UI thread, header item 0 is highlighted and the second row is
        // built for category 0; this relies on the adapter having filled firstViewList by then.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                TemplateListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        View headerView = firstViewList.get(0);
                        TextView textView = (TextView) headerView.findViewById(R.id.item_text);
                        Log.e("FirstviewList", "3");
                        textView.setTextColor(Color.WHITE);
                        textView.setTextSize(18);
                        Log.e("FirstviewList", "4");
                        textView.getPaint().setFakeBoldText(true);

                        View item_view = firstViewList.get(0).findViewById(R.id.bt_view);
                        item_view.setVisibility(View.VISIBLE);
                        Log.e("FirstviewList", "5");
                        setSecondData(newPageListEntity.getData(), 0);

                    }
                });
            }
        }, 1000);
    }

    /**
     * Builds the subcategory row for the given category. The click handler picks the category by
     * firstSize, not by firstPostion, so it follows the current selection.
     */
    public void setSecondData(final List<NewPageListEntity.NewPageListBean> newPageListEntity, final int firstPostion) {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view_second.setLayoutManager(linearLayoutManager);
        final TemplateItemSecondAdapter templateItemSecondAdapter = new TemplateItemSecondAdapter(mContext, newPageListEntity, firstPostion);
        secondAdapterList.put(firstPostion, templateItemSecondAdapter);
        templateItemSecondAdapter.setOnRecyclerItemSecondClickListener(new TemplateItemSecondAdapter.OnRecyclerItemSecondClickListener() {
            @Override
            public void onItemSecondClick(int position) {
                // Position -1 is the whole-category entry: it loads the top-level category with no
                // hasChildren value and is stored as highlight 0.
                if (position == -1) {

                    page = 1;
                    getBottomViewData(page, null, newPageListEntity.get(firstSize).getId(), null);
                    integerIntegerMap.put(firstSize, 0);
                    templateItemSecondAdapter.setRed(0);
                } else {

                    page = 1;
                    // A child click loads that child's id with its hasChildren flag; the highlight
                    // is offset by one, so child 2 is stored and highlighted as 3.
                    getBottomViewData(page, null, newPageListEntity.get(firstSize).getChildren().get(position).getId(), newPageListEntity.get(firstSize).getChildren().get(position).getHasChildren());
                    integerIntegerMap.put(firstSize, position + 1);
                    templateItemSecondAdapter.setRed(position + 1);

                }
            }
        });
        recycler_view_second.setAdapter(templateItemSecondAdapter);
        recycler_view_second.setVisibility(View.VISIBLE);
    }

    public void getBottomViewData(Integer pager, String cond, Integer cId, Boolean hasCh) {
        SendEntity sendEntityApi = new SendEntity();
        sendEntityApi.setPage(pager);
        sendEntityApi.setCondition(cond);
        sendEntityApi.setcId(cId);
        sendEntityApi.setHasChildren(hasCh);
        // The request body is the SendEntity serialised by Gson; a null condition, id or flag is
        // passed through to the entity unchanged.
        String strEntity = new Gson().toJson(sendEntityApi);
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                strEntity);
        final int index = firstSize;

        RetrofitClient.getInstance(PageListApi.class, RetrofitClient.appUrl).getSend("application/json; charset=UTF-8", requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PageListEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, e.toString());
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(PageListEntity entity) {
                        MainUtils.setLog(entity.toString());
                        // Any reply, whatever its error code, advances the shared page counter and
                        // is stored as the loaded data for its category.
                        page = page + 1;

                        // The response goes to the fragment at firstSize as it stood when the
                        // request was sent, not when the response arrives. A tab change in between
                        // does not move the data to the newly selected page.
                        firstFragmentList.get(index).setData(entity, cond, cId, hasCh);

                        // Recording the response here is what stops setFragmentData from reloading
                        // this category when its page is shown again.
                        pageListEntityList.put(index, entity);
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is reset on every return to this screen, while the search box is reset only
        // when ThirdActivity was opened from here.
        ScreenUtils.IsFirst = true;
        if (isThird) {
            isThird = false;
            // Clearing the text runs the text watcher, which hides the suggestions; the call below
            // then asks for tips with an empty condition.
            et_name.setText("");
            getHistory("", null, null, true);
        }
    }

    public void setFragmentData(int i) {

        Log.e("是否查询过", "开始查询");

        // The loop is a key lookup: the category needs loading only if no response for index i has
        // been stored yet.
        Boolean isfirst = true;

        for (Map.Entry<Integer, PageListEntity> entry : pageListEntityList.entrySet()) {
            if (i == entry.getKey()) {
                isfirst = false;
            }
        }

        if (isfirst) {
            page = 1;
            // Until the first response arrives, every selection of this page sends another
            // request, because the map is filled only on success.
            getBottomViewData(page, null, mnewPageListEntity.get(i).getId(), null);
        }
    }

    /**
     * When fetchTips is false, ThirdActivity opens with the search values and the name is stored in
     * ScreenUtils.name. When fetchTips is true, tips are fetched instead.
     */
    public void getHistory(final String condition, final Integer cId, final Boolean hasChildren, final Boolean fetchTips) {
        if (!fetchTips) {
            ScreenUtils.name = condition;
            isThird = true;
            Intent intent = new Intent(mContext, ThirdActivity.class);
            intent.putExtra("id", cId);
            intent.putExtra("hasChildren", hasChildren);
            intent.putExtra("condition", condition);
            startActivity(intent);
        } else {
            RetrofitClient.getInstance(PageListApi.class, RetrofitClient.appUrl).getTips("application/json; charset=UTF-8", condition)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TipsEntity>() {
                        // Tip request errors are ignored, leaving the current list and layout as
                        // they are.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(TipsEntity tipsEntity) {

                            Log.e(TAG, "getTips  " + tipsEntity.toString());

                            MainUtils.setLog(tipsEntity.toString());

                            String errorCode = tipsEntity.getErrorCode();

                            if ("0".equals(errorCode) && (condition.isEmpty() || condition.equals(et_name.getText().toString().trim()))) {
                                // Tips are shown only for errorCode "0" with a non-empty list
                                // requested for the text now in the field, or for no text.
                                // Otherwise the current visibility is left unchanged.
                                if (tipsEntity.getData() != null && !tipsEntity.getData().isEmpty()) {
                                    tips_list.setVisibility(View.VISIBLE);
                                    vp_layout.setVisibility(View.GONE);

                                    final List<TipsEntity.TipBean> beanList = tipsEntity.getData();
                                    tips_list.setAdapter(new TipsAdapter(mContext, beanList));
                                    tips_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            // Setting the text fires the text watcher, which
                                            // requests tips for the chosen title, before the
                                            // search screen is opened with that title.
                                            et_name.setText(beanList.get(i).getTitle());
                                            getHistory(beanList.get(i).getTitle(), null, null, false);
                                        }
                                    });
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK://点击了返回键
                    // Back with suggestions open only hides them and returns false without
                    // finishing; with none open it finishes and consumes the key. Other keys go to
                    // the default handler.
                    if(tips_list.getVisibility() == View.VISIBLE){
                        tips_list.setVisibility(View.GONE);
                        et_name.clearFocus();
                        vp_layout.setVisibility(View.VISIBLE);
                    }else{
                        finish();
                        return true;
                    }
                    return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


}
