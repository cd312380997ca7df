/*
 * Binds the goods detail screen's views for ButterKnife. bind() returns a GoodsDetailBinding whose
 * constructor looks up each view by id in source and writes it into the activity's public fields.
 * It also routes clicks on seven views to target.onViewClicked through debouncing listeners. The
 * binding keeps those seven clicked views so that unbind() can detach their listeners and null
 * every field it set. After that, target is null and a second unbind throws.
 */
package com.valvora.accessory.goods.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valvora.accessory.R;
import com.valvora.accessory.view.Banner.ConvenientBanner;
import com.valvora.accessory.view.FlowLayout;
import com.valvora.accessory.view.MyScrollview;
import com.valvora.accessory.view.RecyclerViewPager;

/**
 * The generic bound lets the same binder serve GoodsDetailActivity or any subclass, since every
 * write goes through the activity's public fields.
 */
public class GoodsDetailActivity$$ViewBinder<T extends GoodsDetailActivity>
    implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The returned binding is the Unbinder the caller must keep; all lookups and listener
        // wiring happen in its constructor, before this returns.
        return new GoodsDetailActivity$$ViewBinder.GoodsDetailBinding<>(target, finder, source);
    }

    public static class GoodsDetailBinding<T extends GoodsDetailActivity>
        implements Unbinder {
        /**
         * Set in the constructor and cleared at the end of unbind; null here is how unbind detects
         * a repeated call.
         */
        public T target;

        /**
         * This and the next six fields are held only so unbind can remove their click listeners.
         * The back button has no activity field, so backView is its only reference.
         */
        public View vipPriceView;

        public View shopCartView;

        public View csView;

        public View emptyView;

        public View addCartView;

        public View buyNowView;

        public View backView;

        /**
         * findRequiredViewAsType throws, with the quoted description in its message, when the id
         * is not in source or the view has the wrong type. A layout that lacks any of these ids
         * therefore fails here, not later on a null field.
         */
        public GoodsDetailBinding(final T target, Finder finder, Object source) {
            this.target = target;

            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field \'tvTitle\'", TextView.class);
            target.svContent = finder.findRequiredViewAsType(source, R.id.sv_content, "field \'svContent\'", MyScrollview.class);
            target.cbBanner = finder.findRequiredViewAsType(source, R.id.cb_banner, "field \'cbBanner\'", ConvenientBanner.class);
            target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field \'tvName\'", TextView.class);
            target.tvDes = finder.findRequiredViewAsType(source, R.id.tv_des, "field \'tvDes\'", TextView.class);
            target.flDes = finder.findRequiredViewAsType(source, R.id.fl_des, "field \'flDes\'", FlowLayout.class);
            target.tvPrice = finder.findRequiredViewAsType(source, R.id.tv_price, "field \'tvPrice\'", TextView.class);
            // Views that are both a field and a click target are fetched untyped first and then
            // cast. That way one view instance is used for the field and for the listener.
            View view = finder.findRequiredView(source, R.id.tv_vip_price, "field \'tvVipPrice\' and method \'onViewClicked\'");
            target.tvVipPrice = (TextView) finder.castView(view, R.id.tv_vip_price, "field \'tvVipPrice\'");
            vipPriceView = view;
            ((View) view).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });

            target.llBottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field \'llBottom\'", LinearLayout.class);
            target.llGoodsDetail = finder.findRequiredViewAsType(source, R.id.ll_goods_detail, "field \'llGoodsDetail\'", LinearLayout.class);
            // vwLine and viewBg are typed as plain View in the activity, so no cast is needed.
            target.vwLine = finder.findRequiredView(source, R.id.vw_line, "field \'vwLine\'");
            view = finder.findRequiredView(source, R.id.tv_shop_cart, "field \'tvShopCart\' and method \'onViewClicked\'");
            target.tvShopCart = (TextView) finder.castView(view, R.id.tv_shop_cart, "field \'tvShopCart\'");
            shopCartView = view;
            ((View) view).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });

            target.tvCartCount = finder.findRequiredViewAsType(source, R.id.tv_cart_count, "field \'tvCartCount\'", TextView.class);
            view = finder.findRequiredView(source, R.id.tv_cs, "field \'tvCs\' and method \'onViewClicked\'");
            target.tvCs = (TextView) finder.castView(view, R.id.tv_cs, "field \'tvCs\'");
            csView = view;
            ((View) view).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });

            target.tipPic = finder.findRequiredViewAsType(source, R.id.tip_pic, "field \'tipPic\'", ImageView.class);
            target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field \'tvTip\'", TextView.class);
            view = finder.findRequiredView(source, R.id.ll_empty, "field \'llEmpty\' and method \'onViewClicked\'");
            target.llEmpty = (LinearLayout) finder.castView(view, R.id.ll_empty, "field \'llEmpty\'");
            emptyView = view;
            ((View) view).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });

            target.viewBg = finder.findRequiredView(source, R.id.view_bg, "field \'viewBg\'");
            target.vpPager = finder.findRequiredViewAsType(source, R.id.vp_pager, "field \'vpPager\'", RecyclerViewPager.class);
            target.tvImgCount = finder.findRequiredViewAsType(source, R.id.tv_img_count, "field \'tvImgCount\'", TextView.class);
            target.flyLayout = finder.findRequiredViewAsType(source, R.id.fly_layout, "field \'flyLayout\'", FrameLayout.class);
            view = finder.findRequiredView(source, R.id.btn_add_cart, "field \'btnAddCart\' and method \'onViewClicked\'");
            target.btnAddCart = (Button) finder.castView(view, R.id.btn_add_cart, "field \'btnAddCart\'");
            addCartView = view;
            ((View) view).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });

            view = finder.findRequiredView(source, R.id.btn_buy_now, "field \'btnBuyNow\' and method \'onViewClicked\'");
            target.btnBuyNow = (Button) finder.castView(view, R.id.btn_buy_now, "field \'btnBuyNow\'");
            buyNowView = view;
            ((View) view).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });

            // The description names only the method because iv_back has a listener but no field on
            // the activity.
            view = finder.findRequiredView(source, R.id.iv_back, "method \'onViewClicked\'");
            backView = view;
            ((View) view).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });

        }

        @Override
        public void unbind() {
            T target = this.target;
            // The local copy is checked first, so a second unbind fails fast instead of
            // dereferencing cleared fields.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Every field assigned in the constructor is nulled so the activity no longer holds
            // the inflated views once unbound.
            target.tvTitle = null;
            target.svContent = null;
            target.cbBanner = null;
            target.tvName = null;
            target.tvDes = null;
            target.flDes = null;
            target.tvPrice = null;
            target.tvVipPrice = null;
            target.llBottom = null;
            target.llGoodsDetail = null;
            target.vwLine = null;
            target.tvShopCart = null;
            target.tvCartCount = null;
            target.tvCs = null;
            target.tipPic = null;
            target.tvTip = null;
            target.llEmpty = null;
            target.viewBg = null;
            target.vpPager = null;
            target.tvImgCount = null;
            target.flyLayout = null;
            target.btnAddCart = null;
            target.btnBuyNow = null;

            // Each listener is removed before its reference is dropped; nulling first would leave
            // no handle to detach it with.
            vipPriceView.setOnClickListener(null);
            vipPriceView = null;
            shopCartView.setOnClickListener(null);
            shopCartView = null;
            csView.setOnClickListener(null);
            csView = null;
            emptyView.setOnClickListener(null);
            emptyView = null;
            addCartView.setOnClickListener(null);
            addCartView = null;
            buyNowView.setOnClickListener(null);
            buyNowView = null;
            backView.setOnClickListener(null);
            backView = null;

            // Cleared last, so the null check above only trips after a full unbind has completed.
            this.target = null;
        }
    }
}
