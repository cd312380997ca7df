/*
 * Shares a goods link through Util.share and checks the ShareDialog it adds as the host's first
 * fragment: a board with the WeChat friend entry first and the Moments entry second. While
 * UMShareAPI reports WeChat absent, a tap only shows a toast and the board stays up. Once it
 * reports WeChat installed, a tap shares: a success toast, one ShareCircleEvent on the EventBus,
 * and the dialog removed. onCircle collects those events, and weChatGone resets the install flag
 * and the subscription after each test.
 */
package com.valvora.accessory.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.socialize.UMShareAPI;
import com.valvora.accessory.R;
import com.valvora.accessory.ShopTestBase;
import com.valvora.accessory.bean.ShareCircleEvent;
import com.valvora.accessory.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The share board: WeChat friend and Moments entries, refused while WeChat is absent, run once it is there. */
public class ShareDialogTest extends ShopTestBase {
    /**
     * Filled by onCircle on each ShareCircleEvent; it receives events only while the test is
     * registered with the EventBus.
     */
    private final List<ShareCircleEvent> circleEvents = new ArrayList<>();

    @Subscribe
    public void onCircle(ShareCircleEvent event) {
        circleEvents.add(event);
    }

    @After
    public void weChatGone() {
        // The install flag is global, so it goes back to absent here even when an assertion failed
        // midway; otherwise the next test would see WeChat installed.
        UMShareAPI.setInstalledForTest(false);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clicks the row at the given adapter position, then idles the main looper so work posted by
     * the click (toast, dismissal) has run before the caller asserts.
     */
    private static void tap(RecyclerView board, int position) {
        board.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareBoardNeedsWeChatThenShares() {
        EventBus.getDefault().register(this);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Shows the dialog through the fragment manager; idling the looper below runs that pending
        // transaction so getFragments() is no longer empty.
        Util.share(host, server.url() + "/static/goods/101.png", "快充数据线", "两小时充满", "朋友圈见", server.url() + "/goods/101");
        shadowOf(Looper.getMainLooper()).idle();
        ShareDialog dialog = (ShareDialog) host.getSupportFragmentManager().getFragments().get(0);
        RecyclerView board = dialog.getDialog().findViewById(R.id.rcy_view);
        // Two entries only, so positions 0 and 1 are all the loop below and the taps can touch.
        assertEquals(2, board.getAdapter().getItemCount());
        String[] labels = {host.getString(R.string.share_weixin), host.getString(R.string.share_circle)};
        for (int i = 0; i < 2; i++)
            assertEquals(labels[i], ((TextView) board.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_text)).getText().toString());

        // Position 0 is the WeChat friend entry; with WeChat absent the board must stay open.
        tap(board, 0);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());

        // From here the same board is reused; the Moments tap at position 1 now shares and closes
        // it.
        UMShareAPI.setInstalledForTest(true);
        tap(board, 1);
        assertEquals(host.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, circleEvents.size());
        // isAdded is false once the dialog fragment has been removed after a successful share.
        assertFalse(dialog.isAdded());
    }
}
