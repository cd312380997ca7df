/*
 * Static helpers shared across the app: lenient parsing and formatting of numbers, money, region
 * and masked ID strings, queries about the device and installed apps, and UI chores such as
 * keyboards, colors, toasts, sharing, map navigation and screen transitions. Many helpers build on
 * each other: getPrice and the format methods rest on getDouble and getFloat, getRequestMap adds
 * version and build text plus the cached id from getImei, and startActivity plays the slide-in
 * transition after each launch. The public static fields hold process-wide state that other
 * classes can set, and isAudit reads mAuditCode from it. Many methods catch their own exceptions
 * and return a default such as 0, -1, "" or null instead of throwing.
 */
package com.valvora.accessory.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.UserInfoBean;
import com.valvora.accessory.bean.VipInfoBean;
import com.valvora.accessory.share.ShareDialog;
import com.valvora.accessory.util.toast.ToastUtil;
import com.valvora.accessory.view.dialog.CustomAlertDialog;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import app.client.core.pay.wechat.WeChatConfig;
import app.net.RequestFailureListener;
import app.share.CircleShareContent;
import app.share.CircleShareHandler;
import app.share.SharePlatform;
import app.share.SharePlatformChecker;
import app.share.WeChatShareContent;
import app.share.WeChatShareHandler;
import app.share.ShareContent;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.litepal.crud.DataSupport;

/*
 * 通用工具类
 */
public class Util {
    /**
     * Location and region values are shared mutable statics that start as "", so callers can
     * concatenate them without null checks; the last assignment anywhere in the process is what
     * every reader sees.
     */
    public static String mLat = "";                         //纬度
    public static String mLon = "";                         //经度
    public static String mProvinceName = "";                //省
    public static String mCityName = "";                    //市
    public static String mDistrictName = "";                //区
    public static String mIsOpenService = "0";
    /**
     * Null until assigned; isAudit treats null or empty as audit mode and otherwise compares its
     * integer value with the installed version code.
     */
    public static String mAuditCode;                        //马甲包状态 当前版本 是马甲包
    public static VipInfoBean mVipInfo;                     //VIP基本信息

    /**
     * 是否马甲
     */
    public static boolean isAudit(Context context) {
        // While no audit code is known, the running build counts as the audit build.
        if (TextUtils.isEmpty(mAuditCode)) return true;
        int verCode = getVerCode(context);
        // getInt turns a non-numeric code into 0 and getVerCode gives -1 when lookup fails, so
        // those cases compare false; for example code "57" with versionCode 57 gives true and "58"
        // gives false.
        return getInt(mAuditCode) == verCode;
    }

    /**
     * 滚动到指定位置
     */
    public static void scrollToPos(SuperRecyclerView rv, int pos) {
        // The cast requires a LinearLayoutManager or a subclass; offset 0 puts item pos at the top
        // edge, where scrollToPosition would only bring it into view.
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
        //将指定的position滑动到最顶端
        layoutManager.scrollToPositionWithOffset(pos, 0);
    }

    public static String getFilesDir(Context context, String path){
        // Plain concatenation, so path should begin with "/"; getImgDir, for instance, yields the
        // base directory followed by "/DCIM/Camera/".
        return getParentFilesDir(context) + path;
    }

    public static String getImgDir(Context context){
        return getFilesDir(context, "/DCIM/Camera/");
    }

