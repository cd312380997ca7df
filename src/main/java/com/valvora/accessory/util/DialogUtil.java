/*
 * Builds and shows the app's dialogs: a loading dialog whose message can be updated, confirm
 * dialogs with one or two buttons, a full-screen image viewer with long-press saving, a permission
 * note, an agreement prompt, a countdown-gated account confirmation and a year-month picker. All
 * state lives on the shared instance from getInstance(): the current loading dialog and its
 * message view, so showDialog, setText and dismissDialog act on whatever createLoadingDialog last
 * built. Every other method builds a fresh AlertDialog each call, calls show() first and only then
 * sets the custom view and window size. Button handlers dismiss the dialog before calling back
 * with a null View.
 */
package com.valvora.accessory.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.DialogCancelEvent;
import com.valvora.accessory.bean.VipConfigBean;
import com.valvora.accessory.view.WheelView;
import com.valvora.accessory.view.ZoomableDraweeView;
import com.valvora.accessory.view.dialog.CustomAlertDialog;

import app.pay2.PayType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Stateless apart from the loading-dialog fields; each show method owns the AlertDialog it creates
 * and keeps no reference to it.
 */
public class DialogUtil {
    /**
     * Current loading dialog, set by showDialog and cleared by dismissDialog; null when none is
     * showing.
     */
    public Dialog dialog;
    /**
     * Message view of the last loading dialog built, kept so setText can change it while the
     * dialog is on screen.
     */
    public TextView tv_load_info;
    /**
     * Shared instance, created on the first getInstance() call and reused afterwards.
     */
    public static DialogUtil dialogUtil;

    /**
     * Creates the shared instance lazily, so showDialog, setText and dismissDialog reach the same
     * fields when called through it.
     */
    public static DialogUtil getInstance() {
        if (dialogUtil == null)
            dialogUtil = new DialogUtil();
        return dialogUtil;
    }

