/*
 * Shows the account's member list with its quota, and lets the user add, edit, delete and renew
 * members through one shared MemberPresenter. Each action builds a string map, shows the blocking
 * loader from DialogUtil and calls the presenter, which reports back through the MemberView
 * callbacks here. Each write callback dismisses the loader, shows a toast and reloads the list
 * without a loader. currentMember tells the add/edit dialog which member it works on: null means
 * add, non-null means edit. The list callback and the failure callback both refresh the empty
 * view, so a failed load leaves a tappable empty panel that reloads the list.
 */
package com.valvora.accessory.member.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.MemberBean;
import com.valvora.accessory.bean.MemberCountBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.common.activity.BaseActivity;
import com.valvora.accessory.member.adapter.MemberAdapter;
import com.valvora.accessory.util.DialogUtil;
import com.valvora.accessory.util.DisplayUtil;
import com.valvora.accessory.util.StatusBarUtil;
import com.valvora.accessory.util.Util;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.member.presenter.MemberPresenter;
import app.member.view.MemberView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberListActivity extends BaseActivity implements MemberView {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_count)
    public TextView tvCount;
    @BindView(R.id.srv_member)
    public SuperRecyclerView srvMember;
    @BindView(R.id.tip_pic)
    public ImageView tipPic;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;
    @BindView(R.id.btn_add_member)
    public Button btnAddMember;

    public MemberAdapter memberAdapter;
    public MemberPresenter presenter;
    public MemberBean currentMember;

    public static void start(Context context) {
        Intent intent = new Intent(context, MemberListActivity.class);
        Util.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_list);
        StatusBarUtil.setStatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);
        ButterKnife.bind(this);
        initUI();
    }

    /**
     * Pull-to-refresh and paging are turned off, so the list is reloaded only by code: at start,
     * after each write, and when the empty panel is tapped. The adapter is built with null as its
     * second argument, and getMemberListResult later fills its dataList.
     */
    private void initUI() {
        tvTitle.setText(R.string.member_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srvMember.setLayoutManager(layoutManager);
        srvMember.setRefreshEnabled(false);
        srvMember.setLoadMoreEnabled(false);
        memberAdapter = new MemberAdapter(this, null);
        srvMember.setAdapter(memberAdapter);
        loadMemberList(true);
        loadMemberCount();
    }

    private void addMember(String mobile, String remark) {
        DialogUtil.getInstance().showDialog(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("user_mobile", mobile);
        params.put("desc", remark);
        // The presenter is created lazily by whichever request runs first and is then reused by
        // all of them.
        if (presenter == null) {
            presenter = new MemberPresenter(this);
        }
        presenter.addMember(params);
    }

    private void loadMemberCount() {
        if (presenter == null) {
            presenter = new MemberPresenter(this);
        }
        presenter.getMemberCount();
    }

    /**
     * isShowDialog is true for the first load and for a retry from the empty panel. It is false
     * for reloads after a write, whose loader has just been dismissed.
     */
    private void loadMemberList(boolean isShowDialog) {
        if (isShowDialog) {
            DialogUtil.getInstance().showDialog(getActivity());
        }
        if (presenter == null) {
            presenter = new MemberPresenter(this);
        }
        presenter.getMemberList();
    }

    /**
     * btn_add_member clears currentMember first, so showMemberDialog opens in add mode even after
     * an earlier edit or delete has set it.
     */
    @OnClick({R.id.ll_empty, R.id.btn_add_member, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_empty:
                loadMemberList(true);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_add_member:
                currentMember = null;
                showMemberDialog();
                break;
        }
    }

    /**
     * Builds the add/edit dialog from dialog_add_member. When currentMember is set, the mobile
     * field is prefilled and locked and the title switches to edit; otherwise both fields start
     * empty. Confirm requires both trimmed fields to be non-empty, shows a toast for the first one
     * missing and keeps the dialog open. On success it hides the keyboard, closes the dialog and
     * calls updateMember or addMember. Any exception is caught and printed.
     */
    private void showMemberDialog() {
        try {
            final AlertDialog memberDialog = new AlertDialog.Builder(getActivity()).create();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View memberView = inflater.inflate(R.layout.dialog_add_member, null);
            TextView tvTitle = memberView.findViewById(R.id.tv_title);
            EditText edtMobile = memberView.findViewById(R.id.edt_mobile);
            EditText edtRemark = memberView.findViewById(R.id.edt_remark);
            if (currentMember != null) {
                edtMobile.setText(Util.getValue(currentMember.getUser_mobile()));
                edtMobile.setEnabled(false);
                edtMobile.setBackgroundResource(R.drawable.unable_grey_shape);
                edtRemark.setText(Util.getValue(currentMember.getDesc()));
                tvTitle.setText(R.string.edit_member);
                Util.setSelection(edtRemark);
            } else {
                Util.setSelection(edtMobile);
            }
            memberView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
                Util.showKeyboard(getActivity(), edtMobile, false);
                memberDialog.dismiss();
            });
            memberView.findViewById(R.id.btn_confirm).setOnClickListener(v ->{
                String mobile = edtMobile.getText().toString().trim();
                String remark = edtRemark.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    Util.showToast(getActivity(), R.string.hint_mobile);
                } else if (TextUtils.isEmpty(remark)) {
                    Util.showToast(getActivity(), R.string.hint_member_remark);
                } else {
                    Util.showKeyboard(getActivity(), edtMobile, false);
                    memberDialog.dismiss();
                    if (currentMember != null) {
                        updateMember(mobile, remark);
                    } else {
                        addMember(mobile, remark);
                    }
                }
            });
            // show() runs the AlertDialog's own content setup, so setContentView is called
            // afterwards to replace that content with memberView.
            memberDialog.show();
            memberDialog.setContentView(memberView);
            // Touching outside and the back key are both disabled, so only Cancel or a valid
            // Confirm closes the dialog.
            memberDialog.setCanceledOnTouchOutside(false);
            memberDialog.setCancelable(false);
            WindowManager.LayoutParams params = memberDialog.getWindow().getAttributes();
            // The width leaves a 75 dp margin across the screen. For example, if dip2px turns 75
            // dp into 225 px on a 1080 px wide screen, the dialog is 855 px wide.
            params.width = DisplayUtil.getInstance().getScreenWidth(getActivity()) - DisplayUtil.getInstance().dip2px(getActivity(), 75.0F);
            params.height= ViewGroup.LayoutParams.WRAP_CONTENT;
            memberDialog.getWindow().setAttributes(params);
            memberDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own content has no text field.
            // Clearing it lets the soft keyboard open for the EditTexts in memberView.
            memberDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // The keyboard is requested 300 ms later on the main thread, after show() and the
            // window setup have finished.
            new Handler().postDelayed(() -> {
                Util.showKeyboard(getActivity(), edtMobile, true);
            }, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without a request when currentMember is null. The map carries the same two keys as
     * addMember.
     */
    private void updateMember(String mobile, String remark) {
        if (currentMember == null) {
            return;
        }
        DialogUtil.getInstance().showDialog(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("user_mobile", mobile);
        params.put("desc", remark);
        if (presenter == null) {
            presenter = new MemberPresenter(this);
        }
        presenter.updateMember(params);
    }

    /**
     * Treats a null or empty dataList as no data: it hides the list and shows llEmpty with the
     * no-data text and image. It runs after every list result and every request failure, so it
     * reflects whatever the adapter held last.
     */
    private void updateEmptyView() {
        if (memberAdapter.dataList == null || memberAdapter.dataList.size() == 0) {
            srvMember.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            tvTip.setText(R.string.common_no_data);
            tipPic.setImageResource(R.mipmap.common_no_data);
        } else {
            srvMember.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void addMemberResult(ObjModeBean<String> obj) {
        // Adding also reloads the quota count; delete, edit and renew reload only the list.
        DialogUtil.getInstance().dismissDialog();
        Util.showToast(getActivity(), R.string.add_success);
        loadMemberList(false);
        loadMemberCount();
    }

    public void deleteMember(MemberBean bean) {
        // currentMember is set before confirmation. Only the OK button's listener sends the
        // delete, keyed by the member's id under quote_member_id.
        currentMember = bean;
        DialogUtil.getInstance().showNormalDialog(getActivity(), getString(R.string.confirm_delete),
                getString(R.string.delete_tips, Util.getValue(bean.getUser_mobile())),
                getString(R.string.cancel), getString(R.string.ok), null, v -> {
            DialogUtil.getInstance().showDialog(getActivity());
            Map<String, String> map = new HashMap<>();
            map.put("quote_member_id", bean.getId());
            if (presenter == null) {
                presenter = new MemberPresenter(this);
            }
            presenter.deleteMember(map);
        });
    }

    @Override
    public void deleteMemberResult(ObjModeBean<String> obj) {
        DialogUtil.getInstance().dismissDialog();
        Util.showToast(getActivity(), R.string.delete_success);
        loadMemberList(false);
    }

    public void editMember(MemberBean bean) {
        // Setting currentMember before opening the dialog is what puts the dialog in edit mode.
        currentMember = bean;
        showMemberDialog();
    }

    /**
     * No loader is dismissed here, because loadMemberCount never shows one. A null result or null
     * data hides the count; otherwise member_count is formatted with the total quota, then the
     * remaining quota.
     */
    @Override
    public void getMemberCountResult(ObjModeBean<MemberCountBean> obj) {
        if (obj == null || obj.getData() == null) {
            tvCount.setVisibility(View.GONE);
        } else {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(getString(R.string.member_count, obj.getData().getTotal_quota(), obj.getData().getRemaining_quota()));
        }
    }

    @Override
    public void getMemberListResult(ObjModeBean<List<MemberBean>> obj) {
        DialogUtil.getInstance().dismissDialog();
        // A null result or null data keeps the current rows. Otherwise the same list is cleared
        // and refilled in place before notifyDataSetChanged redraws it. updateEmptyView runs
        // either way.
        if (obj != null && obj.getData() != null) {
            memberAdapter.dataList.clear();
            memberAdapter.dataList.addAll(obj.getData());
            memberAdapter.notifyDataSetChanged();
        }
        updateEmptyView();
    }

    public void renewMember(MemberBean bean) {
        // Unlike deleteMember, this leaves currentMember unchanged. The request is keyed by the
        // member's mobile under user_mobile rather than by id.
        DialogUtil.getInstance().showNormalDialog(getActivity(), getString(R.string.confirm_renew),
                getString(R.string.renew_tips, Util.getValue(bean.getUser_mobile())),
                getString(R.string.cancel), getString(R.string.ok), null, v -> {
            DialogUtil.getInstance().showDialog(getActivity());
            Map<String, String> map = new HashMap<>();
            map.put("user_mobile", bean.getUser_mobile());
            if (presenter == null) {
                presenter = new MemberPresenter(this);
            }
            presenter.renewMember(map);
        });
    }

    @Override
    public void renewMemberResult(ObjModeBean<String> obj) {
        DialogUtil.getInstance().dismissDialog();
        Util.showToast(getActivity(), R.string.renew_success);
        loadMemberList(false);
    }

    @Override
    public void requestFailureWithCode(int code, String error) {
        DialogUtil.getInstance().dismissDialog();
        Util.showToast(getActivity(), error);
        updateEmptyView();
    }

    @Override
    public void updateMemberResult(ObjModeBean<String> obj) {
        DialogUtil.getInstance().dismissDialog();
        Util.showToast(getActivity(), R.string.edit_success);
        loadMemberList(false);
    }
}
