package com.valvora.accessory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valvora.accessory.R;

import java.util.List;

/**
 * Tabs over a ViewPager, one per item: the item's image when it has one, else its title. The
 * selected tab is highlighted and a bar under it follows the pager's scrolling; a tap pages there.
 */
public class SlidingImgTabLayout extends LinearLayout {

    public static class SlidingImgItem {
        public String title;
        public String image;
        public int imgWidth;
        public int imgHeight;

        public SlidingImgItem(String title, String image, int imgWidth, int imgHeight) {
            this.title = title;
            this.image = image;
            this.imgWidth = imgWidth;
            this.imgHeight = imgHeight;
        }
    }

    public ViewPager viewPager;
    public int currentTab;
    public float pageOffset;
    public final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float density;

    public SlidingImgTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.sliding_tab_indicator));
    }

    public void setViewPager(ViewPager pager, List<SlidingImgItem> items) {
        viewPager = pager;
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            SlidingImgItem item = items.get(i);
            View tab;
            if (!TextUtils.isEmpty(item.image)) {
                SimpleDraweeView image = new SimpleDraweeView(getContext());
                image.setImageURI(item.image);
                image.setLayoutParams(new LayoutParams(item.imgWidth, item.imgHeight));
                LinearLayout box = new LinearLayout(getContext());
                box.setGravity(Gravity.CENTER);
                box.addView(image);
                tab = box;
            } else {
                TextView text = new TextView(getContext());
                text.setGravity(Gravity.CENTER);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                text.setText(item.title);
                tab = text;
            }
            final int index = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        currentTab = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentTab = position;
                pageOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }
        });
        updateTabs(currentTab);
    }

    private void updateTabs(int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == selected);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(ContextCompat.getColor(getContext(), i == selected ? R.color.sliding_tab_text_selected : R.color.sliding_tab_text_normal));
            }
        }
    }

    /** The bar is 20dp wide and 3dp high, centred under the tab, sliding with the pager. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        float center = tab.getLeft() + tab.getWidth() / 2f;
        View next = getChildAt(currentTab + 1);
        if (next != null) {
            center += (next.getLeft() + next.getWidth() / 2f - center) * pageOffset;
        }
        float half = 10 * density;
        canvas.drawRect(center - half, getHeight() - 3 * density, center + half, getHeight(), indicatorPaint);
    }
}
