/*
 * Shows a shopping screen with a category list and the paged goods of the chosen category, plus a
 * bottom popup for picking spec values and a quantity and adding the goods to the cart. initViews
 * sets up both lists and starts the category and VIP-info loads. onCategoriesLoaded picks a
 * category and triggers loadGoods, and the goods result fills the list and advances page. The
 * popup reads and writes selectedGoods: spec taps store the choice in its spec groups,
 * updatePriceText flags the matching spec, and addToCart sends that spec. VIP state is shared
 * through Util.mVipInfo and kept current by event-bus login, logout and VIP-opened events.
 */
package com.valvora.accessory.category.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.AddCartSuccessEvent;
import com.valvora.accessory.bean.AddShopCartResultBean;
import com.valvora.accessory.bean.BaseResultBean;
import com.valvora.accessory.bean.CategoryBean;
import com.valvora.accessory.bean.GoodsBean;
import com.valvora.accessory.bean.GoodsSpecBean;
import com.valvora.accessory.bean.LoginEvent;
import com.valvora.accessory.bean.LogoutEvent;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.OpenVipSuccessEvent;
import com.valvora.accessory.bean.VipInfoBean;
import com.valvora.accessory.category.adapter.CategoryAdapter;
import com.valvora.accessory.category.adapter.CategoryGoodsAdapter;
import com.valvora.accessory.login.activity.LoginActivity;
import com.valvora.accessory.util.BitmapUtil;
import com.valvora.accessory.util.DialogUtil;
import com.valvora.accessory.util.DisplayUtil;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.view.FlowLayout;
import com.valvora.accessory.vip.activity.OpenVipActivity;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.shop.core.goods.observer.AddCartObserver;
import app.mall.module.category.contract.CategoryListCallback;
import app.shop.core.cart.view.GoodsListCallback;
import app.shop.core.cart.presenter.AddCartPresenter;
import app.mall.module.category.presenter.CategoryGoodsPresenter;
import app.net.ApiService;
import app.net.RetrofitClient;
import app.data.view.VipInfoPresenter;
import f.c.a.i.view.VipInfoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the refresh and load-more listener of the goods list, and passes itself to the
 * category/goods, add-to-cart and VIP-info presenters, whose results arrive through the overridden
 * callback methods below.
 */
