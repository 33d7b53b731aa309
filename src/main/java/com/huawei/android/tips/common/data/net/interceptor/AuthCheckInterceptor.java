/*
 * Blocks each outgoing request until the user's authorization is known to be granted, waiting
 * roughly two seconds at most. intercept asks checkAuthStatus, which returns at once when
 * UserAuthManager already reports success. Otherwise threads compete for one static write lock, so
 * only one at a time starts the provider's asynchronous userAuthCheck and polls UserAuthManager
 * for the result. Waiting threads give up as soon as their call is canceled or another thread's
 * check succeeds. A request that ends without granted authorization gets a local reply and is
 * never forwarded.
 */
package com.huawei.android.tips.common.data.net.interceptor;

import android.os.SystemClock;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.UserAuthManager;
import com.huawei.android.tips.common.data.net.utils.HttpRespUtils;
import com.huawei.android.tips.common.provider.ProviderRouter;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import okhttp3.Interceptor;
import okhttp3.Response;

public class AuthCheckInterceptor implements Interceptor {
    private static final long AUTH_TIME_OUT = 2000L;

    private static final long THREAD_SLEEP_TIME = 50L;

    private static final long LOCK_CHECK_TIME = 100L;

    /**
     * Static, so it is shared by every instance; only its write lock is used, as a
     * mutual-exclusion lock around the authorization check.
     */
    private static final ReentrantReadWriteLock LOCK = new ReentrantReadWriteLock();

    private boolean checkAuthStatus(Chain chain) {
        if (UserAuthManager.isAuthSuccess()) {
            return true;
        }
        try {
            // Polls the lock in 100 ms slices instead of blocking, so a waiting thread can return
            // as soon as its call is canceled or the holder's check has set auth success.
            while (!LOCK.writeLock().tryLock(LOCK_CHECK_TIME, TimeUnit.MILLISECONDS)) {
                if (isCancelOrAuthSuccess(chain)) {
                    return UserAuthManager.isAuthSuccess();
                }
            }
            // Checked again after the lock is won, because the previous holder may have succeeded
            // while this thread waited; this avoids starting a second check.
            if (isCancelOrAuthSuccess(chain)) {
                return UserAuthManager.isAuthSuccess();
            }
            Logger.info("check auth is grant begin.");
            ProviderRouter.getLegalProvider().ifPresent(provider -> {
                // Errors are logged and then turned into plain completion by onErrorComplete, so a
                // failed check leaves the flag unchanged and the loop below simply runs out its
                // time.
                provider.userAuthCheck(AUTH_TIME_OUT, TimeUnit.MILLISECONDS).doOnNext(authSuccess -> {
                    UserAuthManager.setAuthSuccess(authSuccess);
                    Logger.debugFormat("check auth is grant.{}", authSuccess);
                }).doOnError(throwable -> Logger.exception("check auth fail", throwable)).onErrorComplete().subscribe();
            });
            long startTime = SystemClock.uptimeMillis();
            long curTime = startTime;
            // Sleeps 50 ms per pass and tests the elapsed time before each sleep, so the wait can
            // overrun a little: at 1990 ms the test passes and the thread sleeps to about 2040 ms.
            // An interrupted sleep is only logged and polling goes on.
            while (!UserAuthManager.isAuthSuccess() && ((curTime - startTime) <= AUTH_TIME_OUT)
                    && !chain.call().isCanceled()) {
                try {
                    Thread.sleep(THREAD_SLEEP_TIME);
                } catch (InterruptedException e) {
                    Logger.exception("thread sleep:", e);
                }
                curTime = SystemClock.uptimeMillis();
            }
            Logger.debugFormat("check auth is grant end.{}", UserAuthManager.isAuthSuccess());
            return UserAuthManager.isAuthSuccess();
        } catch (InterruptedException e) {
            Logger.exception("try lock:", e);
        } finally {
            releaseLock();
        }
        // Reached only when tryLock was interrupted; the lock was never taken, so the current flag
        // decides the result.
        return UserAuthManager.isAuthSuccess();
    }

    private boolean isCancelOrAuthSuccess(Chain chain) {
        return chain.call().isCanceled() || UserAuthManager.isAuthSuccess();
    }

    private void releaseLock() {
        // The guard is needed because the early returns and the interrupted path reach finally
        // without holding the lock, and unlocking it then would throw
        // IllegalMonitorStateException.
        if (LOCK.writeLock().isHeldByCurrentThread()) {
            LOCK.writeLock().unlock();
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // 用户授权结果校验
        if (!checkAuthStatus(chain)) {
            Logger.warn("AuthCheckInterceptor,user not grant");
            // Answers the request without calling chain.proceed, so nothing goes over the network.
            return HttpRespUtils.response(chain.request(), "AuthCheckInterceptor,user not grant");
        }
        return chain.proceed(chain.request());
    }
}
