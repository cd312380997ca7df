/*
 * Binds the views of CategoryFragment's inflated layout to its fields, wires the empty-state
 * click, and later undoes both. bind creates a Binding, whose constructor looks up each required
 * view by id in source through the Finder and assigns it to the target. unbind nulls those fields,
 * detaches the listener and drops the target, so it can be called only once.
 */
package com.valvora.accessory.category.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valvora.accessory.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class CategoryFragment$$ViewBinder<T extends CategoryFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new CategoryFragment$$ViewBinder.Binding<>(target, finder, source);
  }

  public static class Binding<T extends CategoryFragment> implements Unbinder {
    public T target;

    public View view;

    public Binding(final T target, Finder finder, Object source) {
      this.target = target;

      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.srvCategory = finder.findRequiredViewAsType(source, R.id.srv_category, "field 'srvCategory'", SuperRecyclerView.class);
      target.srvGoods = finder.findRequiredViewAsType(source, R.id.srv_goods, "field 'srvGoods'", SuperRecyclerView.class);
      target.tipPic = finder.findRequiredViewAsType(source, R.id.tip_pic, "field 'tipPic'", ImageView.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
      // The empty-state view is looked up once and kept in the view field because it is both the
      // llEmpty field and the click source; unbind needs it to remove the listener.
      view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty' and method 'onViewClicked'");
      target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
      // Clicks go through ButterKnife's debouncing listener, so taps in quick succession are
      // collapsed before they reach onViewClicked.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked();
        }
      });
      target.frLoading = finder.findRequiredViewAsType(source, R.id.fr_loading, "field 'frLoading'", FrameLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.srvCategory = null;
      target.srvGoods = null;
      target.tipPic = null;
      target.tvTip = null;
      target.llEmpty = null;
      target.frLoading = null;

      view.setOnClickListener(null);
      view = null;

      this.target = null;
    }
  }
}
