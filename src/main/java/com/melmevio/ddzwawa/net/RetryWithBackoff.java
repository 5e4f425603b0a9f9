/*
 * A retryWhen handler that re-subscribes after connection and timeout errors with linearly growing
 * delays, up to maxRetries times. Every other error, or one past the limit, is re-emitted and ends
 * the stream. The defaults are 3 retries, a 3000 ms first delay and a 3000 ms step.
 */
package com.melmevio.ddzwawa.net;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 错误重连
 */
public class RetryWithBackoff implements Function<Observable<? extends Throwable>, Observable<?>> {
    private int maxRetries = 3;

    private long initialDelay = 3000;

    private long delayStep = 3000;

    public RetryWithBackoff() {
    }

    /**
     * Keeps the default delayStep of 3000 ms.
     */
    public RetryWithBackoff(int maxRetries, long initialDelay) {
        this.maxRetries = maxRetries;
        this.initialDelay = initialDelay;
    }

    public RetryWithBackoff(int maxRetries, long initialDelay, long delayStep) {
        this.maxRetries = maxRetries;
        this.initialDelay = initialDelay;
        this.delayStep = delayStep;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> errors) throws Exception {
        // Numbers the errors from 1 to maxRetries+1; zipWith completes after that many errors, so
        // the range bounds the pairing.
        return errors.zipWith(Observable.range(1, maxRetries + 1), new BiFunction<Throwable, Integer, RetryInfo>() {
            @Override
            public RetryInfo apply(Throwable throwable, Integer i) throws Exception {
                return new RetryInfo(throwable, i);
            }
        }).flatMap(new Function<RetryInfo, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(RetryInfo retryInfo) throws Exception {
                if (retryInfo.error instanceof ConnectException || retryInfo.error instanceof SocketTimeoutException || retryInfo.error instanceof TimeoutException) {
                    // When this Observable calls onNext, the original
                    // Observable will be retried (i.e. re-subscribed).
                    if (retryInfo.retryCount < maxRetries + 1) {
                        // Delay is initialDelay + (n-1)*delayStep. With the defaults, attempts 1,
                        // 2 and 3 wait 3000, 6000 and 9000 ms. Attempt 4 equals maxRetries+1 and
                        // falls through to the error below.
                        return Observable.timer(initialDelay + (retryInfo.retryCount - 1) * delayStep,
                                TimeUnit.MILLISECONDS);
                    }
                    // Once the retries are used up, the original error terminates the handler and
                    // is passed downstream.
                    return Observable.error(retryInfo.error);
                }
                // Non-network errors, such as an HttpException, are not retried.
                return Observable.error(retryInfo.error);

            }
        });
    }

    /**
     * Pairs each error with its attempt number for the flatMap step.
     */
    private class RetryInfo {
        private int retryCount;
        private Throwable error;

        public RetryInfo(Throwable error, int retryCount) {
            this.retryCount = retryCount;
            this.error = error;
        }
    }
}
