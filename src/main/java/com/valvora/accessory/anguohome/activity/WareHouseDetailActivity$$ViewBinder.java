/*
 * Binds the detail screen's views into the activity's public fields and wires its four clickable
 * views to onViewClicked, then undoes all of it on request. bind only creates a ViewUnbinder,
 * whose constructor does every lookup against source through finder. The activity keeps that
 * Unbinder and calls unbind once when it is done with its views. The unbinder holds the target and
 * the four clicked views so that unbind can detach their listeners and drop each reference it set.
 */
package com.valvora.accessory.anguohome.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valvora.accessory.R;
import com.valvora.accessory.view.FlowLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class WareHouseDetailActivity$$ViewBinder<T extends WareHouseDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  /**
   * Owns the bindings for one activity instance; target stays non-null from construction until
   * unbind, which is how a repeated unbind is detected.
   */
  public static class ViewUnbinder<T extends WareHouseDetailActivity> implements Unbinder {
    public T target;

    /**
     * Kept only so unbind can remove the listener set on it; the same holds for the other three
     * view fields.
     */
    public View backView;

    public View mapView;

    public View telView;

    public View companyTelView;

    public ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup throws at bind time if the inflated layout lacks the id or the view
      // is not of the given class, so a bind that completes leaves none of these fields null.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      target.sdvImage = finder.findRequiredViewAsType(source, R.id.sdv_image, "field 'sdvImage'", SimpleDraweeView.class);
      target.rbScore = finder.findRequiredViewAsType(source, R.id.rb_score, "field 'rbScore'", RatingBar.class);
      target.tvScore = finder.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
      target.flDes = finder.findRequiredViewAsType(source, R.id.fl_des, "field 'flDes'", FlowLayout.class);
      target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
      target.tvAddress = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
      target.tvBuyNotes = finder.findRequiredViewAsType(source, R.id.tv_buy_notes, "field 'tvBuyNotes'", TextView.class);
      target.srvComment = finder.findRequiredViewAsType(source, R.id.srv_comment, "field 'srvComment'", SuperRecyclerView.class);
      target.tvCompanyTel = finder.findRequiredViewAsType(source, R.id.tv_company_tel, "field 'tvCompanyTel'", TextView.class);
      target.llComment = finder.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
      // The description names the method rather than a field, so a missing view is reported
      // against onViewClicked.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
      backView = view;
      // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
      // runs the handler once; all four views share one handler, which tells them apart by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_map, "method 'onViewClicked'");
      mapView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_tel, "method 'onViewClicked'");
      telView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_company_tel, "method 'onViewClicked'");
      companyTelView = view;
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
      // target is set to null as the last step below, so a second unbind call stops here instead
      // of touching fields already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.tvName = null;
      target.sdvImage = null;
      target.rbScore = null;
      target.tvScore = null;
      target.flDes = null;
      target.tvTime = null;
      target.tvAddress = null;
      target.tvBuyNotes = null;
      target.srvComment = null;
      target.tvCompanyTel = null;
      target.llComment = null;

      // Each anonymous listener captures target, so leaving them attached would keep the activity
      // reachable through its views.
      backView.setOnClickListener(null);
      backView = null;
      mapView.setOnClickListener(null);
      mapView = null;
      telView.setOnClickListener(null);
      telView = null;
      companyTelView.setOnClickListener(null);
      companyTelView = null;

      this.target = null;
    }
  }
}
