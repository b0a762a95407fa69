/*
 * Runs the goods detail screen. On start it registers with EventBus and reads the good id and the
 * user id. If the network is up, it fires three independent requests for the detail, the colour
 * and size labels, and the cart. Their replies fill the shared fields goodsInfo, colorList,
 * sizeList and shopCart, which the choose sheet and the purchase steps read later. Adding to the
 * cart sets the cart row to the old count plus the chosen number. Buying now sets the row to the
 * chosen number, re-reads the cart and opens SubmitOrdersActivity. A credit purchase opens that
 * screen directly from the good's data.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.AddCardEntity;
import com.example.administrator.crossingschool.entity.ChooseGoodTypeEntity;
import com.example.administrator.crossingschool.entity.GoodsInfoEntity;
import com.example.administrator.crossingschool.entity.ShopCartEntity;
import com.example.administrator.crossingschool.entity.extract.ShopCartBean;
import com.example.administrator.crossingschool.entity.extract.UserAddressBean;
import com.example.administrator.crossingschool.net.api.MallApi;
import com.example.administrator.crossingschool.net.imageloder.MyImageLoader;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.ui.adapter.ChooseGoodColorAdapter;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.EventBusMsg;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.example.administrator.crossingschool.util.levelUtil;
import com.orhanobut.logger.Logger;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商品详情: pictures, prices, stock and introduction of one good (extra "courseId"). Colour, size
 * and number are chosen in a bottom sheet before adding to the cart, buying now or buying with
 * credits.
 */
public class GoodsInfoActivity extends BaseActivity {

    /**
     * Tells which button opened the choose sheet; the sheet's confirm button switches on it.
     */
    private static final int ACTION_ADD_CART = 1;
    private static final int ACTION_PURCHASE = 2;
    private static final int ACTION_SCORE = 3;

    TextView tvTitle;
    ImageView imgBack;
    ImageView ivShare;
    Banner banner;
    TextView tvCurrentPrice;
    TextView tvOriginalPrice;
    TextView tvName;
    TextView tvSurplus;
    TextView tvCount;
    WebView wvIntroduce;
    TextView tvPurchase;
    TextView tvAddCart;
    RelativeLayout rlBottom;
    ImageView ivCart;
    TextView tv_badge;
    TextView tvScorePurchase;
    TextView tvLabel;

    /**
     * Good id from the "courseId" extra, 0 when the extra is absent; every request about the good
     * uses it.
     */
    private int courseId;
    /**
     * User id from SPUtil, 0 when none is stored.
     */
    private int userId;
    /**
     * Detail reply, null until getGoodsInfo succeeds. Sharing and showChooseDialog do nothing
     * while it is null.
     */
    private GoodsInfoEntity.EntityBean goodsInfo;
    /**
     * Last cart reply. It gives this good's current count, the addresses and the default address,
     * and stays null if no cart request has succeeded.
     */
    private ShopCartEntity.EntityBean shopCart;
    /**
     * Labels split by getStoreLabels: type 2 goes to sizeList and every other type to colorList. A
     * label's tag marks it as chosen.
     */
    private final List<ChooseGoodTypeEntity.EntityBean.StoreLabelListBean> colorList = new ArrayList<>();
    private final List<ChooseGoodTypeEntity.EntityBean.StoreLabelListBean> sizeList = new ArrayList<>();
    /**
     * Chosen quantity, at least 1 and kept from one sheet to the next. The plus button stops at
     * the stock count.
     */
    private int number = 1;
    /**
     * The sheet currently shown. Each showChooseDialog builds a new one, and that sheet's own
     * buttons dismiss it.
     */
    private Dialog chooseDialog;
    /**
     * Quantity text of the current sheet, rewritten by its plus and minus buttons.
     */
    private TextView tvChooseNum;

    @Override
    protected int getContentView() {
        return R.layout.activity_goods_info;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter; this screen makes its requests itself through RetrofitClient.
        return null;
    }

