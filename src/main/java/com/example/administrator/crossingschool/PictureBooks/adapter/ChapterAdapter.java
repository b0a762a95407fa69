package com.example.administrator.crossingschool.PictureBooks.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.administrator.crossingschool.PictureBooks.BitmapUtil;
import com.example.administrator.crossingschool.PictureBooks.TurnUtils;
import com.example.administrator.crossingschool.PictureBooks.api.GetMyUserBookDataApi;
import com.example.administrator.crossingschool.PictureBooks.entity.DownEntity;
import com.example.administrator.crossingschool.PictureBooks.entity.PictureBooksThemeEntity;
import com.example.administrator.crossingschool.PictureBooks.ui.PictureBooksEndActivity;
import com.example.administrator.crossingschool.PictureBooks.ui.TestActivity;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.IsPlayEntity;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Row count is half the list size rounded up, and getItemCount recomputes it from the live list on
 * every call.
 */
public class ChapterAdapter<T> extends RecyclerView.Adapter {
    private final String TAG = "ChapterAdapter";
    private final List<PictureBooksThemeEntity.ThemeBean> mDatas;
    private final Context mContext;
    private Boolean iseven;
    /**
     * False for every row when the size seen by the constructor is odd; together with the row
     * position it decides whether the right half is hidden.
     */
    private Boolean isSee;
    /**
     * Holds the value last returned by getItemCount.
     */
    private int sumCount;
    /**
     * Captured once in the constructor; the parity choice in onBindViewHolder uses it while
     * getItemCount and the last-row check read the live list, so the list is expected to keep its
     * size for the adapter's lifetime.
     */
    private final int Listsize;

