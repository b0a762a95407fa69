/*
 * Shows the user's shopping cart as a list and lets the user tick rows, change quantities, delete
 * rows and go to checkout. Rows loaded from the mall API go into shopCartList. The adapter shares
 * that list by reference, so each change to it is followed by notifyDataSetChanged. The fields
 * number, isCheckAll and totalPrice are all derived from the rows' check flags. checkStatus
 * recounts them from scratch, while the click handlers move number one step at a time and then
 * repaint the bottom bar through editSubmitText and countPrice. Edit mode turns the submit button
 * from checkout into deletion of the ticked rows, and a "refresh_shopping_cart" event reloads the
 * cart.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.AddCardEntity;
import com.example.administrator.crossingschool.entity.ShopCartEntity;
import com.example.administrator.crossingschool.entity.extract.ShopCartBean;
import com.example.administrator.crossingschool.net.api.MallApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.ui.adapter.ShoppingCartAdapter;
import com.example.administrator.crossingschool.util.EventBusMsg;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 购物车界面
 */
public class ShoppingCartActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * No presenter is used; every network call in this screen is made directly from the activity.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_shopping_cart;
    }


    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_edit)
    TextView tvEdit;

    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.ll_total)
    LinearLayout llTotal;
    @BindView(R.id.tv_check_all)
    TextView tvCheckAll;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;


    /**
     * Read in init from preferences under "user_id", falling back to 0 when nothing is stored, and
     * sent with every cart request.
     */
    private int userId;
    /**
     * The same list object is handed to the adapter, so it is only changed in place with clear,
     * addAll and remove, and is never reassigned.
     */
    private List<ShopCartBean> shopCartList;
    private ShoppingCartAdapter adapter;
    private boolean isEdit;     //是否编辑状态，true 编辑    false 完成
    private boolean isCheckAll; //是否全选
    /**
     * Set outright by checkStatus and selectAll; otherwise raised or lowered by one for each tick,
     * untick or deletion of a ticked row.
     */
    private int number;         //选中条目数
    /**
     * Sum of currentPrice times goodsNumber over the ticked rows, rebuilt by countPrice and handed
     * to checkout.
     */
    private double totalPrice;  //总价格
    /**
     * Last successful cart answer; checkout reads the address list and the default address id from
     * it, so it is null until a load succeeds.
     */
    private ShopCartEntity shopCart;


    @Override
    protected void init() {
        // Needed for messageEventBus to receive events, and paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        userId = SPUtil.getIntExtra(this, "user_id", 0);
        shopCartList = new ArrayList<>();
        tvSubmit.setText("结算");
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        // List and adapter exist before the first load, so onNext can fill the list in place.
        adapter = new ShoppingCartAdapter(R.layout.item_shopping_cart, shopCartList);
        rvContent.setAdapter(adapter);
        // Without a network only a toast is shown, and the list stays empty until a refresh event
        // arrives.
        if (Utils.isNetworkAvailable(this)) {   //有网络
            getShopCartInfo();
        } else {
            Toast.makeText(mContext, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
        adapter.setOnItemChildClickListener(this);
    }

    /**
     * 初始化购物车数据
     */
    private void getShopCartInfo() {
        // Replaces the whole list with the server's rows, then recomputes number, the select-all
        // icon and the total from those rows' check flags.
        showLoadingDialog();
        RetrofitClient.getInstance(MallApi.class, null).getShopCartInfo(userId, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())                      //请求放在io线程
                .observeOn(AndroidSchedulers.mainThread())         //回调时回到主线程
                .subscribe(new Observer<ShopCartEntity>() {
                    @Override
                    public void onCompleted() {
                        // The dialog is closed both on completion and on error, since either one
                        // can end the call.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        Logger.e(e.toString());
                    }

                    @Override
                    public void onNext(ShopCartEntity shopCartEntity) {
                        // On a failed answer the current list is kept as it is and only the server
                        // message is shown.
                        if (shopCartEntity.isSuccess()) {
                            shopCart = shopCartEntity;
                            shopCartList.clear();
                            shopCartList.addAll(shopCartEntity.getEntity().getShopCartList());
                            adapter.notifyDataSetChanged();
                            checkStatus();
                        } else {
                            Log.e("Toast8:", "");
                            Toast.makeText(ShoppingCartActivity.this, shopCartEntity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * 删除购物车
     */
    private void removeShopCart(String shopcartId) {
        // Accepts one id or several ids joined by commas; callers remove those rows from the list
        // before the answer arrives.
        showLoadingDialog();
        RetrofitClient.getInstance(MallApi.class, null).removeShopCart(shopcartId, userId, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())                      //请求放在io线程
                .observeOn(AndroidSchedulers.mainThread())         //回调时回到主线程
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        Logger.e(e.toString());
                    }

                    @Override
                    public void onNext(ResponseBody shopCartEntity) {
                        String body = "";
                        try {
                            // The body can be read only once; it is logged and then checked for
                            // the server's answer.
                            body = new String(shopCartEntity.bytes());
                            Log.e("TAG", "onNext: ==" + body);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The body is parsed as a ShopCartEntity only to read its success flag and
                        // message.
                        ShopCartEntity result = new Gson().fromJson(body, ShopCartEntity.class);
                        if (!result.isSuccess()) {
                            // The rows are already gone from the list, so the cart is loaded
                            // again to show what the server still holds.
                            Toast.makeText(ShoppingCartActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            getShopCartInfo();
                            return;
                        }
                        // Sent after the server has confirmed the deletion.
                        EventBus.getDefault().post(new EventBusMsg("refreshGoods", ""));
                        Toast.makeText(ShoppingCartActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Delivered on the main thread, so getShopCartInfo can show the dialog and touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(EventBusMsg msg) {
        // Only this event type is handled; any other EventBusMsg type is ignored.
        if (TextUtils.equals(msg.type, "refresh_shopping_cart")) {
            getShopCartInfo();
        }
    }


    /**
     * 单击事件 <p>
     */
    @OnClick({R.id.img_back, R.id.tv_edit, R.id.tv_check_all, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:                     //返回
                finish();
                break;
            case R.id.tv_check_all:                 //全选
                // The flag and icon are flipped first, then selectAll applies the flag to every
                // row and resets the count and total.
                if (isCheckAll) {                   //全选状态
                    isCheckAll = false;
                    tvCheckAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cart_unselected, 0, 0, 0);
                } else {                            //未全选状态
                    isCheckAll = true;
                    tvCheckAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cart_selected, 0, 0, 0);
                }
                selectAll(isCheckAll);
                break;
            case R.id.tv_edit:                      //编辑 / 完成
                // Leaving edit mode brings back the total bar and the checkout label with its
                // count; entering edit mode hides the total and relabels the button for deletion.
                if (isEdit) {                   //编辑状态
                    isEdit = false;
                    llTotal.setVisibility(View.VISIBLE);     //显示合计栏
                    editSubmitText();
                    countPrice();
                    tvEdit.setText("编辑");
                } else {
                    isEdit = true;
                    llTotal.setVisibility(View.GONE);
                    tvEdit.setText("完成");
                    tvSubmit.setText("删除");
                }
                break;
            case R.id.tv_submit:
                if (isEdit) {                   //删除已选
                    StringBuilder builder = new StringBuilder();
                    // The loop walks backwards so that removing index i does not shift rows not
                    // yet visited. Example: with rows A, B, C and only A and C ticked, the ids are
                    // joined as "C,A", and C is removed before A.
                    for (int i = shopCartList.size() - 1; i >= 0; i--) {
                        if (shopCartList.get(i).isCheck()) {
                            if (TextUtils.isEmpty(builder)) {
                                builder.append("" + shopCartList.get(i).getId());
                            } else {
                                builder.append("," + shopCartList.get(i).getId());
                            }
                            shopCartList.remove(i);
                            // Each removed ticked row lowers the count by one.
                            number--;
                        }
                    }
                    // No request is sent when nothing was ticked.
                    if (!TextUtils.isEmpty(builder)) {
                        removeShopCart(builder.toString());
                    }
                    adapter.notifyDataSetChanged();
                } else {                        //结算
                    // This local list shadows the field: this.shopCartList is the whole cart,
                    // while the local list holds only the ticked rows sent to checkout.
                    List<ShopCartBean> shopCartList = new ArrayList<ShopCartBean>();
                    for (int i = 0; i < this.shopCartList.size(); i++) {
                        if (this.shopCartList.get(i).isCheck()) {
                            shopCartList.add(this.shopCartList.get(i));
                        }
                    }
                    // Checkout opens only when at least one row is ticked, and it takes the
                    // totalPrice from the last countPrice.
                    if (shopCartList.size() > 0) {
                        Intent intent = new Intent(this, SubmitOrdersActivity.class);
                        intent.putExtra("courseinfo", (Serializable) shopCartList);
                        // Ticked rows can only exist after a successful load, so shopCart is set
                        // by this point.
                        intent.putExtra("addressinfo", (Serializable) shopCart.getEntity().getUserAddressList());
                        intent.putExtra("defaultaddress", shopCart.getEntity().getDefaultUserAddressId());
                        intent.putExtra("totalprice", totalPrice);
                        intent.putExtra("residueCredit",0f);
                        intent.putExtra("sellType","UKIDStore");
                        startActivity(intent);
                    }
                }
                break;
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.btnDelete:
                // The count is lowered before the row is removed, while its check flag can still
                // be read.
                if (shopCartList.get(position).isCheck()) {
                    number--;
                }
                // The id is read before the row is removed, so the request targets this row.
                removeShopCart("" + shopCartList.get(position).getId());
                shopCartList.remove(position);
                adapter.notifyDataSetChanged();
                editSubmitText();
                countPrice();
                break;
            case R.id.iv_check:
                // One row is toggled and number adjusted, then checkStatus recounts number and the
                // select-all icon from all rows.
                if (shopCartList.get(position).isCheck()) {
                    shopCartList.get(position).setCheck(false);
                    number--;
                } else {
                    shopCartList.get(position).setCheck(true);
                    number++;
                }
                adapter.notifyDataSetChanged();
                checkStatus();
                break;
        }
    }


    /**
     * 修改商品数量
     */
    public void refreshShopcart(int addGoodsId, final int newGoodsNumber, final int position) {
        // Sends the new quantity for a goods id and writes it into the row only after the server
        // reports success, then recomputes the total. position must still point at the same row
        // when the answer arrives.
        showLoadingDialog();
        RetrofitClient.getInstance(MallApi.class, null).addShopcart(addGoodsId, userId, newGoodsNumber, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())                      //请求放在io线程
                .observeOn(AndroidSchedulers.mainThread())         //回调时回到主线程
                .subscribe(new Observer<AddCardEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the list still holds the old quantity, so the rows are drawn
                        // again from it.
                        adapter.notifyDataSetChanged();
                        dismissLoadingDialog();
                        Logger.e(e.toString());
                    }

                    @Override
                    public void onNext(AddCardEntity addCardEntity) {
                        if (addCardEntity.isSuccess()) {
                            shopCartList.get(position).setGoodsNumber(newGoodsNumber);
                            adapter.notifyDataSetChanged();
                            countPrice();
                        }
                    }
                });
    }

    /**
     * 取消或者选择条目，改变底部显示   <p>
     */
    private void editSubmitText() {
        // The label changes only outside edit mode, where the button means checkout; in edit mode
        // it keeps saying delete. Example: three ticked rows show 结算(3).
        if (!isEdit) {
            if (number > 0) {
                tvSubmit.setText("结算(" + number + ")");
            } else {
                tvSubmit.setText("结算");
            }
        }
    }


    /**
     * 全选条目   <p>
     *
     * @param isCheckAll true，全选 ，反之不全选
     */
    private void selectAll(boolean isCheckAll) {
        // Every row's flag is set, then number is taken as the list size or zero rather than
        // counted.
        for (int i = 0; i < shopCartList.size(); i++) {
            shopCartList.get(i).setCheck(isCheckAll);
        }
        adapter.notifyDataSetChanged();
        if (isCheckAll) {
            number = shopCartList.size();
        } else {
            number = 0;
        }
        if (!isEdit) editSubmitText();
        countPrice();
    }

    /**
     * 点击条目 刷新全选状态    <p>
     */
    private void checkStatus() {
        // Starts from all-ticked and clears the flag at any unticked row, so an empty list ends as
        // select-all with number 0.
        this.isCheckAll = true;
        this.number = 0;
        for (int i = 0; i < shopCartList.size(); i++) {
            if (!shopCartList.get(i).isCheck()) {
                isCheckAll = false;
            } else {
                number++;
            }
        }
        if (isCheckAll) {
            tvCheckAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cart_selected, 0, 0, 0);
        } else {
            tvCheckAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cart_unselected, 0, 0, 0);
        }
        editSubmitText();
        countPrice();
    }

    /**
     * 计算合计
     */
    public void countPrice() {
        // Rebuilt from zero on each call. Example: ticked rows priced 10.0 with quantity 2 and 5.5
        // with quantity 1 give 25.5, shown as ¥25.5.
        totalPrice = 0.0;
        for (int i = 0; i < shopCartList.size(); i++) {
            if (shopCartList.get(i).isCheck()) {
                totalPrice += shopCartList.get(i).getCourse().getCurrentPrice() * shopCartList.get(i).getGoodsNumber();
            }
        }
        tvTotalPrice.setText("¥" + totalPrice);
    }


    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
