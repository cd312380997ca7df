/*
 * Shows the profile tab: a user header, a VIP card, order-count badges, and entries that open
 * other screens, most of them behind a login check. The fragment is the callback target of five
 * presenter view interfaces; the request methods create presenters, and their result callbacks
 * update the views and shared state kept in Util, such as the current user and mVipInfo. Data
 * loads in onViewCreated, again on EventBus events, and on resume or unhide once at least 20
 * seconds have passed since the last refresh. Customer-service and agent-route actions are lazy: a
 * click records what it wanted in csType or routeUrl, and the matching callback finishes the
 * action. Saving a QR image passes through a storage-permission request, keeping the bitmap in
 * pendingBitmap across it.
 */
package com.valvora.accessory.mine.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.ApplyRefundSuccessEvent;
import com.valvora.accessory.bean.CSBean;
import com.valvora.accessory.bean.CancelOrderSuccessEvent;
import com.valvora.accessory.bean.ConfirmReceivedSuccessEvent;
import com.valvora.accessory.bean.LoginEvent;
import com.valvora.accessory.bean.LogoutEvent;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.OpenVipSuccessEvent;
import com.valvora.accessory.bean.OrderCountBean;
import com.valvora.accessory.bean.OrderPaySuccessEvent;
import com.valvora.accessory.bean.SysParamBean;
import com.valvora.accessory.bean.UserInfoBean;
import com.valvora.accessory.bean.VipInfoBean;
import com.valvora.accessory.login.activity.LoginActivity;
import com.valvora.accessory.member.activity.MemberListActivity;
import com.valvora.accessory.mine.activity.RecommendActivity;
import com.valvora.accessory.mine.activity.SetActivity;
import com.valvora.accessory.order.activity.AddressManageActivity;
import com.valvora.accessory.order.activity.MyOrderActivity;
import com.valvora.accessory.redenvelope.activity.MyRedEnvelopeActivity;
import com.valvora.accessory.util.BitmapUtil;
import com.valvora.accessory.util.DialogUtil;
import com.valvora.accessory.util.DisplayUtil;
import com.valvora.accessory.util.FrescoUtil;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.vip.activity.OpenVipActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.data.view.OrderCountPresenter;
import app.data.view.UserInfoPresenter;
import app.data.view.VipInfoPresenter;
import f.c.a.i.view.OrderCountView;
import f.c.a.i.view.UserInfoView;
import f.c.a.i.view.VipInfoView;
import app.mvp.presenter.CsInfoPresenter;
import app.mvp.view.CsInfoView;
import app.presenter.main.SysParamPresenter;
import app.ui.home.SysParamView;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.litepal.crud.DataSupport;

/**
 * Implements every result callback its presenters call, plus requestFailureWithCode, which all of
 * them share.
 */
public class MineFragment extends Fragment implements UserInfoView, CsInfoView, OrderCountView, VipInfoView, SysParamView {

