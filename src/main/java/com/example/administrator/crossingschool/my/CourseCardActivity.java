/*
 * Shows a post-lesson card for one course point and lets the user share it as a link. onCreate
 * reads the Intent extras and picks a mode from type: types 0 and 1 build picture and recording
 * pickers from passed lists, 2 and 3 build empty pickers, and 4 loads a given URL in a WebView.
 * For every type but 4, CourseCard posts a JSON request, and its reply fills the card through
 * deploy, mydata and the small setters, possibly starting looping audio. Confirming uploads the
 * selection through the presenter. Each success callback adds a URL to the static datalist through
 * picOrtype, which opens the share sheet once the number of collected URLs equals size.
 */
package com.example.administrator.crossingschool.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.vod.common.utils.DeviceUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.NameColorUtils;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.contract.BJLiveUploadConstract;
import com.example.administrator.crossingschool.entity.ShareDataEntity;
import com.example.administrator.crossingschool.model.SharePictureEntity;
import com.example.administrator.crossingschool.my.API.APIEntity.CourseDetaiApiEntity;
import com.example.administrator.crossingschool.my.API.CourseDetailsApi;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.presenter.BJLiveUploadPresenter;
import com.example.administrator.crossingschool.ui.adapter.SharePictureAdapter;
import com.example.administrator.crossingschool.ui.adapter.ShareRecordAdapter;
import com.example.administrator.crossingschool.ui.dialog.FeedUploadDialog;
import com.example.administrator.crossingschool.ui.weight.CircleImageView;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.KShareUtil;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.ToastUtils;
import com.example.administrator.crossingschool.util.levelUtil;
import com.example.administrator.crossingschool.view.MyGridLayoutManager;
import com.example.administrator.crossingschool.weex.util.CourseCardUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the upload view callbacks (wait dialog, progress, success, failure, messages, share
 * titles) that BJLiveUploadPresenter calls back into during a share.
 */
public class CourseCardActivity extends BaseActivity<BJLiveUploadPresenter> implements BJLiveUploadConstract.BJLiveUploadView {
    private CircleImageView course_card_user_imageview;
    private ImageView activity_course_card_bg;
    private TextView course_card_wanke_state;
    private TextView course_card_zhengquelv_state;
    private ImageView course_card_achievement_imageview;
    private String mp3URL;
    private Animation anim;
    private RelativeLayout activity_course_card_item1;
    private RelativeLayout activity_course_card_item2;
    private WebView activity_course_card_web;
    private ImageView activity_course_card_music_button;
    private LinearInterpolator lir;
    /**
     * Gate for the confirm button: a tap sets it false, and xianshi's timer sets it back to true 5
     * seconds later, so taps within that window are ignored.
     */
    private Boolean yanshi = true;

    private ListView course_card_list;
    private LinearLayout course_card_layout1;
    private TextView course_card_qiandao_state;
    private TextView course_card_english_name;
    private TextView course_card_time_state;
    private TextView course_card_dati_state;
    private TextView course_card_plus_credit;

    private TextView course_card_chinese_name;
    private ScrollView course_card_scrollView;
    private TextView course_card_course_name;
    /**
     * Screen width in dp, written by getAndroiodScreenProperty and read right after by measure to
     * size the card box.
     */
    private int layoutwidth;


    /**
     * Faction string from the reply; "red" selects the red badge in mydata, and any other value
     * selects the blue one.
     */
    private String redorblue;
    /**
     * Launch mode from the extras: 0 and 1 use passed screenshots and recordings, 2 and 3 start
     * with empty pickers, and 4 shows a web page. It also decides back handling and which URL is
     * shared.
     */
    private int type;
    private Context mContext;

    /**
     * Replaced with a fresh instance each time playback is stopped by a tap, because a released
     * player cannot be prepared again; startmusic always works on the current instance.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Course id from the extras, sent to getShareParams and placed in the share URL.
     */
    private int mycourseId;

    private LinearLayout activity_course_card_share;

    private SharePictureAdapter mPictureAdapter;
    private List<String> mPictureData;
    private RecyclerView mPictureRecycler;

