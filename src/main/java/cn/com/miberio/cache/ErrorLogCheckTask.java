/*
 * Scans the log directory for .txt files when external storage is mounted, reads each file whole,
 * and passes each non-empty one to the listener along with its path. Files are neither deleted nor
 * marked here, so a file is reported again on every run for as long as it stays in place. A null
 * listener throws as soon as a non-empty log is found.
 */
package cn.com.miberio.cache;

import android.content.Context;
import android.text.TextUtils;

import cn.com.miberio.task.PriorityTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class ErrorLogCheckTask extends PriorityTask {

    Context context;
    private ErrorLogListener listener;

    public ErrorLogCheckTask(Context context, int priority, ErrorLogListener listener) {
        super(priority);
        this.context = context;
        this.listener = listener;
    }

    // 读取文件
    public String readTextFile(String filePath) {
        StringBuffer buffer = new StringBuffer();
        File file = new File(filePath);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            // 一次读入一行，直到读入null为文件结束
            while ((tempString = reader.readLine()) != null) {
                buffer.append(tempString);
                buffer.append("\n");
            }
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            buffer.setLength(0);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return buffer.toString();
    }


    @Override
    public void doTask() {

        if (!CacheFileUtils.isSdcardMounted()) {

            return;
        }

        File filesDir = new File(CacheFileUtils.getLogsDir());

        // listFiles returns null when the directory cannot be listed, which is handled the same
        // way as an empty directory.
        File[] files = filesDir.listFiles();

        if (files == null || files.length <= 0) {
            return;
        }

        for (File file : files) {

            String fileName = file.getName();

            // Only the .txt files that CrashLogTask writes are reported.
            if (!fileName.endsWith(".txt")) {
                continue;
            }

            String errorStr = readTextFile(filesDir + File.separator + fileName);

            if (errorStr == null || TextUtils.isEmpty(errorStr)) {

                continue;
            }

            listener.onCacheCheckErrorFinish(filesDir + File.separator + fileName, errorStr);

        }
    }

}