    @Override
    protected void init() {
        // Registered here and unregistered in onDestroy, so refreshGoods events reach this screen
        // for as long as it exists.
        EventBus.getDefault().register(this);
        tvTitle.setText("商品详情");
        courseId = getIntent().getIntExtra("courseId", 0);
        userId = SPUtil.getIntExtra(this, "user_id", 0);
        // Strikes through the original price. The anti-alias flag is repeated because setFlags
        // replaces all of the paint's flags.
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Placeholder label until the detail reply puts the credit amount in front. The currency
        // word depends on levelUtil.live.
        tvScorePurchase.setText((levelUtil.live ? "U币" : "学分") + "兑换");
        // The three requests may finish in any order; the hint line and the sheet use whatever has
        // arrived by then.
        if (Utils.isNetworkAvailable(this)) {
            getGoodsInfo();
            getStoreLabels();
            getShopCartInfo();
        } else {
            Toast.makeText(mContext, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
    }

    private void getGoodsInfo() {
        // The loading dialog stays up until the stream completes or fails.
        showLoadingDialog();
        RetrofitClient.getInstance(MallApi.class, null).getGoodsInfo(courseId, userId, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GoodsInfoEntity>() {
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
                    public void onNext(GoodsInfoEntity goodsInfoEntity) {
                        // A reply with success but no entity is treated as a failure and shows its
                        // message.
                        if (goodsInfoEntity.isSuccess() && goodsInfoEntity.getEntity() != null) {
                            showGoodsInfo(goodsInfoEntity.getEntity());
                        } else {
                            Toast.makeText(mContext, goodsInfoEntity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void showGoodsInfo(GoodsInfoEntity.EntityBean entity) {
        // Stored before the views are filled; sharing, the sheet and the purchase steps read it
        // later.
        goodsInfo = entity;
        GoodsInfoEntity.EntityBean.CourseBean course = entity.getCourse();
        tvName.setText(course.getCourseName());
        tvCurrentPrice.setText("¥" + course.getCurrentPrice());
        tvOriginalPrice.setText("¥" + course.getSourcePrice());
        tvSurplus.setText("库存：" + course.getSurplus());
        tvCount.setText("已售：" + course.getPageBuycount());
        tvScorePurchase.setText(course.getCredit() + (levelUtil.live ? "U币" : "学分") + "兑换");
        // The introduction is HTML. Loading it with the app's base address lets relative links and
        // images in it resolve against that host.
        if (!TextUtils.isEmpty(course.getContext())) {
            wvIntroduce.loadDataWithBaseURL(RetrofitClient.appUrl, course.getContext(), "text/html", "UTF-8", null);
        }
        List<String> images = new ArrayList<>();
        // Pictures come from the image list whenever it is not null, even if it is empty;
        // otherwise the single logo is used. With neither, the banner gets an empty list. Each
        // path becomes a full address through RetrofitClient.appFile.
        if (course.getImgList() != null) {
            for (String path : course.getImgList()) {
                images.add(RetrofitClient.appFile(path));
            }
        } else if (course.getLogo() != null) {
            images.add(RetrofitClient.appFile(course.getLogo()));
        }
        // All settings go in before start, which shows the pages and flips them every 3000 ms.
        banner.setImageLoader(new MyImageLoader());
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.Default);
        banner.setDelayTime(3000);
        banner.start();
    }

    /**
     * 商品色系和尺寸
     */
    private void getStoreLabels() {
        // No loading dialog here. On failure only a log line is written and both lists stay as
        // they were, empty on first load, so the sheet then shows no kinds and requires no choice.
        RetrofitClient.getInstance(MallApi.class, null).getStoreLabels(courseId, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChooseGoodTypeEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                    }

                    @Override
                    public void onNext(ChooseGoodTypeEntity entity) {
                        // Only a complete reply replaces the lists; any other reply leaves the
                        // previous labels in place.
                        if (entity.isSuccess() && entity.getEntity() != null && entity.getEntity().getStoreLabelList() != null) {
                            // Cleared first so that a second reply does not double the labels.
                            colorList.clear();
                            sizeList.clear();
                            for (ChooseGoodTypeEntity.EntityBean.StoreLabelListBean label : entity.getEntity().getStoreLabelList()) {
                                // Example: labels of types 1, 2 and 1 give two colours and one
                                // size.
                                if (label.getLabelType() == 2) {
                                    sizeList.add(label);
                                } else {
                                    colorList.add(label);
                                }
                            }
                            // Refreshes the hint line so it asks only for the kinds this good
                            // offers.
                            showLabel();
                        }
                    }
                });
    }

    /**
     * 购物车: gives the badge its count and keeps the addresses for a credit purchase.
     */
    private void getShopCartInfo() {
        // Runs without a loading dialog. A failure only logs and leaves the badge and shopCart as
        // they were.
        RetrofitClient.getInstance(MallApi.class, null).getShopCartInfo(userId, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShopCartEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                    }

                    @Override
                    public void onNext(ShopCartEntity shopCartEntity) {
                        if (shopCartEntity.isSuccess() && shopCartEntity.getEntity() != null) {
                            shopCart = shopCartEntity.getEntity();
                            // Counts cart rows, not pieces, and a null list counts as 0 and hides
                            // the badge. Example: three rows show a badge with "3".
                            int size = shopCart.getShopCartList() == null ? 0 : shopCart.getShopCartList().size();
                            tv_badge.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
                            tv_badge.setText(String.valueOf(size));
                        }
                    }
                });
    }

    public void onViewClicked(View view) {
        // Ids not listed here fall through and do nothing.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.iv_share:
                // Sharing works only after the detail has arrived; the shared text is the good's
                // name alone.
                if (goodsInfo != null) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, goodsInfo.getCourse().getCourseName());
                    startActivity(Intent.createChooser(share, "分享"));
                }
                break;
            case R.id.iv_cart:
                startActivity(new Intent(mContext, ShoppingCartActivity.class));
                break;
            case R.id.tv_add_cart:
                showChooseDialog(ACTION_ADD_CART);
                break;
            case R.id.tv_purchase:
                showChooseDialog(ACTION_PURCHASE);
                break;
            case R.id.tv_score_purchase:
                showChooseDialog(ACTION_SCORE);
                break;
        }
    }

