/*
 * Shows a paged list of referral data. onCreate binds the views, sets up a vertical list with
 * pull-to-refresh, load-more and a header, and requests page 1 with a loading dialog. Refresh
 * resets page to 1, and load-more requests the current page. The presenter answers through
 * getRecommendDataResult or requestFailureWithCode; both stop the list's refresh and load-more
 * indicators and switch between the data and empty containers. page advances only when a response
 * brings rows, so an empty page is requested again on the next load-more.
 */
package com.valvora.accessory.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.BaseResultBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.RecommendDataBean;
import com.valvora.accessory.common.activity.BaseActivity;
import com.valvora.accessory.mine.adapter.RecommendDataAdapter;
import com.valvora.accessory.util.DialogUtil;
import com.valvora.accessory.util.StatusBarUtil;
import com.valvora.accessory.util.Util;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.data.view.RecommendPresenter;
import f.c.a.i.view.RecommendDataView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：推荐人数据页面
 */

public class RecommendDataActivity extends BaseActivity implements SuperRecyclerView.LoadingListener, RecommendDataView
{
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.srv_data)
    public SuperRecyclerView srvData;
    @BindView(R.id.ll_data)
    public LinearLayout llData;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;

    /**
     * Holds the next page to request, starting at 1.
     */
    public int page = 1; // 分页
    public RecommendPresenter presenter;
    public RecommendDataAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_data);
        StatusBarUtil.setStatusBarLightMode(this);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        tvTitle.setText(R.string.recommend_data);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        srvData.setLayoutManager(llm);

        srvData.setRefreshEnabled(true);
        srvData.setLoadMoreEnabled(true);
        srvData.setLoadingListener(this);

        srvData.setRefreshProgressStyle(28);
        srvData.setLoadingMoreProgressStyle(23);
        // Starts with null data, but getRecommendDataResult calls adapter.dataList.clear(), which
        // relies on the adapter supplying a list.
        adapter = new RecommendDataAdapter(this, null);
        srvData.setAdapter(adapter);
        addHeaderView();
        loadData(true);
    }

    private void loadData(boolean needShowDialog) {
        if (needShowDialog) {
            DialogUtil.getInstance().showDialog(getActivity());
        }
        Map<String, String> data = new HashMap<>();
        // The page number is sent as a string parameter, for example "1" on the first request.
        data.put("page", page + "");
        if (presenter == null) {
            presenter = new RecommendPresenter(this);
        }
        presenter.loadRecommendData(data);
    }

    private void addHeaderView() {
        View headerView = View.inflate(getActivity(), R.layout.header_recommend_data, null);
        adapter.addHeaderView(headerView);
    }


    private void updateEmptyState() {
        // A null list counts as empty, so the empty container is shown.
        if (adapter.dataList == null || adapter.dataList.size() == 0) {
            llData.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llData.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RecommendDataActivity.class);
        Util.startActivity(context, intent);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        this.onBackPressed();
    }
    @Override
    public void getRecommendDataResult(ObjModeBean<BaseResultBean<RecommendDataBean>> bean) {
        DialogUtil.getInstance().dismissDialog();
        srvData.completeLoadMore();
        srvData.completeRefresh();

        if(bean != null && bean.getData() != null){
            try {
                List<RecommendDataBean> modelList = bean.getData().getList();
                // Page 1 replaces the list, so a refresh discards rows from earlier pages; later
                // pages are appended.
                if(page == 1) {
                    adapter.dataList.clear();
                }
                if(modelList != null && modelList.size() > 0) {
                    adapter.dataList.addAll(modelList);
                    // Advances only when rows arrive; an empty page leaves page unchanged.
                    page++;
                }

                // 需要判断是否有更多数据需要加载
                if(adapter.dataList != null && adapter.dataList.size() > 10) {
                    if (modelList == null || modelList.size() < Util.getInt(bean.getData().getPage_size())) {
                        srvData.setNoMore(true);
                    }
                }
                adapter.notifyDataSetChanged();
                updateEmptyState();
            } catch (Exception e) {
                updateEmptyState();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void onRefresh() {
        // Reset before loading so that the response clears the list.
        page = 1;
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        // Requests the current page value, which already points past the last page that returned
        // rows.
        loadData(false);
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        DialogUtil.getInstance().dismissDialog();
        srvData.completeLoadMore();
        srvData.completeRefresh();
        Util.showToast(getActivity(), msg);
        // The list keeps what it already had; the empty container shows only if nothing has been
        // loaded.
        updateEmptyState();
    }
}
