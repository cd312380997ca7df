/*
 * Binds the red-envelope list fragment's fields: the recycler list, the empty-state picture, text
 * and container, the button bar, the loading overlay and the action button. The empty container
 * and the action button are both fields and click targets. For each, the view is looked up once as
 * a plain View, cast into its field, and given a debounced listener. Both listeners call the same
 * onViewClicked(view), and the fragment tells the two apart by view id. unbind nulls all seven
 * fields, detaches both listeners and clears target.
 */
package com.valvora.accessory.redenvelope.fragment;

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
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class RedEnvelopeListFragment$$ViewBinder<T extends RedEnvelopeListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new RedEnvelopeListFragment$$ViewBinder.FragmentBinder<>(target, finder, source);
  }

  public static class FragmentBinder<T extends RedEnvelopeListFragment> implements Unbinder {
    public T target;

    /**
     * Kept so unbind can remove the listener later; the fragment's own llEmpty field is nulled
     * there too.
     */
    public View emptyView;

    public View btnGetView;

    public FragmentBinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.srvList = finder.findRequiredViewAsType(source, R.id.srv_list, "field 'srvList'", SuperRecyclerView.class);
      target.tipPic = finder.findRequiredViewAsType(source, R.id.tip_pic, "field 'tipPic'", ImageView.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
      // The description names both the field and the method, because the lookup serves both the
      // cast into llEmpty and the click listener.
      emptyView = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty' and method 'onViewClicked'");
      target.llEmpty = (LinearLayout) finder.castView(emptyView, R.id.ll_empty, "field 'llEmpty'");
      emptyView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          // The clicked view is passed through so the fragment's switch on getId can route an
          // empty-state tap to a reload.
          target.onViewClicked(view);
        }
      });
      target.llButton = finder.findRequiredViewAsType(source, R.id.ll_button, "field 'llButton'", LinearLayout.class);
      target.frLoading = finder.findRequiredViewAsType(source, R.id.fr_loading, "field 'frLoading'", FrameLayout.class);
      btnGetView = finder.findRequiredView(source, R.id.btn_get, "field 'btnGet' and method 'onViewClicked'");
      target.btnGet = (Button) finder.castView(btnGetView, R.id.btn_get, "field 'btnGet'");
      btnGetView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          // Same handler as the empty view; the btn_get id selects the claim or go-use branch in
          // the fragment.
          target.onViewClicked(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws here, because target was nulled at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.srvList = null;
      target.tipPic = null;
      target.tvTip = null;
      target.llEmpty = null;
      target.llButton = null;
      target.frLoading = null;
      target.btnGet = null;

      emptyView.setOnClickListener(null);
      emptyView = null;
      btnGetView.setOnClickListener(null);
      btnGetView = null;

      this.target = null;
    }
  }
}
