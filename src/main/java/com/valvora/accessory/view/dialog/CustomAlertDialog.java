package com.valvora.accessory.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvora.accessory.R;
import com.valvora.accessory.util.DisplayUtil;

/**
 * 选项弹窗：可选标题 + 一组可点击的选项；点击选项不会自动关闭，由回调决定
 */
public class CustomAlertDialog extends Dialog {
    public TextView tvTitle;
    public LinearLayout llItems;

    public CustomAlertDialog(Context context) {
        super(context, R.style.custom_alert_dialog);
        setContentView(R.layout.dialog_custom_alert);
        tvTitle = findViewById(R.id.tv_title);
        llItems = findViewById(R.id.ll_items);
        // A tap outside the dialog dismisses it.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
        // A null or empty title hides the title view instead of leaving a blank row.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    public void addItem(int resId, OnItemClickListener listener) {
        addItem(getContext().getString(resId), listener);
    }

    /**
     * A tap on the item never dismisses the dialog; the listener must do that. With a null
     * listener the tap does nothing.
     */
    public void addItem(String text, OnItemClickListener listener) {
        TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_custom_alert, llItems, false);
        item.setText(text);
        item.setOnClickListener(v -> {
            if (listener != null) listener.onClick();
        });
        llItems.addView(item);
    }

    @Override
    public void show() {
        // The width is applied after super.show(). It is the screen width less 75 dp, so the
        // dialog keeps a margin on both sides.
        super.show();
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = DisplayUtil.getInstance().getScreenWidth(getContext()) - DisplayUtil.getInstance().dip2px(getContext(), 75f);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(wl);
    }

    public interface OnItemClickListener {
        void onClick();
    }
}