    /**
     * The annotated view fields are null until onCreateView binds them, and again after an unbind.
     */
    @BindView(R.id.sdv_header)
    public SimpleDraweeView sdvHeader;
    @BindView(R.id.tv_mobile)
    public TextView tvMobile;
    @BindView(R.id.tv_pending_pay_count)
    public TextView tvPendingPayCount;
    @BindView(R.id.tv_pending_send_count)
    public TextView tvPendingSendCount;
    @BindView(R.id.tv_pending_receive_count)
    public TextView tvPendingReceiveCount;
    @BindView(R.id.tv_recommend_commission)
    public TextView tvRecommendCommission;
    @BindView(R.id.vw_recommend_commission)
    public View vwRecommendCommission;
    @BindView(R.id.tv_add_report_member)
    public TextView tvAddReportMember;
    @BindView(R.id.vw_add_report_member)
    public View vwAddReportMember;
    @BindView(R.id.tv_apply_agent)
    public TextView tvApplyAgent;
    @BindView(R.id.vw_apply_agent)
    public View vwApplyAgent;
    @BindView(R.id.fr_loading)
    public FrameLayout frLoading;
    @BindView(R.id.tv_vip_date)
    public TextView tvVipDate;
    @BindView(R.id.tv_vip_des)
    public TextView tvVipDes;
    @BindView(R.id.tv_vip_status)
    public TextView tvVipStatus;
    @BindView(R.id.iv_vip_des)
    public ImageView ivVipDes;
    @BindView(R.id.ll_vip_content)
    public LinearLayout llVipContent;
    @BindView(R.id.tv_month_buy_count)
    public TextView tvMonthBuyCount;
    @BindView(R.id.tv_month_balance)
    public TextView tvMonthBalance;
    @BindView(R.id.tv_saved_money)
    public TextView tvSavedMoney;
    /**
     * Returned by ButterKnife.bind in onCreateView.
     */
    public Unbinder unbinder;
    /**
     * Both presenters are created lazily by their request methods and reused; the other presenters
     * are created afresh for each request.
     */
    public UserInfoPresenter userInfoPresenter;
    public VipInfoPresenter vipInfoPresenter;
    /**
     * Cached customer-service info; once a field is present, clicks use it directly without
     * another request.
     */
    public CSBean csBean;
    /**
     * Which action awaits getCSInfoResult: 1 hotline, 2 landline, 3 WeChat QR code; the callback
     * dials the landline for any value other than 1 and 3.
     */
    public int csType = 1;
    /**
     * Target fetched from the "android_agent" parameter; once non-empty, later apply-agent clicks
     * jump without a request.
     */
    public String routeUrl;
    /**
     * Held across the permission request so onRequestPermissionsResult can save the same image.
     */
    public Bitmap pendingBitmap;
    /**
     * Matched in onRequestPermissionsResult to pick out this fragment's storage request.
     */
    public final int permissionRequestCode = 1001;

    public MineFragment() {
    }

