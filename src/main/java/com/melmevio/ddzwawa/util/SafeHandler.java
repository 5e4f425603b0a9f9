/*
 * Wraps an Android Handler so that posted runnables, and the message callback, are reached from
 * the message queue only through weak references. Each post wraps the runnable in a WeakRunnable
 * and links a RunnableNode into a doubly linked list hanging off head; the node holds the strong
 * reference, so the runnable stays reachable while its node is linked. Running a wrapper, or
 * finding it through removeCallbacks, unlinks its node. Every list edit takes one ReentrantLock
 * shared by all nodes of this instance. Messages go straight to a CallbackHandler, which passes
 * them to the weakly held callback.
 */
package com.melmevio.ddzwawa.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SafeHandler {

    private final CallbackHandler handler;
    /**
     * One lock for the whole list; being reentrant, it lets findTask call detach while already
     * holding it.
     */
    private Lock lock = new ReentrantLock();
    @VisibleForTesting
    final RunnableNode head = new RunnableNode(lock, null);
    /**
     * Strong reference kept next to the weak one in CallbackHandler, so the callback stays
     * reachable as long as this SafeHandler does.
     */
    private final Handler.Callback callback;

    public SafeHandler() {
        this.callback = null;
        // A Handler built without a Looper binds to the calling thread's Looper; with no callback,
        // handled messages are ignored.
        handler = new CallbackHandler();
    }
    public SafeHandler(@Nullable Handler.Callback callback) {
        this.callback = callback;
        WeakReference<Handler.Callback> reference = new WeakReference<>(callback);
        handler = new CallbackHandler(reference);
    }
    public SafeHandler(@NonNull final Looper looper) {
        this.callback = null;
        handler = new CallbackHandler(looper);
    }
    public SafeHandler(@NonNull final Looper looper, @NonNull final Handler.Callback callback) {
        this.callback = callback;
        WeakReference<Handler.Callback> reference = new WeakReference<>(callback);
        handler = new CallbackHandler(looper, reference);
    }

    public final boolean post(@NonNull Runnable r) {
        WeakRunnable runnable = wrapRunnable(r);
        // The wrapper, not r, goes into the queue; the returned value is the Handler's own post
        // result.
        return handler.post(runnable);
    }
    public final boolean postAtTime(@NonNull Runnable r, long uptimeMillis) {
        WeakRunnable runnable = wrapRunnable(r);
        return handler.postAtTime(runnable, uptimeMillis);
    }
    public final boolean postAtTimeWithToken(Runnable r, Object token, long uptimeMillis) {
        WeakRunnable runnable = wrapRunnable(r);
        return handler.postAtTime(runnable, token, uptimeMillis);
    }
    public final boolean postDelayed(Runnable r, long delayMillis) {
        WeakRunnable runnable = wrapRunnable(r);
        return handler.postDelayed(runnable, delayMillis);
    }
    public final boolean postAtFrontOfQueue(Runnable r) {
        WeakRunnable runnable = wrapRunnable(r);
        return handler.postAtFrontOfQueue(runnable);
    }

    /**
     * Only the newest post of r is found and unlinked per call, and only that wrapper leaves the
     * queue: if r was posted twice, the older post stays queued. A post that has already run is
     * unlinked, so nothing is found.
     */
    public final void removeCallbacks(Runnable r) {
        WeakRunnable runnable = head.findTask(r);
        if(runnable != null)
            handler.removeCallbacks(runnable);
    }
    public final void removeCallbacksWithToken(Runnable r, Object token) {
        WeakRunnable runnable = head.findTask(r);
        if(runnable != null)
            handler.removeCallbacks(runnable, token);
    }

    /**
     * Messages do not pass through the wrapper list.
     */
    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }
    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }
    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }
    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }
    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return handler.sendMessageAtTime(msg, uptimeMillis);
    }
    public final boolean sendMessageAtFrontOfQueue(Message msg) {
        return handler.sendMessageAtFrontOfQueue(msg);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }
    public final void removeMessagesWithToken(int what, Object token) {
        handler.removeMessages(what, token);
    }

    public final void removeCallbacksAndMessages(Object token) {
        // A null token makes the Handler drop every pending callback and message.
        handler.removeCallbacksAndMessages(token);
    }

    public final boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }
    public final boolean hasMessagesWithToken(int what, Object token) {
        return handler.hasMessages(what, token);
    }

    public final Looper getLooper() {
        return handler.getLooper();
    }

    /**
     * The annotation is not enforced at runtime, hence the explicit null check.
     */
    private WeakRunnable wrapRunnable(@NonNull Runnable r) {
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        } else {
            final RunnableNode node = new RunnableNode(lock, r);
            head.attach(node);
            return node.task;
        }
    }

    /**
     * One list entry per post; the runnable field is what keeps a posted runnable reachable.
     */
    static class RunnableNode {
        final @NonNull Runnable runnable;
        @NonNull Lock lock;
        @Nullable RunnableNode next;
        @Nullable RunnableNode prev;
        final @NonNull WeakRunnable task;

        public RunnableNode(@NonNull Lock lock, @NonNull Runnable r) {
            // 节点持有任务的强引用，节点移除前弱引用不会被回收
            this.runnable = r;
            this.lock = lock;
            // The wrapper holds both the runnable and this node only weakly, so it keeps neither
            // alive.
            task = new WeakRunnable(new WeakReference<Runnable>(runnable),
                    new WeakReference<SafeHandler.RunnableNode>(this));
        }

        /**
         * Joins the two neighbours and clears this node's own links; calling it on a node already
         * unlinked changes nothing. It returns the wrapper so findTask can hand it to the Handler.
         */
        public WeakRunnable detach() {
            lock.lock();
            try {
                if (next != null)
                    next.prev = prev;
                if (prev != null)
                    prev.next = next;
                next = prev = null;
            } finally {
                lock.unlock();
            }
            return task;
        }

        /**
         * Called on head: the new node goes between head.prev and head. With A <- head, attaching
         * B gives A <- B <- head and head.prev = B.
         */
        public void attach(@NonNull RunnableNode node) {
            lock.lock();
            try {
                if (prev != null)
                    prev.next = node;
                node.prev = prev;
                prev = node;
                node.next = this;
            } finally {
                lock.unlock();
            }
        }

        @Nullable
        public WeakRunnable findTask(Runnable sRunnable) {
            lock.lock();
            try {
                // Search runs backwards from head, newest first, and compares by identity (==),
                // not equals.
                RunnableNode pointer = prev;
                while (pointer != null) {
                    if (pointer.runnable == sRunnable)
                        return pointer.detach();
                    pointer = pointer.prev;
                }
            } finally {
                lock.unlock();
            }
            return null;
        }
    }

    /**
     * The object actually queued in the Handler.
     */
    static class WeakRunnable implements Runnable {

        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<RunnableNode> nodeRef;

        WeakRunnable(WeakReference<Runnable> runnableRef, WeakReference<RunnableNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }
        @Override
        public void run() {
            Runnable runnable = runnableRef.get();
            RunnableNode node = nodeRef.get();

            // The node is unlinked before the runnable runs, so removeCallbacks called from inside
            // the runnable no longer finds this post; the local read above keeps the runnable
            // reachable for the call.
            if (node != null) {
                node.detach();
            }

            // Null means the runnable was collected, which can happen once the owning SafeHandler
            // and its list are no longer reachable; then nothing runs.
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * A static nested class, so it holds no implicit reference to the SafeHandler.
     */
    private static class CallbackHandler extends Handler {

        private final WeakReference<Callback> callbackRef;

        CallbackHandler() {
            // With no reference, handleMessage drops every message.
            this.callbackRef = null;
        }
        CallbackHandler(WeakReference<Callback> sCallbackRef) {
            this.callbackRef = sCallbackRef;
        }
        CallbackHandler(Looper looper) {
            super(looper);
            this.callbackRef = null;
        }
        CallbackHandler(Looper looper, WeakReference<Callback> sCallbackRef) {
            super(looper);
            this.callbackRef = sCallbackRef;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // A missing reference and a cleared one both mean the message is ignored.
            if (callbackRef != null) {
                Callback callback = callbackRef.get();
                if (callback != null) {
                    callback.handleMessage(msg);
                }
            }
        }
    }
}
