/*
 * Wires LoginActivity's views and clicks for ButterKnife. bind hands the work to an InnerUnbinder,
 * whose constructor looks up each view in source through the Finder. It stores the two input
 * fields, the code button, the login button and the protocol text on the target, and routes clicks
 * on those three views plus the back icon to target.onClick through debouncing listeners. The
 * unbinder keeps its own references to the four clicked views so unbind can later detach their
 * listeners.
 */
package com.valvora.accessory.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valvora.accessory.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Owns the link between one target and its views until unbind; target doubles as the "still
   * bound" flag.
   */
  public static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    public T target;

    public View viewGetAuthCode;

    public View viewLogin;

    public View viewProtocol;

    public View viewBack;

    /**
     * Each findRequiredView call throws if the id is absent from source, and the description
     * string names the field or method in that error, so a layout without any of these ids fails
     * here rather than later.
     */
    public InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.edtMobile = finder.findRequiredViewAsType(source, R.id.edt_mobile, "field 'edtMobile'", EditText.class);
      target.edtAuthcode = finder.findRequiredViewAsType(source, R.id.edt_authcode, "field 'edtAuthcode'", EditText.class);
      view = finder.findRequiredView(source, R.id.tv_get_auth_code, "field 'tvGetAuthCode' and method 'onClick'");
      target.tvGetAuthCode = (TextView) finder.castView(view, R.id.tv_get_auth_code, "field 'tvGetAuthCode'");
      viewGetAuthCode = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
      target.btnLogin = (Button) finder.castView(view, R.id.btn_login, "field 'btnLogin'");
      viewLogin = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_protocol, "field 'tvProtocol' and method 'onClick'");
      target.tvProtocol = (TextView) finder.castView(view, R.id.tv_protocol, "field 'tvProtocol'");
      viewProtocol = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The back icon has no field on the target, only a click handler, so viewBack is the sole
      // reference kept to it.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
      viewBack = view;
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
      // unbind nulls target at the end, so a second call fails here instead of touching already
      // cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.edtMobile = null;
      target.edtAuthcode = null;
      target.tvGetAuthCode = null;
      target.btnLogin = null;
      target.tvProtocol = null;

      // Removing the listeners drops the anonymous objects that capture target, so the views no
      // longer hold the activity.
      viewGetAuthCode.setOnClickListener(null);
      viewGetAuthCode = null;
      viewLogin.setOnClickListener(null);
      viewLogin = null;
      viewProtocol.setOnClickListener(null);
      viewProtocol = null;
      viewBack.setOnClickListener(null);
      viewBack = null;

      this.target = null;
    }
  }
}
