package com.valvora.accessory.redenvelope.adapter;

import android.text.TextUtils;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.RedEnvelopeBean;
import com.valvora.accessory.redenvelope.fragment.RedEnvelopeListFragment;
import com.valvora.accessory.util.Util;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

/**
 * Fills each row of item_red_envelope from a RedEnvelopeBean: amount, spending threshold, expiry
 * date and a status label. Every row shares one status, fixed in the constructor, which sets both
 * the label text and its colour. The constructor calls fragment.getActivity(), so the fragment
 * must already be attached when the adapter is built.
 */
public class RedEnvelopeAdapter extends SuperBaseAdapter<RedEnvelopeBean> {
    public RedEnvelopeListFragment fragment;
    /**
     * Set once from the owning fragment's type. Only 0 counts as received; any other value gives
     * the pending text and red colour.
     */
    public int status=0;//状态0-已领取，1-待领取
    public RedEnvelopeAdapter(RedEnvelopeListFragment fragment, List<RedEnvelopeBean> data,int status) {
        super(fragment.getActivity(),data);
        this.fragment=fragment;
        this.status=status;
    }

    @Override
    public int getItemViewLayoutId(int position, RedEnvelopeBean obj) {
        return R.layout.item_red_envelope;
    }

    @Override
    public void convert(BaseViewHolder holder, RedEnvelopeBean data, int i) {
        // The expiry shown is end_at when it is non-empty, otherwise valid_to, passed through
        // Util.getValue. Both amounts are formatted with Util.getDecimalFormat before going into
        // the string resources.
        holder.setText(R.id.tv_amount, Util.getDecimalFormat(data.getDiscount_amount()))
                .setText(R.id.tv_limit,fragment.getString(R.string.red_envelope_limit,Util.getDecimalFormat(data.getThreshold_amount())))
                .setText(R.id.tv_invalid_date,fragment.getString(R.string.invalid_date,
                        Util.getValue(!TextUtils.isEmpty(data.getEnd_at())?data.getEnd_at():data.getValid_to())))
                .setText(R.id.tv_status,fragment.getString(status==0?R.string.red_envelope_got:R.string.red_envelope_pending_get));
        // The colour is picked by the same status test as the label text above, so text and colour
        // always change together.
        if (status==0)
            holder.setTextColorCompat(R.id.tv_status,R.color.color_a56666);
        else
            holder.setTextColorCompat(R.id.tv_status,R.color.color_ff0000);

    }
}
