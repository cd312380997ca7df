/*
 * Shows a commission summary and a paged list of commission records. The three totals come from
 * the RecommendInfoBean passed to start. List pages are fetched through CommissionPresenter, with
 * pageIndex as shared state: refresh resets it to 1, each non-empty reply advances it, and
 * load-more reuses its current value. getCommissionResult replaces the rows for page 1 and appends
 * them for later pages, then switches between the list and the empty view. requestFailureWithCode
 * stops the spinners and updates that view as well.
 */
package com.valvora.accessory.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.BaseResultBean;
import com.valvora.accessory.bean.CommissionBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.RecommendInfoBean;
import com.valvora.accessory.common.activity.BaseActivity;
import com.valvora.accessory.mine.adapter.CommissionAdapter;
import com.valvora.accessory.util.DialogUtil;
import com.valvora.accessory.util.StatusBarUtil;
import com.valvora.accessory.util.Util;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import f.c.a.i.view.CommissionView;
import app.presenter.CommissionPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommissionActivity extends BaseActivity implements SuperRecyclerView.LoadingListener,
        CommissionView {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.srv_commission)
    public SuperRecyclerView srvCommission;
    @BindView(R.id.tv_received)
    public TextView tvReceived;
    @BindView(R.id.tv_pending_received)
    public TextView tvPendingReceived;
    @BindView(R.id.tv_refunded)
    public TextView tvRefunded;
    @BindView(R.id.ll_data)
    public LinearLayout llData;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;

    /**
     * The 1-based page the next request asks for. After page 1 returns rows it becomes 2, so a
     * load-more asks for page 2. An empty reply leaves it unchanged, so the next load-more asks
     * for the same page again.
     */
    public int pageIndex = 1;
    public CommissionAdapter adapter;

    public CommissionPresenter presenter;

    public static void start(Context context, RecommendInfoBean recommendInfoBean) {
        Intent intent = new Intent(context, CommissionActivity.class);
        intent.putExtra("info", recommendInfoBean);
        Util.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission);
        StatusBarUtil.setStatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        tvTitle.setText(R.string.commission_data);

        // Without this extra, the three amount views keep whatever text the layout gives them.
        RecommendInfoBean recommendInfoBean = getIntent().getParcelableExtra("info");
        if (recommendInfoBean != null) {
            // The view names and getters do not pair by name. tvReceived gets the current-month
            // amount, tvPendingReceived the withdrawable amount, and tvRefunded the settled
            // amount.
            tvReceived.setText(getString(R.string.rmb_price, Util.getDecimalFormat(recommendInfoBean.getCurrent_month_commission())));
            tvPendingReceived.setText(getString(R.string.rmb_price, Util.getDecimalFormat(recommendInfoBean.getWithdrawable_commission())));
            tvRefunded.setText(getString(R.string.rmb_price, Util.getDecimalFormat(recommendInfoBean.getSettled_commission())));
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        srvCommission.setLayoutManager(layoutManager);
        srvCommission.setRefreshEnabled(true);
        srvCommission.setLoadMoreEnabled(true);
        srvCommission.setLoadingListener(this);
        srvCommission.setRefreshProgressStyle(28);
        srvCommission.setLoadingMoreProgressStyle(23);
        // Starts with no data; rows are added to adapter.dataList as pages arrive.
        adapter = new CommissionAdapter(this, null);
        srvCommission.setAdapter(adapter);

        // Only this first load shows the blocking dialog. Refresh and load-more rely on the list's
        // own indicators.
        requestCommissions(true);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the reply clear the old rows before adding new ones.
        pageIndex = 1;
        requestCommissions(false);
    }

    @Override
    public void onLoadMore() {
        requestCommissions(false);
    }

    /**
     * 加载数据
     */
    private void requestCommissions(boolean isFirst) {
        if (isFirst) {
            DialogUtil.getInstance().showDialog(getActivity());
        }

        Map<String, String> params = new HashMap<>();
        // The page number is sent as a decimal string, for example "2" for the second page.
        params.put("page", pageIndex + "");
        if (null == presenter) {
            presenter = new CommissionPresenter(this);
        }
        presenter.loadCommission(params);
    }

    @Override
    public void getCommissionResult(ObjModeBean<BaseResultBean<CommissionBean>> data) {
        DialogUtil.getInstance().dismissDialog();
        // Both completion calls are made because the reply does not say whether a refresh or a
        // load-more caused it.
        srvCommission.completeLoadMore();
        srvCommission.completeRefresh();

        if (data != null && data.getData() != null) {
            try {
                List<CommissionBean> list = data.getData().getList();
                // This checks pageIndex before it is advanced below, so a page-1 reply replaces
                // the list instead of appending to it.
                if (pageIndex == 1) {
                    adapter.dataList.clear();
                }
                if (null != list && list.size() > 0) {
                    adapter.dataList.addAll(list);
                    pageIndex++;
                }

                // End-of-data is marked only once more than 10 rows are held. For example, with
                // page_size 10, a first page of 10 rows and a second of 5 give 15 rows, and 5 < 10
                // sets no-more. A single first page of 8 rows never sets it, because 8 is not more
                // than 10.
                if (null != adapter.dataList && adapter.dataList.size() > 10) {
                    if (list == null || list.size() < Util.getInt(data.getData().getPage_size())) {
                        srvCommission.setNoMore(true);
                    }
                }

                adapter.notifyDataSetChanged();
                updateEmptyState();
            } catch (Exception e) {
                updateEmptyState();
            }
        }
    }

    private void updateEmptyState() {
        // The empty view shows when the list is null or has no rows. Otherwise the data container
        // is shown.
        if (null == adapter.dataList || adapter.dataList.size() == 0) {
            llData.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llData.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }

    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        DialogUtil.getInstance().dismissDialog();
        srvCommission.completeLoadMore();
        srvCommission.completeRefresh();
        Util.showToast(getActivity(), msg);

        // After a failure, rows loaded earlier stay in place. The empty view appears only if none
        // were loaded.
        updateEmptyState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.detachView();
            presenter = null;
        }
    }
}
