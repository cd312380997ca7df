/*
 * Lists the red envelopes that can be applied on the order confirmation screen, showing each one's
 * discount amount, threshold and expiry date. Tapping a row passes its bean to
 * OrderConfirmActivity.selectRedEnvelope while the activity is still running.
 */
package com.valvora.accessory.order.adapter;

import android.text.TextUtils;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.RedEnvelopeBean;
import com.valvora.accessory.order.activity.OrderConfirmActivity;
import com.valvora.accessory.util.Util;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

/**
 * @Description: Select Red Envelope Adapter.
 */
public class SelectRedEnvelopeAdapter extends SuperBaseAdapter<RedEnvelopeBean> {
    public OrderConfirmActivity activity;

    public SelectRedEnvelopeAdapter(OrderConfirmActivity activity, List<RedEnvelopeBean> data) {
        super(activity, data);
        this.activity = activity;
    }

    @Override
    public int getItemViewLayoutId(int position, RedEnvelopeBean item) {
        return R.layout.item_select_red_envelope;
    }

    @Override
    public void convert(BaseViewHolder holder, RedEnvelopeBean bean, int position) {
        // Both amounts go through Util.getDecimalFormat; the expiry text uses end_at when it is
        // non-empty and valid_to otherwise.
        holder.setText(R.id.tv_amount, Util.getDecimalFormat(bean.getDiscount_amount()))
                .setText(R.id.tv_limit, activity.getString(R.string.red_envelope_limit,
                        Util.getDecimalFormat(bean.getThreshold_amount())))
                .setText(R.id.tv_invalid_date, activity.getString(R.string.invalid_date,
                        Util.getValue(!TextUtils.isEmpty(bean.getEnd_at()) ? bean.getEnd_at() : bean.getValid_to())));
        holder.setOnClickListener(R.id.ll_root, view -> {
            // The tap is dropped when the activity is null or finishing, so no selection reaches a
            // closing screen.
            if (activity != null && !activity.isFinishing()) {
                activity.selectRedEnvelope(bean);
            }
        });
    }
}
