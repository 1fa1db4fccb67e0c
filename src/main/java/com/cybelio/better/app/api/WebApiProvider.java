package com.cybelio.better.app.api;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.cybelio.better.app.Call;
import com.cybelio.better.app.CallAdapter;
import com.cybelio.better.app.CallbackObserver;
import com.cybelio.better.app.CompletableFutureCallAdapterFactory;
import com.cybelio.better.app.Converter;
import com.cybelio.better.app.DefaultConverters;
import com.cybelio.better.app.DeviceUtils;
import com.cybelio.better.app.ExecutorCallAdapterFactory;
import com.cybelio.better.app.GsonConverterFactory;
import com.cybelio.better.app.HttpClient;
import com.cybelio.better.app.HttpUrl;
import com.cybelio.better.app.Interceptor;
import com.cybelio.better.app.Intrinsics;
import com.cybelio.better.app.LoggingInterceptor;
import com.cybelio.better.app.ObjectHelper;
import com.cybelio.better.app.OptionalConverterFactory;
import com.cybelio.better.app.Platform;
import com.cybelio.better.app.Response;
import com.cybelio.better.app.ResponseBody;
import com.cybelio.better.app.Retrofit;
import com.cybelio.better.app.RetrofitInvocationHandler;
import com.cybelio.better.app.RxJava2CallAdapterFactory;
import com.cybelio.better.app.RxJavaPlugins;
import com.cybelio.better.app.RxSingle;
import com.cybelio.better.app.ScalarConverterFactory;
import com.cybelio.better.app.Scheduler;
import com.cybelio.better.app.Schedulers;
import com.cybelio.better.app.SingleObserveOn;
import com.cybelio.better.app.SingleSubscribeOn;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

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
    private static LoggingInterceptor.LogLevel logLevel;

    private WebApiProvider() {
    }

    /**
     * Builds a new client with one logging interceptor. It throws if initialize() has not set
     * logLevel.
     */
    private HttpClient client() {
        LoggingInterceptor httpLoggingInterceptor = new LoggingInterceptor();
        LoggingInterceptor.LogLevel level = logLevel;
        if (level == null) {
            Intrinsics.throwUninitializedPropertyAccessException("logLevel");
        }
        Intrinsics.checkNotNullParameter(level, "<set-?>");
        httpLoggingInterceptor.level = level;
        HttpClient.Builder builder = new HttpClient.Builder();
        Interceptor interceptor = httpLoggingInterceptor;
        Intrinsics.checkNotNullParameter(interceptor, "interceptor");
        builder.interceptors.add(interceptor);
        return new HttpClient(builder);
    }

    /**
     * Assembles a Retrofit instance and an interface proxy for clazz. It throws if hostUrl is
     * unset.
     */
    private <T> T retrofitService(Class<T> clazz) {
        Retrofit.Builder locales = new Retrofit.Builder();
        String host = hostUrl;
        if (host == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hostUrl");
        }
        String baseUrl = "https://" + host + '/';
        Objects.requireNonNull(baseUrl, "baseUrl == null");
        HttpUrl httpUrl = HttpUrl.get(baseUrl);
        Objects.requireNonNull(httpUrl, "baseUrl == null");
        List<String> pathSegments = httpUrl.pathSegments;
        // The trailing '/' makes the last path segment empty. A base URL without it would resolve
        // relative endpoints against the parent path.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: ".concat(String.valueOf(httpUrl)));
        }
        locales.baseUrl = httpUrl;
        // The scalar factory must come before Gson, which accepts every type. Otherwise String
        // bodies would be JSON-quoted.
        locales = locales.addConverterFactory(new ScalarConverterFactory());
        CallAdapter.Factory rxFactory = new RxJava2CallAdapterFactory();
        locales.callAdapterFactories.add(Objects.requireNonNull(rxFactory, "factory == null"));
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        locales = locales.addConverterFactory(new GsonConverterFactory(gson));
        // The freshly built client is the call factory, so the null fallback below does not apply
        // here.
        locales.callFactory = Objects.requireNonNull(Objects.requireNonNull(client(), "client == null"), "factory == null");
        if (locales.baseUrl == null) {
            throw new IllegalStateException("Base URL required.");
        }
        Call.Factory callFactory = locales.callFactory;
        Call.Factory factory = callFactory == null ? new HttpClient() : callFactory;
        Executor callbackExecutor = locales.callbackExecutor;
        // With no executor configured, callbacks use the platform default executor.
        Executor executor = callbackExecutor == null ? locales.platform.defaultCallbackExecutor() : callbackExecutor;

        // Call adapters: the configured ones first, then the platform defaults
        List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>(locales.callAdapterFactories);
        // The Rx factory stays first, so Rx return types are adapted before the executor default
        // is consulted.
        Platform platform = locales.platform;
        ExecutorCallAdapterFactory executorFactory = new ExecutorCallAdapterFactory(executor);
        callAdapterFactories.addAll(platform.hasJava8Types
                ? Arrays.asList(new CallAdapter.Factory[]{CompletableFutureCallAdapterFactory.INSTANCE, executorFactory})
                : Collections.<CallAdapter.Factory>singletonList(executorFactory));

        // Converters: the built-in ones first, then the configured ones, then the platform defaults
        List<Converter.Factory> converterFactories = new ArrayList<>(
                locales.converterFactories.size() + 1 + (locales.platform.hasJava8Types ? 1 : 0));
        // The capacity is the configured count plus one, plus one more with Java 8 types. For
        // example, 2 configured factories give 4.
        converterFactories.add(new DefaultConverters());
        converterFactories.addAll(locales.converterFactories);
        converterFactories.addAll(locales.platform.hasJava8Types
                ? Collections.<Converter.Factory>singletonList(OptionalConverterFactory.INSTANCE)
                : Collections.<Converter.Factory>emptyList());

        // Unmodifiable copies keep later builder changes out of this instance.
        Retrofit retrofit = new Retrofit(factory, locales.baseUrl, Collections.unmodifiableList(converterFactories),
                Collections.unmodifiableList(callAdapterFactories), executor, locales.validateEagerly);
        // Checks clazz up front, so a malformed interface fails here rather than on first call.
        retrofit.validateServiceInterface(clazz);
        // Every interface method call is dispatched through the invocation handler.
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz},
                new RetrofitInvocationHandler(retrofit, clazz));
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
        logLevel = LoggingInterceptor.LogLevel.NONE;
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
        RxSingle<Response<ResponseBody>> request = api().put(token);
        Scheduler subscribeScheduler = Schedulers.io();
        ObjectHelper.requireNonNull(subscribeScheduler, "scheduler is null");
        RxSingle<Response<ResponseBody>> subscribed =
                RxJavaPlugins.onAssembly(new SingleSubscribeOn<>(request, subscribeScheduler));
        Scheduler observeScheduler = Schedulers.io();
        ObjectHelper.requireNonNull(observeScheduler, "scheduler is null");
        RxSingle<Response<ResponseBody>> io =
                RxJavaPlugins.onAssembly(new SingleObserveOn<>(subscribed, observeScheduler));
        // Both outcomes are only logged. Nothing is retried or reported to the caller.
        Consumer<Response<ResponseBody>> onSuccess = response -> Log.e("Push:", "SEND");
        Consumer<Throwable> onError = it -> {
            Log.e("Push:", "FAILED");
            it.printStackTrace();
        };
        ObjectHelper.requireNonNull(onSuccess, "onSuccess is null");
        ObjectHelper.requireNonNull(onError, "onError is null");
        io.subscribe(new CallbackObserver<>(onSuccess, onError));
    }
}
