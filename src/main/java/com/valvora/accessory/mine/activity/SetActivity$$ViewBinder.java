/*
 * Connects SetActivity's layout to its fields and its click handler. bind hands the target, finder
 * and source to a new unbinder, whose constructor loads four TextViews into the activity and keeps
 * ten clickable views for itself. Each clickable view gets its own debouncing listener, and all of
 * them forward to the one onViewClicked, which tells them apart by view id. unbind undoes this: it
 * clears the activity's text fields, detaches every listener and drops its own references. It
 * works only once after bind, because a second call finds target null and throws.
 */
package com.valvora.accessory.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valvora.accessory.R;

/**
 * ButterKnife looks up this binder for SetActivity and its subclasses, so a subclass gets these
 * same bindings.
 */
public class SetActivity$$ViewBinder<T extends SetActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // All lookups and listener setup happen in the unbinder's constructor, so the returned
        // object is already fully bound.
        return new SetActivity$$ViewBinder.SetActivityUnbinder<>(target, finder, source);
    }

    /**
     * Keeps the clickable views only so unbind can detach their listeners later. The four text
     * views live on the target instead.
     */
    public static class SetActivityUnbinder<T extends SetActivity> implements Unbinder {
        /**
         * Set to null by unbind, and unbind checks for that null to reject a second call.
         */
        public T target;

        /**
         * Each of these ten fields stores a view found by id in the constructor. They are non-null
         * from construction until unbind.
         */
        public View backView;
        public View cacheView;
        public View privacyPoliciesView;
        public View personInfoListView;
        public View thirdInfoListView;
        public View logoffView;
        public View checkUpdateView;
        public View logoutView;
        public View protocolView;
        public View noView;

        /**
         * Every lookup here is required. ButterKnife's finder throws when an id is missing, and
         * the description string such as "field 'tvTitle'" names the member in that error message.
         */
        public SetActivityUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // A single local is reused for each clickable view so that its listener can be
            // attached before the reference is copied into its own field.
            View view;
            // The four text views are written straight into the activity's fields. This is why
            // SetActivity declares them non-private.
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            target.tvCache = finder.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
            target.tvVersion = finder.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
            target.tvNo = finder.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
            view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
            backView = view;
            // The debouncing listener drops a click that arrives before the previous one has been
            // re-enabled, so a quick double tap calls onViewClicked once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_cache, "method 'onViewClicked'");
            cacheView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_protocol, "method 'onViewClicked'");
            protocolView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_privacy_policies, "method 'onViewClicked'");
            privacyPoliciesView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_person_info_list, "method 'onViewClicked'");
            personInfoListView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_third_info_list, "method 'onViewClicked'");
            thirdInfoListView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_check_update, "method 'onViewClicked'");
            checkUpdateView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_logout, "method 'onViewClicked'");
            logoutView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_logoff, "method 'onViewClicked'");
            logoffView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_no, "method 'onViewClicked'");
            noView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
        }

        @Override
        public void unbind() {
            // Copies the field to a local so the null check and the clearing below both use the
            // same reference.
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Clears the activity's views first, then each listener. This lets the released views
            // and listeners be collected.
            target.tvTitle = null;
            target.tvCache = null;
            target.tvVersion = null;
            target.tvNo = null;

            // Listeners are set to null before the fields are dropped, because once a field is
            // null the listener can no longer be reached.
            backView.setOnClickListener(null);
            backView = null;
            cacheView.setOnClickListener(null);
            cacheView = null;
            protocolView.setOnClickListener(null);
            protocolView = null;
            privacyPoliciesView.setOnClickListener(null);
            privacyPoliciesView = null;
            personInfoListView.setOnClickListener(null);
            personInfoListView = null;
            thirdInfoListView.setOnClickListener(null);
            thirdInfoListView = null;
            checkUpdateView.setOnClickListener(null);
            checkUpdateView = null;
            logoutView.setOnClickListener(null);
            logoutView = null;
            logoffView.setOnClickListener(null);
            logoffView = null;
            noView.setOnClickListener(null);
            noView = null;
            // Clearing target last marks the unbinder as spent, so any later unbind hits the check
            // above.
            this.target = null;
        }
    }
}
