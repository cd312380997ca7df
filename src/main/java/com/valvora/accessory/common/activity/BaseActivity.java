/*
 * Base for the app's activities. It makes the status bar transparent, keeps each instance
 * registered with the default EventBus from onCreate to onDestroy, reports pause and resume to
 * Umeng analytics, and offers soft-keyboard helpers. A back press hides the keyboard, marks the
 * fragment state as not saved through reflection, runs the normal back handling, then plays an
 * exit animation. A logout event finishes every open activity except the main and login screens.
 */
package com.valvora.accessory.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.valvora.accessory.bean.LogoutEvent;
import com.valvora.accessory.util.LogUtil;
import com.valvora.accessory.util.ReflectionUtil;
import com.valvora.accessory.util.StatusBarUtil;
import com.valvora.accessory.util.Util;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseActivity extends FragmentActivity {

    public Activity mActivity;
	/**
	 * This field is static, so one Handler created on first use is shared by all activities. It
	 * binds to the looper of the thread that first calls getHandler.
	 */
	public static Handler handler;

    private void invokeFragmentManagerNoteStateNotSaved() {
        // Calls FragmentManager's noteStateNotSaved by name, clearing the saved-state mark so
        // fragment transactions during the back press are not rejected.
        ReflectionUtil.invokeMethod(getSupportFragmentManager(), "noteStateNotSaved", null);
    }

    public Activity getActivity() {
        // Falls back to this activity when mActivity has not been set yet, for example before
        // onCreate.
        if (mActivity == null) {
            mActivity = this;
        }
        return mActivity;
    }

    public final Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    public void showKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (show) {
            // With no focused view there is nothing to show the keyboard for, so it is toggled
            // forcibly instead.
            if (getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.showSoftInput(getCurrentFocus(), 0);
            }
        } else {
            View v = getWindow().peekDecorView();
            if (null != v) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    public void showKeyboard(View v, boolean show) {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        if (show)
            imm.toggleSoftInput(1000, 2);
        else if (v != null && v.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void showKeyboardDelayed(final View v) {
        // Requests focus first, then shows the keyboard 200 ms later only if the view still has
        // focus. A null view always gets the keyboard.
        if (v != null) v.requestFocus();
        getHandler().postDelayed(() -> {
            if (v == null || v.isFocused()) {
                showKeyboard(true);
            }
        }, 200);
    }

    @Override
    public void onBackPressed() {
        showKeyboard(false);
        // Exceptions from the back handling are swallowed, so the exit animation below still runs.
        try {
            invokeFragmentManagerNoteStateNotSaved();
            super.onBackPressed();
        }catch (Exception e){
        }
        Util.changeViewOutAnim(this);

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StatusBarUtil.transparencyBar(this);
        LogUtil.getInstance().i("ui","activity: " + getClass().getSimpleName() + " onCreate()");
        // Registering here is paired with unregistering in onDestroy. onSuperLogout is the
        // subscriber method EventBus needs for registration to succeed.
        EventBus.getDefault().register(this);
        mActivity = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.getInstance().i("ui","activity: " + getClass().getSimpleName() + " onDestroy()");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Same steps as onBackPressed, but the exit uses no transition animation.
     */
    public void onOtherBackPressed() {
        showKeyboard(false);
        try {
            invokeFragmentManagerNoteStateNotSaved();
            super.onBackPressed();
        }catch (Exception e){
        }
        overridePendingTransition(0, 0);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Subscribe
    public void onSuperLogout(LogoutEvent event) {
        if (event.isLogout()) {
            // Matching is a substring test on the simple class name, so any class whose name
            // contains MainActivity or LoginActivity stays open.
            if (this.getClass().getSimpleName().contains("MainActivity")) {
            } else if (this.getClass().getSimpleName().contains("LoginActivity")) {
            } else {
                finish();
            }
        }
    }
}
