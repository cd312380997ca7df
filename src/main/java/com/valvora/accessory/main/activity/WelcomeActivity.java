/*
 * Splash screen. On first use it shows the protocol dialog: agreeing sets up location, Umeng and
 * sharing, stores is_first_use as false and opens MainActivity, while declining ends the process.
 * On later launches a one-second animation works as a timer, and its end opens MainActivity. A
 * launch that only brings an existing task to the front finishes at once.
 */
package com.valvora.accessory.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.valvora.accessory.R;
import com.valvora.accessory.common.App;
import com.valvora.accessory.common.activity.BaseActivity;
import com.valvora.accessory.util.DialogUtil;
import com.valvora.accessory.util.SharedPreferenceUtil;
import com.valvora.accessory.util.Util;

public class WelcomeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //加载一个自定义的布局作为Splash Screen的页面
        View view = View.inflate(this, R.layout.activity_welcome, null);
        setContentView(view);
        //被带到前台时直接结束
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        //在上面加载的布局页面上启动动画
        startFadeAnimation(view);

        // 检查是否是首次使用应用
        boolean isFirstUse = SharedPreferenceUtil.getBoolean(this, "is_first_use", true);

        if (isFirstUse) {
            // If the dialog cannot be shown, MainActivity opens directly and is_first_use stays
            // true, so the protocol is offered again on the next launch.
            try {
                showProtocolDialog();
            } catch (Exception e) {
                startMainActivity();
            }
        }
    }

    /**
     * Finishing the splash keeps back navigation from MainActivity from coming back here.
     */
    private void startMainActivity() {
        MainActivity.start(getActivity());
        finish();
    }

    /**
     * 给页面设置一个1秒的透明度动画，结束后决定是否跳转
     *
     * @param view 需要添加动画的View
     */
    private void startFadeAnimation(View view) {
        // 通过 AlphaAnimation 控制 View 的透明度变化。
        // 参数是起始和结束的透明度。
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 1);
        // Start and end alpha are both 1, so the view stays fully opaque and the animation only
        // serves as a one-second delay.
        alphaAnimation.setDuration(1000);
        //为动画设置监听
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //在动画结束时，跳转到应用主界面
                // 检查是否是首次使用应用
                boolean isFirstUse = SharedPreferenceUtil.getBoolean(WelcomeActivity.this, "is_first_use", true);
                // Agreeing to the protocol sets is_first_use to false and finishes; the
                // isFinishing check keeps an animation that ends afterwards from opening
                // MainActivity a second time.
                if (!isFirstUse && !isFinishing()) {
                    skipToMain(WelcomeActivity.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        //开始动画
        view.startAnimation(alphaAnimation);
    }

    /**
     * 跳转到主界面
     *
     * @param welcome 快速引导页上下文对象
     */
    public static void skipToMain(final WelcomeActivity welcome) {
        // 跳转到主界面
        welcome.startMainActivity();
    }


    public void showProtocolDialog() {
        DialogUtil.getInstance().showProtocol(getActivity(), Util.getProtocolTips(this, getString(R.string.user_protocol_tips)),
                getString(R.string.nonuse), getString(R.string.agree), v -> {
                    // Declining the protocol ends the app process instead of continuing without
                    // agreement.
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }, v -> {
                    // These setups run only after the user agrees, and before the flag is stored
                    // and MainActivity opens.
                    App.getInstance().initLocation();
                    App.getInstance().initUmeng();
                    App.getInstance().initShare();
                    //不是第一次使用该软件
                    SharedPreferenceUtil.setValue(this, "is_first_use", false);
                    // 第一次启动，跳转到主页面
                    startMainActivity();
                });
    }
}
