/*
 * Receives the outcome of a share, tagged with the platform that ShareHandler's listener mapped
 * back from Umeng media; that platform is null for unmapped media.
 */
package app.share;

public interface ShareCallback {
    void onShareSuccess(SharePlatform platform);
    void onShareError(SharePlatform platform, Throwable throwable);
    void onShareCancel(SharePlatform platform);
}
