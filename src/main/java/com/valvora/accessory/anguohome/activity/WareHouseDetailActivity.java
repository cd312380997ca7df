/*
 * Shows one warehouse's photo, name, rating, service tags, hours, address, pickup notes and
 * comments, and lets the user go back, open navigation or dial a number. It first draws the
 * WarehouseBean passed in the launching intent, then asks WarehouseDetailPresenter for the record
 * by id and redraws the whole screen from that result through the same showWarehouse.
 * CsInfoPresenter separately supplies the landline shown in tvCompanyTel. The warehouse field and
 * commentAdapter are shared by the first draw, the result callbacks and the click handler, so
 * initUI must set both up before either draw runs.
 */
package com.valvora.accessory.anguohome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvora.accessory.R;
import com.valvora.accessory.anguohome.adapter.CommentAdapter;
import com.valvora.accessory.bean.CSBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.WarehouseBean;
import com.valvora.accessory.common.activity.BaseActivity;
import com.valvora.accessory.util.DisplayUtil;
import com.valvora.accessory.util.FrescoUtil;
import com.valvora.accessory.util.StatusBarUtil;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.view.FlowLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.mvp.presenter.CsInfoPresenter;
import app.mvp.view.CsInfoView;
import app.mvp.feature.warehouse.presenter.WarehouseDetailPresenter;
import app.mvp.feature.warehouse.view.WarehouseDetailView;

