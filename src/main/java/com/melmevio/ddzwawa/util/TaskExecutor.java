/*
 * Runs Task objects on a thread pool and reports their results on the main thread. The pool is a
 * static field shared by every instance: each constructor shuts down any current pool and installs
 * a new one, and the static shutdown clears it, so execute and submit need a pool installed since
 * the last shutdown. execute calls onPreExecute on the caller, runs doInBackground on the pool,
 * posts onSuccess through the static main-thread SafeHandler, and sends cancellation through
 * done().
 */
package com.melmevio.ddzwawa.util;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class TaskExecutor {
    private static ExecutorService executor;
    /**
     * Bound to the main Looper when the class loads, so onSuccess is posted to the main thread.
     */
    public static SafeHandler mainHandler = new SafeHandler(Looper.getMainLooper());

    public TaskExecutor() {
        this(null);
    }

    public TaskExecutor(ExecutorService executor) {
        // Building a second TaskExecutor calls shutdownNow, which interrupts tasks still running
        // in the earlier pool.
        if (TaskExecutor.executor != null) {
            shutdown();
        }
        //如果没有指定executor,就使用缓存线程池
        if (executor == null)
            TaskExecutor.executor = Executors.newCachedThreadPool();
        else
            TaskExecutor.executor = executor;
    }

    public static synchronized void shutdown() {
        // Shut down the current thread pool
        if (executor != null && !executor.isShutdown())
            executor.shutdownNow();
        executor = null;
    }

    public <T> FutureTask<T> execute(final Task<T> task) {
        Callable<T> callable = new Callable<T>() {
            @Override
            public T call() throws Exception {
                // onSuccess is posted before the future completes, and the result is returned
                // unchanged so get() yields it.
                return notifySuccess(task, task.doInBackground());
            }
        };

        FutureTask<T> future = new FutureTask<T>(callable) {
            @Override
            protected void done() {
                // On cancel or interrupt, onCancelled runs on whichever thread completes the
                // future. A failure in doInBackground is rethrown from here on the worker.
                try {
                    get();
                } catch (final InterruptedException e) {
                    Logger.error(e);
                    task.onCancelled();
                    e.printStackTrace();
                } catch (final ExecutionException e) {
                    Logger.error(e.getMessage());
                    e.printStackTrace();
                    throw new RuntimeException("An error occured while executing doInBackground()",
                            e.getCause());
                } catch (final CancellationException e) {
                    task.onCancelled();
                    Logger.error(e);
                    e.printStackTrace();
                }
            }
        };
        // onPreExecute runs on the calling thread before the work is handed to the pool.
        task.onPreExecute();
        executor.execute(future);
        return future;
    }

    private <T> T notifySuccess(final Task<T> task, final T result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                task.onSuccess(result);
            }
        });
        return result;
    }

    public <T> FutureTask<T> submit(Callable<T> callable) {
        // A plain FutureTask with none of the Task callbacks; its result or failure is seen only
        // through get().
        FutureTask future = new FutureTask(callable);
        executor.execute(future);
        return future;
    }

    public static abstract class Task<T> {

        protected abstract T doInBackground();

        protected void onPreExecute() {
        }

        protected void onSuccess(T result) {
        }

        protected void onCancelled() {
        }
    }
}
