/*
 * Sets up one OkHttp client and one Retrofit service and exposes the service to subclasses through
 * apiService. Each request sent through that client passes an interceptor that adds the session
 * header and, while forceNetwork is true, bypasses the 10 MB disk cache. subscribe then runs a
 * call on the IO scheduler and delivers its results on the Android main thread.
 */
package com.welrinix.vivi.http;

import com.welrinix.vivi.AppConstants;
import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.entity.AccountBean;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Builds the Retrofit service. The base URL is AppConstants.baseUrl unless the system property
 * SERVER_PROPERTY names another server (e.g. "http://127.0.0.1:8080/"). Each request carries the
 * stored account's session in the Session-Id header.
 */
public class ApiClient {
    /**
     * Set this with System.setProperty before an ApiClient is built; the constructor reads it
     * once, so later changes do not move an existing client.
     */
    public static final String SERVER_PROPERTY = "vivi.server";
    public static final String SESSION_HEADER = "Session-Id";

    /**
     * Created by Retrofit from APIService's annotations when the instance is built; subclasses
     * make their calls through it.
     */
    protected APIService apiService;
    /**
     * False lets GET answers come from the HTTP cache where the server allows it.
     */
    private boolean forceNetwork = true;

    /**
     * Protected, so instances come from subclasses. IApplication's instance must already exist,
     * because the cache directory and the account are read from it.
     */
    protected ApiClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .cache(new Cache(new File(IApplication.getAppInstance().getCacheDir(), "http"), 10 * 1024 * 1024))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The interceptor builds on a copy of the request and leaves the original
                        // untouched; header() replaces any Session-Id already present rather than
                        // adding a second one.
                        Request.Builder builder = chain.request().newBuilder();
                        // The account is read on every request, so a login or logout takes effect
                        // on the next call without rebuilding the client; with no account or no
                        // session id, the request goes out without the header.
                        AccountBean account = IApplication.getAppInstance().getAccountBean();
                        if (account != null && account.getSession_id() != null) {
                            builder.header(SESSION_HEADER, account.getSession_id());
                        }
                        // The flag is read when each request runs, so setForceNetwork or
                        // setUseCache changes only requests made after it.
                        if (forceNetwork) {
                            builder.cacheControl(CacheControl.FORCE_NETWORK);
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
        // System.getProperty falls back to AppConstants.baseUrl when the property is unset.
        // Retrofit rejects a base URL that does not end in a slash, which is why the example ends
        // with one.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(SERVER_PROPERTY, AppConstants.baseUrl))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        apiService = retrofit.create(APIService.class);
    }

    public void setForceNetwork(boolean forceNetwork) {
        this.forceNetwork = forceNetwork;
    }

    /**
     * Both setters write the same flag: setUseCache(true) equals setForceNetwork(false).
     */
    public void setUseCache(boolean useCache) {
        this.forceNetwork = !useCache;
    }

    /**
     * The request starts when subscribed, on an IO thread. The subscriber's callbacks run on the
     * main thread, so they may touch views but must not block.
     */
    protected <T> void subscribe(Observable<T> observable, Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
