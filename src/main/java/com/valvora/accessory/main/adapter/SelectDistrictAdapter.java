/*
 * Shows DistrictBean names as a single-choice list; each row's selected state mirrors the bean's
 * selected flag. A tap unselects every bean in dataList, selects the tapped one and calls
 * notifyDataSetChanged so every row re-binds. After that, if the Activity is still alive and a
 * DistrictSelectListener has been set, setDistrict receives the chosen district.
 */
package com.valvora.accessory.main.adapter;

import android.app.Activity;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.DistrictBean;
import com.valvora.accessory.util.Util;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class SelectDistrictAdapter extends SuperBaseAdapter<DistrictBean> {

    public Activity activity;
    public DistrictSelectListener listener;

    public SelectDistrictAdapter(Activity activity, List<DistrictBean> list) {
        super(activity, list);
        this.activity = activity;
    }

    @Override
    public int getItemViewLayoutId(int position, DistrictBean districtBean) {
        return R.layout.item_district;
    }

    @Override
    public void convert(BaseViewHolder holder, DistrictBean item, int position) {
        holder.setText(R.id.tv_name, Util.getValue(item.getAreaName()));
        // Setting the state on both branches stops a recycled view from carrying an old highlight.
        if (item.isSelected()) {
            holder.findView(R.id.tv_name).setSelected(true);
        } else {
            holder.findView(R.id.tv_name).setSelected(false);
        }
        holder.setOnClickListener(R.id.tv_name, view -> {
            // Resetting all flags first means only the tapped district stays selected.
            for (DistrictBean bean : dataList) {
                bean.setSelected(false);
            }
            item.setSelected(true);
            notifyDataSetChanged();
            // A finishing activity or a null listener means no callback, but the flags have
            // already changed.
            if (activity != null && !activity.isFinishing()) {
                if (listener != null) {
                    listener.setDistrict(item);
                }
            }
        });
    }

    public void setListener(DistrictSelectListener listener) {
        this.listener = listener;
    }

    public interface DistrictSelectListener {
        void setDistrict(DistrictBean district);
    }
}
