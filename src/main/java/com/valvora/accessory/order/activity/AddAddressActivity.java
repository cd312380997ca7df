/*
 * Screen for creating a delivery address or editing one passed in the launching intent. Name,
 * phone and detail are typed, while province, city and district are picked from a bottom popup of
 * three linked lists whose data is read from a bundled JSON asset on a background thread and
 * handed to getFullDistrictResult on the UI thread. The choice lives in selectedProvince,
 * selectedCity and selectedDistrict, which the adapter callbacks setProvince, setCity and
 * setDistrict update and submitAddress reads. Confirm validates the fields and sends them through
 * AddressEditPresenter, whose result callbacks post EventBus events and close the screen.
 */
package com.valvora.accessory.order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.AddressBean;
import com.valvora.accessory.bean.AddressChangeEvent;
import com.valvora.accessory.bean.AddressRefreshEvent;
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
import com.valvora.accessory.util.StatusBarUtil;
import com.valvora.accessory.util.Util;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.address.province.ProvinceListToken;
import app.presenter.AddressEditPresenter;
import app.view.AddressEditView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the three adapter listener interfaces so each list in the popup reports taps back to
 * this activity.
 */
public class AddAddressActivity extends BaseActivity implements AddressEditView,
        SelectProvinceAdapter.ProvinceSelectListener, SelectCityAdapter.CitySelectListener,
        SelectDistrictAdapter.DistrictSelectListener {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.edt_name)
    public EditText edtName;
    @BindView(R.id.edt_mobile)
    public EditText edtMobile;
    @BindView(R.id.tv_address)
    public TextView tvAddress;
    @BindView(R.id.edt_detail_address)
    public EditText edtDetailAddress;
    @BindView(R.id.btn_confirm)
    public Button btnConfirm;

    /**
     * Full province tree from the asset; it stays null until loading finishes, which is how the
     * address click decides whether to load first.
     */
    public List<ProvinceBean> provinces;
    /**
     * In edit mode this starts as a bean carrying only a name, so it has no children until
     * getFullDistrictResult swaps in the matching tree node.
     */
    public ProvinceBean selectedProvince;

    public CityBean selectedCity;
    public SelectCityAdapter cityAdapter;

    public DistrictBean selectedDistrict;
    public SelectDistrictAdapter districtAdapter;

    /**
     * Names copied from the edited address and used after loading to find the matching tree nodes;
     * they stay null for a new address.
     */
    public String provinceName, cityName, districtName;

    /**
     * Both the window and its content view are created on the first popup and reused afterwards.
     */
    public PopupWindow popupWindow;
    public View popupView;
    public RelativeLayout regionLayout;

    public AddressEditPresenter presenter;
    /**
     * Non-null means edit mode: it sets the title, fills the form and supplies the id sent on
     * submit.
     */
    public AddressBean address;

    /**
     * The popup opens automatically after loading only when this is false; the address click sets
     * it to false before loading.
     */
    public boolean skipPopupAfterLoad = true;

    /**
     * Edit mode fills every field from the parcelable extra; add mode only pre-fills the phone
     * from the current user and leaves the region empty until one is picked.
     */
    private void initUI() {
        address = getIntent().getParcelableExtra("address");
        if (address != null) {
            tvTitle.setText(R.string.update_address);
            fillFromAddress();
        } else {
            tvTitle.setText(R.string.add_address);
            UserInfoBean user = Util.getCurrentUserInfo();
            if (user != null) {
                edtMobile.setText(Util.getValue(user.getPhone()));
            }
        }
    }

    /**
     * The loading dialog is shown here and dismissed in getFullDistrictResult, which must run back
     * on the UI thread because it also writes views.
     */
    private void loadDistrictData() {
        DialogUtil.getInstance().showDialog(getActivity());
        new Thread(() -> {
            // ProvinceListToken supplies the generic List<ProvinceBean> type that reading the JSON
            // into typed beans needs.
            Type type = new ProvinceListToken(this).getType();
            List<ProvinceBean> provinceList =
                    Util.readJsonFromAssets(getActivity(), "ChinaCitys.json", type);

            runOnUiThread(() -> getFullDistrictResult(provinceList));
        }).start();
    }

    /**
     * Checks run in order and stop at the first failure with a toast: empty name, a trimmed phone
     * that is not exactly 11 characters, no region text, empty detail. The region check reads
     * tvAddress, which setProvince and setCity clear, so it passes only once a district is picked
     * or the text came from the edited address or loaded defaults.
     */
    private boolean validateInput() {
        if (edtName.getText().toString().trim().length() == 0) {
            Util.showToast(getActivity(), R.string.hint_name);
            return false;
        }
        if (edtMobile.getText().toString().trim().length() != 11) {
            Util.showToast(getActivity(), R.string.hint_mobile_no);
            return false;
        }
        if (tvAddress.getText().toString().trim().length() == 0) {
            Util.showToast(getActivity(), R.string.select_address_district);
            return false;
        }
        if (edtDetailAddress.getText().toString().trim().length() == 0) {
            Util.showToast(getActivity(), R.string.hint_door_num);
            return false;
        }
        return true;
    }

    /**
     * The region beans built here hold names only; they let submit work in edit mode even if the
     * region data is never loaded, and their names are what later restores the choice.
     */
    private void fillFromAddress() {
        if (address == null) {
            return;
        }
        edtName.setText(Util.getValue(address.getName()));
        edtMobile.setText(Util.getValue(address.getPhone()));
        // Parts are joined with no separator, so province "A", city "B" and district "C" show as
        // "ABC".
        tvAddress.setText(Util.getValue(address.getProvince())
                + Util.getValue(address.getCity())
                + Util.getValue(address.getDistrict()));
        edtDetailAddress.setText(Util.getValue(address.getDetail()));

        Util.setSelection(edtName);

        provinceName = Util.getValue(address.getProvince());
        selectedProvince = new ProvinceBean();
        selectedProvince.setAreaName(provinceName);

        cityName = Util.getValue(address.getCity());
        selectedCity = new CityBean();
        selectedCity.setAreaName(cityName);

        districtName = Util.getValue(address.getDistrict());
        selectedDistrict = new DistrictBean();
        selectedDistrict.setAreaName(districtName);
    }

    /**
     * Starts add mode; the overload below puts the address under the "address" extra, which initUI
     * reads to switch to edit mode.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AddAddressActivity.class);
        Util.startActivity(context, intent);
    }

    public static void start(Context context, AddressBean address) {
        Intent intent = new Intent(context, AddAddressActivity.class);
        intent.putExtra("address", address);
        Util.startActivity(context, intent);
    }

    /**
     * The popup view and its three lists are built only on the first call; later calls reuse them
     * with whatever the adapters and selections hold. provinces must already be loaded, since the
     * province adapter is filled from it.
     */
    private void showDistrictPopup() {
        Util.closeInput(getActivity());
        // The soft keyboard is closed first, and an already visible popup is left as it is.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        if (popupView == null) {
            popupView = View.inflate(getActivity(), R.layout.pop_select_district, null);
            popupView.setOnClickListener(view -> popupWindow.dismiss());
            // 关闭
            popupView.findViewById(R.id.iv_close).setOnClickListener(view ->
                    popupWindow.dismiss());

            regionLayout = popupView.findViewById(R.id.rl_region);

            // 设置省份列表
            SuperRecyclerView provinceRecyclerView = popupView.findViewById(R.id.rv_province);
            LinearLayoutManager managerProvince = new LinearLayoutManager(getActivity());
            managerProvince.setOrientation(LinearLayoutManager.VERTICAL);
            provinceRecyclerView.setLayoutManager(managerProvince);
            SelectProvinceAdapter adapter = new SelectProvinceAdapter(this, null);
            adapter.dataList.addAll(provinces);
            adapter.setListener(this);
            provinceRecyclerView.setAdapter(adapter);
            provinceRecyclerView.setLoadMoreEnabled(false);
            provinceRecyclerView.setRefreshEnabled(false);
            // 滚动到指定定位
            for (int i = 0; i < provinces.size(); i++) {
                if (provinces.get(i).isSelected()) {
                    Util.scrollToPos(provinceRecyclerView, i);
                    break;
                }
            }

            // 设置城市列表
            SuperRecyclerView cityRecyclerView = popupView.findViewById(R.id.rv_city);
            cityRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            cityAdapter = new SelectCityAdapter(this, null);

            boolean isCitySelected = false;
            // 恢复上次选择的结果
            if (selectedProvince.getChildren() != null && selectedProvince.getChildren().size() > 0) {
                if (selectedCity != null) {
                    for (int i = 0; i < selectedProvince.getChildren().size(); i++) {
                        if (Util.getValue(selectedProvince.getChildren().get(i).getAreaName())
                                .equals(selectedCity.getAreaName())) {
                            selectedProvince.getChildren().get(i).setSelected(true);
                            selectedCity = selectedProvince.getChildren().get(i);
                            isCitySelected = true;
                            break;
                        }
                    }
                }
                if (!isCitySelected) {
                    selectedProvince.getChildren().get(0).setSelected(true);
                    selectedCity = selectedProvince.getChildren().get(0);
                }
                cityAdapter.dataList.addAll(selectedProvince.getChildren());
            }

            cityAdapter.setListener(this);
            cityRecyclerView.setAdapter(cityAdapter);
            cityRecyclerView.setLoadMoreEnabled(false);
            cityRecyclerView.setRefreshEnabled(false);
            // 滚动到指定定位
            for (int i = 0; selectedProvince.getChildren() != null && i < selectedProvince.getChildren().size(); i++) {
                if (selectedProvince.getChildren().get(i).isSelected()) {
                    Util.scrollToPos(cityRecyclerView, i);
                    break;
                }
            }

            // 设置区县列表
            SuperRecyclerView districtRecyclerView = popupView.findViewById(R.id.rv_district);
            districtRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            districtAdapter = new SelectDistrictAdapter(this, null);

            // 恢复上次选择的结果
            if (selectedCity != null && selectedCity.getChildren() != null) {
                if (selectedDistrict != null) {
                    for (int i = 0; i < selectedCity.getChildren().size(); i++) {
                        if (Util.getValue(selectedCity.getChildren().get(i).getAreaName())
                                .equals(selectedDistrict.getAreaName())) {
                            selectedCity.getChildren().get(i).setSelected(true);
                            selectedDistrict = selectedCity.getChildren().get(i);
                            break;
                        }
                    }
                }
                districtAdapter.dataList.addAll(selectedCity.getChildren());
            }

            districtAdapter.setListener(this);
            districtRecyclerView.setAdapter(districtAdapter);
            districtRecyclerView.setLoadMoreEnabled(false);
            districtRecyclerView.setRefreshEnabled(false);
            // 滚动到指定定位
            for (int i = 0; selectedDistrict != null
                    && selectedCity.getChildren() != null
                    && i < selectedCity.getChildren().size();
                 i++) {
                if (selectedCity.getChildren().get(i).isSelected()) {
                    Util.scrollToPos(districtRecyclerView, i);
                    break;
                }
            }
        }

        // Both animations run on every show, fading in the backdrop and sliding the region panel
        // up from the bottom.
        Animation anim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fade_in);
        popupView.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_bottom_in);
        regionLayout.startAnimation(anim);

        // Created once as a full-screen, non-focusable window that accepts outside touches;
        // tvTitle serves only as the anchor for showing it.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getActivity());
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(0x66000000);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
        }
        popupWindow.setContentView(popupView);
        popupWindow.showAtLocation(tvTitle, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    /**
     * Region names come from the three selected beans, so all three must be non-null, as
     * validateInput and a loaded or picked region ensure in normal flow. Name and phone are
     * trimmed but detail is sent as typed.
     */
    private void submitAddress() {
        // name phone province city district detail
        Map<String, String> params = new HashMap<>();
        params.put("name", edtName.getText().toString().trim());
        params.put("phone", edtMobile.getText().toString().trim());
        params.put("province", selectedProvince.getAreaName());
        params.put("city", selectedCity.getAreaName());
        params.put("district", selectedDistrict.getAreaName());
        params.put("detail", edtDetailAddress.getText().toString());

        // Created on first submit and detached in onDestroy.
        if (presenter == null) {
            presenter = new AddressEditPresenter(this);
        }
        DialogUtil.getInstance().showDialog(getActivity());
        // Edit mode adds the existing id and calls update; otherwise a new address is created.
        if (address != null) {
            // 更新
            params.put("id", address.getId());
            presenter.updateAddress(params);

        } else {
            presenter.addAddress(params);
        }
    }

    /**************************** callbacks ****************************/

    @OnClick({R.id.tv_address, R.id.iv_back, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_address:
                // With no data yet, the flag is cleared so getFullDistrictResult opens the popup
                // once loading ends; later taps open it directly.
                if (provinces == null || provinces.size() == 0) {
                    // 全国区域信息
                    skipPopupAfterLoad = false;
                    loadDistrictData();
                } else {
                    showDistrictPopup();
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_confirm:
                if (validateInput()) {
                    submitAddress();
                }
                break;
        }
    }

    /**
     * Tapping the province already chosen, compared by name, does nothing. Otherwise the city,
     * district and address text are cleared, the first city becomes selected and is the only one
     * flagged, and the district list is refilled with that city's districts all unflagged.
     * cityAdapter and districtAdapter exist here because this is only called from the popup's
     * list.
     */
    @Override
    public void setProvince(ProvinceBean province) {
        if (province == null) {
            return;
        }
        if (selectedProvince != null) {
            if (Util.getValue(province.getAreaName()).equals(Util.getValue(selectedProvince.getAreaName()))) {
                // 如果点击的和已经选中的一样，不作任何改变
                return;
            }
        }
        selectedProvince = province;

        cityAdapter.dataList.clear();
        // selectedDistrict stays null, so the user must pick a district before the region text is
        // filled again.
        selectedCity = null;
        selectedDistrict = null;
        tvAddress.setText("");

        if (province.getChildren() != null && province.getChildren().size() > 0) {
            selectedCity = province.getChildren().get(0);

            // 设置选中状态
            for (CityBean bean : province.getChildren()) {
                if (selectedCity != null
                        && Util.getValue(bean.getAreaName()).equals(Util.getValue(selectedCity.getAreaName()))) {
                    bean.setSelected(true);
                } else {
                    bean.setSelected(false);
                }
            }

            cityAdapter.dataList.addAll(province.getChildren());
        }
        cityAdapter.notifyDataSetChanged();

        if (selectedCity != null) {
            districtAdapter.dataList.clear();
            if (selectedCity.getChildren() != null) {
                for (DistrictBean bean : selectedCity.getChildren()) {
                    bean.setSelected(false);
                }
                districtAdapter.dataList.addAll(selectedCity.getChildren());
            }
            districtAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same rule as setProvince one level down: a repeat tap by name is ignored, otherwise the
     * district choice and address text are cleared and the new city's districts are listed with
     * none flagged.
     */
    @Override
    public void setCity(CityBean city) {
        if (city == null) {
            return;
        }
        if (selectedCity != null) {
            if (Util.getValue(city.getAreaName()).equals(Util.getValue(selectedCity.getAreaName()))) {
                // 如果点击的和已经选中的一样，不作任何改变
                return;
            }
        }

        selectedCity = city;
        districtAdapter.dataList.clear();
        selectedDistrict = null;
        tvAddress.setText("");

        if (city.getChildren() != null) {
            for (DistrictBean bean : city.getChildren()) {
                bean.setSelected(false);
            }
            districtAdapter.dataList.addAll(city.getChildren());
        }
        districtAdapter.notifyDataSetChanged();
    }

    /**
     * Records the district and writes the region text. The province name is left out when the city
     * name already contains it, so province "North", city "North City" and district "East" give
     * "North CityEast", while province "North", city "Harbor" and district "East" give
     * "NorthHarborEast". The popup then closes.
     */
    @Override
    public void setDistrict(DistrictBean district) {
        if (district == null) {
            return;
        }
        selectedDistrict = district;
        if (selectedProvince != null && selectedCity != null) {
            StringBuffer sb = new StringBuffer();
            if (!Util.getValue(selectedCity.getAreaName()).contains(Util.getValue(selectedProvince.getAreaName()))) {
                sb.append(Util.getValue(selectedProvince.getAreaName()));
            }
            sb.append(Util.getValue(selectedCity.getAreaName()))
                    .append(Util.getValue(district.getAreaName()));
            tvAddress.setText(sb.toString());

            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Back first closes an open popup and only leaves the screen when none is showing.
     */
    @Override
    public void onBackPressed() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_addrss);
        StatusBarUtil.setStatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);
        // Binding must come before initUI, which writes to the bound views.
        ButterKnife.bind(this);

        initUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter created in submitAddress.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * Runs on the UI thread with the parsed list, and a null list only dismisses the dialog. Each
     * level is resolved by name: the province matching provinceName, otherwise the first; the city
     * matching cityName, otherwise the first when none is held; the district matching
     * districtName, otherwise the first when none is held. Any exception is printed and skips the
     * remaining steps, including opening the popup.
     */
    public void getFullDistrictResult(List<ProvinceBean> list) {
        DialogUtil.getInstance().dismissDialog();
        if (list != null) {
           try {
               provinces = list;
               boolean isProvinceSelected = false;
               if (!TextUtils.isEmpty(provinceName)) {
                   for (int i = 0; i < provinces.size(); i++) {
                       if (Util.getValue(provinces.get(i).getAreaName()).equals(provinceName)) {
                           selectedProvince = provinces.get(i);
                           provinces.get(i).setSelected(true);
                           isProvinceSelected = true;
                           break;
                       }
                   }
               }
               // With no name to match, as in add mode, the first province becomes the default and
               // is flagged.
               if (!isProvinceSelected) {
                   selectedProvince = provinces.get(0);
                   provinces.get(0).setSelected(true);
               }

               if (selectedProvince != null
                       && selectedProvince.getChildren() != null
                       && selectedProvince.getChildren().size() > 0) {
                   if (!TextUtils.isEmpty(cityName)) {
                       for (int i = 0; selectedProvince.getChildren() != null && i < selectedProvince.getChildren().size(); i++) {
                           if (Util.getValue(selectedProvince.getChildren().get(i).getAreaName()).equals(cityName)) {
                               selectedCity = selectedProvince.getChildren().get(i);
                               break;
                           }
                       }
                   }
                   if (selectedCity == null) {
                       selectedCity = selectedProvince.getChildren().get(0);
                   }
               }

               if (selectedCity != null
                       && selectedCity.getChildren() != null
                       && selectedCity.getChildren().size() > 0) {
                   if (!TextUtils.isEmpty(districtName)) {
                       for (int i = 0; selectedCity.getChildren() != null && i < selectedCity.getChildren().size(); i++) {
                           if (Util.getValue(selectedCity.getChildren().get(i).getAreaName()).equals(districtName)) {
                               // The district is a new bean copying the node's code and name, so
                               // the tree node itself is not flagged here; showDistrictPopup later
                               // flags it by matching the name.
                               selectedDistrict = new DistrictBean();
                               selectedDistrict.setAreaCode(selectedCity.getChildren().get(i).getAreaCode());
                               selectedDistrict.setAreaName(selectedCity.getChildren().get(i).getAreaName());
                               break;
                           }
                       }
                   }
                   if (selectedDistrict == null) {
                       selectedDistrict = new DistrictBean();
                       selectedDistrict.setAreaCode(selectedCity.getChildren().get(0).getAreaCode());
                       selectedDistrict.setAreaName(selectedCity.getChildren().get(0).getAreaName());
                   }
               }

               // Region text is built with the same province-omitting rule as setDistrict.
               if (selectedProvince != null && selectedCity != null && selectedDistrict != null) {
                   StringBuffer sb = new StringBuffer();
                   if (!Util.getValue(selectedCity.getAreaName()).contains(Util.getValue(selectedProvince.getAreaName()))) {
                       sb.append(Util.getValue(selectedProvince.getAreaName()));
                   }
                   sb.append(Util.getValue(selectedCity.getAreaName()))
                           .append(Util.getValue(selectedDistrict.getAreaName()));
                   tvAddress.setText(sb.toString());
               }

               // The popup opens only when the load was started by a tap on the address field.
               if (!skipPopupAfterLoad) {
                   showDistrictPopup();
               }
           } catch (Exception e) {
               e.printStackTrace();
           }
        }
    }

    /**
     * Posts a change event flagged as an add so other screens can react, then leaves through
     * onBackPressed.
     */
    @Override
    public void addAddressResult(ObjModeBean<String> resultBean) {
        DialogUtil.getInstance().dismissDialog();
        AddressChangeEvent event = new AddressChangeEvent();
        event.setAdd(true);
        EventBus.getDefault().post(event);

        onBackPressed();
    }

    /**
     * An update posts both a change event and a refresh event before leaving.
     */
    @Override
    public void updateAddressResult(ObjModeBean<String> resultBean) {
        DialogUtil.getInstance().dismissDialog();

        AddressChangeEvent event = new AddressChangeEvent();
        EventBus.getDefault().post(event);

        AddressRefreshEvent refreshEvent = new AddressRefreshEvent();
        EventBus.getDefault().post(refreshEvent);

        onBackPressed();
    }

    @Override
    public void requestFailureWithCode(int code, String err) {
        DialogUtil.getInstance().dismissDialog();
        Util.showToast(getActivity(), err);
    }

}
