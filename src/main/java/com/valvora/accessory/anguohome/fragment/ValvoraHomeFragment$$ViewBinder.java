/*
 * Binds the home fragment's view fields from its layout and routes taps on two views to
 * onViewClicked, then undoes both on unbind. bind builds an InnerUnbinder whose constructor does
 * every lookup. unbind nulls the fields, removes the listeners and may run only once.
 */
package com.valvora.accessory.anguohome.fragment;

import android.view.View;
import android.widget.EditText;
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

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class ValvoraHomeFragment$$ViewBinder<T extends com.valvora.accessory.anguohome.fragment.ValvoraHomeFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the two clicked views so that unbind can detach exactly the listeners set
   * here.
   */
  public static class InnerUnbinder<T extends com.valvora.accessory.anguohome.fragment.ValvoraHomeFragment> implements Unbinder {
    public T target;

    public View llEmptyView;

    public View tvSearchView;

    public InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Required lookups throw if a view is absent from the layout or has another type, so the
      // layout must contain every id used here.
      target.edtKey = finder.findRequiredViewAsType(source, R.id.edt_key, "field 'edtKey'", EditText.class);
      target.srvWarehouse = finder.findRequiredViewAsType(source, R.id.srv_warehouse, "field 'srvWarehouse'", SuperRecyclerView.class);
      target.tipPic = finder.findRequiredViewAsType(source, R.id.tip_pic, "field 'tipPic'", ImageView.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty' and method 'onViewClicked'");
      target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
      llEmptyView = view;
      // The debouncing listener collapses rapid repeated taps into a single onViewClicked call.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.frLoading = finder.findRequiredViewAsType(source, R.id.fr_loading, "field 'frLoading'", FrameLayout.class);
      // tv_search has no field on the target; its view is kept only in tvSearchView so its
      // listener can be removed later.
      view = finder.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
      tvSearchView = view;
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
      // A second unbind throws, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.edtKey = null;
      target.srvWarehouse = null;
      target.tipPic = null;
      target.tvTip = null;
      target.llEmpty = null;
      target.frLoading = null;

      llEmptyView.setOnClickListener(null);
      llEmptyView = null;
      tvSearchView.setOnClickListener(null);
      tvSearchView = null;

      this.target = null;
    }
  }
}
