/*
 * Checks how ResponseCallback sorts replies. Body codes "200" and "0" reach onSuccess, and any
 * other body code reaches onError with that code and message. A 401, whether in the body or as the
 * HTTP status, also posts a LogoutEvent. Transport failures map to ErrorCode constants. The
 * anonymous callback records what it receives in fields, and the test registers itself on EventBus
 * around each test to catch logouts.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonSyntaxException;
import com.valvora.accessory.bean.LogoutEvent;
import com.valvora.accessory.bean.ObjModeBean;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ResponseCallbackTest {
    /**
     * Boxed so that assertNull can tell "no error yet" apart from a real code.
     */
    private Integer errorCode;
    private String errorMessage;
    private boolean succeeded;
    private LogoutEvent logout;

    private final ResponseCallback<ObjModeBean<String>> callback = new ResponseCallback<ObjModeBean<String>>() {
        @Override
        public void onSuccess(Response<ObjModeBean<String>> response) {
            succeeded = true;
        }

        @Override
        public void onError(int code, String message) {
            errorCode = code;
            errorMessage = message;
        }
    };

    @Subscribe
    public void onLogout(LogoutEvent event) {
        logout = event;
    }

    /**
     * Registering per test and unregistering after it keeps one test instance's logout from
     * reaching another.
     */
    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private static ObjModeBean<String> body(String code, String message) {
        ObjModeBean<String> bean = new ObjModeBean<>();
        bean.setCode(code);
        bean.setMessage(message);
        return bean;
    }

    @Test
    public void successCodesReachOnSuccess() {
        callback.onResponse(null, Response.success(body("200", "")));
        assertTrue(succeeded);
        succeeded = false;
        // succeeded was reset just before, so this assert proves that "0" alone also counts as
        // success.
        callback.onResponse(null, Response.success(body("0", "")));
        assertTrue(succeeded);
        assertNull(errorCode);
    }

    @Test
    public void otherCodeIsAnErrorWithItsMessage() {
        callback.onResponse(null, Response.success(body("400", "验证码错误")));
        assertEquals(400, (int) errorCode);
        assertEquals("验证码错误", errorMessage);
        assertNull(logout);
    }

    @Test
    public void unauthorizedInBodyOrStatusLogsOut() {
        callback.onResponse(null, Response.success(body("401", "请先登录")));
        assertEquals(401, (int) errorCode);
        assertTrue(logout.isLogout());
        logout = null;
        // The HTTP-status path: a 401 with an empty text body and no ObjModeBean at all.
        callback.onResponse(null, Response.error(401, ResponseBody.create(MediaType.get("text/plain"), "")));
        assertEquals(401, (int) errorCode);
        assertTrue(logout.isLogout());
    }

    @Test
    public void failuresMapToErrorCodes() {
        callback.onFailure(null, new SocketTimeoutException());
        assertEquals(ErrorCode.CODE_TIMEOUT, (int) errorCode);
        callback.onFailure(null, new ConnectException());
        assertEquals(ErrorCode.CODE_CONNECT_FAILED, (int) errorCode);
        callback.onFailure(null, new JsonSyntaxException("bad"));
        assertEquals(ErrorCode.CODE_PARSE_ERROR, (int) errorCode);
        // A successful response whose body has a null code maps to CODE_UNREACHABLE, not to a
        // parse error.
        callback.onResponse(null, Response.success(body(null, "")));
        assertEquals(ErrorCode.CODE_UNREACHABLE, (int) errorCode);
        callback.onFailure(null, new java.io.IOException());
        assertEquals(ErrorCode.CODE_NETWORK_ERROR, (int) errorCode);
    }
}
