/*
 * Binds the views of an OrderDetailActivity layout to the activity's public fields and sends
 * clicks on eight views to its single onViewClicked handler. bind creates an OrderDetailBinder,
 * whose constructor looks up each view by id through the Finder and writes it straight onto the
 * target. For each clickable view it also keeps its own reference and attaches a debouncing
 * listener. unbind undoes all of this: it nulls the target's view fields, removes the listeners
 * and clears its references. Because target is cleared last, a second unbind call fails instead of
 * silently doing nothing.
 */
package com.valvora.accessory.order.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valvora.accessory.R;

public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity>
    implements ViewBinder<T> {
  /**
   * Each call builds a fresh binder. The returned Unbinder is the only handle that can later
   * release the views and listeners.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new OrderDetailBinder<>(target, finder, source);
  }

  /**
   * Holds the target plus every view that got a click listener, so that unbind can reach those
   * views again after the target's fields are nulled.
   */
  public static class OrderDetailBinder<T extends OrderDetailActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind uses it as the "still bound" flag.
     */
    public T target;

    /**
     * The view fields below exist only so unbind can remove the listeners. They are separate from
     * the target's fields, and iv_back has no target field at all.
     */
    public View viewTvCopy;

    public View viewTvOrderNo;

    public View viewBtnCancelOrder;

    public View viewBtnContinuePay;

    public View viewBtnApplyRefund;

    public View viewBtnViewExpress;

    public View viewBtnConfirmReceived;

    public View viewIvBack;

    public OrderDetailBinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup makes binding fail if the id is absent from the source or the view is
      // not the requested type. The quoted text is only used to name the field in that failure.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.svContent = finder.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
      target.tvAddress = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
      target.tvMobile = finder.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
      target.llItem = finder.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
      // The untyped lookup is followed by castView so that the same view instance both fills the
      // field and receives the listener. The description names both uses for the failure message.
      view = finder.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'onViewClicked'");
      target.tvCopy = finder.castView(view, R.id.tv_copy, "field 'tvCopy'");
      viewTvCopy = view;
      // The debouncing listener drops a click that arrives immediately after one it has just
      // handled, so a double tap calls onViewClicked once. The anonymous class captures target,
      // which keeps the activity reachable from the view until the listener is removed.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.tvGoodsCount = finder.findRequiredViewAsType(source, R.id.tv_goods_count, "field 'tvGoodsCount'", TextView.class);
      target.tvGoodsAmount = finder.findRequiredViewAsType(source, R.id.tv_goods_amount, "field 'tvGoodsAmount'", TextView.class);
      target.tvShippingFee = finder.findRequiredViewAsType(source, R.id.tv_shipping_fee, "field 'tvShippingFee'", TextView.class);
      target.tvTotalAmount = finder.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
      target.tvRemark = finder.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_order_no, "field 'tvOrderNo' and method 'onViewClicked'");
      target.tvOrderNo = finder.castView(view, R.id.tv_order_no, "field 'tvOrderNo'");
      viewTvOrderNo = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.tvCreateTime = finder.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
      target.tvPayTime = finder.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
      target.llPayTime = finder.findRequiredViewAsType(source, R.id.ll_pay_time, "field 'llPayTime'", LinearLayout.class);
      target.tvExpressNo = finder.findRequiredViewAsType(source, R.id.tv_express_no, "field 'tvExpressNo'", TextView.class);
      target.llExpressNo = finder.findRequiredViewAsType(source, R.id.ll_express_no, "field 'llExpressNo'", LinearLayout.class);
      target.tvFinisTime = finder.findRequiredViewAsType(source, R.id.tv_finis_time, "field 'tvFinisTime'", TextView.class);
      target.llFinisTime = finder.findRequiredViewAsType(source, R.id.ll_finis_time, "field 'llFinisTime'", LinearLayout.class);
      // vwLine is stored as a plain View, so no cast is needed and any view type with this id is
      // accepted.
      target.vwLine = finder.findRequiredView(source, R.id.vw_line, "field 'vwLine'");
      view = finder.findRequiredView(source, R.id.btn_cancel_order, "field 'btnCancelOrder' and method 'onViewClicked'");
      target.btnCancelOrder = finder.castView(view, R.id.btn_cancel_order, "field 'btnCancelOrder'");
      viewBtnCancelOrder = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_continue_pay, "field 'btnContinuePay' and method 'onViewClicked'");
      target.btnContinuePay = finder.castView(view, R.id.btn_continue_pay, "field 'btnContinuePay'");
      viewBtnContinuePay = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_apply_refund, "field 'btnApplyRefund' and method 'onViewClicked'");
      target.btnApplyRefund = finder.castView(view, R.id.btn_apply_refund, "field 'btnApplyRefund'");
      viewBtnApplyRefund = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_view_express, "field 'btnViewExpress' and method 'onViewClicked'");
      target.btnViewExpress = finder.castView(view, R.id.btn_view_express, "field 'btnViewExpress'");
      viewBtnViewExpress = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_confirm_received, "field 'btnConfirmReceived' and method 'onViewClicked'");
      target.btnConfirmReceived = finder.castView(view, R.id.btn_confirm_received, "field 'btnConfirmReceived'");
      viewBtnConfirmReceived = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.llButton = finder.findRequiredViewAsType(source, R.id.ll_button, "field 'llButton'", LinearLayout.class);
      target.tvCoupon = finder.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
      target.llCoupon = finder.findRequiredViewAsType(source, R.id.ll_coupon, "field 'llCoupon'", LinearLayout.class);
      // iv_back is looked up only to attach the click listener. The activity has no field for it,
      // so the description mentions the method alone.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
      viewIvBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against double unbinding. Without it, the nulling below would run on a null target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing the target's fields keeps the activity from holding views after unbinding. It
      // does not touch iv_back, which was never stored on the target.
      target.tvTitle = null;
      target.svContent = null;
      target.tvAddress = null;
      target.tvMobile = null;
      target.llItem = null;
      target.tvCopy = null;
      target.tvGoodsCount = null;
      target.tvGoodsAmount = null;
      target.tvShippingFee = null;
      target.tvTotalAmount = null;
      target.tvRemark = null;
      target.tvOrderNo = null;
      target.tvCreateTime = null;
      target.tvPayTime = null;
      target.llPayTime = null;
      target.tvExpressNo = null;
      target.llExpressNo = null;
      target.tvFinisTime = null;
      target.llFinisTime = null;
      target.vwLine = null;
      target.btnCancelOrder = null;
      target.btnContinuePay = null;
      target.btnApplyRefund = null;
      target.btnViewExpress = null;
      target.btnConfirmReceived = null;
      target.llButton = null;
      target.tvCoupon = null;
      target.llCoupon = null;

      // Each listener is removed before its reference is dropped, because the listeners capture
      // target. A view that outlives the binding would otherwise keep the activity alive and could
      // still call onViewClicked.
      viewTvCopy.setOnClickListener(null);
      viewTvCopy = null;
      viewTvOrderNo.setOnClickListener(null);
      viewTvOrderNo = null;
      viewBtnCancelOrder.setOnClickListener(null);
      viewBtnCancelOrder = null;
      viewBtnContinuePay.setOnClickListener(null);
      viewBtnContinuePay = null;
      viewBtnApplyRefund.setOnClickListener(null);
      viewBtnApplyRefund = null;
      viewBtnViewExpress.setOnClickListener(null);
      viewBtnViewExpress = null;
      viewBtnConfirmReceived.setOnClickListener(null);
      viewBtnConfirmReceived = null;
      viewIvBack.setOnClickListener(null);
      viewIvBack = null;

      // Cleared last, so the guard above makes any later unbind call throw.
      this.target = null;
    }
  }
}
