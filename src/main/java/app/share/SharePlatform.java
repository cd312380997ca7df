/*
 * The four share targets, which the share code maps to Umeng media, icons and labels.
 */
package app.share;

public enum SharePlatform {
    QQ, WEIXIN, CIRCLE, WEIBO,
}
