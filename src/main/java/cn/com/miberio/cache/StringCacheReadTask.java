/*
 * Reads a cached string back by hashing the key with MD5, reading that file from the files
 * directory, decrypting the text and handing it, with the key, to the listener.
 */
package cn.com.miberio.cache;

import cn.com.miberio.task.PriorityTask;
import cn.com.miberio.tools.EncryptUtils;
import cn.com.miberio.tools.MD5Utils;

public class StringCacheReadTask extends PriorityTask {

    private String key;
    private StringCacheListener listener;

    public StringCacheReadTask(int priority, String key, StringCacheListener listener) {
        super(priority);
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void doTask() {
        // Nothing is reported when storage is unmounted; a missing file gives null, which decrypt
        // receives unchanged.
        if (CacheFileUtils.isSdcardMounted()) {
            String file = CacheFileUtils.resolveFilePath(MD5Utils.md5(this.key));
            String cacheStr = CacheFileUtils.readFileText(file);
            if (listener != null) {
                listener.onCacheStringFinish(this.key, EncryptUtils.decrypt(cacheStr));
            }
        }
    }

}
