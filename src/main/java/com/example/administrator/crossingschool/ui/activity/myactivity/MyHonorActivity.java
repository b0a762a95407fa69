/*
 * Shows a user's honor wall: a header of learning stats, a level spinner, and a horizontal tab
 * strip kept in step with a pager that has one fragment per theme. Loading runs as a chain. init
 * starts the level request, whose result fills levelNameList and levelData and then calls
 * getHeaddata(null). The first accepted getHeaddata response builds the spinner, and every
 * accepted response refreshes the header and rebuilds tabs and pages through initBottomView and
 * initViewPager. Picking a spinner level calls getHeaddata with that level's id. Tab clicks, page
 * swipes and the starting position all go through jumpTo, which keeps the pager, the tab selection
 * and themeId in step.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.NameColorUtils;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.newhonorwall.CertificateActivity;
import com.example.administrator.crossingschool.newhonorwall.NewIntegralRankingActivity;
import com.example.administrator.crossingschool.newhonorwall.adapter.NewHonorAdapter;
import com.example.administrator.crossingschool.newhonorwall.adapter.TestArrayAdapter;
import com.example.administrator.crossingschool.newhonorwall.api.NewHonorCommonContractApi;
import com.example.administrator.crossingschool.newhonorwall.api.NewHonorGetLevelApi;
import com.example.administrator.crossingschool.newhonorwall.entity.NewHonorCommonContractEntity;
import com.example.administrator.crossingschool.newhonorwall.entity.NewHonorCommonFragmentEntity;
import com.example.administrator.crossingschool.newhonorwall.entity.NewHonorGetLevelEntity;
import com.example.administrator.crossingschool.newhonorwall.fragment.NewHonorCommonFragment;
import com.example.administrator.crossingschool.ui.activity.BeanUtils;
import com.example.administrator.crossingschool.ui.adapter.SchoolAdapter;
import com.example.administrator.crossingschool.ui.weight.CircleImageView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyHonorActivity extends BaseActivity implements View.OnClickListener {
    ImageView ivBackTwo;
    TextView tvCenterTwo;
    TextView tvRightTwo;


    TextView tvCreditsUserName;
    TextView tvCreditsLevel;
    TextView tvCreditsSignIn;
    TextView tvCreditsInfo;
    TextView tvCreditsInfoRate;
    TextView tvCreditsAccuracy;
    TextView tvLevel;
    CircleImageView ivCreditsHead;
    ImageView teamImg;
    private TextView tv_credits_u;
    private TextView tv_credits_self;
    private RelativeLayout new_honor_layout;
    private TextView tv_credits_rate;
    private TextView honor_certificate;
    private RecyclerView new_honor_table;
    private ViewPager new_vp_credits;
    /**
     * List position of the theme to show first, derived from defShow in initBottomView.
     */
    private int currentIndex;
    private Spinner spinner;
    private TestArrayAdapter arr_adapter;
    /**
     * Level names in the same order as levelData.getData(), so one spinner position indexes both
     * lists.
     */
    private List<String> levelNameList;
    private NewHonorGetLevelEntity levelData;
    /**
     * Theme id of the tab currently shown, set by jumpTo. It is passed as the "themeId" extra to
     * the ranking and certificate screens.
     */
    private int themeId;
    /**
     * Last level picked in the spinner; it stays 0 until the first pick.
     */
    private int levelId;
    private NewHonorAdapter orAdapter;
    private volatile List<NewHonorCommonContractEntity.ThemeAchBean> newTitleList;
    /**
     * Latest response from getHeaddata. It is replaced on each onNext even when that response is
     * then rejected, and initBottomView and initViewPager read it.
     */
    private NewHonorCommonContractEntity newHonorCommonContractEntity;
    private Context mContext;
    /**
     * A single instance, so initViewPager can remove it before adding it again on each reload and
     * leave exactly one registration.
     */
    private final NewMyOnPageChangeListener pageChangeListener = new NewMyOnPageChangeListener();
    private static final String TAG = "MyHonorActivity";

    @Override
    protected int getContentView() {
        return R.layout.activity_my_credits;
    }

    @Override
    protected void init() {
        tvCenterTwo.setText("荣誉墙");
        mContext = this;
        tv_credits_u = (TextView) findViewById(R.id.tv_credits_u);
        tv_credits_self = (TextView) findViewById(R.id.tv_credits_self);
        new_honor_layout = (RelativeLayout) findViewById(R.id.new_honor_layout);
        tv_credits_rate = (TextView) findViewById(R.id.tv_credits_rate);
        honor_certificate = (TextView) findViewById(R.id.honor_certificate);
        honor_certificate.setOnClickListener(this);
        new_honor_table = (RecyclerView) findViewById(R.id.new_honor_table);
        new_vp_credits = (ViewPager) findViewById(R.id.new_vp_credits);
        spinner = (Spinner) findViewById(R.id.spinner);
        getSpinnerUserLevel();
        tvCreditsLevel.setText(NameColorUtils.getGradeName());
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Handles the back arrow and the right title button; any other id does nothing. The ranking
     * screen receives the themeId of the tab shown at the moment of the click.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_two:
                finish();
                break;
            case R.id.tv_right_two:
                Intent intent = new Intent();
                intent.setClass(this, NewIntegralRankingActivity.class);
                intent.putExtra("themeId",themeId);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.honor_certificate:
                Intent intent = new Intent(this, CertificateActivity.class);
                intent.putExtra("themeId", themeId);
                startActivity(intent);
                break;
        }

    }

    /**
     * 加载底部标题
     */
    public void initBottomView() {

        // defShow holds a theme id, and this loop turns it into a list position. Example: defShow
        // 7 with theme ids [3, 7, 9] gives 1. If several entries match, the last one wins; if none
        // matches, currentIndex is 0.
        int defShow = newHonorCommonContractEntity.getData().getDefShow();
        currentIndex = 0;
        for (int i = 0; i < newHonorCommonContractEntity.getData().getThemeAchList().size(); i++) {
            if (defShow==newHonorCommonContractEntity.getData().getThemeAchList().get(i).getThemeId()){
                currentIndex=i;
            }
        }
        // Copied into a fresh list, so the adapter and jumpTo work on this load's themes.
        newTitleList = new ArrayList<>();
        newTitleList.addAll(newHonorCommonContractEntity.getData().getThemeAchList());
        // Provisional value: jumpTo(currentIndex) below overwrites it with the id of the default
        // theme.
        themeId = newTitleList.get(0).getThemeId();
        // Pages are built before the tab adapter. jumpTo needs the pager adapter, orAdapter and
        // newTitleList all in place, which is why it runs only after all three are set.
        initViewPager();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // This overrides the VERTICAL passed to the constructor, so the tab strip scrolls
        // horizontally.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        new_honor_table.setLayoutManager(linearLayoutManager);

        orAdapter = new NewHonorAdapter(mContext, newTitleList);
        new_honor_table.setAdapter(orAdapter);
        new_honor_table.scrollToPosition(currentIndex);
        jumpTo(currentIndex);

        //初始化设置点击事件
        orAdapter.setRecyclerItemClickListener(new NewHonorAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                jumpTo(position);
            }
        });
    }

    /**
     * 跳转到指定界面
     */
    public void jumpTo(int position) {
        Log.e(TAG, "跳转到指定界面" + position);
        // position must lie within newTitleList. The pager ignores a request for the page it
        // already shows, so a call that comes from onPageSelected does not loop back here.
        new_vp_credits.setCurrentItem(position, false);
        orAdapter.setSelection(position);
        new_honor_table.scrollToPosition(position);
        // Each jump sets themeId to the theme of the tab now shown, whichever path started the
        // jump.
        themeId = newTitleList.get(position).getThemeId();
    }

    /**
     * 加载适配器
     */
    public void initViewPager() {

        List<Fragment> fragmentList = new ArrayList<>();
        // The entity is handed over through BeanUtils before the fragments are made; each fragment
        // gets only its list index, under the key "yyyyyy".
        BeanUtils.setNewHonorCommonContractEntity(newHonorCommonContractEntity);
        for (int i = 0; i < newHonorCommonContractEntity.getData().getThemeAchList().size(); i++) {
            NewHonorCommonFragment fragment = new NewHonorCommonFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("yyyyyy", i);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // The limit equals the page count, so every theme page stays alive while switching tabs.
        new_vp_credits.setOffscreenPageLimit(fragmentList.size());
        new_vp_credits.removeOnPageChangeListener(pageChangeListener);
        new_vp_credits.addOnPageChangeListener(pageChangeListener);
        FragmentManager fragmentManager = getSupportFragmentManager();
        SchoolAdapter sa = new SchoolAdapter(fragmentManager, fragmentList);
        // A new adapter on each reload replaces the previous set of pages.
        new_vp_credits.setAdapter(sa);
    }

    /**
     * 顶部数据更换
     */
    public void getHeaddata(Integer levelId) {
        // The parameter shadows the levelId field. null marks the first load, which is the only
        // one that also builds the spinner.
        NewHonorCommonFragmentEntity newHonorCommonFragmentEntity = new NewHonorCommonFragmentEntity();
        newHonorCommonFragmentEntity.setLevelId(levelId);
        // Whose wall: the "userId" extra that the mine tab and the class list send (0 = own).
        newHonorCommonFragmentEntity.setUserId(getIntent().getIntExtra("userId", 0));
        Gson gson = new Gson();
        String json = gson.toJson(newHonorCommonFragmentEntity);
        // The request entity travels as a JSON body built with Gson.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The request runs on the io scheduler, and the callbacks run on the main thread, where
        // they update views.
        RetrofitClient.getInstance(NewHonorCommonContractApi.class, RetrofitClient.appUrl).getPictureBooksMainData(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewHonorCommonContractEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast appears, and the views keep whatever the
                        // previous load put there.
                        Toast.makeText(mContext, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(NewHonorCommonContractEntity newHonorCommonContractEntity2) {
                        newHonorCommonContractEntity = newHonorCommonContractEntity2;
                        // A response is accepted only when errorCode is "0" and the theme list is
                        // present and non-empty, because initBottomView reads entries from that
                        // list.
                        if (newHonorCommonContractEntity.getErrorCode().equals("0") && newHonorCommonContractEntity.getData().getThemeAchList() != null && !newHonorCommonContractEntity.getData().getThemeAchList().isEmpty()) {
                            // Later calls come from MySelectedListener with a boxed level id, so
                            // the spinner is not rebuilt after the first load.
                            if (levelId == null) {
                                arr_adapter = new TestArrayAdapter(mContext, levelNameList);
                                spinner.setAdapter(arr_adapter);
                                // Preselects the user's own level by matching names. The last
                                // match wins, and position 0 is used when nothing matches.
                                // Example: levels [A, B, C] with user level B select position 1.
                                int id = 0;
                                for (int i = 0; i < levelData.getData().size(); i++) {
                                    if (newHonorCommonContractEntity.getData().getUser().getLevelName().equals(levelData.getData().get(i).getLevelName()))
                                        id = i;
                                }
                                spinner.setSelection(id, true);
                                // The listener is attached only after the initial selection has
                                // been set.
                                spinner.setOnItemSelectedListener(new MySelectedListener());
                            }
                            tvCreditsUserName.setText(newHonorCommonContractEntity.getData().getUser().getUserName());
                            tvLevel.setText(newHonorCommonContractEntity.getData().getUser().getLevelName());
                            NewHonorCommonContractEntity.UserBean userBean = newHonorCommonContractEntity.getData().getUser();
                            tvCreditsSignIn.setText(userBean.getCompleteHours() + "节");
                            tvCreditsInfo.setText(userBean.getSignedNumber() + "次");
                            tvCreditsInfoRate.setText(userBean.getAnwerRight() + "个");
                            // These four fields pass through isNullOfText2, so a missing value
                            // shows as 0 with its unit.
                            tvCreditsAccuracy.setText(isNullOfText2(userBean.getReadingNum()) + "次");
                            tv_credits_self.setText(isNullOfText2(userBean.getSelfStudy()) + "min");
                            tv_credits_u.setText(isNullOfText2(userBean.getReceiveUbNum()) + "次");
                            tv_credits_rate.setText(isNullOfText2(newHonorCommonContractEntity.getData().getUser().getAccuracy()));
                            new_honor_table.setVisibility(View.VISIBLE);
                            new_vp_credits.setVisibility(View.VISIBLE);
                            new_honor_layout.setVisibility(View.VISIBLE);
                            // Rebuilds tabs and pages for the themes in this response.
                            initBottomView();
                            loadUserAvatarImage(newHonorCommonContractEntity.getData().getUser());
                        } else {
                            new_honor_table.setVisibility(View.INVISIBLE);
                            new_vp_credits.setVisibility(View.INVISIBLE);
                        }

                    }
                });
    }

    /**
     * 请求用户等级下拉框数据
     */
    public void getSpinnerUserLevel() {
        RetrofitClient.getInstance(NewHonorGetLevelApi.class, RetrofitClient.appUrl)
                .getUserLevel("application/json; charset=UTF-8")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewHonorGetLevelEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", e.toString());
                        Toast.makeText(mContext, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onNext(NewHonorGetLevelEntity newHonorGetLevelEntity) {
                        Log.e("TAG", newHonorGetLevelEntity.toString());
                        levelData = newHonorGetLevelEntity;
                        // Built from scratch so the names line up, index for index, with
                        // levelData.getData().
                        levelNameList = new ArrayList<>();
                        for (NewHonorGetLevelEntity.LevelBean l : levelData.getData()
                                ) {
                            levelNameList.add(l.getLevelName());
                        }
                        // The header load waits for the levels, because its first accepted
                        // response fills the spinner from levelNameList and levelData.
                        getHeaddata(null);
                    }

                    @Override
                    public void onCompleted() {

                    }

                });
    }

    /**
     * Forwards page swipes to jumpTo, so the tab selection and themeId follow the pager.
     */
    private class NewMyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            jumpTo(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    /**
     * Turns a spinner position into a level id through levelData, which shares its order with the
     * spinner's name list, and reloads the wall for that level.
     */
    class MySelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
            new_honor_layout.setVisibility(View.VISIBLE);
            levelId = levelData.getData().get(position).getLevelId();
            getHeaddata(levelId);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    /**
     * 加载用户头像
     */
    public void loadUserAvatarImage(NewHonorCommonContractEntity.UserBean userBean) {
        // A null user skips the load and leaves the current avatar in place.
        if (userBean != null) {
            StringBuilder sb = new StringBuilder();
            // The URL is a fixed host prefix followed directly by picImg, with no separator added.
            String url = sb.append("https://img.example").append(userBean.getPicImg()).toString();
            GlideImageLoader.loadImage(this, ivCreditsHead, url);
        }
    }

    /**
     * Turns a missing value into "0", so a null count shows as "0次" rather than "null次".
     */
    private String isNullOfText2(String value) {
        if (value == null) {
            return "0";
        } else {
            return value;
        }
    }
}