    private ShareRecordAdapter mRecordAdapter;
    private List<String> mRecordData;
    private RecyclerView mRecordRecycler;
    /**
     * Upload progress dialog, created lazily by showWait and reused on later uploads.
     */
    private FeedUploadDialog mProgressDialog;
    private String mTitle1;
    private String mTitle2;
    private String mUserPic;
    private String className;
    private int kpointId;
    /**
     * Static, so collected URLs outlive this activity instance and are shared by every instance.
     * picOrtype replaces it with a new list after a share goes out. It is also emptied when an
     * upload fails and when a new upload batch starts.
     */
    public static List<String> datalist =new ArrayList<>();
    private String url;
    /**
     * False only for types 2 and 3; it only changes which status phrase onConfirmClick appends to
     * test.
     */
    private Boolean first = true;
    /**
     * Status trail that each step appends a phrase to; the shown code only ever appends to it.
     */
    private String test = "全部状态：";
    /**
     * Records which picker was touched last: a picture tap sets it true, and choosing a recording
     * sets it false. Each switch resets the other adapter's checks, so pictures and a recording
     * are never selected together.
     */
    private boolean isPic = false;
    private Boolean isShare;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Keeps the display awake while the card, its audio or a page is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_course_card);
        activity_course_card_share = findViewById(R.id.activity_course_card_share);
        activity_course_card_item1 = findViewById(R.id.activity_course_card_item1);
        activity_course_card_item2 = findViewById(R.id.activity_course_card_item2);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getBoolean and getInt give false and 0 when a key is missing, so an absent "type" takes
        // the 0/1 path.
        isShare = bundle.getBoolean("isShare");
        Log.e("TAG 我收到的isShare", isShare + "");
        type = bundle.getInt("type");
        if (type == 4) {
            url = bundle.getString("url");
        }
        Log.e("TAG 我收到的type", type + "");
        className = bundle.getString("className");
        kpointId = bundle.getInt("kpointId");
        mycourseId = bundle.getInt("courseId");
        Log.e("TAG","mycourseId"+mycourseId);
        // Requests the share titles (answered in shareData) and whether sharing is open
        // (shareIsOpen only logs it).
        presenter.getShareParams(String.valueOf(mycourseId));
        presenter.postShareIsOpen();
        mRecordRecycler = findViewById(R.id.myrecord_recycler);


        course_card_list = findViewById(R.id.course_card_list);
        course_card_scrollView = findViewById(R.id.course_card_scrollView);
        course_card_layout1 = findViewById(R.id.course_card_layout1);
        course_card_chinese_name = findViewById(R.id.course_card_chinese_name);
        course_card_english_name = findViewById(R.id.course_card_english_name);
        course_card_plus_credit = findViewById(R.id.course_card_plus_credit);
        course_card_course_name = findViewById(R.id.course_card_course_name);
        course_card_user_imageview = findViewById(R.id.course_card_user_imageview);
        course_card_achievement_imageview = findViewById(R.id.course_card_achievement_imageview);
        course_card_qiandao_state = findViewById(R.id.course_card_qiandao_state);
        course_card_wanke_state = findViewById(R.id.course_card_wanke_state);
        course_card_dati_state = findViewById(R.id.course_card_dati_state);
        course_card_zhengquelv_state = findViewById(R.id.course_card_zhengquelv_state);
        course_card_time_state = findViewById(R.id.course_card_time_state);
        activity_course_card_bg = findViewById(R.id.activity_course_card_bg);
        activity_course_card_music_button = findViewById(R.id.activity_course_card_music_button);
        mPictureRecycler = (RecyclerView) findViewById(R.id.mypic_recycler);
        activity_course_card_music_button.setVisibility(View.GONE);
        activity_course_card_web = findViewById(R.id.activity_course_card_web);
        // Must run after course_card_layout1 is looked up, since it rewrites that view's layout
        // params.
        measure();
        course_card_scrollView.setVisibility(View.VISIBLE);
        activity_course_card_web.setVisibility(View.GONE);
        switch (type) {
            case 0:
            case 1:
                mPictureData = bundle.getStringArrayList("shots");
                mRecordData = bundle.getStringArrayList("recorders");
                // The share area is shown only when screenshots were passed, even if recordings
                // exist.
                if (mPictureData.size()>0){
                    activity_course_card_share.setVisibility(View.VISIBLE);
                } else {
                    activity_course_card_share.setVisibility(View.GONE);
                }
                share();
                break;
            case 2:
            case 3:
                // Types 2 and 3 receive no media lists, so both pickers are built from empty
                // lists.
                first = false;
                requestShareData();
                break;
            case 4:
                course_card_scrollView.setVisibility(View.GONE);
                activity_course_card_web.setVisibility(View.VISIBLE);
                toWeb();
                break;
        }
        TextView mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        // The confirm (share) button appears only when the caller asked for sharing.
        if (isShare) {
            mTvConfirm.setVisibility(View.VISIBLE);
        } else {
            mTvConfirm.setVisibility(View.GONE);
        }
        // The web mode has no card to fill, so the card request is skipped.
        if (type != 4) {
            CourseCard();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_course_card;
    }

    @Override
    public void init() {

    }

    @Override
    protected BJLiveUploadPresenter initPresenter() {
        return new BJLiveUploadPresenter(this);
    }

    /**
     * Enables JavaScript and DOM storage for the page, blocks file-scheme pages from reading other
     * files or other origins, and fixes text zoom at 100 so the system font size does not rescale
     * the page.
     */
    public void toWeb() {
        WebSettings settings = activity_course_card_web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAppCacheEnabled(true);
        settings.setAllowContentAccess(true);
        activity_course_card_web.getSettings().setTextZoom(100);
        activity_course_card_web.loadUrl(url);
    }

    /**
     * One click handler that dispatches on view id.
     */
    public void CourseCardonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_course_card_music_button:
                // The music button is visible only when deploy found an mp3 URL, and deploy sets
                // anim and lir in that same case. Stopping releases the player and swaps in a new
                // one so a later tap can call startmusic again.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = new MediaPlayer();
                    activity_course_card_music_button.clearAnimation();
                } else {
                    startmusic(mp3URL);
                    anim.setInterpolator(lir);
                    findViewById(R.id.activity_course_card_music_button).startAnimation(anim);
                }
                break;
            case R.id.course_card_img_back:
                // Types 2 and 3 just close; other types close and then call myintent, which also
                // only finishes.
                if (type == 2 || type == 3) {
                    this.finish();
                } else {
                    finish();
                    myintent();
                }
                break;
            case R.id.tv_confirm:
                // Playback is stopped before the share flow starts so the audio does not keep
                // going behind the share sheet.
                if (yanshi) {
                    yanshi = false;
                    xianshi();
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = new MediaPlayer();
                        activity_course_card_music_button.clearAnimation();
                    }
                    onConfirmClick();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player's native resources with the screen.
        mediaPlayer.stop();
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Gives the card a 16:9 box 40dp narrower than the screen. Integer division runs before
     * multiplying: on a 375dp screen the width is 335dp and the height is 335/16*9 = 20*9 = 180dp,
     * not 188.
     */
    public void measure() {
        getAndroiodScreenProperty();
        LinearLayout.LayoutParams codecardbgParams = (LinearLayout.LayoutParams) course_card_layout1.getLayoutParams();
        codecardbgParams.width = DeviceUtils.dip2px(this, layoutwidth - 40);
        codecardbgParams.height = DeviceUtils.dip2px(this, (layoutwidth - 40) / 16 * 9);
        course_card_layout1.setLayoutParams(codecardbgParams);
    }

    /**
     * Converts the pixel width to dp by dividing by density; for example 1080px at density 3.0
     * gives 360dp.
     */
    public void getAndroiodScreenProperty() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics(); // 创建了一张白纸
        wm.getDefaultDisplay().getMetrics(dm); // 给白纸设置宽高
        int width = dm.widthPixels; // 获取屏幕分辨率宽度
        int height = dm.heightPixels;
        float density = dm.density; // 屏幕密度（1 / 1.5 / 2）
        layoutwidth = (int) (width / density); // 屏幕宽度(dp)，如：320dp

    }

    /**
     * Builds a JSON body from kpointId and the requested userId, runs the call on the io scheduler
     * and handles the reply on the main thread. onError only appends to test, so a failed request
     * leaves the card unfilled.
     */
    public void CourseCard() {
        test += "网络请求数据:";
        CourseDetaiApiEntity mCourseDetaiApiEntity = new CourseDetaiApiEntity();
        mCourseDetaiApiEntity.setKpointId(kpointId);
        // Whose card: the "userId" the growth diary sends (a classmate's diary shows theirs).
        mCourseDetaiApiEntity.setUserId(getIntent().getIntExtra("userId", 0));
        Gson gson = new Gson();
        String json = gson.toJson(mCourseDetaiApiEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        CourseDetailsApi service = RetrofitClient.getInstance(CourseDetailsApi.class, RetrofitClient.appUrl);
        Observable<CourseCardBean> observable = service.CourseDetails("application/json; charset=UTF-8", body);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseCardBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        test += "，可能数据记出问题了，解析失败  ";
                    }

                    @Override
                    public void onNext(CourseCardBean mCourseCardBean) {
                        test += "成功  ";
                        Log.e("TAG", "返回的学情报告" + mCourseCardBean.toString());
                        course_card_course_name.setText(className);
                        deploy(mCourseCardBean);
                    }
                });
    }

    public void deploy(CourseCardBean mCourseCardBean) {
        // The avatar path in the reply is relative and gets the site base prepended.
        GlideImageLoader.loadImage(mContext, course_card_user_imageview, "https://school.example" + mCourseCardBean.getData().getUser().getPicImg());
        String mDigestUrl = mCourseCardBean.getData().getDigestUrl();
        // The digest image is preferred and loaded as given. Only this branch reads mp3URL, so a
        // card without a digest never plays music.
        if (mDigestUrl != null) {
            test += "有价值提炼图 ";
            mDigestUrl = mCourseCardBean.getData().getDigestUrl();
            GlideImageLoader.loadImageAll(mContext, activity_course_card_bg, mCourseCardBean.getData().getDigestUrl());
            mp3URL = mCourseCardBean.getData().getMp3Url();
        } else {
            test += "有封皮图";
            // Fallback cover: the course logo path, which is prefixed with the site base, unlike
            // the digest URL.
            mDigestUrl = mCourseCardBean.getData().getCourseLogo();
            GlideImageLoader.loadImageAll(mContext, activity_course_card_bg, "https://school.example" + mCourseCardBean.getData().getCourseLogo());
        }
        // Null or empty means no audio, so the button stays hidden. Otherwise the button spins
        // with a linear rotation and looping playback starts.
        if (mp3URL == null || "".equals(mp3URL)) {
            test += "没mp3  ";
            activity_course_card_music_button.setVisibility(View.GONE);
        } else {
            test += "有mp3  ";
            activity_course_card_music_button.setVisibility(View.VISIBLE);
            anim = AnimationUtils.loadAnimation(mContext, R.anim.mp3_rotate);
            lir = new LinearInterpolator();
            anim.setInterpolator(lir);
            findViewById(R.id.activity_course_card_music_button).startAnimation(anim);
            startmusic(mp3URL);
        }
        course_card_chinese_name.setText(mCourseCardBean.getData().getUser().getUserName());
        // Applies the name colour styling after the text is set.
        NameColorUtils.setTextViewStyles(course_card_chinese_name);
        course_card_english_name.setText(mCourseCardBean.getData().getUser().getShowName());
        redorblue = mCourseCardBean.getData().getUser().getFaction();
        mydata(mCourseCardBean);
    }

    public void mydata(CourseCardBean mCourseCardBean) {
        if (redorblue.equals("red")) {
            Drawable red_team = mContext.getResources().getDrawable(R.drawable.red_team);
            course_card_achievement_imageview.setImageDrawable(red_team);
        } else {
            Drawable blue_team = mContext.getResources().getDrawable(R.drawable.blue_team);
            course_card_achievement_imageview.setImageDrawable(blue_team);
        }
        // A classtype of 1 has no quiz data to show, so the list and both item rows are hidden.
        if (mCourseCardBean.getData().getClasstype() == 1) {
            test += "没题目（选修课）不显示了  ";
            course_card_list.setVisibility(View.GONE);
            activity_course_card_item1.setVisibility(View.GONE);
            activity_course_card_item2.setVisibility(View.GONE);
        }
        setCredit(mCourseCardBean);
        Sign(mCourseCardBean);
        finishCourse(mCourseCardBean);
        achievement(mCourseCardBean);
    }

    public void setCredit(CourseCardBean mCourseCardBean) {
        int countCredit = mCourseCardBean.getData().getTotalCredits();
        // levelUtil.live switches the unit label between U币 and 学分 for the same total, for example
        // "  获得12U币" or "  获得12学分".
        if (levelUtil.live) {
            course_card_plus_credit.setText("  获得" + countCredit + "U币");
        } else {
            course_card_plus_credit.setText("  获得" + countCredit + "学分");
        }
    }

    public void achievement(CourseCardBean mCourseCardBean) {
        // Shows the count of correct answers with a 次 suffix and the accuracy string exactly as
        // the server sent it.
        int correct = mCourseCardBean.getData().getQuestionUserInfo().getCorrect();
        String accuracy = mCourseCardBean.getData().getQuestionUserInfo().getAccuracy();
        course_card_dati_state.setText(correct + "次");
        course_card_zhengquelv_state.setText(accuracy);
    }

    public void finishCourse(CourseCardBean mCourseCardBean) {
        int courseDuration = mCourseCardBean.getData().getFinishCourse().getCourseDuration();
        Boolean isSucceed = mCourseCardBean.getData().getFinishCourse().getSucceed();
        Log.e("返回的学情报告时间", String.valueOf(courseDuration));
        // A duration of 0 is shown as unknown; otherwise it is shown in minutes, so 45 becomes
        // "45分钟".
        if (courseDuration == 0) {
            course_card_time_state.setText("未知");
        } else {
            course_card_time_state.setText(courseDuration + "分钟");
        }
        // A null result leaves the completion text as the layout set it; true shows "+1", and
        // false shows the needs-review text.
        if (isSucceed != null) {
            if (true == isSucceed) {
                course_card_wanke_state.setText("+1");
            } else {
                course_card_wanke_state.setText("待补习");
            }
        }
    }

    public void Sign(CourseCardBean mCourseCardBean) {
        String isSignInSucceed;
        // Three states: null shows unknown text, true shows success at the course_card_text size,
        // and false shows "come\non" on two lines at the smaller dp_10 size.
        if (mCourseCardBean.getData().getSignIn().getSucceed() == null) {
            isSignInSucceed = "未知";
        } else {
            if (true == mCourseCardBean.getData().getSignIn().getSucceed()) {
                course_card_qiandao_state.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                        .getDimensionPixelSize(R.dimen.course_card_text));
                isSignInSucceed = "成功";
            } else {
                course_card_qiandao_state.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                        .getDimensionPixelSize(R.dimen.dp_10));
                isSignInSucceed = "come\non";
            }
        }
        course_card_qiandao_state.setText(isSignInSucceed);
    }

    /**
     * Prepares asynchronously so fetching the stream does not block the main thread, and starts
     * playback in onPrepared. A player that already has a data source cannot take another one,
     * which is why each stop path installs a new player first.
     */
    private void startmusic(String MP3URL) {
        if (MP3URL != null) {
            try {
                mediaPlayer.setLooping(true); //循环播放听着呗
                mediaPlayer.setDataSource(MP3URL);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps each path in an unchecked entity, in order. An empty input gives an empty picker.
     */
    private List<SharePictureEntity> toPictureList(List<String> data) {
        List<SharePictureEntity> list = new ArrayList<>();
        for (String imgPath : data) {
            SharePictureEntity entity = new SharePictureEntity();
            entity.imgPath = imgPath;
            entity.isChecked = false;
            list.add(entity);
        }
        return list;
    }

    /**
     * Both pickers are single-row horizontal grids (orientation 0) with scrolling disabled. The
     * picture picker allows multiple checks; the recording picker allows one.
     */
    public void share() {
        MyGridLayoutManager mPictureLayoutManager = new MyGridLayoutManager(mContext, 1);
        mPictureLayoutManager.setOrientation(0);
        mPictureLayoutManager.setScrollEnabled(false);
        mPictureRecycler.setLayoutManager(mPictureLayoutManager);
        mPictureAdapter = new SharePictureAdapter();
        mPictureAdapter.setNewData(toPictureList(mPictureData));

        MyGridLayoutManager mVideoLayoutManager = new MyGridLayoutManager(mContext, 1);
        mVideoLayoutManager.setOrientation(0);
        mVideoLayoutManager.setScrollEnabled(false);
        mRecordRecycler.setLayoutManager(mVideoLayoutManager);
        mRecordAdapter = new ShareRecordAdapter();
        mRecordAdapter.setNewData(toVideoList(mRecordData));
        mRecordRecycler.setAdapter(mRecordAdapter);

        mPictureRecycler.setAdapter(mPictureAdapter);
        mPictureAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the tapped picture. The first picture tap after a recording was chosen
                // rebuilds the recording list, clearing its check.
                SharePictureEntity item = (SharePictureEntity) mPictureAdapter.getItem(position);
                item.isChecked = !item.isChecked;
                if (!isPic) {
                    mRecordAdapter.setNewData(toVideoList(mRecordData));
                    isPic = !isPic;
                }
                mPictureAdapter.notifyDataSetChanged();
            }
        });
        mRecordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SharePictureEntity item = (SharePictureEntity) mRecordAdapter.getItem(position);
                // Tapping the checked recording unchecks it alone. Otherwise all checks are
                // cleared first, so at most one recording is ever selected.
                if (item.isChecked) {
                    item.isChecked = false;
                    mRecordAdapter.notifyItemChanged(position);
                } else {
                    for (SharePictureEntity entity : mRecordAdapter.getData()) {
                        entity.isChecked = false;
                    }
                    item.isChecked = !item.isChecked;
                    // Selecting a recording after picture taps rebuilds the picture list, clearing
                    // every picture check.
                    if (isPic) {
                        mPictureAdapter.setNewData(toPictureList(mPictureData));
                        isPic = !isPic;
                    }
                    mRecordAdapter.notifyDataSetChanged();
                }

            }
        });
    }


    private List<SharePictureEntity> toVideoList(List<String> data) {
        List<SharePictureEntity> list = new ArrayList<>();
        for (String imgPath : data) {
            SharePictureEntity entity = new SharePictureEntity();
            entity.imgPath = imgPath;
            entity.isChecked = false;
            list.add(entity);
        }
        return list;
    }

    /**
     * For type 4 the page URL is shared at once. With screenshots present, more than 5 selected
     * pictures or nothing selected in either picker shows a toast instead of uploading. Without
     * screenshots, which is always the case for types 2 and 3, a link with no media is shared.
     */
    public void onConfirmClick() {
        if (first) {
            test +="直播间跳入的  分享图片直接给了  ";
        }else {
            test +="成长日记跳入的  分享图片没给  得请求  ";
        }
        if (type != 4) {
            if (!mPictureData.isEmpty()) {
                test += "截图了";
                if (mPictureAdapter.getSelectData().size() > 5) {
                    ToastUtils.showShort("最多选择5张照片");
                } else if (mPictureAdapter.getSelectData().isEmpty() && mRecordAdapter.getSelectData().isEmpty()) {
                    ToastUtils.showShort("请选择图片");
                } else {
                    send(mPictureAdapter.getSelectData(),mRecordAdapter.getSelectData());
                }
                Log.e("TAGTAG","有图片:");
            } else {
                test += "没截图";
                Log.e("TAGTAG","没图片:");
                picOrtype("image", null);
            }
        }else {
            picOrtype("image", null);
        }

    }

    /**
     * Pictures win over a recording, though the pickers already keep the two exclusive. Each
     * picture is uploaded separately, and size is set to how many URLs must come back; for example
     * 3 pictures give size 3, and the share opens on the third success. Only the first recording
     * is uploaded.
     */
    public void send(List<String> pictureSelectData,List<String> videoSelectData) {
        datalist = new ArrayList<>();
        if (!pictureSelectData.isEmpty()) {
            size = pictureSelectData.size();
            for (String share : pictureSelectData) {
                Log.e("TAG:图片地址", share);
                presenter.upLoadPicListData(share, "courseimage");
            }
        } else if(!videoSelectData.isEmpty()){
            size = videoSelectData.size();
            presenter.uploadFiles(className, videoSelectData.get(0));
        }
    }
    /**
     * Number of uploaded URLs picOrtype waits for; it starts at 0, so a share with no uploads
     * fires when datalist is empty.
     */
    private int size;

    @Override
    public void notifyUploadSuccess(String imgUrl, String path) {
        Log.e("TAGTAG","notifyUploadSuccess");
        picOrtype("image", imgUrl);
    }


    @Override
    public void notifyUploadVideoSuccess(String videoUrl) {
        Log.e("TAGTAG","notifyUploadVideoSuccess");
        picOrtype("video", videoUrl);
    }
    @Override
    public void notifyUploadFailed() {
        Log.e("TAGTAG","notifyUploadFailed");
        // On failure both dialogs are dismissed. URLs already collected in datalist are dropped.
        datalist = new ArrayList<>();
        showMessage("上传失败");
        dismissLoadingDialog();
        dismissWait();
    }

    /**
     * Progress is a fraction, so 512 of 2048 gives 0.25. Calls made before showWait created the
     * dialog are ignored.
     */
    @Override
    public void notifyUploadProgress(long progress, long max) {
        Log.e("TAGTAG","notifyUploadProgress");
        if (mProgressDialog == null) {
            return;
        }
        mProgressDialog.setProgress((float) progress / (max * 1.0f));
    }

    @Override
    public void showWait() {
        Log.e("TAGTAG","showWait");
        if (mProgressDialog == null) {
            mProgressDialog = FeedUploadDialog.newInstance();
        }
        mProgressDialog.show(getSupportFragmentManager());
    }

    @Override
    public void dismissWait() {
        Log.e("TAGTAG","dismissWait");
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * The dialog's confirm action closes the activity even while the upload is still running.
     */
    @Override
    public void showAbortDialog() {
        Log.e("TAGTAG","showAbortDialog");
        DialogUtil.showDoubleButtonDialog(mContext, "正在上传", "视频还未上传完毕，是否退出?",
                v -> finish());
    }

    @Override
    public void showMessage(String msg) {
        Log.e("TAGTAG","showMessage"+msg);
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A pending CourseCardUtil.shareBean overrides the server titles, and it is cleared here so it
     * applies to one share only. The user picture always comes from the server entity.
     */
    @Override
    public void shareData(ShareDataEntity.EntityBean entity) {
        if (CourseCardUtil.shareBean==null){
            mTitle1 = entity.getTitle1();
            mTitle2 = entity.getTitle2();
        }else {
            mTitle1 = CourseCardUtil.shareBean.getTitle1();
            mTitle2 = CourseCardUtil.shareBean.getTitle2();
        }
        mUserPic = entity.getUserPicImg();
        CourseCardUtil.shareBean=null;
    }

    @Override
    public void shareIsOpen(boolean isOpen) {
        Log.e("TAGTAG","shareIsOpen");
    }

    /**
     * Joins with commas and no spaces, so ["a","b"] gives "a,b". An empty list gives "" and null
     * gives null.
     */
    public String listToString(List<String> list) {
        if (list == null)
            return null;
        StringBuilder Builder = new StringBuilder();
        Boolean flag = true;
        for (String string : list) {
            if (flag)
                flag = false;
            else
                Builder.append(",");
            Builder.append(string);
        }
        return Builder.toString();
    }

    /**
     * The type parameter hides the field; this.type reads the launch mode. Each call adds the URL,
     * rebuilds the link from the stored user id, course id, the comma-joined URLs and kpointId,
     * and closes both dialogs. For example user 7, course 12 and one image URL u give type=image,
     * courseId=12, data=u. The share sheet opens only when the collected count matches size, and
     * datalist is then reset.
     */
    public void picOrtype(String type, String videoUrl) {
        if (videoUrl != null) {
            datalist.add(videoUrl);
        }
        String listToString = listToString(datalist);
        dismissWait();
        dismissLoadingDialog();
        String shareUrl = "https://school.example/course/shareInfo?" +
                "userId=" + SPUtil.getIntExtra(mContext, "user_id", 0) +
                "&type=" + type +
                "&courseId=" + mycourseId +
                "&data=" + listToString +
                "&kpointId=" + kpointId;
        // Web mode shares the page it was opened with instead of the built link.
        if (this.type == 4) {
            //分享网页
            shareUrl = url;
        }
        if (size == datalist.size()) {
            dismissLoadingDialog();
            KShareUtil share = new KShareUtil(this, false, false, true);
            share.share(mTitle1, mTitle2, shareUrl, "https://school.example" + mUserPic);
            // 分享信息成功后 清空信息
            datalist = new ArrayList<>();
        }
    }


    /**
     * super already finishes the activity; for types other than 2 and 3, myintent only calls
     * finish again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (type != 2 && type != 3) {
            myintent();
        }
    }

    public void myintent() {
        finish();
    }


    /**
     * Empty lists make both pickers blank and send onConfirmClick down the branch without
     * screenshots.
     */
    public void requestShareData() {
        mPictureData = new ArrayList<>();
        mRecordData = new ArrayList<>();
        share();
    }
    /**
     * The task runs on the timer's own thread and cancels its timer after resetting the gate.
     */
    public void xianshi(){
        //延时 点击按钮不然分享
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                yanshi = true;
                timer.cancel();
            }
        };
        // 5 * 1000 ms = 5 s. A new Timer is created on each accepted tap and ends after its task.
        timer.schedule(task, 5 * 1000);
    }

}
