/*
 * Two presenters do the network work: AddressListPresenter fills the list through
 * getAddressListResult, and AddressManagePresenter handles default and delete through their own
 * callbacks. Both report errors to the shared requestFailureWithCode. Each request first shows the
 * shared progress dialog, and the matching callback dismisses it. Setting a default does not patch
 * rows; it triggers a full reload, while a delete removes one row locally.
 */
package com.valvora.accessory.order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.valvora.accessory.R;
import com.valvora.accessory.bean.AddressBean;
import com.valvora.accessory.bean.AddressChangeEvent;
import com.valvora.accessory.bean.AddressRefreshEvent;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.common.activity.BaseActivity;
import com.valvora.accessory.order.adapter.AddressAdapter;
import com.valvora.accessory.util.DialogUtil;
import com.valvora.accessory.util.StatusBarUtil;
import com.valvora.accessory.util.Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.presenter.AddressListPresenter;
import app.presenter.AddressManagePresenter;
import app.view.AddressListView;
import app.view.AddressManageView;

/**
 * 收货地址: lists, adds, edits, deletes and sets the default address. Started for a result, a
 * tapped row is returned as the "address" extra.
 */
public class AddressManageActivity extends BaseActivity implements AddressListView, AddressManageView {
    public AddressAdapter adapter;
    public View llEmpty;
    public AddressListPresenter listPresenter;
    public AddressManagePresenter managePresenter;
    /**
     * True only when the screen was opened through start(Activity, int); it is set once in
     * onCreate from the "pick" extra.
     */
    public boolean pickMode;

    public static void start(Context context) {
        Util.startActivity(context, new Intent(context, AddressManageActivity.class));
    }

    /**
     * Use this form when the caller needs the chosen address back in onActivityResult under
     * requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AddressManageActivity.class);
        intent.putExtra("pick", true);
        Util.startActivityForResult(activity, intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);
        StatusBarUtil.setStatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);
        pickMode = getIntent().getBooleanExtra("pick", false);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.address_manage);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_add).setOnClickListener(v -> AddAddressActivity.start(getActivity()));
        llEmpty = findViewById(R.id.ll_empty);
        SuperRecyclerView srvAddress = findViewById(R.id.srv_address);
        srvAddress.setLayoutManager(new LinearLayoutManager(this));
        srvAddress.setRefreshEnabled(false);
        srvAddress.setLoadMoreEnabled(false);
        // Starts with no data; rows appear once getAddressListResult fills adapter.dataList.
        adapter = new AddressAdapter(this, null);
        srvAddress.setAdapter(adapter);
        listPresenter = new AddressListPresenter(this);
        managePresenter = new AddressManagePresenter(this);
        // Must come after both presenters are created, because loadAddressList calls
        // listPresenter.
        loadAddressList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listPresenter.detachView();
        managePresenter.detachView();
    }

    /**
     * AddAddressActivity posts this after adding or editing an address.
     */
    @Subscribe
    public void onAddressChange(AddressChangeEvent event) {
        loadAddressList();
    }

    public void loadAddressList() {
        DialogUtil.getInstance().showDialog(getActivity());
        listPresenter.loadAddressList();
    }

    public void setDefaultAddress(AddressBean bean) {
        DialogUtil.getInstance().showDialog(getActivity());
        // The request carries only the address id; the dialog shown here is finally dismissed by
        // the list reload that defaultAddressResult triggers.
        Map<String, String> params = new HashMap<>();
        params.put("id", bean.getId());
        managePresenter.setDefaultAddress(params);
    }

    public void deleteAddress(AddressBean bean, int position) {
        // Nothing is sent until the user confirms; the cancel button has no action attached.
        DialogUtil.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.confirm_delete_address),
                getString(R.string.cancel), getString(R.string.ok), null, v -> {
                    DialogUtil.getInstance().showDialog(getActivity());
                    Map<String, String> params = new HashMap<>();
                    params.put("id", bean.getId());
                    // position is captured now and used later by deleteAddressResult to drop the
                    // row without reloading.
                    managePresenter.deleteAddress(params, position);
                });
    }

    public void selectAddress(AddressBean bean) {
        // Outside pick mode a tap has no effect here.
        if (pickMode) {
            Intent intent = new Intent();
            // AddressBean goes in as an Intent extra, so it has to be Parcelable or Serializable.
            intent.putExtra("address", bean);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void getAddressListResult(ObjModeBean<List<AddressBean>> result) {
        DialogUtil.getInstance().dismissDialog();
        // Clearing first makes each reply replace the list rather than append to it; a null reply
        // or null data leaves the list empty and shows the empty view.
        adapter.dataList.clear();
        if (result != null && result.getData() != null) {
            adapter.dataList.addAll(result.getData());
        }
        adapter.notifyDataSetChanged();
        llEmpty.setVisibility(adapter.dataList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void defaultAddressResult(ObjModeBean<String> result) {
        // Reloads the whole list instead of patching rows; the reply itself is not inspected, and
        // the reload's callback dismisses the dialog.
        loadAddressList();
    }

    /**
     * The deleted address may be the one an open order page shows, so that page re-picks.
     */
    @Override
    public void deleteAddressResult(ObjModeBean<String> result, int position) {
        DialogUtil.getInstance().dismissDialog();
        // Guards against a stale index: with three rows, position 2 removes the last row, while
        // position 3 would be out of range and is skipped.
        if (position >= 0 && position < adapter.dataList.size()) {
            adapter.dataList.remove(position);
            adapter.notifyDataSetChanged();
        }
        llEmpty.setVisibility(adapter.dataList.size() == 0 ? View.VISIBLE : View.GONE);
        EventBus.getDefault().post(new AddressRefreshEvent());
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        // Serves both presenters, so a failed load, default or delete all end here, and the list
        // is left as it was.
        DialogUtil.getInstance().dismissDialog();
        Util.showToast(getActivity(), msg);
    }
}
