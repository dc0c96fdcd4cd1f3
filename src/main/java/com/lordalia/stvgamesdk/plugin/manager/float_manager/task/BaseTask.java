/*
 * Runs float menu tips one after another on a single background worker. enqueue adds a task to a
 * shared priority queue and starts the worker on first use. The worker takes the best task, posts
 * doTask to the main thread, and waits on a per-task latch that unLockBlock opens or
 * MAX_BLOCK_MILLIS ends. It then posts finishTask and takes the next task. Both posts go through
 * the same main-thread Handler, so one task's finishTask always runs before the next task's
 * doTask.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A float menu tip that waits its turn: tasks run one at a time from a queue ordered by
 * {@link TaskPriority}. {@link #doTask()} runs on the main thread and shows the tip; the queue
 * then stays blocked until {@link #unLockBlock()} says the tip has ended (at most
 * {@link #MAX_BLOCK_MILLIS}), after which {@link #finishTask()} runs and the next task starts.
 */
public abstract class BaseTask implements Comparable<BaseTask> {

    private static final String TAG = "BaseTask";

    /**
     * The longest a task keeps the queue blocked when nothing unlocks it.
     */
    public static final long MAX_BLOCK_MILLIS = 10 * 1000;

    private static final PriorityBlockingQueue<BaseTask> QUEUE = new PriorityBlockingQueue<>();
    private static final AtomicLong SEQUENCE = new AtomicLong(0);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Thread worker;

    private TaskPriority priority = TaskPriority.DEFAULT;
    private long sequence;
    /**
     * The worker writes this and the main thread reads it in unLockBlock, hence volatile. It is
     * null outside the task's own run, so an unlock that comes too early or too late is dropped.
     */
    private volatile CountDownLatch blockLatch;

    public void setPriority(TaskPriority priority) {
        this.priority = priority;
    }

    /**
     * Queues the task; a task already waiting in the queue is not queued twice.
     */
    public void enqueue() {
        // Only waiting tasks are found here. A task already taken by the worker is out of the
        // queue, so enqueuing it while it runs queues it once more.
        if (QUEUE.contains(this)) {
            LOG.i(TAG, getClass().getSimpleName() + " already queued");
            return;
        }
        // Each enqueue gets a fresh number, which keeps tasks of equal priority first in, first
        // out.
        sequence = SEQUENCE.incrementAndGet();
        QUEUE.add(this);
        startWorker();
    }

    /**
     * Shows the task; runs on the main thread.
     */
    public void doTask() {
        LOG.i(TAG, "doTask " + getClass().getSimpleName());
    }

    /**
     * Runs on the main thread after the task has been unlocked or has timed out.
     */
    public void finishTask() {
        LOG.i(TAG, "finishTask " + getClass().getSimpleName());
    }

    /**
     * The tip of this task has ended: the queue goes on. Does nothing while the task is not the
     * one running.
     */
    public void unLockBlock() {
        CountDownLatch latch = blockLatch;
        if (latch != null) {
            latch.countDown();
        }
    }

    @Override
    public int compareTo(BaseTask other) {
        // The operands are swapped so the higher enum value sorts first. For HIGH against DEFAULT
        // this gives DEFAULT.compareTo(HIGH) = -1, which puts the HIGH task ahead.
        int byPriority = other.priority.compareTo(priority);
        if (byPriority != 0) {
            return byPriority;
        }
        return Long.compare(sequence, other.sequence);
    }

    private static synchronized void startWorker() {
        if (worker != null) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        runTask(QUEUE.take());
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "FloatMenuTaskQueue");
        worker.setDaemon(true);
        worker.start();
    }

    private static void runTask(final BaseTask task) throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        task.blockLatch = latch;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                task.doTask();
            }
        });
        // The timeout result is ignored, so a task that was unlocked and one that waited the full
        // 10 000 ms carry on the same way.
        latch.await(MAX_BLOCK_MILLIS, TimeUnit.MILLISECONDS);
        task.blockLatch = null;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                task.finishTask();
            }
        });
    }
}
