/*
 * Builds one banner page that shows an ad image, and routes taps on it. createView inflates the
 * layout and sizes the image from the screen width, and it must run before UpdateUI because it
 * sets sdvAd. UpdateUI loads the image, stores the BannerBean as the view's tag and attaches a
 * click handler. On a tap, the handler checks login first. It then opens a mini program when an
 * original id is set, or else starts an in-app activity described by the android path.
 */
package com.valvora.accessory.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.BannerBean;
import com.valvora.accessory.login.activity.LoginActivity;
import com.valvora.accessory.util.DisplayUtil;
import com.valvora.accessory.util.FrescoUtil;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.view.Banner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;

public class AdHolderView implements Holder<BannerBean> {

    public SimpleDraweeView sdvAd;

    @Override
    public View createView(final Context context) {
        View view = View.inflate(context, R.layout.item_ad_img, null);
        sdvAd = (SimpleDraweeView) view.findViewById(R.id.sdv_ad);
        int screenWidth = DisplayUtil.getInstance().getScreenWidth(context);
        //设置图片高宽比为180:375
        ViewGroup.LayoutParams layoutParams = sdvAd.getLayoutParams();
        // Width is the screen width minus 16 dp, but height comes from the full screen width; on a
        // 1080 px screen the height is 1080*180/375 = 518 px after integer division.
        layoutParams.width = screenWidth - DisplayUtil.getInstance().dip2px(context, 16);
        layoutParams.height = screenWidth*180/375;
        sdvAd.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void UpdateUI(final Context context, final int position, final BannerBean data) {
        FrescoUtil.setGifUrl(sdvAd, data.getImage());
        sdvAd.setTag(data);
        sdvAd.setOnClickListener(view -> {
            if (view.getTag()==null) return;
            BannerBean adBean = (BannerBean) view.getTag();
            // Only the exact string "true" counts as needing login; a signed-out user is sent to
            // login and nothing else runs.
            if (Util.getValue(adBean.getNeed_login()).equals("true")&& Util.getCurrentUserInfo() == null) {
                LoginActivity.start(context);
                return;
            }
            if (!TextUtils.isEmpty(adBean.getOriginal_id())){
                Util.applet(context,Util.getValue(adBean.getOriginal_id()),Util.getValue(adBean.getLink()));

            } else if (!TextUtils.isEmpty(adBean.getAndroid_path())) {
                try {
                    // The path is read as a class name with an optional query, e.g.
                    // a.b.Detail?id=5&type=x starts a.b.Detail with string extras id=5 and type=x.
                    String[] packageName = Util.getValue(adBean.getAndroid_path()).split("\\?");
                    if (packageName.length > 0) {
                        Intent intent = new Intent(context, Class.forName(packageName[0]));
                        if (packageName.length > 1) {
                            String[] params = Util.getValue(packageName[1]).split("&");
                            for (String param : params) {
                                String[] names = Util.getValue(param).split("=");
                                // Pairs without "=" are skipped; for k=a=b the split gives three
                                // parts and only "a" is kept as the value.
                                if (names.length > 1) {
                                    intent.putExtra(names[0], names[1]);
                                }
                            }
                        }
                        Util.startActivity(context, intent);
                    }

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    Util.showToast(context, "请升级到最新版App");

                }
            }

        });
    }
}
