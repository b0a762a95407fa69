package com.example.administrator.crossingschool.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.JsonBean;
import com.example.administrator.crossingschool.entity.addUserAddressEntity;
import com.example.administrator.crossingschool.entity.extract.ShopCartBean;
import com.example.administrator.crossingschool.entity.extract.UserAddressBean;
import com.example.administrator.crossingschool.net.api.MallApi;
import com.example.administrator.crossingschool.net.api.PayApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.ui.activity.myactivity.MyOrdersActivity;
import com.example.administrator.crossingschool.ui.adapter.SubmitOrdersAddressListAdapter;
import com.example.administrator.crossingschool.ui.adapter.SubmitOrdersGoodsAdapter;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.EventBusMsg;
import com.example.administrator.crossingschool.util.GetJsonDataUtil;
import com.example.administrator.crossingschool.util.PayStateCallback;
import com.example.administrator.crossingschool.util.PayUtil;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.SoftKeyBoardListener;
import com.example.administrator.crossingschool.util.StatusBarUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.example.administrator.crossingschool.util.levelUtil;
import com.example.administrator.crossingschool.view.AnFQNumEditText;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity is its own click listener for the views inside both address dialogs, its own
 * item-child listener for rows of the address list adapter, and its own PayStateCallback, which
 * PayUtil.startPay receives so that Alipay results land in onPaySuccess, onPayWaiting, onPayCancel
 * and onPayFailed.
 */
