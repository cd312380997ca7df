/*
 * Lets the user apply with a phone number and, when need_area is "1", a province/city/district
 * picked in a bottom popup. onCreate binds views and runs initUI, which styles the screen from
 * intent extras. It then loads the region tree at once, or first tries location through
 * checkLocationPermission and requestLocation; these paths lead to loadDistrictData. That method
 * parses the tree off the UI thread and hands it to getFullDistrictResult, which picks default
 * selections and may open the picker built by searchDistrict. The picker's adapters call back into
 * setProvince, setCity and setDistrict, and submission goes through ApplyPresenter, whose results
 * arrive in requestFailureWithCode or applyCommonResult.
 */
package com.valvora.accessory.main.activity;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.ApplyResultBean;
import com.valvora.accessory.bean.CityBean;
import com.valvora.accessory.bean.DistrictBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.ProvinceBean;
import com.valvora.accessory.bean.UserInfoBean;
import com.valvora.accessory.common.activity.BaseActivity;
import com.valvora.accessory.main.adapter.SelectCityAdapter;
import com.valvora.accessory.main.adapter.SelectDistrictAdapter;
import com.valvora.accessory.main.adapter.SelectProvinceAdapter;
import com.valvora.accessory.util.DialogUtil;
import com.valvora.accessory.util.DisplayUtil;
import com.valvora.accessory.util.FrescoUtil;
import com.valvora.accessory.util.SharedPreferenceUtil;
import com.valvora.accessory.util.StatusBarUtil;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.view.SubsamplingScaleImageView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import app.apply.typetoken.ProvinceTypeToken;
import app.presenter.main.ApplyPresenter;
import app.ui.home.ApplyResultView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请加入
 */
