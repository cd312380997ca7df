/*
 * Binds each member row of a list screen: it shows the row's 1-based index, the mobile number, the
 * remark and the opening time through formatted string resources. The renew, edit and delete
 * buttons hand that row's bean back to the owning MemberListActivity. The activity reference is
 * held here, while the list itself is passed to the base adapter.
 */
package com.valvora.accessory.member.adapter;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.MemberBean;
import com.valvora.accessory.member.activity.MemberListActivity;
import com.valvora.accessory.util.Util;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

/*-----------------------------------------------------------
 *  @描述：会员适配器
 * ----------------------------------------------------------- */

public class MemberAdapter extends SuperBaseAdapter<MemberBean> {

    public MemberListActivity activity;

    public MemberAdapter(MemberListActivity activity, List<MemberBean> memberBeanList) {
        super(activity, memberBeanList);
        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder holder, final MemberBean memberBean, int position) {
        // The expression evaluates left to right, so position 0 becomes 1 before it is turned into
        // the string "1". Each bean value goes through Util.getValue before it fills its format
        // string.
        holder.setText(R.id.tv_index, position + 1 + "")
                .setText(R.id.tv_mobile, activity.getString(R.string.mobile_title, Util.getValue(memberBean.getUser_mobile())))
                .setText(R.id.tv_remark, activity.getString(R.string.remark_title, Util.getValue(memberBean.getDesc())))
                .setText(R.id.tv_datetime, activity.getString(R.string.open_time, Util.getValue(memberBean.getRecharge_at())));

        // 续费
        holder.setOnClickListener(R.id.btn_renew, v -> {
            // A click that arrives after the activity has started finishing is dropped instead of
            // calling into the closing screen. The edit and delete listeners repeat the same
            // guard.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.renewMember(memberBean);
        });

        // 编辑
        holder.setOnClickListener(R.id.btn_edit, v -> {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.editMember(memberBean);
        });

        // 删除
        holder.setOnClickListener(R.id.btn_delete, v -> {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.deleteMember(memberBean);
        });
    }

    @Override
    public int getItemViewLayoutId(int position, MemberBean memberBean) {
        // Every row uses this one layout, whatever its position or bean.
        return R.layout.item_member;
    }
}
