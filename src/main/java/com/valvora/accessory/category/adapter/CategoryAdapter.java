/*
 * Binds CategoryBean rows into a list where each row shows a category name. Tapping a row makes it
 * the single selected row and reports it to the owning CategoryFragment. Selection is stored in
 * each bean's select flag inside the shared dataList, so the highlight and the underline follow
 * that flag every time a row is rebound.
 */
package com.valvora.accessory.category.adapter;

import android.view.View;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.CategoryBean;
import com.valvora.accessory.category.fragment.CategoryFragment;
import com.valvora.accessory.util.Util;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class CategoryAdapter extends SuperBaseAdapter<CategoryBean> {

    public CategoryFragment fragment;

    /**
     * The fragment must already be attached when the adapter is built, because its activity is
     * passed to the base adapter as the context.
     */
    public CategoryAdapter(CategoryFragment fragment, List<CategoryBean> mDatas) {
        super(fragment.getActivity(), mDatas);
        this.fragment = fragment;
    }

    @Override
    public int getItemViewLayoutId(int position, CategoryBean item) {
        return R.layout.item_category;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, CategoryBean category, int position) {
        baseViewHolder.setText(R.id.tv_name, Util.getValue(category.getName()));
        // Both branches set the selected state and the line visibility, because a recycled holder
        // keeps whatever state its previous row left behind.
        if (category.isSelect()) {
            baseViewHolder.findView(R.id.tv_name).setSelected(true);
            baseViewHolder.setVisibilityCode(R.id.vw_line, View.VISIBLE);
        } else {
            baseViewHolder.findView(R.id.tv_name).setSelected(false);
            baseViewHolder.setVisibilityCode(R.id.vw_line, View.GONE);
        }
        baseViewHolder.findView(R.id.tv_name).setOnClickListener(v -> {
            // Only the row whose id matches the tapped one is marked. For example, tapping id 3 in
            // ids [1,3,5] sets the flags to false, true, false, and notifyDataSetChanged then
            // redraws every row.
            for (CategoryBean item : dataList) {
                if (Util.getValue(item.getId()).equals(category.getId())) item.setSelect(true);
                else item.setSelect(false);
            }
            notifyDataSetChanged();
            // The callback is skipped once the fragment has lost its activity or that activity is
            // finishing.
            if(fragment != null && fragment.getActivity()!= null && !fragment.getActivity().isFinishing()){
                fragment.selectCategory(category);
            }
        });

    }
}
