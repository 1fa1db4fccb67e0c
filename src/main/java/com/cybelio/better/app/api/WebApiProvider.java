package com.cybelio.better.app.api;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import io.reactivex.internal.observers.ConsumerSingleObserver;
import com.cybelio.better.app.DeviceUtils;
import retrofit2.converter.gson.GsonConverterFactory;
import okhttp3.OkHttpClient;
import okhttp3.Interceptor;
import com.cybelio.better.app.Intrinsics;
import okhttp3.logging.HttpLoggingInterceptor;
import io.reactivex.internal.functions.ObjectHelper;
import retrofit2.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Single;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleSubscribeOn;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Objects;

/**
 * Builds the HTTP client and the Api proxy, and sends the push-token report. initialize() must run
 * first.
 */
public final class WebApiProvider {

    public static final WebApiProvider INSTANCE = new WebApiProvider();

    /**
     * These static fields are set only by initialize(). Each is read on every api() or send()
     * call, not cached.
     */
    private static Context mContext;
    private static String hostUrl;
    private static HttpLoggingInterceptor.Level logLevel;

    private WebApiProvider() {
    }

    /**
     * Builds a new client with one logging interceptor. It throws if initialize() has not set
     * logLevel.
     */
    private OkHttpClient client() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        HttpLoggingInterceptor.Level level = logLevel;
        if (level == null) {
            Intrinsics.throwUninitializedPropertyAccessException("logLevel");
        }
        Intrinsics.checkNotNullParameter(level, "<set-?>");
        httpLoggingInterceptor.setLevel(level);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Interceptor interceptor = httpLoggingInterceptor;
        Intrinsics.checkNotNullParameter(interceptor, "interceptor");
        builder.addInterceptor(interceptor);
        return builder.build();
    }

    /**
     * Assembles a Retrofit instance and an interface proxy for clazz. It throws if hostUrl is
     * unset.
     */
    private <T> T retrofitService(Class<T> clazz) {
        Retrofit.Builder builder = new Retrofit.Builder();
        String host = hostUrl;
        if (host == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hostUrl");
        }
        String baseUrl = "https://" + host + '/';
        Objects.requireNonNull(baseUrl, "baseUrl == null");
        // The trailing '/' makes the last path segment empty. A base URL without it would resolve
        // relative endpoints against the parent path.
        builder = builder.baseUrl(baseUrl);
        // The scalar factory must come before Gson, which accepts every type. Otherwise String
        // bodies would be JSON-quoted.
        builder = builder.addConverterFactory(ScalarsConverterFactory.create());
        builder = builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        builder = builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder = builder.client(client());
        Retrofit retrofit = builder.build();
        // Every interface method call is dispatched through Retrofit's proxy.
        return retrofit.create(clazz);
    }

    /**
     * Each call creates a new client and Retrofit instance.
     */
    public final Api api() {
        return retrofitService(Api.class);
    }

    /**
     * Must be called before api() or send(). It also resets logging to NONE.
     */
    public final void initialize(Context context, String hostUrl) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(hostUrl, "hostUrl");
        mContext = context;
        WebApiProvider.hostUrl = hostUrl;
        logLevel = HttpLoggingInterceptor.Level.NONE;
    }

    /**
     * Reports the push token and device details. It throws if initialize() has not run.
     */
    public final void send(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        // The payload begins with a newline and a fixed metric pair, followed by "&key=value"
        // pairs.
        StringBuilder builder = new StringBuilder("\nmetric=PushToken&value=1");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("firebasetoken", token);
        hashMap.put("type", "Token");
        Context context = mContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        }
        String packageName = context.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "mContext.packageName");
        hashMap.put("packagename", packageName);
        String mancode = Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(mancode, "Build.MANUFACTURER");
        hashMap.put("manufacturer", mancode);
        String model = Build.MODEL;
        Intrinsics.checkNotNullExpressionValue(model, "Build.MODEL");
        hashMap.put("devicemodel", model);
        Context deviceContext = mContext;
        if (deviceContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        }
        String deviceId = DeviceUtils.getAndroidId(deviceContext);
        hashMap.put("deviceid", deviceId);
        hashMap.put("version", "1.0.5");
        // HashMap iteration order is unspecified, so the order of pairs is not fixed.
        for (String key : hashMap.keySet()) {
            String value;
            try {
                // Values are URL-encoded as UTF-8; keys are appended raw. For example, "A B"
                // becomes "A+B".
                value = URLEncoder.encode(hashMap.get(key), "utf-8");
            } catch (UnsupportedEncodingException e1) {
                // If the encoding is unsupported, the raw value is used unencoded.
                value = hashMap.get(key);
            }
            builder.append("&");
            builder.append(key);
            builder.append("=");
            builder.append(value);
        }

        Context keyContext = mContext;
        if (keyContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        }
        Key k = new Key(keyContext);
        String payload = builder.toString();
        Intrinsics.checkNotNullExpressionValue(payload, "builder.toString()");
        String ed = k.to(payload);
        // A null result becomes an empty body, so the request is always sent.
        if (ed == null) {
            ed = "";
        }
        sendToServer(ed);
    }

    /**
     * Fire-and-forget POST. The request runs on the io scheduler and results are delivered there
     * too.
     */
    private void sendToServer(String token) {
        Single<Response<ResponseBody>> request = api().put(token);
        Scheduler subscribeScheduler = Schedulers.io();
        ObjectHelper.requireNonNull(subscribeScheduler, "scheduler is null");
        Single<Response<ResponseBody>> subscribed =
                RxJavaPlugins.onAssembly(new SingleSubscribeOn<>(request, subscribeScheduler));
        Scheduler observeScheduler = Schedulers.io();
        ObjectHelper.requireNonNull(observeScheduler, "scheduler is null");
        Single<Response<ResponseBody>> io =
                RxJavaPlugins.onAssembly(new SingleObserveOn<>(subscribed, observeScheduler));
        // Both outcomes are only logged. Nothing is retried or reported to the caller.
        Consumer<Response<ResponseBody>> onSuccess = response -> Log.e("Push:", "SEND");
        Consumer<Throwable> onError = it -> {
            Log.e("Push:", "FAILED");
            it.printStackTrace();
        };
        ObjectHelper.requireNonNull(onSuccess, "onSuccess is null");
        ObjectHelper.requireNonNull(onError, "onError is null");
        io.subscribe(new ConsumerSingleObserver<>(onSuccess, onError));
    }
}
