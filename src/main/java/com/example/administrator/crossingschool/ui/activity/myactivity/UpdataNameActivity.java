/*
 * Edits one of the user's two names, English or Chinese, chosen by the "title" extra. init reads
 * the user id from SPUtil, fills the field with the current name and shows the matching format
 * hint. onViewClicked clears the field, closes the screen, or validates with Utils.isEnglish or
 * Utils.isChinese before calling saveName. saveName posts a JSON NewPerfectInfoApiEntity on an IO
 * thread and handles the reply on the main thread. On error code "0" it stores the new name in
 * SPUtil under user_english_name or user_name and finishes.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.net.api.PerfectInfoApi;
import com.example.administrator.crossingschool.net.api.apiEntity.InformationApiEntity;
import com.example.administrator.crossingschool.net.api.apiEntity.NewPerfectInfoApiEntity;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改名字: extra "title" says which name ("英文名" or "中文名"), "name" is the current one.
 */
public class UpdataNameActivity extends BaseActivity {

    /**
     * init and onViewClicked use these three views directly, so they must be assigned before init
     * runs.
     */
    TextView updateNameTitle;
    EditText updateEdit;
    TextView updateHint;

    /**
     * True only when the title extra is exactly 英文名; any other title, or none, edits the Chinese
     * name.
     */
    private boolean isEnglish;
    /**
     * Read with 0 as the default when no id is stored, and sent unchanged in the request.
     */
    private int userId;

    @Override
    protected int getContentView() {
        return R.layout.activity_updata_name;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        userId = SPUtil.getIntExtra(mContext, "user_id", 0);
        String title = getIntent().getStringExtra("title");
        isEnglish = TextUtils.equals(title, "英文名");
        // A missing title shows just 修改, not 修改null.
        updateNameTitle.setText("修改" + (title == null ? "" : title));
        updateEdit.setText(getIntent().getStringExtra("name"));
        // Puts the cursor after the current name, so typing adds to its end.
        updateEdit.setSelection(updateEdit.getText().length());
        updateHint.setText(isEnglish ? "英文名由3-10个英文字母组成" : "中文名由2-7个汉字组成");
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.update_clear:
                updateEdit.setText("");
                break;
            case R.id.update_text_save:
                // Surrounding spaces are trimmed before the check, so " Tom " is checked and saved
                // as "Tom".
                String name = updateEdit.getText().toString().trim();
                // Picks the check by mode: the English check in English mode, the Chinese check
                // otherwise. A failing name shows a toast and nothing is sent.
                if (isEnglish ? !Utils.isEnglish(name) : !Utils.isChinese(name)) {
                    Utils.setToast(mContext, isEnglish ? "请输入正确的英文名" : "请输入正确的中文名");
                    return;
                }
                saveName(name);
                break;
        }
    }

    private void saveName(final String name) {
        // The dialog is closed in onCompleted or in onError, whichever ends the stream.
        showLoadingDialog();
        NewPerfectInfoApiEntity entity = new NewPerfectInfoApiEntity();
        entity.setUserId(userId);
        // Only the field for the edited name is set; the other name stays unset in the entity.
        if (isEnglish) {
            entity.setShowName(name);
        } else {
            entity.setUserName(name);
        }
        // The entity is serialized with Gson and sent as the JSON request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(entity));
        RetrofitClient.getInstance(PerfectInfoApi.class, RetrofitClient.appUrl).newPerfectInfo("application/json; charset=UTF-8", body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InformationApiEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        Logger.e(e.toString());
                        Utils.setToast(mContext, "保存失败，请稍后重试");
                    }

                    @Override
                    public void onNext(InformationApiEntity entity) {
                        Utils.setToast(mContext, entity.getMessage());
                        // Only error code "0" counts as success. The server message is shown in
                        // every case, and on failure the screen stays open for another try.
                        if ("0".equals(entity.getErrorCode())) {
                            // The name is saved locally only after the server accepts it, under
                            // the key that matches the mode.
                            SPUtil.putStringExtra(mContext, isEnglish ? "user_english_name" : "user_name", name);
                            finish();
                        }
                    }
                });
    }
}
