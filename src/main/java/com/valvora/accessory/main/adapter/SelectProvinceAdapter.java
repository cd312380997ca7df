/*
 * Shows ProvinceBean names as a single-choice list, with each row's selected state read from the
 * bean. Tapping a name clears the selected flag on every bean in dataList, sets it on the tapped
 * one and redraws the list. The chosen province then goes to ProvinceSelectListener.setProvince,
 * but only while the Activity is not finishing and a listener has been set.
 */
package com.valvora.accessory.main.adapter;

import android.app.Activity;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.ProvinceBean;
import com.valvora.accessory.util.Util;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class SelectProvinceAdapter extends SuperBaseAdapter<ProvinceBean> {

    public Activity activity;
    public ProvinceSelectListener listener;

    public SelectProvinceAdapter(Activity activity, List<ProvinceBean> list) {
        super(activity, list);
        this.activity = activity;
    }

    @Override
    public int getItemViewLayoutId(int position, ProvinceBean provinceBean) {
        return R.layout.item_province;
    }

    @Override
    public void convert(BaseViewHolder holder, ProvinceBean item, int position) {
        holder.setText(R.id.tv_name, Util.getValue(item.getAreaName()));
        // The state is set either way so a reused view does not show a stale selection.
        if (item.isSelected()) {
            holder.findView(R.id.tv_name).setSelected(true);
        } else {
            holder.findView(R.id.tv_name).setSelected(false);
        }
        holder.setOnClickListener(R.id.tv_name, view -> {
            // Clearing every bean first keeps the selection to one province.
            for (ProvinceBean bean : dataList) {
                bean.setSelected(false);
            }
            item.setSelected(true);
            notifyDataSetChanged();
            // The callback is skipped for a closing activity or a missing listener, while the new
            // selection remains in place.
            if (activity != null && !activity.isFinishing()) {
                if (listener != null) {
                    listener.setProvince(item);
                }
            }
        });
    }

    public void setListener(ProvinceSelectListener listener) {
        this.listener = listener;
    }

    public interface ProvinceSelectListener{
        void setProvince(ProvinceBean province);
    }
}
