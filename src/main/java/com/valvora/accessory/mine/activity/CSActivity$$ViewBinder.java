/*
 * Wires CSActivity's views in the ButterKnife pattern. bind creates a binding that finds the title
 * text and the QR image in the given source and assigns them to the activity's public fields. It
 * also attaches debounced click listeners to the image and the back button, and both listeners
 * call onViewClicked with the tapped view. unbind reverses this and clears target, so it can run
 * only once.
 */
package com.valvora.accessory.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valvora.accessory.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 微信客服
 */
@SuppressWarnings("all")
public class CSActivity$$ViewBinder<T extends CSActivity> implements ViewBinder<T> {


    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new CSActivityBinding<>(target, finder, source);
    }

    public static class CSActivityBinding<T extends CSActivity> implements Unbinder {
        public T target;

        /**
         * These two views are kept so that unbind can detach their click listeners. The back
         * button has no field in the activity, so this is the only reference to it.
         */
        public View sdvImageView;
        public View backView;

        public CSActivityBinding(final T target, Finder finder, Object source) {
            this.target = target;

            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);

            // One lookup serves both the field and the click method, which is why the description
            // string names both.
            View sdvImageView = finder.findRequiredView(source, R.id.sdv_image, "field 'sdvImage' and method 'onViewClicked'");
            // castView converts the view found above to the field's type, using the description
            // string when it reports a failure.
            target.sdvImage = (SimpleDraweeView) finder.castView(sdvImageView, R.id.sdv_image, "field 'sdvImage'");
            this.sdvImageView = sdvImageView;
            sdvImageView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
            View backView = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
            this.backView = backView;
            backView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // target is set to null at the end of unbind, so a repeated unbind fails here instead
            // of touching cleared views.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tvTitle = null;
            target.sdvImage = null;

            sdvImageView.setOnClickListener(null);
            sdvImageView = null;
            backView.setOnClickListener(null);
            backView = null;

            this.target = null;
        }
    }
}
