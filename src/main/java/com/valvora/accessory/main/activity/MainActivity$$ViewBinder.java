/*
 * Wires MainActivity's bottom tab bar. bind returns an InnerUnbinder whose constructor looks up
 * eleven views into the activity's fields and puts debounced click listeners on five tab
 * containers, each forwarding to onViewClicked. The unbinder keeps those five containers so unbind
 * can detach their listeners, then clears the activity's fields and its own target. Every id used
 * here must exist in the bound layout, because the required lookups throw when a view is missing
 * or has the wrong type. A second unbind call throws, since the first one clears target.
 */
package com.valvora.accessory.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valvora.accessory.R;

/**
 * MainActivity ButterKnife注解辅助类
 */

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // All lookups and listeners are set up inside the constructor, so binding is complete by
        // the time bind returns.
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Keeps the bound activity and the five clickable containers for as long as the binding lives.
     */
    public static class InnerUnbinder<T extends MainActivity> implements Unbinder {
        /**
         * Non-null until unbind runs, and also serves as the already-unbound flag checked at the
         * top of unbind.
         */
        public T target;
        /**
         * These five views are kept only so unbind can remove their click listeners; the activity
         * has no fields for four of them.
         */
        public View llValvoraView;
        public View homePageView;
        public View categoryView;
        public View shopCartView;
        public View mineView;

        public InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // The description string names the field in the error thrown when the id is missing or
            // the view is not an ImageView.
            target.ivHome = finder.findRequiredViewAsType(source, R.id.iv_home, "field 'ivHome'", ImageView.class);
            target.tvHome = finder.findRequiredViewAsType(source, R.id.tv_home, "field 'tvHome'", TextView.class);
            target.ivCategory = finder.findRequiredViewAsType(source, R.id.iv_category, "field 'ivCategory'", ImageView.class);
            target.tvCategory = finder.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
            target.ivValvora = finder.findRequiredViewAsType(source, R.id.iv_valvora, "field 'ivValvora'", ImageView.class);
            target.tvValvora = finder.findRequiredViewAsType(source, R.id.tv_valvora, "field 'tvValvora'", TextView.class);
            // ll_valvora is both a field and a click target, so it is looked up once and cast to
            // LinearLayout for the field.
            View lyValvora = finder.findRequiredView(source, R.id.ll_valvora, "field 'llValvora' and method 'onViewClicked'");
            target.llValvora = (LinearLayout) finder.castView(lyValvora, R.id.ll_valvora, "field 'llValvora'");
            llValvoraView = lyValvora;
            // The debouncing listener swallows a click that arrives right after another, so a fast
            // double tap reaches onViewClicked once.
            lyValvora.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            target.ivShopCart = finder.findRequiredViewAsType(source, R.id.iv_shop_cart, "field 'ivShopCart'", ImageView.class);
            target.tvShopCart = finder.findRequiredViewAsType(source, R.id.tv_shop_cart, "field 'tvShopCart'", TextView.class);
            target.ivMine = finder.findRequiredViewAsType(source, R.id.iv_mine, "field 'ivMine'", ImageView.class);
            target.tvMine = finder.findRequiredViewAsType(source, R.id.tv_mine, "field 'tvMine'", TextView.class);

            // ll_home_page is only a click target and not a field, so a plain View lookup without
            // a cast is enough.
            View llPage = finder.findRequiredView(source, R.id.ll_home_page, "method 'onViewClicked'");
            homePageView = llPage;
            llPage.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });

            View llCategory = finder.findRequiredView(source, R.id.ll_category, "method 'onViewClicked'");
            categoryView = llCategory;
            llCategory.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });

            View llCart = finder.findRequiredView(source, R.id.ll_shop_cart, "method 'onViewClicked'");
            shopCartView = llCart;
            llCart.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });

            View llMine = finder.findRequiredView(source, R.id.ll_mine, "method 'onViewClicked'");
            mineView = llMine;
            llMine.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }

        @Override
        public void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // After this the activity's view fields are null, so any later access to them in
            // MainActivity fails.
            target.ivHome = null;
            target.tvHome = null;
            target.ivCategory = null;
            target.tvCategory = null;
            target.ivValvora = null;
            target.tvValvora = null;
            target.llValvora = null;
            target.ivShopCart = null;
            target.tvShopCart = null;
            target.ivMine = null;
            target.tvMine = null;

            // Removing the listeners drops the anonymous classes' references to target, so the
            // views no longer hold the activity through them.
            llValvoraView.setOnClickListener(null);
            llValvoraView = null;
            homePageView.setOnClickListener(null);
            homePageView = null;
            categoryView.setOnClickListener(null);
            categoryView = null;
            shopCartView.setOnClickListener(null);
            shopCartView = null;
            mineView.setOnClickListener(null);
            mineView = null;
            // Cleared last, so a repeated unbind reaches the IllegalStateException above.
            target = null;
        }
    }
}
