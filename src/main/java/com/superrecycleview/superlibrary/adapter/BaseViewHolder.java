/*
 * Binds data into the child views of one RecyclerView item. Most setters look up a child by id
 * through a per-holder cache, change it only when the lookup finds a view, and return the holder
 * so calls can be chained. The image loaders all use the Fresco pipeline. Each first clears
 * Fresco's memory caches when the bitmap counter is at its limit, then builds a drawee hierarchy,
 * request and controller for the URL, or shows the placeholder resource when the URL is null. Two
 * loaders attach a controller listener that resizes the view to the decoded image's aspect ratio
 * once the final image arrives, and one of them then reports back through ItemCallback.
 */
package com.superrecycleview.superlibrary.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.memory.BitmapCounterProvider;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * The shared Context held here is used for resource lookups by the color, background and hierarchy
 * methods, while the views cache serves every id-based method.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Caches child views by id so repeated binds of a recycled holder avoid walking the view tree;
     * it is filled lazily by findView.
     */
    public final SparseArray<View> views;
    /**
     * Resolves color resources, drawables and Resources for the hierarchy builders, so it must be
     * non-null before those methods are called.
     */
    public Context context;

    /**
     * The cache starts empty, so the first findView for each id does a real tree search.
     */
    public BaseViewHolder(View itemView, Context context) {
        super(itemView);
        views = new SparseArray<>();
        this.context = context;
    }

    /**
     * 位图数量达到上限时清除内存缓存
     */
    public static void clearMemoryCacheIfLow() {
        // Compares the pipeline's live bitmap count with its configured maximum and clears only at
        // or above it, e.g. count 384 with max 384 clears and 383 does not. Clearing drops decoded
        // images held in memory, so images still shown elsewhere may have to be decoded again.
        if (BitmapCounterProvider.get().getCount() >= BitmapCounterProvider.get().getMaxCount()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }

    /**
     * 加载占位图片
     */
    public static void loadPlaceholder(SimpleDraweeView frescoView, ScalingUtils.ScaleType type, int placeholder) {
        // Returning on a missing view is what lets the loaders' else branches pass a null view
        // without checking it first.
        if (frescoView == null) {
            return;
        }
        clearMemoryCacheIfLow();
        // CENTER_CROP makes the placeholder fill the view and crops whatever overflows.
        frescoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frescoView.setImageResource(placeholder);
    }

    /**
     * 加载图片（自动播放动画）
     */
    public BaseViewHolder loadImage(int viewId, String url, int placeholder) {
        clearMemoryCacheIfLow();
        SimpleDraweeView frescoView = findView(viewId);
        if (url != null && frescoView != null) {
            // Auto-play starts animated formats once they are decoded. No old controller and no
            // ResizeOptions are passed here, so a new controller is built on every bind and no
            // decode size is requested.
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(url))
                    .setAutoPlayAnimations(true)
                    .build();

            frescoView.setController(controller);
        } else {
            // Reached when url is null; a null view also lands here and loadPlaceholder ignores
            // it.
            loadPlaceholder(frescoView, ScalingUtils.ScaleType.CENTER_CROP, placeholder);
        }
        return this;
    }

    public BaseViewHolder setImageResourceCentered(int viewId, int placeholder) {
        // Only the memory check and the resource are applied; the scale type and hierarchy stay
        // whatever the view already has.
        clearMemoryCacheIfLow();
        SimpleDraweeView frescoView = findView(viewId);
        frescoView.setImageResource(placeholder);
        return this;
    }

    /**
     * 加载带圆角的图片（上圆角）
     */
    public BaseViewHolder loadTopRoundedImage(int viewId, String url, int width, int height, int placeholder, int roundRadius) {
        clearMemoryCacheIfLow();

        SimpleDraweeView frescoView = findView(viewId);
        if (url != null && frescoView != null) {
            // Fresco takes the radii in the order top-left, top-right, bottom-right, bottom-left,
            // so only the two top corners are rounded; e.g. a radius of 12 gives 12, 12, 0, 0.
            RoundingParams roundingParams = RoundingParams.fromCornersRadii(roundRadius, roundRadius, 0f, 0f);
            GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(
                    frescoView.getResources());
            hierarchyBuilder.setRoundingParams(roundingParams);
            // The placeholder resource doubles as the failure image, so a failed load looks the
            // same as one still in progress.
            hierarchyBuilder.setPlaceholderImage(ContextCompat.getDrawable(frescoView.getContext(),
                    placeholder), ScalingUtils.ScaleType.CENTER_CROP);
            hierarchyBuilder.setFailureImage(ContextCompat.getDrawable(frescoView.getContext(),
                    placeholder), ScalingUtils.ScaleType.CENTER_CROP);
            hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            // The hierarchy is rebuilt and replaced on every bind, so rounding left by an earlier
            // bind of this recycled view does not carry over.
            frescoView.setHierarchy(hierarchyBuilder.build());

            // ResizeOptions lets the decoder downsample toward width by height, which lowers
            // memory for large sources; progressive rendering lets progressive JPEGs show coarse
            // scans before the full image.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setProgressiveRenderingEnabled(true)
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();

            // Handing Fresco the current controller lets it reuse that controller when the holder
            // is rebound instead of allocating a new one.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(frescoView.getController())
                    .build();

            frescoView.setController(controller);
        } else {
            loadPlaceholder(frescoView, ScalingUtils.ScaleType.CENTER_CROP, placeholder);
        }
        return this;
    }

    /**
     *
     * @param viewId 控件ID
     * @param url 图片url
     * @param placeholder  占位图
     * @param fitSize  图片view固定宽或高
     */
    public BaseViewHolder loadImageFitSize(int viewId, String url, int placeholder, int fitSize) {
        clearMemoryCacheIfLow();
        SimpleDraweeView frescoView = findView(viewId);
        if (url != null && frescoView != null) {

            // Both resize bounds are fitSize, the same value the listener below gives to the
            // image's longer side.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setResizeOptions(new ResizeOptions(fitSize, fitSize))
                    .setProgressiveRenderingEnabled(true)
                    .build();

            // This LayoutParams object is captured now and mutated later inside the callback, so
            // the view must already carry LayoutParams when this method runs.
            ViewGroup.LayoutParams layoutParams = frescoView.getLayoutParams();

            BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    // Null info leaves nothing to measure, so the view keeps its current size.
                    if (imageInfo == null) {
                        return;
                    }
                    int imageHeight = imageInfo.getHeight();
                    int imageWidth = imageInfo.getWidth();
                    // The longer side is pinned to fitSize and the other is scaled by the aspect
                    // ratio; a square image takes this branch and gets fitSize on both sides.
                    // Example: fitSize 300 and a 600x400 image give width 300 and height
                    // (int)(300*400/600f) = 200.
                    if (imageWidth >= imageHeight) {
                        //固定宽
                        layoutParams.width = fitSize;
                        layoutParams.height = (int) (fitSize * imageHeight / (float) imageWidth);
                    } else {
                        //固定高
                        layoutParams.height = fitSize;
                        // Example: fitSize 300 and a 400x800 image give height 300 and width
                        // (int)(300*400/800f) = 150. The cast truncates any fraction.
                        layoutParams.width = (int) (fitSize * imageWidth / (float) imageHeight);
                    }

                    // Setting the mutated params back on the view requests a layout pass, so the
                    // new size takes effect.
                    frescoView.setLayoutParams(layoutParams);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    // Failure is only logged. No failure image is configured in this method, so
                    // the view shows whatever its existing hierarchy provides.
                    throwable.printStackTrace();
                }

                // Intermediate progressive scans are ignored, so the view is resized once, for the
                // final image only.
                @Override
                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                }
            };

            // The listener goes into this controller, so the resize logic runs only for the
            // request built just above.
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(frescoView.getController())
                    .setControllerListener(controllerListener)
                    .build();

            frescoView.setController(controller);
        } else {
            // A null url shows the placeholder without touching the view's size.
            loadPlaceholder(frescoView, ScalingUtils.ScaleType.CENTER_CROP, placeholder);
        }
        return this;
    }

    /**
     *
     * @param viewId 控件ID
     * @param imageUrl 图片地址
     * @param placeholder 默认图
     * @param fitSize   图片view固定宽或高
     * @param callback 图片加载完成后的回调
     */
    public BaseViewHolder loadImageWithCallback(int viewId, final String imageUrl, int placeholder, int fitSize, ItemCallback callback) {
        clearMemoryCacheIfLow();
        final SimpleDraweeView frescoView = findView(viewId);
        // Uses the same request and sizing rules as loadImageFitSize; the only addition is the
        // callback after the final image.
        if (imageUrl != null && frescoView != null) {

            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(imageUrl))
                    .setResizeOptions(new ResizeOptions(fitSize, fitSize))
                    .setProgressiveRenderingEnabled(true)
                    .build();

            // As in loadImageFitSize, the params are captured now and changed later, so the view
            // needs LayoutParams before this call.
            ViewGroup.LayoutParams layoutParams = frescoView.getLayoutParams();

            BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    if (imageInfo == null) {
                        return;
                    }
                    int imageHeight = imageInfo.getHeight();
                    int imageWidth = imageInfo.getWidth();
                    // Same branch choice as loadImageFitSize: a square or landscape image fixes
                    // the width, and a portrait image fixes the height.
                    if (imageWidth >= imageHeight) {
                        //固定宽
                        layoutParams.width = fitSize;
                        layoutParams.height = (int) (fitSize * imageHeight / (float) imageWidth);
                    } else {
                        //固定高
                        layoutParams.height = fitSize;
                        layoutParams.width = (int) (fitSize * imageWidth / (float) imageHeight);
                    }
                    // The callback runs after the new params are set, so it sees LayoutParams that
                    // already hold the fitted size.
                    frescoView.setLayoutParams(layoutParams);

                    // The callback is optional. It is not reached on failure or when imageInfo is
                    // null, and it receives the URL the caller passed rather than Fresco's request
                    // id.
                    if (callback != null) {
                        callback.onLoaded(imageUrl);
                    }
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    // A failed load is only logged and never reaches the callback.
                    throwable.printStackTrace();
                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                }
            };

            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(frescoView.getController())
                    .setControllerListener(controllerListener)
                    .build();

            frescoView.setController(controller);
        } else {
            loadPlaceholder(frescoView, ScalingUtils.ScaleType.CENTER_CROP, placeholder);
        }
        return this;
    }

    public BaseViewHolder setTag(int viewId, Object obj) {
        View view = findView(viewId);
        if (null != view) {
            // Uses the view's single untyped tag slot, replacing any tag set earlier without a
            // key.
            view.setTag(obj);
        }
        return this;
    }

    public BaseViewHolder setTextRes(int viewId, int text) {
        TextView view = findView(viewId);
        if (null != view) {
            // text is a string resource id that the TextView resolves itself; setText below takes
            // ready text instead.
            view.setText(text);
        }
        return this;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = findView(viewId);
        if (null != view) {
            view.setText(text);
        }
        return this;
    }

    public BaseViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = findView(viewId);
        if (null != view) {
            // ContextCompat chooses the theme-aware or the older getColor by API level, the same
            // choice that setTextColorCompat makes by hand.
            view.setTextColor(ContextCompat.getColor(context, textColorRes));
        }
        return this;
    }

    public BaseViewHolder setTextColorCompat(int viewId, int textColorRes) {
        TextView view = findView(viewId);
        if (null != view) {
            // From API 23 getColor takes a theme; passing null means no theme attributes are
            // resolved. Older versions only have the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setTextColor(context.getResources().getColor(textColorRes, null));
            } else {
                view.setTextColor(context.getResources().getColor(textColorRes));
            }
        }
        return this;
    }


    public BaseViewHolder setCompoundDrawables(int viewId, int left, int top, int right, int bottom) {
        View view = findView(viewId);
        if (null != view && view instanceof TextView) {
            TextView textView = (TextView) view;
            // The four ids are drawable resources, and 0 leaves that side empty. Intrinsic bounds
            // size each drawable to its natural dimensions.
            textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
        return this;
    }

    public BaseViewHolder setTypefaceForViews(Typeface typeFace, int... viewIds) {
        // Ids that are not found are skipped, and an empty id list changes nothing.
        for (int viewId : viewIds) {
            TextView textView = findView(viewId);
            if (null != textView) {
                textView.setTypeface(typeFace);
                // OR-ing keeps the flags the view already has and only adds subpixel text
                // positioning.
                textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            }
        }
        return this;
    }

    public BaseViewHolder setVisibilityCode(int viewId, int visibility) {
        View view = findView(viewId);
        if (null != view) {
            // Takes a raw View.VISIBLE, View.INVISIBLE or View.GONE value.
            view.setVisibility(visibility);
        }
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        if (null != view) {
            // Hidden here means GONE, so the view also gives up its space; use setVisibilityCode
            // for INVISIBLE.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public String getText2(int viewId) {
        TextView view = findView(viewId);
        // toString flattens the current CharSequence, so any styling spans are dropped from the
        // result.
        return view.getText().toString();
    }

    @SuppressWarnings("unchecked")
    public <TView extends View> TView findView(int viewId) {
        // A miss searches the item's tree and stores the result. When the id is not in the item,
        // null is stored, and the next call searches again because a stored null reads as a miss.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a wrong expected type surfaces as a ClassCastException where
        // the caller assigns the result, not here.
        return (TView) view;

    }

    public BaseViewHolder setBackgroundColorRes(int viewId, int colorRes) {
        View view = findView(viewId);
        if (null != view) {
            // Same API-level split as setTextColorCompat, with the null theme on API 23 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setBackgroundColor(context.getResources().getColor(colorRes, null));
            } else {
                view.setBackgroundColor(context.getResources().getColor(colorRes));
            }
        }
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = findView(viewId);
        if (null != view) {
            // backgroundRes is a drawable resource id; passing 0 removes the background.
            view.setBackgroundResource(backgroundRes);
        }
        return this;
    }

    public BaseViewHolder setEditText(int viewId, CharSequence text) {
        EditText editText = findView(viewId);
        if (null != editText) {
            // Replaces the whole text of the field.
            editText.setText(text);
        }
        return this;
    }

    public BaseViewHolder setPaintFlags(int viewId, int paintFlags) {
        View view = findView(viewId);
        if (null != view && view instanceof TextView) {
            TextView textView = (TextView) view;
            // setFlags replaces the paint's entire flag set, unlike setTypefaceForViews, which ORs
            // a flag in. Any flag the caller leaves out is switched off.
            textView.getPaint().setFlags(paintFlags);
        }
        return this;
    }


    public BaseViewHolder startScaleAnimation(int viewId) {
        ImageView view = findView(viewId);
        if (null != view) {
            // Passing true makes the children share the set's interpolator, so the decelerate
            // curve applies to the scale.
            AnimationSet as = new AnimationSet(true);
            // Scales from 100% to 120% on both axes around the view's center, with both pivots at
            // 0.5 relative to the view itself.
            ScaleAnimation sa = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            as.addAnimation(sa);
            as.setInterpolator(new DecelerateInterpolator());
            // The animation runs for 400 ms. No fill-after is set, so the view returns to its
            // normal size when it ends.
            as.setDuration(400);
            view.setAnimation(as);
            view.startAnimation(as);
        }
        return this;
    }

    public BaseViewHolder setImageDrawableRes(int viewId, @DrawableRes int drawableRes) {
        ImageView view = findView(viewId);
        if (null != view) {
            // drawableRes is resolved by the ImageView itself, with no Fresco pipeline and no
            // memory check.
            view.setImageResource(drawableRes);
        }
        return this;
    }

    public BaseViewHolder setImageUri(int viewId, Uri uri) {
        ImageView view = findView(viewId);
        if (null != view) {
            // The call goes to the view's own setImageURI, so a drawee view loads through Fresco
            // while a plain ImageView resolves the URI itself.
            view.setImageURI(uri);
        }
        return this;
    }

    public BaseViewHolder setLayoutParams(int viewId, ViewGroup.LayoutParams layoutParams) {
        View view = findView(viewId);
        if (null != view) {
            // The given params replace the view's current ones outright.
            view.setLayoutParams(layoutParams);
        }
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        if (null != view) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public BaseViewHolder setOnItemClickListener(int viewId, SuperBaseAdapter.ItemClickListener listener) {
        View view = findView(viewId);
        // This holder is written into the listener's holder field before the view is checked, so
        // the field is set even when the id is not found.
        listener.holder = this;
        if (null != view) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public BaseViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = findView(viewId);
        if (null != view) {
            view.setOnLongClickListener(listener);
        }
        return this;
    }

    public BaseViewHolder setOnItemLongClickListener(int viewId, SuperBaseAdapter.ItemLongClickListener listener) {
        View view = findView(viewId);
        // As with the click variant, the holder is stored in the listener first, so it is
        // available when a long press fires.
        listener.holder = this;
        if (null != view) {
            view.setOnLongClickListener(listener);
        }
        return this;
    }


    public BaseViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = findView(viewId);
        if (null != view) {
            view.setOnTouchListener(listener);
        }
        return this;
    }

    public BaseViewHolder setSelected(int viewId, boolean selected) {
        View view = findView(viewId);
        if (null != view) {
            view.setSelected(selected);
        }
        return this;
    }

    /**
     * 加载圆角图片（所有角）
     */
    public BaseViewHolder loadRoundedImageWithFailure(int viewId, String url, int width, int height, int placeholder, int roundRadius) {
        clearMemoryCacheIfLow();

        SimpleDraweeView frescoView = findView(viewId);
        if (url != null && frescoView != null) {
            // All four corners get the same radius, e.g. 8 gives 8, 8, 8, 8.
            RoundingParams roundingParams = RoundingParams.fromCornersRadii(roundRadius, roundRadius, roundRadius, roundRadius);
            GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(
                    frescoView.getResources());
            hierarchyBuilder.setRoundingParams(roundingParams);
            hierarchyBuilder.setPlaceholderImage(ContextCompat.getDrawable(frescoView.getContext(),
                    placeholder), ScalingUtils.ScaleType.CENTER_CROP);
            // The failure image reuses the placeholder, so an error shows the same rounded
            // placeholder.
            hierarchyBuilder.setFailureImage(ContextCompat.getDrawable(frescoView.getContext(),
                    placeholder), ScalingUtils.ScaleType.CENTER_CROP);
            hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            frescoView.setHierarchy(hierarchyBuilder.build());

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setProgressiveRenderingEnabled(true)
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(frescoView.getController())
                    .build();

            frescoView.setController(controller);
        } else {
            loadPlaceholder(frescoView, ScalingUtils.ScaleType.CENTER_CROP, placeholder);
        }
        return this;
    }




    /**
     * 使用 Hierarchy 加载图片（支持占位图、失败图等）
     */
    public BaseViewHolder loadImageWithHierarchy(int viewId, String url, int placeholder) {
        clearMemoryCacheIfLow();

        SimpleDraweeView frescoView = findView(viewId);
        if (url != null && frescoView != null) {
            // Resources come from the holder's context rather than from the view, unlike the
            // builder-based loaders above.
            Resources resources = context.getResources();
            // A fade duration of 0 turns off the cross-fade from placeholder to image. The
            // placeholder resource also serves as the progress image and the failure image.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(resources)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .setFadeDuration(0)
                    .setPlaceholderImage(ContextCompat.getDrawable(context, placeholder),
                            ScalingUtils.ScaleType.CENTER_CROP)
                    .setProgressBarImage(ContextCompat.getDrawable(context, placeholder),
                            ScalingUtils.ScaleType.CENTER_CROP)
                    .setFailureImage(ContextCompat.getDrawable(context, placeholder),
                            ScalingUtils.ScaleType.CENTER_CROP)
                    .build();
            frescoView.setHierarchy(hierarchy);
            // setImageURI on the drawee starts the load itself, with no ResizeOptions and no
            // explicit controller.
            frescoView.setImageURI(Uri.parse(url));
        } else {
            loadPlaceholder(frescoView, ScalingUtils.ScaleType.CENTER_CROP, placeholder);
        }
        return this;
    }

    /**
     * 使用 Hierarchy + RoundingParams 加载圆角图片（支持占位图等）
     */
    public BaseViewHolder loadRoundedImageHierarchy(int viewId, String url, int placeholder, int roundRadius) {
        clearMemoryCacheIfLow();

        SimpleDraweeView frescoView = findView(viewId);
        if (url != null && frescoView != null) {
            Resources resources = context.getResources();
            // Same radius on every corner. The hierarchy otherwise matches loadImageWithHierarchy,
            // with no fade and the placeholder in all three slots.
            RoundingParams roundingParams = RoundingParams.fromCornersRadii(roundRadius, roundRadius, roundRadius, roundRadius);
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(resources)
                    .setRoundingParams(roundingParams)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .setFadeDuration(0)
                    .setPlaceholderImage(ContextCompat.getDrawable(context, placeholder),
                            ScalingUtils.ScaleType.CENTER_CROP)
                    .setProgressBarImage(ContextCompat.getDrawable(context, placeholder),
                            ScalingUtils.ScaleType.CENTER_CROP)
                    .setFailureImage(ContextCompat.getDrawable(context, placeholder),
                            ScalingUtils.ScaleType.CENTER_CROP)
                    .build();
            frescoView.setHierarchy(hierarchy);
            // As in loadImageWithHierarchy, the drawee loads the URI directly without a resize
            // hint.
            frescoView.setImageURI(Uri.parse(url));
        } else {
            loadPlaceholder(frescoView, ScalingUtils.ScaleType.CENTER_CROP, placeholder);
        }
        return this;
    }

    /**
     * 使用 ResizeOptions 加载图片（指定宽高）
     */
    public BaseViewHolder loadResizedImage(int viewId, String url, int width, int height, int placeholder) {
        clearMemoryCacheIfLow();

        SimpleDraweeView frescoView = findView(viewId);
        if (url != null && frescoView != null) {
            // No rounding is set, so a rounded hierarchy left by an earlier bind is replaced with
            // a square one.
            GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(frescoView.getResources());
            hierarchyBuilder.setPlaceholderImage(ContextCompat.getDrawable(frescoView.getContext(),
                    placeholder), ScalingUtils.ScaleType.CENTER_CROP);
            hierarchyBuilder.setFailureImage(ContextCompat.getDrawable(frescoView.getContext(),
                    placeholder), ScalingUtils.ScaleType.CENTER_CROP);
            hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            frescoView.setHierarchy(hierarchyBuilder.build());

            // The resize hint is the only difference from loadImageScaled, apart from the fixed
            // CENTER_CROP.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setProgressiveRenderingEnabled(true)
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(frescoView.getController())
                    .build();

            frescoView.setController(controller);
        } else {
            loadPlaceholder(frescoView, ScalingUtils.ScaleType.CENTER_CROP, placeholder);
        }
        return this;
    }

    /**
     * 使用 Hierarchy + RoundingParams（带边框）加载圆角图片
     */
    public BaseViewHolder loadBorderedRoundedImage(int viewId, String url, int placeholder,
                                                   int roundRadius, int borderColor, int borderWidth) {
        clearMemoryCacheIfLow();

        SimpleDraweeView frescoView = findView(viewId);
        if (url != null && frescoView != null) {
            Resources resources = context.getResources();
            RoundingParams roundingParams = RoundingParams.fromCornersRadii(roundRadius, roundRadius, roundRadius, roundRadius);
            // borderColor is a color value rather than a resource id, and borderWidth is in
            // pixels. The border follows the rounded outline.
            roundingParams.setBorder(borderColor, borderWidth);
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(resources)
                    .setRoundingParams(roundingParams)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .setFadeDuration(0)
                    .setPlaceholderImage(ContextCompat.getDrawable(context, placeholder),
                            ScalingUtils.ScaleType.CENTER_CROP)
                    .setProgressBarImage(ContextCompat.getDrawable(context, placeholder),
                            ScalingUtils.ScaleType.CENTER_CROP)
                    .setFailureImage(ContextCompat.getDrawable(context, placeholder),
                            ScalingUtils.ScaleType.CENTER_CROP)
                    .build();
            frescoView.setHierarchy(hierarchy);
            frescoView.setImageURI(Uri.parse(url));
        } else {
            loadPlaceholder(frescoView, ScalingUtils.ScaleType.CENTER_CROP, placeholder);
        }
        return this;
    }

    /**
     * 使用 GenericDraweeHierarchyBuilder 设置缩放类型
     */
    public BaseViewHolder loadImageScaled(int viewId, String url, ScalingUtils.ScaleType scaleType, int placeholder) {
        clearMemoryCacheIfLow();

        SimpleDraweeView frescoView = findView(viewId);
        if (url != null && frescoView != null) {
            GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(frescoView.getResources());
            hierarchyBuilder.setPlaceholderImage(ContextCompat.getDrawable(frescoView.getContext(),
                    placeholder), ScalingUtils.ScaleType.CENTER_CROP);
            hierarchyBuilder.setFailureImage(ContextCompat.getDrawable(frescoView.getContext(),
                    placeholder), ScalingUtils.ScaleType.CENTER_CROP);
            // Only the actual image uses the caller's scale type; the placeholder and failure
            // images stay CENTER_CROP.
            hierarchyBuilder.setActualImageScaleType(scaleType);
            frescoView.setHierarchy(hierarchyBuilder.build());

            // No ResizeOptions are set, so no downsampling hint is sent to the decoder.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setProgressiveRenderingEnabled(true)
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(frescoView.getController())
                    .build();

            frescoView.setController(controller);
        } else {
            // The caller's scale type is passed on to the placeholder path as well.
            loadPlaceholder(frescoView, scaleType, placeholder);
        }
        return this;
    }

    /**
     * 加载圆形图片（RoundAsCircle）
     */
    public BaseViewHolder loadCircleImage(int viewId, String url, int placeholder) {
        clearMemoryCacheIfLow();

        SimpleDraweeView frescoView = findView(viewId);
        if (url != null && frescoView != null) {
            float roundRadius = 5.0f;
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(roundRadius);
            // Circle mode crops to the largest circle that fits the view and takes precedence over
            // the corner radius set just above.
            roundingParams.setRoundAsCircle(true);
            GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(
                    frescoView.getResources());
            hierarchyBuilder.setRoundingParams(roundingParams);
            hierarchyBuilder.setPlaceholderImage(ContextCompat.getDrawable(frescoView.getContext(),
                    placeholder), ScalingUtils.ScaleType.CENTER_CROP);
            hierarchyBuilder.setFailureImage(ContextCompat.getDrawable(frescoView.getContext(),
                    placeholder), ScalingUtils.ScaleType.CENTER_CROP);
            hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            frescoView.setHierarchy(hierarchyBuilder.build());

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setProgressiveRenderingEnabled(true)
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(frescoView.getController())
                    .build();

            frescoView.setController(controller);
        } else {
            loadPlaceholder(frescoView, ScalingUtils.ScaleType.CENTER_CROP, placeholder);
        }
        return this;
    }

    /**
     * 加载圆形图片 + 指定 resize 尺寸
     */
    public BaseViewHolder loadCircleImageResized(int viewId, String url, int width, int height, int placeholder) {
        clearMemoryCacheIfLow();

        SimpleDraweeView frescoView = findView(viewId);
        if (url != null && frescoView != null) {
            float roundRadius = 5.0f;
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(roundRadius);
            roundingParams.setRoundAsCircle(true);
            GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(
                    frescoView.getResources());
            hierarchyBuilder.setRoundingParams(roundingParams);
            hierarchyBuilder.setPlaceholderImage(ContextCompat.getDrawable(frescoView.getContext(),
                    placeholder), ScalingUtils.ScaleType.CENTER_CROP);
            hierarchyBuilder.setFailureImage(ContextCompat.getDrawable(frescoView.getContext(),
                    placeholder), ScalingUtils.ScaleType.CENTER_CROP);
            hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            frescoView.setHierarchy(hierarchyBuilder.build());

            // Same circular hierarchy as loadCircleImage, plus a width by height resize hint for
            // the decoder.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setProgressiveRenderingEnabled(true)
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(frescoView.getController())
                    .build();

            frescoView.setController(controller);
        } else {
            loadPlaceholder(frescoView, ScalingUtils.ScaleType.CENTER_CROP, placeholder);
        }
        return this;
    }

    /**
     * loadImageWithCallback invokes this once the final image is set and the view has been
     * resized, passing the URL the caller gave.
     */
    public interface ItemCallback {
        void onLoaded(String url);
    }

}