    /**
     * The bottom sheet for colour, size and number; its confirm button runs action.
     */
    private void showChooseDialog(final int action) {
        // No sheet opens before the detail arrives, because the name, price and stock come from
        // it.
        if (goodsInfo == null) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_good_type, null);
        chooseDialog = new Dialog(this, R.style.my_dialog);
        new DialogUtil().SubmitOrdersDialog(this, view, chooseDialog);
        chooseDialog.setCancelable(true);
        ((TextView) view.findViewById(R.id.tv_choose_name)).setText(goodsInfo.getCourse().getCourseName());
        // A credit purchase shows the credit amount with the currency word; the other two actions
        // show the money price.
        String price = action == ACTION_SCORE ? goodsInfo.getCourse().getCredit() + (levelUtil.live ? "U币" : "学分")
                : "¥" + goodsInfo.getCourse().getCurrentPrice();
        ((TextView) view.findViewById(R.id.tv_choose_price)).setText(price);
        // Each kind's title is hidden when the good offers none of that kind.
        setupLabels((RecyclerView) view.findViewById(R.id.rv_color), view.findViewById(R.id.tv_color_title), colorList);
        setupLabels((RecyclerView) view.findViewById(R.id.rv_size), view.findViewById(R.id.tv_size_title), sizeList);
        tvChooseNum = view.findViewById(R.id.tv_num);
        // Shows the number kept from an earlier sheet, which is not necessarily 1.
        tvChooseNum.setText(String.valueOf(number));
        view.findViewById(R.id.tv_num_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (number > 1) {
                    number--;
                    tvChooseNum.setText(String.valueOf(number));
                    showLabel();
                }
            }
        });
        view.findViewById(R.id.tv_num_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper bound is the stock. Example: with stock 5 and number 5, plus shows the
                // stock toast and the number stays 5.
                if (number < goodsInfo.getCourse().getSurplus()) {
                    number++;
                    tvChooseNum.setText(String.valueOf(number));
                    showLabel();
                } else {
                    Toast.makeText(mContext, "库存不足", Toast.LENGTH_SHORT).show();
                }
            }
        });
        view.findViewById(R.id.iv_choose_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_choose_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: a missing colour or size first, then stock, which can
                // be below the kept number after a refresh.
                if (labelMissing()) {
                    Toast.makeText(mContext, "请选择商品规格", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (goodsInfo.getCourse().getSurplus() < number) {
                    Toast.makeText(mContext, "库存不足", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Dismissed only when both checks pass, so the user can correct the choice in the
                // same sheet.
                chooseDialog.dismiss();
                switch (action) {
                    case ACTION_ADD_CART:
                        addShopCart(false);
                        break;
                    case ACTION_PURCHASE:
                        // Buying now also goes through the cart; addShopCart(true) continues into
                        // the order.
                        addShopCart(true);
                        break;
                    case ACTION_SCORE:
                        scorePurchase();
                        break;
                }
            }
        });
        chooseDialog.show();
    }

    private void setupLabels(RecyclerView recyclerView, View title, final List<ChooseGoodTypeEntity.EntityBean.StoreLabelListBean> labels) {
        title.setVisibility(labels.isEmpty() ? View.GONE : View.VISIBLE);
        // Three labels per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        ChooseGoodColorAdapter adapter = new ChooseGoodColorAdapter(labels);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // One label per kind: the tapped one is chosen and the others cleared.
                for (int i = 0; i < labels.size(); i++) {
                    labels.get(i).setTag(i == position);
                }
                // The whole list is redrawn because both the old and the new choice change.
                adapter.notifyDataSetChanged();
                showLabel();
            }
        });
    }

    /**
     * Id of the first tagged label, or 0 when none is tagged. labelMissing and scorePurchase read
     * 0 as no choice.
     */
    private static int chosenId(List<ChooseGoodTypeEntity.EntityBean.StoreLabelListBean> labels) {
        for (ChooseGoodTypeEntity.EntityBean.StoreLabelListBean label : labels) {
            if (label.isTag()) {
                return label.getId();
            }
        }
        return 0;
    }

    /**
     * Name of the tagged label followed by a space, or an empty string, so colour and size join
     * into one phrase.
     */
    private static String chosenName(List<ChooseGoodTypeEntity.EntityBean.StoreLabelListBean> labels) {
        for (ChooseGoodTypeEntity.EntityBean.StoreLabelListBean label : labels) {
            if (label.isTag()) {
                return label.getLabelName() + " ";
            }
        }
        return "";
    }

    /**
     * Whether a colour or a size the good offers is not chosen yet.
     */
    private boolean labelMissing() {
        // A kind the good does not offer never counts as missing. Example: with colours but no
        // sizes, only a colour must be chosen.
        return (!colorList.isEmpty() && chosenId(colorList) == 0) || (!sizeList.isEmpty() && chosenId(sizeList) == 0);
    }

    /**
     * "已选：红色 L ×2", or what is still to be chosen.
     */
    private void showLabel() {
        String chosen = chosenName(colorList) + chosenName(sizeList);
        if (labelMissing()) {
            // Example: when only sizes are offered and none is chosen, the text asks for size
            // alone.
            tvLabel.setText("请选择 " + (colorList.isEmpty() ? "" : "颜色 ") + (sizeList.isEmpty() ? "" : "尺寸"));
        } else {
            tvLabel.setText("已选：" + chosen + "×" + number);
        }
    }

    /**
     * Adds the chosen number to what the cart already holds of this good (the cart keeps one row
     * per good and addShopcart sets that row's number). buyNow then goes on to the order.
     */
    private void addShopCart(final boolean buyNow) {
        // Count of this good already in the cart according to the last cart reply. It is 0 if the
        // cart is unknown or lacks the good.
        int inCart = 0;
        if (shopCart != null && shopCart.getShopCartList() != null) {
            for (ShopCartBean bean : shopCart.getShopCartList()) {
                if (bean.getCourse() != null && bean.getCourse().getCourseId() == courseId) {
                    inCart = bean.getGoodsNumber();
                }
            }
        }
        // Example: with 2 already in the cart and 3 chosen, adding sets the row to 5 while buying
        // now sets it to 3. The order then covers exactly the chosen number.
        final int newNumber = buyNow ? number : inCart + number;
        showLoadingDialog();
        RetrofitClient.getInstance(MallApi.class, null).addShopcart(courseId, userId, newNumber, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddCardEntity>() {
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
                    public void onNext(AddCardEntity addCardEntity) {
                        if (addCardEntity.isSuccess()) {
                            if (buyNow) {
                                buyFromCart();
                            } else {
                                Toast.makeText(mContext, "加入购物车成功", Toast.LENGTH_SHORT).show();
                                // The cart is read again so that the badge and shopCart match the
                                // new row.
                                getShopCartInfo();
                            }
                        } else {
                            Toast.makeText(mContext, addCardEntity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 立即购买: reads the cart again and orders this good's row with money.
     */
    private void buyFromCart() {
        // The cart is read afresh so the order uses the row as the server now holds it.
        RetrofitClient.getInstance(MallApi.class, null).getShopCartInfo(userId, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShopCartEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        // The row was already written by addShopCart, so on error the user is
                        // pointed to the cart to pay.
                        Toast.makeText(mContext, "已加入购物车，请到购物车结算", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ShopCartEntity shopCartEntity) {
                        // For an unsuccessful reply nothing happens and no screen opens.
                        if (!shopCartEntity.isSuccess() || shopCartEntity.getEntity() == null) {
                            return;
                        }
                        shopCart = shopCartEntity.getEntity();
                        List<ShopCartBean> courseList = new ArrayList<>();
                        double totalPrice = 0;
                        for (ShopCartBean bean : shopCart.getShopCartList()) {
                            if (bean.getCourse() != null && bean.getCourse().getCourseId() == courseId) {
                                courseList.add(bean);
                                // Price times count of this good's row. Example: price 12.5 and
                                // count 3 give 37.5.
                                totalPrice = bean.getCourse().getCurrentPrice() * bean.getGoodsNumber();
                            }
                        }
                        // Without a row for this good no order screen opens.
                        if (courseList.isEmpty()) {
                            return;
                        }
                        Intent intent = new Intent(mContext, SubmitOrdersActivity.class);
                        intent.putExtra("courseinfo", (Serializable) courseList);
                        intent.putExtra("addressinfo", (Serializable) addressList());
                        intent.putExtra("defaultaddress", shopCart.getDefaultUserAddressId());
                        intent.putExtra("totalprice", totalPrice);
                        intent.putExtra("residueCredit", goodsInfo.getResidueCredit());
                        // Marks a money order built from cart rows; scorePurchase sends
                        // "COMMODITY" instead.
                        intent.putExtra("sellType", "UKIDStore");
                        startActivity(intent);
                    }
                });
    }

    /**
     * 学分兑换: orders this good with credits, with the chosen colour, size and number.
     */
    private void scorePurchase() {
        // Builds a one-row entry locally and leaves the server cart untouched.
        GoodsInfoEntity.EntityBean.CourseBean course = goodsInfo.getCourse();
        ShopCartBean bean = new ShopCartBean();
        ShopCartBean.CourseBean cartCourse = new ShopCartBean.CourseBean();
        cartCourse.setCourseId(course.getCourseId());
        cartCourse.setCourseName(course.getCourseName());
        // The row's price field carries the credit amount, so the order screen totals in credits.
        cartCourse.setCurrentPrice(course.getCredit());
        cartCourse.setLogo(course.getLogo());
        bean.setCourse(cartCourse);
        bean.setGoodsNumber(number);
        List<ShopCartBean> courseList = new ArrayList<>();
        courseList.add(bean);
        Intent intent = new Intent(mContext, SubmitOrdersActivity.class);
        intent.putExtra("courseinfo", (Serializable) courseList);
        intent.putExtra("addressinfo", (Serializable) addressList());
        // 0 is sent as the default address when no cart reply has arrived.
        intent.putExtra("defaultaddress", shopCart == null ? 0 : shopCart.getDefaultUserAddressId());
        // Converted to double to fill the "totalprice" extra. Example: 200 credits each and number
        // 2 give 400.0.
        intent.putExtra("totalprice", (double) course.getCredit() * number);
        intent.putExtra("residueCredit", goodsInfo.getResidueCredit());
        // Colour and size ids go along, each 0 for a kind the good does not offer.
        intent.putExtra("goodColor", chosenId(colorList));
        intent.putExtra("goodSize", chosenId(sizeList));
        intent.putExtra("number", number);
        intent.putExtra("sellType", "COMMODITY");
        startActivity(intent);
    }

    /**
     * Builds a new list, empty when the cart is unknown, so the address extra is never null.
     */
    private ArrayList<UserAddressBean> addressList() {
        ArrayList<UserAddressBean> list = new ArrayList<>();
        if (shopCart != null && shopCart.getUserAddressList() != null) {
            list.addAll(shopCart.getUserAddressList());
        }
        return list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(EventBusMsg msg) {
        // Sent after a purchase or a cart deletion: stock, sold count, credits and badge change.
        if (TextUtils.equals(msg.type, "refreshGoods")) {
            // Detail and cart are read again; the labels are not.
            getGoodsInfo();
            getShopCartInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in init so this destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
