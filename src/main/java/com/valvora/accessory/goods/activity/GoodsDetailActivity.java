/*
 * Shows one product: reads goods_id from the intent, asks GoodsPresenter for the goods, and once
 * getGoodsDetailResult stores them refreshGoodsView fills the banner, prices, tags and detail
 * images, or shows a tap-to-retry empty view. Buying runs through a bottom-sheet PopupWindow that
 * createBuyPopup builds on demand; buyMode, set by the tapped button, decides whether confirm adds
 * to cart through AddCartPresenter or opens OrderConfirmActivity. The chosen spec lives in the
 * goods beans themselves: tapping a value stores it as its group's SelectValue, and setPriceText
 * marks the matching spec selected for addToCart and the buy path to read. Membership is shared
 * through Util.mVipInfo, updated by getVipInfoResult and the event-bus handlers, and
 * pendingBuyAfterVip reopens the sheet once membership is granted. A customer-service sheet, a
 * full-screen image overlay driven by ShowQuoteImgUtil and permission-gated saving of a QR bitmap
 * complete the screen.
 */
package com.valvora.accessory.goods.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.AddCartSuccessEvent;
import com.valvora.accessory.bean.AddShopCartResultBean;
import com.valvora.accessory.bean.CSBean;
import com.valvora.accessory.bean.GoodsBean;
import com.valvora.accessory.bean.GoodsSpecBean;
import com.valvora.accessory.bean.LoginEvent;
import com.valvora.accessory.bean.LogoutEvent;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.OpenVipSuccessEvent;
import com.valvora.accessory.bean.OrderSuccessEvent;
import com.valvora.accessory.bean.ShopCartBean;
import com.valvora.accessory.bean.ShopCartEvent;
import com.valvora.accessory.bean.VipInfoBean;
import com.valvora.accessory.common.activity.BaseActivity;
import com.valvora.accessory.common.adapter.BigImgPagerAdapter;
import com.valvora.accessory.login.activity.LoginActivity;
import com.valvora.accessory.order.activity.OrderConfirmActivity;
import com.valvora.accessory.util.BitmapUtil;
import com.valvora.accessory.util.DialogUtil;
import com.valvora.accessory.util.DisplayUtil;
import com.valvora.accessory.util.FrescoUtil;
import com.valvora.accessory.util.ShowQuoteImgUtil;
import com.valvora.accessory.util.StatusBarUtil;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.view.Banner.ConvenientBanner;
import com.valvora.accessory.view.FlowLayout;
import com.valvora.accessory.view.ImgHolderView;
import com.valvora.accessory.view.MyScrollview;
import com.valvora.accessory.view.RecyclerViewPager;
import com.valvora.accessory.view.SubsamplingScaleImageView;
import com.valvora.accessory.vip.activity.OpenVipActivity;

import app.shop.core.cart.presenter.AddCartPresenter;
import app.shop.core.cart.view.GoodsListCallback;
import app.mvp.presenter.CsInfoPresenter;
import app.mvp.view.CsInfoView;
import app.shop.core.goods.observer.AddCartObserver;
import app.shop.core.goods.presenter.GoodsPresenter;
import app.shop.core.goods.view.GoodsDetailView;
import app.net.ApiService;
import app.net.RetrofitClient;
import app.data.view.VipInfoPresenter;
import f.c.a.i.view.VipInfoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as view for several presenters and for the big-image adapter, so their callbacks all land
 * on this instance and update the fields below.
 */
