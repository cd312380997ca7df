/*
 * Fires the ClickableSpan under a finger in a TextView, as a touch listener. DOWN and UP over a
 * span are consumed, and only UP calls onClick. Other actions, other views, plain text and touches
 * beside a span return false, so the view's own click still works.
 */
package com.valvora.accessory.util;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 文字中链接（ClickableSpan）的点击处理；点在链接外时不消费事件，控件自身的点击照常响应
 */
public class LinkMovementClickMethod implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (!(v instanceof TextView) || (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN)) {
            return false;
        }
        TextView widget = (TextView) v;
        CharSequence text = widget.getText();
        Layout layout = widget.getLayout();
        if (!(text instanceof Spanned) || layout == null) return false;
        // Padding is removed and scroll is added so the point is in layout coordinates, even for
        // scrolled text.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
        if (links.length == 0) return false;
        if (action == MotionEvent.ACTION_UP) links[0].onClick(widget);
        return true;
    }
}
