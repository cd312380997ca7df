/*
 * Binds the red-envelope activity's title text, tab strip and view pager fields to views found in
 * the source, and sends debounced taps on the back view to onViewClicked. bind returns an
 * ActivityBinder, and its constructor does every lookup at once, so each of the four ids must
 * exist in the layout or findRequiredView fails. unbind reverses this by nulling the fields,
 * removing the click listener and clearing target.
 */
package com.valvora.accessory.redenvelope.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valvora.accessory.R;
import com.valvora.accessory.view.SlidingImgTabLayout;

public class MyRedEnvelopeActivity$$ViewBinder<T extends MyRedEnvelopeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new MyRedEnvelopeActivity$$ViewBinder.ActivityBinder<>(target, finder, source);
  }

  public static class ActivityBinder<T extends MyRedEnvelopeActivity> implements Unbinder {
    public T target;

    /**
     * The back view is kept here rather than on the activity, because only this binder needs it
     * again: unbind detaches its listener.
     */
    public View backView;

    public ActivityBinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.stbOrder = finder.findRequiredViewAsType(source, R.id.stb_order, "field 'stbOrder'", SlidingImgTabLayout.class);
      target.vpOrder = finder.findRequiredViewAsType(source, R.id.vp_order, "field 'vpOrder'", ViewPager.class);
      backView = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
      backView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is cleared at the end of unbind, so a second unbind on the same binder throws here
      // instead of dereferencing the already-cleared backView.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.stbOrder = null;
      target.vpOrder = null;

      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
}
