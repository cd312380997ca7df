/*
 * Binds MemberListActivity's views by id and sends taps on three of them to its onViewClicked,
 * then undoes that on unbind. bind creates a MemberListBinding. Its constructor looks up each
 * required view in source, stores it on the target's public fields and attaches debounced click
 * listeners. The binding keeps the clicked views so unbind can detach those listeners and null
 * every field it set. unbind is meant to run once: a second call throws.
 */
package com.valvora.accessory.member.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valvora.accessory.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class MemberListActivity$$ViewBinder<T extends MemberListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new MemberListBinding<>(target, finder, source);
  }

  public static class MemberListBinding<T extends MemberListActivity> implements Unbinder {
    public T target;

    public View view1;

    public View view2;

    public View view3;

    /**
     * Each findRequired call fails with an exception naming the field if the id is absent from
     * source, so a layout missing any of these ids fails here rather than later on a null field.
     * ll_empty and btn_add_member are both stored on the target and made clickable; iv_back is
     * only made clickable, so only its View is kept.
     */
    public MemberListBinding(final T target, Finder finder, Object source) {
      this.target = target;

      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvCount = finder.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
      target.srvMember = finder.findRequiredViewAsType(source, R.id.srv_member, "field 'srvMember'", SuperRecyclerView.class);
      target.tipPic = finder.findRequiredViewAsType(source, R.id.tip_pic, "field 'tipPic'", ImageView.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
      view1 = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty' and method 'onViewClicked'");
      target.llEmpty = (LinearLayout) finder.castView(view1, R.id.ll_empty, "field 'llEmpty'");
      view1.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
      view2 = finder.findRequiredView(source, R.id.btn_add_member, "field 'btnAddMember' and method 'onViewClicked'");
      target.btnAddMember = (Button) finder.castView(view2, R.id.btn_add_member, "field 'btnAddMember'");
      view2.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
      view3 = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
      view3.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target doubles as the bound flag. It is nulled last, so a repeat call stops here before
      // touching views that are already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.tvCount = null;
      target.srvMember = null;
      target.tipPic = null;
      target.tvTip = null;
      target.llEmpty = null;
      target.btnAddMember = null;

      view1.setOnClickListener(null);
      view1 = null;
      view2.setOnClickListener(null);
      view2 = null;

      view3.setOnClickListener(null);
      view3 = null;

      this.target = null;
    }
  }
}
