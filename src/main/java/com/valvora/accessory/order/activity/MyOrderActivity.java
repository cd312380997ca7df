/*
 * Builds the order list screen. start() puts the requested tab position in the intent, and
 * onCreate makes one list fragment per entry of the status string array, puts them in a ViewPager
 * tied to the tab strip and opens the requested tab. The fragments list is shared by the pager
 * adapter and onBackPressed, in the same order, so a pager position is also an index into the
 * list.
 */
package com.valvora.accessory.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valvora.accessory.R;
import com.valvora.accessory.common.activity.BaseActivity;
import com.valvora.accessory.common.adapter.CommonFragmentAdapter;
import com.valvora.accessory.order.fragment.OrderListFragment;
import com.valvora.accessory.util.StatusBarUtil;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.view.SlidingImgTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单: one OrderListFragment per status tab (待付款, 待发货, 待收货, 退款中, 已完成); the
 * "index" extra picks the tab shown first and is also each fragment's status argument.
 */
public class MyOrderActivity extends BaseActivity {
    /**
     * Assigned in onCreate. onBackPressed reads its current position, so a back press before
     * onCreate finishes would find it null.
     */
    public ViewPager vpOrder;
    /**
     * Page order equals tab order equals status order: position i holds the fragment created with
     * "index" i.
     */
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * index is a tab position, from 0 for the first status title up to the title count minus one.
     */
    public static void start(Context context, int index) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra("index", index);
        Util.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        StatusBarUtil.setStatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.my_order);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());

        String[] titles = getResources().getStringArray(R.array.order_status_array);
        List<SlidingImgTabLayout.SlidingImgItem> items = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // newInstance sets no arguments, and the fragment reads its status from "index".
            Fragment fragment = OrderListFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
            items.add(new SlidingImgTabLayout.SlidingImgItem(titles[i], "", 0, 0));
        }
        vpOrder = findViewById(R.id.vp_order);
        vpOrder.setAdapter(new CommonFragmentAdapter(getSupportFragmentManager(), fragments));
        // A limit equal to the tab count keeps every fragment alive, so switching tabs does not
        // rebuild an order list already loaded.
        vpOrder.setOffscreenPageLimit(titles.length);
        ((SlidingImgTabLayout) findViewById(R.id.stb_order)).setViewPager(vpOrder, items);
        // With no extra, the first tab (position 0) opens.
        vpOrder.setCurrentItem(getIntent().getIntExtra("index", 0));
    }

    /**
     * Back first closes the current tab's pay popup, if one is showing.
     */
    @Override
    public void onBackPressed() {
        // The cast holds because onCreate fills every page with an OrderListFragment. A true
        // result means the popup took the back press, so the activity stays open.
        if (((OrderListFragment) fragments.get(vpOrder.getCurrentItem())).hidePopupIfShowing()) {
            return;
        }
        super.onBackPressed();
    }
}