    public ChapterAdapter(List<PictureBooksThemeEntity.ThemeBean> datas, Context context) {
        mDatas = datas;
        mContext = context;
        Listsize = datas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so this call does not apply the layout params of the row's root
        // element.
        View view = View.inflate(mContext, R.layout.layout_chapter, null);
        ChapterViewHolder chapterViewHolder = new ChapterViewHolder(view);
        return chapterViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ChapterViewHolder viewHolder = (ChapterViewHolder) holder;
        int index;// 左边角标
        int index2;// 右边角标
        String chapterId;
        String chapterId2;
        String frontCover;
        String frontCover2;
        String title;
        String title2;
        // True only for an odd construction-time size, and the same expression stores the parity
        // in iseven. Odd: index and index2 both start at 2*position and the right book is picked
        // below. Even: left is 2*position and right is 2*position+1, so with 6 items row 2 shows
        // items 4 and 5.
        if (!(iseven = (Listsize % 2) == 0) && Listsize % 2 == 1) {
            isSee = false;
            index2 = (position + 1) * 2 - 2;
            index = index2;
        } else {
            index2 = (position + 1) * 2 - 1;
            index = index2 - 1;
            isSee = true;
        }
        if (Listsize % 2 == 0) {
            chapterId = mDatas.get(index).getId();
            chapterId2 = mDatas.get(index2).getId();
            frontCover = mDatas.get(index).getFrontCover();
            frontCover2 = mDatas.get(index2).getFrontCover();
            title = mDatas.get(index).getTitle();
            title2 = mDatas.get(index2).getTitle();
        } else {
            // Odd size: the left book is at 2*position and the right normally takes the next item.
            // With 5 items, row 1 gives left 2 and right 3, while row 2 gives left 4 and, since 5
            // is out of range, the right repeats item 4 and is hidden at the end of this method.
            chapterId = mDatas.get(index).getId();
            frontCover = mDatas.get(index).getFrontCover();
            title = mDatas.get(index).getTitle();
            // 右边取下一本, 越界就还取这一本
            if (index2 + 1 < mDatas.size()) {
                frontCover2 = mDatas.get(index2 + 1).getFrontCover();
                chapterId2 = mDatas.get(index2 + 1).getId();
                title2 = mDatas.get(index2 + 1).getTitle();
                // The right book's star, follow count and play icon below read index2 too.
                index2 = index2 + 1;
            } else {
                frontCover2 = mDatas.get(index2).getFrontCover();
                chapterId2 = mDatas.get(index2).getId();
                title2 = mDatas.get(index2).getTitle();
            }
        }

        final String finalFrontCover = frontCover;
        final String finalFrontCover2 = frontCover2;
        // A missing star counts as 0; by this point index2 already points at the book actually
        // shown on the right.
        final double[] leftScore = {0};
        final double[] rightScore = {0};

        leftScore[0] = mDatas.get(index).getStar() != null ? mDatas.get(index).getStar() : 0;
        final double leftScores = leftScore[0];
        rightScore[0] = mDatas.get(index2).getStar() != null ? mDatas.get(index2).getStar() : 0;
        final double rightScores = rightScore[0];
        final int finalIndex = index;
        final String finalChapterId1 = chapterId;
        final int finalIndex2 = index2;
        final String finalChapterId2 = chapterId2;
        final String finalTitle = title;
        final String finalTitle2 = title2;
        // One listener serves every button of the row and dispatches on view id; it is replaced on
        // every bind, so a click always uses the ids, covers, titles and scores of the row's
        // current books.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "" + leftScores + "   110011    " + rightScores);
                switch (v.getId()) {
                    // 监听
                    case R.id.lift_listen:
                        // Listen opens TestActivity with type 0 and read with type 1;
                        // startActivity returns before the new screen is created, so the statics
                        // set after it are already in place when that screen starts.
                        toDownLoad(finalChapterId1, 0);
                        BitmapUtil.bookImageUrl = finalFrontCover;
                        BitmapUtil.bookStar = leftScores;

                        break;
                    // 阅读
                    case R.id.lift_read:
                        // Only read and play set TurnUtils.name2; listen leaves the previous title
                        // in place.
                        toDownLoad(finalChapterId1, 1);
                        BitmapUtil.bookImageUrl = finalFrontCover;
                        BitmapUtil.bookStar = leftScores;
                        TurnUtils.name2 = finalTitle;

                        break;
                    case R.id.right_listen:
                        toDownLoad(finalChapterId2, 0);
                        BitmapUtil.bookImageUrl = finalFrontCover2;
                        BitmapUtil.bookStar = rightScores;

                        break;

                    case R.id.right_read:
                        toDownLoad(finalChapterId2, 1);
                        BitmapUtil.bookImageUrl = finalFrontCover2;
                        BitmapUtil.bookStar = rightScores;
                        TurnUtils.name2 = finalTitle2;

                        break;
                    case R.id.right_play_my:
                        // 看上去可以点击
                        if (mDatas.get(finalIndex2).getFollow() != null && mDatas.get(finalIndex2).getFollow() > 0) {
                            // Play is allowed only when follow is positive, the same test data2
                            // uses to pick the play icon; otherwise the not-yet-assessed dialog
                            // appears without any request, and data still checks the server for a
                            // record before opening the result screen.
                            data(finalChapterId2, rightScores);
                            BitmapUtil.bookImageUrl = finalFrontCover2;
                            BitmapUtil.bookStar = rightScores;
                            TurnUtils.name2 = finalTitle2;
                            Log.e("TurnUtils.name2", finalTitle2);
                        } else {
                            DialogUtil.showSingleButtonDialog(mContext, "提示", "您还未完成绘本测评", "确定", null);
                        }

                        break;
                    case R.id.lift_play_my:
                        // 看上去可以点击
                        if (mDatas.get(finalIndex).getFollow() != null && mDatas.get(finalIndex).getFollow() > 0) {
                            data(finalChapterId1, leftScores);
                            BitmapUtil.bookImageUrl = finalFrontCover;
                            BitmapUtil.bookStar = leftScores;
                            TurnUtils.name2 = finalTitle;

                        } else {
                            DialogUtil.showSingleButtonDialog(mContext, "提示", "您还未完成绘本测评", "确定", null);
                        }

                        break;
                    default:
                        break;
                }
            }
        };

        final double finalLeftScore1 = leftScore[0];
        final double finalRightScore = rightScore[0];
        // 设置 监听
        viewHolder.lift_listen.setOnClickListener(onClickListener);
        viewHolder.lift_read.setOnClickListener(onClickListener);
        viewHolder.right_listen.setOnClickListener(onClickListener);
        viewHolder.right_read.setOnClickListener(onClickListener);
        viewHolder.right_play_my.setOnClickListener(onClickListener);
        viewHolder.lift_play_my.setOnClickListener(onClickListener);
        // This view's id matches no case, so its clicks fall to the default branch and do nothing.
        viewHolder.lift_start2.setOnClickListener(onClickListener);
        // 判断有分数
        data2(mDatas.get(index), viewHolder.lift_play_my);
        data2(mDatas.get(index2), viewHolder.right_play_my);
        // 设置星星 (a recycled row starts grey and with both halves shown)
        viewHolder.lift_start1.setImageResource(R.drawable.xing_hui_da);
        viewHolder.lift_start2.setImageResource(R.drawable.xing_hui_da);
        viewHolder.lift_start3.setImageResource(R.drawable.xing_hui_da);
        viewHolder.right_start1.setImageResource(R.drawable.xing_hui_da);
        viewHolder.right_start2.setImageResource(R.drawable.xing_hui_da);
        viewHolder.right_start3.setImageResource(R.drawable.xing_hui_da);
        viewHolder.right_layout.setVisibility(View.VISIBLE);
        // A star lights once the score passes its half-way mark: 0.6 lights one, 1.5 still lights
        // only one, 2.6 lights all three.
        if (finalLeftScore1 > 0.5) {

            viewHolder.lift_start1.setImageResource(R.drawable.xing_liang_da);
        }
        if (finalLeftScore1 > 1.5) {

            viewHolder.lift_start2.setImageResource(R.drawable.xing_liang_da);
        }
        if (finalLeftScore1 > 2.5) {

            viewHolder.lift_start3.setImageResource(R.drawable.xing_liang_da);


        }

        if (finalRightScore > 0.5) {

            viewHolder.right_start1.setImageResource(R.drawable.xing_liang_da);

        }
        if (finalRightScore > 1.5) {

            viewHolder.right_start2.setImageResource(R.drawable.xing_liang_da);
        }
        if (finalRightScore > 2.5) {

            viewHolder.right_start3.setImageResource(R.drawable.xing_liang_da);

        }
        // For the hidden right half of the last odd row this still loads the repeated left cover.
        GlideImageLoader.loadImage(mContext, viewHolder.lift, frontCover);
        GlideImageLoader.loadImage(mContext, viewHolder.right, frontCover2);
        // 奇数个时最后一行只显示左边
        if (position == mDatas.size() / 2 && !isSee) {
            // INVISIBLE rather than GONE keeps the right half's space, so the lone left book keeps
            // its place.
            viewHolder.right_layout.setVisibility(View.INVISIBLE);
        }

    }


    @Override
    public int getItemCount() {
        int listsize = mDatas.size();
        // Even sizes give size/2 rows and odd sizes add a row for the lone book, so 5 items give
        // floor(2.5)+1 = 3 rows and an empty list gives 0.
        if (listsize % 2 == 0) {
            sumCount = listsize / 2;
        } else {
            sumCount = (int) Math.floor(listsize / 2.0) + 1;
        }
        return sumCount;
    }

    /**
     * Starts TestActivity with the book id and a type that the click listener sets to 0 for listen
     * and 1 for read.
     */
    public void toDownLoad(String finalFtitle, int type) {
        Intent intent = new Intent(mContext, TestActivity.class);
        intent.putExtra("bookId", finalFtitle);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    /**
     * Posts the book id as a JSON DownEntity body to GetMyUserBookData, runs the call on the io
     * scheduler and handles the reply on the main thread, where the dialogs and startActivity
     * below must run; the star score is only forwarded to the result screen.
     */
    public void data(final String bookid, final double starts) {
        DownEntity entity = new DownEntity();
        entity.setBookId(bookid);
        String toJson = new Gson().toJson(entity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), toJson);
        RetrofitClient.getInstance(GetMyUserBookDataApi.class, RetrofitClient.appUrl)
                .GetMyUserBookData("application/json; charset=UTF-8", body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IsPlayEntity>() {


                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is logged and the user sees a dialog.
                        Log.e(TAG, e.toString());
                        DialogUtil.showSingleButtonDialog(mContext, "提示", "网络异常，请稍后重试", "确定", null);

                    }

                    @Override
                    public void onNext(IsPlayEntity isPlayEntity) {
                        Log.e("GetMyUserBookDataApi:", isPlayEntity.toString());
                        // On error code "0" the result screen opens with the book id and score,
                        // path set to the literal string "null" and type false; any other code
                        // shows the not-yet-assessed dialog.
                        if (isPlayEntity.getErrorCode().equals("0")) {
                            // 有记录
                            Intent intent = new Intent(mContext, PictureBooksEndActivity.class);
                            intent.putExtra("bookId", bookid);
                            intent.putExtra("start", starts);
                            intent.putExtra("path", "null");
                            intent.putExtra("type", false);
                            mContext.startActivity(intent);
                        } else {
                            // 没有记录 点击没结果
                            DialogUtil.showSingleButtonDialog(mContext, "提示", "您还未完成绘本测评", "确定", null);

                        }
                    }
                });
    }

    /**
     * The lift_ views show the book at index and the right_ views the book at index2; they are
     * looked up once per inflated row and reused when the row is recycled.
     */
    class ChapterViewHolder extends RecyclerView.ViewHolder {

        ImageView lift;
        ImageView lift_start2;
        ImageView lift_read;
        ImageView lift_start1;
        ImageView lift_listen;
        ImageView lift_start3;
        ImageView right;
        ImageView lift_play_my;
        ImageView right_start2;
        ImageView right_read;
        ImageView right_start1;
        ImageView right_listen;
        ImageView right_start3;
        ImageView right_play_my;
        RelativeLayout right_layout;


        public ChapterViewHolder(View itemView) {
            super(itemView);
            lift_listen = ((ImageView) itemView.findViewById(R.id.lift_listen));
            lift_read = ((ImageView) itemView.findViewById(R.id.lift_read));
            right_listen = ((ImageView) itemView.findViewById(R.id.right_listen));
            right_read = ((ImageView) itemView.findViewById(R.id.right_read));
            lift = ((ImageView) itemView.findViewById(R.id.chapter_image_lift));
            right = ((ImageView) itemView.findViewById(R.id.chapter_image_right));
            lift_start1 = ((ImageView) itemView.findViewById(R.id.lift_start1));
            lift_start2 = ((ImageView) itemView.findViewById(R.id.lift_start2));
            lift_start3 = ((ImageView) itemView.findViewById(R.id.lift_start3));
            right_start1 = ((ImageView) itemView.findViewById(R.id.right_start1));
            right_start2 = ((ImageView) itemView.findViewById(R.id.right_start2));
            right_start3 = ((ImageView) itemView.findViewById(R.id.right_start3));
            lift_play_my = ((ImageView) itemView.findViewById(R.id.lift_play_my));
            right_play_my = ((ImageView) itemView.findViewById(R.id.right_play_my));
            right_layout = ((RelativeLayout) itemView.findViewById(R.id.right_layout));

        }
    }

    /**
     * Sets bofang_da when follow is positive and zijidu otherwise, with a null follow treated like
     * zero.
     */
    public void data2(PictureBooksThemeEntity.ThemeBean bean, ImageView play) {

        // 看上去可以点击
        if (bean.getFollow() != null && bean.getFollow() > 0) {
            play.setImageResource(R.drawable.bofang_da);
        } else {
            play.setImageResource(R.drawable.zijidu);
        }

    }
}
