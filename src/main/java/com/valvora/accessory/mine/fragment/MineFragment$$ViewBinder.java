/*
 * Attaches a MineFragment's view fields and click handler to the views of an inflated layout, and
 * later detaches them. bind builds a Binding, whose constructor looks up every view by id through
 * the Finder, stores twenty of them in the fragment's public fields, and gives sixteen clickable
 * views a debouncing listener that forwards to target.onViewClicked. The Binding keeps its own
 * references to those sixteen views so unbind can remove their listeners. unbind nulls the
 * fragment fields, clears the listeners and drops target, so each Binding can be unbound only
 * once.
 */
package com.valvora.accessory.mine.fragment;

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
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Entry point handed the Finder and the source to search; T is bounded by MineFragment so the
 * binding can write its fields directly.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups run eagerly in the Binding constructor, so a missing required view throws here,
    // before any Unbinder is returned.
    return new Binding<T>(target, finder, source);
  }

  /**
   * Holds the fragment and the clickable views between bind and unbind.
   */
  public static class Binding<T extends MineFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null as the already-cleared marker.
     */
    public T target;

    /**
     * These sixteen fields exist so unbind can reach every view that got a listener; only three of
     * those views are also kept on the fragment.
     */
    public View viewRecommendCommission;

    public View viewAddReportMember;

    public View viewApplyAgent;

    public View viewUserInfo;

    public View viewOrder;

    public View viewPendingPay;

    public View viewPendingSend;

    public View viewPendingReceive;

    public View viewFinished;

    public View viewRedEnvelope;

    public View viewReceiveAddress;

    public View viewWechat;

    public View viewCsHotLine;

    public View viewCompanyTel;

    public View viewSet;

    public View viewVip;

    /**
     * Order matters only for failures: the first required view that is missing stops binding,
     * leaving the fragment partly assigned.
     */
    public Binding(final T target, Finder finder, Object source) {
      this.target = target;

      // Reused scratch reference for each view that needs both a field assignment and a listener.
      View view;
      // Looks the id up in source and casts to the given class; a missing view or wrong type fails
      // with the quoted description in the message.
      target.sdvHeader = finder.findRequiredViewAsType(source, R.id.sdv_header, "field 'sdvHeader'", SimpleDraweeView.class);
      target.tvMobile = finder.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
      target.tvPendingPayCount = finder.findRequiredViewAsType(source, R.id.tv_pending_pay_count, "field 'tvPendingPayCount'", TextView.class);
      target.tvPendingSendCount = finder.findRequiredViewAsType(source, R.id.tv_pending_send_count, "field 'tvPendingSendCount'", TextView.class);
      target.tvPendingReceiveCount = finder.findRequiredViewAsType(source, R.id.tv_pending_receive_count, "field 'tvPendingReceiveCount'", TextView.class);
      // Views that are both a field and a click target are found once untyped, then cast for the
      // field, so one lookup serves both uses.
      view = finder.findRequiredView(source, R.id.tv_recommend_commission, "field 'tvRecommendCommission' and method 'onViewClicked'");
      target.tvRecommendCommission = finder.castView(view, R.id.tv_recommend_commission, "field 'tvRecommendCommission'");
      viewRecommendCommission = view;
      // Every listener forwards the clicked view itself; onViewClicked tells the sixteen sources
      // apart by id, so all of them share one handler.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // Plain View fields need no cast, so the untyped lookup is assigned directly.
      target.vwRecommendCommission = finder.findRequiredView(source, R.id.vw_recommend_commission, "field 'vwRecommendCommission'");
      view = finder.findRequiredView(source, R.id.tv_add_report_member, "field 'tvAddReportMember' and method 'onViewClicked'");
      target.tvAddReportMember = finder.castView(view, R.id.tv_add_report_member, "field 'tvAddReportMember'");
      viewAddReportMember = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.vwAddReportMember = finder.findRequiredView(source, R.id.vw_add_report_member, "field 'vwAddReportMember'");
      view = finder.findRequiredView(source, R.id.tv_apply_agent, "field 'tvApplyAgent' and method 'onViewClicked'");
      target.tvApplyAgent = finder.castView(view, R.id.tv_apply_agent, "field 'tvApplyAgent'");
      viewApplyAgent = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.vwApplyAgent = finder.findRequiredView(source, R.id.vw_apply_agent, "field 'vwApplyAgent'");
      // Runs of typed lookups with no listener, for views the fragment only reads or updates.
      target.frLoading = finder.findRequiredViewAsType(source, R.id.fr_loading, "field 'frLoading'", FrameLayout.class);
      target.tvVipDate = finder.findRequiredViewAsType(source, R.id.tv_vip_date, "field 'tvVipDate'", TextView.class);
      target.tvVipDes = finder.findRequiredViewAsType(source, R.id.tv_vip_des, "field 'tvVipDes'", TextView.class);
      target.tvVipStatus = finder.findRequiredViewAsType(source, R.id.tv_vip_status, "field 'tvVipStatus'", TextView.class);
      target.ivVipDes = finder.findRequiredViewAsType(source, R.id.iv_vip_des, "field 'ivVipDes'", ImageView.class);
      target.llVipContent = finder.findRequiredViewAsType(source, R.id.ll_vip_content, "field 'llVipContent'", LinearLayout.class);
      target.tvMonthBuyCount = finder.findRequiredViewAsType(source, R.id.tv_month_buy_count, "field 'tvMonthBuyCount'", TextView.class);
      target.tvMonthBalance = finder.findRequiredViewAsType(source, R.id.tv_month_balance, "field 'tvMonthBalance'", TextView.class);
      target.tvSavedMoney = finder.findRequiredViewAsType(source, R.id.tv_saved_money, "field 'tvSavedMoney'", TextView.class);
      // Click-only views have no fragment field; the Binding's reference is the only one kept.
      view = finder.findRequiredView(source, R.id.ll_user_info, "method 'onViewClicked'");
      viewUserInfo = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_order, "method 'onViewClicked'");
      viewOrder = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_pending_pay, "method 'onViewClicked'");
      viewPendingPay = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_pending_send, "method 'onViewClicked'");
      viewPendingSend = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_pending_receive, "method 'onViewClicked'");
      viewPendingReceive = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_finished, "method 'onViewClicked'");
      viewFinished = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_red_envelope, "method 'onViewClicked'");
      viewRedEnvelope = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_receive_address, "method 'onViewClicked'");
      viewReceiveAddress = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_wechat, "method 'onViewClicked'");
      viewWechat = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_cs_hot_line, "method 'onViewClicked'");
      viewCsHotLine = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_company_tel, "method 'onViewClicked'");
      viewCompanyTel = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_set, "method 'onViewClicked'");
      viewSet = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_vip, "method 'onViewClicked'");
      viewVip = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    /**
     * Undoes the constructor's work: fragment fields first, then listeners, then the target.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind, after target was set to null below, fails here instead of dereferencing
      // null views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // After this point the fragment's view fields are null until a new bind runs, so fragment
      // code that updates them must not run in between.
      target.sdvHeader = null;
      target.tvMobile = null;
      target.tvPendingPayCount = null;
      target.tvPendingSendCount = null;
      target.tvPendingReceiveCount = null;
      target.tvRecommendCommission = null;
      target.vwRecommendCommission = null;
      target.tvAddReportMember = null;
      target.vwAddReportMember = null;
      target.tvApplyAgent = null;
      target.vwApplyAgent = null;
      target.frLoading = null;
      target.tvVipDate = null;
      target.tvVipDes = null;
      target.tvVipStatus = null;
      target.ivVipDes = null;
      target.llVipContent = null;
      target.tvMonthBuyCount = null;
      target.tvMonthBalance = null;
      target.tvSavedMoney = null;

      // Each listener is removed before the reference is dropped, so these views no longer route
      // clicks into the fragment.
      viewRecommendCommission.setOnClickListener(null);
      viewRecommendCommission = null;
      viewAddReportMember.setOnClickListener(null);
      viewAddReportMember = null;
      viewApplyAgent.setOnClickListener(null);
      viewApplyAgent = null;
      viewUserInfo.setOnClickListener(null);
      viewUserInfo = null;
      viewOrder.setOnClickListener(null);
      viewOrder = null;
      viewPendingPay.setOnClickListener(null);
      viewPendingPay = null;
      viewPendingSend.setOnClickListener(null);
      viewPendingSend = null;
      viewPendingReceive.setOnClickListener(null);
      viewPendingReceive = null;
      viewFinished.setOnClickListener(null);
      viewFinished = null;
      viewRedEnvelope.setOnClickListener(null);
      viewRedEnvelope = null;
      viewReceiveAddress.setOnClickListener(null);
      viewReceiveAddress = null;
      viewWechat.setOnClickListener(null);
      viewWechat = null;
      viewCsHotLine.setOnClickListener(null);
      viewCsHotLine = null;
      viewCompanyTel.setOnClickListener(null);
      viewCompanyTel = null;
      viewSet.setOnClickListener(null);
      viewSet = null;
      viewVip.setOnClickListener(null);
      viewVip = null;

      // Cleared last so the guard above trips on any later call.
      this.target = null;
    }
  }
}
