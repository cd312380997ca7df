package com.valvora.accessory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.net.ApiService;
import app.net.HostConfig;
import app.net.RetrofitClient;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.valvora.accessory.bean.UserInfoBean;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.shop.ShopServer;

/** Runs the app's code against the stand-in shop server, started once per test class loader. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    /**
     * The field is static and started only when null. All test classes in one class loader share
     * one server.
     */
    protected static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Retrofit then posts its callbacks to the main looper, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        // Port 0 lets the system choose a free port.
        if (server == null) server = ShopServer.start(0);
        System.setProperty("shop.baseUrl", server.url());
        // Any other host a screen names (an image on an example host, say) goes to the stand-in too, never outside.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList("127.0.0.1".equals(uri.getHost()) ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @Before
    public void pointAppAtServer() {
        // Set again before each test, so every test starts against this server's URL.
        HostConfig.baseUrl = server.url();
    }

    /** Runs what a test's last taps posted: ButterKnife re-enables clicks, for the whole process, in a posted runnable. */
    @After
    public void runPostedTasks() {
        shadowOf(Looper.getMainLooper()).idle();
        // The next test's App initialises Fresco again.
        Fresco.shutDown();
    }

    /** Lets the main looper run until the condition holds; replies come in on OkHttp's threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // The wait gives up after 10 seconds and polls every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Posted callbacks run before each check, so replies that reached the main looper
            // count.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The assertion fails only once the deadline has passed without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Signs the phone in at the stand-in and stores the user row, as a finished login leaves it. */
    protected static UserInfoBean signIn(String phone) throws Exception {
        ApiService api = RetrofitClient.createService(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        api.sendSmsCode(params).execute();
        // The code is read from the server's last SMS to this phone, so sendSmsCode must run
        // first.
        params.put("code", server.lastSmsCode(phone));
        UserInfoBean user = api.smsLogin(params).execute().body().getData();
        user.save();
        return user;
    }
}
