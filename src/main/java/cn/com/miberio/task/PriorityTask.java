/*
 * Base Runnable for work that is queued by priority. Subclasses put the work in doTask, and run
 * just calls it. Ordering is left to TaskComparator, which gets both tasks and so can read
 * priority and seqNum.
 */
package cn.com.miberio.task;

/**
 * 带优先级的任务，由TaskManager按优先级调度
 */
public abstract class PriorityTask implements Runnable, Comparable<PriorityTask> {
	public static final int TASK_PRIORITY_LOW = 1;
	public static final int TASK_PRIORITY_NORMAL = 3;
	public static final int TASK_PRIORITY_HEIGHT = 5;

	public static final int TASK_STATUS_RUNNING = 1;
	public static final int TASK_STATUS_DOWN = 2;

	private int priority;
	private int seqNum;
	/**
	 * Volatile, so a state written on the worker thread is seen by other threads without locking.
	 */
	private volatile int state;

	public PriorityTask(int priority) {
		this.priority = priority;
	}

	// 任务内容
	protected abstract void doTask();

	@Override
	public void run() {
		doTask();
	}

	@Override
	public int compareTo(PriorityTask another) {
		return TaskComparator.compareTasks(this, another);
	}

	public int getPriority() {
		return priority;
	}

	public int getSeqNum() {
		return seqNum;
	}

	public void setSeqNum(int seqNum) {
		this.seqNum = seqNum;
	}

	public void setState(int state) {
		this.state = state;
	}

	// 唤醒等待此任务完成的线程
	public synchronized void notifyFinished() {
		// Must run inside synchronized, because notifyAll without the monitor throws
		// IllegalMonitorStateException. Waiters must wait() on this same task object.
		notifyAll();
	}
}
