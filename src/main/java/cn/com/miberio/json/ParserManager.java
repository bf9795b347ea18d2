/*
 * Converts objects to and from JSON with Gson, using "yyyy-MM-dd HH:mm:ss" for dates in both
 * directions so dates written by ObjectToJson read back with jsonToObject. A new Gson is built for
 * each call, and errors are printed and turned into an empty string or null.
 */
package cn.com.miberio.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 类说明：JSON的解析器管理类
 */
public class ParserManager {

    private static ParserManager mInstance;

    public static ParserManager getInstance() {
        if (mInstance == null)
            mInstance = new ParserManager();

        return mInstance;
    }

    public String ObjectToJson(Object obj) {
        String value = "";
        try {
            if (obj == null) {
                // null input yields an empty string, not the text "null".
                return value;
            }
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            value = gson.toJson(obj);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns null on malformed JSON.
     */
    public <T> T jsonToObject(String value, Class<T> pojoClass) {
        T obj = null;
        try {
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            obj = gson.fromJson(value, pojoClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
