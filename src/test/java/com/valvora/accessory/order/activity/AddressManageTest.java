/*
 * Covers the address book against the test server. AddressManageActivity lists addresses and
 * handles default and delete, AddAddressActivity adds or edits through a three-column region
 * popup, and OrderConfirmActivity chooses an address by starting the list for a result. Screens
 * are started with their own start helpers on host() and then built with follow(), so the app's
 * own intents are exercised. After each change, stored() reads the server through the API, so the
 * test checks that the screen and the stored data agree.
 */
package com.valvora.accessory.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.AddressBean;
import com.valvora.accessory.bean.GoodsBean;
import com.valvora.accessory.bean.ShopCartBean;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The address book: list, add through the region picker, edit, set default, delete, and pick for an order. */
public class AddressManageTest extends OrderScreensTestBase {

    private static AddressManageActivity manage() {
        AddressManageActivity.start(host());
        AddressManageActivity manage = follow(AddressManageActivity.class);
        // The presenter exists and either rows or the empty view show once the first load has
        // finished, whichever way it came out. Addresses seeded before this call therefore appear
        // in the list.
        waitFor(() -> manage.listPresenter != null && (manage.adapter.dataList.size() > 0 || manage.llEmpty.getVisibility() == View.VISIBLE));
        return manage;
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.srv_address);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<AddressBean> stored() throws Exception {
        // Reads the server directly and is independent of what the screen shows.
        return api().getAddressList().execute().body().getData();
    }

    /** Picks a province, a city and a district by their rows in the region popup. */
    private static void pickRegion(AddAddressActivity form, int province, int city, int district) {
        // Each column click fills the next column, so the clicks must go province, city, district.
        // The arguments are row positions in those lists, not region codes.
        tap(form.tvAddress);
        waitFor(() -> form.popupWindow != null && form.popupWindow.isShowing());
        click(row(form.popupView.findViewById(R.id.rv_province), province), R.id.tv_name);
        click(row(form.popupView.findViewById(R.id.rv_city), city), R.id.tv_name);
        click(row(form.popupView.findViewById(R.id.rv_district), district), R.id.tv_name);
    }

    @Test
    public void addThroughThePickerAndSeeItListed() throws Exception {
        signIn("13970000021");
        AddressManageActivity manage = manage();
        // A new account starts with no addresses, so the empty view shows.
        assertEquals(View.VISIBLE, manage.llEmpty.getVisibility());
        tap(manage.findViewById(R.id.btn_add));
        AddAddressActivity form = follow(AddAddressActivity.class);
        assertEquals("新增收货地址", form.tvTitle.getText().toString());
        // The mobile field is prefilled with the signed-in number.
        assertEquals("13970000021", form.edtMobile.getText().toString());
        form.edtName.setText("张三");
        pickRegion(form, 14, 0, 0);
        assertEquals("山东省济南市历下区", form.tvAddress.getText().toString());
        // Choosing the district closes the popup.
        assertFalse(form.popupWindow.isShowing());
        form.edtDetailAddress.setText("天童南路8号");
        tap(form.btnConfirm);
        // Confirm finishes the form and the list reloads, and waiting on the list size covers both
        // steps.
        waitFor(() -> manage.adapter.dataList.size() == 1);
        assertTrue(form.isFinishing());
        View row = row(list(manage), 0);
        assertEquals("山东省济南市历下区天童南路8号", text(row, R.id.tv_address));
        // The name and the mobile are separated by two spaces.
        assertEquals("张三  13970000021", text(row, R.id.tv_mobile));
        assertEquals(View.GONE, manage.llEmpty.getVisibility());
        // The district is stored as its own field, apart from the combined display text.
        assertEquals("历下区", stored().get(0).getDistrict());
    }

    @Test
    public void editChangesTheAddress() throws Exception {
        signIn("13970000022");
        addAddress("李四", "文二路2号");
        AddressManageActivity manage = manage();
        click(row(list(manage), 0), R.id.iv_edit);
        AddAddressActivity form = follow(AddAddressActivity.class);
        assertEquals("编辑收货地址", form.tvTitle.getText().toString());
        // The edit form opens with the region of the seeded address.
        assertEquals("浙江省杭州市西湖区", form.tvAddress.getText().toString());
        pickRegion(form, 9, 4, 3);
        assertEquals("江苏省苏州市姑苏区", form.tvAddress.getText().toString());
        form.edtDetailAddress.setText("人民路1号");
        tap(form.btnConfirm);
        waitFor(() -> "江苏省苏州市姑苏区人民路1号".equals(text(row(list(manage), 0), R.id.tv_address)));
        // The edit updates the address in place, so the server still holds one address.
        assertEquals(1, stored().size());
        assertEquals("李四", stored().get(0).getName());
    }

