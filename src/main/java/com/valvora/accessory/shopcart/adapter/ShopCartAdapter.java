/*
 * Binds shopping cart rows, showing name, price, count, spec, cover image and selection and stock
 * state for each ShopCartBean. It also wires the row's select, minus, plus, open and delete
 * controls. Price display depends on vipInfo, which setVipInfo stores before rebinding every row.
 * Select, minus and delete changes go back to the owning ShopCartFragment. The plus button instead
 * sends a purchase-limit request and passes the result to UpdateQuantityCallback. An item counts
 * as unusable when its status is off-shelf or its spec stock is below its quantity. Such items
 * show a status icon, and the select, minus and plus controls ignore taps on them.
 */
package com.valvora.accessory.shopcart.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.ShopCartBean;
import com.valvora.accessory.bean.VipInfoBean;
import com.valvora.accessory.goods.activity.GoodsDetailActivity;
import com.valvora.accessory.shopcart.fragment.ShopCartFragment;
import com.valvora.accessory.util.DialogUtil;
import com.valvora.accessory.util.Util;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.net.ApiService;
import app.net.RetrofitClient;
import app.shopcart.callback.UpdateQuantityCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All rows use the same layout; items come from the list passed to the constructor.
 */
public class ShopCartAdapter extends SuperBaseAdapter<ShopCartBean> {
    /**
     * Supplies the activity, string resources and the cart callbacks (refreshSummary,
     * updateSelection, updateQuantity, deleteCartItem).
     */
    public ShopCartFragment fragment;
    /**
     * Null until setVipInfo is called; null is treated the same as a non-member.
     */
    public VipInfoBean vipInfo;

    public ShopCartAdapter(ShopCartFragment fragment, List<ShopCartBean> myList) {
        super(fragment.getActivity(), myList);
        this.fragment = fragment;

    }

