/*
 * Binds each saved address into an item_address row, showing the joined address, the contact name
 * and phone, and default-state icons. Row taps go to the owning AddressManageActivity, which does
 * the edit, set-default, delete and select work. The adapter keeps no state beyond that activity
 * reference.
 */
package com.valvora.accessory.order.adapter;

import android.widget.TextView;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.AddressBean;
import com.valvora.accessory.order.activity.AddAddressActivity;
import com.valvora.accessory.order.activity.AddressManageActivity;
import com.valvora.accessory.util.Util;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

/**
 * @Description: Address Adapter.
 */
public class AddressAdapter extends SuperBaseAdapter<AddressBean> {
    /**
     * The set-default, delete and select handlers check this reference for null and for a
     * finishing activity, so taps after the screen closes are dropped; the edit handler passes it
     * straight to AddAddressActivity.start.
     */
    public AddressManageActivity activity;

    public AddressAdapter(AddressManageActivity activity, List<AddressBean> data) {
        super(activity, data);
        this.activity = activity;
    }

    @Override
    public int getItemViewLayoutId(int position, AddressBean item) {
        return R.layout.item_address;
    }

    @Override
    public void convert(BaseViewHolder holder, AddressBean bean, int position) {
        // The province, city, district and detail are joined with no separator, and the name and
        // phone are joined with two spaces; each field goes through Util.getValue first.
        holder.setText(R.id.tv_address, Util.getValue(bean.getProvince())
                + Util.getValue(bean.getCity())
                + Util.getValue(bean.getDistrict())
                + Util.getValue(bean.getDetail()))
                .setText(R.id.tv_mobile, Util.getValue(bean.getName())
                        + "  " + Util.getValue(bean.getPhone()));
        // Whether default address.
        if (bean.isIs_default()) {
            ((TextView) holder.findView(R.id.tv_mobile)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.mipmap.ico_default_addr, 0);
            ((TextView) holder.findView(R.id.tv_default)).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_choose,
                    0, 0, 0);
        } else {
            ((TextView) holder.findView(R.id.tv_mobile)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    0, 0);
            ((TextView) holder.findView(R.id.tv_default)).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_nochoose,
                    0, 0, 0);
        }
        // Edit address.
        holder.setOnClickListener(R.id.iv_edit, view ->
                AddAddressActivity.start(activity, bean));
        // Set default address.
        holder.setOnClickListener(R.id.tv_default, view -> {
            if (activity != null && !activity.isFinishing()) {
                activity.setDefaultAddress(bean);
            }
        });
        // Delete address.
        holder.setOnClickListener(R.id.tv_delete, view -> {
            if (activity != null && !activity.isFinishing()) {
                // Passes the position captured when this row was bound, together with the bean.
                activity.deleteAddress(bean, position);
            }
        });
        // Select address.
        holder.setOnClickListener(R.id.ll_root, view -> {
            if (activity != null && !activity.isFinishing()) {
                activity.selectAddress(bean);
            }

        });
    }
}
