/*
 * Hosts five bottom tabs as fragments in fr_content, shows one at a time by hiding the rest, and
 * records the visible one in selectedTab. On create it adds the home fragment and runs an update
 * check; a new version leads to the storage-permission and update path, and any other result
 * requests banner data for a logged-in user. A notice result with data opens a popup ad dialog
 * whose image click either claims a coupon, opens an applet, or starts an activity named by a path
 * string. EventBus subscribers switch tabs on category, shop-cart and logout events and reload
 * banner data on login. Tab fragments are created on first use and then kept, so each tab's state
 * survives switching.
 */
package com.valvora.accessory.main.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvora.accessory.R;
import com.valvora.accessory.anguohome.fragment.ValvoraHomeFragment;
import com.valvora.accessory.bean.BannerBean;
import com.valvora.accessory.bean.CategoryEvent;
import com.valvora.accessory.bean.LoginEvent;
import com.valvora.accessory.bean.LogoutEvent;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.RedEnvelopeBean;
import com.valvora.accessory.bean.ShopCartEvent;
import com.valvora.accessory.bean.UserInfoBean;
import com.valvora.accessory.category.fragment.CategoryFragment;
import com.valvora.accessory.common.activity.BaseActivity;
import com.valvora.accessory.login.activity.LoginActivity;
import com.valvora.accessory.main.fragment.HomeFragment;
import com.valvora.accessory.mine.fragment.MineFragment;
import com.valvora.accessory.redenvelope.activity.MyRedEnvelopeActivity;
import com.valvora.accessory.shopcart.fragment.ShopCartFragment;
import com.valvora.accessory.update.UpdateAgent;
import com.valvora.accessory.util.DialogUtil;
import com.valvora.accessory.util.DisplayUtil;
import com.valvora.accessory.util.FrescoUtil;
import com.valvora.accessory.util.StatusBarUtil;
import com.valvora.accessory.util.Util;
import com.facebook.drawee.view.SimpleDraweeView;

import app.presenter.main.BannerPresenter;
import app.ui.home.BannerView;
import app.redenvelope.presenter.RedEnvelopePresenter;
import app.redenvelope.view.RedEnvelopeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import org.litepal.crud.DataSupport;

public class MainActivity extends BaseActivity implements BannerView, RedEnvelopeView{

    /**
     * Each tab fragment stays null until its tab is first shown and is reused afterwards;
     * hideAllFragments skips those still null.
     */
    public HomeFragment homeFragment;
    public CategoryFragment categoryFragment;
    public ValvoraHomeFragment valvoraHomeFragment;
    public ShopCartFragment shopCartFragment;
    public MineFragment mineFragment;
    /**
     * Tab ids 1 to 5, compared only against selectedTab.
     */
    public static final int TAB_HOME = 1;
    public static final int TAB_CATEGORY = 2;
    public static final int TAB_VALVORA = 3;
    public static final int TAB_SHOP_CART = 4;
    public static final int TAB_MINE = 5;
    /**
     * Starts at TAB_HOME to match addHomeFragment; the show methods compare against it to skip the
     * transaction when their tab is already visible.
     */
    public int selectedTab = TAB_HOME;

    @BindView(R.id.iv_home)
    public ImageView ivHome;
    @BindView(R.id.tv_home)
    public TextView tvHome;
    @BindView(R.id.iv_category)
    public ImageView ivCategory;
    @BindView(R.id.tv_category)
    public TextView tvCategory;
    @BindView(R.id.iv_valvora)
    public ImageView ivValvora;
    @BindView(R.id.tv_valvora)
    public TextView tvValvora;
    @BindView(R.id.iv_shop_cart)
    public ImageView ivShopCart;
    @BindView(R.id.tv_shop_cart)
    public TextView tvShopCart;
    @BindView(R.id.iv_mine)
    public ImageView ivMine;
    @BindView(R.id.tv_mine)
    public TextView tvMine;
    @BindView(R.id.ll_valvora)
    public LinearLayout llValvora;
    /**
     * One ScaleAnimation shared by all tab icons, built on the first tap: it scales the icon from
     * 1.0 to 1.1 over 250 ms.
     */
    public Animation tabAnimation;
    public UpdateAgent updateAgent;
    /**
     * Links the storage permission result in onRequestPermissionsResult back to the request made
     * by updateApp.
     */
    public final int updatePermissionRequestCode = 1001;
    public RedEnvelopePresenter redEnvelopePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: initUI adds the home tab afresh and the tab fields
        // start empty, so restored copies would sit in the container beside them.
        super.onCreate(null);
        setContentView(R.layout.activity_main);