public class GoodsDetailActivity extends BaseActivity implements GoodsDetailView, GoodsListCallback, CsInfoView, BigImgPagerAdapter.BigPhotoViewListener, VipInfoView {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.sv_content)
    public MyScrollview svContent;
    @BindView(R.id.cb_banner)
    public ConvenientBanner cbBanner;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_des)
    public TextView tvDes;
    @BindView(R.id.fl_des)
    public FlowLayout flDes;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_vip_price)
    public TextView tvVipPrice;
    @BindView(R.id.ll_bottom)
    public LinearLayout llBottom;
    @BindView(R.id.vw_line)
    public View vwLine;
    @BindView(R.id.tv_shop_cart)
    public TextView tvShopCart;
    @BindView(R.id.tv_cart_count)
    public TextView tvCartCount;
    @BindView(R.id.tv_cs)
    public TextView tvCs;
    @BindView(R.id.tip_pic)
    public ImageView tipPic;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;
    @BindView(R.id.btn_add_cart)
    public Button btnAddCart;
    @BindView(R.id.btn_buy_now)
    public Button btnBuyNow;
    @BindView(R.id.ll_goods_detail)
    public LinearLayout llGoodsDetail;

    public String goodsId;
    public GoodsPresenter goodsPresenter;
    public AddCartPresenter addCartPresenter;
    /**
     * Inflated once by createBuyPopup and reused; while it is null the sheet has never been built,
     * which is what showBuyPop checks.
     */
    public View buyPopView;
    public RelativeLayout buyPopRoot;
    public LinearLayout buyPopBottom;
    public PopupWindow buyPopup;
    public GoodsBean goods;
    public View csPopView;
    public PopupWindow csPopup;
    public RelativeLayout csPopRoot;
    /**
     * Loaded on the first tv_cs tap and reused afterwards, so later taps show the sheet without a
     * request.
     */
    public CSBean csInfo;
    public VipInfoPresenter vipPresenter;
    /**
     * Set true only by the sheet's VIP price when a non-member opens VIP. onOpenVip and
     * getVipInfoResult read it to reopen the buy sheet; the header VIP price sets it false.
     */
    public boolean pendingBuyAfterVip;
    /**
     * Tags the storage permission request so onRequestPermissionsResult only acts on its own
     * request.
     */
    public final int permissionRequestCode = 1001;
    /**
     * Holds the bitmap across the asynchronous permission request so it can be saved once access
     * is granted.
     */
    public Bitmap pendingBitmap;
    public ShowQuoteImgUtil quoteImgUtil;
    public BigImgPagerAdapter imgAdapter;
    @BindView(R.id.vp_pager)
    public RecyclerViewPager vpPager;
    @BindView(R.id.tv_img_count)
    public TextView tvImgCount;
    @BindView(R.id.fly_layout)
    public FrameLayout flyLayout;
    @BindView(R.id.view_bg)
    public View viewBg;
    /**
     * 1 means confirm adds to cart, 2 means confirm goes to order confirmation; onViewClicked sets
     * it before the sheet opens.
     */
    public int buyMode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        StatusBarUtil.setStatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);
        ButterKnife.bind(this);
        initUI();
    }

    /**
     * goodsId is read before loadGoodsDetail sends it, and the pager and its adapter are built
     * before any result can arrive. Cart count and VIP info are only requested for a logged-in
     * user.
     */
    private void initUI() {
        tvTitle.setText(R.string.goods_detail);

        goodsId = getIntent().getStringExtra("goods_id");

        adjustBannerHeight();

        setupViewPager();

        loadGoodsDetail();

        loadCartCount();

        loadVipInfo();
    }

    /**
     * The presenter is created once and reused; for a guest nothing is requested and Util.mVipInfo
     * keeps whatever it held.
     */
    private void loadVipInfo() {
        if (Util.getCurrentUserInfo() != null) {
            if (vipPresenter == null) {
                vipPresenter = new VipInfoPresenter(this);
            }
            vipPresenter.loadVipInfo();
        }
    }

    /**
     * Makes the banner square at full screen width, for example 1080 x 1080 px on a 1080 px wide
     * screen. The params are changed in place, which takes effect because this runs in onCreate
     * before the first layout.
     */
    private void adjustBannerHeight() {
        ViewGroup.LayoutParams layoutParams = cbBanner.getLayoutParams();
        layoutParams.width = DisplayUtil.getInstance().getScreenWidth(getActivity());
        layoutParams.height = layoutParams.width;
    }

    /**
     * The pager starts with an empty image list. ShowQuoteImgUtil gets the adapter, pager, overlay
     * frame, counter and backdrop so it can fill and animate them when an image is opened.
     */
    private void setupViewPager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        vpPager.setLayoutManager(linearLayoutManager);

        imgAdapter = new BigImgPagerAdapter(this, new ArrayList<String>());
        vpPager.setAdapter(imgAdapter);
        imgAdapter.setPhotoViewListener(this);
        quoteImgUtil = new ShowQuoteImgUtil();
        quoteImgUtil.init(this, imgAdapter, vpPager, flyLayout, tvImgCount, viewBg);
        // Keeps the overlay and banner on the same page. The counter is one-based: newPosition 2
        // of 5 images shows "3/5". Looping is turned off while the banner jumps to the same index,
        // and is turned back on only when the goods have more than one image.
        vpPager.addOnPageChangedListener((oldPosition, newPosition) -> {
            if (quoteImgUtil != null) {
                quoteImgUtil.setCurrentItem(newPosition);
            }
            if (imgAdapter != null && tvImgCount != null) {
                tvImgCount.setText((newPosition + 1) + "/" + imgAdapter.getItemCount());
            }
            if (cbBanner.isCanLoop()) {
                cbBanner.setCanLoop(false);
            }
            cbBanner.setcurrentitem(newPosition);
            if (goods != null && goods.getImages().size() > 1) {
                cbBanner.setCanLoop(true);
            }
        });
    }

    /**
     * goods_id is the only extra; initUI reads it back under the same key.
     */
    public static void start(Context context, String goodsId) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goods_id", goodsId);

        Util.startActivity(context, intent);
    }

    private void refreshGoodsView() {
        // Null goods hide the content and bottom bar and show llEmpty, whose click reloads the
        // detail.
        if (goods != null) {
            svContent.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);

            initBanner(goods.getImages());

            tvName.setText(Util.getValue(goods.getName()));
            // Both price lines use the first spec, or "0" when there are no specs. The buy sheet
            // instead shows the price of the matched spec.
            tvPrice.setText(getString(R.string.wholesale_price_tips, (goods.getSpecs() != null && goods.getSpecs().size() > 0) ? Util.getValue(goods.getSpecs().get(0).getPrice()) : "0"));
            tvVipPrice.setText(getString(R.string.vip_price_tips, (goods.getSpecs() != null && goods.getSpecs().size() > 0) ? Util.getValue(goods.getSpecs().get(0).getMember_price()) : "0"));

            VipInfoBean vipInfoBean = Util.mVipInfo;
            // Members get the VIP price highlighted and the wholesale price struck through;
            // everyone else gets the wholesale price highlighted.
            if (vipInfoBean != null && Util.getValue(vipInfoBean.getIs_member()).equals("true")) {
                tvVipPrice.setSelected(true);
                tvPrice.setSelected(false);
                tvPrice.setBackgroundResource(R.drawable.unable_model_shape);
                // setFlags replaces every paint flag, anti-aliasing included, so it is switched
                // back on right after.
                tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvPrice.getPaint().setAntiAlias(true);
            } else {
                tvPrice.setSelected(true);
                tvVipPrice.setSelected(false);
            }

            // Feature tags are joined with " | " and no trailing separator: ["a", "b", "c"]
            // becomes "a | b | c".
            if (goods.getFeature_tags() != null && goods.getFeature_tags().size() > 0) {
                tvDes.setVisibility(View.VISIBLE);
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < goods.getFeature_tags().size(); i++) {
                    sb.append(goods.getFeature_tags().get(i));
                    if (i < (goods.getFeature_tags().size() - 1)) {
                        sb.append(" | ");
                    }
                }
                tvDes.setText(sb.toString());
            } else {
                tvDes.setVisibility(View.GONE);
            }

            if (goods.getService_tags() != null && goods.getService_tags().size() > 0) {
                flDes.setVisibility(View.VISIBLE);

                // Clearing first keeps a reload from appending a second set of chips.
                flDes.removeAllViews();
                //乘以屏幕密度，动态把单位为dp的尺寸转化为像素单位的尺寸
                int px = DisplayUtil.getInstance().dip2px(getActivity(), 5);
                for (String des : goods.getService_tags()) {
                    // Each service tag becomes one chip with 5 dp side padding and 5 dp right and
                    // bottom margins.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.bottomMargin = px;
                    lp.rightMargin = px;

                    TextView tvDes = new TextView(getActivity());
                    tvDes.setText(des);
                    Util.setTextColor(getActivity(), tvDes, R.color.color_666666);
                    tvDes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    tvDes.setPadding(px, 0, px, 0);
                    tvDes.setGravity(Gravity.CENTER);
                    tvDes.setBackgroundResource(R.drawable.bg_white_2_shape);

                    flDes.addView(tvDes, lp);
                }
            } else {
                flDes.setVisibility(View.GONE);
            }

            if (goods.getDetail_images() != null && goods.getDetail_images().size() > 0) {
                llGoodsDetail.setVisibility(View.VISIBLE);
                // The detail images are rebuilt from scratch on each refresh. Each one is stacked
                // full width and loaded by FrescoUtil at screen width, with zoom turned off.
                llGoodsDetail.removeAllViews();
                int screenWidth = DisplayUtil.getInstance().getScreenWidth(getActivity());
                for (String imgUrl : goods.getDetail_images()) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    SubsamplingScaleImageView imageView = new SubsamplingScaleImageView(getActivity());
                    imageView.setZoomEnabled(false);
                    llGoodsDetail.addView(imageView, lp);
                    FrescoUtil.loadBigImage(getActivity(), imageView, imgUrl, screenWidth);
                }
            } else {
                llGoodsDetail.setVisibility(View.GONE);
            }

            // The status text compared here only changes the button backgrounds. The clicks still
            // reach onViewClicked, which shows a toast for the same status.
            if (goods != null && Util.getValue(goods.getStatus()).equals("售罄")) {
                btnAddCart.setBackgroundResource(R.drawable.btn_cart_unable_selector);
                btnBuyNow.setBackgroundResource(R.drawable.btn_buy_unable_selector);
            }
        } else {
            svContent.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty list hides the banner. With several images it shows dots and loops, turning
     * every 4000 ms; with one image there are no dots and no looping.
     */
    private void initBanner(List<String> list) {
        if (cbBanner == null) {
            return;
        }

        if (list != null && list.size() != 0) {
            cbBanner.setVisibility(View.VISIBLE);
            //设置手动影响
            cbBanner.setManualPageable(true);
            cbBanner.setPageIndicator(new int[]{R.drawable.white_point, R.drawable.blue_point});
            if (list.size() > 1) {
                cbBanner.setPointViewVisible(true);
                //设置是否可以循环
                cbBanner.setCanLoop(true);
                cbBanner.startTurning(4000);
            } else {
                cbBanner.setPointViewVisible(false);
                cbBanner.setCanLoop(false);
            }
            // setPages runs after the loop and indicator settings, with a holder factory that
            // shares the same list.
            cbBanner.setPages(() -> new ImgHolderView(list), list).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        } else {
            cbBanner.setVisibility(View.GONE);
        }
    }

    /**
     * type 0 writes the wholesale price and any other type writes the member price. Missing specs
     * or spec groups leave tv untouched. With one spec that spec is used as is.
     */
    private void setPriceText(TextView tv, int type) {
        if (goods == null || goods.getSpecs() == null || goods.getSpecs().size() == 0 || goods.getSpec_groups() == null || goods.getSpec_groups().size() == 0) {
            return;
        }
        GoodsSpecBean goodsSpecBean = goods.getSpecs().get(0);
        if (goods.getSpecs().size() > 1) {
            // Picks the first spec whose value map agrees with every group, checking the group's
            // chosen value, or its first value when nothing is chosen. Example: Color chosen as
            // "red" and Size unchosen with values [S, M]; the spec {Color: red, Size: S} matches.
            // A spec with a null value map passes every check. If nothing matches, the first
            // spec's price is shown and no spec stays selected.
            for (GoodsSpecBean specBean : goods.getSpecs()) {
                // drop an earlier choice so the first selected spec is the current match
                specBean.setSelected(false);
                boolean resultFlag = true;
                for (GoodsBean.SpecGroups specGroups : goods.getSpec_groups()) {
                    if (!TextUtils.isEmpty(specGroups.getSelectValue())) {
                        if (specBean.getValue() != null && !Util.getValue(specBean.getValue().get(specGroups.getName())).equals(specGroups.getSelectValue())) {
                            resultFlag = false;
                        }
                    } else if (specGroups.getValues() != null && specGroups.getValues().size() > 0) {
                        if (specBean.getValue() != null && !Util.getValue(specBean.getValue().get(specGroups.getName())).equals(specGroups.getValues().get(0))) {
                            resultFlag = false;
                        }
                    }
                }
                if (resultFlag) {
                    goodsSpecBean = specBean;
                    goodsSpecBean.setSelected(true);
                    break;
                }
            }
        }
        // Util.getDecimalFormat formats the matched spec's price before it is put into the string
        // resource.
        if (type == 0) {
            tv.setText(getString(R.string.wholesale_price_tips, Util.getDecimalFormat(goodsSpecBean.getPrice())));
        } else {
            tv.setText(getString(R.string.vip_price_tips, Util.getDecimalFormat(goodsSpecBean.getMember_price())));
        }
    }

    /**
     * Needs csInfo loaded, and does nothing while the sheet is already showing. The view and its
     * listeners are built once; the listeners read the csInfo field when clicked.
     */
    private void showCsPopup() {
        if (csInfo == null) {
            return;
        }

        if (csPopup != null && csPopup.isShowing()) {
            return;
        }

        if (csPopView == null) {
            csPopView = View.inflate(getActivity(), R.layout.pop_cs, null);
            csPopRoot = csPopView.findViewById(R.id.rl_cs);
            csPopView.setOnClickListener((View v) -> {
                // A tap on the sheet's root area closes it.
                csPopup.dismiss();
            });
            csPopView.findViewById(R.id.tv_call_cs).setOnClickListener((View v) -> {
                // The call action is skipped when no phone number was returned.
                if (!TextUtils.isEmpty(csInfo.getCustomer_service())) {
                    Util.call(getActivity(), csInfo.getCustomer_service());
                }
            });
            csPopView.findViewById(R.id.tv_add_cs).setOnClickListener((View v) -> {
                if (!TextUtils.isEmpty(csInfo.getCustomer_service_qrcode())) {
                    // The QR dialog hands back a bitmap, which goes through requestSaveImg so that
                    // saving waits for storage permission.
                    DialogUtil.getInstance().showBigImgDialog(getActivity(), csInfo.getCustomer_service_qrcode(), (Bitmap bitmap) -> {
                        requestSaveImg(bitmap);
                    });
                }
            });
            csPopView.findViewById(R.id.tv_cancel).setOnClickListener((View v) -> {
                csPopup.dismiss();
            });
        }

        // The view is reused, so the fade and slide-in animations are restarted on every show.
        csPopView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
        csPopRoot.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in));

        // The window is created once. It is not focusable but does close on outside touches, and
        // it fills the screen so its backdrop covers the page.
        if (csPopup == null) {
            csPopup = new PopupWindow(getActivity());
            csPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            csPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            ColorDrawable cd = new ColorDrawable(0x66000000);
            csPopup.setBackgroundDrawable(cd);
            // 产生背景变暗效果
            csPopup.setFocusable(false);
            csPopup.setOutsideTouchable(true);
        }
        csPopup.setContentView(csPopView);
        // tvTitle only supplies the window token; the sheet is pinned to the bottom of the screen.
        csPopup.showAtLocation(tvTitle, Gravity.BOTTOM, 0, 0);
        csPopup.update();
    }

    /**
     * Works in two phases. When the sheet already exists, only the member styling of its two price
     * views is refreshed, since membership can change after the sheet was built. Otherwise the
     * sheet is built, but only once the goods have loaded; with no goods nothing happens and
     * buyPopView stays null.
     */
    private void createBuyPopup() {
        if (buyPopView != null) {
            TextView tvPrice = buyPopView.findViewById(R.id.tv_price);
            TextView tvVipPrice = buyPopView.findViewById(R.id.tv_vip_price);
            VipInfoBean vipInfoBean = Util.mVipInfo;
            if (vipInfoBean != null && Util.getValue(vipInfoBean.getIs_member()).equals("true")) {
                tvVipPrice.setSelected(true);
                tvPrice.setSelected(false);
                tvPrice.setBackgroundResource(R.drawable.unable_model_shape);
                tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvPrice.getPaint().setAntiAlias(true);
            } else {
                tvPrice.setSelected(true);
            }
        }
        if (buyPopView == null && goods != null) {
            buyPopView = View.inflate(getActivity(), R.layout.pop_goods_buy, null);
            buyPopRoot = buyPopView.findViewById(R.id.rl_buy);

            buyPopBottom = buyPopView.findViewById(R.id.ll_bottom);

            TextView tvPrice = buyPopView.findViewById(R.id.tv_price);
            // setPriceText also marks the spec that matches the default values as selected, so
            // confirming without touching a value still uses a spec.
            setPriceText(tvPrice, 0);

            TextView tvVipPrice = buyPopView.findViewById(R.id.tv_vip_price);
            setPriceText(tvVipPrice, 1);

            VipInfoBean vipInfoBean = Util.mVipInfo;
            if (vipInfoBean != null && Util.getValue(vipInfoBean.getIs_member()).equals("true")) {
                tvVipPrice.setSelected(true);
                tvPrice.setBackgroundResource(R.drawable.unable_model_shape);
                tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvPrice.getPaint().setAntiAlias(true);
            } else {
                tvPrice.setSelected(true);
            }
            TextView tvSalesCount = buyPopView.findViewById(R.id.tv_sales_count);
            tvSalesCount.setText(getString(R.string.sales_count, Util.getValue(goods.getSales())));

            LinearLayout llModel = buyPopView.findViewById(R.id.ll_model);
            TextView tvCount = buyPopView.findViewById(R.id.tv_count);
            // The counter starts at min_buy_num, which is also the step that the reduce and plus
            // buttons use.
            tvCount.setText(Util.getValue(goods.getMin_buy_num()));
            TextView tvLimit = buyPopView.findViewById(R.id.tv_limit);
            // The purchase limit line appears only for a positive limit.
            if (Util.getInt(goods.getPurchase_limit()) > 0) {
                tvLimit.setText(getString(R.string.goods_limit, Util.getValue(goods.getPurchase_limit())));
                tvLimit.setVisibility(View.VISIBLE);
            } else {
                tvLimit.setVisibility(View.GONE);
            }

            LinearLayout llTime = buyPopView.findViewById(R.id.ll_delivery_time);
            TextView tvTime = buyPopView.findViewById(R.id.tv_delivery_time);
            if (!TextUtils.isEmpty(goods.getDelivery_time())) {
                llTime.setVisibility(View.VISIBLE);
                tvTime.setText(Util.getValue(goods.getDelivery_time()));
            } else {
                llTime.setVisibility(View.GONE);
            }

            llModel.removeAllViews();
            // Each group row is the screen width minus 30 dp: on a 1080 px screen at density 3
            // that is 1080 - 90 = 990 px.
            int width = DisplayUtil.getInstance().getScreenWidth(getActivity()) - DisplayUtil.getInstance().dip2px(getActivity(), 30);
            int px = DisplayUtil.getInstance().dip2px(getActivity(), 3);
            int px2 = DisplayUtil.getInstance().dip2px(getActivity(), 5);
            // A null group list is treated as an empty one, so no rows are added.
            for (GoodsBean.SpecGroups specGroups : goods.getSpec_groups() != null ? goods.getSpec_groups() : new ArrayList<GoodsBean.SpecGroups>()) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = px;
                lp.rightMargin = px;
                lp.bottomMargin = px * 2;

                View groupView = View.inflate(getActivity(), R.layout.item_model, null);
                LinearLayout llRoot = groupView.findViewById(R.id.ll_root);

                TextView tvTitle = groupView.findViewById(R.id.tv_title);
                FlowLayout flModel = groupView.findViewById(R.id.fl_model);
                tvTitle.setText(Util.getValue(specGroups.getName()));

                // An absent spec group list or value list adds no rows, as setPriceText skips
                // them.
                for (int i = 0; specGroups.getValues() != null && i < specGroups.getValues().size(); i++) {
                    String model = specGroups.getValues().get(i);
                    FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp1.rightMargin = px2;
                    lp1.topMargin = px2;

                    View valueView = View.inflate(getActivity(), R.layout.item_model_text, null);
                    TextView tvModel = valueView.findViewById(R.id.tv_model);
                    tvModel.setText(model);
                    tvModel.setTag(model);
                    // A value starts selected when it equals the group's SelectValue, or when
                    // nothing is chosen and it is the group's first value. This is the same
                    // default that setPriceText matches on.
                    if ((TextUtils.isEmpty(specGroups.getSelectValue()) && i == 0) || Util.getValue(specGroups.getSelectValue()).equals(model)) {
                        tvModel.setSelected(true);
                    } else {
                        tvModel.setSelected(false);
                    }
                    // A tap clears every value in this group, stores the tapped tag as the group's
                    // SelectValue, then recomputes both prices, which also moves the selected flag
                    // to the newly matched spec.
                    tvModel.setOnClickListener((view) -> {
                        for (int i1 = 0; i1 < flModel.getChildCount(); i1++) {
                            View childAt = flModel.getChildAt(i1);
                            TextView tv = childAt.findViewById(R.id.tv_model);
                            tv.setSelected(false);
                        }
                        if (tvModel.getTag() != null && tvModel.getTag() instanceof String) {
                            specGroups.setSelectValue(tvModel.getTag().toString());
                        }
                        tvModel.setSelected(true);
                        setPriceText(tvPrice, 0);
                        setPriceText(tvVipPrice, 1);
                    });
                    flModel.addView(valueView, lp1);
                }

                llModel.addView(groupView, lp);
            }

            // Guests are sent to log in. A known non-member is sent to open VIP with
            // pendingBuyAfterVip set, so the sheet reopens on success. Members, and users whose
            // VIP info has not loaded, get no action.
            tvVipPrice.setOnClickListener((View v) -> {
                if (Util.getCurrentUserInfo() == null) {
                    LoginActivity.start(getActivity());
                    return;
                }

                VipInfoBean vipInfoBean1 = Util.mVipInfo;
                if (vipInfoBean1 != null && !Util.getValue(vipInfoBean1.getIs_member()).equals("true")) {
                    pendingBuyAfterVip = true;
                    OpenVipActivity.start(getActivity());
                }
            });

            // Steps down by min_buy_num and never goes below it. With a minimum of 10, 30 becomes
            // 20, and 15 would give 5 so it resets to 10. Nothing happens at or below the minimum.
            buyPopView.findViewById(R.id.tv_reduce).setOnClickListener((View v) -> {
                if (Util.getInt(tvCount.getText().toString()) > Util.getInt(goods.getMin_buy_num())) {
                    int count = Util.getInt(tvCount.getText().toString()) - Util.getInt(goods.getMin_buy_num());
                    tvCount.setText(count < Util.getInt(goods.getMin_buy_num()) ? "" + Util.getInt(goods.getMin_buy_num()) : count + "");
                }
            });
            // The button is disabled and the proposed count, current plus one step (20 + 10 = 30),
            // is sent to the purchase-limit check. AddCartObserver receives the button, counter
            // and count to apply the outcome.
            buyPopView.findViewById(R.id.tv_plus).setOnClickListener((View v) -> {
                v.setEnabled(false);
                int count = Util.getInt(tvCount.getText().toString()) + Util.getInt(goods.getMin_buy_num());
                HashMap<String, String> map = new HashMap<>();
                map.put("product_id", goods.getId());
                map.put("quantity", "" + count);
                RetrofitClient.createService(ApiService.class)
                        .checkPurchaseLimit(map)
                        .enqueue(new AddCartObserver(this, v, tvCount, count));
            });

            buyPopView.findViewById(R.id.iv_close).setOnClickListener((View v) -> {
                if (buyPopup != null && buyPopup.isShowing()) {
                    buyPopup.dismiss();
                }
            });
            // The backdrop root closes the sheet the same way as the close icon.
            buyPopRoot.setOnClickListener((View v) -> {
                if (buyPopup != null && buyPopup.isShowing()) {
                    buyPopup.dismiss();
                }
            });
            // The sheet is dismissed before acting. Mode 1 adds the counter's quantity to the
            // cart; any other mode needs at least one spec and opens order confirmation for the
            // selected spec, or the first spec when none is selected.
            buyPopView.findViewById(R.id.btn_confirm).setOnClickListener((View v) -> {
                if (buyPopup != null && buyPopup.isShowing()) {
                    buyPopup.dismiss();
                }
                if (buyMode == 1) {
                    //加入购物车
                    addToCart(Util.getInt(tvCount.getText().toString()));
                } else if (goods.getSpecs() != null && goods.getSpecs().size() > 0) {
                    //立即购买
                    ShopCartBean shopCartBean = new ShopCartBean();
                    shopCartBean.setProduct_id(goods.getId());
                    shopCartBean.setProduct_name(goods.getName());
                    shopCartBean.setCover_image(goods.getCover_image());
                    shopCartBean.setQuantity("" + Util.getInt(tvCount.getText().toString()));
                    shopCartBean.setMin_buy_num(goods.getMin_buy_num());
                    GoodsSpecBean goodsSpecBean = goods.getSpecs().get(0);
                    if (goods.getSpecs().size() > 1) {
                        for (GoodsSpecBean specBean : goods.getSpecs()) {
                            if (specBean.isSelected()) {
                                goodsSpecBean = specBean;
                                break;
                            }
                        }
                    }
                    shopCartBean.setSpec(goodsSpecBean);
                    shopCartBean.setIs_join_free_ship(goods.getIs_join_free_ship());

                    OrderConfirmActivity.start(getActivity(), shopCartBean);
                }
            });
        }
    }

    /**
     * Does nothing without specs. Otherwise it sends the first selected spec, or the first spec,
     * with the quantity. The loading dialog shown here is dismissed by addShopCartResult or
     * requestFailureWithCode.
     */
    private void addToCart(int quantity) {
        if (goods == null || goods.getSpecs() == null || goods.getSpecs().size() == 0) {
            return;
        }
        GoodsSpecBean goodsSpecBean = goods.getSpecs().get(0);
        if (goods.getSpecs().size() > 1) {
            for (GoodsSpecBean specBean : goods.getSpecs()) {
                if (specBean.isSelected()) {
                    goodsSpecBean = specBean;
                    break;
                }
            }
        }
        DialogUtil.getInstance().showDialog(getActivity());
        if (addCartPresenter == null) {
            addCartPresenter = new AddCartPresenter(this);
        }
        Map<String, String> params = new HashMap<>();
        params.put("product_id", goodsSpecBean.getProduct_id());
        params.put("spec_id", goodsSpecBean.getId());
        params.put("quantity", quantity + "");
        addCartPresenter.addToCart(params);
    }

    /**
     * A new presenter is created on each call and not kept; its result comes back through
     * getCSInfoResult, which then shows the sheet.
     */
    private void loadCsInfo() {
        DialogUtil.getInstance().showDialog(getActivity());
        new CsInfoPresenter(this).loadCsInfo();
    }

    /**
     * Guests are skipped. The presenter is shared with loadGoodsDetail and created by whichever
     * runs first.
     */
    private void loadCartCount() {
        if (Util.getCurrentUserInfo() != null) {
            if (goodsPresenter == null) {
                goodsPresenter = new GoodsPresenter(this);
            }
            goodsPresenter.loadCartCount();
        }
    }

    /**
     * Also used as the retry action of the empty view.
     */
    private void loadGoodsDetail() {
        DialogUtil.getInstance().showDialog(getActivity());
        if (goodsPresenter == null) {
            goodsPresenter = new GoodsPresenter(this);
        }
        goodsPresenter.getGoodsDetail(goodsId);
    }

    /**
     * Every click wired by the binder lands here and is told apart by view id.
     */
    @OnClick({R.id.btn_buy_now, R.id.iv_back, R.id.ll_empty, R.id.tv_cs, R.id.tv_shop_cart, R.id.tv_vip_price, R.id.btn_add_cart})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_buy_now:
            case R.id.btn_add_cart:
                // The status check runs before the login check, so even a guest sees the toast for
                // this status first.
                if (goods != null && Util.getValue(goods.getStatus()).equals("售罄")) {
                    Util.showToast(getActivity(), R.string.goods_replenish);
                    return;
                }
                if (Util.getCurrentUserInfo() == null) {
                    LoginActivity.start(getActivity());
                    return;
                }
                // buyMode is fixed here and read later by the sheet's confirm button.
                if (view.getId() == R.id.btn_add_cart) {
                    buyMode = 1;
                } else {
                    buyMode = 2;
                }
                showBuyPop();
                break;
            case R.id.ll_empty:
                loadGoodsDetail();
                break;
            case R.id.tv_cs:
                if (csInfo != null) {
                    showCsPopup();
                } else {
                    loadCsInfo();
                }
                break;
            case R.id.tv_shop_cart:
                if (Util.getCurrentUserInfo() == null) {
                    LoginActivity.start(getActivity());
                    return;
                }
                // Posts ShopCartEvent and then closes this screen.
                ShopCartEvent event = new ShopCartEvent();
                EventBus.getDefault().post(event);
                finish();
                break;
            case R.id.tv_vip_price:
                if (Util.getCurrentUserInfo() == null) {
                    LoginActivity.start(getActivity());
                    return;
                }

                VipInfoBean vipInfoBean = Util.mVipInfo;
                if (vipInfoBean != null && !Util.getValue(vipInfoBean.getIs_member()).equals("true")) {
                    // Cleared here so that a VIP purchase started from the header only restyles
                    // the prices and does not open the buy sheet.
                    pendingBuyAfterVip = false;
                    OpenVipActivity.start(getActivity());
                }
                break;
        }
    }

    @Override
    public void addShopCartResult(ObjModeBean<AddShopCartResultBean> data) {
        DialogUtil.getInstance().dismissDialog();
        Util.showToast(getActivity(), R.string.add_shop_cart_success);
        if (data != null && data.getData() != null) {
            if (Util.getInt(data.getData().getTotal_count()) > 0) {
                tvCartCount.setText(data.getData().getTotal_count());
                tvCartCount.setVisibility(View.VISIBLE);
            } else {
                tvCartCount.setVisibility(View.GONE);
            }
        }
        AddCartSuccessEvent addCartSuccessEvent = new AddCartSuccessEvent();
        EventBus.getDefault().post(addCartSuccessEvent);
    }

    @Override
    public void getCartCountResult(ObjModeBean<AddShopCartResultBean> data) {
        if (data != null && data.getData() != null) {
            if (Util.getInt(data.getData().getTotal_count()) > 0) {
                tvCartCount.setText(data.getData().getTotal_count());
                tvCartCount.setVisibility(View.VISIBLE);
            } else {
                tvCartCount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        DialogUtil.getInstance().dismissDialog();
        Util.showToast(getActivity(), msg);
    }

    @Override
    public void getGoodsDetailResult(ObjModeBean<GoodsBean> data) {
        DialogUtil.getInstance().dismissDialog();
        if (data != null && data.getData() != null) {
            goods = data.getData();
            refreshGoodsView();
        }
    }

    @Override
    public void getCSInfoResult(ObjModeBean<CSBean> data) {
        DialogUtil.getInstance().dismissDialog();
        if (data != null && data.getData() != null) {
            csInfo = data.getData();
            showCsPopup();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cbBanner != null && cbBanner.isCanLoop() && cbBanner.isTurning()) {
            cbBanner.stopTurning();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cbBanner != null && cbBanner.isCanLoop() && !cbBanner.isTurning()) {
            cbBanner.startTurning(4000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (goodsPresenter != null) {
            goodsPresenter.detachView();
            goodsPresenter = null;
        }
        if (addCartPresenter != null) {
            addCartPresenter.detachView();
            addCartPresenter = null;
        }
        if (vipPresenter != null) {
            vipPresenter.detachView();
            vipPresenter = null;
        }
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        if (event.isLogin()) {
            loadCartCount();
        }
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        Util.mVipInfo = null;
    }

    @Subscribe
    public void onOpenVip(OpenVipSuccessEvent event) {
        if (buyPopup != null && buyPopup.isShowing()) {
            buyPopup.dismiss();
        }

        VipInfoBean vipInfoBean = Util.mVipInfo;
        if (vipInfoBean != null) {
            vipInfoBean.setIs_member("true");
            tvVipPrice.setSelected(true);
            tvPrice.setSelected(false);
            tvPrice.setBackgroundResource(R.drawable.unable_model_shape);
            tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvPrice.getPaint().setAntiAlias(true);
            if (pendingBuyAfterVip) {
                showBuyPop();
            }
        } else {
            loadVipInfo();
        }

    }

    @Subscribe
    public void onOrderSuccess(OrderSuccessEvent event) {
        if (event != null) {
            finish();
        }
    }

    @Override
    public void requestSaveImg(Bitmap bitmap) {
        pendingBitmap = bitmap;
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (Util.hasPermissions(getActivity(), perms)) {
            saveBitmap(bitmap);
        } else {
            ActivityCompat.requestPermissions(getActivity(), perms, permissionRequestCode);
        }
    }

    @Override
    public void getVipInfoResult(ObjModeBean<VipInfoBean> data) {
        if (data != null && data.getData() != null) {
            Util.mVipInfo = data.getData();
            VipInfoBean vipInfoBean = Util.mVipInfo;
            if (vipInfoBean != null && Util.getValue(vipInfoBean.getIs_member()).equals("true")) {
                tvVipPrice.setSelected(true);
                tvPrice.setSelected(false);
                tvPrice.setBackgroundResource(R.drawable.unable_model_shape);
                tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvPrice.getPaint().setAntiAlias(true);
                if (pendingBuyAfterVip) {
                    showBuyPop();
                }
            } else {
                tvPrice.setSelected(true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
     * The directory is resolved on the UI thread, then the image is written on a background thread
     * under a random UUID name ending in .jpg. The result toast is posted back to the UI thread.
     */
    private void saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        String imgDir = Util.getImgDir(getActivity());
        new Thread(() -> {
            boolean result = BitmapUtil.getInstance().savePic(getActivity(), bitmap, imgDir, UUID.randomUUID().toString() + ".jpg");
            getActivity().runOnUiThread(() -> {
                if (result) {
                    Util.showToast(getActivity(), getString(R.string.save_success));
                } else {
                    Util.showToast(getActivity(), getString(R.string.save_fail));
                }
            });
        }).start();
    }

    @Override
    public void onBackPressed() {
        if (flyLayout.getVisibility() == View.VISIBLE) {
            if (quoteImgUtil != null) {
                quoteImgUtil.hidePhotoAnimator(null);
            }
            return;
        }
        if (buyPopup != null && buyPopup.isShowing()) {
            buyPopup.dismiss();
            return;
        }
        if (csPopup != null && csPopup.isShowing()) {
            csPopup.dismiss();
            return;
        }

        super.onBackPressed();
    }

    /**
     * Called by the image adapter with the tapped image's index and on-screen rects, so the
     * overlay can animate from those positions.
     */
    public void showPhotoView(List<String> imgUrlList, int index, List<Rect> rectList, int screenWidth, int screenHeight, int vpHeight) {
        if (quoteImgUtil != null) {
            quoteImgUtil.showPhotoView(imgUrlList, index, rectList, screenWidth, screenHeight, vpHeight);
        }
    }

    @Override
    public void hidePhotoView(int index) {
        if (quoteImgUtil != null) {
            quoteImgUtil.hidePhotoView(index);
        }
    }

    /**
     * Does nothing while the sheet is already showing, or while the goods, which createBuyPopup
     * needs to build buyPopView, have not loaded.
     */
    public void showBuyPop() {
        if (buyPopup != null && buyPopup.isShowing()) {
            return;
        }

        // Creating or refreshing the sheet comes first, because buyPopView is still null when the
        // goods have not loaded.
        createBuyPopup();
        if (buyPopView == null) {
            return;
        }

        // The cached view is reused, so its animations are restarted on each show.
        buyPopView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
        buyPopRoot.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in));

        // Outside touches do not close this window; its full-screen backdrop root has its own
        // dismiss listener instead.
        if (buyPopup == null) {
            buyPopup = new PopupWindow(getActivity());
            buyPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            buyPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            ColorDrawable cd = new ColorDrawable(0x66000000);
            buyPopup.setBackgroundDrawable(cd);
            // 产生背景变暗效果
            buyPopup.setOutsideTouchable(false);
        }
        buyPopup.setContentView(buyPopView);
        buyPopup.showAtLocation(tvTitle, Gravity.BOTTOM, 0, 0);
        buyPopup.update();
    }
}
