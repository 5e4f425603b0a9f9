// Stand-in for the maker's common library (com.yyjr.commonlib): ApiManager.
package com.yyjr.commonlib.network;

import android.text.TextUtils;

import com.yyjr.commonlib.util.PreferenceHelper;
import com.yyjr.commonlib.widget.network.HttpClientConfigurer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services (RxJava 2 Observables, Gson) on one OkHttp client. Each request's
 * "Domain-Name" header picks its base URL from HttpClientConfigurer and is then removed; the
 * logged-in session (preference "session_id") goes along as the cookie PHPSESSID.
 */
public class ApiManager {

    private static final String DOMAIN_HEADER = "Domain-Name";

    private static final ApiManager INSTANCE = new ApiManager();

    private final Map<Class<?>, Object> services = new HashMap<>();
    private final Retrofit retrofit;

    private ApiManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        return chain.proceed(prepare(chain.request()));
                    }
                })
                .build();
        // Every service path is absolute and every request names its domain, so this base is
        // replaced before a request leaves.
        retrofit = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static ApiManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> service) {
        Object api = services.get(service);
        if (api == null) {
            api = retrofit.create(service);
            services.put(service, api);
        }
        return (T) api;
    }

    private static Request prepare(Request request) throws IOException {
        Request.Builder builder = request.newBuilder();
        String domain = request.header(DOMAIN_HEADER);
        if (domain != null) {
            String baseUrl = HttpClientConfigurer.getInstance().getBaseUrl(domain);
            HttpUrl base = baseUrl == null ? null : HttpUrl.parse(baseUrl);
            if (base == null) {
                throw new IOException("No base URL for domain " + domain);
            }
            String basePath = base.encodedPath();
            if (basePath.endsWith("/")) {
                basePath = basePath.substring(0, basePath.length() - 1);
            }
            builder.removeHeader(DOMAIN_HEADER).url(request.url().newBuilder()
                    .scheme(base.scheme())
                    .host(base.host())
                    .port(base.port())
                    .encodedPath(basePath + request.url().encodedPath())
                    .build());
        }
        String sessionId = PreferenceHelper.getInstance().getString("session_id");
        if (!TextUtils.isEmpty(sessionId) && request.header("Cookie") == null) {
            builder.header("Cookie", "PHPSESSID=" + sessionId);
        }
        return builder.build();
    }
}
