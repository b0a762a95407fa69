/*
 * Shows the result screen for a finished picture book, full-screen and landscape. It displays the
 * user's name, avatar and team, the book's cover and titles taken from static fields, star images
 * for the score passed in the intent, and a paged ranking list. Three requests each post the book
 * id as JSON. The ranking page loads in onCreate and again whenever the list scrolls to its end,
 * with the counter frequency selecting the page. The share data goes to a share helper, and the
 * evaluation link opens in a web screen. Replay reopens the book in one of two screens, chosen by
 * the path extra.
 */
package com.example.administrator.crossingschool.PictureBooks.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.crossingschool.PictureBooks.BitmapUtil;
import com.example.administrator.crossingschool.PictureBooks.EndlessRecyclerOnScrollListener;
import com.example.administrator.crossingschool.PictureBooks.TurnUtils;
import com.example.administrator.crossingschool.PictureBooks.adapter.MyAdapter;
import com.example.administrator.crossingschool.PictureBooks.api.GetMyUserBookDataApi;
import com.example.administrator.crossingschool.PictureBooks.api.PictureBooksEndAPI;
import com.example.administrator.crossingschool.PictureBooks.api.PictureBooksListAPI;
import com.example.administrator.crossingschool.PictureBooks.entity.DownEntity;
import com.example.administrator.crossingschool.PictureBooks.entity.RankingEntity;
import com.example.administrator.crossingschool.PictureBooks.entity.ShareEntity;
import com.example.administrator.crossingschool.PictureBooks.entity.UserListEntity;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.MainUtils;
import com.example.administrator.crossingschool.entity.IsPlayEntity;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.ui.weight.CircleImageView;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.KShareUtil;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.StatusBarUtil;
import com.example.administrator.crossingschool.util.ToastUtils;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PictureBooksEndActivity extends AppCompatActivity {
  private CircleImageView portrait;
  private ImageView play1, play, start1, start2, start3, user_start1, user_start2, user_start3;
  private ImageView share, book_image, team;
  private RelativeLayout back_layout;
  private RecyclerView recycler_view;
  private MyAdapter adapter = null;
  /**
   * Page number of the ranking list, starting at 1. The scroll listener raises it before each
   * request, and a network error lowers it again, though never below 1.
   */
  private int frequency = 1;
  private TextView theme_name, book_name, chinese_name, english_name;
  private String bookId;
  /**
   * Supplied by the opening screen; the literal text "null" makes replay open the test screen
   * instead of the page-turning viewer.
   */
  private String path;
  /**
   * Score from the "start" extra, 0 when absent; setStarts rounds it to decide how many star
   * images light up.
   */
  private double bookStarts;

  /**
   * 用户的头像信息
   */
  private String user_picimage;

  /**
   * 上下文对象
   */
  private Context mContext;

  /**
   * Kept only for the evaluation request, so onDestroy can unsubscribe it.
   */
  private Subscription bookDataSubscription;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    //全面屏模式
    hideBottomUIMenu();
    setContentView(R.layout.activity_picture_books_end);

    //横屏
    if (PictureBooksEndActivity.this.getRequestedOrientation()
            != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
      // Landscape is requested only when it is not already the requested orientation; when the
      // change recreates the activity, onCreate runs again and this check then passes without
      // another request.
      PictureBooksEndActivity.this.setRequestedOrientation(
              ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    //获取上下文
    mContext = PictureBooksEndActivity.this;

    Intent intent = getIntent();
    bookId = intent.getStringExtra("bookId");
    path = intent.getStringExtra("path");
    // getDoubleExtra falls back to 0 when no score was passed, which shows all stars grey and
    // hides every user star.
    bookStarts = intent.getDoubleExtra("start", 0);


    //获取用户的头像信息
    user_picimage = SPUtil.getStringExtra(mContext, "user_picimage", "");

    //方法初始化
    init();

    //加载数据
    getData1();
  }

  /**
   * 初始化控件
   */
  public void init() {

    //绑定英文名与中文名
    chinese_name = (TextView) findViewById(R.id.chinese_name);
    english_name = (TextView) findViewById(R.id.english_name);
    // Name fields come from shared preferences and show empty text when nothing is stored.
    chinese_name.setText(SPUtil.getStringExtra(mContext, "user_name", ""));
    english_name.setText(SPUtil.getStringExtra(mContext, "user_english_name",
            ""));

    portrait = (CircleImageView) findViewById(R.id.portrait);//用户头像

    //退出当前页面
    back_layout = (RelativeLayout) findViewById(R.id.back_layout);
    back_layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PictureBooksEndActivity.this.finish();
      }
    });

    // The stored avatar path is appended to a fixed base address; with the empty default, only the
    // base address is requested.
    GlideImageLoader.loadheadImage(mContext, portrait,
            "https://app.example" + user_picimage);
    play1 = (ImageView) findViewById(R.id.play1);//观看重播按钮
    play1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A path equal to the text "null" opens TestActivity with type 1. Any other value opens
        // TurnViewPagerActivity with the same type and the path. This screen finishes in both
        // branches.
        if (path.equals("null")) {
          Intent intent = new Intent(mContext, TestActivity.class);
          intent.putExtra("bookId", bookId);
          intent.putExtra("type", 1);
          mContext.startActivity(intent);
        } else {
          Intent intent = new Intent(mContext, TurnViewPagerActivity.class);
          intent.putExtra("bookId", bookId);
          intent.putExtra("type", 1);
          intent.putExtra("path", path);
          mContext.startActivity(intent);
          ((Activity) mContext).finish();
        }
        PictureBooksEndActivity.this.finish();
      }
    });
    share = (ImageView) findViewById(R.id.share);//分享绘本

    share.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Fetches the share title, text, link and cover for this book, then hands them to
        // picOrtype.
        getData();
      }
    });
    play = (ImageView) findViewById(R.id.play);
    play.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Asks the server for this book's evaluation page, which opens only if the user has
        // completed the evaluation.
        data(bookId);
      }


    });
    // Binds recycler_view as well as its scroll listener, so it has to run before any ranking
    // response arrives; onCreate calls getData1 only after init returns.
    setLayoutListener();
    book_image = (ImageView) findViewById(R.id.book_image);//绘本封面
    start1 = (ImageView) findViewById(R.id.start1);//绘本分数
    start2 = (ImageView) findViewById(R.id.start2);
    start3 = (ImageView) findViewById(R.id.start3);
    user_start1 = (ImageView) findViewById(R.id.user_start1);//用户分数
    user_start2 = (ImageView) findViewById(R.id.user_start2);
    user_start3 = (ImageView) findViewById(R.id.user_start3);
    team = (ImageView) findViewById(R.id.duiwu);//获取当前用户的队伍
    book_name = (TextView) findViewById(R.id.book_name);//获取绘本名称
    theme_name = (TextView) findViewById(R.id.theme_name);//获取主题名称

    // Cover and titles are read from static fields of BitmapUtil and TurnUtils rather than from
    // the intent, so they show whatever those fields hold when this screen opens.
    GlideImageLoader.loadImage(mContext,book_image, BitmapUtil.bookImageUrl);

    theme_name.setText(TurnUtils.name1);
    book_name.setText(TurnUtils.name2);
    // Needs the six star views bound just above; calling it earlier would find them unset.
    setStarts();//设置绘本星星图片
    String flag = SPUtil.getStringExtra(mContext, "user_team", "");
    // The stored value "red" shows the red badge, and any other value, including the empty
    // default, shows blue. The badge is hidden only when the preference helper returns null.
    if (flag != null) {
      if (flag.equals("red")) {

        team.setImageResource(R.drawable.red_team);
      } else {

        team.setImageResource(R.drawable.blue_team);
      }
    } else {
      team.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * 设置滑动加载的监听
   */
  public void setLayoutListener() {
    recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
    //滑动加载
    recycler_view.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
      @Override
      public void onLoadMore() {
        // The page number advances before the request is sent. A network error moves it back; a
        // non-zero code does not.
        frequency = frequency + 1;
        getData1();
      }
    });
  }

  /**
   * 绘本详情获取
   */
  public void data(String bookId) {
    DownEntity downEntity = new DownEntity();
    downEntity.setBookId(bookId);
    Gson gson = new Gson();
    String json = gson.toJson(downEntity);
    RequestBody requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"), json);
    // Stored so that onDestroy can cancel this request if the activity closes while it is in
    // flight.
    bookDataSubscription = RetrofitClient.getInstance(GetMyUserBookDataApi.class, RetrofitClient.appUrl)
            .GetMyUserBookData("application/json; charset=UTF-8",
                    requestBody).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<IsPlayEntity>() {
              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {
                ToastUtils.showShort("获取失败：" + e.getMessage());
              }

              @Override
              public void onNext(IsPlayEntity driverEntity_bean) {

                Log.e("GetMyUserBookDataApi:", driverEntity_bean.toString());
                MainUtils.setLog(driverEntity_bean.toString());
                // Code "0" opens the returned data as a URL in WebShareActivity. Any other code
                // shows a one-button dialog saying the evaluation has not been finished, with no
                // click listener attached.
                if (driverEntity_bean.getErrorCode().equals("0")) {
                  Intent intent = new Intent(mContext, WebShareActivity.class);
                  intent.putExtra("url", driverEntity_bean.getData());
                  mContext.startActivity(intent);
                } else {
                  String ti = "您还未完成绘本测评";
                  DialogUtil.showSingleButtonDialog(mContext, "提示", ti, "确定", null);
                }
              }
            });

  }

  /**
   * 获取绘本分享连接
   */
  public void getData() {
    DownEntity downEntity = new DownEntity();
    downEntity.setBookId(bookId);
    Gson gson = new Gson();
    String json = gson.toJson(downEntity);
    RequestBody requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"), json);
    RetrofitClient.getInstance(PictureBooksEndAPI.class, RetrofitClient.appUrl)
            .getUserList("application/json; charset=UTF-8",
                    requestBody).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<ShareEntity>() {
              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {
                // This request and the evaluation request report network errors to the user; the
                // ranking request does not.
                ToastUtils.showShort("分享失败：" + e.getMessage());
              }

              @Override
              public void onNext(ShareEntity driverEntity_bean) {
                MainUtils.setLog(driverEntity_bean.toString());
                // Title, content, link and cover come straight from the response's data object and
                // are passed in that order to the share helper.
                picOrtype(driverEntity_bean.getData().getTitle(),
                        driverEntity_bean.getData().getContent(),
                        driverEntity_bean.getData().getUrl(),
                        driverEntity_bean.getData().getFrontCover());
              }
            });

  }

  /**
   * 分页加载用户列表
   */
  public void getData1() {
    // The body carries the book id and the current page number, so the page sent is whatever
    // frequency holds at call time.
    RankingEntity lrcEntity = new RankingEntity();
    lrcEntity.setBookId(bookId);
    lrcEntity.setPageNo(frequency);
    Gson gson = new Gson();
    String json = gson.toJson(lrcEntity);
    RequestBody requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"), json);
    RetrofitClient.getInstance(PictureBooksListAPI.class, RetrofitClient.appUrl)
            .getUserList("application/json; charset=UTF-8",
                    requestBody).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<UserListEntity>() {
              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {
                // Worked case: if page 3 fails, frequency drops to 2, so the next scroll to the
                // end asks for page 3 again. A failure on page 1 leaves it at 1.
                if (frequency > 1) {
                  frequency = frequency - 1;
                }
              }

              @Override
              public void onNext(UserListEntity driverEntity_bean) {
                MainUtils.setLog(driverEntity_bean.toString());
                if (driverEntity_bean.getErrorCode().equals("0")) {
                  //判断该用户的数据是否是第一次加载
                  if (adapter == null) {
                    // The first successful page creates the adapter and a vertical layout manager.
                    // Later pages are passed to updateData on that same adapter instead of
                    // replacing it.
                    adapter = new MyAdapter(mContext,
                            driverEntity_bean.getData().getPageData());
                    LinearLayoutManager linearLayoutManager =
                            new LinearLayoutManager(mContext);
                    recycler_view.setLayoutManager(linearLayoutManager);
                    recycler_view.setAdapter(adapter);
                  } else {
                    adapter.updateData(driverEntity_bean.getData().getPageData());
                  }
                } else {
                  // Shows the server's message; rows already in the list stay as they are.
                  Toast.makeText(mContext, driverEntity_bean.getMessage(), Toast.LENGTH_LONG)
                          .show();
                }

              }
            });

  }

  /**
   * 分享绘本
   */
  public void picOrtype(String title, String content, String url, String img) {
    // A new share helper is built on each share tap, with this activity as its context.
    KShareUtil kShareUtil = new KShareUtil(this, false, false, false);
    kShareUtil.share(title, content, url, img);

  }

  /**
   * 设置星星
   */
  public void setStarts() {
    // Math.round maps the score to a whole number, for example 2.5 to 3 and 1.4 to 1. Results
    // outside 0–3 hit the default branch and leave the star images as the layout defines them.
    int startCounts = (int) Math.round(bookStarts);
    switch (startCounts) {
      case 3:
        start1.setImageResource(R.drawable.xing_liang_da);
        start2.setImageResource(R.drawable.xing_liang_da);
        start3.setImageResource(R.drawable.xing_liang_da);
        user_start1.setImageResource(R.drawable.xing_liang_da);
        user_start2.setImageResource(R.drawable.xing_liang_da);
        user_start3.setImageResource(R.drawable.xing_liang_da);
        break;
      case 2:
        start1.setImageResource(R.drawable.xing_liang_da);
        start2.setImageResource(R.drawable.xing_liang_da);
        start3.setImageResource(R.drawable.xing_hui_da);
        user_start1.setImageResource(R.drawable.xing_liang_da);
        user_start2.setImageResource(R.drawable.xing_liang_da);
        // User stars above the score are hidden rather than greyed, while the book's row always
        // keeps three stars, lit or grey.
        user_start3.setVisibility(View.GONE);
        break;
      case 1:
        start1.setImageResource(R.drawable.xing_liang_da);
        start2.setImageResource(R.drawable.xing_hui_da);
        start3.setImageResource(R.drawable.xing_hui_da);
        user_start1.setImageResource(R.drawable.xing_liang_da);
        user_start2.setVisibility(View.GONE);
        user_start3.setVisibility(View.GONE);
        break;
      case 0:
        start1.setImageResource(R.drawable.xing_hui_da);
        start2.setImageResource(R.drawable.xing_hui_da);
        start3.setImageResource(R.drawable.xing_hui_da);
        user_start1.setVisibility(View.GONE);
        user_start2.setVisibility(View.GONE);
        user_start3.setVisibility(View.GONE);
        break;
      default:

    }

  }

  /**
   * 全面屏模式设置
   */
  protected void hideBottomUIMenu() {
    // Hides the status bar first, then the navigation buttons with the immersive flag set on the
    // window's layout params. It also asks for seamless rotation before the status bar is made
    // translucent.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // 隐藏虚拟按键
    Window window = getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    layoutParams.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
    window.setAttributes(layoutParams);
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_SEAMLESS;
    getWindow().setAttributes(lp);
    StatusBarUtil.setActivityTranslucent(this);
  }

  @Override
  protected void onDestroy() {
    // The field stays null until the play button has started an evaluation request, so unsubscribe
    // is called only when one exists.
    if (bookDataSubscription != null) {
      bookDataSubscription.unsubscribe();
    }
    super.onDestroy();
  }
}