public class SubmitOrdersActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, PayStateCallback {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_submit_orders_goods)
    RecyclerView rvSubmitOrdersGoods;
    @BindView(R.id.rl_submit_address_display)
    RelativeLayout rlSubmitAddressDisplay;
    @BindView(R.id.ll_submit_address_add)
    LinearLayout llSubmitAddressAdd;
    @BindView(R.id.rl_submit_address)
    RelativeLayout rlSubmitAddress;
    @BindView(R.id.tv_submit_orders_consignee)
    TextView tvSubmitOrdersConsignee;
    @BindView(R.id.tv_submit_orders_telephone)
    TextView tvSubmitOrdersTelephone;
    @BindView(R.id.tv_submit_orders_consignee_address)
    TextView tvSubmitOrdersConsigneeAddress;
    @BindView(R.id.tv_submit_orders_money)
    TextView tvSubmitOrdersMoney;
    @BindView(R.id.tv_submit_orders)
    TextView tvSubmitOrders;
    /**
     * Its text is read when the confirmation dialog is built and sent as the order note by both
     * submitOreders and scoreOrders.
     */
    @BindView(R.id.et_submit_orders_msg)
    AnFQNumEditText etSubmitOrdersMsg;
    /**
     * Holds the WeChat and Alipay choice rows; initData shows it only when sellType is UKIDStore
     * and hides it for credit orders.
     */
    @BindView(R.id.ll_submit_orders_msg)
    FrameLayout payMethod;
    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;
    @BindView(R.id.ll_weixin)
    LinearLayout llWeixin;
    @BindView(R.id.iv_zhifubao)
    ImageView ivZhifubao;
    @BindView(R.id.ll_zhifubao)
    LinearLayout llZhifubao;

    /**
     * Shows residueCredit; its row, llMineCredits, is visible only in the credit branch of
     * initData.
     */
    @BindView(R.id.tv_mineCredits)
    TextView tvMineCredits;
    @BindView(R.id.ll_mineCredits)
    LinearLayout llMineCredits;
    /**
     * Form dialog for creating or editing one address; its views are looked up in
     * findViewByIdDialog.
     */
    private Dialog dialogAddress;
    /**
     * Dialog listing addressList; its views are looked up in findViewByIdDialogAddress, and a row
     * tap or the new-address row hands over to dialogAddress.
     */
    private Dialog dialogDisplayAddress;

    private RelativeLayout rlSubmitNewAddress;
    private LinearLayout llSubmitOredersSave;
    private EditText etSubmitOrdersName;
    private EditText etSubmitSrdersTelephone;
    private EditText etSubmitOrdersPostal;
    private EditText etSubmitOrdersDetailedAddress;
    private ImageView submitClose;
    private RelativeLayout rlSubmitRegion;
    private TextView tvRegionProvince;
    private TextView tvRegionCity;
    private TextView tvRegionArea;
    private ImageView submitDisplayClose;
    /**
     * Items being ordered: money orders send all their ids joined by commas, while credit orders
     * use only the course of the first item.
     */
    private List<ShopCartBean> courseList;
    /**
     * Shared by the address adapter, the header texts and the save callbacks; saves append to it
     * or update the row at modifyPosition in place.
     */
    private List<UserAddressBean> addressList;
    private RecyclerView rvSubmitOrdersAddressList;
    /**
     * Worker that parses the region data; once it is non-null, MSG_LOAD_DATA does not start
     * another one.
     */
    private Thread thread;

    /**
     * Message codes handled by mHandler: load request, parse finished, parse failed.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    /**
     * Parallel picker lists: options2Items.get(p) holds the cities of province p and
     * options3Items.get(p).get(c) the areas of city c, so every province index has one list at
     * each level.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Set by mHandler after the first successful parse; afterwards the region row opens the picker
     * directly.
     */
    private boolean isLoaded = false;
    private DialogUtil dialogUtil;
    /**
     * The confirmation dialog from DialogUtil; closeDialog dismisses it and drops the reference.
     */
    private Dialog dialog;
    /**
     * Either "show" or "hide", kept up to date by the keyboard listener registered in
     * dialogNewAddress and checked before hideInputMethodManager.
     */
    private String InputMethodManagerTyepe = "hide";
    private SubmitOrdersAddressListAdapter submitOrdersAddressListAdapter;

    /**
     * Index of the row currently shown in the header; a row tap only refreshes the header when it
     * differs from this.
     */
    private int lastPosition = 0;
    //保存地址传的参数
    private String itemOneAddress;
    /**
     * Set by the picker callback or copied from the row being edited; judgeNull requires all
     * three, and both address saves send them as province, city and area.
     */
    private String itemtwoAddress;
    private String itemthreeAddress;
    /**
     * "newAddress" or "oldAddress"; decides whether the save button creates an address through
     * saveAddress or updates one through saveOldAddress.
     */
    private String state = "newAddress";
    /**
     * Money amount for UKIDStore orders, otherwise the number of credits the order costs; it is
     * compared with residueCredit before a credit order is sent.
     */
    private double totalprice;
    /**
     * Id of the address the next order uses; 0 means none, in which case the submit button does
     * nothing.
     */
    private int defaultaddress = 0;
    /**
     * Written as "yes" when initData shows the address header and "no" when it shows the
     * add-address row.
     */
    private String SubmitAddressAdd = "no";
    private String TAG = "TAG";
    /**
     * Payment method sent by submitOreders; starts as WEIXIN and onViewClicked switches it between
     * WEIXIN and ALIPAY.
     */
    private String payType = "WEIXIN";
    /**
     * Row index recorded on every address-list tap so that a successful edit in saveOldAddress can
     * update the matching entry.
     */
    private int modifyPosition;
    private int userId;
    private PayUtil payUtil;
    private IWXAPI api;

    private float residueCredit;     // 剩余学分
    /**
     * A nonzero colour id makes scoreOrders call addOrder_new with colour, size and quantity
     * instead of addOrder.
     */
    private int goodColorId;  // 商品色系id
    private int goodSizeId;   // 商品尺寸id
    private String sellType;    // 商品售卖类型  "COMMODITY" 或 UKIDStore
    private int number;       // 商品数量

    /**
     * No presenter is used; every request below calls RetrofitClient directly.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_submit_orders;
    }

    /**
     * Reads the order data from the intent, builds both address dialogs and the WeChat API object,
     * and creates a server address when none was passed in; rvSubmitOrdersAddressList, which
     * initData uses, is assigned here through dialogNewAddress.
     */
    @Override
    protected void init() {
        // Needed so messageEventBus receives the WeChat payment result; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        tvTitle.setText("提交订单");
        Intent intent = getIntent();
        // Both lists arrive as Serializable extras and are cast unchecked; the log below reads
        // their sizes, so both extras must be present.
        courseList = (List<ShopCartBean>) intent.getSerializableExtra("courseinfo");
        addressList = (List<UserAddressBean>) intent.getSerializableExtra("addressinfo");
        defaultaddress = intent.getIntExtra("defaultaddress", 0);
        totalprice = intent.getDoubleExtra("totalprice", 0);
        residueCredit = intent.getFloatExtra("residueCredit", 0);
        goodColorId = intent.getIntExtra("goodColor", 0);
        goodSizeId = intent.getIntExtra("goodSize", 0);
        Log.e("color+type", goodColorId + "------" + goodSizeId);

        sellType = intent.getStringExtra("sellType");
        // A missing quantity counts as 1; it is sent only by addOrder_new.
        number = intent.getIntExtra("number", 1);

        // The stored user id goes into every order and address request; 0 is the fallback when
        // nothing is stored.
        userId = SPUtil.getIntExtra(this, "user_id", 0);
        Log.e(TAG, "init: courseList.size()=" + courseList.size() + "  addressList.size()=" + addressList.size() + "=defaultaddress=" + defaultaddress + "=totalprice=" + totalprice);
        StatusBarUtil.setStatusBarColor(SubmitOrdersActivity.this, R.color.colorTransparent);
        // Both dialogs must exist before dialogNewAddress, because it hands them to DialogUtil
        // together with their inflated views.
        dialogAddress = new Dialog(SubmitOrdersActivity.this, R.style.my_dialog);
        dialogDisplayAddress = new Dialog(SubmitOrdersActivity.this, R.style.my_dialog);

        dialogUtil = new DialogUtil();
        etSubmitOrdersMsg.setEtMinHeight(200).setLength(50).setType("Percentage").show();
        dialogNewAddress();

        // Used by wechatPay to send the PayReq built from the server response.
        api = WXAPIFactory.createWXAPI(SubmitOrdersActivity.this, "YOUR_WECHAT_APP_ID"); //上下文和APPID

        Log.e(TAG, "init: defaultaddress=" + defaultaddress);

        // With no address id from the caller, a server address is created from the fixed text
        // alone; when its response succeeds, defaultaddress is overwritten with the returned id,
        // whatever initData picked in the meantime.
        if (defaultaddress == 0) {
            saveAddress("在所在校区课程顾问或任课老师处领取");
        }
    }

    /**
     * Decides which address is shown and checked, fills the goods list, and switches the bottom
     * area between money payment and credit payment according to sellType.
     */
    @Override
    protected void initData() {
        super.initData();
        //地址初始数据加载
        if (addressList != null && addressList.size() > 0) {
            // A non-empty list shows the address header and hides the add-address row.
            rlSubmitAddressDisplay.setVisibility(View.VISIBLE);
            llSubmitAddressAdd.setVisibility(View.GONE);
            SubmitAddressAdd = "yes";
            //地址id不为0则将有id的地址呈现在列表
            if (defaultaddress != 0) {
                for (int i = 0; i < addressList.size(); i++) {
                    if (defaultaddress == addressList.get(i).getId()) {
                        addressList.get(i).setCheck(true);
                        lastPosition = i;
                        String name = "收货人：" + addressList.get(i).getName();
                        tvSubmitOrdersConsignee.setText(name);
                        tvSubmitOrdersTelephone.setText(String.valueOf(addressList.get(i).getTel()));
                        String addr = "收货地址：" + addressList.get(i).getDetail();
                        tvSubmitOrdersConsigneeAddress.setText(addr);
                        break;
                    }
                }

            } else {
                //地址id为0，默认将第一个地址呈现在列表
                UserAddressBean userAddressBean = addressList.get(0);
                // With no id passed in, the first entry is checked and its id becomes the order
                // address, for example id 57 at index 0 makes defaultaddress 57 while lastPosition
                // keeps its initial 0.
                userAddressBean.setCheck(true);
                defaultaddress = userAddressBean.getId();
                String name = "收货人：" + userAddressBean.getName();
                tvSubmitOrdersConsignee.setText(name);
                tvSubmitOrdersTelephone.setText(String.valueOf(userAddressBean.getTel()));
                String addr = "收货地址：" + userAddressBean.getDetail();
                tvSubmitOrdersConsigneeAddress.setText(addr);
                Log.i("TAG", "initData: " + userAddressBean.getDetail());
            }
        } else {
            // An empty or missing list leaves only the add-address row visible.
            llSubmitAddressAdd.setVisibility(View.VISIBLE);
            rlSubmitAddressDisplay.setVisibility(View.GONE);
            SubmitAddressAdd = "no";
        }

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                this, DividerItemDecoration.HORIZONTAL);
        // findViewByIdDialogAddress has already added a vertical divider to this list, so when
        // init ran first the count is nonzero and this horizontal one is skipped.
        if (rvSubmitOrdersAddressList.getItemDecorationCount() == 0) {
            rvSubmitOrdersAddressList.addItemDecoration(dividerItemDecoration);
        }

        rvSubmitOrdersGoods.setLayoutManager(new LinearLayoutManager(this));
        // The goods adapter gets courseList as is.
        SubmitOrdersGoodsAdapter submitOrdersGoodsAdapter = new SubmitOrdersGoodsAdapter(this, R.layout.item_submit_oreders_goods_adapter, courseList);
        rvSubmitOrdersGoods.setAdapter(submitOrdersGoodsAdapter);

        // UKIDStore items are paid with money, so the price is shown with a currency sign and the
        // payment chooser is visible.
        if (TextUtils.equals(sellType, "UKIDStore")) {
            llMineCredits.setVisibility(View.GONE);
            payMethod.setVisibility(View.VISIBLE);
            tvSubmitOrdersMoney.setText("¥" + totalprice); // 显示价格
        } else {
            // Any other sellType is a credit order: the payment chooser is hidden, totalprice is
            // shown as the credit cost and residueCredit as the balance.
            view_submit_6.setVisibility(View.GONE);
            llMineCredits.setVisibility(View.VISIBLE);          // 显示学分
            payMethod.setVisibility(View.GONE);
            tvSubmitOrdersMoney.setText(totalprice + "");            // 提交订单时扣除的学分数
            tvMineCredits.setText(String.valueOf(residueCredit));  // 显示剩余学分
        }

        initListener();
    }

    /**
     * Divider view hidden for credit orders.
     */
    @BindView(R.id.view_submit_6)
    View view_submit_6;

    /**
     * Wires the submit button; the order is only sent after the user accepts the confirmation
     * dialog.
     */
    private void initListener() {
        Utils.antiShakeClick(tvSubmitOrders, new View.OnClickListener() {
            @Override
            public void onClick(View v) {       // 生成订单
                // No selected address means the tap does nothing, with no message.
                if (defaultaddress == 0) {
                    return;
                }

                // Joins the item ids with commas, for example ids 12, 15 and 20 give "12,15,20"; a
                // single item gives just its id.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < courseList.size(); i++) {
                    int id = courseList.get(i).getId();
                    if (i == 0) {
                        sb.append(id);
                    } else { //从第二个起添加逗号分隔
                        sb.append("," + id);
                    }
                }
                String stringId = sb.toString();
                // The note is read here, so text typed after the confirmation dialog opens is not
                // sent.
                String trim = etSubmitOrdersMsg.getText().toString();
                dialog = DialogUtil.showDoubleButtonDialog(SubmitOrdersActivity.this, "确认订单", "确定要购买此商品？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // UKIDStore orders go to the money flow with all item ids; the other
                        // branch checks the credit balance first.
                        if (TextUtils.equals(sellType, "UKIDStore")) {
                            // 提交订单
                            submitOreders(stringId, trim);
                        } else {
                            // 判断剩余学分是否满足提交订单学分需求
                            if (residueCredit < totalprice) {
                                // The unit named in the shortage toast depends on levelUtil.live;
                                // for example a balance of 30 against a cost of 50 shows the
                                // toast, closes the dialog and sends nothing.
                                String score = "";
                                if (levelUtil.live) {
                                    score = "U币";
                                } else {
                                    score = "学分";
                                }
                                Toast.makeText(SubmitOrdersActivity.this, score + "不足", Toast.LENGTH_SHORT).show();
                                closeDialog();
                                return;
                            }
                            // 取第一门课程下单
                            int courseId = courseList.get(0).getCourse().getCourseId();
                            // Credit orders pass only the first item's course id together with the
                            // note.
                            scoreOrders(courseId, trim); //积分消耗下单
                        }
                        // Reached after either request has been started; the request itself runs
                        // asynchronously.
                        closeDialog();

                    }
                });

            }
        });
    }

    /**
     * Builds and shows the three-level region picker from options1Items, options2Items and
     * options3Items, which must already be filled by initJsonData.
     */
    private void showPickerView() {
        // 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerBuilder(
                SubmitOrdersActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                itemOneAddress = options1Items.get(options1).getPickerViewText();
                // The three indices address the parallel lists: options1 picks the province,
                // options2 the city inside it, options3 the area inside that city.
                itemtwoAddress = options2Items.get(options1).get(options2);
                itemthreeAddress = options3Items
                        .get(options1).get(options2).get(options3);

                String oneaddress = itemOneAddress +
                        itemtwoAddress +
                        itemthreeAddress;
                // The whole region is written into the province view as one string, so the
                // separate city and area views are hidden.
                tvRegionCity.setVisibility(View.GONE);
                tvRegionArea.setVisibility(View.GONE);
                // The keyboard is hidden only if the listener last reported it shown, because
                // hideInputMethodManager toggles the keyboard.
                if (TextUtils.equals(InputMethodManagerTyepe, "show")) {
                    hideInputMethodManager();
                }
                // The form was dismissed when the region row was tapped, so it is reopened here
                // with the chosen region filled in.
                dialogAddress.show();
                tvRegionProvince.setText(oneaddress);
            }

        })

                .setTitleText("城市选择")

                .setDividerColor(getResources().getColor(R.color.color7000))

                .setTextColorCenter(R.color.color333)

                .setContentTextSize(15)

                .build();


        // Gives the picker all three levels so it can link the columns by index.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Registers the keyboard listener and inflates the two dialog layouts, binding each to its
     * view lookups and to the Dialog created in init.
     */
    private void dialogNewAddress() {
        SoftKeyBoardListener.setListener(SubmitOrdersActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

                InputMethodManagerTyepe = "show";
            }

            @Override
            public void keyBoardHide(int height) {
                InputMethodManagerTyepe = "hide";
            }
        });
        // Form layout for dialogAddress.
        View view_dialog = LayoutInflater.from(this).inflate(R.layout.dialog_submit_orders_new_address, null);
        findViewByIdDialog(view_dialog);
        dialogUtil.SubmitOrdersDialog(this, view_dialog, dialogAddress);

        // List layout for dialogDisplayAddress.
        View view_dialog_address = LayoutInflater.from(this).inflate(R.layout.dialog_submit_orders_new_display_address, null);
        findViewByIdDialogAddress(view_dialog_address);
        dialogUtil.SubmitOrdersDialog(this, view_dialog_address, dialogDisplayAddress);
    }

    //地址展示列表界面
    private void findViewByIdDialogAddress(View view_dialog_address) {
        // Looks up the list dialog's views, makes this activity their click handler and attaches
        // the address adapter to addressList.
        submitDisplayClose = view_dialog_address.findViewById(R.id.submit_display_close);
        rlSubmitNewAddress = view_dialog_address.findViewById(R.id.rl_submit_new_address);
        rvSubmitOrdersAddressList = view_dialog_address.findViewById(R.id.rv_submit_orders_address_list);
        submitDisplayClose.setOnClickListener(this);
        rlSubmitNewAddress.setOnClickListener(this);
        rvSubmitOrdersAddressList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                this, DividerItemDecoration.VERTICAL);
        rvSubmitOrdersAddressList.addItemDecoration(dividerItemDecoration);
        // The adapter receives defaultaddress as it is at this moment in init, before initData may
        // change it.
        submitOrdersAddressListAdapter = new SubmitOrdersAddressListAdapter(defaultaddress, R.layout.submit_orders_address_list_adapter, addressList);
        rvSubmitOrdersAddressList.setAdapter(submitOrdersAddressListAdapter);
        // Child clicks inside rows come back to onItemChildClick.
        submitOrdersAddressListAdapter.setOnItemChildClickListener(this);
    }

    /**
     * Looks up the form dialog's inputs and buttons and routes their clicks to onClick.
     */
    private void findViewByIdDialog(View view_dialog) {
        etSubmitOrdersName = view_dialog.findViewById(R.id.et_submit_orders_name);
        etSubmitSrdersTelephone = view_dialog.findViewById(R.id.et_submit_orders_telephone);
        etSubmitOrdersDetailedAddress = view_dialog.findViewById(R.id.et_submit_orders_detailed_address);
        etSubmitOrdersPostal = view_dialog.findViewById(R.id.et_submit_orders_postal);
        llSubmitOredersSave = view_dialog.findViewById(R.id.ll_submit_oreders_save);
        rlSubmitRegion = view_dialog.findViewById(R.id.rl_submit_region);
        tvRegionProvince = view_dialog.findViewById(R.id.tv_region_province);
        tvRegionCity = view_dialog.findViewById(R.id.tv_region_city);
        tvRegionArea = view_dialog.findViewById(R.id.tv_region_area);
        submitClose = view_dialog.findViewById(R.id.submit_close);

        etSubmitOrdersName.setOnClickListener(this);
        etSubmitSrdersTelephone.setOnClickListener(this);
        etSubmitOrdersDetailedAddress.setOnClickListener(this);
        etSubmitOrdersPostal.setOnClickListener(this);
        llSubmitOredersSave.setOnClickListener(this);
        submitClose.setOnClickListener(this);
        rlSubmitRegion.setOnClickListener(this);
    }


    /**
     * Butterknife binds these four ids to this method.
     */
    @OnClick({R.id.iv_back, R.id.rl_submit_address, R.id.ll_weixin, R.id.ll_zhifubao})
    public void onViewClicked(View view) {
        // The address row opens the address list; the payment rows change only the tick icons
        // and payType, which is used the next time a money order is submitted.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_submit_address:
                dialogDisplayAddress.show();
                break;
            case R.id.ll_weixin:
                ivZhifubao.setImageResource(R.drawable.checkbox);
                ivWeixin.setImageResource(R.drawable.checkbox_press);
                payType = "WEIXIN";
                break;
            case R.id.ll_zhifubao:
                ivZhifubao.setImageResource(R.drawable.checkbox_press);
                ivWeixin.setImageResource(R.drawable.checkbox);
                payType = "ALIPAY";
                break;
        }
    }

    /**
     * 积分消耗下单
     *
     * @param courseId
     */
    private void scoreOrders(int courseId, String note) {
        // The loading dialog is dismissed in onCompleted or onError of whichever request runs.
        showLoadingDialog();

        // Credit orders send CREDIT as both payment method and purchase type; an address id that
        // is not positive is sent as an empty string.
        String payTpe = "CREDIT";      // 积分消耗下单 支付方式：CREDIT（学分），
        String purchaseType = "CREDIT";
        Log.e("TAG", "scoreOrders: courseId=" + courseId + "  leaveWord=" + note);

        // A colour id from the intent means the item has colour and size variants, so addOrder_new
        // also sends colour, size and quantity.
        if (goodColorId != 0) {
            PayApi payApi = RetrofitClient.getInstance(PayApi.class, null);
            payApi.addOrder_new(userId, payTpe, purchaseType, courseId, 3, defaultaddress > 0 ? String.valueOf(defaultaddress) : "", "", "", note, Utils.getToken(), goodColorId, goodSizeId, number, Utils.getCurTimeLong())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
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
                        public void onNext(ResponseBody body) {
                            try {
                                String result = new String(body.bytes());
                                JSONObject jsonObject = new JSONObject(result);
                                boolean success = jsonObject.getBoolean("success");
                                String message = jsonObject.getString("message");
                                // The body is parsed by hand; on success other screens are told to
                                // refresh through refreshGoods, the orders screen opens and this
                                // activity finishes, otherwise the server message is shown.
                                if (success) {
                                    EventBus.getDefault().post(new EventBusMsg("refreshGoods", ""));
                                    Toast.makeText(SubmitOrdersActivity.this, "购买成功", Toast.LENGTH_SHORT).show();
                                    //购买成功后跳转到我的订单
                                    Intent intent = new Intent(SubmitOrdersActivity.this, MyOrdersActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Toast.makeText(SubmitOrdersActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                // A body that is not the expected JSON is only logged, so the user
                                // sees no message in that case.
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            // Without a colour id the same order is sent through addOrder, and the response is
            // handled the same way.
            PayApi payApi = RetrofitClient.getInstance(PayApi.class, null);
            payApi.addOrder(userId, payTpe, purchaseType, courseId, 3, defaultaddress > 0 ? String.valueOf(defaultaddress) : "", "", "", note, Utils.getToken(), Utils.getCurTimeLong())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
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
                        public void onNext(ResponseBody body) {
                            try {
                                String result = new String(body.bytes());
                                JSONObject jsonObject = new JSONObject(result);
                                boolean success = jsonObject.getBoolean("success");
                                String message = jsonObject.getString("message");
                                if (success) {
                                    EventBus.getDefault().post(new EventBusMsg("refreshGoods", ""));
                                    Toast.makeText(SubmitOrdersActivity.this, "购买成功", Toast.LENGTH_SHORT).show();
                                    //购买成功后跳转到我的订单
                                    Intent intent = new Intent(SubmitOrdersActivity.this, MyOrdersActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Toast.makeText(SubmitOrdersActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }


    }

    /**
     * 提交订单 接入支付宝或微信支付
     *
     * @param stringId
     * @param str
     */
    private void submitOreders(String stringId, String str) {
        // Shown until onCompleted or onError; the payment step started in onNext runs while it is
        // still up.
        showLoadingDialog();

        PayApi payApi = RetrofitClient.getInstance(PayApi.class, null);
        // Money orders send the chosen payType, COMMODITY as purchase type, course id 0 and the
        // comma-joined item ids in place of a single course.
        payApi.addOrder(userId, payType, "COMMODITY", 0, 3, defaultaddress > 0 ? String.valueOf(defaultaddress) : "", "", stringId, str, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                        Log.i(TAG, "onCompleted: 下订单成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        Log.e(TAG, "onError: 下订单失败");
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            String json = new String(body.bytes());
                            Log.e("TAG", "onNext: 支付===" + json);
                            JSONObject jsonObject = new JSONObject(json);
                            boolean success = jsonObject.getBoolean("success");
                            // When success is false the server message is shown.
                            if (success) {
                                // For Alipay the entity's param string is passed to PayUtil, and
                                // the result returns through this activity's PayStateCallback
                                // methods.
                                if (TextUtils.equals(payType, "ALIPAY")) {   // 支付宝支付
                                    JSONObject entity = jsonObject.getJSONObject("entity");
                                    String param = entity.getString("param");
                                    payUtil = PayUtil.startPay(SubmitOrdersActivity.this, param, SubmitOrdersActivity.this);
                                } else {   // 微信支付
                                    // Any payType other than ALIPAY takes the WeChat path, which
                                    // reads the whole response again.
                                    wechatPay(json);
                                }
                            } else {
                                Toast.makeText(SubmitOrdersActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 微信支付
     *
     * @param json
     */
    private void wechatPay(String json) {
        // Copies the entity fields of the order response into a PayReq and hands it to the WeChat
        // API; the result arrives later as a wechatpay EventBus message handled in
        // messageEventBus.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            JSONObject object = jsonObject.getJSONObject("entity");
            if (object != null) {
                // Each field name must match the key in the entity object; a missing key throws
                // JSONException, which is only logged.
                PayReq req = new PayReq();
                req.appId = object.getString("appid");
                req.partnerId = object.getString("partnerid");
                req.prepayId = object.getString("prepayid");
                req.nonceStr = object.getString("noncestr");
                req.timeStamp = object.getString("timestamp");
                req.packageValue = object.getString("package");
                req.sign = object.getString("sign");
                req.extData = "app data"; // optional
                api.sendReq(req);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Every child tap records the row in modifyPosition and updates the check flags before
        // looking at which view was tapped.
        UserAddressBean userAddressBean = addressList.get(position);
        modifyPosition = position;
        // Runs for edit taps too, so opening a row for editing also checks it in the list model.
        setAddressCheck(position);
        switch (view.getId()) {
            // Edit: switch to update mode, swap the list dialog for the form and prefill it from
            // the row.
            case R.id.iv_submit_edit:
                state = "oldAddress";
                dialogDisplayAddress.dismiss();
                dialogAddress.show();
                // The edited row's id becomes the order address right away, and saveOldAddress
                // sends this id as the one to update.
                defaultaddress = userAddressBean.getId();
                Log.i(TAG, "地址id：onItemChildClick: " + defaultaddress);
                etSubmitOrdersName.setText(userAddressBean.getName());
                etSubmitSrdersTelephone.setText(userAddressBean.getTel());
                etSubmitOrdersDetailedAddress.setText(userAddressBean.getDetail());
                etSubmitOrdersPostal.setText(userAddressBean.getPostcode());
                tvRegionCity.setVisibility(View.GONE);
                tvRegionArea.setVisibility(View.GONE);
                String address = userAddressBean.getProviceName() + userAddressBean.getCityName() + userAddressBean.getAreaName();
                tvRegionProvince.setText(address);
                // The region parts are copied so a save without using the picker still passes
                // judgeNull and sends the same region.
                itemOneAddress = userAddressBean.getProviceName();
                itemtwoAddress = userAddressBean.getCityName();
                itemthreeAddress = userAddressBean.getAreaName();
                break;
            case R.id.rl_submit_adapter:
                // Only a row different from lastPosition updates defaultaddress and the header.
                // lastPosition starts at the row initData checked.
                if (lastPosition != position) {
                    // Redraws the rows with the flags set by setAddressCheck, then makes the
                    // tapped row the order address and shows it in the header.
                    adapter.notifyDataSetChanged();
                    defaultaddress = userAddressBean.getId();
                    Log.i(TAG, "设置选中样式  地址id：onItemChildClick: " + defaultaddress);
                    tvSubmitOrdersConsignee.setText("收货人：" + userAddressBean.getName());
                    tvSubmitOrdersTelephone.setText(String.valueOf(userAddressBean.getTel()));
                    tvSubmitOrdersConsigneeAddress.setText("收货地址：" + userAddressBean.getDetail());
                    lastPosition = position;
                }
                // The list dialog closes for any row tap, even one on the current row.
                dialogDisplayAddress.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Flips the tapped row's flag and clears every other row, for example rows 0 to 2 with row 1
     * checked and a tap on row 2 leave only row 2 checked, while tapping an already checked row
     * leaves none checked.
     */
    private void setAddressCheck(int position) {
        if (addressList.get(position).isCheck()) {
            addressList.get(position).setCheck(false);
        } else {
            addressList.get(position).setCheck(true);
        }
        for (int i = 0; i < addressList.size(); i++) {
            if (position != i) {
                addressList.get(i).setCheck(false);
            }
        }
    }

    /**
     * Handles clicks from both address dialogs; ids not listed fall through, so clicks on the
     * form's text fields do nothing here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            //关闭
            case R.id.submit_close:
                // The keyboard is hidden before the form closes, using the same toggle guard as
                // the picker.
                if (TextUtils.equals(InputMethodManagerTyepe, "show")) {
                    hideInputMethodManager();
                }
                dialogAddress.dismiss();
                break;
            //新增地址
            case R.id.rl_submit_new_address:
                // Switch to create mode and clear the form; the region view gets its hints back,
                // but itemOneAddress, itemtwoAddress and itemthreeAddress keep their last values.
                state = "newAddress";
                etSubmitOrdersDetailedAddress.setText("");
                etSubmitOrdersPostal.setText("");
                etSubmitSrdersTelephone.setText("");
                etSubmitOrdersName.setText("");
                tvRegionProvince.setHint(R.string.submit_region_province);
                tvRegionCity.setHint(R.string.submit_region_city);
                tvRegionArea.setHint(R.string.submit_region_area);
                dialogDisplayAddress.dismiss();
                dialogAddress.show();
                break;
            //选择地区
            case R.id.rl_submit_region:
                // The form is closed while the picker is up, and the picker callback reopens it.
                dialogAddress.dismiss();
                if (TextUtils.equals(InputMethodManagerTyepe, "show")) {
                    hideInputMethodManager();
                }
                // The first tap only requests loading; the picker then opens from mHandler once
                // parsing posts MSG_LOAD_SUCCESS.
                if (isLoaded) {
                    showPickerView();
                } else {
                    mHandler.sendEmptyMessage(MSG_LOAD_DATA);
                }
                break;
            case R.id.submit_display_close:
                dialogDisplayAddress.dismiss();
                break;
            //保存地址按钮
            case R.id.ll_submit_oreders_save:
                // All fields are trimmed, so input of only spaces counts as empty in judgeNull.
                String name = etSubmitOrdersName.getText().toString().trim();
                String telephone = etSubmitSrdersTelephone.getText().toString().trim();
                String detailedAddress = etSubmitOrdersDetailedAddress.getText().toString().trim();
                String region = tvRegionProvince.getText().toString().trim();
                String postcode = etSubmitOrdersPostal.getText().toString().trim();
                // A new address is validated here, while saveOldAddress validates after checking
                // that an id is set.
                if (TextUtils.equals(state, "newAddress")) {
                    if (judgeNull(name, telephone, detailedAddress)) return;
                    saveAddress(name, telephone, detailedAddress, region, postcode);
                } else if (TextUtils.equals(state, "oldAddress")) {
                    // Any state other than the two known values makes the save button do nothing.
                    saveOldAddress(name, telephone, detailedAddress, region, postcode);
                }
                break;
        }
    }

    /**
     * 修改收货地址
     *
     * @param name
     * @param telephone
     * @param detailedAddress
     * @param region
     * @param postcode
     */
    private void saveOldAddress(String name, String telephone, String detailedAddress, CharSequence region, String postcode) {
        // The region comes from the itemOneAddress, itemtwoAddress and itemthreeAddress fields set
        // by the picker or copied from the edited entry; the region argument is not read.
        UserAddressBean userAddressBean = new UserAddressBean();
        userAddressBean.setName(name);
        userAddressBean.setTel(telephone);
        userAddressBean.setDetail(detailedAddress);
        userAddressBean.setPostcode(postcode);
        userAddressBean.setProviceName(itemOneAddress);
        userAddressBean.setCityName(itemtwoAddress);
        userAddressBean.setAreaName(itemthreeAddress);
        userAddressBean.setUserId(userId);
        // The id comes from defaultaddress, which the edit tap set to the row's id.
        userAddressBean.setId(defaultaddress);
        Gson gson = new Gson();
        String address = gson.toJson(userAddressBean, UserAddressBean.class);
        Log.i(TAG, "saveAddress: " + address);
        // With no id there is nothing to update, so only a toast is shown and no request is made.
        if (defaultaddress == 0) {
            Utils.setToast(this, "地址更改失败");
        } else {
            if (judgeNull(name, telephone, detailedAddress)) return;
            MallApi mallApi = RetrofitClient.getInstance(MallApi.class, null);
            // The whole bean goes as a JSON string together with the token and current time; the
            // form closes on completion, error or a response.
            mallApi.updateUserAddress(address, Utils.getToken(), Utils.getCurTimeLong())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UserAddressBean>() {

                        @Override
                        public void onCompleted() {
                            Log.i(TAG, "onCompleted: 修改地址成功");
                            dialogAddress.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "修改地址onError: " + e.getMessage());
                            dialogAddress.dismiss();
                        }

                        @Override
                        public void onNext(UserAddressBean addUserAddressEntity) {
                            Log.i(TAG, "onNext: 返回的数据：" + addUserAddressEntity.getAreaName() + "==" + addUserAddressEntity.getName() + "==" + addUserAddressEntity.getTel() + "==" + addUserAddressEntity.getDetail());
                            String name1 = "收货人：" + name;
                            tvSubmitOrdersConsignee.setText(name1);
                            tvSubmitOrdersTelephone.setText(String.valueOf(telephone));
                            String addr = "收货地址：" + detailedAddress;
                            tvSubmitOrdersConsigneeAddress.setText(addr);
                            addressList.get(modifyPosition).setName(name);
                            addressList.get(modifyPosition).setTel(telephone);
                            addressList.get(modifyPosition).setDetail(detailedAddress);
                            addressList.get(modifyPosition).setPostcode(postcode);
                            addressList.get(modifyPosition).setProviceName(itemOneAddress);
                            addressList.get(modifyPosition).setCityName(itemtwoAddress);
                            addressList.get(modifyPosition).setAreaName(itemthreeAddress);
                            submitOrdersAddressListAdapter.notifyDataSetChanged();
                            dialogAddress.dismiss();
                        }
                    });

        }

    }

    /**
     * Returns true after the first failing check and shows a toast for it: name, phone and detail
     * text are checked in that order, then the three region parts, for example a filled name with
     * an empty phone reports the phone.
     */
    private boolean judgeNull(String name, String telephone, String detailedAddress) {
        if (TextUtils.equals(name, "")) {
            Utils.setToast(this, "收货人不能为空");
            return true;
        }
        if (TextUtils.equals(telephone, "")) {
            Utils.setToast(this, "电话号码不能为空");
            return true;
        }
        if (TextUtils.equals(detailedAddress, "")) {
            Utils.setToast(this, "详细地址不能为空");
            return true;
        }
        // The region parts are fields filled by the picker or by an edit, not the form text, so
        // they may hold values from an earlier pick.
        if (TextUtils.isEmpty(itemOneAddress) || TextUtils.isEmpty(itemtwoAddress) || TextUtils.isEmpty(itemthreeAddress)) {
            Utils.setToast(this, "地区不能为空");
            return true;
        }
        return false;
    }

    /**
     * Creates an address on the server from the form; on success it becomes the order address and
     * is appended to addressList.
     */
    private void saveAddress(String name, String telephone, String detailedAddress, CharSequence region, String postcode) {
        UserAddressBean userAddressBean = new UserAddressBean();
        userAddressBean.setName(name);
        userAddressBean.setTel(telephone);
        userAddressBean.setDetail(detailedAddress);
        userAddressBean.setPostcode(postcode);
        userAddressBean.setProviceName(itemOneAddress);
        userAddressBean.setCityName(itemtwoAddress);
        userAddressBean.setAreaName(itemthreeAddress);
        userAddressBean.setUserId(userId);
        // defaultaddress is sent as the bean id, though for a new address the server's returned id
        // replaces it.
        userAddressBean.setId(defaultaddress);
        Gson gson = new Gson();
        String address = gson.toJson(userAddressBean, UserAddressBean.class);
        MallApi mallApi = RetrofitClient.getInstance(MallApi.class, null);
        // The form closes in onNext and again in onCompleted or onError; dismissing an already
        // closed dialog has no visible effect.
        mallApi.addUserAddress(address, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<addUserAddressEntity>() {

                    @Override
                    public void onCompleted() {
                        Log.i(TAG, "onCompleted: 保存新的地址成功");
                        dialogAddress.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e.getMessage());
                        dialogAddress.dismiss();
                    }

                    @Override
                    public void onNext(addUserAddressEntity addUserAddressEntity) {
                        Log.i(TAG, "onNext: " + addUserAddressEntity);
                        // A failed save shows the server message and leaves defaultaddress and the
                        // list unchanged.
                        if (addUserAddressEntity.isSuccess() == true) {
                            defaultaddress = addUserAddressEntity.getEntity().getUserAddressId();
                            // The appended bean takes the returned userAddressId.
                            userAddressBean.setId(defaultaddress);
                            addressList.add(userAddressBean);
                            rlSubmitAddressDisplay.setVisibility(View.VISIBLE);
                            llSubmitAddressAdd.setVisibility(View.GONE);
                            String name1 = "收货人：" + name;
                            tvSubmitOrdersConsignee.setText(name1);
                            tvSubmitOrdersTelephone.setText(String.valueOf(telephone));
                            String addr = "收货地址：" + detailedAddress;
                            tvSubmitOrdersConsigneeAddress.setText(addr);
                        } else {
                            Utils.setToast(SubmitOrdersActivity.this, addUserAddressEntity.getMessage());
                        }
                        // Closes the form after either outcome of the response.
                        dialogAddress.dismiss();

                    }
                });

    }

    /**
     * Creates an address carrying only the given detail text, called from init when no address id
     * was passed; unlike the form version it shows the loading dialog.
     */
    private void saveAddress(String detailedAddress) {
        showLoadingDialog();
        UserAddressBean userAddressBean = new UserAddressBean();
        // All other fields are sent empty, since none are collected here.
        userAddressBean.setName("");
        userAddressBean.setTel("");
        userAddressBean.setDetail(detailedAddress);
        userAddressBean.setPostcode("");
        userAddressBean.setProviceName("");
        userAddressBean.setCityName("");
        userAddressBean.setAreaName("");
        userAddressBean.setUserId(userId);
        userAddressBean.setId(defaultaddress);
        Gson gson = new Gson();
        String address = gson.toJson(userAddressBean, UserAddressBean.class);
        MallApi mallApi = RetrofitClient.getInstance(MallApi.class, null);
        mallApi.addUserAddress(address, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<addUserAddressEntity>() {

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
                    public void onNext(addUserAddressEntity addUserAddressEntity) {
                        Log.i(TAG, "onNext: " + addUserAddressEntity);
                        // On success the returned id becomes the order address, so the submit
                        // button works afterwards, and only the address line of the header is
                        // filled.
                        if (addUserAddressEntity.isSuccess() == true) {
                            defaultaddress = addUserAddressEntity.getEntity().getUserAddressId();
                            // The appended bean still carries the id it was sent with, because
                            // this callback does not copy the returned id into it.
                            addressList.add(userAddressBean);
                            rlSubmitAddressDisplay.setVisibility(View.VISIBLE);
                            llSubmitAddressAdd.setVisibility(View.GONE);
                            String addr = "收货地址：" + detailedAddress;
                            tvSubmitOrdersConsigneeAddress.setText(addr);
                            Log.e(TAG, "onNext: defaultaddress==" + defaultaddress);
                        } else {
                            Utils.setToast(SubmitOrdersActivity.this, addUserAddressEntity.getMessage());
                        }


                    }
                });

    }

    /**
     * Created on the thread that builds the activity, so the worker's messages are handled on the
     * main thread, where the picker and toasts can be shown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //解析Json
                case MSG_LOAD_DATA: {
                    // Guards against a second parse thread when the region row is tapped again
                    // before the first parse has finished.
                    if (thread == null) {//如果已创建就不再重新创建子线程了

                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 子线程中解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;
                }
                //显示Dialog
                case MSG_LOAD_SUCCESS: {
                    // Runs on the main thread after initJsonData has filled all three lists.
                    showPickerView();
                    isLoaded = true;
                    break;
                }
                //解析失败
                case MSG_LOAD_FAILED: {
                    // Posted by parseData when the asset text is not a valid JSON array.
                    Toast.makeText(SubmitOrdersActivity.this, "Parse Failed", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    };


    /**
     * Runs on the worker thread: reads the province asset, turns it into JsonBean entries and
     * builds the city and area lists in province order, then tells mHandler it is done.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        // For each province, one city list and one list of area lists are built, so the index of a
        // city matches the index of its area list.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，添加空字符串，防止三个选项长度不匹配
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    // For example a province with cities A and B where B has no areas yields
                    // options2Items entry [A, B] and options3Items entry [[areas of A], [""]], so
                    // the picker still has an item at every index.
                    City_AreaList.add("");
                } else {

                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

        // Posted even when parseData reported a failure, in which case the lists hold only what
        // was parsed.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

    }

    /**
     * Converts each element of the JSON array with Gson; on an exception it reports
     * MSG_LOAD_FAILED and returns the entries parsed before the failure, possibly none.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This runs on the worker thread, so the failure is reported through mHandler rather
            // than shown directly.
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * Used only after the keyboard listener has reported the keyboard as shown.
     */
    private void hideInputMethodManager() {
        //隐藏软件盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, which is why every caller checks
        // InputMethodManagerTyepe first so a hidden keyboard is not brought up.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /*——————————————————————支付接口——————————————————————*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(EventBusMsg message) {
        // Only messages of type wechatpay count as a finished WeChat payment; the shopping cart is
        // told to drop the bought items, then the orders screen opens and this activity finishes.
        if (TextUtils.equals(message.type, "wechatpay")) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new EventBusMsg("refresh_shopping_cart", null));  // 用于通知购物车里删除商品
            startActivity(new Intent(this, MyOrdersActivity.class));
            finish();
        }
    }

    // 关闭下单dialog
    private void closeDialog() {
        // Clearing the field makes later calls do nothing until the submit button creates a new
        // dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in init, so no EventBus message reaches this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Alipay success path from PayUtil; unlike messageEventBus it posts no refresh_shopping_cart
     * message.
     */
    @Override
    public void onPaySuccess() {
        Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, MyOrdersActivity.class));
        finish();
    }

    /**
     * The three remaining Alipay outcomes only show a toast and leave the user on this screen, so
     * the order can be submitted again.
     */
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
}
