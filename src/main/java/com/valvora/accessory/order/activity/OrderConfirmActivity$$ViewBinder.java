/*
 * Connects an OrderConfirmActivity to its layout. bind looks up each required view by resource ID,
 * stores it in the activity's public fields, and routes five clickable views to the activity's
 * single onViewClicked handler. The ActivityBinding it returns later undoes all of this. That
 * binding keeps the five clickable views in its own fields, so unbind can detach their listeners
 * even for views the activity never stores. Binding has to run once the views exist in source, and
 * unbind can run only once per binding.
 */
package com.valvora.accessory.order.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valvora.accessory.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

/**
 * OrderConfirmActivity ViewBinder
 */

public class OrderConfirmActivity$$ViewBinder<T extends OrderConfirmActivity> implements ViewBinder<T> {

    /**
     * All lookups happen eagerly in the ActivityBinding constructor. A missing view or a view of
     * the wrong type fails here, and the quoted field or method text is passed along to describe
     * which binding it was.
     */
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new ActivityBinding<>(target, finder, source);
    }

    /**
     * Holds the bound activity and the five click-wired views; a null activity field marks the
     * binding as already cleared.
     */
    public static class ActivityBinding<T extends OrderConfirmActivity> implements Unbinder {
        public T activity;
        public View buyNowView;
        public View vipDesView;
        public View backView;
        public View addressView;
        public View couponView;

        public ActivityBinding(final T target, Finder finder, Object source) {
            this.activity = target;

            // Each lookup stands alone, so the order carries no dependency. A field added here
            // must also be set to null in unbind.
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            target.tvAddress = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
            target.tvMobile = finder.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
            target.llAddressInfo = finder.findRequiredViewAsType(source, R.id.ll_address_info, "field 'llAddressInfo'", LinearLayout.class);
            target.tvSelectAddress = finder.findRequiredViewAsType(source, R.id.tv_select_address, "field 'tvSelectAddress'", TextView.class);
            target.srvGoods = finder.findRequiredViewAsType(source, R.id.srv_goods, "field 'srvGoods'", SuperRecyclerView.class);
            target.tvGoodsCount = finder.findRequiredViewAsType(source, R.id.tv_goods_count, "field 'tvGoodsCount'", TextView.class);
            target.tvGoodsAmount = finder.findRequiredViewAsType(source, R.id.tv_goods_amount, "field 'tvGoodsAmount'", TextView.class);
            target.tvTotalAmount = finder.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
            target.edtContent = finder.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
            // vwLine is bound as a plain View, so no type check is made on it.
            target.vwLine = finder.findRequiredView(source, R.id.vw_line, "field 'vwLine'");
            target.tvCount = finder.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
            target.tvAmount = finder.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
            // One lookup serves two purposes: it is cast for the btnBuyNow field and kept in
            // buyNowView so unbind can remove the listener.
            buyNowView = finder.findRequiredView(source, R.id.btn_buy_now, "field 'btnBuyNow' and method 'onViewClicked'");
            target.btnBuyNow = (Button) finder.castView(buyNowView, R.id.btn_buy_now, "field 'btnBuyNow'");
            // The debouncing listener ignores a tap that comes before the previous tap has been
            // handled. Every listener here passes the view on, so onViewClicked picks the action
            // by view ID.
            buyNowView.setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });

            target.llBottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
            target.tvFreeExpressFee = finder.findRequiredViewAsType(source, R.id.tv_free_express_fee, "field 'tvFreeExpressFee'", TextView.class);
            target.tvExpressFee = finder.findRequiredViewAsType(source, R.id.tv_express_fee, "field 'tvExpressFee'", TextView.class);
            vipDesView = finder.findRequiredView(source, R.id.ll_vip_des, "field 'llVipDes' and method 'onViewClicked'");
            target.llVipDes = (LinearLayout) finder.castView(vipDesView, R.id.ll_vip_des, "field 'llVipDes'");
            vipDesView.setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });

            target.tvVipDes = finder.findRequiredViewAsType(source, R.id.tv_vip_des, "field 'tvVipDes'", TextView.class);
            target.tvMonthBalance = finder.findRequiredViewAsType(source, R.id.tv_month_balance, "field 'tvMonthBalance'", TextView.class);
            target.tvCoupon = finder.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
            // The back, address and coupon views are only needed for clicks, so they get no
            // activity field and live only in this binding.
            backView = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
            backView.setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            addressView = finder.findRequiredView(source, R.id.ll_address, "method 'onViewClicked'");
            addressView.setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            couponView = finder.findRequiredView(source, R.id.ll_coupon, "method 'onViewClicked'");
            couponView.setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });

        }

        /**
         * Clears every field set in the constructor and then nulls activity, so a second call
         * throws instead of touching the views again.
         */
        @Override
        public void unbind() {
            T target = activity;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tvTitle = null;
            target.tvAddress = null;
            target.tvMobile = null;
            target.llAddressInfo = null;
            target.tvSelectAddress = null;
            target.srvGoods = null;
            target.tvGoodsCount = null;
            target.tvGoodsAmount = null;
            target.tvTotalAmount = null;
            target.edtContent = null;
            target.vwLine = null;
            target.tvCount = null;
            target.tvAmount = null;
            target.btnBuyNow = null;
            target.llBottom = null;
            target.tvFreeExpressFee = null;
            target.tvExpressFee = null;
            target.llVipDes = null;
            target.tvVipDes = null;
            target.tvMonthBalance = null;
            target.tvCoupon = null;

            // Removing the listeners drops the references they hold to target, so these views no
            // longer keep the activity reachable through them.
            buyNowView.setOnClickListener(null);
            buyNowView = null;
            vipDesView.setOnClickListener(null);
            vipDesView = null;
            backView.setOnClickListener(null);
            backView = null;
            addressView.setOnClickListener(null);
            addressView = null;
            couponView.setOnClickListener(null);
            couponView = null;

            this.activity = null;
        }
    }
}
