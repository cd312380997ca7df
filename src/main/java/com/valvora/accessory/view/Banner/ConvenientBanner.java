/*
 * Pages through datas in a ViewPager, building each page from a new Holder and marking the current
 * item with indicator dots. With looping on and more than one item, the adapter reports
 * LOOP_ROUNDS copies of the data and each position is reduced modulo the data size, so a data
 * index and a pager position differ. Auto-turning is a Runnable posted on this view; a touch
 * removes it on DOWN and posts it again on release.
 */
package com.valvora.accessory.view.Banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valvora.accessory.view.Banner.holder.CBViewHolderCreator;
import com.valvora.accessory.view.Banner.holder.Holder;

import java.util.List;

/**
 * Paged banner: a ViewPager of Holder pages with a row of indicator dots, optional endless looping
 * and auto-turning that pauses while the user touches it.
 */
public class ConvenientBanner<T> extends FrameLayout {

    public enum PageIndicatorAlign {CENTER_HORIZONTAL}

    // With looping the pager gets this many rounds of the data and starts in the middle one.
    private static final int LOOP_ROUNDS = 1000;

    public List<T> datas;
    public CBViewHolderCreator<T> creator;
    public int[] indicatorIds;
    /**
     * turning stays true from startTurning until stopTurning; both turnTask and the touch handling
     * read it.
     */
    public boolean canLoop = true, manualPageable = true, turning;
    public long turningTime;
    public final BannerPager viewPager;
    public final LinearLayout indicatorLayout;
    public final BannerAdapter adapter = new BannerAdapter();

    /**
     * Moves one page on and posts itself again for as long as turning is set.
     */
    public final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getCount();
            if (turning && count > 1) {
                // Without looping the modulo wraps to the start; e.g. 3 items on page 2 go to
                // (2+1)%3 = 0, an animated jump back to the first page.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            if (turning) {
                // Posted again even with one item or none, so data set later starts turning
                // without another startTurning call.
                postDelayed(this, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BannerPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        indicatorLayout.setPadding(pad, pad, pad, pad);
        addView(indicatorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator<T> creator, List<T> datas) {
        this.creator = creator;
        this.datas = datas;
        // Setting the adapter and notifying, with getItemPosition returning POSITION_NONE,
        // rebuilds every page for the new data.
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Goes back to item 0, which lies in the middle round when looping.
        setcurrentitem(0);
        buildIndicator();
        return this;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setPageIndicator(int[] ids) {
        // Index 0 is the unselected dot image and index 1 the selected one.
        indicatorIds = ids;
        buildIndicator();
    }

    public void setPageIndicatorAlign(PageIndicatorAlign align) {
        ((LayoutParams) indicatorLayout.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicatorLayout.requestLayout();
    }

    public void setPointViewVisible(boolean visible) {
        indicatorLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setManualPageable(boolean manualPageable) {
        this.manualPageable = manualPageable;
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    /** Switching looping keeps the item on show. */
    public void setCanLoop(boolean canLoop) {
        if (this.canLoop == canLoop) {
            return;
        }
        // The data index is read before the page count changes, so the same item can be shown
        // again.
        int item = getCurrentItem();
        this.canLoop = canLoop;
        if (viewPager.getAdapter() != null) {
            adapter.notifyDataSetChanged();
            // e.g. item 2 of 4 becomes position 2002 with looping on, and 2 with it off.
            setcurrentitem(item);
        }
    }

    /** Shows the item with this index of the data. */
    public void setcurrentitem(int index) {
        int size = datas == null ? 0 : datas.size();
        if (size == 0) {
            return;
        }
        // A looping pager starts in the middle round so it can be swiped far either way; e.g. 4
        // items give count 4000 and first = 4 * 500 = 2000, so index 1 lands on position 2001.
        int first = adapter.getCount() > size ? size * (LOOP_ROUNDS / 2) : 0;
        viewPager.setCurrentItem(first + index % size, false);
        // Called directly because the pager reports no selection when the position stays the same.
        updateIndicator();
    }

    public int getCurrentItem() {
        int size = datas == null ? 0 : datas.size();
        return size == 0 ? 0 : viewPager.getCurrentItem() % size;
    }

    public boolean isTurning() {
        return turning;
    }

    public void startTurning(long time) {
        // Removing first leaves a single pending turn when startTurning runs again.
        removeCallbacks(turnTask);
        turning = true;
        turningTime = time;
        postDelayed(turnTask, time);
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    /** Auto-turning waits while a finger is down and starts its delay again on release. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A finger down removes the pending turn even while turning is off.
            removeCallbacks(turnTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && turning) {
            // Release starts the full delay over, so the page does not move right after the finger
            // lifts.
            removeCallbacks(turnTask);
            postDelayed(turnTask, turningTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void buildIndicator() {
        indicatorLayout.removeAllViews();
        // No dots are made without indicator ids or data.
        if (indicatorIds == null || datas == null) {
            return;
        }
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            indicatorLayout.addView(dot, lp);
        }
        updateIndicator();
    }

    /** Dot i shows indicatorIds[1] when item i is on show, else indicatorIds[0]. */
    private void updateIndicator() {
        if (indicatorIds == null) {
            return;
        }
        int current = getCurrentItem();
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(indicatorIds[i == current ? 1 : 0]);
        }
    }

    public class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int size = datas == null ? 0 : datas.size();
            // Looping needs at least two items; e.g. 5 items with looping give 5000 pages, while
            // one item gives 1.
            return canLoop && size > 1 ? size * LOOP_ROUNDS : size;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /** Pages are made again after a data or looping change. */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Called only when getCount is above zero, so datas is non-empty here.
            int index = position % datas.size();
            Holder<T> holder = creator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), index, datas.get(index));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /** A ViewPager that ignores swipes unless manual paging is on. */
    public class BannerPager extends ViewPager {
        public BannerPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // With manual paging off, the pager neither intercepts nor handles touches, so swipes
            // are ignored while auto-turning still moves it.
            return manualPageable && super.onInterceptTouchEvent(ev);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return manualPageable && super.onTouchEvent(ev);
        }
    }
}