    /**
     * Up to Android 10 (API 29) the shared external storage root is used; later versions use the
     * app's own external files directory, which needs no storage permission and is removed with
     * the app.
     */
    public static String getParentFilesDir(Context context){
        String filesDir;
        // 安卓10及以下
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // 外部存储根目录
            filesDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            // 应用专属外部目录(安卓/data/...下)
            filesDir = context.getExternalFilesDir("").toString();
        }
        return filesDir;
    }

    public static void hideInput(Context context, View oView) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the service or the view is missing; flag 0 requests the hide without
        // restrictions.
        if (imm != null && oView != null) {
            imm.hideSoftInputFromWindow(oView.getWindowToken(), 0); //强制隐藏键盘
        }

    }

    /**
     * A null or empty result array counts as denied, so a cancelled permission request, which
     * delivers an empty array, yields false.
     */
    public static boolean isPermissionsAll(int[] grantResults) {
        // Verify that each required permission has been granted, otherwise return false.
        if (grantResults==null || grantResults.length==0) {
            return false;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scans every installed package; each name is trimmed by getValue and compared exactly and
     * case-sensitively, so a null packageName argument never matches.
     */
    public static boolean isInstall(Context context, String packageName) {
        boolean flag = false;
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = getValue(pinfo.get(i).packageName);
                if (pn.equals(packageName)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /*
     * 是否是华为
     */
    public static boolean isHuawei() {
        // The lowercased manufacturer is matched by substring against three fixed markers, and
        // RomUtil.isEmui() is consulted only when none matches; an exception from any of these
        // checks is caught and gives false.
        String manufacturer = android.os.Build.MANUFACTURER;
        manufacturer = manufacturer.toLowerCase();
        try {
            if (getValue(manufacturer).contains("huawei")
                    || getValue(manufacturer).contains("honor")
                    || getValue(manufacturer).contains("nova")
                    || RomUtil.isEmui()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * 获取当前用户信息
     */
    public static UserInfoBean getCurrentUserInfo() {
        // LitePal's findFirst reads the first stored UserInfoBean row; an empty table and a
        // database error both give null, so callers must null-check.
        UserInfoBean infoBean = null;
        try {
            infoBean = DataSupport.findFirst(UserInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoBean;
    }
    /*
     * 获取当前用户token
     */
    public static String getToken() {
        UserInfoBean infoBean = getCurrentUserInfo();
        // "0" is the token used when there is no user row or the stored token is empty.
        String userToken = "0";
        if (infoBean != null && !TextUtils.isEmpty(infoBean.getToken())) userToken = infoBean.getToken();
        return userToken;
    }

    public static void call(Context activity, String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            try {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed and the user still presses call; the launch goes through
                // this class's startActivity, which also plays the slide-in transition.
                StringBuffer buffer = new StringBuffer("tel:").append(mobile);
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(buffer.toString()));
                startActivity(activity, intent);
            } catch (Exception e) {
                showToast(activity, "该设备不支持拨号功能");
            }
        }
    }

    // 在其他app中能跳转到支付宝吗？
    public static boolean hasAlipay(Context context){
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Resolution is by URI scheme alone, so no package name is needed.
        intent.setData(Uri.parse("alipays://"));
        // Any activity that resolves this URI scheme counts.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        return list != null && list.size() > 0;
    }

    public static int getPrice(EditText editText){
        String priceStr = editText.getText().toString().trim();
        if (TextUtils.isEmpty(priceStr)) return 0;
        // "¥12.34" becomes 12.34 * 100 = 1234 cents. The product is rounded to the nearest cent,
        // so a value stored as 1233.9999 gives 1234. Unparseable text gives 0.
        double priceD = getDouble(priceStr.replace("¥", "")) * 100;
        return (int)Math.round(priceD);
    }

    /*
     * 金额输入限制（带¥符号，最多两位小数）
     */
    public static void limit(Editable editable) {
        // Rewrites an amount field in place and is meant to run on each text change; worked cases:
        // typing "." gives "0." and then "¥0.", "¥05" loses its zero to "¥5", and "¥1.234" loses
        // its last digit to "¥1.23".
        try {
            // A lone "¥" is cleared, so deleting the last digit leaves an empty field instead of a
            // bare symbol.
            if (editable.length() == 1 && editable.charAt(0) == '¥') {
                editable.clear();
            }
            if (editable.length() > 0) {
                if (editable.charAt(0) == '.') {
                    editable.insert(0, "0");
                } else if (editable.charAt(0) == '¥' && editable.length() > 1 && editable.charAt(1) == '.') {
                    editable.insert(1, "0");
                }
            }
            if (editable.length() > 2 && editable.charAt(0) == '¥' && editable.charAt(1) == '0'
                    && editable.charAt(2) != '.') {
                editable.delete(1, 2);
            }
            if (editable.length() > 0) {
                // 只允许一个小数点
                if (editable.toString().indexOf(".") != editable.toString().lastIndexOf(".")) {
                    // Drops the last character, on the basis that the second dot was just typed at
                    // the end.
                    editable.delete(editable.length() - 1, editable.length());
                }
                String content = editable.toString();
                int dotIndex = content.indexOf(".");
                // 最多两位小数
                if (dotIndex > 0 && content.length() - dotIndex - 1 > 2) {
                    // dotIndex + 3 is the third decimal; only that one character is removed per
                    // call.
                    editable.delete(dotIndex + 3, dotIndex + 4);
                }
                // If the symbol is no longer first, for example "5¥12" after typing before it, the
                // stray "¥" is removed and the method returns without reinserting it, giving
                // "512"; a field with no symbol at all gets one at index 0.
                if (editable.length() > 0 && editable.charAt(0) != '¥') {
                    int unitIndex = editable.toString().indexOf("¥");
                    if (unitIndex != -1) {
                        editable.delete(unitIndex, unitIndex + 1);
                        return;
                    }
                    editable.insert(0, "¥");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 金额输入限制（不带符号，最多两位小数）
     */
    public static void limitNoUnit(Editable editable) {
        // Same rules as limit without the symbol: ".5" becomes "0.5", "05" becomes "5", "00"
        // becomes "0", and "1.234" becomes "1.23".
        try {
            if (editable.length() > 0 && editable.charAt(0) == '.') {
                editable.insert(0, "0");
            }
            if (editable.length() >= 2 && editable.charAt(0) == '0' && editable.charAt(1) != '.') {
                editable.delete(0, 1);
            }
            if (editable.length() > 0) {
                // 只允许一个小数点
                if (editable.toString().indexOf(".") != editable.toString().lastIndexOf(".")) {
                    editable.delete(editable.length() - 1, editable.length());
                }
                String content = editable.toString();
                int dotIndex = content.indexOf(".");
                // 最多两位小数
                if (dotIndex > 0 && content.length() - dotIndex - 1 > 2) {
                    editable.delete(dotIndex + 3, dotIndex + 4);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Column is position modulo spanSize, so with 3 columns positions 2, 5 and 8 are on the right
     * and 0, 3 and 6 on the left; spanSize 0 throws ArithmeticException.
     */
    public static boolean isRight(int position, int spanSize) {
        return (position % spanSize) == (spanSize - 1);   //索引值 这里需要自己看着处理
    }

    /**
     * Counterpart of isRight: remainder 0 marks the first column.
     */
    public static boolean isLeft(int position, int spanSize) {
        return (position % spanSize) == 0;   //索引值这里需要自己看着处理
    }

    /**
     * Fills and returns the same map it receives, overwriting any "platform" or "device" entry;
     * platform reads "Android V" plus versionName, a space, then brand, model and release joined
     * with no separators, and device is the id cached by getImei.
     */
    public static Map<String, String> getRequestMap(Context context, Map<String, String> params) {
        if (params == null) params = new HashMap<>();
        params.put("platform", "Android V" + getVersion(context) + " " + getDeviceBrand() + getSystemModel() + getSystemVersion());
        params.put("device", getImei(context));
        return params;
    }

    /**
     * Same as getRequestMap for maps whose values are Objects.
     */
    public static Map<String, Object> getRequestObjectMap(Context context, Map<String, Object> params) {
        if (params == null) params = new HashMap<>();
        params.put("platform", "Android V" + getVersion(context) + " " + getDeviceBrand() + getSystemModel() + getSystemVersion());
        params.put("device", getImei(context));
        return params;
    }

    public static void clearNotice(Context context) {
        // cancelAll removes only this app's notifications; any failure is ignored.
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context
                    .NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancelAll();  //全部取消显示的通知
            }
        } catch (Exception e) {

        }
    }

    /**
     * 是否有获取权限
     * 适配6.0+
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull @Size(min = 1) String... permissions) {
        // Always return true for SDK < M, let the system deal with the permissions
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;  // 版本小于 6.0 一律允许
        }
        // An empty permissions array passes the loop and returns true, unlike isPermissionsAll,
        // which fails on empty input.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;  // 只要有一个权限未允许 则返回false
            }
        }
        return true;
    }

    /**
     * 应用是否运行
     */
    public static boolean isRunning(Context context) {
        // Only a process whose name equals the package name counts, so processes named
        // "<package>:<suffix>" are ignored; a null context or a failing lookup gives false.
        boolean isAppRunning = false;
        try {
            if (context == null) {
                return false;
            }
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.processName.equals(context.getPackageName())) {
                    isAppRunning = true;
                    break;
                }
            }
        } catch (Exception e) {
            isAppRunning = false;
        }
        return isAppRunning;
    }

    /**
     * 应用是否前台运行
     */
    public static boolean isAppFront(Context context) {
        // Same process match as isRunning; the main process must report IMPORTANCE_FOREGROUND, and
        // any other level, such as visible, counts as background.
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            //未找到当前进程时 返回不在前台
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            //获取失败时 按前台处理
            return true;
        }
    }

    /**
     * 主app主页面是否运行
     */
    public static boolean isMainRunning(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // 获取最近最多30个已运行任务
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(30);
            // The class name only has to contain "MainActivity", so any task rooted in a class
            // with that text in its name counts; since Android 5.0 getRunningTasks reports only
            // the caller's own tasks, and any exception falls through to false.
            for (ActivityManager.RunningTaskInfo tasksInfo : runningTaskInfos) {
                // 判断任务的根页面是否为MainActivity
                if (tasksInfo.baseActivity.getClassName().contains("MainActivity")) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        //默认为主页面没有在运行
        return false;
    }

    /*
     * 自身宽度的比例
     */
    public static float getWidthRatio(int width, Rect imageRect, float ratio) {
        // Compares the rect width with a fraction of the reference width: a 200 px rect against
        // width 400 and ratio 0.5 gives 200 / 200 = 1.0; a zero width or ratio divides a float by
        // zero and yields Infinity or NaN.
        return (float)imageRect.width() / (width * ratio);
    }

    /*
     * 自身高度的比例
     */
    public static float getHeightRatio(int height, Rect imageRect, float ratio) {
        // Same computation as getWidthRatio on the vertical axis.
        return (float)imageRect.height() / (height * ratio);
    }

    /*
     * 当前图片显示的比例
     */
    public static float getShowRatio(Rect viewRect, Rect imageRect) {
        // 图片宽高
        float imgWidthHeight =  (float) imageRect.width() / imageRect.height();
        // 控件宽高
        float viewWidthHeight =  (float) viewRect.width() / viewRect.height();//显示区域的比例
        // Scales to cover the view, as its cropped thumbnail does: a wider image fills the height
        // and spills sideways, otherwise it fills the width. For example, a 400x200 image in a
        // 100x100 view has ratio 2 > 1, so the scale is 100 / 200 = 0.5.
        return imgWidthHeight > viewWidthHeight ? ((float) viewRect.height()
                / imageRect.height()) : ((float) viewRect.width() / imageRect.width());
    }

    /**
     * Returns one id per install: the first call stores a value under "local_imei" through
     * SharedPreferenceUtil and later calls return it unchanged. Without READ_PHONE_STATE, or when
     * getDeviceId is empty, a random UUID with dashes removed (32 hex characters) is used, and
     * even the exception path stores its random id so later calls stay stable.
     */
    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        try {
            String uid = SharedPreferenceUtil.getString(context, "local_imei");
            if (!TextUtils.isEmpty(uid)) {
                return uid;
            }
            // 6.0+ 判断是否有获取设备信息的权限
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED) {
                // 没有权限时 随机生成
                uid = UUID.randomUUID().toString().replace("-", "");
            } else {
                // 有权限时 读取设备ID，为空时随机生成
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // On Android 10 and later this call throws for ordinary apps, and the catch below
                // then stores a random id.
                uid = telephonyManager.getDeviceId();
                if (TextUtils.isEmpty(uid)) {
                    uid = UUID.randomUUID().toString().replace("-", "");
                }
            }
            SharedPreferenceUtil.setValue(context, "local_imei", uid);
            return uid;
        } catch (Exception e) {
            String uid = UUID.randomUUID().toString().replace("-", "");
            SharedPreferenceUtil.setValue(context, "local_imei", uid);
            return uid;
        }
    }

    /**
     * getValue turns null or "null" into "", so the span helper never receives null; it works on
     * this same SpannableString instance, so any spans it adds are on the returned value.
     */
    public static SpannableString getProtocolTips(Context mContext, String xContent){
        SpannableString spannableString = new SpannableString(getValue(xContent));
        SpannableFlagUtil.getInstance().filterProtocol(mContext, spannableString);
        return spannableString;
    }
    /**
     * Same wrapping as getProtocolTips with the VIP filter.
     */
    public static SpannableString getVipProtocolTips(Context mContext, String xContent){
        SpannableString spannableString = new SpannableString(getValue(xContent));
        SpannableFlagUtil.getInstance().filterVipProtocol(mContext, spannableString);
        return spannableString;
    }
    /**
     * Same wrapping as getProtocolTips with the phone and URL filter.
     */
    public static SpannableString getContent(Context mContext, String xContent){
        SpannableString spannableString = new SpannableString(getValue(xContent));
        SpannableFlagUtil.getInstance().filterPhoneOrUrl(mContext, spannableString);
        return spannableString;
    }

    /*
     * 获取图片配置（阿里）
     */
    public static String getAliImageWatermark(String imgUrl){
        // Appends a fixed image-processing query with resize, JPEG conversion and a watermark
        // parameter; empty input gives "" instead of a bare query.
        if(TextUtils.isEmpty(imgUrl)) return "";
        imgUrl += "?x-oss-process=image/resize,w_1200,h_3000/format,jpg/watermark,image_d2F0ZXJtYXJrL3RpdGxlX2xvZ28ucG5nP3gtb3NzLXByb2Nlc3M9aW1hZ2UvcmVzaXplLFBfMjA,t_80,g_se,x_20,y_20";
        return imgUrl;
    }
    /**
     * For example ("a.jpg", 80) gives "a.jpg?x-oss-process=image/resize,w_80/format,jpg"; only the
     * width is set, so height follows the aspect ratio.
     */
    public static String getAliImageSmall(String xImgUrl, int width){
        if(TextUtils.isEmpty(xImgUrl)) return "";
        xImgUrl += "?x-oss-process=image/resize,w_" + width + "/format,jpg";
        return xImgUrl;
    }
    /**
     * Same as getAliImageSmall but asks for PNG output.
     */
    public static String getAliImageSmallPng(String xImgUrl, int width){
        if(TextUtils.isEmpty(xImgUrl)) return "";
        xImgUrl += "?x-oss-process=image/resize,w_" + width + "/format,png";
        return xImgUrl;
    }
    /**
     * m_fill resizes with both the given height and width, and the same watermark parameter as
     * getAliImageWatermark is appended.
     */
    public static String getAliImageSmallWatermark(String xImgUrl, int width, int height){
        if(TextUtils.isEmpty(xImgUrl)) return "";
        xImgUrl += "?x-oss-process=image/resize,m_fill,h_" + height + ",w_" + width + "/format,jpg/watermark,image_d2F0ZXJtYXJrL3RpdGxlX2xvZ28ucG5nP3gtb3NzLXByb2Nlc3M9aW1hZ2UvcmVzaXplLFBfMjA,t_80,g_se,x_20,y_20";
        return xImgUrl;
    }
    /**
     * For a URL ending in "?id=7", paramName "id" gives "7"; an absent parameter makes
     * Uri.getQueryParameter return null, and a non-hierarchical URI throws
     * UnsupportedOperationException, which is caught and leaves "".
     */
    public static String getUrlParam(String qrUrl, String paramName){
        if(TextUtils.isEmpty(qrUrl) || TextUtils.isEmpty(paramName)) return "";
        String resParam = "";
        try {
            Uri uri=Uri.parse(qrUrl);
            resParam = uri.getQueryParameter(paramName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resParam;
    }

    /*
     * 分享功能
     */
    public static void share(Activity mContext, SHARE_MEDIA platform, String content, UMImage image) {
        // Text is attached only when non-empty and media only when non-null; share() starts at
        // once and no result callback is set.
        ShareAction shareAction = new ShareAction(mContext);
        shareAction.setPlatform(platform);
        if(!TextUtils.isEmpty(content)){
            shareAction.withText(content);
        }
        if(image != null){
            shareAction.withMedia(image);
        }
        shareAction.share();
    }
    /**
     * Same as the overload above, with mShareListener receiving the share result.
     */
    public static void share(Activity mContext, SHARE_MEDIA platform, String content, UMImage image, UMShareListener mShareListener) {
        ShareAction shareAction = new ShareAction(mContext);
        shareAction.setPlatform(platform);
        if(!TextUtils.isEmpty(content)){
            shareAction.withText(content);
        }
        if(image != null){
            shareAction.withMedia(image);
        }
        shareAction.setCallback(mShareListener);
        shareAction.share();
    }

    /*
     * 分享微信(文件图片)
     */
    public static void shareToWechat(Activity mContext, String imgUrl,
                                     SHARE_MEDIA platform, UMShareListener mShareListener) {
        // The image source is chosen by scheme: a "file:" URI is decoded by BitmapUtil into a
        // share bitmap and a separate thumbnail bitmap, anything else is shared as a remote URL
        // with an 80 px wide resized copy as thumbnail. With an empty URL image stays null, and
        // since "" text is skipped too, the share carries neither text nor media.
        UMImage image = null;
        if(!TextUtils.isEmpty(getValue(imgUrl))){
            if(imgUrl.startsWith("file:")){
                Bitmap mBitmapShare = BitmapUtil.getInstance().createShareBitmap(mContext, Uri.parse(imgUrl)); //分享图
                Bitmap mBitmapImgThumb = BitmapUtil.getInstance().createThumbBitmap(mContext, Uri.parse(imgUrl));//微信缩略图
                //构造一个UMImage对象，参数1为当前Activity 参数2 为bitmap
                image = new UMImage(mContext, mBitmapShare); //分享文件图片
                UMImage thumb =  new UMImage(mContext, mBitmapImgThumb);//缩略图
                image.setThumb(thumb);
            } else {
                image = new UMImage(mContext, imgUrl);  //分享网络图片
                UMImage thumb =  new UMImage(mContext, getAliImageSmall(imgUrl, 80));
                image.setThumb(thumb);
            }
            image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩 默认为大小压缩
            image.compressFormat = Bitmap.CompressFormat.PNG;//用户分享透明背景的图片可以设置这种方式，但是qq好友，微信朋友圈，收藏不支持透明
        }
        Util.share(mContext, platform, "", image, mShareListener);
    }

    /*
     * 分享微信(Bitmap图片)
     */
    public static void shareToWechat(Activity mContext, Bitmap bitmap,
                                     SHARE_MEDIA platform, UMShareListener mShareListener) {
        // The full bitmap is shared; BitmapUtil derives a smaller thumbnail from it with 100, and
        // the caption is a fixed string.
        Bitmap mBitmapImgThumb = BitmapUtil.getInstance().createThumbnailBitmap(bitmap, 100);
        UMImage thumb = new UMImage(mContext, mBitmapImgThumb);
        UMImage image = new UMImage(mContext, bitmap);
        image.setThumb(thumb);
        image.compressStyle = UMImage.CompressStyle.QUALITY;
        image.compressFormat = Bitmap.CompressFormat.PNG;
        Util.share(mContext, platform, "样例商城，全国500万商家的选择", image, mShareListener);
    }

    /*
     * 网页分享（微信好友、朋友圈）
     */
    public static void share(FragmentActivity activity, String imgUrl, String title, String desc,
                             String circleTitle, String webUrl) {
        // The thumbnail is the image resized to 150 px wide, or the launcher icon when imgUrl is
        // empty; the same builder instance is the thumbnail for both contents.
        ShareContent.ShareContentBuilder shareImage;
        if (!TextUtils.isEmpty(imgUrl)) {
            shareImage = new ShareContent.ShareContentBuilder().setUrl(getAliImageSmall(imgUrl, 150));
        } else {
            shareImage = null;
        }
        // 没有图片时使用应用图标
        ShareContent.ShareContentBuilder thumbImage = shareImage == null ? new ShareContent.ShareContentBuilder().setResId(R.mipmap.ic_launcher) : shareImage;
        WeChatShareContent weChatContent = WeChatShareContent.create(activity, WeChatShareContent.WeChatShareContentType.WEBPAGE,
                title, desc, webUrl, thumbImage);
        // Moments content uses circleTitle as both title and description, while the friend content
        // gets title and desc separately.
        CircleShareContent circleContent = CircleShareContent.create(activity, CircleShareContent.CircleShareContentType.WEBPAGE,
                circleTitle, circleTitle, webUrl, thumbImage);
        // Handlers and contents are added in the same order: friend first, then moments.
        new ShareDialog.Builder(activity)
                .addEntries(new WeChatShareHandler(activity, null), new CircleShareHandler(activity, null))
                .addItems(weChatContent, circleContent)
                .show(activity);
    }

    /*
     * 是否在列表中
     */
    public static boolean isAdd(List<String> listvalue, String xvalue){
        // Decides whether xvalue may be added: false for a null list, an empty value, a list
        // already holding 20 or more, or an entry that contains xvalue as a substring, so
        // ["apple"] rejects "app".
        if (listvalue == null || TextUtils.isEmpty(xvalue)) return false;
        //最大20
        if (listvalue.size() >= 20) return false;
        for (int i = 0; i < listvalue.size(); i++) {
            if (listvalue.get(i).contains(xvalue)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获得值
     */
    public static int getCode(Object obj) {
        // obj + "" turns null into "null", which fails to parse, so null, "1.5" and any other
        // non-integer return -1, where getInt returns 0.
        int iBack = -1;
        try {
            iBack = Integer.valueOf(obj + "");
        } catch (Exception e) {

        }
        return iBack;
    }

    /**
     * 获得值
     */
    public static String getValue(String sValue) {
        // The literal text "null" is treated like null; other values are trimmed, so " a " gives
        // "a".
        String sBack = "";
        if (sValue == null || sValue.equals("null")) sBack = "";
        else sBack = sValue.trim();
        return sBack;
    }
    public static String getValueNoSpace(String sValue) {
        // Removes only ASCII spaces, including interior ones ("1 2 3" gives "123"); tabs and other
        // whitespace stay.
        String sBack = "";
        if (sValue == null || sValue.equals("null")) sBack = "";
        else sBack = sValue.replaceAll(" ", "");
        return sBack;
    }

    /*
     * 隐藏身份证号中间部分
     */
    public static String getHideIdNo(String idNo) {
        // Keeps the first three and last four characters of an 18-character ID:
        // "123456789012345678" gives "123****5678"; shorter strings come back unchanged and null
        // as "".
        if (!TextUtils.isEmpty(idNo) && idNo.length() >= 18) {
            return idNo.replaceAll("(\\d{3})\\d{11}(\\d{3}[\\dXx])", "$1****$2");
        }
        return idNo == null ? "" : idNo;
    }

    /*
     * 隐藏手机号中间四位
     */
    public static String getHideMobile(String mobile) {
        // "12345678901" gives "123****8901"; shorter strings come back unchanged and null as "".
        if (!TextUtils.isEmpty(mobile) && mobile.length() >= 11) {
            return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        return mobile == null ? "" : mobile;
    }

    /*
     * 校验18位身份证号（含校验位）
     */
    public static boolean verifyIdNo(String idNo) {
        // idNo must not be null, since matches throws on null; the format is 17 digits followed by
        // a digit, X or x.
        if (!idNo.matches("^\\d{17}[0-9Xx]$")) {
            return false;
        }
        char[] idChars = idNo.toUpperCase().toCharArray();
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checkCodes = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        // The weighted sum of the first 17 digits modulo 11 picks the expected check character:
        // "10000000000000000" sums to 7 and checkCodes[7] is '5', so "100000000000000005" passes;
        // all zeros sum to 0 and need '1'.
        int sum = 0;
        for (int i = 0; i < idChars.length - 1; i++) {
            sum += (idChars[i] - '0') * weights[i];
        }
        char checkCode = checkCodes[sum % 11];
        char lastChar = idChars[idChars.length - 1];
        return (lastChar == 'x' ? 'X' : lastChar) == checkCode;
    }

    /**
     * ("abcdef", 3) gives "abc"; null or empty gives ""; a negative length throws from substring.
     */
    public static String getStrForLength(String showStr, int length){
        String contentShow = "";
        if(TextUtils.isEmpty(showStr)) return contentShow;
        if(showStr.length() <= length){
            contentShow = showStr;
        }else {
            contentShow = showStr.substring(0, length);
        }
        return contentShow;
    }

    /**
     * With dashes the second segment is used without "市", so "P-C市-D" gives "(C)"; without dashes
     * the whole trimmed string is used; when nothing remains, as for "P-", the result is "" with
     * no parentheses.
     */
    public static String getCity(String area){
        String sBack = getValue(area);
        if(sBack.contains("-")){
            String[] arrStr = getValue(area).split("-");
            sBack = "";
            if (arrStr.length >= 2) sBack = getValue(arrStr[1]).replace("市", "");
        } else {
            sBack = sBack.replace("市", "");
        }
        return TextUtils.isEmpty(sBack) ? "" : "(" + sBack + ")";
    }

    /**
     * 清理区域信息
     */
    public static String getRegion(String area){
        // "P-P" gives "P", "P-P-D" gives "PD", and other dashed values turn dashes into spaces, so
        // "P-C-D" gives "P C D"; segments are compared untrimmed, so "P - P" is not collapsed.
        String sBack = getValue(area);
        if(sBack.contains("-")){
            String[] arrStr = getValue(area).split("-");
            if(arrStr.length == 2 && arrStr[0].equals(arrStr[1])){ //相同省市
                sBack = getValue(arrStr[0]);
            } else if(arrStr.length == 3 && arrStr[0].equals(arrStr[1])){  //相同省市区
                sBack = getValue(arrStr[0]) + getValue(arrStr[2]);
            } else {
                sBack = getValue(area).replace("-", " ");//空格
            }
        }
        return sBack;
    }

    public static int getVerCode(Context context) {
        int verCode = -1;
        try {
            // Uses the int versionCode; -1 when the package lookup fails, which isAudit then never
            // matches.
            verCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }
    public static String getVerName(Context context) {
        String verName = "";
        try {
            // "" when the package lookup fails.
            verName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 应用 版本名
     */
    public static String getVersion(Context context) {
        String ver = "";
        try {
            // 得到包名
            String pkName = context.getPackageName();
            // Same value as getVerName, but any exception is swallowed and leaves "".
            ver = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {

        }
        return ver;
    }
    public static String getDeviceBrand(){
        return android.os.Build.BRAND;
    }
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * float转换
     */
    public static Float getFloat(Object obj) {
        float fBack = 0;
        try {
            // null and non-numeric text give 0, while "1.5" gives 1.5.
            fBack = Float.valueOf(obj + "");
        } catch (Exception e) {

        }
        return fBack;
    }

    public static String getDecimalFormat(String str){
        if(TextUtils.isEmpty(str)) str = "0";
        // "#.##" keeps at most two decimals and drops trailing zeros: "2.50" gives "2.5", "3"
        // gives "3", empty gives "0".
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        float money = Util.getFloat(str);
        str = decimalFormat.format(money);
        return str;
    }

    public static String getDecimalFormat(float money){
//    2.5，格式化要求保留2位小数，删除后面的0，最终输出2.5
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        return decimalFormat.format(money);
    }
    public static String getAmountFormat(String str){
        if(TextUtils.isEmpty(str)) str = "0";
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        // Reads str as cents: "1234" gives "12.34" and "1200" gives "12".
        float money = Util.getFloat(str) / 100;
        str = decimalFormat.format(money);
        return str;
    }
    public static String getScore(String str){
        if(TextUtils.isEmpty(str)) return "0";
        // "0.0" always prints one decimal, so "4" gives "4.0" and unparseable text "0.0", while
        // empty input returns "0" before formatting.
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        float money = Util.getFloat(str);
        str = decimalFormat.format(money);
        return str;
    }


    /**
     * 获得值
     */
    public static Double getDouble(Object obj) {
        Double dBack = 0.0;
        try {
            // null and non-numeric text give 0.0; getPrice relies on this for unparseable input.
            dBack = Double.valueOf(obj + "");
        } catch (Exception e) {

        }
        return dBack;
    }
    /**
     * 获得值
     */
    public static int getInt(Object obj) {
        int iBack = 0;
        try {
            // Integer.valueOf rejects decimals, so "12.5" gives 0, as do null and non-numeric
            // text.
            iBack = Integer.valueOf(obj + "");
        } catch (Exception e) {

        }
        return iBack;
    }
    public static Long getLong(Object obj) {
        Long lBack = 0L;
        try {
            // Same lenient parsing as getInt, returning 0L on failure.
            lBack = Long.valueOf(obj + "");
        } catch (Exception e) {

        }
        return lBack;
    }

    public static List<Rect> getViewGlobalRectList(List<View> viewList) {
        List<Rect> rectList = new ArrayList<>();
        // Null views are skipped, so the result can be shorter than the input and indices no
        // longer line up.
        for (View view : viewList) {
            Rect mRect = new Rect();
            if (view != null) {
                view.getGlobalVisibleRect(mRect);
                rectList.add(mRect);
            }
        }
        return rectList;
    }
    public static Rect getViewGlobalRect(View view) {
        Rect mRect = new Rect();
        // A null view yields an empty Rect at 0,0.
        if (view != null) {
            view.getGlobalVisibleRect(mRect);
        }
        return mRect;
    }

    public static SpannedString setHint(final String content, final int textSize) {
        SpannableString str = new SpannableString(content);
        // true makes textSize a dp value; the span covers the whole string and the result is an
        // immutable copy.
        AbsoluteSizeSpan absSpan = new AbsoluteSizeSpan(textSize, true);
        str.setSpan(absSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new SpannedString(str);
    }

    /**
     * 从assets目录下读取本地json
     */
    public static <T> T readJsonFromAssets(Context context, String jsonName,Type type){
        // Any failure, such as a missing asset, a read error or JSON that does not fit type, gives
        // null; the file is read as UTF-8.
        T model = null;
        try {
            //一、获取AssetManager
            AssetManager assetManager = context.getAssets();
            //二、通过AssetManager获取InputStream
            InputStream fileInputStream = assetManager.open(jsonName);
            //三、获取Json
            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(new InputStreamReader(fileInputStream,"UTF-8"));
            model = gson.fromJson(jsonReader, type);
            jsonReader.close();
        } catch (Exception e) {
        }
        return model;
    }
    public static <T> T readJsonFromAssets(Context context, String jsonName, Class type){
        // Same as the Type overload, but the cast to T is unchecked, so a mismatch shows up as
        // ClassCastException where the caller uses the result.
        T model = null;
        try {
            //一、获取AssetManager
            AssetManager assetManager = context.getAssets();
            //二、通过AssetManager获取InputStream
            InputStream fileInputStream = assetManager.open(jsonName);
            //三、获取Json
            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(new InputStreamReader(fileInputStream,"UTF-8"));
            model = (T) gson.fromJson(jsonReader, type);
            jsonReader.close();
        } catch (Exception e) {
        }
        return model;
    }

    public static void setTextColor(Context mContext, TextView view, int colorDef){
        // colorDef is a color resource id, not an ARGB value; from Android 6.0 the theme-aware
        // overload is called with a null theme.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setTextColor(mContext.getResources().getColor(colorDef, null));
        } else {
            view.setTextColor(mContext.getResources().getColor(colorDef));
        }
    }
    public static void setBtnTextColor(Context mContext, Button view, int colorDef){
        // Same as setTextColor for a Button.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setTextColor(mContext.getResources().getColor(colorDef, null));
        } else {
            view.setTextColor(mContext.getResources().getColor(colorDef));
        }
    }

    public static void setBackgroundColor(Context mContext, View view, int colorDef){
        // Same resource-id handling as setTextColor, applied as the background color.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setBackgroundColor(mContext.getResources().getColor(colorDef, null));
        } else {
            view.setBackgroundColor(mContext.getResources().getColor(colorDef));
        }
    }

    /*
     * 矩形背景（填充色、边框、虚线、圆角）
     */
    public static GradientDrawable getShapeDrawable(@ColorInt int fillColor, @ColorInt int strokeColor, int strokeWidth,
                                                    float dashWidth, float dashGap, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The radius applies to all four corners; a dashWidth of 0 draws a solid stroke.
        drawable.setCornerRadius(radius);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setColor(fillColor);
            drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        } else {
            // ColorStateList.valueOf(color).getDefaultColor() returns the same int, so both
            // branches set the same colors.
            drawable.setColor(ColorStateList.valueOf(fillColor).getDefaultColor());
            drawable.setStroke(strokeWidth, ColorStateList.valueOf(strokeColor).getDefaultColor(), dashWidth, dashGap);
        }
        return drawable;
    }

    /**
     * 弹出或隐藏输入法
     */
    public static void showKeyboard(Context mContext, View editText, boolean isShow) {
        try {
            // Uses the application context's input method service; the show branch toggles, so it
            // can also hide an already visible keyboard, while the hide branch runs only when the
            // view is attached to a window.
            InputMethodManager imm = (InputMethodManager) mContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (isShow) {
                imm.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                if (editText != null && editText.getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void closeInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window's decor exists, and then nothing is hidden.
        View decorView = activity.getWindow().peekDecorView();
        if (imm != null && decorView != null) {
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0); //强制隐藏键盘
        }
    }

    /*
     * 小程序打开
     */
    public static void applet(final Context context, final String originalId, final String path) {
        // Asks for confirmation first, and cancel has no listener. On confirm, if WeChat is
        // installed the app registers WeChatConfig.APP_ID and asks WeChat to open the release
        // version of the mini program named by originalId, at path when one is given; otherwise a
        // toast reports WeChat missing.
        DialogUtil.getInstance().showNormalDialog(context,
                context.getString(R.string.warning_tip),
                context.getString(R.string.jump_wxamp),
                context.getString(R.string.cancel),
                context.getString(R.string.ok),
                null,
                (view) -> {
                    if (SharePlatformChecker.getInstance().isInstalled(context, SharePlatform.WEIXIN)) {
                        IWXAPI api = WXAPIFactory.createWXAPI(context, WeChatConfig.APP_ID, true);
                        api.registerApp(WeChatConfig.APP_ID);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = originalId; // 填小程序原始id
                        if (!TextUtils.isEmpty(path)) {
                            req.path = path;     // 拉起小程序页面的路径
                        }
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
                        api.sendReq(req);

                    } else {
                        Util.showToast(context, R.string.uninstall_wechat);
                    }
                });
    }

    public static int getStatusBarHeight(Context mContext) {
        int result = 0;
        try {
            // Lookup order: the framework dimen by name, then when that gives 0 a reflective read
            // of the internal R$dimen field, then 25 dp via DisplayUtil when still 0 or after an
            // exception.
            int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = mContext.getResources().getDimensionPixelSize(resourceId);
            }
            if(result == 0){
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(obj);
                result = mContext.getResources().getDimensionPixelSize(x);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result == 0 ? DisplayUtil.getInstance().dip2px(mContext, 25) : result;//获取的高度为0时 使用默认25dp
    }


    /**
     * 复制文字
     */
    public static void copyText(Context activity, String text) {
        try {
            // The success toast appears only when a clipboard service exists; the clip label is
            // null.
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text));
                showToast(activity, R.string.copy_success);
            }
        }catch(Exception ex){
            showToast(activity, R.string.copy_fail);
        }
    }

    public static void setSelection(EditText editText){
        try {
            // Focus first, then the cursor goes to the end of the current text.
            editText.requestFocus(); //获取焦点
            editText.setSelection(editText.getText().toString().length());
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    public static void changeViewInAnim(Context context) {
        // Only an Activity can override its transition, so other contexts such as the application
        // context are skipped; it takes effect only when called right after startActivity or
        // finish.
        if (context instanceof Activity) {
            Activity mainActivity = (Activity)context;
            mainActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }
    public static void changeViewInAnim(Activity activity) {
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * The reverse slide, for going back.
     */
    public static void changeViewOutAnim(Context context) {
        if (context instanceof Activity) {
            Activity mainActivity = (Activity)context;
            mainActivity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }
    public static void changeViewOutAnim(Activity activity) {
        activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    public static void appSetting(Context context) {
        // The dialog offers only OK and no close; OK opens this app's system details screen, where
        // permissions can be granted, and a failure there is printed.
        DialogUtil.getInstance().showSingleDialogNoClose(context,
                context.getString(R.string.warning_tip),
                context.getString(R.string.all_permission),
                context.getString(R.string.ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Uri packageURI = Uri.parse("package:" + context.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    public static void appSetting(Context context, String str) {
        // Same as the overload above with a caller-supplied message.
        DialogUtil.getInstance().showSingleDialogNoClose(context,
                context.getString(R.string.warning_tip),
                str,
                context.getString(R.string.ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Uri packageURI = Uri.parse("package:" + context.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /*
     * 导航 Menu
     */
    public static void navigate(Context context, String lat, String lon){
        // Offers three map apps; each choice dismisses the dialog before navigating.
        final CustomAlertDialog customAlertDialog = new CustomAlertDialog(context);
        customAlertDialog.setTitle(R.string.navigate);
        customAlertDialog.addItem(R.string.bd_map, () -> {
            customAlertDialog.dismiss();
            // 转换为百度地图坐标
            Map mapLL = MapUtil.bd_encrypt(getDouble(lon), getDouble(lat));
            navigateBdMap(context, "" + mapLL.get("lat"), "" + mapLL.get("lon"));
        });
        customAlertDialog.addItem(R.string.gd_map, () -> {
            customAlertDialog.dismiss();
            navigateGdMap(context, lat, lon);
        });
        customAlertDialog.addItem(R.string.tx_map, () -> {
            customAlertDialog.dismiss();
            navigateTxMap(context, lat, lon);
        });
        customAlertDialog.show();
    }

    public static void navigateBdMap(Context context, String lat, String lon){
        // When the package is absent, a toast is shown and nothing is launched.
        if(!isInstall(context, "com.baidu.BaiduMap")){  //百度
            showToast(context, R.string.bd_map_uninstall);
            return;
        }
        // The intent: URI string is parsed by Intent.parseUri into an intent bound to the package
        // and scheme in its fragment; with no origin given, routing starts from the current
        // location, and lat and lon are inserted without encoding.
        String localUrl = "intent://map/direction?" +
                // 不传起点 默认为当前定位
                "destination=latlng:" + lat + "," + lon + "|name:我的终点&" +
                "mode=driving&&" +
                "src=样例应用#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
        try {
            Intent intent = Intent.parseUri(localUrl, 0);
            startActivity(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void navigateGdMap(Context context, String lat, String lon){
        if(!isInstall(context, "com.autonavi.minimap")){  //高德
            showToast(context, R.string.gd_map_uninstall);
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The destination goes in dlat and dlon, and the start is only labelled by sname.
            Uri uri = Uri.parse("androidamap://route/plan" +
                    "?sourceApplication=" + "样例应用" +
                    "&sname=" + "我的位置" +  // 起点名称
                    "&dlat=" + lat + // 终点纬度
                    "&dlon=" + lon + // 终点经度
                    "&dev=" + 0 +
                    "&t=" + 0);
            intent.setData(uri);
            startActivity(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void navigateTxMap(Context context, String lat, String lon){
        if(!isInstall(context, "com.tencent.map")){  //腾讯
            showToast(context, R.string.tx_map_uninstall);
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // tocoord takes "lat,lon" in that order.
            Uri uri = Uri.parse("qqmap://map/routeplan?type=drive" +
                    "&to=" + "我的终点" + // 终点名称
                    "&tocoord=" + lat + "," + lon);  // 终点经纬度
            intent.setData(uri);
            startActivity(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求回调的页面是否仍有效（未销毁）
     */
    public static boolean isValid(RequestFailureListener target) {
        // Valid means a Fragment whose activity is attached and not finishing, or an Activity that
        // is not finishing; any other listener type is invalid.
        if (target == null) {
            return false;
        }
        if (target instanceof Fragment) {
            Fragment mFragment = (Fragment) target;
            if (mFragment.getActivity() != null && !mFragment.getActivity().isFinishing()) {
                return true;
            } else {
                return false;
            }
        } else if (target instanceof Activity) {
            return !((Activity) target).isFinishing();
        }
        return false;
    }

    public static void shake(View view) {
        try {
            //创建一个移动动画
            TranslateAnimation animation = new TranslateAnimation(0,-10, 0, 0);
            //设置插值器
            animation.setInterpolator(new OvershootInterpolator());
            // 10 px to the left, 100 ms per pass; repeat count 3 in REVERSE mode gives four
            // passes, 400 ms in all, ending back at the start, and the overshoot interpolator
            // swings slightly past -10.
            animation.setDuration(100);     //设置动画时长
            animation.setRepeatCount(3);    //设置重复次数
            animation.setRepeatMode(TranslateAnimation.REVERSE);
            //开启动画
            view.startAnimation(animation);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Unlike the String showToast, empty content is still passed on; all four toast methods call
     * ToastUtil.showCenterLong.
     */
    public static void showToastLong(Context context, String content){
        if (context == null) return;
        ToastUtil.showCenterLong(context, content);
    }
    public static void showToast(Context context, String content) {
        if (context == null || TextUtils.isEmpty(content)) {
            return;
        }
        ToastUtil.showCenterLong(context, content);
    }
    public static void showToast(Context context, int resContent) {
        if (context == null) return;
        ToastUtil.showCenterLong(context, context.getString(resContent));
    }
    public static void showToastLong(Context context, int resContent) {
        if (context == null) return;
        ToastUtil.showCenterLong(context, context.getString(resContent));
    }

    public static boolean isImage(String imgPath){
        // Decodes the whole file to decide; any path that Drawable cannot decode, or a missing
        // file, gives false.
        Drawable drawable=Drawable.createFromPath(imgPath);
        if(drawable!=null) return true;
        else return false;
    }
    public static void startActivity(Context mContext, Intent intent) {
        try {
            // The transition is played only after a successful start; failures such as no matching
            // activity are printed and swallowed, so callers get no signal.
            mContext.startActivity(intent);
            Util.changeViewInAnim(mContext);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public static void startActivityForResult(Activity mContext, Intent intent, int requestCode) {
        try {
            // Same as startActivity, but a failure is swallowed without printing.
            mContext.startActivityForResult(intent, requestCode);
            Util.changeViewInAnim(mContext);
        }catch (Exception ex){
        }
    }

    /*
     * 二维码
     */
    public static Bitmap createQR(String urlImg, int size){
        QRCodeWriter writer = new QRCodeWriter();
        Bitmap bitmap = null;
        // Empty text gives null, and any encoding failure also leaves null.
        if (TextUtils.isEmpty(urlImg)) {
            return null;
        }
        try {
            // 把输入的文本转为二维码
            BitMatrix bitMatrix = writer.encode(urlImg, BarcodeFormat.QR_CODE, size, size);
            // Width and height come from the hint-free encode, while the dark modules come from
            // the hinted encode with UTF-8, the highest error correction and a one-module margin;
            // each pixel goes to index y * width + x.
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            //创建二维码
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            //内容所使用字符集编码
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix bitMatrixHint = new QRCodeWriter().encode(urlImg, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrixHint.get(x, y)) {
                        pixels[y * width + x] = 0xff000000; // 设置二维码颜色
                    } else {
                        pixels[y * width + x] = 0xffffffff; // 设置二维码背景颜色
                    }
                }
            }
            // Pixels are opaque black on opaque white in an ARGB_8888 bitmap.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); //创建二维码
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /****************************************************************************
                                            Base64
    ****************************************************************************/

    /**
     * 解码成字符串
     */
    public static String decodeToString(String uriStr) {
        try {
            // Decodes with Base64.DEFAULT and reads the bytes as UTF-8; "" only if UTF-8 is
            // unsupported.
            return new String(Base64.decode(uriStr, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 解码字节数组
     */
    public static byte[] decode(String uriStr) {
        try {
            // Malformed input is caught and gives null instead of throwing.
            return Base64.decode(uriStr, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取当前app的logo
     *
     * @return 应用图标资源ID
     */
    public static int getSmallIconId(Context context) {
        ApplicationInfo appInfo=context.getApplicationInfo();
        int iconId = appInfo.icon; //获取应用图标资源ID
        // 0 means no application icon was set, so the system default icon is used.
        if (iconId == 0) {
            iconId = android.R.drawable.sym_def_app_icon; //返回默认的应用图标资源ID
        }
        return iconId;
    }

    /*****************************************************************************
                                            MD5加密
     ****************************************************************************/

    /**
     * MD5加密
     *
     * @param ms 加密字符串
     */
    public static String Md5(String ms){
        String md5str ="";
        try{//获取md5加密对象
            // Hashes the string's bytes in the platform default charset; a null ms throws
            // NullPointerException, while a missing MD5 algorithm yields "".
            MessageDigest instance = MessageDigest.getInstance("MD5");
            //对字符串进行加密
            instance.update(ms.getBytes());
            //获取加密后的字节数组
            byte[] digest= instance.digest();
            StringBuffer buf= new StringBuffer("");
            int i= 0;
            for (i= 0;i < digest.length;i++) {
                int b= digest[i];
                // Each signed byte is moved into 0..255 and written as two lowercase hex digits:
                // -1 becomes 255 and "ff", 10 becomes "0a", so 16 digest bytes give 32 characters.
                if (b < 0) {
                    b += 256;
                }
                if (b < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(b));
            }
            md5str= buf.toString();
        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        return md5str;
    }

}
