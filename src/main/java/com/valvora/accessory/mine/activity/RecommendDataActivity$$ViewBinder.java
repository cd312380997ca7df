/*
 * Binds RecommendDataActivity's title, list, data container and empty container by id, and routes
 * debounced clicks on the back view to the parameterless onViewClicked. The unbinder keeps the
 * back view only so that unbind can remove its listener. unbind then nulls the four fields and the
 * target, after which a second call throws.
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

public class RecommendDataActivity$$ViewBinder<T extends RecommendDataActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new RecommendDataActivityUnbinder<>(target, finder, source);
    }

    public static class RecommendDataActivityUnbinder<T extends RecommendDataActivity>
            implements Unbinder {
        public T target;

        public View viewIvBack;

        public RecommendDataActivityUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            target.srvData = finder.findRequiredViewAsType(source, R.id.srv_data, "field 'srvData'", SuperRecyclerView.class);
            target.llData = finder.findRequiredViewAsType(source, R.id.ll_data, "field 'llData'", LinearLayout.class);
            target.llEmpty = finder.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
            // The back view is looked up only for its click handler; no field on the target
            // receives it.
            View view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
            viewIvBack = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    // The handler takes no arguments, so the clicked view is not passed on.
                    target.onViewClicked();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind has already run.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tvTitle = null;
            target.srvData = null;
            target.llData = null;
            target.llEmpty = null;

            viewIvBack.setOnClickListener(null);
            viewIvBack = null;

            this.target = null;
        }
    }
}
