package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.entity.LoginBody;
import com.welrinix.vivi.http.ApiClient;
import com.welrinix.vivi.http.HttpMethods;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Subscriber;

import vivi.server.ReplacementServer;

/**
 * Base of the app's tests: the replacement server runs in-process on 127.0.0.1 and the app is
 * pointed at it by its setting; the helpers do the host's part (run the main looper while answers
 * arrive from the network threads, build the activity that the app started).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new ReplacementServer().start(0);
            System.setProperty(ApiClient.SERVER_PROPERTY, server.baseUrl());
            // The host binds the services the manifest declares, as a device does.
            System.setProperty("robolectric.bindRealServices", "true");
        }
    }

    /**
     * Each test is a new start of the app, but the JVM keeps the libraries' static state: an
     * earlier test may have left ButterKnife's click guard shut, and FileProvider keeps the
     * folders of the earlier test's app.
     */
    @Before
    public void freshProcess() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** Builds the activity that the app started last, with the Intent the app gave it. */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Logs a seeded user in through the app's own login call (password 123456) and stores the
     * account as LoginActivity does.
     */
    protected static AccountBean loginAs(String phone) throws Exception {
        final AccountBean[] result = new AccountBean[1];
        LoginBody body = new LoginBody();
        body.setAccount(phone);
        body.setPasswd("123456");
        body.setMethod("mobile");
        HttpMethods.initOkHttp().login(new Subscriber<AccountBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onNext(AccountBean accountBean) {
                result[0] = accountBean;
            }
        }, body);
        waitFor(() -> result[0] != null);
        IApplication.getAppInstance().setAccountBean(result[0]);
        IApplication.getAppInstance().saveAccountToLocal();
        return result[0];
    }

    /** The account stored by the app, once a call has put it there. */
    protected static AccountBean account() {
        return IApplication.getAppInstance().getAccountBean();
    }
}