    @Test
    public void setDefaultMovesTheMark() throws Exception {
        signIn("13970000023");
        addAddress("王五", "文一路3号");
        addAddress("王五", "文三路9号");
        AddressManageActivity manage = manage();
        // The first address added becomes the default.
        assertTrue(manage.adapter.dataList.get(0).isIs_default());
        click(row(list(manage), 1), R.id.tv_default);
        waitFor(() -> manage.adapter.dataList.get(1).isIs_default());
        // Only one address keeps the default mark after it moves.
        assertFalse(manage.adapter.dataList.get(0).isIs_default());
        assertTrue(stored().get(1).isIs_default());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheRow() throws Exception {
        signIn("13970000024");
        addAddress("赵六", "文四路4号");
        addAddress("赵六", "文四路6号");
        AddressManageActivity manage = manage();
        click(row(list(manage), 0), R.id.tv_delete);
        // Nothing is removed until the confirmation dialog is accepted.
        assertEquals(2, stored().size());
        confirmDialog();
        waitFor(() -> manage.adapter.dataList.size() == 1);
        assertEquals("浙江省杭州市西湖区文四路6号", text(row(list(manage), 0), R.id.tv_address));
        assertEquals(1, stored().size());
        // Once the default is deleted, the remaining address becomes the default.
        assertTrue(stored().get(0).isIs_default());
    }

    @Test
    public void pickedAddressGoesBackToTheOrderPage() throws Exception {
        signIn("13970000025");
        addAddress("孙七", "文五路5号");
        addAddress("孙七", "文五路7号");
        GoodsBean goods = api().getProductDetail("101").execute().body().getData();
        ShopCartBean buy = new ShopCartBean();
        buy.setProduct_id(goods.getId());
        buy.setQuantity("1");
        buy.setMin_buy_num(goods.getMin_buy_num());
        // Builds a one-item cart from the product detail using its first spec, the shape
        // OrderConfirmActivity.start takes.
        buy.setSpec(goods.getSpecs().get(0));
        OrderConfirmActivity.start(host(), buy);
        OrderConfirmActivity page = follow(OrderConfirmActivity.class);
        // The page preselects the default address, which is the first one added.
        waitFor(() -> page.selectedAddress != null && page.goodsAdapter.dataList.size() == 1);
        assertEquals("浙江省杭州市西湖区文五路5号", page.tvAddress.getText().toString());

        tap(page.findViewById(R.id.ll_address));
        // The address list is started for a result with the page's own request code.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(page.addressRequestCode, started.requestCode);
        // The captured intent is replayed into a new AddressManageActivity. Opened this way,
        // tapping a row finishes the screen with a result instead of editing.
        AddressManageActivity picker = Robolectric.buildActivity(AddressManageActivity.class, started.intent).setup().get();
        waitFor(() -> picker.adapter.dataList.size() == 2);
        click(row(list(picker), 1), R.id.ll_root);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Robolectric does not route results between activities, so the picker's result is handed
        // back to the page by hand.
        shadowOf(page).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("浙江省杭州市西湖区文五路7号", page.tvAddress.getText().toString());
        // The chosen row is the second stored address, matched by id.
        assertEquals(stored().get(1).getId(), page.selectedAddress.getId());
    }

    @Test
    public void theFormChecksEachFieldInTurn() throws Exception {
        signIn("13970000026");
        AddAddressActivity.start(host());
        AddAddressActivity form = follow(AddAddressActivity.class);
        // The form validates name, mobile length, region and detail in that order. Each tap stops
        // at the first field that fails and shows its toast.
        tap(form.btnConfirm);
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
        form.edtName.setText("周八");
        form.edtMobile.setText("1397000002");
        tap(form.btnConfirm);
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        form.edtMobile.setText("13970000026");
        tap(form.btnConfirm);
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        pickRegion(form, 22, 0, 3);
        assertEquals("四川省成都市武侯区", form.tvAddress.getText().toString());
        tap(form.btnConfirm);
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // No failed submit reached the server.
        assertTrue(stored().isEmpty());
    }
}
