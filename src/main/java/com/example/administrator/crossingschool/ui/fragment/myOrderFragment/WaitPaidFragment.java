/*
 * Lists the user's orders with status INIT as a paged list with refresh and load-more, and lets
 * each row be paid again or cancelled. Loading goes through OrdersPresenter, and the state field
 * tells setRecycleData whether to build, replace or extend the adapter. Row button taps reach
 * onItemChildClick, which calls the repay or cancel endpoint of OrdersApi directly through
 * RetrofitClient. A successful ALIPAY repay hands its parameter to PayUtil, with this fragment
 * receiving the PayStateCallback results. A successful WEIXIN repay builds a PayReq and sends it
 * through the IWXAPI created in initView.
 */
package com.example.administrator.crossingschool.ui.fragment.myOrderFragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.fragment.BaseFragment;
import com.example.administrator.crossingschool.contract.OrdersContract;
import com.example.administrator.crossingschool.entity.OrdersEntity;
import com.example.administrator.crossingschool.net.api.OrdersApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.presenter.OrdersPresenter;
import com.example.administrator.crossingschool.ui.adapter.AllOrdersAdapter;
import com.example.administrator.crossingschool.util.PayStateCallback;
import com.example.administrator.crossingschool.util.PayUtil;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import butterknife.BindView;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WaitPaidFragment extends BaseFragment<OrdersPresenter> implements OrdersContract.OrdersViewInter,
        BaseQuickAdapter.OnItemChildClickListener, PayStateCallback {


    /**
     * 代付款
     */

    @BindView(R.id.rv_orders_all)
    RecyclerView rvOrdersAll;
    @BindView(R.id.er_orders)
    EasyRefreshLayout erOrders;
    /**
     * Created on the first response, or on a refresh when none exists yet, and given this fragment
     * as its row-button listener.
     */
    private AllOrdersAdapter allOrdersAdapter;
    private OrdersEntity.EntityBean.PageBean page;  //分页信息
    /**
     * The first page's (or a refresh's) response, whose order list the adapter shows and load-more
     * extends. ordersTwoPay and cancleOrder look up orders by adapter position in that list.
     */
    private OrdersEntity.EntityBean entityBean;
    private int userId; //用户ID
    private final int stateRefre= 11;//下拉刷新
    private final int stateMore= 22;//上啦加载
    private final String TAG = "TAG";
    /**
     * Created in initView and used only by wechatPay to send the payment request.
     */
    private IWXAPI api;
    private final int pageSize = 10;    //每页显示条数
    private int currPage = 1;    //当前页
    private final String INIT ="INIT"; //默认取得代付款订单
    /**
     * 0 for the first load, then stateRefre or stateMore as set by the listener right before its
     * request; setRecycleData and setRecycFalse both branch on it.
     */
    private int state = 0;

    @Override
    protected OrdersPresenter initPresenter() {
        return new OrdersPresenter(this);
    }

    @Override
    protected void initView() {

        userId = SPUtil.getIntExtra(mContext, "user_id", 0);
        Log.i(TAG, "initView: "+INIT);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvOrdersAll.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                mContext, DividerItemDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(mContext, R.drawable.credits_recycleview_item_decoration);
        dividerItemDecoration.setDrawable(divider);
        rvOrdersAll.addItemDecoration(dividerItemDecoration);
        // Builds the WeChat API object from the app id; wechatPay later sends its PayReq through
        // it.
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        //判断网络是否可用
        if (Utils.isNetworkAvailable(mContext)) {
            if (presenter == null) {

                Log.i(TAG, "我是空啊======================");
                return;
            }
            // INIT is the order status requested for this list; refresh and load-more send the
            // same value.
            presenter.getOrdersInter(userId, INIT, pageSize, currPage);
        } else {
            Utils.setToast(mContext, "网络不佳，请检查网络设置");
        }

        erOrders.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                //上拉加载
                int pages = page.getTotalPageSize();
                Log.i(TAG, "onLoadMore: " + pages + "=currPage=" + currPage);
                // With 2 total pages and currPage 2, for example, the else branch reports no more
                // data and switches load-more off.
                if (currPage < pages) {
                    currPage++;
                    state = stateMore;
                    presenter.getOrdersInter(userId, "INIT", pageSize, currPage);
                } else {
                    Utils.setToast(mContext, "没有更多数据");
                    erOrders.loadMoreComplete();
                    erOrders.setLoadMoreModel(LoadModel.NONE);
                }
            }

            @Override
            public void onRefreshing() {
                Log.i(TAG, "onRefreshing: ");
                state =stateRefre;
                currPage = 1;
                // Page 1 with stateRefre makes setRecycleData replace both entityBean and the
                // adapter's data.
                presenter.getOrdersInter(userId, "INIT", pageSize, currPage);
            }
        });
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void setRecycleData(OrdersEntity.EntityBean ordersEntity) {
        Log.i(TAG, "setRecycleData:" + ordersEntity);
        // Kept from the first page or a refresh; load-more pages are appended to its list, which the
        // adapter shows, so positions index the same rows.
        if (state != stateMore) {
            this.entityBean = ordersEntity;
        }
        page = ordersEntity.getPage();
        if (page.isLast()) {
            erOrders.setLoadMoreModel(LoadModel.NONE);
        } else {
            erOrders.setLoadMoreModel(LoadModel.COMMON_MODEL);
        }
        switch (state){
            case 0://首次加载
                allOrdersAdapter = new AllOrdersAdapter(mContext, R.layout.all_orders_adapter, ordersEntity.getOrderList());
                // Registering this fragment routes pay and cancel taps to onItemChildClick; the
                // refresh branch that builds an adapter does the same.
                allOrdersAdapter.setOnItemChildClickListener(this);
                rvOrdersAll.setAdapter(allOrdersAdapter);
                break;
            case stateRefre:
                if (allOrdersAdapter == null) {
                    allOrdersAdapter = new AllOrdersAdapter(mContext, R.layout.all_orders_adapter, ordersEntity.getOrderList());
                    allOrdersAdapter.setOnItemChildClickListener(this);
                    rvOrdersAll.setAdapter(allOrdersAdapter);
                    break;
                }
                allOrdersAdapter.setNewData(ordersEntity.getOrderList());
                break;
            case stateMore:
                // Appends the new page's orders after the rows already shown.
                allOrdersAdapter.addData(ordersEntity.getOrderList());
                allOrdersAdapter.notifyDataSetChanged();
                break;
        }
        erOrders.refreshComplete();
        erOrders.loadMoreComplete();
    }

    @Override
    public void setRecycFalse(String message) {
        // Only a failed load-more steps the page back, e.g. currPage 4 becomes 3 so the next
        // pull-up asks for page 4 again; the load-more indicator is stopped only in that case.
        if (state == stateMore) {
            currPage--;
            erOrders.loadMoreComplete();
        }
        erOrders.refreshComplete();
        Utils.setToast(mContext, message);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Buttons are told apart by view id; taps on any other child view do nothing.
        switch (view.getId()) {
            case R.id.tv_pay_orders: //支付
                ordersTwoPay(position);
                break;
            case R.id.tv_cancle_orders://取消订单
                cancleOrder(adapter,position);
                break;

        }
    }

    /**
     * 订单二次支付
     */
    private void ordersTwoPay(int position) {
        // Pay type and order id are read at the tapped position before the request and held in
        // finals that the observer uses when the reply arrives.
        final  String PayType = entityBean.getOrderList().get(position).getPayType();
        final int orderId = entityBean.getOrderList().get(position).getOrderId();
        // The request runs on the io scheduler and its callbacks on the main thread, where the
        // toasts and the payment start happen.
        RetrofitClient.getInstance(OrdersApi.class, null)
                .repay(orderId, PayType,Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        Log.i(TAG, "订单支付onCompleted: ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are logged and the user is told the payment failed.
                        Log.e(TAG, "订单支付onError: "+e.getMessage() );
                        Utils.setToast(mContext, "支付失败");

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String s = new String(responseBody.bytes());
                            Log.e(TAG, "onNext: 支付===" +s);
                            JSONObject json = new JSONObject(s);
                            // A missing success key or invalid JSON throws into the catch below,
                            // which shows the payment-failed toast; a false success shows nothing.
                            boolean success = json.getBoolean("success");
                            if (success) {
                                // For ALIPAY only entity.param is passed on; for WEIXIN the whole
                                // body goes to wechatPay, which reads its own fields from it.
                                if (TextUtils.equals(PayType, "ALIPAY")) {
                                    String param = json.getJSONObject("entity").getString("param");
                                    payParam(param);
                                } else if (TextUtils.equals(PayType, "WEIXIN")) {
                                    wechatPay(s);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utils.setToast(mContext, "支付失败");
                        }
                    }
                });
    }

    private PayUtil payUtil;

    /**
     * PayUtil starts the payment with this fragment as its PayStateCallback, whose four methods
     * below each show a toast for the outcome.
     */
    private void payParam(final String param) {
        Log.i(TAG, "param=" + param);
        // The returned PayUtil is kept in payUtil, which onDestroy clears.
        payUtil = PayUtil.startPay(getActivity(), param, this);
    }

    /**
     * 取消订单
     *
     * @param position
     */
    private void cancleOrder(final BaseQuickAdapter adapter, final int position) {
        // The order id is read at the tapped position; the request runs on the io scheduler and
        // the reply is handled on the main thread.
        RetrofitClient.getInstance(OrdersApi.class, null)
                .cancleoder(entityBean.getOrderList().get(position).getOrderId(),
                        Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        Log.i(TAG, "取消订单onCompleted: ");
                    }
                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "取消订单onError: " + e.getMessage());
                        Utils.setToast(mContext, "取消订单失败");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String s = new String(responseBody.bytes());
                            JSONObject json = new JSONObject(s);
                            boolean success = json.getBoolean("success");
                            // message is read before success is acted on and toasted either way; a
                            // missing key throws into the catch, which only logs.
                            String message = json.getString("message");
                            if (success) {
                                // On success the order is marked CANCEL and removed from
                                // entityBean's list, then the whole adapter is told to redraw.
                                entityBean.getOrderList().get(position).setStates("CANCEL");
                                entityBean.getOrderList().remove(position);
                                adapter.notifyDataSetChanged();
                            }
                            Utils.setToast(mContext, message);
                        } catch (Exception e) {
                            Log.e(TAG, "我的订单页面取消订单（AllOrdersFragment）onNext:" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 微信支付
     *
     * @param strResult
     */
    private void wechatPay(String strResult) {
        try {
            // Reads the payment fields from the reply's entity object; a missing key throws
            // JSONException, which is printed, and no request is sent.
            JSONObject json = new JSONObject(strResult);
            JSONObject entity = json.getJSONObject("entity");
            if (null != entity) {
                PayReq req = new PayReq();
                req.appId = entity.getString("appid");
                req.partnerId = entity.getString("partnerid");
                req.prepayId = entity.getString("prepayid");
                req.nonceStr = entity.getString("noncestr");
                req.timeStamp = entity.getString("timestamp");
                req.packageValue = entity.getString("package");
                req.sign = entity.getString("sign");
                req.extData = "app data"; // optional
                api.sendReq(req);  //向微信发送请求
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the PayUtil reference kept by payParam.
        if (payUtil != null) {
            payUtil = null;
        }

    }

    @Override
    public void onPaySuccess() {
        // Each of the four PayStateCallback methods only shows a short toast for its outcome.
        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPayWaiting() {
        Toast.makeText(mContext, "支付中...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPayCancel() {
        Toast.makeText(mContext, "支付取消", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPayFailed() {
        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_all_orders;
    }
}
