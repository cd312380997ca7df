/*
 * Drives HomePresenter against the test shop server, with a real Robolectric activity acting as
 * its HomeView. It checks that both the home feed and the nearest store reach the view with
 * non-empty content.
 */
package app.presenter.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.ui.home.HomeView;

import com.valvora.accessory.ShopTestBase;
import com.valvora.accessory.bean.HomeBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.StoreInfoBean;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The home data chain: HomePresenter → HomeRemoteSource → ApiService → the stand-in server → HomeView. */
public class HomePresenterTest extends ShopTestBase {

    /** A live screen as the view: presenters hand results only to an activity or fragment. */
    public static class HomeScreen extends Activity implements HomeView {
        /**
         * Filled by the two result callbacks. The test polls both fields until neither is null.
         */
        ObjModeBean<HomeBean> home;
        ObjModeBean<StoreInfoBean> store;

    @Override
    public void getHomeResult(ObjModeBean<HomeBean> bean) {
        home = bean;
    }

    @Override
    public void getStoreInfoResult(ObjModeBean<StoreInfoBean> bean) {
        store = bean;
    }

    @Override
    public void requestFailureWithCode(int code, String message) {
        // Any failed request fails the test at once instead of leaving waitFor to run until its
        // timeout.
        throw new AssertionError(code + " " + message);
    }
    }

    @Test
    public void homeAndNearestStoreReachTheView() {
        HomeScreen screen = Robolectric.buildActivity(HomeScreen.class).setup().get();
        HomePresenter presenter = new HomePresenter(screen);
        presenter.requestHome();
        Map<String, String> params = new HashMap<>();
        // The store reply is checked below by its name, so the result depends on these
        // coordinates.
        params.put("longitude", "121.47");
        params.put("latitude", "31.23");
        presenter.requestStore(params);
        // Both requests are in flight together. waitFor idles the main looper until each result
        // has been stored, in whichever order they arrive.
        waitFor(() -> screen.home != null && screen.store != null);
        assertFalse(screen.home.getData().getBanners().isEmpty());
        assertFalse(screen.home.getData().getCategories().isEmpty());
        assertFalse(screen.home.getData().getRecommend_goods().isEmpty());
        assertEquals("上海仓", screen.store.getData().getAgent_name());
        assertFalse(screen.store.getData().getDistance().isEmpty());
    }
}
