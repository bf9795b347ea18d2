/*
 * Orders tasks by priority, highest first while asc is true, then by smaller seqNum.
 */
package cn.com.miberio.task;

/**
 * 任务比较器，用于比较任务优先级
 */
public class TaskComparator {
    // 为true时优先级高的任务排在前面
    private static boolean asc = true;

    public static int compareTasks(PriorityTask t1, PriorityTask t2) {
        int res = 0;
        if (asc) {
            res = t2.getPriority() - t1.getPriority();
        } else {
            res = t1.getPriority() - t2.getPriority();
        }
        if (res == 0) {
            // Equal priorities, seqNum 3 and 7: result -4, so 3 goes first.
            res = t1.getSeqNum() - t2.getSeqNum();
        }
        return res;
    }
}
