/*
 * Exercises MemberListActivity for a signed-in agent: adding, editing, renewing and deleting
 * members, the form checks, and what happens when the quota runs out. open signs in, lets
 * MemberListActivity.start build its intent from a bare host activity, then builds the screen from
 * that intent and waits for the count and the list or empty view. Rows are read through view
 * holders after forced measure and layout, and results are checked both on screen and through
 * ApiService calls to the server. Each test acts as the same agent account, so the quota test
 * removes the members it adds.
 */
package com.valvora.accessory.member.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.net.ApiService;
import app.net.RetrofitClient;

import com.valvora.accessory.R;
import com.valvora.accessory.ShopTestBase;
import com.valvora.accessory.bean.MemberBean;
import com.valvora.accessory.bean.MemberCountBean;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The agent's member list on the stand-in: add, edit the remark, renew, delete, and the checks on the way. */
public class MemberListTest extends ShopTestBase {

    private static final String AGENT = "13800000001";

    private static MemberListActivity open() throws Exception {
        signIn(AGENT);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MemberListActivity.start(host);
        MemberListActivity a = Robolectric.buildActivity(MemberListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The count text is filled asynchronously; an empty visible TextView would pass the
        // visibility check alone.
        waitFor(() -> a.tvCount.getVisibility() == View.VISIBLE && a.tvCount.getText().length() > 0);
        waitFor(() -> a.srvMember.getVisibility() == View.VISIBLE || a.llEmpty.getVisibility() == View.VISIBLE);
        return a;
    }

    private static String rowText(MemberListActivity a, int position, int id) {
        // Robolectric does not lay out the list on its own; a fixed 1080 by 4000 size binds view
        // holders for the first rows, and findViewHolderForAdapterPosition returns null for any
        // position that is not bound.
        a.srvMember.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        a.srvMember.layout(0, 0, 1080, 4000);
        return ((TextView) a.srvMember.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void clickRow(MemberListActivity a, int position, int id) {
        // Called only for its measure and layout side effect, so that the view holder exists
        // before the click.
        rowText(a, position, R.id.tv_index);
        a.srvMember.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    /** Fills the member dialog that is showing and confirms it. */
    private static void fillDialog(String mobile, String remark) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A null mobile leaves that field alone, as the edit dialog has it disabled.
        if (mobile != null) ((EditText) d.findViewById(R.id.edt_mobile)).setText(mobile);
        ((EditText) d.findViewById(R.id.edt_remark)).setText(remark);
        d.findViewById(R.id.btn_confirm).performClick();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }

    private static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void add(MemberListActivity a, String mobile, String remark) {
        a.btnAddMember.performClick();
        // Idling lets the add dialog show before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        fillDialog(mobile, remark);
    }

    @Test
    public void addEditRenewAndDeleteAMember() throws Exception {
        MemberListActivity a = open();
        // Read before adding: if ten places were left, the count text must end in 剩余：9 after the
        // add.
        int left = Integer.parseInt(RetrofitClient.createService(ApiService.class).getMemberQuota().execute().body().getData().getRemaining_quota());
        add(a, "13711110001", "张三");
        waitToast(a.getString(R.string.add_success));
        waitFor(() -> a.memberAdapter.dataList.size() > 0 && rowText(a, 0, R.id.tv_mobile).equals("手机号：13711110001"));
        waitFor(() -> a.tvCount.getText().toString().endsWith("剩余：" + (left - 1)));

        clickRow(a, 0, R.id.btn_edit);
        EditText mobile = ShadowDialog.getLatestDialog().findViewById(R.id.edt_mobile);
        assertFalse(mobile.isEnabled());
        // Only the remark changes; the mobile field is disabled in the edit dialog.
        fillDialog(null, "张三 老客户");
        waitToast(a.getString(R.string.edit_success));
        waitFor(() -> rowText(a, 0, R.id.tv_remark).equals("备注：张三 老客户"));

        clickRow(a, 0, R.id.btn_renew);
        confirm();
        waitToast(a.getString(R.string.renew_success));

        clickRow(a, 0, R.id.btn_delete);
        confirm();
        waitToast(a.getString(R.string.delete_success));
        // The deletion shows locally in the adapter, and the server's own list is checked as well.
        waitFor(() -> a.memberAdapter.dataList.stream().noneMatch(m -> "13711110001".equals(m.getUser_mobile())));
        assertTrue(RetrofitClient.createService(ApiService.class).getMemberList().execute().body().getData().stream()
                .noneMatch(m -> "13711110001".equals(m.getUser_mobile())));
    }

    @Test
    public void formChecksAndTheExhaustedQuota() throws Exception {
        MemberListActivity a = open();
        add(a, "", "李四");
        // Empty fields are reported at once with the field's hint, and the dialog stays open, so
        // the next fillDialog refills the same dialog.
        assertEquals(a.getString(R.string.hint_mobile), ShadowToast.getTextOfLatestToast());
        fillDialog("13711110002", "");
        assertEquals(a.getString(R.string.hint_member_remark), ShadowToast.getTextOfLatestToast());
        fillDialog("1371111", "李四");
        // This check takes longer, so the test waits for its toast instead of asserting at once.
        waitToast("手机号格式不正确");

        ApiService api = RetrofitClient.createService(ApiService.class);
        MemberCountBean quota = api.getMemberQuota().execute().body().getData();
        // Uses up the remaining places through the API directly; with three places left the
        // mobiles end in 0, 1 and 2.
        for (int i = 0; i < Integer.parseInt(quota.getRemaining_quota()); i++) {
            api.rechargeMember(Map.of("user_mobile", "1371111010" + i, "desc", "占位")).execute();
        }
        // Idling lets the screen act on queued work before the add that should be refused.
        shadowOf(Looper.getMainLooper()).idle();
        add(a, "13711110003", "王五");
        waitToast("会员名额已用完");

        List<MemberBean> members = api.getMemberList().execute().body().getData();
        // Removes the members the loop added, whose mobiles all start with this prefix.
        for (MemberBean m : members)
            if (m.getUser_mobile().startsWith("137111101")) api.deleteMember(Map.of("quote_member_id", m.getId())).execute();
    }
}
