/*
 * ThreadPoolExecutor that numbers each PriorityTask in submission order and tracks its state while
 * it runs. execute stamps seqNum under the class lock before queuing, which lets equal-priority
 * tasks keep submission order; beforeExecute marks a task running, and afterExecute marks it done
 * and calls notifyFinished. Other Runnables pass through unchanged.
 */
package cn.com.miberio.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 优先级线程池，用于提供任务优先级调度
 */
public class PriorityThreadPool extends ThreadPoolExecutor {
    /**
     * 记录Task提交顺序
     */
    private static int seqCounter = 0;

    public PriorityThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // afterExecute runs once the task returns or throws, so state and notification are set in
        // both cases.
        if (r instanceof PriorityTask) {
            ((PriorityTask) r).setState(PriorityTask.TASK_STATUS_DOWN);
            ((PriorityTask) r).notifyFinished();
        }
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        if (r instanceof PriorityTask) {
            ((PriorityTask) r).setState(PriorityTask.TASK_STATUS_RUNNING);
        }
        super.beforeExecute(t, r);
    }

    @Override
    public void execute(Runnable command) {
        if (command instanceof PriorityTask) {
            // seqCounter is static, so the class itself is locked to keep numbers unique across
            // pool instances.
            synchronized (PriorityThreadPool.class) {
                ((PriorityTask) command).setSeqNum(seqCounter);
                seqCounter++;
                // Resets at Integer.MAX_VALUE, so numbers run 0 to 2147483646 and then start again
                // at 0.
                if (seqCounter >= Integer.MAX_VALUE) {
                    seqCounter = 0;
                }
            }
        }
        super.execute(command);
    }
}
