/*
 * Follows the privacy-policy link in the login screen's protocol text into H5Activity and
 * exercises that page's WebView. The test finds the clickable span that covers the localized title
 * inside the spanned text, clicks it, and replays the recorded intent into an H5Activity. The page
 * must show that title, load a URL ending in privacy_policies.html with JavaScript enabled, send
 * tel: links to the dialer, load other links itself, take its title from the WebView and hide the
 * loading bar. Back goes back in the page history while an entry remains and finishes the screen
 * after that.
 */
package com.valvora.accessory.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebViewClient;

import com.valvora.accessory.R;
import com.valvora.accessory.ShopTestBase;
import com.valvora.accessory.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** A protocol link in the login text opens the web page screen; the page, its title, tel: links and back. */
public class H5ActivityTest extends ShopTestBase {

    @Test
    public void protocolLinkOpensItsPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Spanned text = (Spanned) login.tvProtocol.getText();
        String title = login.getString(R.string.privacy_policies);
        // The span is looked up at the title's position, so the click reaches that phrase's span
        // and not another clickable span in the same text; taking element zero requires at least
        // one span there.
        int at = text.toString().indexOf(title);
        text.getSpans(at, at + title.length(), ClickableSpan.class)[0].onClick(login.tvProtocol);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), intent.getComponent().getClassName());

        H5Activity page = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        ShadowWebView web = shadowOf(page.wbView);
        assertEquals(title, page.tvTitle.getText().toString());
        assertTrue(web.getLastLoadedUrl().endsWith("/privacy_policies.html"));
        assertTrue(page.wbView.getSettings().getJavaScriptEnabled());

        // A tel: link opens the dialer; other links load in the page, whose own title then replaces the one given.
        WebViewClient client = web.getWebViewClient();
        // A true return means the client handled the URL itself instead of letting the WebView
        // load it.
        assertTrue(client.shouldOverrideUrlLoading(page.wbView, "tel:4000000000"));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4000000000"), dial.getData());
        // Running the success callbacks for the first load lets the client's page-finished
        // handling run before the next link is followed.
        web.performSuccessfulPageLoadClientCallbacks();
        String next = server.url() + "/static/help.html";
        // The client returns true for an ordinary link too; idling the main looper lets the load
        // it posts run, so the help page becomes the last loaded URL.
        assertTrue(client.shouldOverrideUrlLoading(page.wbView, next));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(next, web.getLastLoadedUrl());
        assertEquals(page.wbView.getTitle(), page.tvTitle.getText().toString());
        assertNotEquals(title, page.tvTitle.getText().toString());
        assertEquals(View.GONE, page.loadingBar.getVisibility());

        // Back walks the page history before it leaves the screen.
        web.pushEntryToHistory(intent.getStringExtra("url"));
        web.pushEntryToHistory(next);
        page.findViewById(R.id.iv_back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        // Once the looper has run, a second back press finishes the screen instead of going back
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }
}
