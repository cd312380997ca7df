/*
 * Pairs each share handler with its content, plus the icon and label resources for one share menu
 * entry. buildItems walks the two lists by index, so handlers and contents must be in matching
 * order. The icon and label are looked up from the content's platform.
 */
package app.share;

import com.valvora.accessory.R;

import java.util.ArrayList;
import java.util.List;

public class ShareItem {
    public int iconRes;
    public int textRes;
    public ShareHandler handler;
    public ShareContent content;

    /**
     * Returns 0 for a null or unlisted platform, meaning no icon.
     */
    public static int getIconRes(SharePlatform platform) {
        int iconRes = 0;
        if (platform == SharePlatform.QQ) {
            iconRes = R.mipmap.img_share_qq;
        } else if (platform == SharePlatform.WEIXIN) {
            iconRes = R.mipmap.img_share_wx;
        } else if (platform == SharePlatform.CIRCLE) {
            iconRes = R.mipmap.img_share_circle;
        } else if (platform == SharePlatform.WEIBO) {
            iconRes = R.mipmap.img_share_wb;
        }
        return iconRes;
    }

    public static List<ShareItem> buildItems(List<ShareHandler> handlers, List<ShareContent> contents) {
        List<ShareItem> items = new ArrayList<>();
        // Iterates over handlers, so extra contents are ignored and a shorter contents list throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < handlers.size(); i++) {
            ShareItem item = new ShareItem();
            item.handler = handlers.get(i);
            item.content = contents.get(i);
            item.iconRes = getIconRes(item.content.platform);
            item.textRes = getTextRes(item.content.platform);
            items.add(item);
        }
        return items;
    }

    /**
     * Uses the same platform order as getIconRes and returns 0 when no label matches.
     */
    public static int getTextRes(SharePlatform platform) {
        int textRes = 0;
        if (platform == SharePlatform.QQ) {
            textRes = R.string.share_qq;
        } else if (platform == SharePlatform.WEIXIN) {
            textRes = R.string.share_weixin;
        } else if (platform == SharePlatform.CIRCLE) {
            textRes = R.string.share_circle;
        } else if (platform == SharePlatform.WEIBO) {
            textRes = R.string.share_weibo;
        }
        return textRes;
    }
}
