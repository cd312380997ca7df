/*
 * Connects AddAddressActivity's layout views to its fields and click handler for ButterKnife. bind
 * creates an AddressBinder, whose constructor looks up each required view in the source, assigns
 * it to the activity, and routes clicks on the address text, confirm button and back icon to
 * onViewClicked. The binder keeps the three clickable views so unbind can detach their listeners
 * and clear both the activity's fields and its own references; a binder can be unbound only once.
 */
package com.valvora.accessory.order.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valvora.accessory.R;

public class AddAddressActivity$$ViewBinder<T extends AddAddressActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All view lookups happen in the AddressBinder constructor, so a required view that is absent
    // from the layout fails at bind time rather than at first use.
    return new AddressBinder<>(target, finder, source);
  }

  public static class AddressBinder<T extends AddAddressActivity> implements Unbinder {
    public T target;

    /**
     * Kept only so unbind can remove its click listener; the activity holds the same view as
     * tvAddress.
     */
    public View addressView;

    public View confirmView;

    public View backView;

    public AddressBinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.edtName = finder.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
      target.edtMobile = finder.findRequiredViewAsType(source, R.id.edt_mobile, "field 'edtMobile'", EditText.class);
      // The description string only feeds the error message raised when the view is absent.
      addressView = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onViewClicked'");
      target.tvAddress = finder.castView(addressView, R.id.tv_address, "field 'tvAddress'");
      // Each listener forwards to the one shared onViewClicked, which tells the views apart by id;
      // the debouncing base class drops a click arriving before the previous one has been handled.
      addressView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      target.edtDetailAddress = finder.findRequiredViewAsType(source, R.id.edt_detail_address, "field 'edtDetailAddress'", EditText.class);
      confirmView = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
      target.btnConfirm = finder.castView(confirmView, R.id.btn_confirm, "field 'btnConfirm'");
      confirmView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      // The back icon has no activity field, so only its listener is bound and later removed.
      backView = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
      backView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Clearing target first makes a second unbind call throw instead of silently repeating the
      // work.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.tvTitle = null;
      target.edtName = null;
      target.edtMobile = null;
      target.tvAddress = null;
      target.edtDetailAddress = null;
      target.btnConfirm = null;

      // Removing the listeners drops the anonymous classes, which each hold the activity through
      // the captured target.
      addressView.setOnClickListener(null);
      addressView = null;
      confirmView.setOnClickListener(null);
      confirmView = null;
      backView.setOnClickListener(null);
      backView = null;
    }
  }
}
