/*
 * Connects the views of an OrderListFragment to its fields and routes clicks on the empty-state
 * view to onViewClicked. bind builds a FragmentUnbinder, whose constructor looks up every view at
 * once and fails if a required one is absent. The unbinder keeps the target and the clicked view
 * so that unbind can clear each field and remove the listener.
 */
package com.valvora.accessory.order.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valvora.accessory.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class OrderListFragment$$ViewBinder<T extends OrderListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // All lookups happen in the constructor, so the returned unbinder is the only handle for
    // undoing them.
    return new OrderListFragment$$ViewBinder.FragmentUnbinder<>(target, finder, source);
  }

  public static class FragmentUnbinder<T extends OrderListFragment> implements Unbinder {
    public T target;

    public View llEmptyView;

    public FragmentUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.srvOrder = finder.findRequiredViewAsType(source, R.id.srv_order, "field 'srvOrder'", SuperRecyclerView.class);
      target.tipPic = finder.findRequiredViewAsType(source, R.id.tip_pic, "field 'tipPic'", ImageView.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
      // A plain lookup is used here because the same view is both cast into llEmpty and kept in
      // llEmptyView for removing its listener.
      View view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty' and method 'onViewClicked'");
      target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
      llEmptyView = view;
      // The debouncing listener drops rapid repeat clicks, so one tap triggers one reload.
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
      // Because target is nulled at the end of unbind, a second call fails here.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      target.srvOrder = null;
      target.tipPic = null;
      target.tvTip = null;
      target.llEmpty = null;
      target.frLoading = null;

      // The listener is removed so the view no longer holds a reference back to the fragment.
      llEmptyView.setOnClickListener(null);
      llEmptyView = null;

      this.target = null;
    }
  }
}
