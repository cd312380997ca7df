/*
 * Shows a searchable warehouse list whose request includes the device location when one is known.
 * After the views are bound, initRecyclerView sets up the list and keyboard search.
 * checkLocationPermission then chooses one of three paths: locate first, ask for permission, or
 * load straight away. Every load goes through loadWarehouses, which builds the parameters from the
 * stored coordinates and the trimmed search text and hands them to WarehousePresenter. The
 * WarehouseView callbacks onWarehouseLoaded and requestFailureWithCode hide the loader, stop
 * pull-to-refresh and switch between the list and the empty view.
 */
package com.valvora.accessory.anguohome.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valvora.accessory.R;
import com.valvora.accessory.anguohome.adapter.WarehouseAdapter;
import com.valvora.accessory.anguohome.presenter.WarehousePresenter;
import com.valvora.accessory.anguohome.view.WarehouseView;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.WarehouseBean;
import com.valvora.accessory.util.DialogUtil;
import com.valvora.accessory.util.SharedPreferenceUtil;
import com.valvora.accessory.util.Util;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 安国首页
 */
public class ValvoraHomeFragment extends Fragment implements SuperRecyclerView.LoadingListener, WarehouseView {
    public Unbinder unbinder;
    @BindView(R.id.edt_key)
    public EditText edtKey;
    @BindView(R.id.srv_warehouse)
    public SuperRecyclerView srvWarehouse;
    @BindView(R.id.tip_pic)
    public ImageView tipPic;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;
    @BindView(R.id.fr_loading)
    public FrameLayout frLoading;
    /**
     * Created once in initRecyclerView; its dataList is replaced in onWarehouseLoaded and read by
     * updateEmptyView.
     */
    public WarehouseAdapter adapter;
    /**
     * Created lazily on the first loadWarehouses call and reused afterwards.
     */
    public WarehousePresenter presenter;

    /**
     * Passed to requestPermissions and checked in onRequestPermissionsResult, so both sides must
     * use this same value.
     */
    public final int locationRequestCode = 1001;
    //定位经纬度
    public double latitude = 0.0, longitude = 0.0;
    //允许权限后的弹框
    public AlertDialog permissionDialog;

    /**
     * The system recreates fragments through this no-argument constructor, so setup belongs in the
     * lifecycle methods rather than here.
     */
    public ValvoraHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ValvoraHomeFragment.
     */
    public static ValvoraHomeFragment newInstance() {
        return new ValvoraHomeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_valvora_home, container, false);
        // initRecyclerView, called from onViewCreated, depends on the fields set by this call.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 初始化
     */
    private void initRecyclerView() {
        // Called once from onViewCreated. It ends with checkLocationPermission, which starts the
        // first list load on every path: directly, after a dialog choice, after the permission
        // answer, or from the location callback.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        //设置LinearLayoutManager的显示方式
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srvWarehouse.setLayoutManager(layoutManager);
        // Pull-to-refresh reaches onRefresh through the listener set below, while load-more is
        // switched off.
        srvWarehouse.setRefreshEnabled(true);
        srvWarehouse.setLoadMoreEnabled(false);
        srvWarehouse.setLoadingListener(this);
        srvWarehouse.setRefreshProgressStyle(28);
        // The adapter starts with no list; data is put into it in onWarehouseLoaded.
        adapter = new WarehouseAdapter(getActivity(), null);
        srvWarehouse.setAdapter(adapter);

        //监听键盘
        edtKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled, and returning true consumes it.
                // Other actions return false, so the default editor behaviour still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        //检查定位权限
        checkLocationPermission();
    }

    /**
     * 请求定位
     */
    private void requestLocation() {
        // The application context keeps the location manager from holding the activity. The
        // listener holds this fragment only weakly, so a pending fix does not keep a destroyed
        // fragment alive.
        TencentLocationManager locationManager = TencentLocationManager.getInstance(getActivity().getApplicationContext());
        LocationListener locationListener = new LocationListener(new WeakReference<ValvoraHomeFragment>(this));
        TencentLocationRequest request = TencentLocationRequest.create();
        // Caching is off and GPS is allowed, so each call asks for a fresh fix rather than a
        // stored one.
        request.setRequestLevel(3).setAllowCache(false).setAllowGPS(true).setLocMode(10).setIndoorLocationMode(true);
        //定位地址
        new Thread(() -> {
            // The request starts off the main thread, but the main Looper is passed so that the
            // listener's callback, which writes fields and triggers view updates, runs on the UI
            // thread.
            locationManager.requestSingleFreshLocation(request, locationListener, Looper.getMainLooper());
        }).start();
    }

