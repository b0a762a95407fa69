/*
 * Fragment where a user enters or scans a card key and submits it, with behaviour chosen by the
 * "TYPE" argument. In "member" mode a key of at most 10 characters is posted as JSON to the QR
 * message API, and the scan button opens a QR scanner that fills in the key. Every other type
 * posts the key through exchangeCredit with the user id, token and time, then shows a result
 * dialog. For those types the scan button opens RechargeCameraActivity instead. Views and click
 * routing come from the binding made in onCreateView and released in onDestroyView.
 */
package com.example.administrator.crossingschool.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.administrator.crossingschool.QRCode.Entity.UploadMessageEntity;
import com.example.administrator.crossingschool.QRCode.QRCodeActivity;
import com.example.administrator.crossingschool.QRCode.api.UploadQRMessageAPI;
import com.example.administrator.crossingschool.QRCode.apiEntity.UploadMessageApiEntity;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.fragment.BaseFragment;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.net.api.MemberApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.ui.activity.MemberActivity;
import com.example.administrator.crossingschool.ui.activity.RechargeCameraActivity;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.EventBusMsg;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.example.administrator.crossingschool.util.levelUtil;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FragmentCardActivate extends BaseFragment {
    /**
     * Created in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * These view fields are filled by the binding. tvWayGet, btnConfirm and scanImg also send
     * their clicks to onViewClicked.
     */
    EditText etKey;
    TextView tvWayGet;
    Button btnConfirm;
    ImageView ivImage;
    ImageView scanImg;
    /**
     * Holds the last shown single-button dialog so its button listener can dismiss it; each new
     * dialog replaces the reference.
     */
    private Dialog dialog;
    /**
     * Read from the "TYPE" argument; the code compares it with "member" and "recharge".
     */
    private String type;

    public FragmentCardActivate() {

    }

    /**
     * No arguments are set here, but initData reads getArguments() without a null check, so
     * callers must attach a Bundle.
     */
    public static FragmentCardActivate newInstance() {
        return new FragmentCardActivate();
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_card_activate;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle bundle) {
        Bundle args = getArguments();
        type = args.getString("TYPE");
        // Only "recharge" replaces the hint text, button label and image; other types keep the
        // layout's defaults.
        if (TextUtils.equals(type, "recharge")) {
            tvWayGet.setText("翻转课堂获得");
            btnConfirm.setText("确认兑换");
            ivImage.setImageResource(R.drawable.envelope_1);
        }

        // Only the exact empty string leads to the hint. Any other value, null included, is
        // written into the field, and the shared value is then reset to null.
        if (!"".equals(Utils.exchangeCode)) {
            etKey.setText(Utils.exchangeCode);
            Utils.exchangeCode = null;
        } else {
            etKey.setHint("点击输入兑换码");
        }

    }

    /**
     * Dispatches on the clicked view's id. Ids not listed fall through with no effect.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_way_get:
                // The explanation dialog appears only in member mode; in other modes the tap does
                // nothing.
                if (TextUtils.equals(type, "member")) {
                    dialog = DialogUtil.showSingleButtonDialog(mContext, null, "激活码是从课程卡上获得,\n课程卡获取方式是机构合作校", "知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.btn_confirm:
                // Empty input shows an error dialog. Otherwise the button stays disabled until a
                // response or error path enables it again, which blocks repeated submits.
                String str = etKey.getText().toString();
                if (!TextUtils.isEmpty(str)) {
                    btnConfirm.setEnabled(false);
                    if (TextUtils.equals(type, "member")) {
                        // Long member keys are refused locally, with no request. An 11-character
                        // key shows the dialog and re-enables the button, while a 10-character key
                        // goes to uploadMessage.
                        if (str.length() > 10) {
                            btnConfirm.setEnabled(true);
                            dialog = DialogUtil.showSingleButtonDialog(mContext, "激活失败", "会员卡改版请联系客服人工开通", "确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            uploadMessage(str);
                        }
                    } else {
                        // Every non-member type, "recharge" included, goes through exchangeCredit.
                        exchangeCredit(str);
                    }
                } else {
                    dialog = DialogUtil.showSingleButtonDialog(mContext, "激活失败", "激活码输入错误", "确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.scan_img:
                // Scanning is skipped silently when SPUtil.getAuthority returns false.
                if (SPUtil.getAuthority(getActivity())) {
                    if (TextUtils.equals(type, "member")) {
                        QRCode();
                    } else {
                        // Passes the type on to the camera screen and closes the host. The cast
                        // requires the host activity to be a MemberActivity.
                        Intent intent = new Intent(mContext, RechargeCameraActivity.class);
                        intent.putExtra("type", type);
                        startActivity(intent);
                        Log.e("TAG", "关闭FragmentCardActivate");
                        ((MemberActivity) mContext).finish();
                    }
                }
                break;
        }
    }

    /**
     * Shows the loading dialog, reads the stored user id (0 if absent) and sends the request on
     * the io scheduler. Callbacks run on the main thread.
     */
    private void exchangeCredit(String trim) {
        showLoadingDialog();
        int userId = SPUtil.getIntExtra(mContext, "user_id", 0);
        Log.e("TAG", "exchange: string" + trim + "  userId=" + userId);
        RetrofitClient.getInstance(MemberApi.class, RetrofitClient.appUrl).newexchangeCredit(userId, trim, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        // The loading dialog is dismissed here on success and in onError on
                        // failure, so neither path leaves it open.
                        dismissLoadingDialog();

                    }

                    @Override
                    public void onError(Throwable e) {
                        btnConfirm.setEnabled(true);
                        dismissLoadingDialog();
                        Log.e("兑换 错误", e.toString());

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        btnConfirm.setEnabled(true);
                        // The body is parsed as JSON. A missing "oK" or "message" key throws, the
                        // catch below logs it, and no dialog appears.
                        try {
                            String str = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(str);
                            Log.e("兑换", jsonObject.toString());
                            Boolean oK = jsonObject.getBoolean("oK");
                            String message = jsonObject.getString("message");
                            if (oK) {
                                // With levelUtil.live true the dialog names U宝石 and adds the
                                // gift-room line. Otherwise it names 学分 with no extra line.
                                String end = "\n请前往神秘礼品屋查看!";
                                String resource = "学分";
                                if (levelUtil.live) {
                                    resource = "U宝石";
                                } else {
                                    end = "";
                                }
                                // Notifies EventBus subscribers of "resourse_pay" before the
                                // success dialog is shown.
                                EventBus.getDefault().post(new EventBusMsg("resourse_pay", ""));
                                dialog = DialogUtil.showSingleButtonDialog(mContext, "恭喜您激活成功", "已成功充值" + resource + end, "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Confirming a successful exchange closes the host
                                        // activity as well as the dialog.
                                        dialog.dismiss();
                                        ((MemberActivity) mContext).finish();
                                    }
                                });
                            } else {
                                dialog = DialogUtil.showSingleButtonDialog(mContext, "激活失败", message, "确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the view fields and click listeners to the root view returned by the base class.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are null and clicks no longer reach onViewClicked.
        unbinder.unbind();
    }

    public void QRCode() {
        Log.e("开始扫描", "0000000000000000000");
        // Started from this fragment, so the scan result comes back to its onActivityResult.
        IntentIntegrator intentIntegrator = IntentIntegrator.forSupportFragment(this);
        // Orientation stays unlocked, and QRCodeActivity is used as the capture screen.
        intentIntegrator.setOrientationLocked(false);
        intentIntegrator.setCaptureActivity(QRCodeActivity.class); // 设置自定义的activity是QRCodeActivity
        intentIntegrator.initiateScan(); // 初始化扫描

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("扫描结果", "触发了");
        // parseActivityResult returns null for results that are not scan results, and those are
        // handed to super.
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);// 接收返回回来的参数
        if (intentResult != null) {
            // A null content, as when a scan returns no text, leaves the key field unchanged.
            if (intentResult.getContents() != null) {
                String str = intentResult.getContents();
                // Only the text before the first '-' is kept. For example "AB12-XY" gives "AB12",
                // and a string with no '-' is used whole.
                String sb[] = str.split("-");
                etKey.setText(sb[0]);
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Wraps the key as cardNo in a Gson-serialised object and posts it as a UTF-8 JSON body.
     * Unlike exchangeCredit, this path shows no loading dialog.
     */
    public void uploadMessage(String trim) {
        UploadMessageApiEntity uploadMessageApiEntity = new UploadMessageApiEntity();
        uploadMessageApiEntity.setCardNo(trim);
        Gson gson = new Gson();
        String str = gson.toJson(uploadMessageApiEntity);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        RetrofitClient.getInstance(UploadQRMessageAPI.class, RetrofitClient.appUrl).uploadQRMessage("application/json; charset=UTF-8", requestBody)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadMessageEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Re-enabling the button here lets the user try again after a failed
                        // request.
                        btnConfirm.setEnabled(true);
                        Log.e("TAG", e.toString());

                    }

                    @Override
                    public void onNext(UploadMessageEntity uploadMessageEntity) {
                        Log.e("TAG", "返回的数据" + uploadMessageEntity.toString());
                        btnConfirm.setEnabled(true);
                        // Whatever the error code, the server's message is shown as a short toast.
                        if (uploadMessageEntity.getErrorCode().equals("0")) {
                            Toast.makeText(mContext, uploadMessageEntity.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, uploadMessageEntity.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }
}