    @Override
    public int getItemViewLayoutId(int position, ShopCartBean bean) {
        return R.layout.item_shop_cart;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, ShopCartBean bean, int position) {
        // Price and count fall back to "0" or Util.getValue's result when the spec or field is
        // missing. The count is built by string concatenation, so a null quantity becomes the text
        // "null" before Util.getValue sees it.
        baseViewHolder.setText(R.id.tv_name, Util.getValue(bean.getProduct_name()))
                .setText(R.id.tv_original_price, fragment.getString(R.string.rmb_price, bean.getSpec() != null ? Util.getValue(bean.getSpec().getPrice()) : "0"))
                .setText(R.id.tv_count, Util.getValue(bean.getQuantity() + ""));
        // Member status is a string compare against "true". Members see the member price with the
        // regular price shown beside it (struck through below). Everyone else sees only the
        // regular price.
        if (vipInfo != null&&Util.getValue(vipInfo.getIs_member()).equals("true")) {
            baseViewHolder.setText(R.id.tv_show_price, bean.getSpec() != null ? Util.getValue(bean.getSpec().getMember_price()) : "0")
                    .setVisibilityCode(R.id.tv_original_price, View.VISIBLE);
        } else {
            baseViewHolder.setText(R.id.tv_show_price, bean.getSpec() != null ? Util.getValue(bean.getSpec().getPrice()) : "0")
                    .setVisibilityCode(R.id.tv_original_price, View.GONE);
        }
        // The free-shipping tag shows only when the shipping template name contains the
        // free-shipping text.
        if (bean.getShipping_template() != null && Util.getValue(bean.getShipping_template().getName()).contains("免邮")) {
            baseViewHolder.setVisibilityCode(R.id.tv_free_express, View.VISIBLE);
        } else {
            baseViewHolder.setVisibilityCode(R.id.tv_free_express, View.GONE);
        }
        ((TextView) baseViewHolder.findView(R.id.tv_original_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView) baseViewHolder.findView(R.id.tv_original_price)).getPaint().setAntiAlias(true);
        // A missing spec, or one whose name contains the default-spec text, leaves the model line
        // blank.
        if (bean.getSpec() == null||Util.getValue(bean.getSpec().getName()).contains("默认")) {
            baseViewHolder.setText(R.id.tv_model, "");

        } else {
            baseViewHolder.setText(R.id.tv_model, Util.getValue(bean.getSpec().getName()));
        }
        // Falls back to the default icon when the cover image is missing or fails to load.
        baseViewHolder.loadImage(R.id.sdv_goods, bean.getCover_image(), R.mipmap.ico_default);
        // The chosen icon needs all four conditions: selected, not off-shelf, spec present and
        // stock at least quantity. For example, stock 3 with quantity 5 shows the unchosen icon
        // even if the bean is selected.
        if (bean.isSelected() && !Util.getValue(bean.getProduct_status()).equals("下架") && bean.getSpec() != null && Util.getInt(bean.getSpec().getStock()) >= Util.getInt(bean.getQuantity())) {
            baseViewHolder.setImageDrawableRes(R.id.iv_select, R.mipmap.ico_choose);
        } else {
            baseViewHolder.setImageDrawableRes(R.id.iv_select, R.mipmap.ico_nochoose);
        }
        // The off-shelf icon takes precedence. The sell-out icon appears only for items on shelf
        // whose stock is below quantity.
        if (Util.getValue(bean.getProduct_status()).equals("下架")) {
            baseViewHolder.setImageDrawableRes(R.id.iv_status, R.mipmap.ico_off_shelf);
            baseViewHolder.setVisibilityCode(R.id.iv_status, View.VISIBLE);
        } else {
            if (bean.getSpec() != null && Util.getInt(bean.getSpec().getStock()) < Util.getInt(bean.getQuantity())) {
                baseViewHolder.setImageDrawableRes(R.id.iv_status, R.mipmap.ico_sell_out);
                baseViewHolder.setVisibilityCode(R.id.iv_status, View.VISIBLE);
            } else {
                baseViewHolder.setVisibilityCode(R.id.iv_status, View.GONE);
            }
        }

        // Listeners are set again on every bind and capture this row's bean, so a recycled view
        // always acts on its current item.
        baseViewHolder.findView(R.id.iv_select).setOnClickListener(v -> {
            // Unusable items ignore the tap. A bean with no spec passes this check and can still
            // be toggled.
            if (Util.getValue(bean.getProduct_status()).equals("下架") || (bean.getSpec() != null && Util.getInt(bean.getSpec().getStock()) < Util.getInt(bean.getQuantity()))) {

            } else {
                bean.setSelected(!bean.isSelected());
                notifyDataSetChanged();
                // Guards the fragment callbacks so nothing runs against a detached or finishing
                // activity.
                if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    fragment.refreshSummary();
                    fragment.updateSelection(bean.isSelected(), bean.getId());
                }
            }
        });
        baseViewHolder.findView(R.id.tv_reduce).setOnClickListener(v -> {
            if (Util.getValue(bean.getProduct_status()).equals("下架") || (bean.getSpec() != null && Util.getInt(bean.getSpec().getStock()) < Util.getInt(bean.getQuantity()))) {

            } else {
                // Nothing happens when quantity is already at or below the minimum. For example, a
                // quantity of 2 with a minimum of 2 stays 2.
                if (Util.getInt(bean.getQuantity()) > Util.getInt(bean.getMin_buy_num())) {
                    // quantity steps by the minimum purchase amount and never drops below it
                    int quantity = Util.getInt(bean.getQuantity()) - Util.getInt(bean.getMin_buy_num());
                    // With quantity 3 and a minimum of 2, the subtraction gives 1, which is raised
                    // back to 2.
                    quantity = quantity < Util.getInt(bean.getMin_buy_num()) ? Util.getInt(bean.getMin_buy_num()) : quantity;
                    // The new count is shown right away and then sent through the fragment's
                    // updateQuantity.
                    bean.setQuantity(quantity + "");
                    notifyDataSetChanged();
                    if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                        fragment.refreshSummary();
                        fragment.updateQuantity(bean);
                    }
                }

            }
        });
        baseViewHolder.findView(R.id.tv_plus).setOnClickListener(v -> {
            if (Util.getValue(bean.getProduct_status()).equals("下架") || (bean.getSpec() != null && Util.getInt(bean.getSpec().getStock()) < Util.getInt(bean.getQuantity()))) {

            } else {
                // Disabled before the request so repeated taps cannot send overlapping requests.
                // The callback receives this view along with the bean and the proposed quantity.
                v.setEnabled(false);
                // Proposes the current quantity plus one minimum step. For example, 4 with a
                // minimum of 2 proposes 6. The bean is not changed here; the proposed value only
                // goes to the callback.
                int quantity=Util.getInt(bean.getQuantity()) +Util.getInt(bean.getMin_buy_num());
                Map map = new HashMap();
                map.put("product_id", bean.getProduct_id());
                map.put("quantity", quantity + "");
                RetrofitClient.createService(ApiService.class)
                        .checkPurchaseLimit(map)
                        .enqueue(new UpdateQuantityCallback(this,v,bean,quantity));
            }
        });
        // Opens the product detail only for usable items. Here a missing spec counts as usable.
        baseViewHolder.findView(R.id.ll_root).setOnClickListener(v -> {
            if (!Util.getValue(bean.getProduct_status()).equals("下架") && (bean.getSpec() == null || Util.getInt(bean.getSpec().getStock()) >= Util.getInt(bean.getQuantity()))) {
                GoodsDetailActivity.start(fragment.getActivity(), "" + bean.getProduct_id());
            }
        });
        // The row is removed only through the confirm dialog's listener, which calls the
        // fragment's deleteCartItem for this bean.
        baseViewHolder.findView(R.id.tv_delete).setOnClickListener(v -> {
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                DialogUtil.getInstance().showNormalDialog(
                        fragment.getActivity(),
                        fragment.getString(R.string.warning_tip),
                        fragment.getString(R.string.delete_goods_tips),
                        fragment.getString(R.string.cancel),
                        fragment.getString(R.string.ok),
                        null,
                        v1 -> fragment.deleteCartItem(bean)
                );
            }
        });
    }

    /**
     * Static accessor for the fragment held by an adapter instance.
     */
    public static ShopCartFragment getFragment(ShopCartAdapter adapter) {
        // Returns the same field the row callbacks use, which may be null if it was cleared.
        return adapter.fragment;
    }

    /**
     * Rebinds every row so prices switch between member and regular display.
     */
    public void setVipInfo(VipInfoBean vipInfo) {
        this.vipInfo = vipInfo;
        notifyDataSetChanged();
    }


}
