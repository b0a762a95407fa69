package com.example.administrator.crossingschool.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.extract.UserAddressBean;

import java.util.List;

/**
 * 收货地址列表: consignee, phone and address of each entry, a tick on the chosen one. The row
 * (rl_submit_adapter) and its edit icon (iv_submit_edit) are child clicks for the order screen.
 */
public class SubmitOrdersAddressListAdapter extends BaseQuickAdapter<UserAddressBean, BaseViewHolder> {

    /** The address chosen when the screen opened; it is ticked until a row is checked. */
    private final int defaultAddressId;

    public SubmitOrdersAddressListAdapter(int defaultAddressId, int layoutResId, List<UserAddressBean> data) {
        super(layoutResId, data);
        this.defaultAddressId = defaultAddressId;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserAddressBean item) {
        boolean anyChecked = false;
        for (UserAddressBean bean : mData) {
            anyChecked |= bean.isCheck();
        }
        boolean chosen = anyChecked ? item.isCheck() : item.getId() == defaultAddressId;
        ImageView check = helper.getView(R.id.iv_submit_check);
        check.setImageResource(chosen ? R.drawable.checkbox_press : R.drawable.checkbox);
        String region = (item.getProviceName() == null ? "" : item.getProviceName())
                + (item.getCityName() == null ? "" : item.getCityName())
                + (item.getAreaName() == null ? "" : item.getAreaName());
        helper.setText(R.id.tv_submit_adapter_name, item.getName())
                .setText(R.id.tv_submit_adapter_tel, item.getTel())
                .setText(R.id.tv_submit_adapter_address, region + (item.getDetail() == null ? "" : item.getDetail()))
                .addOnClickListener(R.id.rl_submit_adapter)
                .addOnClickListener(R.id.iv_submit_edit);
    }
}
