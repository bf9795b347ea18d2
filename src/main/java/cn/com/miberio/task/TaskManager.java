/*
 * Singleton that owns a PriorityThreadPool fed from a PriorityBlockingQueue, so waiting tasks are
 * taken in the queue's priority order instead of arrival order. submit passes each task straight
 * to the pool, which assigns its sequence number.
 */
package cn.com.miberio.task;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 任务管理器，负责任务的调度和维护
 */
public class TaskManager {
    private ConcurrentLinkedQueue<Integer> idQueue;
    private static TaskManager instance;
    public static final byte[] lock = new byte[0];
    private PriorityBlockingQueue<Runnable> taskQueue;
    private ExecutorService executor;

    private TaskManager() {
        idQueue = new ConcurrentLinkedQueue<Integer>();
        taskQueue = new PriorityBlockingQueue<>();
        // PriorityBlockingQueue is unbounded, so the pool never grows past its 2 core threads;
        // extra tasks wait in the queue.
        executor = new PriorityThreadPool(2, 5, 60L, TimeUnit.SECONDS, taskQueue);
    }

    public static TaskManager getInstance() {
        // Creation happens under the lock so concurrent first calls build a single instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new TaskManager();
            }
        }
        return instance;
    }

    public void submit(PriorityTask task) {
        executor.execute(task);
    }
}
