/*
 * Builds Retrofit service implementations on an OkHttp client that stamps auth and device headers
 * onto every request. Each createService call builds a fresh client and reads HostConfig.baseUrl
 * at that moment, so a service created before the host changes keeps the old host. Connect and
 * read waits are capped at 30 seconds. Exceeding either raises SocketTimeoutException, which
 * ResponseCallback reports as CODE_TIMEOUT.
 */
package app.net;

import android.os.Build;

import com.valvora.accessory.util.Util;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

public class RetrofitClient {

    public static <T> T createService(Class<T> serviceInterface) {

        // 创建日志拦截器（未加入客户端）
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // 配置 OkHttpClient
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.addInterceptor(new AuthInterceptor());
        okHttpBuilder.connectTimeout(30, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(30, TimeUnit.SECONDS);
        okHttpBuilder.retryOnConnectionFailure(true);
        // Bypasses any system or device proxy and connects straight to the host.
        okHttpBuilder.proxy(Proxy.NO_PROXY);

        OkHttpClient client = okHttpBuilder.build();

        // 配置 Retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HostConfig.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        return retrofit.create(serviceInterface);
    }

    // 认证拦截器
    private static class AuthInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // Runs for each request, so the token from Util.getToken is read fresh every time.
            // addHeader appends rather than replaces, so a header the call already set would be
            // sent twice.
            Request.Builder requestBuilder = originalRequest.newBuilder()
                    .addHeader("Authorization", "Bearer " + Util.getToken())
                    .addHeader("os", "android")
                    .addHeader("version", Util.getValue("1.0.5"))
                    .addHeader("versioncode", "5")
                    .addHeader("Content-Type", "application/json;charset=UTF-8")
                    .addHeader("vendor", Util.getValue(Build.MANUFACTURER).toLowerCase())
                    .addHeader("systemVersion", Util.getValue(android.os.Build.VERSION.RELEASE))
                    .addHeader("systemModel", Util.getValue(Build.MODEL))
                    .addHeader("deviceBrand", Util.getValue(Build.BRAND));
            return chain.proceed(requestBuilder.build());
        }
    }
}
