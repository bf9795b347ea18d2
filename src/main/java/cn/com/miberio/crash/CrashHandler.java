package cn.com.miberio.crash;

import android.content.Context;

import cn.com.miberio.CHApplication;
import cn.com.miberio.task.PriorityTask;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Process-wide handler for uncaught exceptions. It writes the crash log on the crashing thread,
 * then passes the exception on to the handler that was installed before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static CrashHandler instance = new CrashHandler();
    private CHApplication application;
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Second-resolution timestamp, used by CrashLogTask for both the log file name and the time
     * line inside the log.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The application context must be a CHApplication, otherwise this cast throws
        // ClassCastException.
        application = (CHApplication) context.getApplicationContext();
        // The previous handler is captured before replacing it, so uncaughtException can pass the
        // throwable on to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // 处理异常，获取有用信息存储到日志文件
        // 在进程被结束前同步写完日志
        new CrashLogTask(this, application, PriorityTask.TASK_PRIORITY_HEIGHT, throwable).doTask();
        // 一般要提供一个默认的异常处理者,
        // 因为一旦我们设置了此对象, 系统默认的处理者就会失效,
        // 如果我们没有处理默认处理也会失效
        defaultHandler.uncaughtException(thread, throwable);
    }
}