        StatusBarUtil.setStatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);

        ButterKnife.bind(this);
        initUI();
        // User data is loaded only from the update listener, so the banner request waits until the
        // update check reports a result.
        checkForUpdate();
    }

    /**
     * 检查更新
     */
    private void checkForUpdate() {
        updateAgent = new UpdateAgent();
        updateAgent.setUpdateListener(result -> {
            // A new version starts the update and skips the banner; the four other listed statuses
            // load user data; any status outside these five does nothing.
            switch (result) {
                case UpdateAgent.STATUS_NEW_VERSION:
                    updateApp();
                    break;
                case UpdateAgent.STATUS_LATEST:
                case UpdateAgent.STATUS_NO_INFO:
                case UpdateAgent.STATUS_FAILED:
                case UpdateAgent.STATUS_NO_URL:
                    loadUserData();
                    break;
            }
        });
        updateAgent.update(this);
    }

    /**
     * 上报弹窗广告
     */
    private void requestPopupAd(String id) {
        // Reports the shown popup only for a logged-in user; the presenter's callbacks come back
        // to this activity as the BannerView.
        if (Util.getCurrentUserInfo() != null) {
            BannerPresenter presenter = new BannerPresenter(this);
            Map<String, String> params = new HashMap<>();
            params.put("popup_ad_id", id);
            presenter.sendNotice(params);
        }
    }

    private void initUI() {
        addHomeFragment();
    }

    @OnClick({R.id.ll_home_page, R.id.ll_category, R.id.ll_valvora, R.id.ll_shop_cart, R.id.ll_mine})
    public void onViewClicked(View view) {
        // Each show method plays the icon animation before its selection check, so tapping the
        // current tab still animates its icon.
        switch (view.getId()) {
            case R.id.ll_home_page:
               showHomeTab();
                break;
            case R.id.ll_category:
                // An empty id means no category is preselected when the fragment is first created.
                showCategoryTab("");
                break;
            case R.id.ll_valvora:
                showValvoraTab();
                break;
            case R.id.ll_shop_cart:
                // A guest is sent to login and the current tab stays as it is.
                if (Util.getCurrentUserInfo() == null) {
                    LoginActivity.start(getActivity());
                    return;
                }
                showShopCartTab();
                break;
            case R.id.ll_mine:
                showMineTab();
                break;
            default:
                break;
        }
    }

    private void addHomeFragment() {
        // Tab changes are never put on the back stack; onBackPressed handles back on its own.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().disallowAddToBackStack();
        if (homeFragment == null) {
            homeFragment = HomeFragment.newInstance();
        }
        // Added without hide or show because the container is empty at this point;
        // commitAllowingStateLoss lets the commit go through even after the state has been saved.
        transaction.add(R.id.fr_content, homeFragment, HomeFragment.class.getName());
        selectedTab = TAB_HOME;
        transaction.commitAllowingStateLoss();
        updateTabSelection();
    }

    private void showHomeTab() {
        if (tabAnimation == null) {
            tabAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f);
            tabAnimation.setDuration(250);
        }
        ivHome.startAnimation(tabAnimation);
        // When the tab is already selected only the animation runs and no transaction is built.
        if (selectedTab != TAB_HOME) {
            selectedTab = TAB_HOME;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (homeFragment == null) {
                homeFragment = HomeFragment.newInstance();
                // The new fragment is already non-null when hideAllFragments runs, so it is hidden
                // as well; the show call that follows comes later in the same transaction and
                // leaves it visible.
                transaction.add(R.id.fr_content, homeFragment, HomeFragment.class.getName());
            }
            hideAllFragments(transaction);
            transaction.show(homeFragment);
            transaction.commitAllowingStateLoss();
            updateTabSelection();
        }
    }

    private void showCategoryTab(String category_id) {
        if (tabAnimation == null) {
            tabAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f);
            tabAnimation.setDuration(250);
        }
        ivCategory.startAnimation(tabAnimation);
        if (selectedTab != TAB_CATEGORY) {
            selectedTab = TAB_CATEGORY;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (categoryFragment == null) {
                categoryFragment = CategoryFragment.newInstance();
                // Arguments are attached only when the fragment is first created; later ids reach
                // it through setCategoryId's selectCategoryById call.
                if (!TextUtils.isEmpty(category_id)) {
                    Bundle b = new Bundle();
                    b.putString("category_id",category_id);
                    categoryFragment.setArguments(b);
                }
                transaction.add(R.id.fr_content, categoryFragment, CategoryFragment.class.getName());
            }
            hideAllFragments(transaction);
            transaction.show(categoryFragment);
            transaction.commitAllowingStateLoss();
            updateTabSelection();
        }
    }

    private void showValvoraTab() {
        if (tabAnimation == null) {
            tabAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f);
            tabAnimation.setDuration(250);
        }
        ivValvora.startAnimation(tabAnimation);
        if (selectedTab != TAB_VALVORA) {
            selectedTab = TAB_VALVORA;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (valvoraHomeFragment == null) {
                valvoraHomeFragment = ValvoraHomeFragment.newInstance();
                transaction.add(R.id.fr_content, valvoraHomeFragment, ValvoraHomeFragment.class.getName());
            }
            hideAllFragments(transaction);
            transaction.show(valvoraHomeFragment);
            transaction.commitAllowingStateLoss();
            updateTabSelection();
        }
    }

    private void showShopCartTab() {
        if (tabAnimation == null) {
            tabAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f);
            tabAnimation.setDuration(250);
        }
        ivShopCart.startAnimation(tabAnimation);
        if (selectedTab != TAB_SHOP_CART) {
            selectedTab = TAB_SHOP_CART;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (shopCartFragment == null) {
                shopCartFragment = ShopCartFragment.newInstance();
                transaction.add(R.id.fr_content, shopCartFragment, ShopCartFragment.class.getName());
            }
            hideAllFragments(transaction);
            transaction.show(shopCartFragment);
            transaction.commitAllowingStateLoss();
            updateTabSelection();
        }
    }

    private void showMineTab() {
        if (tabAnimation == null) {
            tabAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f);
            tabAnimation.setDuration(250);
        }
        ivMine.startAnimation(tabAnimation);
        if (selectedTab != TAB_MINE) {
            selectedTab = TAB_MINE;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (mineFragment == null) {
                mineFragment = MineFragment.newInstance();
                transaction.add(R.id.fr_content, mineFragment, MineFragment.class.getName());
            }
            hideAllFragments(transaction);
            transaction.show(mineFragment);
            transaction.commitAllowingStateLoss();
            updateTabSelection();
        }
    }

    /**
     * Clears the selected state of every tab, then sets it on the icon and label matching
     * selectedTab, so for ids 1 to 5 exactly one pair ends up selected.
     */
    private void updateTabSelection() {
        ivHome.setSelected(false);
        tvHome.setSelected(false);

        ivCategory.setSelected(false);
        tvCategory.setSelected(false);

        ivValvora.setSelected(false);
        tvValvora.setSelected(false);

        ivShopCart.setSelected(false);
        tvShopCart.setSelected(false);

        ivMine.setSelected(false);
        tvMine.setSelected(false);

        switch (selectedTab) {
            case TAB_HOME:
                ivHome.setSelected(true);
                tvHome.setSelected(true);
                break;
            case TAB_CATEGORY:
                ivCategory.setSelected(true);
                tvCategory.setSelected(true);
                break;
            case TAB_VALVORA:
                ivValvora.setSelected(true);
                tvValvora.setSelected(true);
                break;
            case TAB_SHOP_CART:
                ivShopCart.setSelected(true);
                tvShopCart.setSelected(true);
                break;
            case TAB_MINE:
                ivMine.setSelected(true);
                tvMine.setSelected(true);
                break;
            default:
                break;
        }
    }

    private void loadUserData() {
        if (Util.getCurrentUserInfo() != null) {
            // Called both after the update check and on login; nothing is requested for a guest.
            new BannerPresenter(this).requestBanner();
        }
    }

    /**
     * Hides every fragment that exists, including the one about to be shown; the caller's show
     * call comes afterwards and wins.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (categoryFragment != null) {
            transaction.hide(categoryFragment);
        }
        if (valvoraHomeFragment != null) {
            transaction.hide(valvoraHomeFragment);
        }
        if (shopCartFragment != null) {
            transaction.hide(shopCartFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        Util.startActivity(context, intent);
    }

    /**
     * Any non-null category event opens the category tab with no preselected id.
     */
    @Subscribe
    public void onCategory(CategoryEvent event) {
        if (event != null) {
            showCategoryTab("");
        }
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        // Local user rows are deleted before the tab switch; a failure there is only printed, so
        // the home tab and the login screen still follow.
        if (event != null && event.isLogout()) {
            //清除个人信息
            try {
                DataSupport.deleteAll(UserInfoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showHomeTab();
            LoginActivity.start(getActivity());
        }
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        if (event.isLogin()) {
            loadUserData();
        }
    }

    @Subscribe
    public void onShopCart(ShopCartEvent event) {
        if (event != null) {
            showShopCartTab();
        }
    }

    @Override
    public void onBackPressed() {
        boolean exit = true;
        // An open popup on the category or cart tab is closed instead of leaving the screen;
        // otherwise the task moves to the background rather than finishing, so the activity and
        // its fragments stay alive.
        if (selectedTab == TAB_CATEGORY) {
            if (categoryFragment.hidePopupIfShowing()) {
                exit = false;
            }
        }
        if (selectedTab == TAB_SHOP_CART) {
            if (shopCartFragment.dismissPopupIfShowing()) {
                exit = false;
            }
        }
        if (exit) {
            moveTaskToBack(true);
        }
    }

    /**
     * 开始更新
     */
    public void updateApp() {
        // Both storage permissions must be granted; if either one is missing, both are requested
        // and startUpdate waits for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, updatePermissionRequestCode);
        } else {
            if (updateAgent != null) {
                updateAgent.startUpdate(this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as from a cancelled request, goes to the else branch, so for the
        // update code it shows the permission toast.
        if (grantResults.length > 0 && Util.isPermissionsAll(grantResults)) {
            if (requestCode == updatePermissionRequestCode) {
                if (updateAgent != null) {
                    updateAgent.startUpdate(this);
                }
            }
        } else {
            if (requestCode == updatePermissionRequestCode) {
                Util.showToast(this, getString(R.string.update_permission));
            }
        }
    }

    @Override
    public void getTkNoticeResult(ObjModeBean<BannerBean> obj) {
        // A null result or one without data shows nothing.
        if (obj != null && obj.getData() != null) {
            showNoticeDialog(obj.getData());
        }
    }



    @Override
    public void requestFailureWithCode(int code, String message) {
        // Shared failure callback for the banner and coupon presenters; it closes the loading
        // dialog that loadRedEnvelopes may have opened.
        DialogUtil.getInstance().dismissDialog();
        Util.showToast(getActivity(), message);
    }

    /**
     * Both branches show the category tab, which does nothing but animate if it is already
     * selected; only an existing fragment needs selectCategoryById, because a new one gets the id
     * through its arguments.
     */
    public void setCategoryId(String category_id){
        if (categoryFragment==null){
            showCategoryTab(category_id);
        }else{
            showCategoryTab(category_id);
            categoryFragment.selectCategoryById(category_id);
        }
    }

    /**
     * 显示弹窗广告
     */
    @SuppressLint("InflateParams")
    private void showNoticeDialog(final BannerBean bannerBean) {
        // Nothing is shown without an image or while finishing, and requestPopupAd below is
        // reached only when the dialog is about to be shown.
        if (bannerBean == null) {
            return;
        }
        if (TextUtils.isEmpty(bannerBean.getImage())) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        requestPopupAd(bannerBean.getId());
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_msg, null);
        SimpleDraweeView sdvImg = view.findViewById(R.id.sdv_img);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        // Content "0" hides the close icon; because cancelling is turned off further down, tapping
        // the image is then the only way to close the dialog.
        if (Util.getValue(bannerBean.getContent()).equals("0")) {//无关闭按钮
            ivClose.setVisibility(View.GONE);
        } else {
            ivClose.setVisibility(View.VISIBLE);
        }
        // The image is loaded at the screen width minus 50 dp converted to pixels, and the dialog
        // is passed along to the loader as well.
        FrescoUtil.setGifUrl(sdvImg, bannerBean.getImage(), DisplayUtil.getInstance().getScreenWidth(this)-DisplayUtil.getInstance().dip2px(this, 50), dialog);
        sdvImg.setOnClickListener(v -> {
            dialog.dismiss();
            // Coupon popups claim a coupon; the others prefer an applet id over an Android path,
            // and with neither set the click only closes the dialog.
            if (Util.getValue(bannerBean.getType()).equals("优惠券")) {//type为优惠券
                loadRedEnvelopes();
            } else {
                if (!TextUtils.isEmpty(bannerBean.getOriginal_id())) {
                    Util.applet(getActivity(),Util.getValue(bannerBean.getOriginal_id()),Util.getValue(bannerBean.getLink()));
                } else if (!TextUtils.isEmpty(bannerBean.getAndroid_path())) {
                    try {
                        // The path is a class name, optionally followed by "?" and "&"-separated
                        // key=value pairs. For example "com.x.Foo?id=7&tab=2" starts com.x.Foo
                        // with the string extras id=7 and tab=2. Pairs without "=" are skipped,
                        // and in "a=b=c" only "b" is kept as the value.
                        String[] path = Util.getValue(bannerBean.getAndroid_path()).split("\\?");
                        if (path.length > 0) {
                            Intent intent = new Intent(getActivity(),Class.forName(path[0]));
                            //截取跟在"?"后面的字符串
                            if (path.length > 1) {
                                String[] params = Util.getValue(path[1]).split("&");
                                for (String param : params) {
                                    String[] kv = Util.getValue(param).split("=");
                                    if (kv.length > 1) {
                                        intent.putExtra(kv[0],kv[1]);
                                    }
                                }
                            }
                            Util.startActivity(getActivity(),intent);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        Util.showToast(getActivity(),"请升级到最新版App");
                    }
                }
            }
        });
        ivClose.setOnClickListener(arg0 -> dialog.dismiss());
        dialog.show();
        // The custom view replaces the dialog content after show(); the window is then stretched
        // to full width with a transparent background, so only the layout's own views appear.
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    private void loadRedEnvelopes() {
        DialogUtil.getInstance().showDialog(getActivity());
        // A single presenter is created on first use and reused for later coupon clicks.
        if (redEnvelopePresenter == null) {
            redEnvelopePresenter = new RedEnvelopePresenter(this);
        }
        redEnvelopePresenter.loadRedEnvelope();
    }

    @Override
    public void getRedEnvelopeResult(ObjModeBean<String> red) {//领取红包的结果
        // Closes the loading dialog, confirms the claim, and opens the red-envelope list with 0.
        DialogUtil.getInstance().dismissDialog();
        Util.showToast(getActivity(), R.string.get_red_envelope_success);
        MyRedEnvelopeActivity.start(getActivity(),0);
    }

    @Override
    public void getRedEnvelopeListResult(ObjModeBean<List<RedEnvelopeBean>> list) {//红包列表
        // The list result is not used here; it only closes the loading dialog.
        DialogUtil.getInstance().dismissDialog();
    }
}
