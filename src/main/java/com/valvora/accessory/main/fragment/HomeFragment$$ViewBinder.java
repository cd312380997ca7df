/*
 * Connects a HomeFragment to its inflated views: the constructor looks up each required view by id
 * through the Finder, stores it in the fragment's fields, and routes clicks on the empty-state
 * view to the fragment's onClick. unbind reverses this by clearing the fields and the click
 * listener, and it may run only once per binding.
 */
package com.valvora.accessory.main.fragment;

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

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  public static class Binding<T extends HomeFragment> implements Unbinder {
    public T target;

    public View llEmptyView;

    public Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.srvGoods = finder.findRequiredViewAsType(source, R.id.srv_goods, "field 'srvGoods'", SuperRecyclerView.class);
      target.frLoading = finder.findRequiredViewAsType(source, R.id.fr_loading, "field 'frLoading'", FrameLayout.class);
      target.tipPic = finder.findRequiredViewAsType(source, R.id.tip_pic, "field 'tipPic'", ImageView.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
      // One lookup serves both the field and the click handler, so the Finder's description names
      // both uses.
      view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty' and method 'onClick'");
      target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
      // Kept so that unbind can still detach the click listener after the fragment's own field has
      // been cleared.
      llEmptyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target doubles as the bound flag: it is nulled at the end of unbind, so a second call
      // throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.srvGoods = null;
      target.frLoading = null;
      target.tipPic = null;
      target.tvTip = null;
      target.llEmpty = null;

      llEmptyView.setOnClickListener(null);
      llEmptyView = null;

      this.target = null;
    }
  }
}
