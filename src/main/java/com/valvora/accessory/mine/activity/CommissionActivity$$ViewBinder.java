/*
 * Binds CommissionActivity's seven view fields from the given source: the title, the list, three
 * amount texts, and the data and empty containers. It also attaches a debounced click listener to
 * the back button that calls the activity's no-argument onViewClicked. unbind sets those fields to
 * null, removes the back listener and clears target. A second call to unbind throws
 * IllegalStateException.
 */
package com.valvora.accessory.mine.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valvora.accessory.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

/**
 * 佣金明细
 */
@SuppressWarnings("all")
public class CommissionActivity$$ViewBinder<T extends CommissionActivity> implements ViewBinder<T> {


    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new CommissionActivityBinding<>(target, finder, source);
    }

    public static class CommissionActivityBinding<T extends CommissionActivity> implements Unbinder {
        public T target;

        /**
         * Only the back button is kept, because it is bound for a click method and has no field in
         * the activity. unbind needs this reference to remove the listener.
         */
        public View backView;

        public CommissionActivityBinding(final T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType fails if the view is missing or has another type. The
            // description string names the field in that error.
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            target.srvCommission = finder.findRequiredViewAsType(source, R.id.srv_commission, "field 'srvCommission'", SuperRecyclerView.class);
            target.tvReceived = finder.findRequiredViewAsType(source, R.id.tv_received, "field 'tvReceived'", TextView.class);
            target.tvPendingReceived = finder.findRequiredViewAsType(source, R.id.tv_pending_received, "field 'tvPendingReceived'", TextView.class);
            target.tvRefunded = finder.findRequiredViewAsType(source, R.id.tv_refunded, "field 'tvRefunded'", TextView.class);
            target.llData = finder.findRequiredViewAsType(source, R.id.ll_data, "field 'llData'", LinearLayout.class);
            target.llEmpty = finder.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
            View backView = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
            this.backView = backView;
            // The debounced listener filters rapid repeated taps before it calls onViewClicked.
            backView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // All seven fields set in the constructor are cleared here, so the activity holds no
            // views after unbinding.
            target.tvTitle = null;
            target.srvCommission = null;
            target.tvReceived = null;
            target.tvPendingReceived = null;
            target.tvRefunded = null;
            target.llData = null;
            target.llEmpty = null;

            backView.setOnClickListener(null);
            backView = null;

            // Clearing target last makes any later unbind call throw.
            this.target = null;
        }
    }
}