public class WareHouseDetailActivity extends BaseActivity implements CsInfoView, WarehouseDetailView {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.sdv_image)
    public SimpleDraweeView sdvImage;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.rb_score)
    public RatingBar rbScore;
    @BindView(R.id.tv_score)
    public TextView tvScore;
    @BindView(R.id.fl_des)
    public FlowLayout flDes;
    @BindView(R.id.tv_address)
    public TextView tvAddress;
    @BindView(R.id.srv_comment)
    public SuperRecyclerView srvComment;
    @BindView(R.id.tv_buy_notes)
    public TextView tvBuyNotes;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_company_tel)
    public TextView tvCompanyTel;
    @BindView(R.id.ll_comment)
    public LinearLayout llComment;

    /**
     * Starts as the intent's bean and is replaced by the server's copy when it arrives; it is null
     * if the intent carried none.
     */
    public WarehouseBean warehouse;//传递过来的
    public CommentAdapter commentAdapter;

    /**
     * Entry point for other screens; the "warehouse" key must match the one initUI reads back with
     * getParcelableExtra.
     */
    public static void start(Context context, WarehouseBean warehouse) {
        Intent intent = new Intent(context, WareHouseDetailActivity.class);
        intent.putExtra("warehouse", warehouse);
        Util.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in it, and
        // binding must happen before initUI touches any bound field.
        setContentView(R.layout.activity_warehouse_detail);
        StatusBarUtil.setStatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        tvTitle.setText(R.string.valvora_home);
        //审核状态不显示
        if (!Util.isAudit(getActivity())) {
            llComment.setVisibility(View.VISIBLE);
        }

        // Read before showWarehouse and loadWarehouseDetail; both return early when it is null,
        // which leaves the layout's defaults in place and skips the detail request.
        warehouse = getIntent().getParcelableExtra("warehouse");

        // 使用线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srvComment.setLayoutManager(layoutManager);
        // Comments are shown as one fixed list, so pull-to-refresh and paging are turned off.
        srvComment.setRefreshEnabled(false);
        srvComment.setLoadMoreEnabled(false);
        // Must exist before showWarehouse runs, because showWarehouse clears and refills its
        // dataList on every call.
        commentAdapter = new CommentAdapter(getActivity(), null);
        srvComment.setAdapter(commentAdapter);

        //显示
        showWarehouse();
        //加载数据
        loadWarehouseDetail();
        loadCustomerService();
    }

    private void loadCustomerService() {
        // A new presenter is made per call; its answer comes back through getCSInfoResult on this
        // activity.
        CsInfoPresenter csInfoPresenter = new CsInfoPresenter(this);
        csInfoPresenter.loadCsInfo();
    }

    /**
     * 加载数据
     */
    private void loadWarehouseDetail() {
        if (warehouse == null) {
            return;
        }
        WarehouseDetailPresenter detailPresenter = new WarehouseDetailPresenter(this);
        detailPresenter.loadWarehouseDetail(warehouse.getId());
    }

    /**
     * Written to run more than once: each part overwrites or clears what a previous call drew, so
     * the redraw from getWarehouseDetailResult replaces the intent's data instead of adding to it.
     */
    private void showWarehouse() {
        if (warehouse == null) {
            return;
        }
        FrescoUtil.setImageUrlWithWidth(sdvImage, warehouse.getStore_photo(), R.mipmap.ico_default, DisplayUtil.getInstance().getScreenWidth(getActivity()));
        tvName.setText(Util.getValue(warehouse.getAgent_name()));
        rbScore.setRating(Util.getFloat(warehouse.getScore()));
        // Indicator mode makes the bar display-only, so a tap cannot change the shown score.
        rbScore.setIsIndicator(true);
        tvScore.setText(Util.getScore(warehouse.getScore()));

        //描述
        if (warehouse.getSupport_service() != null && warehouse.getSupport_service().size() > 0) {
            flDes.setVisibility(View.VISIBLE);
            // Removes tags from an earlier call; without it the second draw would append a
            // duplicate set.
            flDes.removeAllViews();
            int padding = DisplayUtil.getInstance().dip2px(getActivity(), 5);
            for (String text : warehouse.getSupport_service()) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = padding;
                layoutParams.rightMargin = padding;
                TextView textView = new TextView(getActivity());
                textView.setText(text);
                Util.setTextColor(getActivity(), textView, R.color.color_c17d1c);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                textView.setPadding(padding, 0, padding, 0);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.warehouse_tag_pink_shape);
                flDes.addView(textView, layoutParams);
            }
        } else {
            flDes.setVisibility(View.GONE);
        }
        //营业时间
        tvTime.setText(getString(R.string.warehouse_business_hours, Util.getValue(warehouse.getBusiness_time())));
        // The four parts are joined with no separator, so province A, city B, district C and
        // address D show as ABCD.
        tvAddress.setText(Util.getValue(warehouse.getProvince()) + Util.getValue(warehouse.getCity()) + Util.getValue(warehouse.getDistrict()) + Util.getValue(warehouse.getAddress()));
        //提货须知
        if (!TextUtils.isEmpty(warehouse.getPickup_notice())) {
            tvBuyNotes.setText(Util.getValue(warehouse.getPickup_notice()));
            tvBuyNotes.setVisibility(View.VISIBLE);
        } else {
            tvBuyNotes.setVisibility(View.GONE);
        }
        // The comments replace those of the earlier pass, so each shows once; an empty server
        // list clears the old rows.
        commentAdapter.dataList.clear();
        if (warehouse.getComments() != null && warehouse.getComments().size() > 0) {
            commentAdapter.dataList.addAll(warehouse.getComments());
        }
        commentAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_back, R.id.tv_tel, R.id.tv_map, R.id.ll_company_tel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_tel:
                Util.call(getActivity(), Util.getValue(warehouse.getPhone()));
                break;
            case R.id.ll_company_tel:
                // Dials whatever tvCompanyTel shows right now: the landline from getCSInfoResult
                // if one arrived, otherwise the layout's own text.
                Util.call(getActivity(), tvCompanyTel.getText().toString());
                break;
            case R.id.tv_map:
                Util.navigate(getActivity(), Util.getValue(warehouse.getLatitude()), Util.getValue(warehouse.getLongitude()));
                break;
        }
    }

    @Override
    public void requestFailureWithCode(int code, String failure) {

    }

    @Override
    public void getWarehouseDetailResult(ObjModeBean<WarehouseBean> result) {
        // Only a non-null payload replaces warehouse; a null result or null data keeps the first
        // draw on screen.
        if (result != null && result.getData() != null) {
            warehouse = result.getData();
            showWarehouse();
        }
    }

    @Override
    public void getCSInfoResult(ObjModeBean<CSBean> objModeBean) {
        // An empty landline is ignored, so the previous text, and with it the number dialled from
        // ll_company_tel, stays unchanged.
        if (objModeBean != null && objModeBean.getData() != null && !TextUtils.isEmpty(objModeBean.getData().getCustomer_service_landline())) {
            tvCompanyTel.setText(objModeBean.getData().getCustomer_service_landline());
        }
    }
}