    /**
     * Builds the loading dialog without showing it; as a side effect it replaces tv_load_info on
     * this instance with the new layout's message view.
     */
    public Dialog createLoadingDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog_md, null);
        RelativeLayout layout = v.findViewById(R.id.dialog_view);
        // Kept in the field rather than a local so later setText calls reach this dialog's text.
        tv_load_info = v.findViewById(R.id.tv_load_info);
        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        // Uses the layout's root dialog_view as content at full width and height, leaving size and
        // look to the loading_dialog style and the layout.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Outside touches are ignored; the back key can still cancel if the caller makes the
        // dialog cancelable, as showDialog does.
        loadingDialog.setCanceledOnTouchOutside(false);
        // 设置返回监听
        loadingDialog.setOnCancelListener(dialog -> {
            // Runs only on cancel (back key), not on dismiss(), so dismissDialog closes the dialog
            // without posting this event; subscribers on the default EventBus learn the user
            // abandoned the wait.
            DialogCancelEvent event = new DialogCancelEvent();
            event.setCancel(true);
            EventBus.getDefault().post(event);
        });
        return loadingDialog;
    }

    /**
     * Closes the current loading dialog if any; a dismiss that throws is logged and the field is
     * still cleared.
     */
    public void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared in every case, so a second call is a no-op and a later showDialog starts fresh.
        dialog = null;
    }

    /**
     * Does nothing until createLoadingDialog has run at least once on this instance; after that it
     * writes into the last loading dialog built, even if it is no longer shown.
     */
    public void setText(String str) {
        if (tv_load_info != null) {
            tv_load_info.setText(str);
        }
    }

    /**
     * Shows the image at imgUrl in a full-screen window and returns it, or returns null without
     * showing anything when context is null or the URL is null or empty.
     */
    @SuppressLint("InflateParams")
    public AlertDialog showBigImgDialog(Context context, final String imgUrl, final LongClickListener longClickListener) {
        if (context == null || TextUtils.isEmpty(imgUrl))
            return null;
        AlertDialog dialog;
        final View view;

        dialog = new AlertDialog.Builder(context).create();
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.item_image, null);
        ZoomableDraweeView imageView = view.findViewById(R.id.iv_image);
        // The same URL is passed for both URL arguments of FrescoUtil.setImageUrl.
        FrescoUtil.setImageUrl(context, imageView, imgUrl, imgUrl);
        // A single tap anywhere on the image closes the viewer.
        imageView.setOnClickListener(() -> dialog.dismiss());
        imageView.setOnLongClickListener(() -> {
            // Long press only reads the bitmap already cached for imgUrl; if it has not loaded yet
            // the result is null and the press does nothing.
            final Bitmap bitmap = FrescoUtil.getCacheImgBitmap(imgUrl);
            if (bitmap != null) {
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(context);
                // The menu is dismissed before requestSaveImg runs, and the cached bitmap is
                // handed over unchanged; with no listener the item just closes the menu.
                customAlertDialog.addItem(context.getString(R.string.save_to_device), () -> {
                    customAlertDialog.dismiss();
                    if (longClickListener != null) {
                        longClickListener.requestSaveImg(bitmap);
                    }
                });
                customAlertDialog.show();
            }
        });
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier; the window attributes are also read
        // after show().
        dialog.show();
        dialog.setContentView(view);
        // Pins the window to the top and stretches it to full width and height over a solid color
        // background, so the image fills the screen.
        android.view.WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.gravity = Gravity.TOP;
        wl.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(wl);
        dialog.getWindow().setBackgroundDrawableResource(R.color.color_e2e2e2);
        return dialog;
    }

    /**
     * 加载对话框
     *
     * @param context 上下文
     */
    public void showDialog(Context context) {
        // Builds a new loading dialog and stores it in the field; any exception while building or
        // showing is swallowed, leaving the field as far as it got.
        try {
            // Goes through getInstance(), so tv_load_info is set on the shared instance, which is
            // where setText must be called to update this dialog.
            dialog = getInstance().createLoadingDialog(context);
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * 显示正常弹窗（点击框外、返回键均不关闭
     */
    @SuppressLint("InflateParams")
    public void showDialogNoClose(Context context, String title, String content, String cancelText, String confirmText, final View.OnClickListener cancelListener, final View.OnClickListener confirmListener) {
        // Two-button dialog that only the buttons can close; failures while building or showing
        // are logged and nothing is returned.
        try {
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            LayoutInflater layoutInflater = LayoutInflater.from(context);// 获得对弹出窗体的布局管理器
            View view = layoutInflater.inflate(R.layout.dialog_normal, null);//获得自定义布局view
            TextView tvTitle = view.findViewById(R.id.tv_title);
            tvTitle.setText(Util.getValue(title));
            TextView tvContent = view.findViewById(R.id.tv_content);
            tvContent.setText(Util.getValue(content));
            TextView btnCancel = view.findViewById(R.id.btn_cancel);
            btnCancel.setText(Util.getValue(cancelText));
            TextView btnConfirm = view.findViewById(R.id.btn_confirm);
            btnConfirm.setText(Util.getValue(confirmText));
            // Each button dismisses first, then calls its listener with a null View; a null
            // listener means the button only closes the dialog.
            btnCancel.setOnClickListener(v -> {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(null);
                }
            });
            btnConfirm.setOnClickListener(v -> {
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(null);
                }
            });
            // Content is set after show() so AlertDialog's own layout does not replace it.
            dialog.show();
            dialog.setContentView(view);
            // With outside touches and the back key both disabled, the dialog never cancels and
            // one of the two listeners always decides the outcome.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);//返回键无法取消
            android.view.WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
            // Width is the screen width minus dip2px(context, 75f) and height wraps the content;
            // for example a 1080-pixel screen where dip2px returns 225 gives a 855-pixel-wide
            // dialog.
            wl.width = DisplayUtil.getInstance().getScreenWidth(context) - DisplayUtil.getInstance().dip2px(context, 75f);
            wl.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(wl);
            // A transparent window background leaves only the inflated layout visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示注销确认弹窗（确认按钮倒计时结束后才可点击
     */
    @SuppressLint("InflateParams")
    public void showLogOffDialog(Context context, String title, String content, String cancelText, String confirmText, final View.OnClickListener cancelListener, final View.OnClickListener confirmListener) {
        // Same two-button layout as showNormalDialog, but confirm stays disabled for a ten-second
        // countdown; back and outside touch can still cancel.
        try {
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            LayoutInflater layoutInflater = LayoutInflater.from(context);// 获得对弹出窗体的布局管理器
            View view = layoutInflater.inflate(R.layout.dialog_normal, null);//获得自定义布局view
            TextView tvTitle = view.findViewById(R.id.tv_title);
            tvTitle.setText(Util.getValue(title));
            TextView tvContent = view.findViewById(R.id.tv_content);
            tvContent.setText(Util.getValue(content));
            TextView btnCancel = view.findViewById(R.id.btn_cancel);
            btnCancel.setText(Util.getValue(cancelText));
            final TextView btnConfirm = view.findViewById(R.id.btn_confirm);
            btnConfirm.setText(Util.getValue(confirmText));
            btnCancel.setOnClickListener(v -> {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(null);
                }
            });
            btnConfirm.setOnClickListener(v -> {
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(null);
                }
            });
            // Confirm is disabled before the timer starts, so it cannot be pressed until onFinish
            // enables it.
            btnConfirm.setEnabled(false);
            // Ten seconds in total with a tick every second; onTick fires first straight after
            // start().
            final CountDownTimer timer = new CountDownTimer(10 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left, truncated by integer division; 9400 ms remaining
                    // displays 9, passed as a string argument to logoff_second.
                    btnConfirm.setText(context.getString(R.string.logoff_second, millisUntilFinished / 1000 + ""));
                }

                @Override
                public void onFinish() {
                    // The confirmText passed in is replaced here by the fixed confirm_logoff
                    // string once the wait ends.
                    btnConfirm.setText(R.string.confirm_logoff);
                    btnConfirm.setEnabled(true);
                }
            };
            timer.start();
            // Stops the countdown when the dialog is cancelled by back key or outside touch, so
            // the timer no longer updates a dialog the user closed.
            dialog.setOnCancelListener(dialog1 -> timer.cancel());
            // Shown after the timer starts, with content set after show() as in the other dialogs.
            dialog.show();
            dialog.setContentView(view);
            android.view.WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
            wl.width = DisplayUtil.getInstance().getScreenWidth(context) - DisplayUtil.getInstance().dip2px(context, 75f);
            wl.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(wl);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示正常弹窗
     */
    @SuppressLint("InflateParams")
    public void showNormalDialog(Context context, String title, String content, String cancelText, String confirmText, final View.OnClickListener cancelListener, final View.OnClickListener confirmListener) {
        // Plain two-button dialog; it stays cancelable, so back or an outside touch closes it
        // without calling either listener.
        try {
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            LayoutInflater layoutInflater = LayoutInflater.from(context);// 获得对弹出窗体的布局管理器
            View view = layoutInflater.inflate(R.layout.dialog_normal, null);//获得自定义布局view
            TextView tvTitle = view.findViewById(R.id.tv_title);
            tvTitle.setText(Util.getValue(title));
            TextView tvContent = view.findViewById(R.id.tv_content);
            tvContent.setText(Util.getValue(content));
            TextView btnCancel = view.findViewById(R.id.btn_cancel);
            btnCancel.setText(Util.getValue(cancelText));
            TextView btnConfirm = view.findViewById(R.id.btn_confirm);
            btnConfirm.setText(Util.getValue(confirmText));
            // Listeners only run from their buttons, each after dismiss() and with a null View.
            btnCancel.setOnClickListener(v -> {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(null);
                }
            });
            btnConfirm.setOnClickListener(v -> {
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(null);
                }
            });
            // Same sizing as the other confirm dialogs: screen width less dip2px(context, 75f),
            // wrapped height, transparent background.
            dialog.show();
            dialog.setContentView(view);
            android.view.WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
            wl.width = DisplayUtil.getInstance().getScreenWidth(context) - DisplayUtil.getInstance().dip2px(context, 75f);
            wl.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(wl);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示只有1个按钮的提示弹窗
     */
    @SuppressLint("InflateParams")
    public void showNormalSingleDialog(Context context, String title, String content, String confirmText, final View.OnClickListener confirmListener, DialogInterface.OnCancelListener cancelListener) {
        // One-button dialog that also reports cancellation; failures are logged and swallowed.
        try {
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            LayoutInflater layoutInflater = LayoutInflater.from(context);// 获得对弹出窗体的布局管理器
            View view = layoutInflater.inflate(R.layout.dialog_normal_single, null);//获得自定义布局view
            TextView tvTitle = view.findViewById(R.id.tv_title);
            tvTitle.setText(Util.getValue(title));
            TextView tvContent = view.findViewById(R.id.tv_content);
            tvContent.setText(Util.getValue(content));
            TextView btnConfirm = view.findViewById(R.id.btn_confirm);
            btnConfirm.setText(Util.getValue(confirmText));
            // Pressing the button dismisses without triggering the cancel listener, since
            // dismiss() is not a cancel.
            btnConfirm.setOnClickListener(v -> {
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(null);
                }
            });
            // Set only when given, so back or outside touch reaches cancelListener; pressing
            // confirm does not.
            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }
            dialog.show();
            dialog.setContentView(view);
            android.view.WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
            wl.width = DisplayUtil.getInstance().getScreenWidth(context) - DisplayUtil.getInstance().dip2px(context, 75f);
            wl.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(wl);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示单独权限说明弹窗
     */
    @SuppressLint("InflateParams")
    public AlertDialog showPermissionsDialog(Context context, final String title, final String content) {
        // Returns null without showing anything when context is null or content is null or empty;
        // title may be null.
        if (context == null || TextUtils.isEmpty(content))
            return null;
        AlertDialog dialog;
        final View view;

        dialog = new AlertDialog.Builder(context).create();
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.dialog_permissions, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        // The dialog is returned so the caller can close it, since the layout wires no button
        // here.
        dialog.show();
        dialog.setContentView(view);
        android.view.WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        // Pinned to the top of the screen, full width and wrapped height, unlike the centred
        // confirm dialogs.
        wl.gravity = Gravity.TOP;
        wl.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wl);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    /**
     * 显示用户协议弹窗
     */
    @SuppressLint("InflateParams")
    public void showProtocol(final Context context, CharSequence contentText, String cancelText, String confirmText, final View.OnClickListener cancelListener, final View.OnClickListener confirmListener) {
        // Agreement dialog whose text may carry spans, closable only through its two buttons.
        try {
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            LayoutInflater layoutInflater = LayoutInflater.from(context);// 获得对弹出窗体的布局管理器
            View view = layoutInflater.inflate(R.layout.dialog_protocol, null);//获得自定义布局view
            TextView tvContent = view.findViewById(R.id.tv_content);
            tvContent.setText(contentText);
            // The touch listener is what makes clickable spans in contentText respond; without it
            // taps on links would do nothing.
            tvContent.setOnTouchListener(new LinkMovementClickMethod());//必须响应点击事件
            // Hides the highlight color TextView draws behind a pressed link.
            tvContent.setHighlightColor(Color.TRANSPARENT);
            TextView btnCancel = view.findViewById(R.id.btn_cancel);
            btnCancel.setText(Util.getValue(cancelText));
            TextView btnConfirm = view.findViewById(R.id.btn_confirm);
            btnConfirm.setText(Util.getValue(confirmText));
            btnCancel.setOnClickListener(v -> {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(null);
                }
            });
            btnConfirm.setOnClickListener(v -> {
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(null);
                }
            });
            // Content is set after show(); the next two calls leave the buttons as the only way
            // out.
            dialog.show();
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);//返回键无法取消
            android.view.WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
            wl.width = DisplayUtil.getInstance().getScreenWidth(context) - DisplayUtil.getInstance().dip2px(context, 75f);
            wl.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(wl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片长按保存接口
     */
    public interface LongClickListener {
        /**
         * Receives the bitmap read from the image cache when the user picks the save item.
         */
        void requestSaveImg(Bitmap bitmap);
    }

    /**
     * 选择月弹窗
     */
    @SuppressLint("InflateParams")
    public void showSelectMonth(Context context, String date, final ClickListener listener) {
        // Year-month picker that can only be closed by confirm; date is expected as two parts
        // split by a hyphen.
        try {
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            LayoutInflater layoutInflater = LayoutInflater.from(context);// 获得对弹出窗体的布局管理器
            View view = layoutInflater.inflate(R.layout.dialog_select_month, null);//获得自定义布局view
            WheelView wvYear = view.findViewById(R.id.wv_year);
            WheelView wvMonth = view.findViewById(R.id.wv_month);
            int defaultYear = 0;
            int defaultMonth = 0;
            // Takes the default year and month from date only when it splits into exactly two
            // hyphen-separated parts; otherwise both stay 0.
            if (!TextUtils.isEmpty(date) && date.contains("-") && date.split("-").length == 2) {
                String[] array = date.split("-");
                defaultYear = Util.getInt(array[0]);
                defaultMonth = Util.getInt(array[1]);
            }
            // The current year and month must also split into two parts; if not, the wheels get no
            // items or selection.
            String currentDate = DateUtil.getInstance().getMonth(System.currentTimeMillis());
            if (!TextUtils.isEmpty(currentDate) && currentDate.contains("-") && currentDate.split("-").length == 2) {
                String[] array = currentDate.split("-");
                int currentYear = Util.getInt(array[0]);
                int currentMonth = Util.getInt(array[1]);
                int index = 0;
                int defaultYearIndex = 0;
                int defaultMonthIndex = 0;
                // Falls back to the current year and month only when no year came from date; a
                // date with a year but a bad month keeps that month.
                if (defaultYear == 0) {
                    defaultYear = currentYear;
                    defaultMonth = currentMonth;
                }
                List<String> listYear = new ArrayList<>();//初始化年列表
                List<String> listMonth = new ArrayList<>();//初始化月列表
                // One pass of twelve steps builds both lists: years use the first five steps,
                // months all twelve.
                while (index < 12) {
                    // Years run from the current one back four years, newest first; if the current
                    // year is Y, a default of Y-2 lands at index 2, while a year outside that
                    // range leaves index 0.
                    if (index < 5) {//展示近5年
                        listYear.add((currentYear - index) + "");//年
                        // Matching happens as the list is built, so the found index lines up with
                        // the item added in this step.
                        if ((currentYear - index) == defaultYear) {
                            defaultYearIndex = index;//获取年定位
                        }
                    }
                    // Months 1 to 9 get a leading zero, giving "01" to "09" and then "10" to "12".
                    if (index < 9) {
                        listMonth.add("0" + (index + 1));//月
                    } else {
                        listMonth.add((index + 1) + "");//月
                    }
                    // Month index is the month minus one; month 7 selects index 6, "07", and a
                    // month outside 1 to 12 leaves index 0.
                    if ((index + 1) == defaultMonth) {
                        defaultMonthIndex = index;
                    }
                    index++;
                }
                // Items are set before the selection so the index refers to the list just given.
                wvYear.setOffset(2);
                wvYear.setItems(listYear);
                wvYear.setSeletion(defaultYearIndex);
                wvMonth.setOffset(2);
                wvMonth.setItems(listMonth);
                wvMonth.setSeletion(defaultMonthIndex);
            }
            // Reports the chosen items joined with a hyphen, such as the year followed by "-07",
            // after the dialog is dismissed.
            view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.confirm(wvYear.getSeletedItem() + "-" + wvMonth.getSeletedItem());
                }
            });
            dialog.show();
            dialog.setContentView(view);
            // Neither outside touch nor the back key closes the picker, so confirm is the only way
            // out.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);//返回键无法取消
            android.view.WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
            wl.width = DisplayUtil.getInstance().getScreenWidth(context) - DisplayUtil.getInstance().dip2px(context, 75f);
            wl.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(wl);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示单个按钮弹窗
     */
    @SuppressLint("InflateParams")
    public void showSingleDialog(Context context, String title, String content, String confirmText, final View.OnClickListener confirmListener) {
        // One-button dialog from the dialog_single layout that the user can also close with back
        // or an outside touch, without the listener running.
        try {
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            LayoutInflater layoutInflater = LayoutInflater.from(context);// 获得对弹出窗体的布局管理器
            View view = layoutInflater.inflate(R.layout.dialog_single, null);//获得自定义布局view
            TextView tvTitle = view.findViewById(R.id.tv_title);
            tvTitle.setText(Util.getValue(title));
            TextView tvContent = view.findViewById(R.id.tv_content);
            tvContent.setText(Util.getValue(content));
            TextView btnConfirm = view.findViewById(R.id.btn_confirm);
            btnConfirm.setText(Util.getValue(confirmText));
            btnConfirm.setOnClickListener(v -> {
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(null);
                }
            });
            // Content after show(), then the shared width rule of screen width less
            // dip2px(context, 75f).
            dialog.show();
            dialog.setContentView(view);
            android.view.WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
            wl.width = DisplayUtil.getInstance().getScreenWidth(context) - DisplayUtil.getInstance().dip2px(context, 75f);
            wl.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(wl);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示单个按钮弹窗（不点按钮无法返回
     */
    @SuppressLint("InflateParams")
    public void showSingleDialogNoClose(Context context, String title, String content, String confirmText, final View.OnClickListener confirmListener) {
        // Same as showSingleDialog, but only the button can close it, so confirmListener runs
        // whenever it goes away.
        try {
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            LayoutInflater layoutInflater = LayoutInflater.from(context);// 获得对弹出窗体的布局管理器
            View view = layoutInflater.inflate(R.layout.dialog_single, null);//获得自定义布局view
            TextView tvTitle = view.findViewById(R.id.tv_title);
            tvTitle.setText(Util.getValue(title));
            TextView tvContent = view.findViewById(R.id.tv_content);
            tvContent.setText(Util.getValue(content));
            TextView btnConfirm = view.findViewById(R.id.btn_confirm);
            btnConfirm.setText(Util.getValue(confirmText));
            btnConfirm.setOnClickListener(v -> {
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(null);
                }
            });
            dialog.show();
            dialog.setContentView(view);
            // Disabling both outside touch and the back key is the only difference from
            // showSingleDialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);//返回键无法取消
            android.view.WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
            wl.width = DisplayUtil.getInstance().getScreenWidth(context) - DisplayUtil.getInstance().dip2px(context, 75f);
            wl.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(wl);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择月回调
     */
    public interface ClickListener {
        /**
         * Receives the picked value as the year item, a hyphen and the month item.
         */
        void confirm(String date);
    }

    /**
     * 支付接口
     */
    public interface VipClickListener {
        /**
         * Callback carrying a chosen VipConfigBean together with the PayType to use.
         */
        void confirm(VipConfigBean vipConfigBean, PayType payType);
    }

}
