/*
 * Turns a throwable and each cause in its chain into text, then writes that text with a timestamp
 * to a .txt file in the log directory, where ErrorLogCheckTask later finds it. CrashHandler calls
 * doTask directly on the crashing thread.
 */
package cn.com.miberio.crash;

import android.content.Context;

import cn.com.miberio.cache.CacheFileUtils;
import cn.com.miberio.task.PriorityTask;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

class CrashLogTask extends PriorityTask {

    final CrashHandler crashHandler;
    private Context context;
    private Throwable throwable;

    public CrashLogTask(CrashHandler crashHandler, Context context, int priority, Throwable throwable) {
        super(priority);
        this.crashHandler = crashHandler;
        this.context = context;
        this.throwable = throwable;
    }

    @Override
    public void doTask() {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);

        Throwable cause = throwable.getCause();

        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        String errorStr = sw.toString();

        // The handler's pattern names files like yyyy-MM-dd-HH-mm-ss.txt. Two crashes in the same
        // second share one name, so the second write replaces the first.
        String time = this.crashHandler.dateFormat.format(new Date());
        String logFileName = String.valueOf(time) + ".txt";
        StringBuffer buffer = new StringBuffer();
        buffer.append("\ntime:" + time);
        buffer.append("\nerrorStr:" + errorStr);
        String filePath = CacheFileUtils.resolveLogPath(logFileName);
        // writeTextFile skips the write when external storage is unmounted or has under 10 MB
        // free, so in those cases a crash leaves no log.
        CacheFileUtils.writeTextFile(filePath, buffer.toString());
    }

}
