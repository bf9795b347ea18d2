/*
 * Callback that receives a log file's path and its full text.
 */
package cn.com.miberio.cache;

public interface ErrorLogListener {

    public void onCacheCheckErrorFinish(String filePath, String logDetail);
}
