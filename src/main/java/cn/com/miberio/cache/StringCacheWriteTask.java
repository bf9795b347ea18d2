/*
 * Encrypts the value and writes it to the file named by the MD5 of the key, the same file
 * StringCacheReadTask reads. A null value writes nothing.
 */
package cn.com.miberio.cache;

import cn.com.miberio.task.PriorityTask;
import cn.com.miberio.tools.EncryptUtils;
import cn.com.miberio.tools.MD5Utils;

public class StringCacheWriteTask extends PriorityTask {

    private String key;
    private String value;

    public StringCacheWriteTask(int priority, String key, String value) {
        super(priority);
        this.key = key;
        this.value = value;
    }

    @Override
    public void doTask() {
        if (value != null) {
            CacheFileUtils.writeTextFile(CacheFileUtils.resolveFilePath(MD5Utils.md5(this.key)), EncryptUtils.encrypt(value));
        }
    }
}
