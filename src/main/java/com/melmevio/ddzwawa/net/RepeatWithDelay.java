package com.melmevio.ddzwawa.net;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RepeatWithDelay implements Function<Observable<Object>, ObservableSource<?>> {
    private long interval;

    public RepeatWithDelay(long interval) {
        this.interval = interval;
    }

    @Override
    public ObservableSource<?> apply(Observable<Object> observable) throws Exception {
        // After every completion of the source, the upstream is resubscribed interval seconds later.
        return observable.delay(interval, TimeUnit.SECONDS);
    }
}
