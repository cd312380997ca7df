/*
 * Shows the shopping cart. It loads the cart list and membership info through presenters, shows
 * rows via ShopCartAdapter in a SlideRecyclerView, and keeps the bottom bar (select-all state,
 * selected count, total, member-saving hint) in step with adapter.dataList. onViewCreated builds
 * the adapter, starts the first loads and registers with EventBus, so add-to-cart, login, logout,
 * VIP and order events trigger reloads or recalculation. Several result callbacks just reload the
 * list; getShopCartListResult refills dataList and then calls refreshSummary and updateEmptyState.
 * VIP status lives in the shared Util.mVipInfo, which decides between regular and member totals; a
 * customer-service popup is built lazily, and its QR image can be saved after a permission check.
 */
package com.valvora.accessory.shopcart.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.AddCartSuccessEvent;
import com.valvora.accessory.bean.CSBean;
import com.valvora.accessory.bean.LoginEvent;
import com.valvora.accessory.bean.LogoutEvent;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.OpenVipSuccessEvent;
import com.valvora.accessory.bean.OrderSuccessEvent;
import com.valvora.accessory.bean.ShopCartBean;
import com.valvora.accessory.bean.VipInfoBean;
import com.valvora.accessory.login.activity.LoginActivity;
import com.valvora.accessory.order.activity.OrderConfirmActivity;
import com.valvora.accessory.shopcart.adapter.ShopCartAdapter;
import com.valvora.accessory.util.BitmapUtil;
import com.valvora.accessory.util.DialogUtil;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.view.SlideRecyclerView;
import com.valvora.accessory.vip.activity.OpenVipActivity;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.mvp.presenter.CartPresenter;
import app.mvp.presenter.CsInfoPresenter;
import app.mvp.presenter.TextPresenter;
import app.mvp.view.CartView;
import app.mvp.view.CsInfoView;
import app.mvp.view.CartItemActionView;
import app.data.view.VipInfoPresenter;
import f.c.a.i.view.VipInfoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopCartFragment extends Fragment implements SuperRecyclerView.LoadingListener, CartItemActionView, CartView, CsInfoView, VipInfoView {


    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.srv_goods)
    public SlideRecyclerView srvGoods;
    @BindView(R.id.vw_line)
    public View vwLine;
    @BindView(R.id.tv_select_all)
    public TextView tvSelectAll;
    @BindView(R.id.tv_count)
    public TextView tvCount;
    @BindView(R.id.tv_total_amount)
    public TextView tvTotalAmount;
    @BindView(R.id.btn_submit_order)
    public Button btnSubmitOrder;
    @BindView(R.id.ll_bottom)
    public LinearLayout llBottom;
    @BindView(R.id.tip_pic)
    public ImageView tipPic;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;
    @BindView(R.id.fr_loading)
    public FrameLayout frLoading;
    @BindView(R.id.ll_vip_des)
    public LinearLayout llVipDes;
    @BindView(R.id.tv_vip_des)
    public TextView tvVipDes;
    /**
     * Created in initRecyclerView; from then on many methods read adapter.dataList directly
     * without a null check on adapter.
     */
    public ShopCartAdapter adapter;
    /**
     * CartPresenter used both to load the list (loadCartList) and to send quantity changes
     * (updateQuantity); it is created on first use and reused.
     */
    public CartPresenter listPresenter;
    /**
     * TextPresenter used for deleting items and changing selection; it is created on first use and
     * reused.
     */
    public TextPresenter cartPresenter;
    public VipInfoPresenter vipPresenter;
    public PopupWindow popupWindow;
    /**
     * Cached after the first successful load; while it is null, a tap on tv_cs loads it, and
     * getCSInfoResult opens the popup once it is stored.
     */
    public CSBean customerService;
    public RelativeLayout csLayout;
    /**
     * Inflated on the first popup and reused afterwards; csLayout is the panel inside it that
     * slides in.
     */
    public View popupView;
    /**
     * Kept so the save can go on in onRequestPermissionsResult, which receives no bitmap, once
     * permission is granted.
     */
    public Bitmap qrBitmap;
    /**
     * Returned by ButterKnife.bind in onCreateView.
     */
    public Unbinder unbinder;

    public ShopCartFragment() {
        // Required empty public constructor
    }

    /**
     * Factory method for a new instance of this fragment.
     *
     * @return A new instance of fragment ShopCartFragment.
     */
    public static ShopCartFragment newInstance() {
        return new ShopCartFragment();
    }

    /**
     * Reloads without the loading overlay so an item added elsewhere appears in the cart.
     */
    @Subscribe
    public void onAddCart(AddCartSuccessEvent addCartSuccessEvent) {
        loadCartList(false);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_shop_cart, container, false);
        // Binding here fills the @BindView fields before onViewCreated, which uses srvGoods and
        // the other views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Subscribe
    public void onLogin(LoginEvent loginEvent) {
        // A LoginEvent whose isLogin is false does nothing here.
        if (loginEvent.isLogin()) {
            loadCartList(false);
            loadVipInfo();
        }
    }

    /**
     * Clears the shared VIP info and the previous user's rows, so that neither rows nor totals
     * keep member prices once the user logs out.
     */
    @Subscribe
    public void onLogout(LogoutEvent logoutEvent) {
        Util.mVipInfo = null;
        // Before onViewCreated the adapter is null, so then only the shared VIP info is cleared.
        if (adapter != null) {
            adapter.dataList.clear();
            adapter.setVipInfo(null);
            refreshSummary();
        }
    }

    @Subscribe
    public void onOpenVip(OpenVipSuccessEvent openVipSuccessEvent) {
        // With cached VIP info, the user is marked as member locally and totals are recomputed
        // without a request; otherwise the info is fetched.
        if (Util.mVipInfo != null) {
            Util.mVipInfo.setIs_member("true");
            if (adapter != null) {
                adapter.setVipInfo(Util.mVipInfo);
                refreshSummary();
            }
        } else {
            loadVipInfo();
        }
    }

    @Subscribe
    public void onOrderSuccess(OrderSuccessEvent orderSuccessEvent) {
        if (orderSuccessEvent != null) {
            loadCartList(false);
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        loadCartList(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //正常获取了权限
        if (grantResults.length > 0
                && Util.isPermissionsAll(grantResults)) {
            switch (requestCode) {
                case permissionRequestCode:
                    saveImage(qrBitmap);
                    break;
            }
        } else {
            //permission is denied, you can ask for permission again, if you want
            switch (requestCode) {
                case permissionRequestCode:
                    Util.appSetting(getActivity(), getString(R.string.save_img_permission_tips));
                    break;
            }
        }
    }

    @OnClick({R.id.btn_submit_order, R.id.ll_empty, R.id.tv_select_all, R.id.ll_vip_des, R.id.tv_cs})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit_order:
                // An empty cart makes the button do nothing. With items but none selected, a toast
                // asks for a selection. The order screen is started without the selected list
                // being passed to it.
                if (adapter != null && adapter.dataList != null && adapter.dataList.size() > 0) {
                    List<ShopCartBean> selectedList = new ArrayList<>();
                    for (ShopCartBean bean : adapter.dataList) {
                        if (bean.isSelected()) {
                            selectedList.add(bean);
                        }
                    }
                    if (selectedList.size() == 0) {
                        Util.showToast(getActivity(), R.string.please_select_goods);
                        return;
                    }
                    OrderConfirmActivity.start(getActivity());
                }
                break;
            case R.id.ll_empty:
                // The empty view also works as a retry button, and this reload shows the loading
                // overlay.
                loadCartList(true);
                break;
            case R.id.tv_select_all:
                toggleSelectAll();
                break;
            case R.id.ll_vip_des:
                // Logged-out users go to login. Logged-in non-members go to the VIP purchase
                // screen. Members, and users whose VIP info has not loaded yet, get no reaction.
                if (Util.getCurrentUserInfo() == null) {
                    LoginActivity.start(getActivity());
                } else {
                    if (Util.mVipInfo != null && !Util.getValue(Util.mVipInfo.getIs_member()).equals("true")) {
                        OpenVipActivity.start(getActivity());
                    }
                }
                break;
            case R.id.tv_cs:
                // The popup opens at once from cached info, or after getCSInfoResult once the info
                // has loaded.
                if (customerService != null) {
                    showCustomerServicePopup();
                } else {
                    loadCustomerService();
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        // Registers for the @Subscribe event handlers above; onDestroyView unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        // Clears every loading indicator a pending request may have started and re-checks the
        // empty view before showing the message.
        frLoading.setVisibility(View.GONE);
        DialogUtil.getInstance().dismissDialog();
        srvGoods.completeLoadMore();
        srvGoods.completeRefresh();
        updateEmptyState();
        Util.showToast(getActivity(), msg);
    }


    @Override
    public void updateCartFailResult(String msg) {
        // Reloading after a failed update replaces the locally edited bean with the freshly loaded
        // rows.
        frLoading.setVisibility(View.GONE);
        Util.showToast(getActivity(), msg);
        loadCartList(false);
    }

    @Override
    public void updateCartResult(ObjModeBean<String> objModeBean) {
        loadCartList(false);
    }

    @Override
    public void showUpdateResult(ObjModeBean<String> objModeBean) {
        loadCartList(false);
    }


    @Override
    public void getCSInfoResult(ObjModeBean<CSBean> objModeBean) {
        frLoading.setVisibility(View.GONE);
        // A missing payload only hides the overlay; customerService stays null, so the next tap
        // tries the load again.
        if (objModeBean == null || objModeBean.getData() == null) {
            return;
        }
        customerService = objModeBean.getData();
        showCustomerServicePopup();
    }

    @Override
    public void getShopCartListResult(ObjModeBean<List<ShopCartBean>> objModeBean) {
        frLoading.setVisibility(View.GONE);
        srvGoods.completeLoadMore();
        srvGoods.completeRefresh();
        // The adapter's list is cleared and refilled in place rather than replaced. If a step
        // throws, refreshSummary is skipped but the empty-state check still runs.
        if (objModeBean != null && objModeBean.getData() != null) {
            try {
                List<ShopCartBean> tempData = objModeBean.getData();
                adapter.dataList.clear();
                if (tempData != null && tempData.size() > 0) {
                    adapter.dataList.addAll(tempData);
                }
                adapter.notifyDataSetChanged();
                updateEmptyState();
                refreshSummary();
            } catch (Exception e) {
                e.printStackTrace();
                updateEmptyState();
            }
        }
        // This runs on every path, including a null payload, in which case the previous rows
        // remain.
        updateEmptyState();
    }

    @Override
    public void getVipInfoResult(ObjModeBean<VipInfoBean> objModeBean) {
        if (objModeBean == null || objModeBean.getData() == null) {
            return;
        }
        VipInfoBean vipInfoBean = objModeBean.getData();
        // Stored in the shared Util.mVipInfo, which refreshSummary and the VIP banner click both
        // read.
        Util.mVipInfo = vipInfoBean;
        if (adapter != null) {
            adapter.setVipInfo(vipInfoBean);
            refreshSummary();
        }
    }

    @Override
    public void showStringResult(ObjModeBean<String> objModeBean) {
        loadCartList(false);
    }

    /**
     * Returns true only when a showing popup was dismissed, so a caller can treat the event as
     * handled.
     */
    public boolean dismissPopupIfShowing() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Links the requestPermissions call in saveQrCode to the matching case in
     * onRequestPermissionsResult.
     */
    public final int permissionRequestCode = 1001;

    /**
     * 保存图片的权限申请
     */
    public void saveQrCode(Bitmap bitmap) {
        // Stored before the permission request because the grant callback gets no bitmap.
        qrBitmap = bitmap;
        String[] permission = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        if (Util.hasPermissions(getActivity(), permission)) {
            saveImage(bitmap);
        } else {
            requestPermissions(
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    }, permissionRequestCode);
        }
    }

    /**
     * A null bitmap is ignored. The file is written on a new thread under a fresh random name, and
     * the result toast is posted back to the UI thread. activity and dir are captured first
     * because the thread uses them later.
     */
    private void saveImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        Activity activity = getActivity();
        String dir = Util.getImgDir(activity);
        new Thread(() -> {
            boolean saved = BitmapUtil.getInstance().savePic(activity, bitmap, dir, UUID.randomUUID().toString() + ".jpg");
            activity.runOnUiThread(() -> {
                if (saved) {
                    Util.showToast(activity, R.string.save_success);
                } else {
                    Util.showToast(activity, R.string.save_fail);
                }
            });

        }).start();
    }


    /**
     * Closes any open swipe menu and shows the overlay, then sends cart_item_id through the
     * TextPresenter.
     */
    public void deleteCartItem(ShopCartBean bean) {
        srvGoods.closeMenu();
        frLoading.setVisibility(View.VISIBLE);
        if (bean == null) {
            return;
        }
        if (cartPresenter == null) {
            cartPresenter = new TextPresenter(this);
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("cart_item_id", bean.getId());

        cartPresenter.submitParams(paramsMap);
    }

    /**
     * toggleSelectAll passes an empty id, so that request carries only the selected flag and no
     * cart_item_id.
     */
    public void updateSelection(boolean selected, String cartItemId) {
        if (cartPresenter == null) {
            cartPresenter = new TextPresenter(this);
        }
        Map<String, Object> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(cartItemId)) {
            paramsMap.put("cart_item_id", cartItemId);
        }
        paramsMap.put("selected", selected);
        cartPresenter.submitObjectParams(paramsMap);
    }

    /**
     * Only selected rows that pass stockIsEnough add to the count and totals. Example: selected
     * rows 2 × 10 (member 8) and 1 × 5 (member 5) give total 25, memberTotal 21 and memberSaving
     * 4. A member sees 21; others see 25, with 4 shown in the vip_des text.
     */
    public void refreshSummary() {
        if (adapter.dataList != null && adapter.dataList.size() > 0) {
            List<ShopCartBean> selectedList = new ArrayList<>();
            float total = 0f;
            float memberTotal = 0f;
            int selectableAllCount = 0;
            for (ShopCartBean bean : adapter.dataList) {
                if (bean.isSelected()) {
                    if (stockIsEnough(bean)) {
                        selectedList.add(bean);
                        if (bean.getSpec() != null) {
                            total += Util.getFloat(bean.getQuantity()) * Util.getFloat(bean.getSpec().getPrice());
                            memberTotal += Util.getFloat(bean.getQuantity()) * Util.getFloat(bean.getSpec().getMember_price());
                        }
                    }
                }
                // Every in-stock row is counted, selected or not, so the check below knows how
                // many rows select-all can cover.
                if (stockIsEnough(bean)) {
                    selectableAllCount++;
                }
            }
            // Select-all is on when every in-stock item is selected and there is at least one.
            // Out-of-stock items cannot be selected, so they never block it.
            if (selectableAllCount > 0 && selectedList.size() == selectableAllCount) {
                //全选
                tvSelectAll.setTag(true);
                tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_choose, 0, 0, 0);
            } else {
                tvSelectAll.setTag(false);
                tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_nochoose, 0, 0, 0);
            }
            tvCount.setText(getString(R.string.selected_count, selectedList.size() + ""));
            float memberSaving = total - memberTotal;
            if (Util.mVipInfo != null) {
                if (Util.getValue(Util.mVipInfo.getIs_member()).equals("true")) {
                    tvTotalAmount.setText(Util.getDecimalFormat(memberTotal));
                } else {
                    tvTotalAmount.setText(Util.getDecimalFormat(total));
                }
            } else {
                tvTotalAmount.setText(Util.getDecimalFormat(total));
            }
            // The saving banner shows only when VIP info is known and the user is not a member;
            // missing VIP info hides it.
            if (Util.mVipInfo != null && !Util.getValue(Util.mVipInfo.getIs_member()).equals("true")) {
                llVipDes.setVisibility(View.VISIBLE);
                tvVipDes.setText(getString(R.string.vip_des, Util.getDecimalFormat(memberSaving)));
            } else {
                llVipDes.setVisibility(View.GONE);
            }
        } else {
            // A null or empty list resets the bar to zero and switches to the empty view.
            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_nochoose, 0, 0, 0);
            tvCount.setText(getString(R.string.selected_count, "0"));
            tvTotalAmount.setText("0");
            updateEmptyState();
            llVipDes.setVisibility(View.GONE);
        }
    }

    /**
     * Whether the item is still on sale, has a spec and enough stock for its quantity.
     */
    private boolean stockIsEnough(ShopCartBean bean) {
        // Stock equal to quantity counts as enough: stock 3 with quantity 3 passes, stock 2 with
        // quantity 3 fails. A specific product_status value excludes the item whatever its stock.
        return !Util.getValue(bean.getProduct_status()).equals("\u4e0b\u67b6") && bean.getSpec() != null
                && Util.getInt(bean.getSpec().getStock()) >= Util.getInt(bean.getQuantity());
    }

    /**
     * Chooses between the list with its bottom bar and the empty placeholder; the placeholder's
     * text and image are set again each time it shows.
     */
    private void updateEmptyState() {
        if (adapter.dataList == null || adapter.dataList.size() == 0) {
            srvGoods.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            tvTip.setText(R.string.common_no_data);
            tipPic.setImageResource(R.mipmap.common_no_data);
        } else {
            srvGoods.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    private void toggleSelectAll() {
        if (adapter.dataList == null || adapter.dataList.size() <= 0) {
            return;
        }
        boolean select;
        float total = 0f;
        // Selecting applies only to in-stock items, yet the count shows adapter.dataList.size(), which
        // includes out-of-stock rows. The next refreshSummary is what corrects it.
        if (tvSelectAll.getTag() == null || !(tvSelectAll.getTag() instanceof Boolean) || !(boolean) tvSelectAll.getTag()) {
            //全选
            select = true;
            for (ShopCartBean bean : adapter.dataList) {
                if (stockIsEnough(bean)) {
                    bean.setSelected(true);
                    // getSpec() is non-null here because stockIsEnough has already checked it.
                    total += Util.getFloat(bean.getQuantity()) * Util.getFloat(bean.getSpec().getPrice());
                }

            }
            adapter.notifyDataSetChanged();
            tvSelectAll.setTag(true);
            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_choose, 0, 0, 0);
            tvCount.setText(getString(R.string.selected_count, (adapter.dataList.size() + "")));
            tvTotalAmount.setText(Util.getDecimalFormat(total));
        } else {
            //不全选
            select = false;
            for (ShopCartBean bean : adapter.dataList) {
                // Out-of-stock rows keep the selection they had, since toggling applies only to
                // selectable rows.
                if (stockIsEnough(bean)) {
                    bean.setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
            tvSelectAll.setTag(false);
            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_nochoose, 0, 0, 0);
            tvCount.setText(getString(R.string.selected_count, "0"));
            tvTotalAmount.setText("0");
        }
        updateSelection(select, "");
    }

    /**
     * Does nothing without customer-service info or while the popup is already showing. The view
     * and its listeners are built once and reused; the listeners read customerService when
     * clicked, so they use the latest stored info.
     */
    private void showCustomerServicePopup() {
        if (customerService == null) {
            return;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        if (popupView == null) {
            popupView = View.inflate(getActivity(), R.layout.pop_cs, null);
            csLayout = popupView.findViewById(R.id.rl_cs);
            popupView.setOnClickListener(view -> {
                popupWindow.dismiss();
            });

            popupView.findViewById(R.id.tv_call_cs).setOnClickListener(view -> {
                // The call and QR actions each do nothing when their value is empty.
                if (!TextUtils.isEmpty(customerService.getCustomer_service())) {
                    Util.call(getActivity(), customerService.getCustomer_service());
                }
            });
            popupView.findViewById(R.id.tv_add_cs).setOnClickListener(view -> {
                if (!TextUtils.isEmpty(customerService.getCustomer_service_qrcode())) {
                    // The dialog hands back a bitmap, which goes through the permission check in
                    // saveQrCode before it is saved.
                    DialogUtil.getInstance().showBigImgDialog(getActivity(), customerService.getCustomer_service_qrcode(), bitmap -> {
                        saveQrCode(bitmap);
                    });
                }
            });

            popupView.findViewById(R.id.tv_cancel).setOnClickListener(view -> {
                popupWindow.dismiss();
            });
        }
        // Both animations run again on every show, not only the first.
        popupView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
        csLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in));
        if (popupWindow == null) {
            // Created once, full screen with a ColorDrawable background, not focusable, and closed
            // by outside touches; a tap anywhere on popupView also dismisses it.
            popupWindow = new PopupWindow(getActivity());
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(0x66000000);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
        }
        popupWindow.setContentView(popupView);
        // tvTitle only provides the window to attach to; the popup itself is placed at the bottom
        // and fills the screen.
        popupWindow.showAtLocation(tvTitle, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    private void loadCustomerService() {
        frLoading.setVisibility(View.VISIBLE);
        // A new CsInfoPresenter is made for each load; getCSInfoResult hides the overlay shown
        // here.
        new CsInfoPresenter(this).loadCsInfo();
    }

    /**
     * showDialog controls only the loading overlay; the presenter is created once and reused for
     * later loads.
     */
    private void loadCartList(boolean showDialog) {
        if (showDialog) {
            frLoading.setVisibility(View.VISIBLE);
        }
        if (listPresenter == null) {
            listPresenter = new CartPresenter(this);
        }
        listPresenter.loadCartList();

    }

    private void loadVipInfo() {
        // Skipped for logged-out users, which leaves Util.mVipInfo unchanged.
        if (Util.getCurrentUserInfo() == null) {
            return;
        }
        if (vipPresenter == null) {
            vipPresenter = new VipInfoPresenter(this);
        }
        vipPresenter.loadVipInfo();
    }


    /**
     * Pull-to-refresh is on and load-more is off, so onLoadMore is a no-op. The adapter must exist
     * before refreshSummary, which reads adapter.dataList.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srvGoods.setLayoutManager(linearLayoutManager);
        srvGoods.setRefreshEnabled(true);
        srvGoods.setLoadMoreEnabled(false);
        srvGoods.setLoadingListener(this);
        srvGoods.setRefreshProgressStyle(28);
        // With no rows yet, the refreshSummary call below takes its empty branch and shows the
        // empty view until the first load fills dataList.
        adapter = new ShopCartAdapter(this, null);
        srvGoods.setAdapter(adapter);
        refreshSummary();
        loadCartList(true);
        loadVipInfo();
    }

    /**
     * Sends the quantity already stored on the bean, so the caller must update the bean first.
     * updateCartResult and updateCartFailResult both reload the list afterwards.
     */
    public void updateQuantity(ShopCartBean bean) {
        if (bean == null) {
            return;
        }
        if (listPresenter == null) {
            listPresenter = new CartPresenter(this);
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("cart_item_id", bean.getId());
        paramsMap.put("quantity", bean.getQuantity());
        listPresenter.updateCart(paramsMap);
    }
}
