/*
 * Marks parts of a SpannableString in place with FlagSpan, a ClickableSpan that runs a Runnable on
 * click. Protocol titles found by plain text search open their page in H5Activity, PHONE matches
 * call Util.call, and URL matches open H5Activity. The spans react to taps only when the TextView
 * passes span clicks on, for example through LinkMovementClickMethod.
 */
package com.valvora.accessory.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.valvora.accessory.R;
import com.valvora.accessory.common.activity.H5Activity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 给文字加可点击的标记：协议标题（打开协议页）、电话号码（拨号）、网址（打开网页）
 */
public class SpannableFlagUtil {
    /** 协议页地址，%s 为页面名 */
    public static final String PROTOCOL_URL = "https://app.example/%s.html";
    /** 手机号、固话、400电话（前后不能紧挨数字，避免匹配到单号） */
    public static final Pattern PHONE = Pattern.compile("(?<!\\d)(1[3-9]\\d{9}|0\\d{2,3}-\\d{7,8}|400-?\\d{3}-?\\d{4})(?!\\d)");
    public static final Pattern URL = Pattern.compile("https?://[\\w\\-.~:/?#@!$&'*+,;=%]+");
    private static SpannableFlagUtil spannableFlagUtil;

    public static SpannableFlagUtil getInstance() {
        if (spannableFlagUtil == null)
            spannableFlagUtil = new SpannableFlagUtil();
        return spannableFlagUtil;
    }

    /**
     * Every occurrence of a protocol title opens that protocol's page.
     */
    public void filterProtocol(Context context, SpannableString text) {
        flagTitle(context, text, R.string.user_protocol, "user_protocol");
        flagTitle(context, text, R.string.privacy_policies, "privacy_policies");
        flagTitle(context, text, R.string.person_info_list, "person_info_list");
        flagTitle(context, text, R.string.third_info_list, "third_info_list");
    }

    public void filterVipProtocol(Context context, SpannableString text) {
        flagTitle(context, text, R.string.vip_protocol, "vip_protocol");
    }

    public void filterPhoneOrUrl(Context context, SpannableString text) {
        // A digit run inside a URL can also match PHONE, so a phone span and a URL span may
        // overlap there.
        Matcher phone = PHONE.matcher(text);
        while (phone.find()) {
            // Copied into a final local so each lambda keeps its own match while the matcher moves
            // on.
            final String number = phone.group();
            text.setSpan(new FlagSpan(context, () -> Util.call(context, number)),
                    phone.start(), phone.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Matcher url = URL.matcher(text);
        while (url.find()) {
            final String link = url.group();
            text.setSpan(new FlagSpan(context, () -> H5Activity.start(context, "", link)),
                    url.start(), url.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void flagTitle(Context context, SpannableString text, int titleRes, String page) {
        final String title = context.getString(titleRes);
        // The %s in PROTOCOL_URL is replaced by the page name.
        final String url = String.format(PROTOCOL_URL, page);
        // setSpan does not change the characters, so indices found in this String snapshot stay
        // valid for text.
        String content = text.toString();
        // Each search starts after the previous hit, so overlapping occurrences are skipped; e.g.
        // title "aa" in "aaaa" is marked at 0 and 2.
        for (int i = content.indexOf(title); i >= 0; i = content.indexOf(title, i + title.length())) {
            text.setSpan(new FlagSpan(context, () -> H5Activity.start(context, title, url)),
                    i, i + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Link-coloured, not underlined.
     */
    private static class FlagSpan extends ClickableSpan {
        private final Context context;
        private final Runnable action;

        FlagSpan(Context context, Runnable action) {
            this.context = context;
            this.action = action;
        }

        @Override
        public void onClick(View widget) {
            action.run();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The colour is read from resources whenever the span is drawn.
            ds.setColor(ContextCompat.getColor(context, R.color.color_link));
            ds.setUnderlineText(false);
        }
    }
}
