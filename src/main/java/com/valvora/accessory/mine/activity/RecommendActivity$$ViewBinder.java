/*
 * Wires RecommendActivity's layout into its fields. bind returns an unbinder whose constructor
 * looks up each required view by id from the source and stores it on the target. It also attaches
 * debounced click listeners to the back, share and create views, and all three forward to
 * target.onViewClicked. The unbinder keeps the target and those three clickable views so that
 * unbind can null every bound field, detach the listeners and then drop the target. A second
 * unbind call throws because the target reference is gone.
 */
package com.valvora.accessory.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valvora.accessory.R;
import com.valvora.accessory.view.SubsamplingScaleImageView;

public class RecommendActivity$$ViewBinder<T extends RecommendActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Each call builds a fresh unbinder, so each binding has to be released through its own
        // unbind.
        return new RecommendActivityUnbinder<>(target, finder, source);
    }

    public static class RecommendActivityUnbinder<T extends RecommendActivity>
            implements Unbinder {
        /**
         * Set from construction until unbind; unbind treats null here as the already-cleared
         * marker.
         */
        public T target;

        /**
         * Held apart from target.ivBack so that unbind can still remove the listener after it has
         * nulled the target's field.
         */
        public View viewIvBack;

        public View viewBtnShareImg;

        public View viewBtnCreateImg;

        public RecommendActivityUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // A required lookup fails, naming the quoted field, when the id is missing from the
            // source, so the layout must contain every id bound here.
            target.ivQr = finder.findRequiredViewAsType(source, R.id.iv_qr, "field 'ivQr'", ImageView.class);
            target.rlInvite = finder.findRequiredViewAsType(source, R.id.rl_invite, "field 'rlInvite'", RelativeLayout.class);
            // One lookup serves both the ivBack field and the click handler, which is why the
            // description names both.
            View view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
            target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
            viewIvBack = view;
            // The debouncing listener ignores repeat clicks that arrive before it re-enables
            // itself, so a quick double tap reaches onViewClicked once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    // The clicked view is passed through so that onViewClicked can choose its
                    // action by the view's id.
                    target.onViewClicked(clickedView);
                }
            });
            target.rlTitle = finder.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
            target.tvMonthCommission = finder.findRequiredViewAsType(source, R.id.tv_month_commission, "field 'tvMonthCommission'", TextView.class);
            target.tvMayWithdrawCommission = finder.findRequiredViewAsType(source, R.id.tv_may_withdraw_commission, "field 'tvMayWithdrawCommission'", TextView.class);
            target.tvWithdrewCommission = finder.findRequiredViewAsType(source, R.id.tv_withdrew_commission, "field 'tvWithdrewCommission'", TextView.class);
            // The view variable is reused for each clickable view; its value is copied into a
            // dedicated field before it is overwritten.
            view = finder.findRequiredView(source, R.id.btn_share_img, "field 'btnShareImg' and method 'onViewClicked'");
            target.btnShareImg = (Button) finder.castView(view, R.id.btn_share_img, "field 'btnShareImg'");
            viewBtnShareImg = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_create_img, "field 'btnCreateImg' and method 'onViewClicked'");
            target.btnCreateImg = (Button) finder.castView(view, R.id.btn_create_img, "field 'btnCreateImg'");
            viewBtnCreateImg = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });
            target.ivBg = finder.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
            target.sdvBg = finder.findRequiredViewAsType(source, R.id.sdv_bg, "field 'sdvBg'", SubsamplingScaleImageView.class);
            target.llBottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A repeated unbind stops here instead of touching views that were already released.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.ivQr = null;
            target.rlInvite = null;
            target.ivBack = null;
            target.rlTitle = null;
            target.tvMonthCommission = null;
            target.tvMayWithdrawCommission = null;
            target.tvWithdrewCommission = null;
            target.btnShareImg = null;
            target.btnCreateImg = null;
            target.ivBg = null;
            target.sdvBg = null;
            target.llBottom = null;

            // The listeners are cleared after the fields are nulled, which works because these
            // references are held independently of the target.
            viewIvBack.setOnClickListener(null);
            viewIvBack = null;
            viewBtnShareImg.setOnClickListener(null);
            viewBtnShareImg = null;
            viewBtnCreateImg.setOnClickListener(null);
            viewBtnCreateImg = null;

            // Clearing target last makes any later unbind throw at the check above.
            this.target = null;
        }
    }
}
