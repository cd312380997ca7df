/*
 * Binds SelectPhotoActivity's title text, right button and photo grid to their layout views, and
 * sends clicks on the title, the right button and the back icon to the activity's single onClick
 * method. bind creates an InnerUnbinder, and its constructor does every lookup. Each clickable
 * view is kept in a field so that unbind can detach its listener later. unbind clears the activity
 * fields, the listeners and target, so it works once per bind and throws on a second call.
 */
package com.valvora.accessory.qrcode.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valvora.accessory.R;

public class SelectPhotoActivity$$ViewBinder<T extends com.valvora.accessory.qrcode.activity.SelectPhotoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the three clickable views from bind time until unbind releases them.
   */
  public static class InnerUnbinder<T extends com.valvora.accessory.qrcode.activity.SelectPhotoActivity> implements Unbinder {
    public T target;

    public View view2131296835;

    public View view2131296357;

    public View view2131296466;

    public InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string names the field and method that need this view, so a missing
      // required view can be reported by name.
      view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClick'");
      target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
      view2131296835 = view;
      // ButterKnife's debouncing listener drops a tap that arrives while an earlier tap across the
      // bound views is still being handled, so a quick double tap calls onClick only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
      target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
      view2131296357 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // gv_photo is bound only as a field; its item clicks are wired in the activity's initUI.
      target.gvPhoto = finder.findRequiredViewAsType(source, R.id.gv_photo, "field 'gvPhoto'", GridView.class);
      // iv_back has no activity field, so only the listener is set and the view is kept in
      // view2131296466 for unbind.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
      view2131296466 = view;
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
      // target is nulled at the end of unbind, so a second call fails here instead of touching
      // cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.btnRight = null;
      target.gvPhoto = null;

      view2131296835.setOnClickListener(null);
      view2131296835 = null;
      view2131296357.setOnClickListener(null);
      view2131296357 = null;
      view2131296466.setOnClickListener(null);
      view2131296466 = null;

      this.target = null;
    }
  }
}