public class CategoryFragment extends Fragment implements SuperRecyclerView.LoadingListener, CategoryListCallback, GoodsListCallback, VipInfoView {
    /**
     * Content of the buy popup. It is rebuilt on every showBuyPopup call and is left null when the
     * selected goods lack specs or spec groups.
     */
    public View popupView;
    /**
     * Created on the first showBuyPopup and reused afterwards with new content.
     */
    public PopupWindow popupWindow;
    public RelativeLayout buyLayout;
    public LinearLayout bottomLayout;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.srv_category)
    public SuperRecyclerView srvCategory;
    @BindView(R.id.srv_goods)
    public SuperRecyclerView srvGoods;
    @BindView(R.id.tip_pic)
    public ImageView tipPic;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;
    @BindView(R.id.fr_loading)
    public FrameLayout frLoading;

    public CategoryAdapter categoryAdapter;
    public CategoryGoodsAdapter goodsAdapter;
    public CategoryGoodsPresenter dataPresenter;
    public AddCartPresenter cartPresenter;
    public VipInfoPresenter vipInfoPresenter;

    public Unbinder unbinder;

    /**
     * Next goods page to request, starting at 1. It is reset to 1 on a category change or refresh,
     * and advanced only when a page returned items.
     */
    public int page = 1;
    /**
     * Preferred initial category id from the fragment arguments; onCategoriesLoaded falls back to
     * the first category when it is empty or matches none.
     */
    public String categoryId;
    /**
     * Category whose goods are shown. loadGoods does nothing while it is null, and onViewClicked
     * uses it to choose between retrying categories and retrying goods.
     */
    public CategoryBean selectedCategory;
    /**
     * Goods shown in the buy popup. Its spec groups also hold the user's chosen spec values
     * between popup openings.
     */
    public GoodsBean selectedGoods;
    /**
     * Request code that lets onRequestPermissionsResult tell the storage request apart from other
     * requests.
     */
    public final int permissionRequestCode = 1001;
    /**
     * Bitmap kept while the permission dialog is open, so it can be saved once access is granted.
     */
    public Bitmap pendingBitmap;
    /**
     * Set when a VIP opening succeeded before Util.mVipInfo was loaded; getVipInfoResult then
     * rebuilds the buy popup if it is still open, and clears the flag.
     */
    public boolean pendingVipPopup;

    public CategoryFragment() {
        pendingVipPopup = false;
    }

    /**
     * Creates the fragment without arguments, so categoryId stays null and the first category is
     * selected.
     */
    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        // initViews relies on the fields bound by ButterKnife in onCreateView, which runs before
        // this method.
        initViews();
        // Registers this fragment on the event bus so the methods marked @Subscribe receive login,
        // logout and VIP events; onDestroyView unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLogin(LoginEvent event){
        if(event.isLogin()){
            loadVipInfo();
        }
    }

    @Subscribe
    public void onLogout(LogoutEvent event){
        // Dropping the cached info makes the next popup show non-member pricing and makes a tap on
        // the VIP price do nothing.
        Util.mVipInfo = null;
    }

    @Subscribe
    public void onOpenVip(OpenVipSuccessEvent event){
        // With cached info the member flag is set locally and an open popup is rebuilt so the VIP
        // price becomes the selected one. Without it, the info is fetched first and an open popup
        // is rebuilt after it arrives.
        if(Util.mVipInfo != null){
            Util.mVipInfo.setIs_member("true");
            if (popupWindow != null&&popupWindow.isShowing()){
                // showBuyPopup returns early while the popup is showing, so it is dismissed first.
                // selectedGoods keeps the spec choices, which the rebuilt view restores.
                popupWindow.dismiss();
                showBuyPopup(selectedGoods);
            }
        }else{
            pendingVipPopup = true;
            loadVipInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container,false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.ll_empty})
    public void onViewClicked() {
        // The empty view doubles as a retry button. Without a chosen category the categories are
        // requested again; otherwise the goods for the current page are requested with the loading
        // overlay shown.
        if (selectedCategory == null) {
            loadCategories();
        } else {
            loadGoods(true);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        if (getArguments() != null) {
            categoryId = getArguments().getString("category_id");
        }

        // The category list is a plain vertical list with pull-to-refresh and load-more both
        // disabled, backed by an adapter whose list onCategoriesLoaded fills.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srvCategory.setLayoutManager(layoutManager);
        srvCategory.setRefreshEnabled(false);
        srvCategory.setLoadMoreEnabled(false);
        categoryAdapter = new CategoryAdapter(this,null);
        srvCategory.setAdapter(categoryAdapter);

        // The goods list has refresh and load-more enabled with this fragment as listener, so
        // onRefresh and onLoadMore drive the paging.
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        srvGoods.setLayoutManager(layoutManager2);
        srvGoods.setRefreshEnabled(true);
        srvGoods.setLoadMoreEnabled(true);
        srvGoods.setLoadingListener(this);
        srvGoods.setRefreshProgressStyle(28);
        srvGoods.setLoadingMoreProgressStyle(23);
        goodsAdapter = new CategoryGoodsAdapter(this,null);
        srvGoods.setAdapter(goodsAdapter);

        //加载类别数据
        loadCategories();
        loadVipInfo();
    }

    /**
     * 保存图片
     */
    private void saveBitmap(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        // The activity and directory are taken on the calling thread, before the worker starts,
        // so the result still arrives after the user has left the screen.
        final Activity activity = getActivity();
        final String dir = Util.getImgDir(activity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file name is a random UUID with a .jpg suffix, so each save gets a fresh
                // name.
                final boolean result = BitmapUtil.getInstance().savePic(activity, bitmap, dir, UUID.randomUUID().toString()+".jpg");

                //切换到主线程响应结果
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            Util.showToast(activity, R.string.save_success);
                        } else {
                            Util.showToast(activity, R.string.save_fail);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 保存图片
     */
    public void saveImageWithPermission(Bitmap bitmap) {
        // Stored first so the bitmap is still available if saving has to wait for the permission
        // result.
        pendingBitmap = bitmap;

        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Both storage permissions must already be granted for an immediate save. Otherwise the
        // system dialog is shown and the save continues in onRequestPermissionsResult.
        if (Util.hasPermissions(getActivity(), permissions)) {
            saveBitmap(bitmap);
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array counts as a refusal. On refusal for this request code, the
        // save-permission tip is passed to Util.appSetting. Other request codes are ignored either
        // way.
        if (grantResults.length > 0 && Util.isPermissionsAll(grantResults)) {
            if (requestCode == permissionRequestCode) {
                saveBitmap(pendingBitmap);
            }
        } else {
            if (requestCode == permissionRequestCode) {
                Util.appSetting(getActivity(), getString(R.string.save_img_permission_tips));
            }
        }
    }

    /**
     * 更新空视图
     */
    private void updateEmptyView() {
        // Visibility depends on both adapters. With no goods, the empty tip replaces the goods
        // list and the category list stays visible only if it has items. With goods, both lists
        // are shown and the tip is hidden.
        List<GoodsBean> goodsBeans = goodsAdapter.dataList;
        if (goodsBeans == null || goodsBeans.size() == 0) {
            List<CategoryBean> categoryBeans = categoryAdapter.dataList;
            if (categoryBeans == null || categoryBeans.size() == 0) {
                srvCategory.setVisibility(View.GONE);
            } else {
                srvCategory.setVisibility(View.VISIBLE);
            }

            srvGoods.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            tvTip.setText(R.string.common_no_data);
            tipPic.setImageResource(R.mipmap.common_no_data);
        } else {
            srvCategory.setVisibility(View.VISIBLE);
            srvGoods.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * 加载类别
     */
    private void loadCategories() {
        // The overlay stays until a result arrives. onCategoriesLoaded hides it when there are no
        // categories; otherwise it stays through the follow-up goods load until onGoodsLoaded or
        // requestFailureWithCode hides it.
        frLoading.setVisibility(View.VISIBLE);
        // The presenter is created lazily and shared by the category and goods loads.
        if (dataPresenter == null) {
            dataPresenter = new CategoryGoodsPresenter(this);
        }
        dataPresenter.getCategoryList();
    }

    /**
     * 加载商品
     *
     * @param showLoading 是否显示加载对话框
     */
    private void loadGoods(boolean showLoading) {
        if (selectedCategory == null) {
            return;
        }

        if (showLoading) {
            frLoading.setVisibility(View.VISIBLE);
        }

        if (dataPresenter == null) {
            dataPresenter = new CategoryGoodsPresenter(this);
        }

        // For example, category id 7 on the second page sends category_id=7 and page=2, both as
        // strings.
        Map<String, String> params = new HashMap<>();
        params.put("category_id", selectedCategory.getId());
        params.put("page", "" + page);
        dataPresenter.getGoodsList(params);
    }

    /**
     * 选择类别
     */
    public void selectCategory(CategoryBean categoryBean) {
        // Null is ignored. Switching category scrolls the goods list to the top and restarts
        // paging at page 1 with the overlay shown; onGoodsLoaded then clears the old goods because
        // page is 1.
        if (categoryBean != null) {
            selectedCategory = categoryBean;
            Util.scrollToPos(srvGoods,0);
            page = 1;
            loadGoods(true);
        }
    }

    public void selectCategoryById(String categoryId) {
        // Works only after categories have loaded. Every category whose id matches is flagged and
        // the others are unflagged. The last match is passed on; with no match, the first category
        // is flagged and selected instead.
        if (categoryAdapter != null && categoryAdapter.dataList.size() > 0) {
            CategoryBean item = categoryAdapter.dataList.get(0);
            for (CategoryBean categoryBean:categoryAdapter.dataList){
                if (Util.getValue(categoryBean.getId()).equals(categoryId)){
                    item = categoryBean;
                    categoryBean.setSelect(true);
                } else {
                    categoryBean.setSelect(false);
                }
            }
            item.setSelect(true);

            categoryAdapter.notifyDataSetChanged();

            selectCategory(item);
        }
    }

    private void loadVipInfo(){
        // Skipped while nobody is logged in; onLogin calls it again after a login.
        if(Util.getCurrentUserInfo() != null){
            if(vipInfoPresenter == null){
                vipInfoPresenter = new VipInfoPresenter(this);
            }

            vipInfoPresenter.loadVipInfo();
        }
    }

    /**
     * 显示购买
     */
    public void showBuyPopup(GoodsBean goodsBean) {
        // A call while the popup is visible is ignored, so callers that need new content dismiss
        // it first.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        this.selectedGoods = goodsBean;

        Animation animIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        Animation pushIn = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in);
        // Must run after selectedGoods is set, since the views are built from it. For goods
        // without both specs and spec groups, no view is built and nothing is shown.
        popupView = null;
        buildBuyPopupView();
        if (popupView == null) {
            return;
        }
        // The whole content fades in while the sheet slides up from the bottom.
        popupView.startAnimation(animIn);
        buyLayout.startAnimation(pushIn);

        // The window fills the screen and has a 0x66000000 background, which is semi-transparent
        // black in ARGB and dims the screen behind the sheet.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getActivity());
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(0x66000000);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setOutsideTouchable(false);
        }

        popupWindow.setContentView(popupView);
        // tvTitle serves as the parent view that supplies the window token. With BOTTOM gravity
        // and zero offsets, the full-size window covers the screen.
        popupWindow.showAtLocation(tvTitle, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    /**
     * 隐藏弹窗
     */
    public boolean hidePopupIfShowing(){
        // Returns whether a visible popup was dismissed.
        if(popupWindow != null&&popupWindow.isShowing()){
            popupWindow.dismiss();
            return true;
        }

        return false;
    }

    /**
     * 构建购买弹窗视图
     */
    private void buildBuyPopupView() {
        // Builds nothing unless the goods have at least one spec and one spec group, which leaves
        // popupView null so showBuyPopup shows nothing.
        if (selectedGoods != null&&selectedGoods.getSpecs() != null && selectedGoods.getSpecs().size() != 0
                && selectedGoods.getSpec_groups() != null && selectedGoods.getSpec_groups().size() != 0) {
            popupView = View.inflate(getActivity(), R.layout.pop_goods_buy, null);
            buyLayout = popupView.findViewById(R.id.rl_buy);
            bottomLayout = popupView.findViewById(R.id.ll_bottom);
            TextView priceView = popupView.findViewById(R.id.tv_price);
            // Type 0 fills in the wholesale price and type 1 the member price, both taken from the
            // spec that matches the current group choices.
            updatePriceText(priceView,0);
            TextView vipPriceView = popupView.findViewById(R.id.tv_vip_price);
            updatePriceText(vipPriceView,1);

            // Members get the VIP price selected and the wholesale price struck through on a
            // disabled-style background. Anyone else, including when no VIP info is cached, gets
            // the wholesale price selected.
            if(Util.mVipInfo != null&&Util.getValue(Util.mVipInfo.getIs_member()).equals("true")){
                vipPriceView.setSelected(true);
                priceView.setBackgroundResource(R.drawable.unable_model_shape);
                priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceView.getPaint().setAntiAlias(true);
            } else {
                priceView.setSelected(true);
            }

            TextView salesView = popupView.findViewById(R.id.tv_sales_count);
            salesView.setText(getString(R.string.sales_count,Util.getValue(selectedGoods.getSales())));
            LinearLayout modelLayout = popupView.findViewById(R.id.ll_model);

            final TextView buyCountView = popupView.findViewById(R.id.tv_count);
            // The quantity starts at the minimum purchase number and moves in steps of that size
            // through the reduce and plus buttons.
            buyCountView.setText(Util.getValue(selectedGoods.getMin_buy_num()));

            TextView limitView = popupView.findViewById(R.id.tv_limit);
            // The limit line appears only when the parsed purchase limit is greater than zero.
            if(Util.getInt(selectedGoods.getPurchase_limit()) > 0){
                limitView.setText(getString(R.string.goods_limit,Util.getValue(selectedGoods.getPurchase_limit())));
                limitView.setVisibility(View.VISIBLE);
            } else {
                limitView.setVisibility(View.GONE);
            }

            LinearLayout deliveryLayout = popupView.findViewById(R.id.ll_delivery_time);
            final TextView deliveryView = popupView.findViewById(R.id.tv_delivery_time);

            if (!TextUtils.isEmpty(selectedGoods.getDelivery_time())) {
                deliveryLayout.setVisibility(View.VISIBLE);
                deliveryView.setText(Util.getValue(selectedGoods.getDelivery_time()));
            } else {
                deliveryLayout.setVisibility(View.GONE);
            }

            modelLayout.removeAllViews();
            // Each group row spans the screen width less 30dp, with 3dp side margins and 6dp
            // below. Value chips get 5dp to the right and above.
            int parentWidth = DisplayUtil.getInstance().getScreenWidth(getActivity()) - DisplayUtil.getInstance().dip2px(getActivity(),30.0F);
            int margin = DisplayUtil.getInstance().dip2px(getActivity(),3);
            int spacing = DisplayUtil.getInstance().dip2px(getActivity(),5);
            for(GoodsBean.SpecGroups specGroups:selectedGoods.getSpec_groups()){
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(parentWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = margin;
                lp.rightMargin = margin;
                lp.bottomMargin = 2 * margin;

                View itemView = View.inflate(getActivity(), R.layout.item_model, null);
                LinearLayout root = itemView.findViewById(R.id.ll_root);
                TextView title = itemView.findViewById(R.id.tv_title);
                FlowLayout modelFlowLayout = itemView.findViewById(R.id.fl_model);
                title.setText(Util.getValue(specGroups.getName()));
                // A null values list adds no chips but still shows the group title.
                for(int i=0;specGroups.getValues() != null&&i<specGroups.getValues().size();i++){
                    String value = specGroups.getValues().get(i);
                    FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    flp.rightMargin = spacing;
                    flp.topMargin = spacing;

                    View modelView = View.inflate(getActivity(),R.layout.item_model_text,null);
                    TextView textView = modelView.findViewById(R.id.tv_model);
                    textView.setText(value);
                    textView.setTag(value);

                    // Without a stored choice, the first value is shown selected, matching
                    // updatePriceText's default of each group's first value. Otherwise the chip
                    // whose text equals the stored choice is selected.
                    if(TextUtils.isEmpty(specGroups.getSelectValue())&&i==0){
                        textView.setSelected(true);
                    } else if(Util.getValue(specGroups.getSelectValue()).equals(value)) {
                        textView.setSelected(true);
                    }else {
                        textView.setSelected(false);
                    }

                    modelFlowLayout.addView(modelView,flp);
                    final FlowLayout finalModelFlowLayout = modelFlowLayout;
                    final TextView finalTextView = textView;
                    final TextView finalPriceView = priceView;
                    final TextView finalVipPriceView = vipPriceView;
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the chips of this group only. It then stores the tapped value
                            // in the spec group and recomputes both prices, which also moves the
                            // selected flag to the newly matching spec.
                            for(int x=0;x<finalModelFlowLayout.getChildCount();x++) {
                                TextView item = finalModelFlowLayout.getChildAt(x).findViewById(R.id.tv_model);
                                item.setSelected(false);
                            }

                            if(finalTextView.getTag() != null&&finalTextView.getTag() instanceof String){
                                specGroups.setSelectValue(finalTextView.getTag().toString());
                            }

                            finalTextView.setSelected(true);
                            updatePriceText(finalPriceView,0);
                            updatePriceText(finalVipPriceView,1);
                        }
                    });
                }

                modelLayout.addView(itemView,lp);
            }

            vipPriceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in is sent to login. With no cached VIP info, or
                    // for an existing member, nothing happens. Only a logged-in non-member goes to
                    // the VIP opening screen.
                    if(Util.getCurrentUserInfo() == null){
                        LoginActivity.start(getActivity());
                        return;
                    } else if(Util.mVipInfo == null||Util.getValue(Util.mVipInfo.getIs_member()).equals("true")){
                        return;
                    }

                    OpenVipActivity.start(getActivity());
                }
            });

            View reduceView = popupView.findViewById(R.id.tv_reduce);
            reduceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Steps down by the minimum purchase number but never below it. For example,
                    // with a minimum of 5, a count of 10 becomes 5; a count of 7 would become 2
                    // and is raised to 5. At 5 or less nothing changes.
                    if(Util.getInt(buyCountView.getText().toString()) > Util.getInt(selectedGoods.getMin_buy_num())){
                        int current = Util.getInt(buyCountView.getText().toString()) - Util.getInt(selectedGoods.getMin_buy_num());
                        if (current < Util.getInt(selectedGoods.getMin_buy_num())) {
                            current = Util.getInt(selectedGoods.getMin_buy_num());
                        }

                        buyCountView.setText(""+current);
                    }
                }
            });

            View plusView = popupView.findViewById(R.id.tv_plus);
            plusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Disabled until the purchase-limit check answers, so fast taps cannot send
                    // overlapping requests. AddCartObserver receives the view and the proposed
                    // count to apply the result.
                    v.setEnabled(false);
                    // The proposed count is the current one plus the minimum step, for example 5
                    // becomes 10 with a minimum of 5. The text view is not changed here.
                    int current = Util.getInt(buyCountView.getText().toString()) + Util.getInt(selectedGoods.getMin_buy_num());
                    Map<String,String> params = new HashMap<>();
                    params.put("product_id",selectedGoods.getId());
                    params.put("quantity",""+current);
                    RetrofitClient.createService(ApiService.class)
                            .checkPurchaseLimit(params)
                            .enqueue(new AddCartObserver(getActivity(),v,buyCountView,current));
                }
            });


            View closeView = popupView.findViewById(R.id.iv_close);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });

            // Taps on the rl_buy layout dismiss the popup, the same as the close icon.
            buyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });

            View btnConfirm = popupView.findViewById(R.id.btn_confirm);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }

                    // The count is read from the quantity text after dismissing; the spec used is
                    // the one updatePriceText flagged.
                    addToCart(Util.getInt(buyCountView.getText().toString()));
                }
            });
        }
    }

    /**
     * 更新价格
     * @param priceView
     * @param type 0：批发价，1：会员价
     */
    private void updatePriceText(TextView priceView,int type){
        if(selectedGoods != null&&selectedGoods.getSpecs() != null && selectedGoods.getSpecs().size() != 0
                && selectedGoods.getSpec_groups() != null && selectedGoods.getSpec_groups().size() != 0){
            // Defaults to the first spec, which is used as is when there is only one spec.
            GoodsSpecBean goodsSpecBean = selectedGoods.getSpecs().get(0);

            //查询已选择的规格
            if(selectedGoods.getSpecs().size() > 1){
                // Clears each spec's flag up to the match. It then flags the first spec whose
                // value map agrees with every group's choice, or with the group's first value when
                // none was chosen. For example, with groups Color {Red, Blue} and Size {S, M} and
                // only Blue chosen, a spec with Color=Blue and Size=S matches. A null value map,
                // or a group with no choice and no values, never rules a spec out. With no match,
                // the first spec's prices are shown.
                for(GoodsSpecBean item:selectedGoods.getSpecs()){
                    item.setSelected(false);
                    boolean selected = true;
                    for(GoodsBean.SpecGroups specGroups:selectedGoods.getSpec_groups()){
                        String v;
                        if (!TextUtils.isEmpty(specGroups.getSelectValue())) {
                            if (item.getValue() != null) {
                                v = Util.getValue(item.getValue().get(specGroups.getName()));
                                if (!v.equals(specGroups.getSelectValue())) {
                                    selected = false;
                                }
                            }
                        } else {
                            if(specGroups.getValues() != null&&specGroups.getValues().size() > 0){
                                if (item.getValue() != null) {
                                    v = Util.getValue(item.getValue().get(specGroups.getName()));
                                    if (!v.equals(specGroups.getValues().get(0))) {
                                        selected = false;
                                    }
                                }
                            }
                        }
                    }

                    if(selected){
                        // The matched spec is flagged so addToCart can find it. The flags of the
                        // specs before it were just cleared, so it is the first flagged one.
                        item.setSelected(true);
                        goodsSpecBean = item;
                        break;
                    }
                }
            }

            if (type == 0) {
                priceView.setText(getString(R.string.wholesale_price_tips, Util.getDecimalFormat(goodsSpecBean.getPrice())));
            } else {
                priceView.setText(getString(R.string.vip_price_tips, Util.getDecimalFormat(goodsSpecBean.getMember_price())));
            }
        }
    }

    /**
     * 加入购物车
     */
    private void addToCart(int count){
        // Requires at least one spec but, unlike the popup, does not require spec groups.
        if(selectedGoods != null&&selectedGoods.getSpecs() != null && selectedGoods.getSpecs().size() != 0){
            GoodsSpecBean goodsSpec = selectedGoods.getSpecs().get(0);

            //查询已选择的规格
            if(selectedGoods.getSpecs().size() > 1){
                // Uses the first spec flagged by updatePriceText and falls back to the first spec
                // when none is flagged.
                for(GoodsSpecBean item:selectedGoods.getSpecs()){
                    if(item.isSelected()){
                        goodsSpec = item;
                        break;
                    }

                }
            }
            frLoading.setVisibility(View.VISIBLE);
            if(cartPresenter == null){
                cartPresenter = new AddCartPresenter(this);
            }

            //请求添加购物车
            Map<String,String> params = new HashMap<>();
            // The product id comes from the chosen spec, not from selectedGoods.
            params.put("product_id",goodsSpec.getProduct_id());
            params.put("spec_id",goodsSpec.getId());
            params.put("quantity",""+count);
            cartPresenter.addToCart(params);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1 without the overlay, so onGoodsLoaded replaces the list.
        page = 1;
        loadGoods(false);
    }

    @Override
    public void onLoadMore() {
        // Requests the page that onGoodsLoaded advanced to after the last non-empty result.
        loadGoods(false);
    }

    /**
     * 请求失败
     */
    @Override
    public void requestFailureWithCode(int code,String msg) {
        // Resets every loading state this screen may have started, including the DialogUtil
        // dialog, so neither list stays refreshing or loading more; the message is then shown.
        frLoading.setVisibility(View.GONE);
        DialogUtil.getInstance().dismissDialog();

        srvGoods.completeLoadMore();
        srvGoods.completeRefresh();
        updateEmptyView();

        Util.showToast(getActivity(),msg);
    }

    /**
     * 加载商品类别结果
     */
    @Override
    public void onCategoriesLoaded(ObjModeBean<List<CategoryBean>> result) {
        if (result != null && result.getData() != null) {
            if (result.getData().size() > 0) {
                // The argument id picks the initial category. Without it, or when no category
                // matches, the first category is selected.
                if (!TextUtils.isEmpty(categoryId)) {
                    boolean found = false;
                    for(CategoryBean categoryBean:result.getData()){
                        if(Util.getValue(categoryBean.getId()).equals(categoryId)){
                            categoryBean.setSelect(true);
                            selectedCategory = categoryBean;
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        result.getData().get(0).setSelect(true);
                        selectedCategory = result.getData().get(0);
                    }
                } else {
                    result.getData().get(0).setSelect(true);
                    selectedCategory = result.getData().get(0);
                }

                // The categories are appended to the adapter's existing list.
                categoryAdapter.dataList.addAll(result.getData());
                categoryAdapter.notifyDataSetChanged();

                // The goods are loaded for the category chosen above, from the first page, as the
                // goods list may be a new, empty one after the view was rebuilt.
                page = 1;
                loadGoods(false);
            } else {
                // With no categories, or with a null result, the overlay is hidden here because no
                // goods load follows.
                frLoading.setVisibility(View.GONE);
            }
        } else {
            frLoading.setVisibility(View.GONE);
        }

        updateEmptyView();
    }

    @Override
    public void onGoodsLoaded(ObjModeBean<BaseResultBean<GoodsBean>> result) {
        // Both paging indicators are completed for every result, including a null one.
        frLoading.setVisibility(View.GONE);

        srvGoods.completeLoadMore();
        srvGoods.completeRefresh();
        if (result != null && result.getData() != null) {
            try {
                List<GoodsBean> data = result.getData().getList();
                // Page 1 replaces the list and later pages append. The page number advances only
                // when items arrived, so an empty page is requested again on the next load-more.
                if (page == 1) {
                    goodsAdapter.dataList.clear();
                }

                if (data != null && data.size() > 0) {
                    goodsAdapter.dataList.addAll(data);
                    page++;
                }

                // No-more is set only once more than three goods are listed and the page came back
                // short of page_size. For example, with page_size 10, a second page of 4 items
                // after 10 gives 14 items with fewer than 10 returned, so load-more stops. A first
                // page of 3 items leaves load-more on.
                if (goodsAdapter.dataList != null && goodsAdapter.dataList.size() > 3) {
                    if (data == null || data.size() < Util.getInt(result.getData().getPage_size())) {
                        srvGoods.setNoMore(true);
                    }
                }
                goodsAdapter.notifyDataSetChanged();

                updateEmptyView();
            } catch (Exception e) {
                // The exception is printed and the empty view refreshed, keeping whatever list
                // changes were already applied.
                e.printStackTrace();

                updateEmptyView();
            }
        }

        updateEmptyView();
    }

    /**
     * 添加购物车结果
     */
    @Override
    public void addShopCartResult(ObjModeBean<AddShopCartResultBean> result){
        frLoading.setVisibility(View.GONE);
        Util.showToast(getActivity(), R.string.add_shop_cart_success);

        // Posts AddCartSuccessEvent on the default bus for any subscribers.
        AddCartSuccessEvent event = new AddCartSuccessEvent();
        EventBus.getDefault().post(event);
    }

    @Override
    public void getVipInfoResult(ObjModeBean<VipInfoBean> result){
        if(result != null&&result.getData() != null){
            // A null result or null data leaves the cached info unchanged.
            Util.mVipInfo = result.getData();

            // Completes the deferred popup requested by onOpenVip: a sheet still open is rebuilt.
            if(pendingVipPopup){
                if (popupWindow != null&&popupWindow.isShowing()){
                    popupWindow.dismiss();
                    showBuyPopup(selectedGoods);
                }

                // The flag is cleared even when no popup was open, so a later VIP info load does
                // not rebuild anything.
                pendingVipPopup = false;
            }
        }
    }
}
