/*
 * Builds and caches the networking: one lazily built OkHttpClient shared by all NewsService
 * instances, and one NewsService per host type made on first use. request subscribes a call on the
 * io scheduler and delivers results on the Android main thread, handing the callback only the
 * value under one key of the returned map. Both getters are synchronized, so concurrent first
 * calls still build one instance.
 */
package com.telnebex.trafficpolice.http;

import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.http.service.NewsService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 网络请求管理：每个 HostType 一个 NewsService，都用同一个 OkHttpClient
 */
public class RetrofitManager {

    /**
     * NewsService 的 Cache-Control 头：客户端不做缓存，每次都向服务器请求
     */
    public static final String CACHE_CONTROL = "no-cache";

    private static OkHttpClient sOkHttpClient;
    private static final Map<Integer, NewsService> sServices = new HashMap<>();

    /**
     * 系统属性 trafficpolice.server（如 http://127.0.0.1:8080）设置时，所有请求改发到它的
     * scheme、host 和 port，路径和参数不变；未设置时按原地址请求
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        // Built once; the interceptor reads the system property on every request, so setting or
        // clearing it later takes effect without rebuilding the client.
        if (sOkHttpClient == null) {
            sOkHttpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    String server = System.getProperty("trafficpolice.server");
                    if (server != null && !server.isEmpty()) {
                        HttpUrl serverUrl = HttpUrl.parse(server);
                        // Path and query of the original request are kept while scheme, host and
                        // port come from the property; a value without a port gets the scheme's
                        // default, 80 for http or 443 for https.
                        HttpUrl url = request.url().newBuilder().scheme(serverUrl.scheme())
                                .host(serverUrl.host()).port(serverUrl.port()).build();
                        request = request.newBuilder().url(url).build();
                    }
                    return chain.proceed(request);
                }
            }).build();
        }
        return sOkHttpClient;
    }

    public static synchronized NewsService getService(@HostType.HostTypeChecker int hostType) {
        // Keyed by host type, so repeated calls for the same host reuse one service; the map is
        // only touched under the class lock.
        NewsService service = sServices.get(hostType);
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(Api.getHost(hostType))
                    .client(getOkHttpClient())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(NewsService.class);
            sServices.put(hostType, service);
        }
        return service;
    }

    /**
     * 请求并取出返回中 "result" 下的数据
     */
    public static <T> Subscription request(Observable<Map<String, T>> observable, RequestCallback<T> callback) {
        return request(observable, "result", callback);
    }

    /**
     * 在 io 线程请求，在主线程回调：beforeRequest，然后 requestSuccess(返回中 key 下的数据) 和
     * requestComplete，或者 requestError
     */
    public static <T> Subscription request(Observable<Map<String, T>> observable, final String key,
                                           final RequestCallback<T> callback) {
        // Runs synchronously on the caller's thread, before the subscription starts.
        callback.beforeRequest();
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, T>>() {
                    @Override
                    public void onNext(Map<String, T> data) {
                        // If the returned map has no entry for key, requestSuccess receives null.
                        callback.requestSuccess(data.get(key));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After an error requestComplete is not called, so error handling must do
                        // its own cleanup, as BasePresenterImpl does by hiding progress.
                        callback.requestError(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        callback.requestComplete();
                    }
                });
    }
}
