/*
 * Callback invoked once a task finishes.
 */
package cn.com.miberio.task;

/**
 * 任务状态监听类型
 */
public interface TaskCallback {
    void onComplete();
}
