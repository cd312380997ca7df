/*
 * ButterKnife binder for H5Activity. Binding looks up the title text, web view and loading bar by
 * id and stores them in the activity's public fields. It also routes clicks on the back icon to
 * the activity's onClick through a debouncing listener. unbind undoes each of these steps and may
 * be called only once.
 */
package com.valvora.accessory.common.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valvora.accessory.R;

public class H5Activity$$ViewBinder<T extends H5Activity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  public static class Binding<T extends H5Activity> implements Unbinder {
    public T target;

    public View backView;

    public Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup fails if the view is missing or has the wrong type, and the field name
      // is included in the error message.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.wbView = finder.findRequiredViewAsType(source, R.id.wb_view, "field 'wbView'", WebView.class);
      target.loadingBar = finder.findRequiredViewAsType(source, R.id.loading_bar, "field 'loadingBar'", ProgressBar.class);
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
      // The back view is kept so unbind can remove its click listener.
      backView = view;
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
      // A second unbind throws, because target is set to null at the end of the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.wbView = null;
      target.loadingBar = null;

      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
}
