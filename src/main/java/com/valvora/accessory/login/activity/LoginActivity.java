/*
 * Phone-number and SMS-code login screen. The user requests a code, which starts a 60-second
 * countdown on the code button, then submits number and code through a lazily created
 * LoginPresenter that answers via the LoginView callbacks. A number equal to the one stored under
 * "logoff_mobile" is refused before any request. Login also needs a code of at least four
 * characters, a network connection and a tapped protocol notice. A successful login replaces the
 * stored UserInfoBean rows with the returned one and posts a LoginEvent, which onLogined answers
 * by closing the screen.
 */
package com.valvora.accessory.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.LoginEvent;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.UserInfoBean;
import com.valvora.accessory.common.activity.BaseActivity;
import com.valvora.accessory.util.DialogUtil;
import com.valvora.accessory.util.LinkMovementClickMethod;
import com.valvora.accessory.util.NetworkUtils;
import com.valvora.accessory.util.SharedPreferenceUtil;
import com.valvora.accessory.util.StatusBarUtil;
import com.valvora.accessory.util.Util;

import app.login.presenter.LoginPresenter;
import app.login.view.LoginView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.litepal.crud.DataSupport;

public class LoginActivity extends BaseActivity implements LoginView {

    @BindView(R.id.edt_mobile)
    public EditText edtMobile;
    @BindView(R.id.edt_authcode)
    public EditText edtAuthcode;
    @BindView(R.id.tv_get_auth_code)
    public TextView tvGetAuthCode;
    @BindView(R.id.btn_login)
    public Button btnLogin;
    @BindView(R.id.tv_protocol)
    public TextView tvProtocol;

    public LoginPresenter presenter;

    /**
     * Read once in onCreate and compared with the trimmed phone input before either request is
     * sent.
     */
    public String logoffMobile;
    /**
     * Set only by tapping the protocol text and never cleared, so one tap allows login for the
     * rest of this screen's life.
     */
    public boolean protocolChecked = false;

    /**
     * Counts 60000 ms in 1000 ms ticks, keeping the code button disabled and showing whole seconds
     * left by integer division, e.g. 42500 ms shows "42s"; onFinish restores the label and
     * re-enables it.
     */
    public CountDownTimer authCodeTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvGetAuthCode.setEnabled(false);
            tvGetAuthCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            tvGetAuthCode.setText(R.string.get_auth_code);
            tvGetAuthCode.setEnabled(true);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        StatusBarUtil.setStatusBarLightMode(this);
        // Binding has to follow setContentView so the ids resolve; every view field used below
        // depends on it.
        ButterKnife.bind(this);

        logoffMobile = SharedPreferenceUtil.getString(this, "logoff_mobile");

        tvProtocol.setText(Util.getProtocolTips(this, getString(R.string.secure_tip)));
        tvProtocol.setOnTouchListener(new LinkMovementClickMethod());
        // A transparent highlight hides the colour flash when a link inside the protocol tip is
        // pressed.
        tvProtocol.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        if (authCodeTimer != null) {
            authCodeTimer.cancel();
        }
    }

    @Override
    public void requestFailureWithCode(int requestCode, String message) {
        DialogUtil.getInstance().dismissDialog();
        if (!TextUtils.isEmpty(message)) {
            Util.showToast(this, message);
        }
    }

    @OnClick({R.id.tv_get_auth_code, R.id.btn_login, R.id.iv_back, R.id.tv_protocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_auth_code:
                requestAuthCode();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_protocol:
                tvProtocol.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_choose, 0, 0, 0);
                protocolChecked = true;
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }


    /**
     * Sends the trimmed phone number as "phone"; returns silently when offline, and the presenter
     * is created on first use and reused for login.
     */
    private void requestAuthCode() {
        String mobile = edtMobile.getText().toString().trim();

        if (mobile.equals(logoffMobile)) {
            Util.showToast(this, "该账户已注销");
            return;
        }

        if (!NetworkUtils.isNetworkConnected(this)) return;
        showKeyboard(false);

        if (presenter == null) {
            presenter = new LoginPresenter(this);
        }

        Map<String, String> map = new HashMap<>();
        map.put("phone", mobile);

        presenter.requestAuthCode(Util.getRequestMap(this, map));
        // The dialog is dismissed by getAuthCodeResult or requestFailureWithCode.
        DialogUtil.getInstance().showDialog(this);
    }

    /**
     * Checks run in order: deactivated number, code length, network, protocol. For example "123"
     * is rejected as too short while "1234" passes to the next check.
     */
    private void login() {
        String mobile = edtMobile.getText().toString().trim();
        String authCode = edtAuthcode.getText().toString().trim();

        if (mobile.equals(logoffMobile)) {
            Util.showToast(this, "该账户已注销");
            return;
        }

        if (TextUtils.isEmpty(authCode) || authCode.length() < 4) {
            Util.showToast(this, R.string.hint_auth_code);
            return;
        }

        if (!NetworkUtils.isNetworkConnected(this)) return;
        showKeyboard(false);

        if (!protocolChecked) {
            Util.showToast(this, R.string.hint_secure_tip);
            // Shakes the protocol text to point the user at the unchecked notice.
            Util.shake(tvProtocol);
            return;
        }

        if (presenter == null) {
            presenter = new LoginPresenter(this);
        }

        Map<String, String> map = new HashMap<>();
        map.put("phone", mobile);
        map.put("code", authCode);

        presenter.requestLogin(Util.getRequestMap(this, map));
        DialogUtil.getInstance().showDialog(this);
    }


    @Override
    public void getAuthCodeResult(ObjModeBean<String> bean) {
        DialogUtil.getInstance().dismissDialog();
        if (bean != null) {
            Util.showToast(this, R.string.get_authcode_success);
            authCodeTimer.start();
        }
    }

    @Override
    public void loginResult(ObjModeBean<UserInfoBean> bean) {
        DialogUtil.getInstance().dismissDialog();

        if (bean == null || bean.getData() == null) return;

        UserInfoBean userInfo = bean.getData();
        if (userInfo != null) {
            //清空数据表
            try {
                DataSupport.deleteAll(UserInfoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            userInfo.save();

            LoginEvent loginEvent = new LoginEvent();
            loginEvent.setLogin(true);
            // Goes to every subscriber, including this screen's onLogined, which closes it.
            EventBus.getDefault().post(loginEvent);
        }
    }

    @Subscribe
    public void onLogined(LoginEvent event) {
        if (event.isLogin()) {
            finish();
            Util.changeViewOutAnim(this);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses an existing login screen in the task and removes the
        // activities above it instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Util.startActivity(context, intent);
    }
}
