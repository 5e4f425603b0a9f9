/*
 * Factory of reusable transformers, applied with compose, that move subscription and disposal onto
 * the io scheduler and deliver results on the Android main thread. They add backoff retries,
 * periodic resubscription or bounded buffering. observeOn is always the last operator, so
 * observers such as BaseObserver can touch views and dialogs from their callbacks.
 */
package com.melmevio.ddzwawa.net;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

public class RxTransformers {
    public static <T> ObservableTransformer<T, T> retryTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Retries network errors using RetryWithBackoff's defaults. The final error, when
                // retries give up, still arrives on the main thread because observeOn comes last.
                return upstream.retryWhen(new RetryWithBackoff())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Flowable variant that buffers up to Flowable.bufferSize() items between the io source and a
     * slower main-thread consumer. It signals an error when that buffer fills rather than dropping
     * items.
     */
    public static <T> FlowableTransformer<T, T> ioToMainFlowable(){
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription s) throws Exception {

                    }
                }).onBackpressureBuffer(Flowable.bufferSize()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Resubscribes the upstream interval seconds after each completion, since RepeatWithDelay uses
     * TimeUnit.SECONDS. For example, 5 polls roughly every 5 s after each run finishes.
     */
    public static <T> ObservableTransformer<T, T> repeatWithDelay(final long interval) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .repeatWhen(new RepeatWithDelay(interval))
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Same polling as repeatWithDelay, with a fixed 10-second interval.
     */
    public static <T> ObservableTransformer<T, T> repeatTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // When consumed by BaseObserver, its dispose after the first result also cancels
                // this repeat, so the polling stops there.
                return upstream.repeatWhen(new RepeatWithDelay(10))
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable d) throws Exception {
                               if (d.isDisposed()){
                                   d.dispose();
                               }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
