/*
 * Callback that receives a cache key and its decrypted value.
 */
package cn.com.miberio.cache;

public interface StringCacheListener {

    public void onCacheStringFinish(String key, String decryptValue);
}
