/*
 * Application class, based on LitePal's application, that publishes itself as a static singleton
 * and sets up process-wide services in onCreate: the Fresco image pipeline over OkHttp and the
 * toast helper with a black style. Location, Umeng analytics and sharing are set up there only
 * once the stored is_first_use flag is false; their init methods are public so they can also be
 * called later. Most setup steps catch their own exceptions, so one failing service does not stop
 * the others. On low memory it clears Fresco's memory caches.
 */
package com.valvora.accessory.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.valvora.accessory.util.FrescoUtil;
import com.valvora.accessory.util.PinYin;
import com.valvora.accessory.util.SharedPreferenceUtil;
import com.valvora.accessory.util.toast.ToastInterceptor;
import com.valvora.accessory.util.toast.ToastUtil;
import com.valvora.accessory.util.toast.style.ToastBlackStyle;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.tencent.map.geolocation.TencentLocationManager;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import app.net.HostConfig;

import app.client.core.pay.wechat.WeChatConfig;

import okhttp3.OkHttpClient;

import org.litepal.LitePalApplication;

public class App extends LitePalApplication {
    /**
     * Assigned in onCreate, so it is null until the application object has been created.
     */
    public static App instance;

    public static App getInstance() {
        return instance;
    }

    /** 网络缓存大小 */
    public final int diskCacheSize = 300 * 1024 * 1024;
    /** 网络缓存文件夹名称 */
    public final String diskCacheName = "accessory_image_cache";

    private void initFresco() {
        try {
            // The bitmap memory cache gets a fifth of the heap limit, capped at 50 MB. A 512 MB
            // heap gives min(50 MB, 102.4 MB) = 50 MB, while a 128 MB heap gives 25.6 MB.
            int maxMemory = (int) Runtime.getRuntime().maxMemory();
            final int mMemoryCacheSize = Math.min(50 * 1024 * 1024, maxMemory / 5);

            // RGB_565 uses 2 bytes per pixel instead of 4, and downsampling decodes large images
            // at a smaller size, both to save memory. The same byte limit bounds both the cache
            // and its eviction queue, with entry counts left unbounded. The disk cache lives in
            // external cache storage under diskCacheName and is limited to 300 MB.
            ImagePipelineConfig config = OkHttpImagePipelineConfigFactory
                    .newBuilder(this, new OkHttpClient())
                    .setDownsampleEnabled(true)
                    .setBitmapsConfig(Bitmap.Config.RGB_565)
                    // Encoded bytes in Java buffers: the pipeline then needs no native library of its own.
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setBitmapMemoryCacheParamsSupplier(() -> new MemoryCacheParams(mMemoryCacheSize,
                            Integer.MAX_VALUE,
                            mMemoryCacheSize,
                            Integer.MAX_VALUE,
                            Integer.MAX_VALUE))
                    .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(this)
                            .setBaseDirectoryPath(FrescoUtil.getExternalCacheDir(this)) //存储目录为外部存储
                            .setBaseDirectoryName(diskCacheName)
                            .setMaxCacheSize(diskCacheSize)
                            .build())
                    .build();

            // Fresco is initialized before onCreate returns, so the first activity's image views
            // find it ready.
            Fresco.initialize(this, config);
        } catch (Exception e) {
        }
    }

    private void initPinYin(){
        try{
            PinYin.init(this);
        }catch (Exception e){

        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Resets the network base URL from the application context, then records privacy consent with
     * the Tencent location SDK.
     */
    public void initLocation(){
        HostConfig.resetBaseUrl(getApplicationContext());
        TencentLocationManager.setUserAgreePrivacy(true);
    }

    /**
     * ICCID collection is turned off and the policy grant is submitted before UMConfigure.init,
     * then logging is switched off.
     */
    public void initUmeng(){
        try {
            UMConfigure.enableIccidCollection(false);
            UMConfigure.submitPolicyGrantResult(this, true);
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", 1, "");
            UMConfigure.setLogEnabled(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set right after super.onCreate, so getInstance already works for every init
        // step below.
        instance = this;
        initFresco();
        initToast();
        // The flag defaults to true when it has never been stored, so a fresh install skips
        // location, analytics and sharing setup here.
        if (!SharedPreferenceUtil.getBoolean(this, "is_first_use", true)) {
            initLocation();
            initUmeng();
            initShare();
        }
    }

    private void initToast(){
        try{
            // The interceptor defers to the base ToastInterceptor, logs whenever that blocks a
            // toast as empty, and passes the base result straight back.
            ToastUtil.setToastInterceptor(new ToastInterceptor() {
                @Override
                public boolean intercept(Toast toast, CharSequence text) {
                    boolean intercept = super.intercept(toast, text);
                    if (intercept) {
                        Log.e("Toast", "空 Toast");
                    } else {
                        text.toString();
                    }
                    return intercept;
                }
            });
            ToastUtil.init(this, new ToastBlackStyle(this));
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Registers the WeChat app id and secret, plus the file provider authority used when sharing
     * files to WeChat.
     */
    public void initShare(){
        try {
            UMShareAPI.get(this);
            PlatformConfig.setWeixin(WeChatConfig.APP_ID, WeChatConfig.APP_SECRET);
            PlatformConfig.setWXFileProvider("com.valvora.accessory.fileprovider");
        }catch (Exception e){

        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees Fresco's in-memory images when the system reports low memory; disk caches are left
        // as they are.
        FrescoUtil.clearMemoryCaches();
    }
}
