/*
 * Finds the shop-cart fragment's views by resource id in a given source, stores them in the
 * fragment's public fields, and sends clicks on five of them to the fragment's single
 * onViewClicked handler. bind returns a FragmentUnbinder, and its constructor does every lookup
 * and listener setup at once. The unbinder keeps the clicked views so that unbind can detach their
 * listeners and null each field it set on the fragment. unbind may run only once per bind, because
 * a second call finds the target cleared and throws.
 */
package com.valvora.accessory.shopcart.fragment;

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
import com.valvora.accessory.view.SlideRecyclerView;

public class ShopCartFragment$$ViewBinder<T extends ShopCartFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The constructor does all the binding, so the returned Unbinder is the only handle needed to
    // undo it later.
    return new FragmentUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the views that got click listeners; those view fields exist only so
   * unbind can remove the listeners again.
   */
  public static class FragmentUnbinder<T extends ShopCartFragment> implements Unbinder {
    /**
     * unbind sets this to null, and that null is what marks the bindings as cleared.
     */
    public T target;

    public View viewSelectAll;

    public View viewSubmitOrder;

    public View viewEmpty;

    public View viewVipDes;

    public View viewCs;

    public FragmentUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType fails instead of returning null when the id is missing or the view
      // has another type; the quoted text names the field in that failure message.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.srvGoods = finder.findRequiredViewAsType(source, R.id.srv_goods, "field 'srvGoods'", SlideRecyclerView.class);
      target.vwLine = finder.findRequiredView(source, R.id.vw_line, "field 'vwLine'");
      // The view is looked up untyped first because it serves both as a field and as a click
      // source; castView then assigns it to the field with its declared type.
      view = finder.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll' and method 'onViewClicked'");
      target.tvSelectAll = finder.castView(view, R.id.tv_select_all, "field 'tvSelectAll'");
      viewSelectAll = view;
      // DebouncingOnClickListener forwards to doClick, which passes the clicked view on so
      // onViewClicked can switch on its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.tvCount = finder.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
      target.tvTotalAmount = finder.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_submit_order, "field 'btnSubmitOrder' and method 'onViewClicked'");
      target.btnSubmitOrder = finder.castView(view, R.id.btn_submit_order, "field 'btnSubmitOrder'");
      viewSubmitOrder = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.llBottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
      target.tipPic = finder.findRequiredViewAsType(source, R.id.tip_pic, "field 'tipPic'", ImageView.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty' and method 'onViewClicked'");
      target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
      viewEmpty = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.frLoading = finder.findRequiredViewAsType(source, R.id.fr_loading, "field 'frLoading'", FrameLayout.class);
      view = finder.findRequiredView(source, R.id.ll_vip_des, "field 'llVipDes' and method 'onViewClicked'");
      target.llVipDes = finder.castView(view, R.id.ll_vip_des, "field 'llVipDes'");
      viewVipDes = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.tvVipDes = finder.findRequiredViewAsType(source, R.id.tv_vip_des, "field 'tvVipDes'", TextView.class);
      // tv_cs has a click handler but no field on the fragment, so viewCs is its only reference
      // and exists for unbinding.
      view = finder.findRequiredView(source, R.id.tv_cs, "method 'onViewClicked'");
      viewCs = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and fails here instead of touching views that
      // were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.srvGoods = null;
      target.vwLine = null;
      target.tvSelectAll = null;
      target.tvCount = null;
      target.tvTotalAmount = null;
      target.btnSubmitOrder = null;
      target.llBottom = null;
      target.tipPic = null;
      target.tvTip = null;
      target.llEmpty = null;
      target.frLoading = null;
      target.llVipDes = null;
      target.tvVipDes = null;

      // Listeners are removed before the references are dropped, so the views no longer call into
      // the fragment after unbinding.
      viewSelectAll.setOnClickListener(null);
      viewSelectAll = null;
      viewSubmitOrder.setOnClickListener(null);
      viewSubmitOrder = null;
      viewEmpty.setOnClickListener(null);
      viewEmpty = null;
      viewVipDes.setOnClickListener(null);
      viewVipDes = null;
      viewCs.setOnClickListener(null);
      viewCs = null;

      // target is cleared last; from now on any further unbind call throws.
      this.target = null;
    }
  }
}
