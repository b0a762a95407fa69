/*
 * Sends a feedback text and a contact string, with the stored user id, to FeedbackApi.addFeedback.
 * The contact field starts with the stored "user_mobile" value and stays editable. Empty feedback
 * is refused with a toast before any request is made. The server's message is toasted on every
 * reply, and the screen closes only when the reply reports success.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.BaseResponse;
import com.example.administrator.crossingschool.net.api.FeedbackApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.orhanobut.logger.Logger;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 意见反馈: the problem or suggestion and a way to reach the user, sent to the server.
 */
public class FeedbackActivity extends BaseActivity {

    EditText feedContent;
    EditText feedContract;

    @Override
    protected int getContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        // Starts as an empty string when no number is stored.
        feedContract.setText(SPUtil.getStringExtra(mContext, "user_mobile", ""));
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.feed_submit:
                String content = feedContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Utils.setToast(mContext, "请输入反馈内容");
                    return;
                }
                // Only the content is required; the trimmed contact may be empty and is sent as
                // is.
                submit(content, feedContract.getText().toString().trim());
                break;
        }
    }

    private void submit(String content, String contact) {
        showLoadingDialog();
        // The user id falls back to 0 when "user_id" is not stored. The call is subscribed on io
        // and observed on the main thread so the toast and finish run on the UI thread.
        RetrofitClient.getInstance(FeedbackApi.class, null)
                .addFeedback(SPUtil.getIntExtra(mContext, "user_id", 0), content, contact, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                        // The dialog is closed on either terminal event, so a failed request does
                        // not leave it showing.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        Logger.e(e.toString());
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        Utils.setToast(mContext, response.message);
                        if (response.success) {
                            finish();
                        }
                    }
                });
    }
}