public class ApplyCommonActivity extends BaseActivity implements View.OnClickListener, ApplyResultView,
        SelectProvinceAdapter.ProvinceSelectListener, SelectCityAdapter.CitySelectListener,
        SelectDistrictAdapter.DistrictSelectListener {
    /**
     * Sent as the "type" request parameter; stays null when the activity is opened through
     * start(Context).
     */
    public String type;
    /**
     * Created on the first submit and released in onDestroy.
     */
    public ApplyPresenter presenter;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_region)
    public TextView tvRegion;
    @BindView(R.id.edt_mobile)
    public EditText edtMobile;
    @BindView(R.id.sdv_apply)
    public SimpleDraweeView sdvApply;
    @BindView(R.id.ll_root)
    public LinearLayout llRoot;
    @BindView(R.id.ll_input)
    public LinearLayout llInput;
    @BindView(R.id.sdv_top)
    public SubsamplingScaleImageView sdvTop;
    @BindView(R.id.sdv_bottom)
    public SubsamplingScaleImageView sdvBottom;
    @BindView(R.id.rl_area)
    public RelativeLayout rlArea;
    /**
     * Sliding panel inside the popup; set only once the popup view is inflated and animated on
     * every show.
     */
    public RelativeLayout rlRegion;
    public PopupWindow popupWindow;
    public View popupView;
    /**
     * Whole region tree from the asset; null or empty until a load succeeds, which the region
     * click uses to decide whether to load first.
     */
    public List<ProvinceBean> provinces;
    /**
     * Current selection: province and city point into the tree, while district may be a tree node
     * or a detached copy made by getFullDistrictResult.
     */
    public ProvinceBean province;
    public CityBean city;
    public DistrictBean district;
    public SelectCityAdapter cityAdapter;
    public SelectDistrictAdapter districtAdapter;
    /**
     * True means a finished load only fills defaults; a region tap sets it false so that the next
     * load also opens the popup.
     */
    public boolean pendingPopup = true;
    /**
     * Explainer shown beside the system permission prompt, closed in onRequestPermissionsResult.
     */
    public AlertDialog permissionDialog;
    public final int permissionRequestCode = 1001;
    /**
     * "1" shows, loads and requires the region; "0" hides it; any other value shows the row but
     * neither loads the tree at start nor requires or sends an address.
     */
    public String needArea = "1";


    /**
     * Reads every option from the launching intent. The bg_color, solid_color and stroke_color
     * extras go to Color.parseColor, so each must be parseable when present; a missing one, as
     * from the start(Context) helper below, falls back to white, white and light grey.
     */
    private void initUI() {
        tvTitle.setText(R.string.apply_agent_title);
        type = getIntent().getStringExtra("type");
        String topImg = getIntent().getStringExtra("top_bg");
        // Zoom is turned off on both banner images, and each is made visible only when its URL
        // extra is non-empty.
        sdvTop.setZoomEnabled(false);
        if (!TextUtils.isEmpty(topImg)) {
            sdvTop.setVisibility(View.VISIBLE);
            FrescoUtil.loadBigImage(getActivity(), sdvTop, topImg, DisplayUtil.getInstance().getScreenWidth(this));
        }
        String bottomImg = getIntent().getStringExtra("bottom_bg");
        sdvBottom.setZoomEnabled(false);
        if (!TextUtils.isEmpty(bottomImg)) {
            sdvBottom.setVisibility(View.VISIBLE);
            FrescoUtil.loadBigImage(getActivity(), sdvBottom, bottomImg, DisplayUtil.getInstance().getScreenWidth(this));
        }

        String bgColor = TextUtils.isEmpty(getIntent().getStringExtra("bg_color")) ? "#FFFFFF" : getIntent().getStringExtra("bg_color");
        llRoot.setBackgroundColor(Color.parseColor(bgColor));
        String solidColor = TextUtils.isEmpty(getIntent().getStringExtra("solid_color")) ? "#FFFFFF" : getIntent().getStringExtra("solid_color");
        String strokeColor = TextUtils.isEmpty(getIntent().getStringExtra("stroke_color")) ? "#DDDDDD" : getIntent().getStringExtra("stroke_color");
        // The radius extra is in dp and defaults to 5. It is converted to pixels for the input
        // container's corners. The area and mobile fields instead share one white drawable with a
        // fixed 3dp radius and a 1dp stroke in the same stroke colour.
        // A route from server data puts "radius" as a String.
        String radiusExtra = getIntent().getStringExtra("radius");
        // A String "radius" wins over an int one: "8" gives 8dp, while an int extra gives its
        // value and no extra gives 5.
        int radius = radiusExtra != null ? Util.getInt(radiusExtra) : getIntent().getIntExtra("radius", 5);
        int radiusPx = DisplayUtil.getInstance().dip2px(getActivity(), radius);
        llInput.setBackground(Util.getShapeDrawable(Color.parseColor(solidColor), Color.parseColor(strokeColor),
                DisplayUtil.getInstance().dip2px(getActivity(), 1), 1, 0.0f, radiusPx));
        GradientDrawable background = Util.getShapeDrawable(getResources().getColor(R.color.white),
                Color.parseColor(strokeColor), DisplayUtil.getInstance().dip2px(getActivity(), 1), 1, 0.0f,
                DisplayUtil.getInstance().dip2px(getActivity(), 3f));

        rlArea.setBackground(background);
        edtMobile.setBackground(background);

        // An empty need_area extra keeps the field default of "1".
        String needAreaStr = getIntent().getStringExtra("need_area");
        if (!TextUtils.isEmpty(needAreaStr)) {
            needArea = needAreaStr;
        }
        if (Util.getValue(needArea).equals("0")) {
            rlArea.setVisibility(View.GONE);
        } else {
            rlArea.setVisibility(View.VISIBLE);
        }


        // btn_bg is loaded as a remote GIF; without it the bundled btn_apply image is used.
        String applyBg = getIntent().getStringExtra("btn_bg");
        if (!TextUtils.isEmpty(applyBg)) {
            FrescoUtil.setGifUrl(sdvApply, applyBg);
        } else {
            FrescoUtil.setLocalGifUrl(sdvApply, R.mipmap.btn_apply);
        }
        // Prefills the current user's phone when a user exists, with the cursor placed by
        // Util.setSelection.
        UserInfoBean bean = Util.getCurrentUserInfo();
        if (bean != null) {
            edtMobile.setText(Util.getValue(bean.getPhone()));
            Util.setSelection(edtMobile);
        }
        //获取区域列表
        if (Util.getValue(needArea).equals("1")) {
            // A province name cached in Util by an earlier location fix lets the tree load at
            // once; otherwise a location attempt comes first so defaults can match the user's
            // position.
            if (!TextUtils.isEmpty(Util.mProvinceName)) {
                loadDistrictData();
            } else {
                checkLocationPermission();
            }
        }
    }

    /**
     * Relies on onClick's checks: with needArea "1" it dereferences province, city and district,
     * which onClick only lets through when all are non-null. The address is the three names joined
     * by commas, e.g. "A,B,C". The apply view's listener is removed while the request runs so it
     * cannot be sent twice; requestFailureWithCode restores it, success does not.
     */
    private void submitApply() {
        if (presenter == null) {
            presenter = new ApplyPresenter(this);
        }
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("type", type);
        queryMap.put("phone", edtMobile.getText().toString());
        if (Util.getValue(needArea).equals("1")) {
            StringBuffer sbArea = new StringBuffer();
            sbArea.append(Util.getValue(province.getAreaName()));
            sbArea.append(",");
            sbArea.append(Util.getValue(city.getAreaName()));
            sbArea.append(",");
            sbArea.append(Util.getValue(district.getAreaName()));
            queryMap.put("address", sbArea.toString());
        }
        sdvApply.setOnClickListener(null);
        DialogUtil.getInstance().showDialog(getActivity());
        presenter.requestApply(queryMap);
    }

    /**
     * Starts with no extras, so every option in initUI takes its default and type stays null.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ApplyCommonActivity.class);
        Util.startActivity(context, intent);
    }

    /**
     * Builds the popup content on the first call and reuses it; later calls only replay the
     * animations and reshow it, and nothing happens while it is already showing. Each list is
     * filled from the current selection, matched by area code, and scrolled to its first flagged
     * row. Needs provinces and province set, which onClick and getFullDistrictResult ensure before
     * calling.
     */
    private void searchDistrict() {
        Util.closeInput(getActivity());
        if (popupWindow == null || !popupWindow.isShowing()) {
            if (this.popupView == null) {
                this.popupView = View.inflate(getActivity(), R.layout.pop_select_district, null);
                // A tap on the dimmed popup root or on the close icon dismisses the popup.
                this.popupView.setOnClickListener(v -> {
                    popupWindow.dismiss();
                });
                this.popupView.findViewById(R.id.iv_close).setOnClickListener(v -> {
                    popupWindow.dismiss();
                });
                rlRegion = this.popupView.findViewById(R.id.rl_region);

                SuperRecyclerView rvProvince = this.popupView.findViewById(R.id.rv_province);
                LinearLayoutManager provinceManager = new LinearLayoutManager(getActivity());
                provinceManager.setOrientation(RecyclerView.VERTICAL);
                rvProvince.setLayoutManager(provinceManager);
                SelectProvinceAdapter provinceAdapter = new SelectProvinceAdapter(this, null);
                // The adapter holds the same ProvinceBean objects, so selection flags set on them
                // show up in the list.
                provinceAdapter.dataList.addAll(provinces);
                provinceAdapter.setListener(this);
                rvProvince.setAdapter(provinceAdapter);
                rvProvince.setLoadMoreEnabled(false);
                rvProvince.setRefreshEnabled(false);
                for (int i = 0; i < provinces.size(); i++) {
                    if (provinces.get(i).isSelected()) {
                        Util.scrollToPos(rvProvince, i);
                        break;
                    }
                }

                SuperRecyclerView rvCity = this.popupView.findViewById(R.id.rv_city);
                rvCity.setLayoutManager(new LinearLayoutManager(getActivity()));
                cityAdapter = new SelectCityAdapter(this, null);
                // getFullDistrictResult picks a city without flagging it, so the flag is set here
                // by matching its code; with no match, the first city is flagged and chosen.
                if (province.getChildren() != null && province.getChildren().size() > 0) {
                    boolean cityFind = false;
                    if (city != null) {
                        for (int i = 0; i < province.getChildren().size(); i++) {
                            if (Util.getValue(province.getChildren().get(i).getAreaCode()).equals(city.getAreaCode())) {
                                province.getChildren().get(i).setSelected(true);
                                city = province.getChildren().get(i);
                                cityFind = true;
                                break;
                            }
                        }
                    }
                    if (!cityFind) {
                        province.getChildren().get(0).setSelected(true);
                        city = province.getChildren().get(0);
                    }
                    cityAdapter.dataList.addAll(province.getChildren());
                }
                cityAdapter.setListener(this);
                rvCity.setAdapter(cityAdapter);
                rvCity.setLoadMoreEnabled(false);
                rvCity.setRefreshEnabled(false);
                for (int i = 0; province.getChildren() != null && i < province.getChildren().size(); i++) {
                    if (province.getChildren().get(i).isSelected()) {
                        Util.scrollToPos(rvCity, i);
                        break;
                    }
                }

                SuperRecyclerView rvDistrict = this.popupView.findViewById(R.id.rv_district);
                rvDistrict.setLayoutManager(new LinearLayoutManager(getActivity()));
                districtAdapter = new SelectDistrictAdapter(this, null);
                if (city != null && city.getChildren() != null) {

                    // A district from getFullDistrictResult is a detached copy, so the tree node
                    // with the same code replaces it, and later flags live on the tree; with no
                    // match, no district row is flagged.
                    if (district != null) {
                        for (int i = 0; i < city.getChildren().size(); i++) {
                            if (Util.getValue(city.getChildren().get(i).getAreaCode()).equals(district.getAreaCode())) {
                                city.getChildren().get(i).setSelected(true);
                                district = city.getChildren().get(i);
                                break;
                            }
                        }
                    }

                    districtAdapter.dataList.addAll(city.getChildren());
                }
                districtAdapter.setListener(this);
                rvDistrict.setAdapter(districtAdapter);
                rvDistrict.setLoadMoreEnabled(false);
                rvDistrict.setRefreshEnabled(false);
                // Scrolls only when a district is chosen.
                for (int i = 0; district != null && city.getChildren() != null && i < city.getChildren().size(); i++) {
                    if (city.getChildren().get(i).isSelected()) {
                        Util.scrollToPos(rvDistrict, i);
                        break;
                    }
                }
            }
            popupView.startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                    R.anim.fade_in));
            rlRegion.startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                    R.anim.push_bottom_in));
            // The window is created once, full screen with a translucent dark backdrop; it is not
            // focusable, so Back reaches onBackPressed, which closes it.
            if (popupWindow == null) {
                popupWindow = new PopupWindow(getActivity());
                popupWindow.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(ActionBar.LayoutParams.MATCH_PARENT);
                ColorDrawable dw = new ColorDrawable(0x66000000);
                popupWindow.setBackgroundDrawable(dw);
                popupWindow.setFocusable(false);
                popupWindow.setOutsideTouchable(true);
            }
            popupWindow.setContentView(popupView);
            // The title only supplies a window token; Gravity.BOTTOM with zero offsets places the
            // popup at the bottom of the screen.
            popupWindow.showAtLocation(tvTitle, Gravity.BOTTOM, 0, 0);
            popupWindow.update();
        }
    }

    /**
     * A region tap loads the tree first when it is missing and clears pendingPopup so the popup
     * opens once loading ends. Apply needs a complete region only when needArea is "1", then a
     * phone of at least 11 characters: "1380013800" (10) gets a toast, and 11 or more submit.
     */
    @OnClick({R.id.iv_back, R.id.tv_region, R.id.sdv_apply})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_region:
                if (provinces == null || provinces.size() == 0) {
                    pendingPopup = false;
                    loadDistrictData();
                } else {
                    searchDistrict();
                }
                break;
            case R.id.sdv_apply:
                if (Util.getValue(needArea).equals("1") && (province == null || city == null || district == null)) {
                    Util.showToast(getActivity(), R.string.select_district);
                } else {
                    if (edtMobile.getText().toString().length() < 11) {
                        Util.showToast(getActivity(), R.string.agent_mobile);
                    } else {
                        submitApply();
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_common);
        StatusBarUtil.setStatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);

        // Views must be bound before initUI, which uses them straight away.
        ButterKnife.bind(this);


        initUI();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A popup still showing is dismissed so its window does not outlive the activity, and the
        // presenter is detached and dropped.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void requestFailureWithCode(int code, String message) {
        DialogUtil.getInstance().dismissDialog();
        sdvApply.setOnClickListener(this);
        Util.showToast(getActivity(), message);
    }

    @Override
    public void applyCommonResult(ObjModeBean<ApplyResultBean> result) {
        DialogUtil.getInstance().dismissDialog();
        DialogUtil.getInstance().showNormalSingleDialog(getActivity(), getString(R.string.submit_success),
                result.getData() == null || TextUtils.isEmpty(result.getData().getMessage())
                ? getString(R.string.submit_success_tips) : result.getData().getMessage(),
                getString(R.string.confirm), v -> {
                    onBackPressed();
                }, dialog -> {
                    onBackPressed();
                });
    }

    /**
     * Runs on the UI thread after each load and replaces any earlier selection. Cached names in
     * Util match loosely, when either name contains the other: a cached "Shaanxi" matches "Shaanxi
     * Province". The first match wins, and the first entry is the default. The district is copied
     * into a new bean holding only code and name. A null list only hides the dialog; an empty one
     * throws at get(0), which is caught, so the next region tap reloads.
     */
    public void getFullDistrictResult(List<ProvinceBean> provinceBeans) {
        DialogUtil.getInstance().dismissDialog();
        if (provinceBeans != null) {
            try {
                provinces = provinceBeans;
                city = null;
                district = null;
                boolean provinceFind = false;
                if (!TextUtils.isEmpty(Util.mProvinceName)) {
                    for (int i = 0; i < provinces.size(); i++) {
                        if (Util.getValue(provinces.get(i).getAreaName()).contains(Util.mProvinceName) ||
                                Util.getValue(Util.mProvinceName).contains(Util.getValue(provinces.get(i).getAreaName()))) {
                            province = provinces.get(i);
                            provinces.get(i).setSelected(true);
                            provinceFind = true;
                            break;
                        }
                    }
                }
                if (!provinceFind) {
                    province = provinces.get(0);
                    provinces.get(0).setSelected(true);
                }

                if (province != null && province.getChildren() != null && province.getChildren().size() > 0) {
                    if (!TextUtils.isEmpty(Util.mCityName)) {
                        for (int i = 0; province.getChildren() != null && i < province.getChildren().size(); i++) {
                            if (Util.getValue(province.getChildren().get(i).getAreaName()).contains(Util.mCityName) ||
                                    Util.getValue(Util.mCityName).contains(Util.getValue(province.getChildren().get(i).getAreaName()))) {
                                city = province.getChildren().get(i);
                                break;
                            }
                        }
                    }
                    // The first city is the default when the cached name matches none.
                    if (city == null) {
                        city = province.getChildren().get(0);
                    }
                }

                if (city != null && city.getChildren() != null && city.getChildren().size() > 0) {
                    if (!TextUtils.isEmpty(Util.mDistrictName)) {
                        for (int i = 0; city.getChildren() != null && i < city.getChildren().size(); i++) {
                            if (Util.getValue(city.getChildren().get(i).getAreaName()).contains(Util.mDistrictName) ||
                                    Util.getValue(Util.mDistrictName).contains(Util.getValue(city.getChildren().get(i).getAreaName()))) {
                                district = new DistrictBean();
                                district.setAreaCode(city.getChildren().get(i).getAreaCode());
                                district.setAreaName(city.getChildren().get(i).getAreaName());
                                break;
                            }
                        }
                    }
                    if (district == null) {
                        district = new DistrictBean();
                        district.setAreaCode(city.getChildren().get(0).getAreaCode());
                        district.setAreaName(city.getChildren().get(0).getAreaName());
                    }
                }
                // The label drops the province when the city name already contains it: city
                // "Beijing City" in province "Beijing" with district "Dongcheng" gives "Beijing
                // CityDongcheng", with no separators.
                if (province != null && city != null && district != null) {
                    StringBuffer sbArea = new StringBuffer();
                    if (!Util.getValue(city.getAreaName()).contains(Util.getValue(province.getAreaName()))) {
                        sbArea.append(Util.getValue(province.getAreaName()));
                    }
                    sbArea.append(Util.getValue(city.getAreaName()));
                    sbArea.append(Util.getValue(district.getAreaName()));
                    tvRegion.setText(sbArea.toString());
                }
                // Only a load started by a region tap opens the popup, and the flag is reset first
                // so that later loads do not.
                if (!pendingPopup) {
                    pendingPopup = true;
                    searchDistrict();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the loading dialog and parses the bundled ChinaCitys.json asset on a new thread.
     * getFullDistrictResult, which hides the dialog, is posted back with runOnUiThread because it
     * touches views.
     */
    private void loadDistrictData() {
        DialogUtil.getInstance().showDialog(getActivity());
        new Thread(() -> {
            ProvinceTypeToken typeToken = new ProvinceTypeToken(this);
            Type type = typeToken.getType();
            List<ProvinceBean> list = Util.readJsonFromAssets(getActivity(), "ChinaCitys.json", type);
            runOnUiThread(() -> {
                getFullDistrictResult(list);
            });
        }).start();
    }

    @Override
    public void onBackPressed() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setProvince(ProvinceBean bean) {
        if (bean == null) {
            return;
        }
        if (province == null || !Util.getValue(bean.getAreaCode()).equals(Util.getValue(province.getAreaCode()))) {
            province = bean;
            cityAdapter.dataList.clear();
            city = null;
            district = null;
            tvRegion.setText("");
            if (bean.getChildren() != null && bean.getChildren().size() > 0) {
                city = bean.getChildren().get(0);
                for (CityBean cityBean : bean.getChildren()) {
                    // city was just set to the first child, so only cities sharing its code end up
                    // flagged.
                    if (city != null && Util.getValue(cityBean.getAreaCode()).equals(Util.getValue(city.getAreaCode()))) {
                        cityBean.setSelected(true);
                    } else {
                        cityBean.setSelected(false);
                    }
                }
                cityAdapter.dataList.addAll(bean.getChildren());
            }
            cityAdapter.notifyDataSetChanged();
            if (city != null) {
                districtAdapter.dataList.clear();
                if (city.getChildren() != null) {
                    for (DistrictBean districtBean : city.getChildren()) {
                        districtBean.setSelected(false);
                    }
                    districtAdapter.dataList.addAll(city.getChildren());
                }
                districtAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setCity(CityBean bean) {
        if (bean == null) {
            return;
        }
        if (city == null || !Util.getValue(bean.getAreaCode()).equals(Util.getValue(city.getAreaCode()))) {
            city = bean;
            districtAdapter.dataList.clear();
            district = null;
            tvRegion.setText("");
            if (bean.getChildren() != null) {
                for (DistrictBean districtBean : bean.getChildren()) {
                    districtBean.setSelected(false);
                }
                districtAdapter.dataList.addAll(bean.getChildren());
            }
            districtAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setDistrict(DistrictBean bean) {
        if (bean == null) {
            return;
        }
        district = bean;
        if (province != null && city != null) {
            StringBuffer sbArea = new StringBuffer();
            if (!Util.getValue(city.getAreaName()).contains(Util.getValue(province.getAreaName()))) {
                sbArea.append(Util.getValue(province.getAreaName()));
            }
            sbArea.append(Util.getValue(city.getAreaName()));
            sbArea.append(Util.getValue(district.getAreaName()));
            tvRegion.setText(sbArea.toString());
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && Util.isPermissionsAll(grantResults)) {
            switch (requestCode) {
                case permissionRequestCode:
                    requestLocation();
                    if (permissionDialog != null) {
                        try {
                            permissionDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        } else {
            switch (requestCode) {
                case permissionRequestCode:
                    loadDistrictData();
                    if (permissionDialog != null) {
                        try {
                            permissionDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Asks for one fresh fix, with the listener called back on the main looper. The request is
     * made from a new thread, and the listener holds the activity only weakly.
     */
    private void requestLocation() {
        TencentLocationManager locationManager = TencentLocationManager.getInstance(getActivity().getApplicationContext());
        LocationListener locationListener = new LocationListener(new WeakReference<>(ApplyCommonActivity.this));
        TencentLocationRequest locationOption = TencentLocationRequest.create();
        locationOption.setQQ("10001")
                .setRequestLevel(3);
        new Thread(() -> {
            locationManager.requestSingleFreshLocation(locationOption, locationListener, Looper.getMainLooper());
        }).start();
    }

    /**
     * When a callback finds the activity still alive, it caches province, city and district names
     * in Util if a province is present, whatever the error code. It then loads the tree, so a
     * failed fix still loads, using any names cached before. The cached names also let later
     * visits skip location in initUI.
     */
    public static class LocationListener implements TencentLocationListener {

        public WeakReference<ApplyCommonActivity> activityRef;

        public LocationListener(WeakReference<ApplyCommonActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
            if (activityRef != null) {
                ApplyCommonActivity activity = activityRef.get();
                if (activity != null) {
                    if (tencentLocation != null && !TextUtils.isEmpty(tencentLocation.getProvince())) {
                        Util.mProvinceName = tencentLocation.getProvince();
                        Util.mCityName = tencentLocation.getCity();
                        Util.mDistrictName = tencentLocation.getDistrict();
                    }
                    activity.loadDistrictData();
                }
            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {

        }
    }

    /**
     * When permission is missing, the explainer is shown until the user answers it once. That is
     * saved under the "location" preference, and later visits skip straight to loading without
     * location.
     */
    private void checkLocationPermission() {
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        if (Util.hasPermissions(getActivity(), permissions)) {
            requestLocation();
        } else {
            // The preference defaults to true, so the first visit without permission shows the
            // explainer; either button sets it false.
            boolean showCheckTip = SharedPreferenceUtil.getBoolean(getActivity(), "location", true);
            if (!showCheckTip) {
                loadDistrictData();
            } else {
                DialogUtil.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip),
                        getString(R.string.apply_location_tips), getString(R.string.unauthorized),
                        getString(R.string.authorize), v -> {
                            SharedPreferenceUtil.setValue(getActivity(), "location", false);
                            loadDistrictData();
                        }, v -> {
                            // Authorize adds a second explanatory dialog next to the system
                            // prompt; onRequestPermissionsResult closes it.
                            SharedPreferenceUtil.setValue(getActivity(), "location", false);
                            permissionDialog = DialogUtil.getInstance().showPermissionsDialog(getActivity(),
                                    getString(R.string.location_title), getString(R.string.area_location_des));
                            ActivityCompat.requestPermissions(getActivity(), permissions,
                                    permissionRequestCode);

                        });
            }
        }
    }
}