    /**
     * 检查定位权限
     */
    private void checkLocationPermission() {
        String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // With both permissions already granted, location is requested first and the list loads
        // from the location callback.
        if (Util.hasPermissions(getActivity(), permissions)) {
            requestLocation();
        } else {
            // The "location" preference defaults to true, so the explanation dialog shows only
            // until the user answers it once; after that the list loads without location.
            boolean first = SharedPreferenceUtil.getBoolean(getActivity(), "location", true);
            if (first) { //首次提示用户授权
                // One listener loads the list without location. The other shows permissionDialog
                // and asks for both permissions, and the answer is handled in
                // onRequestPermissionsResult under locationRequestCode.
                DialogUtil.getInstance().showNormalDialog(getActivity(),
                        getString(R.string.warning_tip),
                        getString(R.string.location_store_tips),
                        getString(R.string.unauthorized),
                        getString(R.string.authorize),
                        view -> {
                            SharedPreferenceUtil.setValue(getActivity(), "location", false);
                            loadWarehouses(true);
                        },
                        view -> {
                            SharedPreferenceUtil.setValue(getActivity(), "location", false);
                            permissionDialog = DialogUtil.getInstance().showPermissionsDialog(getActivity(), getString(R.string.location_title), getString(R.string.store_location_des));
                            requestPermissions(permissions, locationRequestCode);
                        });
            } else {
                loadWarehouses(true);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the bound views used by initRecyclerView are already set.
        initRecyclerView();
    }

    /**
     * Tapping the empty view reloads the list with the full-screen loader.
     */
    @OnClick({R.id.tv_search, R.id.ll_empty})
    public void onViewClicked(View view) {
        // Both ids are wired by the view binder through a debouncing listener. tv_search runs
        // search, which also hides the keyboard.
        switch (view.getId()) {
            case R.id.tv_search:
                search();
                break;
            case R.id.ll_empty:
                loadWarehouses(true);
                break;
        }
    }

    @Override
    public void requestFailureWithCode(int code, String message) {
        // The current list is kept, and the empty view appears only if that list was already empty
        // or null.
        frLoading.setVisibility(View.GONE);
        srvWarehouse.completeLoadMore();
        srvWarehouse.completeRefresh();
        updateEmptyView();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh shows its own indicator, so the full-screen loader is not turned on.
        loadWarehouses(false);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 获取仓库数据
     */
    private void loadWarehouses(boolean isLoading) {
        // isLoading controls only the full-screen overlay, which either WarehouseView callback
        // hides again.
        if (isLoading) {
            frLoading.setVisibility(View.VISIBLE);
        }
        if (null == presenter) {
            // This fragment is passed as the view the presenter works with.
            presenter = new WarehousePresenter(this);
        }
        Map<String, String> params = new HashMap<>();
        // A zero in either coordinate counts as no fix, and then both are sent as empty strings.
        // For example, latitude 39.9 with longitude 0.0 sends "" for both, while 39.9 and 116.4
        // send "39.9" and "116.4".
        if (longitude == 0 || latitude == 0) {
            params.put("longitude", "");
            params.put("latitude", "");
        } else {
            params.put("longitude", "" + longitude);
            params.put("latitude", "" + latitude);
        }
        // The key is trimmed and left out entirely when blank, so "  pump " sends search=pump and
        // "   " sends no search key.
        if (!TextUtils.isEmpty(edtKey.getText().toString().trim())) {
            params.put("search", edtKey.getText().toString().trim());
        }
        presenter.getWarehouses(params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array counts as a refusal and takes the no-location branch; either
        // branch acts only for locationRequestCode.
        if (grantResults.length > 0 && Util.isPermissionsAll(grantResults)) {
            //开启定位
            if (requestCode == locationRequestCode) {
                // The list loads later from the location callback, not here. permissionDialog is
                // dismissed on both branches, and an exception from dismiss is only printed.
                requestLocation();
                if (null != permissionDialog) {
                    try {
                        permissionDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            //关闭定位
            if (requestCode == locationRequestCode) {
                //获取仓库,不定位
                loadWarehouses(true);
                if (null != permissionDialog) {
                    try {
                        permissionDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 搜索
     */
    private void search() {
        // Uses whatever text is in edtKey at this moment; tvTip is only the view handed to
        // Util.hideInput.
        loadWarehouses(true);
        Util.hideInput(getActivity(), tvTip);
    }

    /**
     * 刷新空页面状态
     */
    private void updateEmptyView() {
        // A null list is treated like an empty one. The tip text and image are set only for the
        // empty case.
        if (null == adapter.dataList || adapter.dataList.size() == 0) {
            srvWarehouse.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            tvTip.setText(R.string.common_no_data);
            tipPic.setImageResource(R.mipmap.common_no_data);
        } else {
            srvWarehouse.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWarehouseLoaded(ObjModeBean<List<WarehouseBean>> obj) {
        // The loader and both list indicators are stopped first, so they clear even when the data
        // is missing.
        frLoading.setVisibility(View.GONE);
        srvWarehouse.completeLoadMore();
        srvWarehouse.completeRefresh();
        // A null obj or null data leaves the previous list in place. An exception while replacing
        // the list is printed, and the empty state is still updated.
        if (null != obj && null != obj.getData()) {
            try {
                adapter.dataList.clear();
                adapter.dataList.addAll(obj.getData());
                adapter.notifyDataSetChanged();
                updateEmptyView();
            } catch (Exception e) {
                e.printStackTrace();
                updateEmptyView();
            }
        }
        updateEmptyView();
    }

    // 定位实现
    public static class LocationListener implements TencentLocationListener {
        /**
         * Weak, so the listener does not keep the fragment alive; a null or cleared reference
         * makes the callback do nothing.
         */
        public WeakReference<ValvoraHomeFragment> fragmentRef;

        public LocationListener(WeakReference<ValvoraHomeFragment> fragmentRef) {
            this.fragmentRef = fragmentRef;
        }

        @Override
        public void onLocationChanged(final TencentLocation tencentLocation, int error, String reason) {
            if (null != fragmentRef) {
                ValvoraHomeFragment fragment = fragmentRef.get();
                if (null != fragment) {
                    if (null != tencentLocation) {
                        // A location is stored only if both coordinates are above zero. For
                        // example, 39.9/116.4 is kept, while -33.8/151.2 is ignored and the
                        // previous values stay.
                        if (tencentLocation.getLatitude() > 0 && tencentLocation.getLongitude() > 0) {
                            fragment.latitude = tencentLocation.getLatitude();
                            fragment.longitude = tencentLocation.getLongitude();
                        }
                    }
                    // The list reloads even when no usable location came back, so a failed fix
                    // still leads to a load.
                    fragment.loadWarehouses(true);
                }
            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {

        }

    }
}
