/*
 * Binds this screen's views by resource id and wires the region, apply and back views to the
 * activity's onClick. bind hands each call to a new ActivityUnbinder. Its constructor fills nine
 * activity fields, failing if any id is missing, and attaches debouncing listeners. It also keeps
 * its own references to the three clickable views. unbind detaches those listeners, nulls the
 * fields and may run only once per bind.
 */
package com.valvora.accessory.main.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valvora.accessory.R;
import com.valvora.accessory.view.SubsamplingScaleImageView;
import com.facebook.drawee.view.SimpleDraweeView;

public class ApplyCommonActivity$$ViewBinder<T extends com.valvora.accessory.main.activity.ApplyCommonActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  public static class ActivityUnbinder<T extends com.valvora.accessory.main.activity.ApplyCommonActivity> implements Unbinder {
    /**
     * Nulled at the end of unbind; a null value is how a repeated unbind is detected.
     */
    public T target;

    public View regionView;

    public View applyView;

    /**
     * The back view has no activity field, so this is its only reference and exists so unbind can
     * remove its listener.
     */
    public View backView;

    public ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      // findRequiredView throws when the id is absent, and the quoted text names what needed it.
      // The same view is then cast into the field and given the listener.
      view = finder.findRequiredView(source, R.id.tv_region, "field 'tvRegion' and method 'onClick'");
      target.tvRegion = (TextView) finder.castView(view, R.id.tv_region, "field 'tvRegion'");
      regionView = view;
      // Drops repeat clicks that arrive in quick succession, then passes the view to onClick,
      // which dispatches on its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.edtMobile = finder.findRequiredViewAsType(source, R.id.edt_mobile, "field 'edtMobile'", EditText.class);
      view = finder.findRequiredView(source, R.id.sdv_apply, "field 'sdvApply' and method 'onClick'");
      target.sdvApply = (SimpleDraweeView) finder.castView(view, R.id.sdv_apply, "field 'sdvApply'");
      applyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.llRoot = finder.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
      target.llInput = finder.findRequiredViewAsType(source, R.id.ll_input, "field 'llInput'", LinearLayout.class);
      target.sdvTop = finder.findRequiredViewAsType(source, R.id.sdv_top, "field 'sdvTop'", SubsamplingScaleImageView.class);
      target.sdvBottom = finder.findRequiredViewAsType(source, R.id.sdv_bottom, "field 'sdvBottom'", SubsamplingScaleImageView.class);
      target.rlArea = finder.findRequiredViewAsType(source, R.id.rl_area, "field 'rlArea'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here instead of reaching views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.tvRegion = null;
      target.edtMobile = null;
      target.sdvApply = null;
      target.llRoot = null;
      target.llInput = null;
      target.sdvTop = null;
      target.sdvBottom = null;
      target.rlArea = null;

      // Removing the listeners stops the views from holding the target through the anonymous
      // classes.
      regionView.setOnClickListener(null);
      regionView = null;
      applyView.setOnClickListener(null);
      applyView = null;
      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
}
