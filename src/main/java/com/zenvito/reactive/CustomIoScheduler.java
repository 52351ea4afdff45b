/*
 * Provides an RxJava scheduler whose workers borrow background threads from a shared pool and give
 * them back when unsubscribed. createWorker takes a ThreadWorker from CachedWorkerPool and wraps
 * it in an EventLoopWorker. Each action that worker schedules is wrapped so that it lowers its
 * thread to background priority before running. Unsubscribing the EventLoopWorker puts its
 * ThreadWorker back on the pool queue with an expiry 60 seconds ahead. One evictor thread
 * periodically shuts down the queued threads whose expiry has passed, and a later createWorker
 * reuses any thread still queued instead of starting a new one.
 */
package com.zenvito.reactive;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.internal.schedulers.NewThreadWorker;
import rx.internal.schedulers.ScheduledAction;
import rx.internal.util.RxThreadFactory;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

/**
 * This scheduler is similar to the {@link rx.schedulers.Schedulers#io()} scheduler: worker threads
 * are cached and evicted after being idle for the keep-alive time, and actions run at background priority.
 */
public class CustomIoScheduler extends Scheduler {

    private static final String WORKER_THREAD_NAME_PREFIX = "CustomIoScheduler-";
    private static final RxThreadFactory WORKER_THREAD_FACTORY
            = new RxThreadFactory(WORKER_THREAD_NAME_PREFIX);

    private static final String EVICTOR_THREAD_NAME_PREFIX = "RxCachedWorkerPoolEvictor-";
    private static final RxThreadFactory EVICTOR_THREAD_FACTORY
            = new RxThreadFactory(EVICTOR_THREAD_NAME_PREFIX);

    private CustomIoScheduler() {

    }

    /**
     * The holder class is initialized on the first getInstance call, so the singleton is built
     * lazily, and JVM class-initialization rules make sure it is created once.
     */
    private static class LazyHolder {
        private static final CustomIoScheduler INSTANCE = new CustomIoScheduler();
    }

    public static CustomIoScheduler getInstance() {
        return LazyHolder.INSTANCE;
    }

    @Override
    public Worker createWorker() {
        return new EventLoopWorker(CachedWorkerPool.INSTANCE.get());
    }

    /**
     * Priority is set on every call, not once per thread, because the wrapped action runs on
     * whichever pooled thread the worker currently holds.
     */
    private static class ActionWrapper implements Action0 {

        private Action0 action;

        public ActionWrapper (Action0 action) {
            this.action = action;
        }

