/*
 * Drives a home screen: a refreshable list of recommended goods whose header holds an image
 * carousel, a row of category tiles and a store card. onViewCreated builds the list and header,
 * shows banners cached from the last load, then asks the system-parameter and home presenters for
 * data; their callbacks fill the header and list and switch between the list and the empty view.
 * The system-parameter result decides whether to go through the location permission flow. Every
 * branch of that flow ends by requesting store info, with coordinates when a usable position was
 * obtained. Carousel turning follows resume, pause, hide and the list's scroll state.
 */
package com.valvora.accessory.main.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.BannerBean;
import com.valvora.accessory.bean.CategoryBean;
import com.valvora.accessory.bean.HomeBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.StoreInfoBean;
import com.valvora.accessory.bean.SysParamBean;
import com.valvora.accessory.main.activity.MainActivity;
import com.valvora.accessory.main.adapter.GoodsAdapter;
import com.valvora.accessory.util.DialogUtil;
import com.valvora.accessory.util.DisplayUtil;
import com.valvora.accessory.util.FrescoUtil;
import com.valvora.accessory.util.SharedPreferenceUtil;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.view.AdHolderView;
import com.valvora.accessory.view.Banner.ConvenientBanner;
import com.valvora.accessory.view.FlowLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import app.presenter.main.HomePresenter;
import app.presenter.main.SysParamPresenter;
import app.ui.home.HomeView;
import app.ui.home.SysParamView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends Fragment implements
        SuperRecyclerView.LoadingListener,
        HomeView, View.OnClickListener, SysParamView{
    /**
     * These bound fields are filled by ButterKnife.bind in onCreateView and stay null until then.
     */
    @BindView(R.id.srv_goods)
    public SuperRecyclerView srvGoods;
    @BindView(R.id.fr_loading)
    public FrameLayout frLoading;
    @BindView(R.id.tip_pic)
    public ImageView tipPic;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;
    public Unbinder unbinder;

    /**
     * Created lazily by whichever of loadHomeData or loadStoreInfo runs first, then shared by
     * both.
     */
    public HomePresenter presenter;
    public GoodsAdapter goodsAdapter;
    /**
     * This field and the view fields after it live in the list header and are set in
     * addHeaderView, not by the binder.
     */
    public FlowLayout categoryLayout;
    public ConvenientBanner banner;
    public LinearLayout storeLayout;
    public TextView storeNameText;
    public TextView distanceText;
    public TextView navigateText;
    public TextView nameText;
    public TextView mobileText;
    public TextView callText;
    public TextView addressText;
    public TextView copyText;
    /**
     * Null until getStoreInfoResult delivers data, so the store-card actions in onClick do nothing
     * before then.
     */
    public StoreInfoBean storeInfo;

    /**
     * Zero in either coordinate means no position, and loadStoreInfo then sends empty strings.
     * Only LocationListener writes these fields, and only with positive values.
     */
    public double latitude = 0;
    public double longitude = 0;

    /**
     * A final int initialised with a literal is a constant expression, which lets
     * onRequestPermissionsResult use it as a case label.
     */
    public final int locationRequestCode = 1001;

    /**
     * Explanation shown while the system permission prompt is up; onRequestPermissionsResult
     * dismisses it whether the permission was granted or denied.
     */
    public AlertDialog permissionDialog;

    public HomeFragment() {
        // Required empty public constructor
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Permission is asked for at most once through the explanation dialog. Either answer there
     * sets the "location" preference to false, and later calls without the permission go straight
     * to loadStoreInfo without a position. Every path ends in a store request: directly, through the
     * location callback, or through onRequestPermissionsResult.
     */
    private void checkLocationPermission() {
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        if (Util.hasPermissions(getActivity(), permissions)) { //已经开启了定位权限
            requestLocation();
        } else { //没有定位权限
            // The preference defaults to true, so the explanation dialog keeps appearing until one
            // of its two buttons writes false.
            boolean isFirst = SharedPreferenceUtil.getBoolean(getActivity(), "location", Boolean.TRUE);
            if (!isFirst) { //不是第一次申请
                loadStoreInfo();
            } else {
                DialogUtil.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.location_tips), getString(R.string.unauthorized), getString(R.string.authorize), v -> {
                    SharedPreferenceUtil.setValue(getActivity(), "location", Boolean.FALSE);
                    loadStoreInfo();
                }, v -> {
                    SharedPreferenceUtil.setValue(getActivity(), "location", Boolean.FALSE);
                    permissionDialog = DialogUtil.getInstance().showPermissionsDialog(getActivity(), getString(R.string.location_title), getString(R.string.store_location_des));
                    requestPermissions(permissions, locationRequestCode);
                });
            }
        }
    }

    /**
     * 开启定位
     */
    private void requestLocation() {
        TencentLocationManager locationManager = TencentLocationManager.getInstance(getActivity().getApplicationContext());
        // The listener holds the fragment only weakly and is a static class with no implicit outer
        // reference, so a pending fix does not keep a destroyed fragment alive.
        LocationListener listener = new LocationListener(new WeakReference<>(this));
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setRequestLevel(3).setAllowCache(false).setAllowGPS(true).setLocMode(10).setIndoorLocationMode(true);
        // The request is made on a new thread, and the main looper is handed over for delivery of
        // the result to the listener.
        new Thread(() ->
                locationManager.requestSingleFreshLocation(request,
                        listener, Looper.getMainLooper())
        ).start();
    }

    /**
     * 定位监听类
     */
    public static class LocationListener implements TencentLocationListener {
        /**
         * Once nothing else holds the fragment, get() returns null and the callback does nothing.
         */
        public WeakReference<HomeFragment> locationRef;

        public LocationListener(WeakReference<HomeFragment> ref) {
            this.locationRef = ref;
        }

        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {
            if (locationRef != null) {
                HomeFragment fragment = locationRef.get();
                if (fragment != null) {
                    // A fix counts only when both coordinates are positive; otherwise the previous
                    // values (0 at first) stay and the region names in Util are left as they were.
                    // For example, latitude 31.2 with longitude 121.4 is kept, while a longitude
                    // of -73.9 discards the whole fix.
                    if (location != null && location.getLatitude() > 0 && location.getLongitude() > 0) {
                        fragment.latitude = location.getLatitude();
                        fragment.longitude = location.getLongitude();
                        Util.mProvinceName = location.getProvince();
                        Util.mCityName = location.getCity();
                        Util.mDistrictName = location.getDistrict();
                    }
                    // Runs even when the fix was rejected or came with an error, so the store card
                    // still loads, just without a position.
                    fragment.loadStoreInfo();
                }
            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {

        }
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
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding here makes srvGoods and the other bound views ready for initRecyclerView, which
        // runs in onViewCreated.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // showBanners enables looping only when more than one page remains after filtering, so a
        // single banner does not start turning here.
        if (banner != null && banner.isCanLoop() && !banner.isTurning()) {
            banner.startTurning(4000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null && banner.isCanLoop() && banner.isTurning()) {
            banner.stopTurning();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding the fragment through a transaction does not call onResume or onPause,
        // so turning is started and stopped here as well.
        if (!hidden) {
            if (banner != null && banner.isCanLoop() && !banner.isTurning()) {
                banner.startTurning(4000);
            }
        } else {
            if (banner != null && banner.isCanLoop() && banner.isTurning()) {
                banner.stopTurning();
            }
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        srvGoods.setLayoutManager(layoutManager);
        // Pull-to-refresh reaches onRefresh; load-more is disabled, matching the empty onLoadMore.
        srvGoods.setRefreshEnabled(true);
        srvGoods.setLoadMoreEnabled(false);
        srvGoods.setLoadingListener(this);
        srvGoods.setRefreshProgressStyle(28);
        // The adapter starts with no data, and getHomeResult fills its dataList later.
        goodsAdapter = new GoodsAdapter(getActivity(), null);
        srvGoods.setAdapter(goodsAdapter);
        // Order matters: addHeaderView needs goodsAdapter, loadCachedBanners needs the carousel
        // that the header creates, and the network requests go last so their callbacks find every
        // header view ready.
        setupScrollListener();
        addHeaderView();
        loadCachedBanners();
        loadSysParam();
        loadHomeData(true);
    }

    private void addHeaderView() {
        View view = View.inflate(getActivity(), R.layout.header_home, null);
        banner = view.findViewById(R.id.cb_banner);
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.width = DisplayUtil.getInstance().getScreenWidth(getActivity());
        // Keeps a 375:180 aspect ratio using integer division; a 1080 px wide screen gives 1080 *
        // 180 / 375 = 518 px of height.
        layoutParams.height = layoutParams.width * 180 / 375;
        categoryLayout = view.findViewById(R.id.fl_category);
        storeLayout = view.findViewById(R.id.ll_store);
        view.findViewById(R.id.ll_distance).setOnClickListener(this);
        view.findViewById(R.id.ll_call).setOnClickListener(this);
        view.findViewById(R.id.ll_copy).setOnClickListener(this);
        storeNameText = view.findViewById(R.id.tv_store);
        distanceText = view.findViewById(R.id.tv_distance);
        navigateText = view.findViewById(R.id.tv_navigate);
        nameText = view.findViewById(R.id.tv_name);
        mobileText = view.findViewById(R.id.tv_mobile);
        callText = view.findViewById(R.id.tv_call);
        addressText = view.findViewById(R.id.tv_addr);
        copyText = view.findViewById(R.id.tv_copy);
        // setFlags replaces all paint flags with underline alone, which is why anti-aliasing is
        // switched back on right after each call.
        navigateText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        navigateText.getPaint().setAntiAlias(true);
        callText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        callText.getPaint().setAntiAlias(true);
        copyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        copyText.getPaint().setAntiAlias(true);
        goodsAdapter.addHeaderView(view);
    }

    private void loadCachedBanners() {
        String json = SharedPreferenceUtil.getString(getActivity(), "home_banner");
        // Shows the banners saved by the previous getHomeResult before any network reply arrives,
        // so the carousel is not blank at start. JSON that cannot be read is logged and ignored.
        if (!TextUtils.isEmpty(json)) {
            try {
                List<BannerBean> list = new Gson().fromJson(json, new TypeToken<List<BannerBean>>() {
                }.getType());
                // A stored "null", written when a reply carried no banner list, parses to null and
                // is skipped here.
                if (list != null && list.size() > 0) {
                    showBanners(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showBanners(List<BannerBean> list) {
        // Returns early if called before addHeaderView has created the carousel.
        if (banner == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            banner.setVisibility(View.GONE);
            return;
        } else {
            banner.setVisibility(View.VISIBLE);
        }
        banner.setManualPageable(true);
        banner.setPageIndicator(new int[]{R.drawable.white_point, R.drawable.blue_point});
        // The tag keeps the unfiltered list, while the pages get the filtered one.
        banner.setTag(list);
        List<BannerBean> datas = new ArrayList<>();
        // With a signed-in user and more than one banner, banners whose title contains the given
        // text are dropped; a lone banner is kept regardless. For example, three banners with one
        // such title leave two pages.
        if (list.size() > 1 && Util.getCurrentUserInfo() != null) {
            for (int i = 0; i < list.size(); i++) {
                if (!Util.getValue(list.get(i).getTitle()).contains("登录")) {
                    datas.add(list.get(i));
                }
            }
        } else {
            datas.addAll(list);
        }
        // Dots and looping are decided by the filtered count, so filtering three banners down to
        // one turns both off.
        if (datas.size() > 1) {
            banner.setPointViewVisible(true);
            banner.setCanLoop(true);
            banner.startTurning(4000);
        } else {
            banner.setPointViewVisible(false);
            banner.setCanLoop(false);
        }
        banner.setPages(AdHolderView::new, datas).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    private void showCategories(List<CategoryBean> list) {
        // Old tiles are removed first, so each home reply rebuilds the row rather than appending
        // to it; a null or empty list leaves the row empty.
        categoryLayout.removeAllViews();
        // Three tiles per row across the screen width minus 20 dp. On a 1080 px screen where 20 dp
        // is 60 px, each tile is (1080 - 60) / 3 = 340 px wide.
        int itemWidth = (DisplayUtil.getInstance().getScreenWidth(getActivity()) - DisplayUtil.getInstance().dip2px(getActivity(), 20)) / 3;
        if (list != null && list.size() > 0) {
            for (CategoryBean bean : list) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                View itemView = View.inflate(getActivity(), R.layout.item_category_h, null);
                SimpleDraweeView imageView = itemView.findViewById(R.id.sdv_image);
                FrescoUtil.setImageUrl(getActivity(), imageView, bean.getIcon(), R.mipmap.ico_default);
                TextView nameText = itemView.findViewById(R.id.tv_name);
                nameText.setText(Util.getValue(bean.getName()));
                itemView.setTag(bean);
                itemView.setOnClickListener(view -> {
                    // The tile's bean is read back from its tag, and the click switches category
                    // only when the host activity is MainActivity.
                    if (view.getTag() != null && view.getTag() instanceof CategoryBean) {
                        if (getActivity() != null && getActivity() instanceof MainActivity) {
                            CategoryBean categoryBean = (CategoryBean) view.getTag();
                            ((MainActivity) getActivity()).setCategoryId(categoryBean.getId());
                        }
                    }
                });
                categoryLayout.addView(itemView, layoutParams);
            }
        }
    }

    private void loadHomeData(boolean isShowLoading) {
        if (isShowLoading) {
            frLoading.setVisibility(View.VISIBLE);
        }
        if (presenter == null) {
            presenter = new HomePresenter(this);
        }
        presenter.requestHome();
    }

    private void loadStoreInfo() {
        Map<String, String> map = new HashMap<>();
        // If either coordinate is 0, both are sent as empty strings; otherwise both are sent as
        // decimal text, e.g. 31.2 and 121.4 become "31.2" and "121.4".
        if (longitude != 0 && latitude != 0) {
            map.put("longitude", "" + longitude);
            map.put("latitude", "" + latitude);
        } else {
            map.put("longitude", "");
            map.put("latitude", "");
        }
        if (presenter == null) {
            presenter = new HomePresenter(this);
        }
        presenter.requestStore(map);
    }

    private void loadSysParam() {
        // A new presenter is made on each call and is not kept in a field.
        SysParamPresenter sysParamPresenter = new SysParamPresenter(this);
        sysParamPresenter.requestSysParam();
    }

    private void setupScrollListener() {
        srvGoods.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle and dragging resume turning, while the remaining state, settling after a
                // fling, pauses it.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (banner != null && banner.isCanLoop() && !banner.isTurning()) {
                            banner.startTurning(4000);
                        }
                        break;
                    default:
                        if (banner != null && banner.isCanLoop() && banner.isTurning()) {
                            banner.stopTurning();
                        }
                        break;
                }
            }
        });
    }

    private void showStoreInfo() {
        if (storeInfo != null) {
            storeLayout.setVisibility(View.VISIBLE);
            storeNameText.setText(Util.getValue(storeInfo.getAgent_name()));
            // An empty distance shows nothing instead of empty parentheses; a distance of 1.2km
            // would show as "(1.2km)".
            if (TextUtils.isEmpty(storeInfo.getDistance())) {
                distanceText.setText("");
            } else {
                distanceText.setText("(" + Util.getValue(storeInfo.getDistance()) + ")");
            }
            nameText.setText(Util.getValue(storeInfo.getManager_name()));
            mobileText.setText(Util.getValue(storeInfo.getPhone()));
            addressText.setText(Util.getValue(storeInfo.getAddress()));
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        // Passing false leaves progress to the pull-to-refresh header instead of the full-screen
        // loading layer.
        loadHomeData(false);
        // As in getSysParamResult, the permission is checked only when neither the audit check
        // nor the Huawei check holds.
        if (!Util.isAudit(getActivity()) && !Util.isHuawei()) {
            checkLocationPermission();
        }
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        // Every loading indicator is cleared so a failed request does not leave a spinner showing;
        // updateEmptyView then decides which view to show.
        frLoading.setVisibility(View.GONE);
        srvGoods.completeLoadMore();
        srvGoods.completeRefresh();
        updateEmptyView();
    }

    @Override
    public void getHomeResult(ObjModeBean<HomeBean> info) {
        frLoading.setVisibility(View.GONE);
        srvGoods.completeLoadMore();
        srvGoods.completeRefresh();
        // Indicators are cleared before this check, so a reply without data still ends the refresh
        // but leaves the previous content and empty view as they were.
        if (info == null || info.getData() == null) {
            return;
        }
        HomeBean bean = info.getData();
        try {
            // The list is cached as JSON before it is shown, so the next start can display it
            // through loadCachedBanners. An empty or missing list leaves the carousel's current
            // pages in place. Any exception here is logged, and the categories and goods are still
            // processed.
            List<BannerBean> list = (ArrayList<BannerBean>) bean.getBanners();
            String json = new Gson().toJson(list);
            SharedPreferenceUtil.setValue(getActivity(), "home_banner", json);
            if (list != null && list.size() > 0) {
                showBanners(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showCategories(bean.getCategories());
        // A null goods list keeps the previous items, while an empty one clears them.
        if (bean.getRecommend_goods() != null) {
            goodsAdapter.dataList.clear();
            goodsAdapter.dataList.addAll(bean.getRecommend_goods());
            goodsAdapter.notifyDataSetChanged();
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        // The empty view appears only when the carousel and the goods list both have nothing. This
        // relies on banner and goodsAdapter having been created in initRecyclerView.
        if ((banner.getDatas() == null || banner.getDatas().size() == 0) && (goodsAdapter.dataList == null || goodsAdapter.dataList.size() == 0)) {
            srvGoods.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            tvTip.setText(R.string.common_no_data);
            tipPic.setImageResource(R.mipmap.common_no_data);
        } else {
            srvGoods.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick(R.id.ll_empty)
    public void onClick(View v) {
        // Serves both the header views registered in addHeaderView and the empty view wired by the
        // binder; each store action needs storeInfo.
        switch (v.getId()) {
            case R.id.ll_distance:
                if (storeInfo != null) {
                    Util.navigate(getActivity(), storeInfo.getLatitude(), storeInfo.getLongitude());
                }
                break;
            case R.id.ll_call:
                if (storeInfo != null) {
                    Util.call(getActivity(), storeInfo.getPhone());
                }
                break;
            case R.id.ll_copy:
                if (storeInfo != null) {
                    try {
                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cmb != null) {
                            StringBuffer sb = new StringBuffer();
                            // Builds "manager phone ", then adds province and city only when the
                            // address does not already contain them, then the address. For
                            // example, address "5 Park Rd", province "P" and city "C" give "Name
                            // 123 PC5 Park Rd". A null province or city makes contains throw,
                            // which lands in the catch and shows the failure toast.
                            sb.append(storeInfo.getManager_name()).append(" ").append(storeInfo.getPhone()).append(" ");
                            if (!Util.getValue(storeInfo.getAddress()).contains(storeInfo.getProvince())) {
                                sb.append(storeInfo.getProvince());
                            }
                            if (!Util.getValue(storeInfo.getAddress()).contains(storeInfo.getCity())) {
                                sb.append(storeInfo.getCity());
                            }
                            sb.append(storeInfo.getAddress());
                            cmb.setPrimaryClip(ClipData.newPlainText(null, sb.toString()));
                            Util.showToast(getActivity(), R.string.copy_success);
                        }
                    } catch (Exception e) {
                        Util.showToast(getActivity(), R.string.copy_fail);
                    }
                }
                break;
            // Tapping the empty view retries the home request with the full-screen loading layer.
            case R.id.ll_empty:
                loadHomeData(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void getStoreInfoResult(ObjModeBean<StoreInfoBean> info) {
        // A missing reply keeps any earlier storeInfo and leaves the card contents unchanged.
        if (info == null || info.getData() == null) {
            return;
        }
        storeInfo = info.getData();
        showStoreInfo();
    }

    @Override
    public void getParamStringResult(ObjModeBean<String> info) {

    }

    @Override
    public void getSysParamResult(ObjModeBean<SysParamBean> info) {
        if (info == null || info.getData() == null) {
            return;
        }
        SysParamBean bean = info.getData();
        // Stored in Util before the check below runs.
        Util.mAuditCode = bean.getAndroid_version();
        if (!Util.isAudit(getActivity()) && !Util.isHuawei()) {
            checkLocationPermission();
        } else {
            // This branch shows no dialog and no permission prompt. The position is used only if
            // the permission was already granted; otherwise the store loads without one.
            String[] permissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
            if (Util.hasPermissions(getActivity(), permissions)) { //已经开启了定位权限
                requestLocation();
            } else {
                loadStoreInfo();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as happens when the prompt is cancelled, falls through to the
        // denial branch.
        if (grantResults.length > 0
                && Util.isPermissionsAll(grantResults)) {
            switch (requestCode) {
                case locationRequestCode:
                    requestLocation();
                    if (permissionDialog != null) {
                        try {
                            permissionDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            // On denial the store still loads without coordinates, and the preference written
            // earlier keeps the explanation dialog from returning.
            switch (requestCode) {
                case locationRequestCode:
                    loadStoreInfo();
                    if (permissionDialog != null) {
                        try {
                            permissionDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