    /**
     * Three states: logged out, agent (agent_id parses above 0), and non-agent. When logged out it
     * also hides the three order badges; when logged in, it leaves them to orderCountResult.
     */
    private void updateUserViews() {
        UserInfoBean userInfo = Util.getCurrentUserInfo();
        if (userInfo == null) {
            sdvHeader.setImageResource(R.mipmap.ico_headportrait);
            tvMobile.setText(R.string.login_first);
            tvAddReportMember.setVisibility(View.GONE);
            vwAddReportMember.setVisibility(View.GONE);
            tvRecommendCommission.setVisibility(View.GONE);
            vwRecommendCommission.setVisibility(View.GONE);
            tvApplyAgent.setVisibility(View.VISIBLE);
            vwApplyAgent.setVisibility(View.VISIBLE);
            tvPendingPayCount.setVisibility(View.GONE);
            tvPendingReceiveCount.setVisibility(View.GONE);
            tvPendingSendCount.setVisibility(View.GONE);
        } else {
            // The 24 dp value is converted to pixels for the current screen before it is passed to
            // FrescoUtil.
            FrescoUtil.displayCircleImage(getActivity(), sdvHeader, Util.getValue(userInfo.getAvatar()), R.mipmap.ico_headportrait, DisplayUtil.getInstance().dip2px(getActivity(), 24.0F));
            tvMobile.setText(getString(R.string.user_id, Util.getHideMobile(userInfo.getPhone())));
            if (Util.getInt(userInfo.getAgent_id()) > 0) {
                tvAddReportMember.setVisibility(View.VISIBLE);
                vwAddReportMember.setVisibility(View.VISIBLE);
                // In audit mode the recommend-commission entry is neither shown nor hidden here,
                // so it keeps whatever visibility it had.
                if (!Util.isAudit(getActivity())) {
                    tvRecommendCommission.setVisibility(View.VISIBLE);
                    vwRecommendCommission.setVisibility(View.VISIBLE);
                }
                tvApplyAgent.setVisibility(View.GONE);
                vwApplyAgent.setVisibility(View.GONE);
            } else {
                tvAddReportMember.setVisibility(View.GONE);
                vwAddReportMember.setVisibility(View.GONE);
                tvRecommendCommission.setVisibility(View.GONE);
                vwRecommendCommission.setVisibility(View.GONE);
                tvApplyAgent.setVisibility(View.VISIBLE);
                vwApplyAgent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The member layout is used only when is_member reads exactly "true"; anything else, including
     * a missing VIP info, gives the open-VIP prompt.
     */
    private void updateVipViews() {
        VipInfoBean vipInfoBean = Util.mVipInfo;
        if (vipInfoBean != null && Util.getValue(vipInfoBean.getIs_member()).equals("true")) {
            ivVipDes.setVisibility(View.GONE);
            llVipContent.setVisibility(View.VISIBLE);
            tvVipDate.setText(getString(R.string.vip_date, Util.getValue(Util.mVipInfo.getStart_time()), Util.getValue(Util.mVipInfo.getEnd_time())));
            tvVipDes.setText(getString(R.string.vip_date_des, Util.getValue(Util.mVipInfo.getDays_remaining())));
            tvVipStatus.setText(R.string.renew);
            tvMonthBuyCount.setText(Util.getValue(Util.mVipInfo.getUsed_count()));
            tvMonthBalance.setText(Util.getValue(Util.mVipInfo.getRemaining_count()));
            tvSavedMoney.setText(getString(R.string.rmb_price, Util.getValue(Util.mVipInfo.getTotal_saved())));
        } else {
            ivVipDes.setVisibility(View.VISIBLE);
            llVipContent.setVisibility(View.GONE);
            tvVipDate.setText(R.string.open_vip_title);
            tvVipDes.setText(R.string.not_vip);
            tvVipStatus.setText(R.string.open_now);
        }
    }

    // routeUrl has the form "className?key=value&key=value"
    private void jumpToRouteUrl() {
        try {
            // Worked example: "a.b.C?x=1&y" opens class a.b.C with extra x="1"; "y" is skipped
            // because it has no '=', and for "k=v=w" only "v" is kept.
            String[] pageRoute = Util.getValue(this.routeUrl).split("\\?");
            if (pageRoute.length > 0) {
                // The part before '?' must be a fully qualified class name, because Class.forName
                // resolves it.
                Intent intent = new Intent(getActivity(), Class.forName(pageRoute[0]));
                if (pageRoute.length > 1) {
                    String[] params = Util.getValue(pageRoute[1]).split("&");
                    for (String param : params) {
                        String[] keyValue = Util.getValue(param).split("=");
                        if (keyValue.length > 1) {
                            intent.putExtra(keyValue[0], keyValue[1]);
                        }
                    }
                }
                Util.startActivity(getActivity(), intent);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Util.showToast(getActivity(), "请升级到最新版App");
        }
    }

    /**
     * Shows the loading overlay; getCSInfoResult or requestFailureWithCode hides it again.
     */
    private void requestCsInfo() {
        frLoading.setVisibility(View.VISIBLE);
        CsInfoPresenter csInfoPresenter = new CsInfoPresenter(this);
        csInfoPresenter.loadCsInfo();
    }

    /**
     * Loads the order counts, only while someone is logged in.
     */
    private void requestOrderCount() {
        if (Util.getCurrentUserInfo() != null) {
            OrderCountPresenter orderCountPresenter = new OrderCountPresenter(this);
            orderCountPresenter.loadOrderCount();
        }
    }

    /**
     * Asks for the string parameter with key "android_agent"; the answer arrives in
     * getParamStringResult.
     */
    private void requestAgentConfig() {
        frLoading.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("key", "android_agent");

        SysParamPresenter sysParamPresenter = new SysParamPresenter(this);
        sysParamPresenter.requestStringData(map);
    }

    /**
     * Loads the user profile through UserInfoPresenter, which is created on first use and reused
     * afterwards.
     */
    private void requestUserInfo() {
        if (Util.getCurrentUserInfo() != null) {
            if (userInfoPresenter == null) {
                userInfoPresenter = new UserInfoPresenter(this);
            }
            userInfoPresenter.loadUserInfo();
        }
    }

    /**
     * Loads the VIP info through VipInfoPresenter, which is created on first use and reused
     * afterwards.
     */
    private void requestVipInfo() {
        if (Util.getCurrentUserInfo() != null) {
            if (vipInfoPresenter == null) {
                vipInfoPresenter = new VipInfoPresenter(this);
            }
            vipInfoPresenter.loadVipInfo();
        }
    }

    /**
     * Renders cached state right away, then starts the refreshes; each request does nothing while
     * no user is logged in.
     */
    private void loadData() {
        updateUserViews();
        updateVipViews();
        requestUserInfo();
        requestVipInfo();
        requestOrderCount();
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Must run before onViewCreated, because loadData writes to the bound fields.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        // Starts the 20 second refresh window. The first onResume follows within milliseconds, so
        // it does not repeat the load that loadData just started.
        lastResumeTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so events never reach a fragment whose
        // view is gone.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({
            R.id.ll_user_info,
            R.id.ll_order,
            R.id.rl_pending_pay,
            R.id.rl_pending_send,
            R.id.rl_pending_receive,
            R.id.rl_finished,
            R.id.tv_red_envelope,
            R.id.tv_receive_address,
            R.id.tv_wechat,
            R.id.tv_cs_hot_line,
            R.id.tv_company_tel,
            R.id.tv_add_report_member,
            R.id.tv_recommend_commission,
            R.id.tv_apply_agent,
            R.id.tv_set,
            R.id.ll_vip
    })
    public void onViewClicked(View view) {
        // Only tv_set opens its screen without a login check, and ll_user_info does nothing when a
        // user is logged in.
        switch (view.getId()) {
            case R.id.ll_user_info:
                if (Util.getCurrentUserInfo() == null) {
                    LoginActivity.start(getActivity());
                }
                break;
            case R.id.ll_order:
            // The order entry and pending-pay both open tab 0; the branches below use tabs 1, 2
            // and 4.
            case R.id.rl_pending_pay:
                if (Util.getCurrentUserInfo() == null) {
                    LoginActivity.start(getActivity());
                } else {
                    MyOrderActivity.start(getActivity(), 0);
                }
                break;
            case R.id.rl_pending_send:
                if (Util.getCurrentUserInfo() == null) {
                    LoginActivity.start(getActivity());
                } else {
                    MyOrderActivity.start(getActivity(), 1);
                }
                break;
            case R.id.rl_pending_receive:
                if (Util.getCurrentUserInfo() == null) {
                    LoginActivity.start(getActivity());
                } else {
                    MyOrderActivity.start(getActivity(), 2);
                }
                break;
            case R.id.rl_finished:
                if (Util.getCurrentUserInfo() == null) {
                    LoginActivity.start(getActivity());
                } else {
                    MyOrderActivity.start(getActivity(), 4);
                }
                break;
            case R.id.tv_red_envelope:
                if (Util.getCurrentUserInfo() == null) {
                    LoginActivity.start(getActivity());
                } else {
                    MyRedEnvelopeActivity.start(getActivity(), 0);
                }
                break;
            case R.id.tv_receive_address:
                if (Util.getCurrentUserInfo() == null) {
                    LoginActivity.start(getActivity());
                } else {
                    AddressManageActivity.start(getActivity());
                }
                break;
            case R.id.tv_add_report_member:
                if (Util.getCurrentUserInfo() == null) {
                    LoginActivity.start(getActivity());
                } else {
                    MemberListActivity.start(getActivity());
                }
                break;
            case R.id.tv_recommend_commission:
                if (Util.getCurrentUserInfo() == null) {
                    LoginActivity.start(getActivity());
                } else {
                    RecommendActivity.start(getActivity());
                }
                break;
            case R.id.tv_apply_agent:
                if (Util.getCurrentUserInfo() == null) {
                    LoginActivity.start(getActivity());
                } else {
                    // The first click fetches the route and jumps from the callback; later clicks
                    // reuse the cached routeUrl.
                    if (TextUtils.isEmpty(routeUrl)) {
                        requestAgentConfig();
                    } else {
                        jumpToRouteUrl();
                    }
                }
                break;
            case R.id.tv_set:
                SetActivity.start(getActivity());
                break;
            case R.id.ll_vip:
                if (Util.getCurrentUserInfo() == null) {
                    LoginActivity.start(getActivity());
                } else {
                    OpenVipActivity.start(getActivity());
                }
                break;
            case R.id.tv_wechat:
                // Requests customer-service info when no QR code is cached; csType 3 makes the
                // callback open the dialog.
                if (csBean == null || TextUtils.isEmpty(csBean.getCustomer_service_qrcode())) {
                    csType = 3;
                    requestCsInfo();
                } else {
                    // The dialog's save callback passes the bitmap to saveImageWithPermission.
                    DialogUtil.getInstance().showBigImgDialog(getActivity(), csBean.getCustomer_service_qrcode(), bitmap -> MineFragment.this.saveImageWithPermission(bitmap));
                }

                break;
            case R.id.tv_cs_hot_line:
                // The hotline and landline branches work the same way: dial the cached number, or
                // fetch it first and let the callback dial.
                if (csBean == null || TextUtils.isEmpty(csBean.getCustomer_service())) {
                    csType = 1;
                    requestCsInfo();
                } else {
                    Util.call(getActivity(), csBean.getCustomer_service());
                }

                break;
            case R.id.tv_company_tel:
                if (csBean == null || TextUtils.isEmpty(csBean.getCustomer_service_landline())) {
                    csType = 2;
                    requestCsInfo();
                } else {
                    Util.call(getActivity(), csBean.getCustomer_service_landline());
                }

                break;
        }

    }

    @Override
    public void getCSInfoResult(ObjModeBean<CSBean> objModeBean) {
        // The overlay is hidden before the result is checked, so an empty response also clears it.
        frLoading.setVisibility(View.GONE);
        if (objModeBean != null && objModeBean.getData() != null) {
            // The whole cached object is replaced, so later clicks for the other two actions also
            // use this response.
            this.csBean = objModeBean.getData();
            String phone = null;
            // The QR dialog opens only when a QR code came back; without one nothing is dialled.
            if (csType == 3) {
                if (!TextUtils.isEmpty(this.csBean.getCustomer_service_qrcode())) {
                    DialogUtil.getInstance().showBigImgDialog(getActivity(), csBean.getCustomer_service_qrcode(), bitmap -> saveImageWithPermission(bitmap));
                }
                return;
            }
            // Dials the number chosen by the csType that the triggering click recorded.
            if (csType == 1) {
                phone = this.csBean.getCustomer_service();
            } else {
                phone = this.csBean.getCustomer_service_landline();
            }
            Util.call(getActivity(), phone);
        }
    }

    @Subscribe
    public void onOrderPay(OrderPaySuccessEvent event) {
        // Order state changed elsewhere, so only the badge counts are reloaded.
        requestOrderCount();
    }

    @Subscribe
    public void onApplyRefund(ApplyRefundSuccessEvent event) {
        requestOrderCount();
    }

    @Subscribe
    public void onConfirmReceived(ConfirmReceivedSuccessEvent event) {
        requestOrderCount();
    }

    @Subscribe
    public void onCancelOrder(CancelOrderSuccessEvent event) {
        requestOrderCount();
    }

    /**
     * Refreshes the VIP info, so the card reflects the new membership.
     */
    @Subscribe
    public void onOpenVip(OpenVipSuccessEvent event) {
        // The result lands in getVipInfoResult, which updates Util.mVipInfo and the card.
        requestVipInfo();
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        // mVipInfo is cleared before updateVipViews so the card falls back to the open-VIP state;
        // updateUserViews shows the logged-out header only if the current user already reads as
        // null.
        if (event.isLogout()) {
            updateUserViews();
            Util.mVipInfo = null;
            updateVipViews();
        }
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        // The same three refreshes that loadData runs, without first redrawing from cached state.
        if (event.isLogin()) {
            requestUserInfo();
            requestVipInfo();
            requestOrderCount();
        }
    }

    /**
     * 0 until onViewCreated, and then the time of the last refresh. Example: shown again 25 s
     * after a refresh, it reloads and resets; after 10 s nothing happens and the time is kept, so
     * the window counts from the last refresh.
     */
    public long lastResumeTime = 0;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Tab switches that use show and hide do not call onResume, so the same 20 second check is
        // repeated here.
        if (!hidden) {
            if (lastResumeTime > 0 && System.currentTimeMillis() - lastResumeTime >= 20000L) {
                lastResumeTime = System.currentTimeMillis();
                requestUserInfo();
                requestVipInfo();
                requestOrderCount();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same gate as onHiddenChanged, for returning from another activity.
        if (lastResumeTime > 0 && System.currentTimeMillis() - lastResumeTime >= 20000L) {
            lastResumeTime = System.currentTimeMillis();
            requestUserInfo();
            requestVipInfo();
            requestOrderCount();
        }
    }

    @Override
    public void orderCountResult(ObjModeBean<OrderCountBean> objMode) {
        if (objMode != null && objMode.getData() != null) {
            // Each badge is shown only when its count parses above 0. Example: "3" shows "3",
            // while "0" or a value that is not a number hides it. Finished orders have no badge.
            if (Util.getInt(objMode.getData().get待付款()) > 0) {
                tvPendingPayCount.setVisibility(View.VISIBLE);
                tvPendingPayCount.setText(Util.getValue(objMode.getData().get待付款()));
            } else {
                tvPendingPayCount.setVisibility(View.GONE);
            }
            if (Util.getInt(objMode.getData().get待发货()) > 0) {
                tvPendingSendCount.setVisibility(View.VISIBLE);
                tvPendingSendCount.setText(Util.getValue(objMode.getData().get待发货()));
            } else {
                tvPendingSendCount.setVisibility(View.GONE);
            }
            if (Util.getInt(objMode.getData().get待收货()) > 0) {
                tvPendingReceiveCount.setVisibility(View.VISIBLE);
                tvPendingReceiveCount.setText(Util.getValue(objMode.getData().get待收货()));
            } else {
                tvPendingReceiveCount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void userInfoResult(ObjModeBean<UserInfoBean> objMode) {
        // The overlay is cleared here as well, since requestFailureWithCode and this callback
        // share it.
        frLoading.setVisibility(View.GONE);
        if (objMode != null && objMode.getData() != null) {
            UserInfoBean userInfo = objMode.getData();
            UserInfoBean localUserInfo = Util.getCurrentUserInfo();
            if (localUserInfo != null && userInfo != null) {
                // The server profile is stored with the local token copied in, so the saved row
                // keeps its login.
                userInfo.setToken(localUserInfo.getToken());
                try {
                    // Clearing the table before saving leaves a single stored user; if the delete
                    // fails, the error is logged and the save still runs.
                    DataSupport.deleteAll(UserInfoBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                userInfo.save();
                updateUserViews();
            }

        }
    }

    @Override
    public void getVipInfoResult(ObjModeBean<VipInfoBean> objMode) {
        if (objMode != null && objMode.getData() != null) {
            // Stored in Util, where updateVipViews and onLogout read and reset it.
            Util.mVipInfo = objMode.getData();
            updateVipViews();
        }
    }

    @Override
    public void getSysParamResult(ObjModeBean<SysParamBean> objMode) {

    }

    @Override
    public void getParamStringResult(ObjModeBean<String> objMode) {
        // An empty answer leaves routeUrl unset, so the next apply-agent click asks again.
        frLoading.setVisibility(View.GONE);
        if (objMode != null && !TextUtils.isEmpty(objMode.getData())) {
            routeUrl = objMode.getData();
            jumpToRouteUrl();
        }
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        // Shared by every presenter: it hides the overlay, closes any open DialogUtil dialog and
        // shows the server message.
        frLoading.setVisibility(View.GONE);
        DialogUtil.getInstance().dismissDialog();
        Util.showToast(getActivity(), msg);
    }

    public void saveImageWithPermission(Bitmap bitmap) {
        // Stored before the check so the permission callback can still reach the image.
        this.pendingBitmap = bitmap;
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (Util.hasPermissions(getActivity(), permissions)) {
//            权限已授权
            saveImageToGallery(pendingBitmap);
        } else {
//没有权限去授权
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial of this request sends the user toward the app settings with a hint about saving
        // images.
        if (grantResults.length > 0 && Util.isPermissionsAll(grantResults)) {
            if (requestCode == permissionRequestCode) {
                saveImageToGallery(pendingBitmap);
            }
        } else {
            if (requestCode == permissionRequestCode) {
                Util.appSetting(getActivity(), getString(R.string.save_img_permission_tips));
            }
        }

    }

    private void saveImageToGallery(Bitmap bitmap) {
        // Nothing is saved when the dialog or the permission path gives no bitmap.
        if (bitmap == null) {
            return;
        }
        String strDir = Util.getImgDir(getActivity());
        // A random UUID name keeps each save from overwriting an earlier one.
        String imageName = UUID.randomUUID().toString() + ".jpg";
        // The file is written off the main thread, and the result toast is posted back to the UI
        // thread. The activity is taken now, so the save ends the same if the user leaves first.
        Activity activity = getActivity();
        new Thread(() ->
        {
            boolean result = BitmapUtil.getInstance().savePic(activity, bitmap, strDir, imageName);
            activity.runOnUiThread(() -> {
                if (result) {
                    Util.showToast(activity, R.string.save_success);
                } else {
                    Util.showToast(activity, R.string.save_fail);
                }
            });
        }).start();
    }
}