        @Override
        public void call() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            action.call();
        }
    }

    private static final class ThreadWorker extends NewThreadWorker {

        /**
         * Holds a System.nanoTime value after which the evictor may shut this thread down; it
         * stays 0 until the worker is first released.
         */
        private long expirationTime = 0;

        ThreadWorker(ThreadFactory threadFactory) {
            super(threadFactory);
        }

        public long getExpirationTime() {
            return expirationTime;
        }

        public void setExpirationTime(long expirationTime) {
            this.expirationTime = expirationTime;
        }
    }

    private static final class EventLoopWorker extends Worker {
        private final CompositeSubscription innerSubscription
                = new CompositeSubscription();
        private final ThreadWorker threadWorker;

        /**
         * once goes from 0 to 1 on the first unsubscribe, so repeated unsubscribe calls return the
         * thread worker to the pool just once. A duplicate queue entry would let two
         * EventLoopWorkers share one thread.
         */
        static final AtomicIntegerFieldUpdater<EventLoopWorker> ONCE_UPDATER
                = AtomicIntegerFieldUpdater.newUpdater(EventLoopWorker.class, "once");
        volatile int once;


        EventLoopWorker(ThreadWorker threadWorker) {
            this.threadWorker = threadWorker;
        }

        @Override
        public void unsubscribe() {
            if (ONCE_UPDATER.compareAndSet(this, 0, 1)) {
                CachedWorkerPool.INSTANCE.release(threadWorker);
            }
            // Cancels actions still pending or running on this worker; this line runs on every
            // call, not just the first.
            innerSubscription.unsubscribe();
        }

        @Override
        public boolean isUnsubscribed() {
            return innerSubscription.isUnsubscribed();
        }

        @Override
        public Subscription schedule(Action0 action) {
            return schedule(action, 0, null);
        }

        @Override
        public Subscription schedule(Action0 action, long delayTime, TimeUnit unit) {
            if (innerSubscription.isUnsubscribed()) {
                // don't schedule, we are unsubscribed
                return Subscriptions.unsubscribed();
            }

            ScheduledAction s = threadWorker.scheduleActual(new ActionWrapper(action), delayTime, unit);
            innerSubscription.add(s);
            // The ScheduledAction keeps the composite as its parent so that it removes itself when
            // it completes or is unsubscribed, which keeps innerSubscription from filling with
            // finished actions.
            s.addParent(innerSubscription);
            return s;
        }
    }

    private static final class CachedWorkerPool {
        /**
         * This is created when CachedWorkerPool is first used, on the first createWorker call, and
         * that also starts the evictor thread.
         */
        private static CachedWorkerPool INSTANCE = new CachedWorkerPool(60, TimeUnit.SECONDS);

        private final long keepAliveTime;
        private final ConcurrentLinkedQueue<ThreadWorker> expiringWorkerQueue;
        private final ScheduledExecutorService evictExpiredWorkerExecutor;

        CachedWorkerPool(long keepAliveTime, TimeUnit unit) {
            this.keepAliveTime = unit.toNanos(keepAliveTime);
            this.expiringWorkerQueue = new ConcurrentLinkedQueue<>();

            evictExpiredWorkerExecutor = Executors.newScheduledThreadPool(1, EVICTOR_THREAD_FACTORY);
            // Eviction first runs one keep-alive after construction, then one keep-alive after
            // each pass ends. A released thread can therefore linger for up to about twice the
            // keep-alive: 60 s to expire plus up to 60 s until the next pass.
            evictExpiredWorkerExecutor.scheduleWithFixedDelay(this::evictExpiredWorkers,
                    this.keepAliveTime, this.keepAliveTime, TimeUnit.NANOSECONDS);
        }

        /**
         * Reuses the oldest released thread when one is queued. poll can return null if another
         * thread emptied the queue after the isEmpty check; the loop then rechecks and falls
         * through to a new thread.
         */
        ThreadWorker get() {
            while (!expiringWorkerQueue.isEmpty()) {
                ThreadWorker threadWorker = expiringWorkerQueue.poll();
                if (threadWorker != null) {
                    return threadWorker;
                }
            }

            return new ThreadWorker(WORKER_THREAD_FACTORY);
        }

        void release(ThreadWorker threadWorker) {
            // Workers are appended in release order with a fixed keep-alive, so expiry times rise
            // from head to tail; the early break in evictExpiredWorkers relies on this.
            threadWorker.setExpirationTime(now() + keepAliveTime);
            expiringWorkerQueue.offer(threadWorker);
        }

        void evictExpiredWorkers() {
            if (!expiringWorkerQueue.isEmpty()) {
                long currentTimestamp = now();

                for (ThreadWorker threadWorker : expiringWorkerQueue) {
                    if (threadWorker.getExpirationTime() <= currentTimestamp) {
                        // remove returns false if get() took this worker in the meantime, so a
                        // worker being reused is not unsubscribed here; unsubscribing shuts down
                        // its thread.
                        if (expiringWorkerQueue.remove(threadWorker)) {
                            threadWorker.unsubscribe();
                        }
                    } else {
                        // Queue is ordered with the worker that will expire first in the beginning, so when we
                        // find a non-expired worker we can stop evicting.
                        break;
                    }
                }
            }
        }

        long now() {
            return System.nanoTime();
        }
    }
}
