/*
 * Shows the list of themes for one book. On creation, and again each time the activity restarts,
 * it posts the book id as a JSON body to the theme endpoint on an IO thread. On the main thread, a
 * successful response replaces the list field, and setData then binds that list to a vertical
 * RecyclerView. A non-zero error code or missing data shows a toast and closes the screen, while
 * network errors are only logged. A settings icon opens a centred dialog.
 */
package com.example.administrator.crossingschool.PictureBooks.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.administrator.crossingschool.PictureBooks.adapter.ChapterAdapter;
import com.example.administrator.crossingschool.PictureBooks.api.PiceureBooksThemeAPI;
import com.example.administrator.crossingschool.PictureBooks.entity.PictureBooksList;
import com.example.administrator.crossingschool.PictureBooks.entity.PictureBooksThemeEntity;
import com.example.administrator.crossingschool.PictureBooks.view.SetUpDialog;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.MainUtils;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.SPUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 第一层 书本选择主题
 */
public class BookChapterActivity extends AppCompatActivity {
  private final String TAG = "BookChapterActivity";

  private RecyclerView recyclerView;
  /**
   * Replaced as a whole, never appended to, by each successful response; setData hands the adapter
   * whichever list is current at that moment.
   */
  private List<PictureBooksThemeEntity.ThemeBean> list = new ArrayList<>();
  private Context mContext;
  private ImageView set_up;
  private PictureBooksThemeEntity mpictureBooksThemeEntity;
  /**
   * Read from the "bookId" intent extra in init and sent to the server as the themeId field; it
   * must be set before data() runs.
   */
  private String themeId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_book_chapter);
    mContext = this;
    SPUtil.getAuthority(this);
    init();
  }

  public void init() {
    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    themeId = getIntent().getStringExtra("bookId");
    set_up = (ImageView) findViewById(R.id.set_up);
    set_up.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SetUpDialog setUpDialog = new SetUpDialog(mContext);
        //补充对话框的宽度与高度
        Window dialogWindow = setUpDialog.getWindow();
        // The dialog's window and its attributes are each null-checked before it is sized to its
        // content and centred; the dialog is shown either way.
        if (dialogWindow != null) {
          WindowManager.LayoutParams p = dialogWindow.getAttributes();
          if (p != null) {
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            p.width = WindowManager.LayoutParams.WRAP_CONTENT;
            p.gravity = Gravity.CENTER;
          }
        }
        setUpDialog.show();
      }
    });

    data();
  }

  /**
   * Creates a new layout manager and adapter on every call, so a reload after onRestart rebinds
   * the whole list instead of updating the previous adapter.
   */
  public void setData() {

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(linearLayoutManager);
    linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
    ChapterAdapter adapter = new ChapterAdapter(list, mContext);
    recyclerView.setAdapter(adapter);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
  }

  public void ChapterClick(View view) {
    switch (view.getId()) {
      case R.id.img_back:
        finish();
        break;
      default:
    }
  }

  public void data() {
    PictureBooksList booksList = new PictureBooksList();
    // String.valueOf turns a missing extra into the text "null" rather than a null field, so the
    // JSON body always carries a themeId value.
    booksList.setThemeId(String.valueOf(themeId));
    Gson gson = new Gson();
    String json = gson.toJson(booksList);
    RequestBody requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"), json);
    RetrofitClient.getInstance(PiceureBooksThemeAPI.class, RetrofitClient.appUrl)
            .getPictureBooksMainData("application/json; charset=UTF-8", requestBody)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<PictureBooksThemeEntity>() {
              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {
                // A network failure is only logged; the screen stays open with whatever list it
                // already shows, which is empty on the first load.
                Log.e(TAG, e.toString());
              }

              @Override
              public void onNext(PictureBooksThemeEntity pictureBooksThemeEntity) {
                Log.e(TAG, pictureBooksThemeEntity.toString());
                mpictureBooksThemeEntity = pictureBooksThemeEntity;
                MainUtils.setLog(pictureBooksThemeEntity.toString());
                // Only error code "0" with non-null data reaches setData; a "0" with null data
                // shows a generic toast, and any other code shows the server's message, both then
                // closing the activity.
                if (mpictureBooksThemeEntity.getErrorCode().equals("0")) {
                  if (mpictureBooksThemeEntity.getData() != null) {
                    list = mpictureBooksThemeEntity.getData();
                    Log.e("TAGonNextonNext", list.toString());
                    setData();
                  } else {
                    Toast.makeText(mContext, "数据加载失败，请稍后再试", Toast.LENGTH_LONG).show();
                    finish();
                  }
                } else {
                  Toast.makeText(mContext, mpictureBooksThemeEntity.getMessage(),
                          Toast.LENGTH_LONG).show();
                  finish();
                }

              }
            });
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // Loads the themes again whenever the activity returns from being stopped, for example after
    // coming back from a screen it opened; the first load comes from onCreate through init.
    data();
  }
}
