/*
 * Shows CityBean names as a single-choice list, with each row's selected state taken from the
 * bean's flag. Tapping a name clears the flag on every item in dataList, sets it on the tapped one
 * and redraws the whole list. If the Activity is not finishing and a listener was set through
 * setListener, the chosen city is then passed to CitySelectListener.setCity.
 */
package com.valvora.accessory.main.adapter;

import android.app.Activity;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.CityBean;
import com.valvora.accessory.util.Util;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class SelectCityAdapter extends SuperBaseAdapter<CityBean> {

    public Activity activity;
    public CitySelectListener listener;

    public SelectCityAdapter(Activity activity, List<CityBean> list) {
        super(activity, list);
        this.activity = activity;
    }

    @Override
    public int getItemViewLayoutId(int position, CityBean cityBean) {
        return R.layout.item_city;
    }

    @Override
    public void convert(BaseViewHolder holder, CityBean item, int position) {
        holder.setText(R.id.tv_name, Util.getValue(item.getAreaName()));
        // Both branches set the state so a recycled view does not keep the highlight of an earlier
        // row.
        if (item.isSelected()) {
            holder.findView(R.id.tv_name).setSelected(true);
        } else {
            holder.findView(R.id.tv_name).setSelected(false);
        }
        holder.setOnClickListener(R.id.tv_name, view -> {
            // Clearing every flag first keeps at most one city selected.
            for (CityBean bean : dataList) {
                bean.setSelected(false);
            }
            item.setSelected(true);
            notifyDataSetChanged();
            // The callback is skipped once the activity is finishing, though the selection change
            // still happens.
            if (activity != null && !activity.isFinishing()) {
                if (listener != null) {
                    listener.setCity(item);
                }
            }
        });
    }

    public void setListener(CitySelectListener listener) {
        this.listener = listener;
    }

    public interface CitySelectListener {
        void setCity(CityBean city);
    }
}
